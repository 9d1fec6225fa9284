package com.belvovio.signature.internal.c.a.w;

import com.belvovio.signature.internal.c.a.w.ref.RefDouble;
import com.belvovio.signature.internal.c.a.w.ref.RefInt;
import com.belvovio.signature.internal.document.layout.internal.DashPatternMap;
import com.belvovio.signature.internal.document.layout.internal.FilterOptions;
import com.belvovio.signature.internal.document.layout.internal.KeywordTable;
import com.belvovio.signature.internal.document.layout.internal.LineReader;
import com.belvovio.signature.internal.document.layout.internal.MathUtils;
import com.belvovio.signature.internal.document.layout.internal.MemoryStream2;
import com.belvovio.signature.internal.document.layout.internal.NumberParser;
import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;
import com.belvovio.signature.internal.document.layout.internal.Stack2;
import com.belvovio.signature.internal.document.layout.internal.StringSet;
import com.belvovio.signature.internal.document.layout.internal.StringUtil;
import com.belvovio.signature.internal.document.layout.internal.StringUtil2;
import com.belvovio.signature.internal.document.layout.internal.XmlInput;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

final class ReaderContext implements TextConverter
{
	/**
	 * Gets document being imported.
	 */
	private Document document;
	/**
	 * Gets associated archive.
	 */
	private ZipArchive archive;
	/**
	 * Gets XML element reader.
	 */
	private XmlElementReader reader;
	/**
	 * Gets page format stack.
	 */
	private StyleTable pageStack;
	/**
	 * Gets frame stack.
	 */
	private NodeList2 frameStack;
	/**
	 * Gets list stack.
	 */
	private ProviderRegistry listStack;
	/**
	 * Gets current style name.
	 */
	private String styleName;
	/**
	 * Whether parsing paragraph style.
	 */
	private boolean inParagraphStyle;
	/**
	 * Whether in table.
	 */
	private boolean inTable;
	/**
	 * Gets 0-based table row index.
	 */
	private int rowIndex;
	/**
	 * Gets current outline level.
	 */
	private int outlineLevel;
	/**
	 * Gets last drawn shape or table title.
	 */
	private String lastTitle;
	/**
	 * Gets images cache.
	 */
	private FilterOptions<byte[]> imageCache;
	/**
	 * Gets section format stack.
	 */
	private Stack2<Section> sectionCache;
	/**
	 * Whether in table cell.
	 */
	private boolean inTableCell;
	/**
	 * Whether in frame.
	 */
	private boolean hasFrame;
	/**
	 * Whether bookmark is open.
	 */
	private boolean bookmarkOpen;
	/**
	 * Gets target opened paragraphs.
	 */
	private ArrayList<Paragraph> paragraphs;
	/**
	 * Gets style information to be applied to text runs.
	 */
	private FieldInfo2 styleInfo;
	/**
	 * Whether in list.
	 */
	private boolean inList;
	/**
	 * Whether in text box.
	 */
	private boolean inTextBox;
	/**
	 * Whether there is pending page or column break.
	 */
	private boolean pendingBreak;
	/**
	 * Specifies pending frame height.
	 */
	private double height;
	/**
	 * Specifies pending frame width.
	 */
	private double width;
	/**
	 * Gets hyperlink reference URL.
	 */
	private String href;
	/**
	 * Gets hyperlink target.
	 */
	private String target;
	/**
	 * Gets frame configuration.
	 */
	private AttributeSet3 frameConfig;
	/**
	 * Gets document metadata dictionary.
	 */
	private Map<String, String> metadata;
	/**
	 * Whether skipping content.
	 */
	private boolean skipContent;
	/**
	 * Gets expected column count.
	 */
	private int columnCount;
	/**
	 * Whether parsing first page which starts without a hard break.
	 */
	private boolean firstPage;
	/**
	 * Gets manifest file entries.
	 */
	private ArrayList<ManifestEntry> digitalSignatureEntries;
	/**
	 * Whether in list item.
	 */
	private boolean inListItem;
	/**
	 * Gets styles map to use depending on context.
	 */
	private HashMap<String, NamedValue> primaryStyleMap;
	/**
	 * Gets styles map to use depending on context.
	 */
	private HashMap<String, NamedValue> secondaryStyleMap;
	/**
	 * Gets presentation style cache.
	 */
	private DashPatternMap<NamedValue> styleCache;
	/**
	 * Gets image scaling coefficient.
	 */
	private double scale;
	/**
	 * Whether image is scaled down.
	 */
	private boolean scaledDown;
	/**
	 * Whether image is clipped.
	 */
	private boolean clipped;
	/**
	 * Gets image right margin.
	 */
	private int imageRight;
	/**
	 * Gets image bottom margin.
	 */
	private int imageBottom;
	/**
	 * Gets image scaling factor.
	 */
	private double scaleFactor;
	/**
	 * Specifies loaded options.
	 */
	private LoadOptions loadOptions;
	/**
	 * Gets field names for later patching.
	 */
	private StringSet<String> pendingNames;
	private static char[] separators = new char[] { '(', ')', '|' };
	/**
	 * Gets a value indicating whether document is encrypted.
	 * 
	 * @return Whether document is encrypted.
	 */
	@Override
	public final boolean isEncrypted()
	{
		return false;
	}

	/**
	 * Not used by this reader.
	 * 
	 * @return Always null.
	 */
	@Override
	public final XmlInput readContent()
	{
		return null;
	}

	/**
	 * Decrypts encrypted entries if needed and imports the document parts.
	 * 
	 * @throws Exception .
	 */
	@Override
	public final void unlock() throws Exception
	{
		// hasEncryptedEntries iterates the manifest entries, so they must be set through
		// setDigitalSignatureEntries before this point.
		MergeUtil.prepareTables(this);
		// Decryption replaces the encrypted part streams in place, so it must finish before any
		// importer below reads a part. An empty or missing password fails before anything is
		// imported.
		if (hasEncryptedEntries())
		{
			if (StringUtil2.hasText(loadOptions.getPassword()))
			{
				decryptSignatures(loadOptions.getPassword());
			}
			else
			{
				throw new IncorrectPasswordException("The document password is not set.");
			}

		}

		// The parts are imported in a fixed order: meta, settings, styles, then content last.
		MetaXmlImporter.parseMetaXml(this);
		SettingsImporter.importSettings(this);
		StyleImporter.importStyles(this);
		ContentImporter.importContent(this);
	}

	/**
	 * Creates a reader context over the given package and loads its digital
	 * signatures.
	 */
	ReaderContext(XmlInput input, LoadOptions options, Document document)
		throws Exception
	{
		// The collections are created and the document is assigned before initFields, which uses
		// the document.
		this.primaryStyleMap = new HashMap<String, NamedValue>();
		this.secondaryStyleMap = new HashMap<String, NamedValue>();
		this.archive = new ZipArchive(input);
		imageCache = new FilterOptions<byte[]>();
		sectionCache = new Stack2<Section>();
		firstPage = true;
		styleCache = new DashPatternMap<NamedValue>();
		scale = 1.0;
		scaleFactor = 1.0;
		pendingNames = new StringSet<String>();
		metadata = new HashMap<String, String>();
		loadOptions = options;
		this.document = document;
		initFields();
		PackagePart manifest = null;
		// Signatures are loaded here, before unlock, from the package entry as stored in the
		// archive. When the entry is absent, the signature collection is left untouched.
		if ((manifest = archive
			.getEntry("/META-INF/documentsignatures.xml")) != null)
		{
			MemoryStream2 stream = manifest.getStream();
			// options must be non-null here, unlike in emitWarning, which tolerates missing load
			// options.
			DigitalSignatureParser.load(stream, new FontNameResolver(archive),
				document.getDigitalSignatures(),
				options.getWarningCallback());
		}

	}

	private void initFields()
	{
		paragraphs = new ArrayList<Paragraph>();
		pageStack = new StyleTable();
		frameStack = new NodeList2(this);
		listStack = new ProviderRegistry();
		columnCount = 0;
		// -1 means no table row or outline level has been entered yet.
		rowIndex = -1;
		outlineLevel = -1;
		// NaN marks that no frame size has been read yet; applyImageSize relies on this.
		width = Double.NaN;
		height = Double.NaN;
		document.zzXGe().zzXYb = 1134;
		document.zzXGe().zzYNe(false);
		// Existing sections are removed so import starts from an empty body.
		document.getSections().clear();
		document.getStyles().zzZUZ().setLocalValue(1470,
			Boolean.FALSE);
		pageStack.clear();
		frameStack.clear();
	}

	/**
	 * Reports that conversion has not been performed because the value is not
	 * supported for this attribute.
	 */
	final void warnImportValue(int importCode, String kind, String element,
		String value)
	{
		emitWarning(
			256,
			StringUtil
				.format("Import of '{0}' value for '{1}' -> '{2}' attribute is not supported for this format by Aspose.Words",
					value, kind, element));
	}

	/**
	 * Reports that conversion has not been performed because the format is not
	 * supported for this kind of node.
	 */
	final void warnImportElement(int importCode, boolean elementOrAttribute,
		String element, String owner)
	{
		emitWarning(
			importCode,
			StringUtil
				.format("Import of '{0}'->'{1}' {2} is not supported for this format by Aspose.Words",
					element, owner, elementOrAttribute
						? "element" : "attribute"));
	}

	/**
	 * Reports that conversion has not been performed because the format is not
	 * supported for the current node.
	 */
	final void warnImportTag(int importCode, boolean elementOrAttribute,
		String element)
	{
		// The owner is the reader's current node as prefix:localName and is placed after the
		// element in the message.
		warnImportElement(importCode, elementOrAttribute, element,
			StringUtil.format("{0}:{1}", reader.getPrefix(),
				reader.getLocalName()));
	}

	/**
	 * Emits warning to user callback.
	 */
	final void emitWarning(int importCode, String reason)
	{
		// With no load options or no callback, warnings are dropped.
		IWarningCallback callback = loadOptions != null
			? loadOptions.getWarningCallback() : null;
		if (callback != null)
		{
			callback.warning(new WarningInfo(importCode,
				15, reason));
		}

	}

	/**
	 * Reports that an unexpected tag or attribute has been encountered.
	 */
	final void warnUnexpectedTag(String tagName, String attrName)
	{
		emitWarning(
			16777216,
			StringUtil
				.format(
					"Tag or attribute with name '{0}' is unexpected for '{1}' element.",
					attrName, tagName));
	}

	/**
	 * Gets document being imported.
	 */
	final Document getDocument()
	{
		return document;
	}

	/**
	 * Gets associated archive.
	 */
	final ZipArchive getArchive()
	{
		return archive;
	}

	/**
	 * Gets XML element reader.
	 */
	final XmlElementReader getReader()
	{
		return reader;
	}

	/**
	 * Sets XML element reader.
	 */
	final void setReader(XmlElementReader value)
	{
		reader = value;
	}

	/**
	 * Gets page format stack.
	 */
	final StyleTable getPageStack()
	{
		return pageStack;
	}

	/**
	 * Gets frame stack.
	 */
	final NodeList2 getFrameStack()
	{
		return frameStack;
	}

	/**
	 * Gets list stack.
	 */
	final ProviderRegistry getListStack()
	{
		return listStack;
	}

	/**
	 * Gets current style name.
	 */
	final String getStyleName()
	{
		return styleName;
	}

	/**
	 * Gets current style name.
	 */
	final void setStyleName(String value)
	{
		styleName = value;
	}

	/**
	 * Whether parsing paragraph style.
	 */
	final boolean isInParagraphStyle()
	{
		return inParagraphStyle;
	}

	/**
	 * Whether parsing paragraph style.
	 */
	final void setInParagraphStyle(boolean value)
	{
		inParagraphStyle = value;
	}

	/**
	 * Whether in table.
	 */
	final boolean isInTable()
	{
		return inTable;
	}

	/**
	 * Whether in table.
	 */
	final void setInTable(boolean value)
	{
		inTable = value;
	}

	/**
	 * Gets 0-based table row index.
	 */
	final int getRowIndex()
	{
		return rowIndex;
	}

	/**
	 * Gets 0-based table row index.
	 */
	final void setRowIndex(int value)
	{
		rowIndex = value;
	}

	/**
	 * Gets current outline level.
	 */
	final int getOutlineLevel()
	{
		return outlineLevel;
	}

	/**
	 * Gets current outline level.
	 */
	final void setOutlineLevel(int value)
	{
		outlineLevel = value;
	}

	/**
	 * Gets last drawn shape or table title.
	 */
	final String getLastTitle()
	{
		return lastTitle;
	}

	/**
	 * Gets last drawn shape or table title.
	 */
	final void setLastTitle(String value)
	{
		lastTitle = value;
	}

	/**
	 * Gets images cache.
	 */
	final FilterOptions<byte[]> getImageCache()
	{
		return imageCache;
	}

	/**
	 * Gets section format stack.
	 */
	final Stack2<Section> getSectionCache()
	{
		return sectionCache;
	}

	/**
	 * Whether in table cell.
	 */
	final boolean isInTableCell()
	{
		return inTableCell;
	}

	/**
	 * Whether in table cell.
	 */
	final void setInTableCell(boolean value)
	{
		inTableCell = value;
	}

	/**
	 * Whether in frame.
	 */
	final boolean hasFrame()
	{
		return hasFrame;
	}

	/**
	 * Whether in frame.
	 */
	final void setHasFrame(boolean value)
	{
		hasFrame = value;
	}

	/**
	 * Gets bookmark open.
	 */
	final boolean isBookmarkOpen()
	{
		return bookmarkOpen;
	}

	/**
	 * Gets bookmark open.
	 */
	final void setBookmarkOpen(boolean value)
	{
		bookmarkOpen = value;
	}

	/**
	 * Gets target opened paragraphs.
	 */
	final ArrayList<Paragraph> getParagraphs()
	{
		return paragraphs;
	}

	/**
	 * Gets style information to be applied to text runs.
	 */
	final FieldInfo2 getStyleInfo()
	{
		return styleInfo;
	}

	/**
	 * Gets style information to be applied to text runs.
	 */
	final void setStyleInfo(FieldInfo2 value)
	{
		styleInfo = value;
	}

	/**
	 * Whether in list.
	 */
	final boolean isInList()
	{
		return inList;
	}

	/**
	 * Whether in list.
	 */
	final void setInList(boolean value)
	{
		inList = value;
	}

	/**
	 * Whether in text box.
	 */
	final boolean isInTextBox()
	{
		return inTextBox;
	}

	/**
	 * Whether in text box.
	 */
	final void setInTextBox(boolean value)
	{
		inTextBox = value;
	}

	/**
	 * Whether there is pending page or column break.
	 */
	final boolean isPendingBreak()
	{
		return pendingBreak;
	}

	/**
	 * Whether there is pending page or column break.
	 */
	final void markPendingBreak(boolean value)
	{
		pendingBreak = value;
	}

	/**
	 * Gets hyperlink reference URL.
	 */
	final String getHRef()
	{
		return href;
	}

	/**
	 * Gets hyperlink reference URL.
	 */
	final void setHRef(String value)
	{
		href = value;
	}

	/**
	 * Gets hyperlink target.
	 */
	final String getTarget()
	{
		return target;
	}

	/**
	 * Gets hyperlink target.
	 */
	final void setTarget(String value)
	{
		target = value;
	}

	/**
	 * Gets frame configuration.
	 */
	final AttributeSet3 getFrameConfig()
	{
		return frameConfig;
	}

	/**
	 * Gets frame configuration.
	 */
	final void setFrameConfig(AttributeSet3 value)
	{
		frameConfig = value;
	}

	/**
	 * Gets document metadata dictionary.
	 */
	final Map<String, String> getMetadata()
	{
		return metadata;
	}

	/**
	 * Whether skipping content.
	 */
	final boolean isSkipContent()
	{
		return skipContent;
	}

	/**
	 * Whether skipping content.
	 */
	final void setSkipContent(boolean value)
	{
		skipContent = value;
	}

	/**
	 * Gets expected column count.
	 */
	final int getColumnCount()
	{
		return columnCount;
	}

	/**
	 * Gets expected column count.
	 */
	final void setColumnCount(int value)
	{
		columnCount = value;
	}

	/**
	 * Whether parsing first page which starts without a hard break.
	 */
	final boolean isFirstPage()
	{
		return firstPage;
	}

	/**
	 * Whether parsing first page which starts without a hard break.
	 */
	final void setFirstPage(boolean value)
	{
		firstPage = value;
	}

	/**
	 * Gets manifest file entries.
	 */
	final ArrayList<ManifestEntry> getDigitalSignatureEntries()
	{
		return digitalSignatureEntries;
	}

	/**
	 * Sets manifest file entries.
	 */
	final void setDigitalSignatureEntries(
		ArrayList<ManifestEntry> value)
	{
		digitalSignatureEntries = value;
	}

	/**
	 * Whether in list item.
	 */
	final boolean isListItem()
	{
		return inListItem;
	}

	/**
	 * Whether in list item.
	 */
	final void setListItem(boolean value)
	{
		inListItem = value;
	}

	/**
	 * Gets styles map to use depending on context.
	 */
	final Map<String, NamedValue> getStyleMap()
	{
		// Lookups inside a table use the primary map and all others use the secondary map, so the
		// result depends on inTable at call time.
		return inTable ? primaryStyleMap : secondaryStyleMap;
	}

	/**
	 * Gets presentation style cache.
	 */
	final DashPatternMap<NamedValue> getStyleCache()
	{
		return styleCache;
	}

	/**
	 * Gets image scaling coefficient.
	 */
	final double getScale()
	{
		return scale;
	}

	/**
	 * Gets image scaling coefficient.
	 */
	final void setScale(double value)
	{
		scale = value;
	}

	/**
	 * Whether image is scaled down.
	 */
	final boolean isScaledDown()
	{
		return scaledDown;
	}

	/**
	 * Whether image is clipped.
	 */
	final boolean isClipped()
	{
		return clipped;
	}

	/**
	 * Gets image right margin.
	 */
	final int getImageRight()
	{
		return imageRight;
	}

	/**
	 * Gets image bottom margin.
	 */
	final int getImageBottom()
	{
		return imageBottom;
	}

	/**
	 * Gets image scaling factor.
	 */
	final double getScaleFactor()
	{
		return scaleFactor;
	}

	/**
	 * Specifies loaded options.
	 */
	final LoadOptions getLoadOptions()
	{
		return loadOptions;
	}

	/**
	 * Checks encrypted entries.
	 * 
	 * @return true, if manifest has encrypted entries
	 */
	private boolean hasEncryptedEntries()
	{
		for (ManifestEntry entry : digitalSignatureEntries)
		{
			if (entry.isDirectory() && entry.isEncrypted())
			{
				return true;
			}
		}
		return false;
	}

	/**
	 * Gets field names for later patching.
	 * 
	 * @return the pending names
	 */
	final StringSet<String> getPendingNames()
	{
		return pendingNames;
	}

	/**
	 * Reads break properties from current attribute.
	 */
	static boolean applyBreakProperties(XmlElementReader reader,
		RenderState3 collection, ParagraphAttributes attributes)
	{
		String name = reader.getLocalName();
		String value = reader.getValue();
		// "page" and "auto" set the flag and the hidden state, while any other value leaves them
		// as they were. The outline flag is recomputed on every break-before. Both attribute names
		// report true whatever their value.
		if ("break-before".equals(name))
		{
			if ("page".equals(value))
			{
				attributes.setLocalValue(1060, Boolean.TRUE);
				collection.setHidden(true);
			}
			if ("auto".equals(value))
			{
				attributes.setLocalValue(1060, Boolean.FALSE);
				collection.setHidden(false);
			}
			collection.setOutline("column".equals(value));
			return true;
		}
		else if ("break-after".equals(name))
		{
			// Both flags are recomputed each time, so "auto" clears them both.
			collection.setStrikethrough("page".equals(value));
			collection.setShadow("column".equals(value));
			return true;
		}
		return false;
	}

	/**
	 * Reads border properties from current attribute.
	 */
	static boolean applyBorderProperties(XmlElementReader reader,
		LineStyleGroup collection)
	{
		String value = reader.getValue();
		switch (knownNames.keywordIndex(reader.getLocalName()))
		{
			// The shorthand applies the same value to all four sides. Each side is parsed onto its
			// current border, not onto a fresh one.
			case 0: /* border */
				collection.setPrimary(BorderParser.parse(
					collection.getPrimary(), value));
				collection.setSecondary(BorderParser.parse(
					collection.getSecondary(), value));
				collection.setTertiary(BorderParser.parse(
					collection.getTertiary(), value));
				collection.setQuaternary(BorderParser.parse(
					collection.getQuaternary(), value));
				return true;
			case 1: /* border-top */
				collection.setPrimary(BorderParser.parse(
					collection.getPrimary(), value));
				return true;
			case 2: /* border-bottom */
				collection.setSecondary(BorderParser.parse(
					collection.getSecondary(), value));
				return true;
			case 3: /* border-left */
				collection.setTertiary(BorderParser.parse(
					collection.getTertiary(), value));
				return true;
			case 4: /* border-right */
				collection.setQuaternary(BorderParser.parse(
					collection.getQuaternary(), value));
				return true;
			default:
				return false;
		}
	}

	/**
	 * Reads padding properties from current attribute.
	 */
	static boolean applyPaddingProperties(XmlElementReader reader,
		RectBounds insets)
	{
		String value = reader.getValue();
		switch (knownNames.keywordIndex(reader.getLocalName()))
		{
			// The shorthand sets all four insets to one length in centimeters.
			case 5: /* padding */
				insets.setLeft(CssLengthParser.parseCentimeters(value));
				insets.setTop(CssLengthParser.parseCentimeters(value));
				insets.setRight(CssLengthParser.parseCentimeters(value));
				insets.setBottom(CssLengthParser.parseCentimeters(value));
				return true;
			case 6: /* padding-top */
				insets.setTop(CssLengthParser.parseCentimeters(value));
				return true;
			case 7: /* padding-bottom */
				insets.setBottom(CssLengthParser.parseCentimeters(value));
				return true;
			case 8: /* padding-left */
				insets.setLeft(CssLengthParser.parseCentimeters(value));
				return true;
			case 9: /* padding-right */
				insets.setRight(CssLengthParser.parseCentimeters(value));
				return true;
			default:
				return false;
		}
	}

	/**
	 * Reads attributes depending on its value.
	 */
	private boolean readPositionOrSize(XmlElementReader reader,
		DefaultStyle style)
	{
		// Size is tried before position. The method returns true if either one consumed the
		// attribute.
		if (!readSize(reader, style))
		{
			if (!readPosition(reader, style))
			{
				return false;
			}
		}
		return true;
	}

	/**
	 * Reads position attributes.
	 */
	private static boolean readPosition(XmlElementReader reader,
		DefaultStyle style)
	{
		if ("x".equals(reader.getLocalName()))
		{
			style.setLocalValue(4129, CssLengthParser.parsePoints(reader
				.getValue()));
			return true;
		}
		if ("y".equals(reader.getLocalName()))
		{
			style.setLocalValue(4130, CssLengthParser.parsePoints(reader
				.getValue()));
			return true;
		}
		return false;
	}

	/**
	 * Reads transform attribute.
	 */
	private void readTransform(DefaultStyle style, String value,
		String element)
	{
		if (!StringUtil2.hasText(value))
		{
			return;
		}

		// Spaces are removed and a '|' is placed after each unit suffix, so every length becomes
		// its own token once the text is split on '(', ')' and '|'. For example, "translate (1cm
		// 2cm)" becomes "translate(1cm|2cm|)", which yields the tokens translate, 1cm and 2cm.
		// Empty pieces are ignored by applyTransformToken.
		String[] tokens = StringUtil.split(
			value.replace(" ", "").replace("cm", "cm|").replace("mm", "mm|")
				.replace("in", "in|").replace("pt", "pt|").replace("pc", "pc|")
				.replace("px", "px|"), separators);
		// The transform adds to any x, y and rotation already stored on the style. An x or y
		// attribute read after the transform overwrites the value it produced.
		double offsetX = 0;
		double offsetY = 0;
		Object xValue = style.getLocalValue(4129);
		if (xValue != null)
		{
			offsetX = ((Double)xValue).doubleValue();
		}
		Object yValue = style.getLocalValue(4130);
		if (yValue != null)
		{
			offsetY = ((Double)yValue).doubleValue();
		}
		Object rotationValue = style.getLocalValue(4);
		int rawRotation = rotationValue == null ? 0 : ((Integer)rotationValue).intValue();
		// Rotation is kept as fixed point with 65536 per unit, so a stored 5898240 reads as 90.0.
		// It is converted back with toFixedPoint when stored.
		double rotation = rawRotation / 65536.0;
		for (int i = 0; i < tokens.length; i++)
		{
			// The loop index and the accumulators go through references so applyTransformToken can
			// consume argument tokens. The values are copied back after each call, and the i++
			// then steps past the last consumed argument.
			RefInt refI = new RefInt(i);
			RefDouble refOffsetX = new RefDouble(offsetX);
			RefDouble refOffsetY = new RefDouble(offsetY);
			RefDouble refRotation = new RefDouble(rotation);
			applyTransformToken(element, tokens, refI, refOffsetX, refOffsetY, refRotation);
			i = refI.get();
			offsetX = refOffsetX.get();
			offsetY = refOffsetY.get();
			rotation = refRotation.get();
		}
		style.setLocalValue(4129, offsetX);
		style.setLocalValue(4130, offsetY);
		style.setLocalValue(4, ObjectUtil.toFixedPoint(rotation));
	}

	private void applyTransformToken(String element, String[] tokens,
		RefInt i,
		RefDouble offsetX, RefDouble offsetY, RefDouble rotation)
	{
		String token = tokens[i.get()];
		if (!StringUtil2.hasText(token))
		{
			return;
		}

		switch (knownNames.keywordIndex(token))
		{
			case 10: /* translate */
				offsetX.set(offsetX.get()
					+ CssLengthParser.parsePoints(tokens[i.set(i.get() + 1)]));
				offsetY.set(offsetY.get()
					+ CssLengthParser.parsePoints(tokens[i.set(i.get() + 1)]));
				break;
			case 11: /* rotate */
				double value = NumberParser.parseDouble(tokens[i
					.set(i.get() + 1)]);
				// The argument is treated as radians and converted to degrees with its sign
				// reversed. rotate(1.5708) adds about -90.
				rotation.set(rotation.get() + (-180 * value) / java.lang.Math.PI);
				break;
			case 12: /* matrix */
			case 13: /* scale */
			case 14: /* skewX */
			case 15: /* skewY */
				// Unsupported transforms only warn. Their argument tokens are not consumed, so
				// they reach the keyword lookup later, match no case and are ignored.
				emitWarning(
					256,
					StringUtil
						.format(
							"Import of '{0}' transformation for '{1}' -> 'draw:transform' attribute is not supported for this format by Aspose.Words",
							token, element));
				break;
		}
	}

	private boolean readSize(XmlElementReader reader,
		DefaultStyle style)
	{
		if ("width".equals(reader.getLocalName()))
		{
			double value = CssLengthParser.parsePoints(reader.getValue());
			// The size is also kept in fields as the frame dimensions for applyImageSize. The
			// fields are not reset between elements, so the last size read is used.
			width = value;
			style.setLocalValue(4131, width);
			return true;
		}
		if ("height".equals(reader.getLocalName()))
		{
			double value = CssLengthParser.parsePoints(reader.getValue());
			height = value;
			style.setLocalValue(4132, height);
			return true;
		}
		return false;
	}

	/**
	 * Reads anchor type attribute.
	 */
	final boolean readAnchorType(ReaderContext ctx,
		DefaultStyle style, String element)
	{
		XmlElementReader reader = ctx.reader;
		if (!"anchor-type".equals(reader.getLocalName()))
		{
			return false;
		}
		// Unsupported anchor values are warned about, but the attribute still counts as handled.
		switch (knownNames.keywordIndex(reader.getValue()))
		{
			case 16: /* as-char */
				style.setLocalValue(4097, 0);
				break;
			case 17: /* page */
				style.setLocalValue(914, 1);
				break;
			default:
				warnImportValue(256,
					element, "text:anchor-type", reader.getValue());
				break;
		}
		return true;
	}

	/**
	 * Reads attributes of the current element into the style.
	 */
	final void readChildren(XmlElementReader reader,
		DefaultStyle style, String element)
	{
		// Attributes that readChild does not handle are passed over without a warning.
		while (reader.nextChild())
		{
			readChild(this, style, element);
		}
		reader.close();
	}

	/**
	 * Reads one attribute of the current element into the style.
	 */
	private boolean readChild(ReaderContext ctx,
		DefaultStyle style, String element)
	{
		XmlElementReader reader = ctx.reader;
		// Style name is checked first, then size and position, then anchor type. The first match
		// stops the chain.
		if (!(ctx.readStyleName(reader)
			|| ctx.readPositionOrSize(reader, style) || readAnchorType(ctx, style,
			element)))
		{
			return false;
		}
		return true;
	}

	/**
	 * Reads next frame attribute or element.
	 */
	final boolean readFrameElement(ReaderContext ctx,
		DefaultStyle style, String element)
	{
		XmlElementReader reader = ctx.reader;

		switch (knownNames.keywordIndex(reader.getLocalName()))
		{
			// Only z-index and transform take effect. The other listed names are warned about but
			// reported as handled, and names not listed return false so the caller can try other
			// handlers.
			case 18: /* z-index */
				style.setLocalValue(4154, reader.readInt());
				return true;
			case 19: /* transform */
				readTransform(style, reader.getValue(), element);
				return true;
			case 20: /* caption-id */
			case 21: /* class-names */
			case 22: /* layer */
			case 23: /* name */
			case 24: /* style-name */
			case 25: /* text-style-name */
			case 26: /* height */
			case 27: /* width */
			case 28: /* x */
			case 29: /* y */
			case 30: /* end-cell-address */
			case 31: /* end-x */
			case 32: /* end-y */
			case 33: /* table-background */
			case 34: /* anchor-page-number */
			case 35: /* id */
				ctx.warnImportTag(256, false,
					element);
				return true;
		}
		return false;
	}

	/** The known attribute names and element names. */
	private static final KeywordTable knownNames;

	static
	{

		// Every switch in this class uses the position of a name in this table, such as 10 for
		// translate or 65 for the first text mime type. Inserting, removing or reordering entries
		// shifts all later indexes and silently changes what each case matches.
		knownNames = new KeywordTable("border", "border-top", "border-bottom",
			"border-left", "border-right", "padding", "padding-top",
			"padding-bottom", "padding-left", "padding-right", "translate",
			"rotate", "matrix", "scale", "skewX", "skewY", "as-char", "page",
			"z-index", "transform", "caption-id", "class-names", "layer",
			"name", "style-name", "text-style-name", "height", "width", "x",
			"y", "end-cell-address", "end-x", "end-y", "table-background",
			"anchor-page-number", "id", "glue-point", "event-listeners", "list",
			"p", "g", "a", "frame", "control", "line", "connector", "rect",
			"circle", "ellipse", "custom-shape", "polyline", "polygon", "path",
			"caption", "regular-polygon", "page-thumbnail", "measure", "scene",
			"href", "target-frame-name", "server-map", "title", "actuate",
			"show", "type", "application/vnd.oasis.opendocument.text",
			"application/vnd.oasis.opendocument.text-master",
			"application/vnd.oasis.opendocument.text-template");

	}

	/**
	 * Processes next unknown element.
	 */
	final void readUnknownChildren(ReaderContext ctx, String owner,
		DefaultStyle result)
	{
		XmlElementReader reader = ctx.reader;

		while (reader.nextElement(owner))
		{
			// desc and title are read before the keyword switch. The listed children only produce
			// a warning, while every other child is skipped with its whole subtree.
			if (!readDescriptionOrTitle(result))
			{
				switch (knownNames.keywordIndex(reader.getLocalName()))
				{
					case 36: /* glue-point */
					case 37: /* event-listeners */
					case 38: /* list */
					case 39: /* p */
						ctx.warnImportTag(1, true,
							owner);
						break;
					default:
						ctx.reader.skipElement();
						break;
				}
			}
		}
	}

	/**
	 * Retrieves attributes like name and display name from current element.
	 */
	static boolean readNameAttributes(XmlElementReader reader, NamedItem2 style)
	{
		if ("name".equals(reader.getLocalName()))
		{
			// Names are decoded from underscore escapes, while display names are kept as written.
			style.setName(TextEscaper.decodeUnderscoreEscapes(reader.getValue()));
			return true;
		}
		if ("display-name".equals(reader.getLocalName()))
		{
			style.setDisplayName(reader.getValue());
			return true;
		}
		return false;
	}

	/**
	 * Reads style name if applicable.
	 */
	final boolean readStyleName(XmlElementReader reader)
	{
		if ("style-name".equals(reader.getLocalName()))
		{
			// Presentation style names are not applicable here.
			if (!"presentation".equals(reader.getPrefix()))
			{
				String value = TextEscaper.decodeUnderscoreEscapes(reader
					.getValue());
				styleName = value;
				return true;
			}
		}
		return false;
	}

	/**
	 * Reads margin attributes.
	 */
	static boolean readMarginAttributes(XmlElementReader reader,
		StyleHolder3 child)
	{
		OptionalDoublePair2 value = child.getFontTableRef();
		OptionalDoublePair pair = child.getStyleSheet();
		// Side-specific margins are tried first. The margin shorthand then sets top, bottom, left
		// and right to one value in centimeters.
		if (readMarginTopBottom(reader, value)
			|| readMarginLeftRight(reader, pair))
		{
			return true;
		}
		if ("margin".equals(reader.getLocalName()))
		{
			double margin = CssLengthParser.parseCentimeters(reader.getValue());
			value.setFirstValue(margin);
			value.setSecondValue(margin);
			pair.setX(margin);
			pair.setY(margin);
			return true;
		}
		return false;
	}

	/**
	 * Reads current element.
	 */
	static boolean readElement(ReaderContext ctx,
		CompositeNode parent2, AttrSet attributes, Style style, String name)
		throws Exception
	{
		XmlElementReader reader = ctx.reader;
		String localName = reader.getLocalName();
		// The parent is resolved before dispatch, so block-level drawing elements directly under a
		// body go into a paragraph.
		CompositeNode parent = getCurrentParent(ctx, parent2);
		switch (knownNames.keywordIndex(localName))
		{
			case 40: /* g */
				GroupShapeReader.writeGroupShape(ctx, parent, attributes);
				return true;
			case 41: /* a */
				return readDrawElement(ctx, parent);
			case 42: /* frame */
				ShapeImporter.importShape(ctx, parent, attributes);
				return true;
			case 43: /* control */
				ControlElementParser.parse(ctx, parent, attributes, style);
				return true;
			case 44: /* line */
				MergeUtil.readTable(ctx, parent, attributes, localName);
				return true;
			case 45: /* connector */
				ConnectorShapeBuilder.appendConnectorShape(ctx, parent, attributes);
				return true;
			case 46: /* rect */
				RectShapeReader.readRectShape(ctx, parent, attributes);
				return true;
			case 47: /* circle */
			case 48: /* ellipse */
				ShapeImporter2.appendShape(ctx, parent, attributes, localName);
				return true;
			case 49: /* custom-shape */
			case 50: /* polyline */
			case 51: /* polygon */
				// When content is being skipped, these shapes are not built and the method returns
				// false.
				if (ctx.skipContent)
				{
					break;
				}
				ShapeGeometryParser parser = new ShapeGeometryParser(ctx);
				parser.convert(parent, attributes, localName);
				return true;
			case 52: /* path */
				ElementReader elementReader = new ElementReader(ctx);
				elementReader.read(parent, attributes);
				return true;
			case 53: /* caption */
				CaptionWriter.writeCaption(ctx, parent, attributes);
				return true;
			case 54: /* regular-polygon */
			case 55: /* page-thumbnail */
			case 56: /* measure */
			case 57: /* scene */
				ctx.warnImportTag(1, true, name);
				return true;
		}
		return false;
	}

	/**
	 * Gets and patches the parent node.
	 */
	private static CompositeNode getCurrentParent(ReaderContext ctx,
		CompositeNode parent)
	{
		XmlElementReader reader = ctx.reader;
		Body body = ObjectUtil.tryCast(parent, Body.class);
		if (body != null && isBlockElement(reader))
		{
			ArrayList<Paragraph> openParagraphs = ctx.paragraphs;
			// With no open paragraph, the body's last paragraph is reused. A new paragraph is
			// created and tracked as open only when the body has none.
			if (openParagraphs.size() == 0)
			{
				if (body.getLastParagraph() == null)
				{
					body.appendChild(new Paragraph(ctx.document));
					openParagraphs.add(body.getLastParagraph());
				}
				return body.getLastParagraph();

			}
			else
			{
				return openParagraphs.get(openParagraphs.size() - 1);
			}

		}
		return parent;
	}

	private static boolean isBlockElement(XmlElementReader reader)
	{
		switch (knownNames.keywordIndex(reader.getLocalName()))
		{
			case 40: /* g */
			case 44: /* line */
			case 45: /* connector */
			case 46: /* rect */
			case 47: /* circle */
			case 48: /* ellipse */
			case 49: /* custom-shape */
			case 50: /* polyline */
			case 51: /* polygon */
			case 52: /* path */
			case 53: /* caption */
			case 54: /* regular-polygon */
			case 55: /* page-thumbnail */
			case 56: /* measure */
			case 57: /* scene */
				return true;
			case 41: /* a */
				// Only draw:a counts as block level. frame and control are not listed, so they
				// keep the parent they were given.
				return "draw".equals(reader.getPrefix());
			default:
				return false;
		}
	}

	/**
	 * Retrieves text content of description or title.
	 */
	final boolean readDescriptionOrTitle(DefaultStyle style)
	{
		XmlElementReader reader = this.reader;
		if ("desc".equals(reader.getLocalName()))
		{
			style.setLocalValue(897, reader.readText());
			return true;
		}
		if ("title".equals(reader.getLocalName()))
		{
			style.setLocalValue(4157, reader.readText());
			return true;
		}
		return false;
	}

	/**
	 * Parses draw:a element.
	 */
	private static boolean readDrawElement(ReaderContext ctx,
		CompositeNode parent)
		throws Exception
	{
		if (!"draw".equals(ctx.reader.getPrefix()))
		{
			return false;
		}
		// href and target apply while the children are imported and are cleared afterwards, so
		// later shapes do not inherit the link.
		readDrawAttributes(ctx);
		readDrawChildren(ctx, parent);
		ctx.href = null;
		ctx.target = null;
		return true;
	}

	/**
	 * Parses known draw children.
	 */
	private static void readDrawChildren(ReaderContext ctx, CompositeNode parent)
		throws Exception
	{
		XmlElementReader reader = ctx.reader;
		while (reader.nextElement("a"))
		{
			switch (knownNames.keywordIndex(reader.getLocalName()))
			{
				case 42: /* frame */
					// Only frames inside draw:a are imported, and they get no inherited
					// attributes. Other drawing children are warned about but not skipped.
					ShapeImporter.importShape(ctx, parent, null);
					break;
				case 40: /* g */
				case 43: /* control */
				case 44: /* line */
				case 45: /* connector */
				case 46: /* rect */
				case 47: /* circle */
				case 48: /* ellipse */
				case 49: /* custom-shape */
				case 50: /* polyline */
				case 51: /* polygon */
				case 52: /* path */
				case 53: /* caption */
				case 54: /* regular-polygon */
				case 55: /* page-thumbnail */
				case 56: /* measure */
				case 57: /* scene */
					ctx.warnImportTag(1, true, "draw:a");
					break;
				default:
					reader.skipElement();
					break;
			}
		}
	}

	/**
	 * Retrieves attributes of draw:a.
	 */
	private static void readDrawAttributes(ReaderContext ctx)
	{
		XmlElementReader reader = ctx.reader;
		// Absent href or target becomes an empty string rather than null. The values are published
		// only after all attributes are read.
		String href = "";
		String target = "";
		while (reader.nextChild())
		{
			switch (knownNames.keywordIndex(reader.getLocalName()))
			{
				case 58: /* href */
					href = TextEscaper.normalizeUri(reader.getValue());
					break;
				case 59: /* target-frame-name */
					target = reader.getValue();
					break;
				case 60: /* server-map */
				case 61: /* title */
				case 62: /* actuate */
				case 63: /* show */
				case 64: /* type */
				case 23: /* name */
				case 35: /* id */
					ctx.warnImportTag(256, false, "draw:a");
					break;
				default:
					// Attributes not listed are reported with the same code that warnUnexpectedTag
					// uses.
					ctx.warnImportTag(16777216, false,
						"draw:a");
					break;
			}
		}
		ctx.href = href;
		ctx.target = target;
	}

	/**
	 * Applies image box to the shape attributes, stretching it to the frame
	 * aspect ratio when requested.
	 */
	final void applyImageSize(String shapeSize, boolean xMinMax,
		boolean yMinMax, DefaultStyle objectStyle)
	{
		// Per-image state is reset first, so the early returns below leave the factor at 1.0 and
		// both flags false.
		scaledDown = false;
		this.clipped = false;
		scaleFactor = 1.0;
		if (!StringUtil2.hasText(shapeSize))
		{
			return;
		}
		int[] values = parseBox(shapeSize);
		if (values == null)
		{
			return;
		}
		// The box is left, top, right, bottom. "0 0 400 200" gives a 400 x 200 extent, with
		// imageRight 400 and imageBottom 200.
		int imageCx = values[2] - values[0];
		int imageCy = values[3] - values[1];
		this.imageRight = values[2];
		this.imageBottom = values[3];
		// The positive height guards the division. width and height stay NaN until readSize sets
		// them, and with a NaN frame ratio both comparisons are false, so no adjustment happens.
		if (imageCy > 0)
		{
			double imageCoef = (double)imageCx / imageCy;
			double frameCoef = width / height;
			// A 400 x 200 image has ratio 2.0. In a 300 x 100 frame (ratio 3.0), imageCx becomes
			// 1200 and scaleFactor becomes 3.0.
			if (xMinMax && (imageCoef < frameCoef))
			{
				double newCx = imageCx * frameCoef;
				scaleFactor = frameCoef;
				imageCx = (int)newCx;
				scaledDown = true;
			}
			// This branch and the one above have opposite conditions, so at most one of them runs.
			// A 400 x 200 image in a 100 x 200 frame (ratio 0.5) gets imageCy 400 and scaleFactor
			// 0.5.
			if (yMinMax && (imageCoef > frameCoef))
			{
				double newCy = imageCy / frameCoef;
				scaleFactor = frameCoef;
				imageCy = (int)newCy;
				clipped = true;
			}
		}

		// The scale is stored for later getScale callers. Only the extents are scaled, while the
		// left and top values are written as parsed.
		double scale = TextEscaper.getScaleFactor(imageCx, imageCy);
		this.scale = scale;
		imageCx = TextEscaper.scaleBy(imageCx, this.scale);
		imageCy = TextEscaper.scaleBy(imageCy, this.scale);
		objectStyle.setLocalValue(4125,
			values[0]);
		objectStyle.setLocalValue(4126, values[1]);
		objectStyle.setLocalValue(4127, imageCx);
		objectStyle
			.setLocalValue(4128, imageCy);
	}

	/**
	 * Parses up to four integer box values; returns null if a value is invalid.
	 */
	private static int[] parseBox(String shapeSize)
	{
		// At most four values are used and extra ones are ignored. Missing trailing values stay 0.
		String[] items = StringUtil
			.split(StringUtil.trim(shapeSize), (char)' ');
		int[] values = new int[4];
		for (int i = 0; i < items.length; i++)
		{
			if (i >= 4)
			{
				break;
			}
			int value = NumberParser.tryParseInt(items[i]);
			// tryParseInt signals failure with Integer.MIN_VALUE, so any non-integer item, or a
			// literal -2147483648, makes the whole box invalid.
			if (value == Integer.MIN_VALUE)
			{
				return null;
			}
			values[i] = value;
		}
		return values;
	}

	/**
	 * Reads paragraph or list content of a shape.
	 */
	static boolean readShapeElement(ReaderContext ctx,
		Shape parent)
		throws Exception
	{
		XmlElementReader reader = ctx.reader;
		String localName = reader.getLocalName();
		if ("p".equals(localName))
		{
			HyperlinkWriter.writeHyperlink(ctx, localName, parent);
			return true;
		}
		if ("list".equals(localName))
		{
			ListParser.parseList(ctx, parent, null);
			return true;
		}
		return false;
	}

	/**
	 * Reads image element of a shape.
	 */
	static boolean readImageElement(ReaderContext ctx, Shape parent)
		throws Exception
	{
		XmlElementReader reader = ctx.reader;
		String localName = reader.getLocalName();
		String prefix = reader.getPrefix();
		if ("image".equals(localName))
		{
			DrawObjectReader.readShapeAttributes(ctx, parent,
				StringUtil.format("{0}:{1}", prefix, localName), true);
			return true;
		}
		return false;
	}

	/**
	 * Reads margin-left or margin-right.
	 */
	private static boolean readMarginLeftRight(XmlElementReader reader,
		OptionalDoublePair margins)
	{
		if ("margin-left".equals(reader.getLocalName()))
		{
			double y = CssLengthParser.parseCentimeters(reader.getValue());
			margins.setX(y);
			return true;
		}
		if ("margin-right".equals(reader.getLocalName()))
		{
			double y = CssLengthParser.parseCentimeters(reader.getValue());
			margins.setY(y);
			return true;
		}
		return false;
	}

	/**
	 * Reads margin-top or margin-bottom.
	 */
	private static boolean readMarginTopBottom(XmlElementReader reader,
		OptionalDoublePair2 insets)
	{
		if ("margin-top".equals(reader.getLocalName()))
		{
			double value = CssLengthParser.parseCentimeters(reader.getValue());
			insets.setFirstValue(value);
			return true;
		}
		if ("margin-bottom".equals(reader.getLocalName()))
		{
			double value = CssLengthParser.parseCentimeters(reader.getValue());
			insets.setSecondValue(value);
			return true;
		}
		return false;
	}

	/**
	 * Converts relative font size to absolute one.
	 */
	final void applyRelativeWidths(boolean allStyles, boolean tableChars)
	{
		// Relative sizes are percentages of the inherited absolute size. An inherited 24 with
		// scale 150 gives 24 * 150 / 100 = 36. Items with a non-positive scale, no attributes or
		// key 190 already set are left unchanged.
		for (int i = 0; i < countItems(allStyles, tableChars); i++)
		{
			NamedItem2 item;
			TextRunState textRunState;
			item = getItem(allStyles, tableChars, i);
			textRunState = (TextRunState)ObjectUtil.tryCast(item,
				TextRunState.class);
			if (textRunState != null)
			{
				AttrSet attributes;
				attributes = textRunState.getPath();
				if (!(textRunState.getScale() <= 0.0) && attributes != null
					&& !attributes.hasAttribute(190))
				{
					attributes.setLocalValue(190, MathUtils.toInteger(computeFontSize(
						textRunState) * textRunState.getScale() / 100.0));
				}
			}
		}
	}

	private int countItems(boolean allStyles, boolean tableChars)
	{
		int count;
		// If allStyles is false, table styles are used. If allStyles and tableChars are both true,
		// character styles are used. Otherwise all styles are used. getItem must choose the same
		// list.
		count = pageStack.getAllCount();
		if (!allStyles)
		{
			count = pageStack.getTableCount();
		}
		else if (tableChars)
		{
			count = pageStack.getCharCount();
		}
		return count;
	}

	private NamedItem2 getItem(boolean allStyles, boolean tableChars, int i)
	{
		NamedItem2 item;
		if (!allStyles)
		{
			item = pageStack.getTableStyleAt(i);
		}
		else if (tableChars)
		{
			item = pageStack.getCharStyleAt(i);
		}
		else
		{
			item = pageStack.getAllStyleAt(i);
		}
		return item;
	}

	/**
	 * Finds the absolute font size inherited through parent styles.
	 */
	private int computeFontSize(TextRunState item)
	{
		int size = -1;

		// Retrieve effective size
		TextRunState style;
		String parentStyleName = item.getDescription();
		// The walk follows parent names through getDescription and stops at the first style
		// carrying key 190, or at "Standard", or at a style with an empty name.
		do
		{
			style = (TextRunState)pageStack.findStyleAny(parentStyleName, item
				.getTitle());

			// We can stop if we don't have a style.
			if (style == null)
			{
				// A missing style anywhere in the chain gives the default size 20, the same value
				// used when no size is found.
				return 20;
			}
			if (style.getPath() != null && style.getPath().hasAttribute(190))
			{
				size = style.getPath().getSize();
				parentStyleName = null;
			}
			else if ("Standard".equals(parentStyleName))
			{
				parentStyleName = null;
			}
			else
			{
				parentStyleName = style.getDescription();
			}
		}
		while (StringUtil2.hasText(style.getName()) && size == -1);

		if (size == -1)
		{
			size = 20;
		}
		return size;
	}

	/**
	 * Applies style to text run.
	 */
	static void applyStyleFont(Inline run, Style style)
	{
		if (style != null)
		{
			run.getFont().zzZcF(style.zzZZn());
		}
	}

	/**
	 * Checks whether document has signatures.
	 */
	static boolean hasDocumentSignatures(XmlInput input)
		throws Exception
	{
		XmlElementReader child = new XmlElementReader(input);
		while (child.nextElement("document-signatures"))
		{
			// The first Signature child is enough. Other children are skipped with their subtrees.
			if ("Signature".equals(child.getLocalName()))
			{
				return true;
			}
			child.skipElement();
		}
		return false;
	}

	/**
	 * Checks whether document has data for decryption.
	 */
	static boolean hasEncryptionData(XmlInput input)
		throws Exception
	{
		XmlElementReader reader;
		reader = new XmlElementReader(input);
		while (reader.nextElement("manifest"))
		{
			if ("file-entry".equals(reader.getLocalName()))
			{
				// Only the children of file-entry are searched. The first encryption-data element
				// ends the scan.
				while (reader.nextElement("file-entry"))
				{
					if ("encryption-data".equals(reader.getLocalName()))
					{
						return true;
					}
					reader.skipElement();
				}
			}
			else
			{
				reader.skipElement();
			}
		}
		return false;
	}

	/**
	 * Reads document format from the manifest root entry.
	 */
	static int readManifestMediaType(XmlInput input)
		throws Exception
	{
		XmlElementReader child = new XmlElementReader(input);
		while (child.nextElement("manifest"))
		{
			if ("file-entry".equals(child.getLocalName()))
			{
				String fullPath = "";
				String mediaType = "";
				while (child.nextChild())
				{
					if ("full-path".equals(child.getLocalName()))
					{
						fullPath = child.getValue();
					}
					if ("media-type".equals(child.getLocalName()))
					{
						mediaType = child.getValue();
					}
				}
				// Only the root entry "/" decides the format, whatever the order of its
				// attributes. With no root entry, the same fallback as for unknown types is
				// returned.
				if ("/".equals(fullPath))
				{
					return mimeToVersion(mediaType);
				}
			}
			else
			{
				child.skipElement();
			}
		}
		return 255;
	}

	/**
	 * Reads document format from the mimetype entry.
	 */
	static int readMimeType(XmlInput input)
		throws Exception
	{
		LineReader lineReader;
		String mimetype;
		lineReader = new LineReader(input);
		// Only the first line is compared, and it must equal a known type exactly.
		mimetype = lineReader.readLine();
		return mimeToVersion(mimetype);
	}

	/**
	 * Converts mime type to load format code.
	 */
	private static int mimeToVersion(String mimetype)
	{
		switch (knownNames.keywordIndex(mimetype))
		{
			// Text and master documents map to the same code, and templates map to a separate one.
			case 65: /* application/vnd.oasis.opendocument.text */
			case 66: /* application/vnd.oasis.opendocument.text-master */
				return 60;
			case 67: /* application/vnd.oasis.opendocument.text-template */
				return 61;
		}
		return 255;
	}

	/**
	 * Appends shape to the layout structure.
	 */
	final void appendShape(CompositeNode parent, Shape shape)
	{
		// Do nothing if already appended to container.
		if (shape.getParentNode() != null)
		{
			return;
		}
		if (paragraphs.size() > 0)
		{
			Node child = paragraphs.get(paragraphs.size() - 1).zzWrx();
			// When the node that zzWrx returns for the last open paragraph is a Shape, the new
			// shape starts its own paragraph. That paragraph is added to the open list but not to
			// a parent.
			if (!(child instanceof Shape))
			{
				paragraphs.get(paragraphs.size() - 1).appendChild(shape);
			}
			else
			{
				Paragraph p = new Paragraph(document);
				p.appendChild(shape);
				paragraphs.add(p);
			}

		}
		else if (parent == null || parent instanceof Body)
		{
			// Without open paragraphs, a body or null parent gets the shape wrapped in a new
			// paragraph. That paragraph is attached only when a parent exists.
			Paragraph p = new Paragraph(document);
			p.appendChild(shape);
			paragraphs.add(p);
			if (parent != null)
			{
				parent.appendChild(paragraphs.get(paragraphs.size() - 1));
			}
		}
		else
		{
			parent.appendChild(shape);
		}

	}

	/**
	 * Checks whether attribute is event attribute.
	 */
	static boolean isEventAttribute(String name)
	{
		return "glue-point".equals(name) || "event-listeners".equals(name);

	}

	/**
	 * Reads unused version tags, reporting their usage.
	 */
	static void readVersionTags(ReaderContext ctx, String element)
	{
		XmlElementReader child = ctx.reader;
		while (child.nextChild())
		{
			if ("version".equals(child.getLocalName())
				|| "transformation".equals(child.getLocalName()))
			{
				// Version and transformation only produce a warning, and other attributes are
				// passed over.
				ctx.warnImportTag(65536, false,
					element);
			}
		}
	}

	/**
	 * Gets not supported import message.
	 */
	static String unsupportedImport(String value)
	{
		return StringUtil
			.format(
				"Import of {0} is not supported for this format by Aspose.Words",
				value);
	}

	/**
	 * Decrypts encrypted package entries.
	 */
	private void decryptSignatures(String password)
		throws Exception
	{
		for (ManifestEntry entry : digitalSignatureEntries)
		{
			if (entry.isDirectory() && entry.isEncrypted())
			{
				PackagePart part =
					archive.getEntry(entry.getDecodedPath());
				// Errors from creating the decryptor propagate unchanged. Only a failure while
				// reading the expected entry size is reported as a wrong password.
				MemoryStream2 decrypted = MergeUtil.createDecryptor(part.getStream()
					.toStream(), password, entry.getEncryptionData());
				byte[] buffer;
				try
				{
					buffer = ObjectUtil.readBytes(decrypted, entry.getSize(), 0);
				}
				catch (Exception e)
				{
					throw new IncorrectPasswordException(
						"The document password is incorrect.");
				}
				// The part now holds the decrypted bytes, so later importers read plain content.
				part.setStream(new MemoryStream2(buffer));
			}
		}
	}

}
