package com.belvovio.signature.internal.layout5;

/** 
 Holds settings such as protection, mail merge, compatibility and view options.
*/
final class SectionFormat implements Cloneable
{
	/* package */
	int sectionType;
	/* package */
	boolean evenAndOddHeaders;
	/* package */
	boolean titlePage;
	/* package */
	boolean autoHyphenation;
	/* package */
	boolean noBreakHyphen;
	/* package */
	boolean embedTrueTypeFonts;
	/* package */
	boolean embedSystemFonts;
	/* package */
	boolean saveSubsetFonts;
	/* package */
	boolean spaceAfterPara;
	/* package */
	boolean alignHeader;
	/* package */
	boolean alignFooter;
	/* package */
	boolean lineWrap;
	/* package */
	boolean linePitch;

	/**
	 * The shallow clone shares every reference. The fields below are replaced with their own
	 * copies. numberingOptions is not replaced, so the clone and the original hold the same
	 * instance.
	 */
	final SectionFormat copy()
	{
		SectionFormat res = (SectionFormat) memberwiseClone();

		// Each copied field is initialised at declaration, so this throws NullPointerException
		// only if one was later set to null.
		res.fontTable = fontTable.copy();
		res.mailMergeSettings = mailMergeSettings.deepClone();
		res.documentProperties = documentProperties.copy();
		res.writeProtection = writeProtection.copy();
		res.styleSheet = (PropertyCollection) styleSheet.copy();
		res.compatibilityOptions = compatibilityOptions.copy();
		res.viewOptions = viewOptions.copy();
		res.hyphenationOptions = hyphenationOptions.copy();
		// Rebuilt from copied values rather than through a copy method.
		res.formattingOptions = new FormattingOptions(formattingOptions.copyValues());
		res.pageOptions = pageOptions.copy();
		res.listOptions = listOptions.copy();
		res.frameOptions = frameOptions.deepCopy();
		res.themeOptions = themeOptions.copy();

		return res;
	}

	private CopyableValue2 fontTable = new CopyableValue2();

	/**
	 * Takes only the three font-embedding flags and leaves every other setting untouched.
	 */
	final void applyFontInfo(FontInfoCollection info)
	{
		this.embedTrueTypeFonts = info.getEmbedTrueTypeFonts();
		this.embedSystemFonts = info.getEmbedSystemFonts();
		this.saveSubsetFonts = info.getSaveSubsetFonts();
	}

	/* package */
	int defaultTabStop = 0;
	/* package */
	int characterSpacing = 0;
	/* package */
	String language = "";
	/* package */
	boolean widowControl;
	/* package */
	boolean keepLines;
	/* package */
	boolean keepNext;
	/* package */
	FormattingOptions formattingOptions = new FormattingOptions();
	/* package */
	int lineBreakMode = 2;
	/* package */
	int sectionStart = 0;
	/* package */
	boolean hidePageNumbers;
	/* package */
	boolean protectForms = false;
	/* package */
	int pageNumberStart = 0;
	/* package */
	MailMergeSettings mailMergeSettings = new MailMergeSettings();
	/* package */
	boolean printFormsData;
	/* package */
	boolean enableAll = true;
	/* package */
	boolean lineNumbering = true;
	/* package */
	boolean pageBorders = true;
	/* package */
	boolean footnotes = true;
	/* package */
	boolean endnotes = true;
	/* package */
	DocumentProtection documentProperties = new DocumentProtection();
	/* package */
	WriteProtection writeProtection = new WriteProtection();

	/**
	 * True when any one of the five flags is set. setAllFlags writes the same five, so adding a
	 * flag means updating both methods.
	 */
	final boolean hasAnyFlag()
	{
		return enableAll || lineNumbering || pageBorders || footnotes
				|| endnotes;
	}

	final void setAllFlags(boolean value)
	{
		enableAll = value;
		lineNumbering = value;
		pageBorders = value;
		footnotes = value;
		endnotes = value;
	}

	/* package */
	int headerDistance = 720;
	/* package */
	HyphenationOptions hyphenationOptions = new HyphenationOptions();
	/* package */
	boolean suppressSpBf;
	/* package */
	boolean suppressTopSpacing;
	/* package */
	boolean doNotExpand;
	/* package */
	int gutterWidth = 0;
	/* package */
	int columnFlags = 0x2FFF;
	/* package */
	boolean useAltKinsoku;
	/* package */
	int lineNumberCount;
	/* package */
	int footerDistance = 180;
	/* package */
	int topMarginHint = 180;
	/* package */
	int numberOfColumns = 1;
	/* package */
	int sheetsPerBooklet = 1;
	/* package */
	boolean autoSpaceDe = true;
	/* package */
	int pageHeight = 1800;
	/* package */
	int pageWidth = 1440;
	/* package */
	boolean rtlGutter;
	/* package */
	boolean printTwoSided;
	/* package */
	int sectionBreakCount = 0;
	/* package */
	boolean bookFold;
	
	/**
	 * True only for sectionStart 3 or 4; the default of 0 gives false.
	 */
	final boolean isWordProcessingMode()
	{
		return sectionStart == 3 || sectionStart == 4;
	}

	/* package */
	int lineNumberRestart;
	/* package */
	String headerReference;
	/* package */
	String footerReference;
	/* package */
	String sectionName;
	/* package */
	boolean titlePgEnabled;
	/* package */
	int pageNumberFormat = 0;
	/* package */
	boolean printAllPages;
	/* package */
	boolean noPageNumbers;
	/* package */
	boolean preserveLayout;
	/* package */
	boolean useFieldsOnPrint;
	/* package */
	boolean useNumberingOffset;
	/* package */
	boolean exactLines;
	/* package */
	int dpi = 96;
	/* package */
	int bookFoldMode = 3;
	/* package */
	boolean useHalfWidth = true;
	/* package */
	boolean emptyFirst;
	/* package */
	boolean evenPageSplit;
	/* package */
	boolean bidi;
	/* package */
	boolean gutterAtTop;
	/* package */
	boolean snapToGrid;
	/* package */
	boolean trackRevisions;
	/* package */
	boolean showRevisions;
	/* package */
	String fontFamilyName;
	/* package */
	boolean verticalMerge;
	/* package */
	boolean noSpaceAfter;
	/* package */
	boolean suppressEndnotes;
	/* package */
	int sectionIndex;
	/* package */
	NumberingFormat numberingOptions = new NumberingFormat();
	/* package */
	int firstPageNumber;
	/* package */
	PropertyCollection styleSheet = new PropertyCollection();
	/* package */
	CompatibilityOptions compatibilityOptions = new CompatibilityOptions();
	/* package */
	ViewOptions viewOptions = new ViewOptions();
	/* package */
	BufferSettings pageOptions = new BufferSettings();
	/* package */
	SpacingProperties listOptions = new SpacingProperties();
	/* package */
	ItemCollection3 frameOptions = new ItemCollection3();
	/* package */
	SchemaCollection themeOptions = new SchemaCollection();
	/* package */
	boolean useCompat;
	/* package */
	boolean legacyLayout;
	/* package */
	boolean compactLayout;
	/* package */
	boolean shapeLayout;
	/* package */
	boolean forceBreak;
	/* package */
	boolean noLeading;
	/* package */
	boolean expandedText;
	/* package */
	String sectionTitle;
	/* package */
	boolean rtl;
	/* package */
	int sectionPages;
	/* package */
	String headerText;
	/* package */
	int fontSize = 9;
	/* package */
	boolean hideMarks;
	/* package */
	boolean showMarks;
	/* package */
	boolean lockAspect;
	/* package */
	boolean compactMode;
	/* package */
	boolean autoWrap = true;
	/* package */
	boolean keepTogether;
	/* package */
	boolean allowOverlap;
	/* package */
	boolean hasCustomSize;
	/* package */
	int lineCount;
	/* package */
	boolean mirrorMargins;
	
	/**
	 * The class implements Cloneable, so the catch is not expected to run. It rethrows unchecked
	 * so callers need no checked exception.
	 */
	private Object memberwiseClone()
	{
		try
		{
			return super.clone();
		}
		catch (CloneNotSupportedException e)
		{
			throw new IllegalStateException(e);
		}
	}
}
