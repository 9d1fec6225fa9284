/*
 * Wraps a composite PDF font whose metrics, measuring and embedding state mostly come from its
 * single descendant CID font. The wrapper resolves the descendant and the encoding CMap lazily. It
 * turns text into two-byte glyph codes through one of two paths: getGlyphs walks the text
 * character by character, while getGlyphsFromFont works from glyph ids produced for the whole
 * text. Both paths register each new code in the same places: the CMap holder, the font-file
 * holder, the program's glyph table, the width map and the shared glyphNames cache. getGlyphs also
 * remembers its last input and output, so an identical repeat call returns at once.
 */
package com.belvovio.signature.internal.c.a.pd.internal.font6;

import com.belvovio.signature.internal.c.a.pd.Font;
import com.belvovio.signature.internal.c.a.pd.internal.fdf.CharClassifier;
import com.belvovio.signature.internal.c.a.pd.internal.cmap2.CMapHolder;
import com.belvovio.signature.internal.c.a.pd.internal.cmap2.CMapNames;
import com.belvovio.signature.internal.c.a.pd.internal.cmap2.CMapParser;
import com.belvovio.signature.internal.c.a.pd.internal.cmap2.CMapSource;
import com.belvovio.signature.internal.c.a.pd.internal.documentinfo.DebugLog;
import com.belvovio.signature.internal.c.a.pd.internal.documentinfo.DoubleComparer;
import com.belvovio.signature.internal.c.a.pd.internal.encoding3.CompositeFont;
import com.belvovio.signature.internal.c.a.pd.internal.conversion.ObjectCreator;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.factory.PdfObjectFactory;
import com.belvovio.signature.internal.c.a.pd.internal.filters.Decoder;
import com.belvovio.signature.internal.c.a.pd.internal.filters3.DecoderFactory;
import com.belvovio.signature.internal.c.a.pd.internal.filters3.FilterFactory;
import com.belvovio.signature.internal.c.a.pd.internal.filters.StreamFilter;
import com.belvovio.signature.internal.c.a.pd.internal.opentype.CharacterMapping;
import com.belvovio.signature.internal.c.a.pd.internal.opentype.FontDefinition;
import com.belvovio.signature.internal.c.a.pd.internal.opentype.FontProgram;
import com.belvovio.signature.internal.c.a.pd.internal.opentype.FontProgramEntry;
import com.belvovio.signature.internal.c.a.pd.internal.opentype.GlyphId;
import com.belvovio.signature.internal.c.a.pd.internal.opentype.GraphicsElement;
import com.belvovio.signature.internal.c.a.pd.internal.opentype.LongObject;
import com.belvovio.signature.internal.c.a.pd.internal.opentype.TrueTypeFontProgram;
import com.belvovio.signature.internal.c.a.pd.internal.fontresolve.FontLookup;
import com.belvovio.signature.internal.calendar.CultureInfo2;
import com.belvovio.signature.internal.c.a.pd.internal.fontfallback.TextRun;
import com.belvovio.signature.internal.c.a.pd.internal.glyphs2.MappingState;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArrayHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.CharUtil;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.Dictionary2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.MemoryStream2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.RuntimeFault;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.cos.ContentStream;
import com.belvovio.signature.internal.c.a.pd.internal.objects.DictionaryTable;
import com.belvovio.signature.internal.c.a.pd.internal.cos.EngineDictionaryObject;
import com.belvovio.signature.internal.c.a.pd.internal.cos.NameObject;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfDictionary2;
import com.belvovio.signature.internal.c.a.pd.internal.objects.PdfDocument;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfName2;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfObject;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfObjectList;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfStream;
import com.belvovio.signature.internal.c.a.pd.internal.pdfdata.PdfStreamHandle;
import com.belvovio.signature.internal.c.a.pd.internal.text5.TextBuilder2;
import com.belvovio.signature.internal.c.a.pd.internal.unicode.SurrogatePair;
import com.belvovio.signature.internal.c.a.pd.text.TextLayout;

import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;

public class Type0Font extends BaseFont implements FontLookup
{
	/**
	 * Registers an ObjectCreator for Rectangle2 with TypeConverter, so conversions that need a
	 * fresh Rectangle2 instance can build one through create().
	 */
	static
	{
		TypeConverter.register(Rectangle2.class, new ObjectCreator()
		{
			@Override
			public Object createObject()
			{
				return create();
			}

			public Rectangle2 create()
			{
				return new Rectangle2();
			}
		});
	}
	/**
	 * Used only to record, at INFO level, failures while reading a glyph's width or graphics from
	 * the font program.
	 */
	private static final Logger LOG = DebugLog.getLogger(Type0Font.class.getName());

	/**
	 * The single descendant font: set by the second constructor or setDescendantFont, or resolved
	 * lazily from the first DescendantFonts element by getDescendantFont.
	 */
	private DescendantFont descendantFont;
	/**
	 * Parsed encoding CMap cached by getCMap; it stays null, and is retried on the next call,
	 * while no base font object can be read.
	 */
	private CMapSource cmap;

	/**
	 * One reusable encoded empty string, returned by getGlyphs for every empty input so no new
	 * object is made each time.
	 */
	private NameObject encodedGlyphs = null;
	/**
	 * Maps a glyph code to the two-char string already emitted for it; getGlyphs and
	 * getGlyphsFromFont share it, so a repeated code skips width lookup and hex conversion.
	 */
	private Dictionary2<Long, String> glyphNames = new Dictionary2<Long, String>();
	/**
	 * Cached answer of isCidFont; it is meaningful only after cidChecked becomes true.
	 */
	private boolean cidFont = false;
	private boolean cidChecked = false;

	//store last operation parameters for future identical requests.
	private String lastText = null;
	/**
	 * The encoded result of the last getGlyphs call; a repeat is answered from the cache only when
	 * this is non-null.
	 */
	private NameObject lastGlyphs = null;
	private boolean lastResult;

	/**
	 * Wraps an existing font dictionary; getDescendantFont then resolves the descendant from that
	 * dictionary and links it back to this font as its parent.
	 */
	public Type0Font(ContentStream dictionary)
	{
		super(dictionary);
		init();
		getDescendantFont().setParent(this);
	}

	/**
	 * Builds a fresh Type0 font dictionary around the given descendant, with Identity-H encoding
	 * and a one-element DescendantFonts array.
	 */
	public Type0Font(DescendantFont aDescendantFont)
	{
		// The new object takes the next object number of the descendant's document, with
		// generation 0.
		super(PdfObjectFactory.createContentStream(aDescendantFont, aDescendantFont.getDocument().getNextObjectNumber(), 0));
		setBaseFontObject(PdfObjectFactory.createDictionary((PdfDocument)aDescendantFont));
		getFontDictionary().put("Type", PdfObjectFactory.createName("Font"));
		getFontDictionary().put("Subtype", PdfObjectFactory.createName("Type0"));
		getFontDictionary().put("BaseFont", PdfObjectFactory.createName(aDescendantFont.getFontName().getName()));
		getFontDictionary().put("Encoding", PdfObjectFactory.createName("Identity-H"));
		// Must be assigned before the DescendantFonts entry is written: otherwise
		// getDescendantFont would try to read that entry while it does not yet exist.
		descendantFont = aDescendantFont;
		getFontDictionary().put("DescendantFonts", PdfObjectFactory.createContentStream(aDescendantFont, ArrayHelper.toList(new PdfObject[]{getDescendantFont()})));
		aDescendantFont.setParent(this);
	}

	/**
	 * Builds a "Registry-Ordering" string from the descendant's CIDSystemInfo with NUL characters
	 * removed; for example, Registry Adobe and Ordering Japan1 give "Adobe-Japan1".
	 */
	public boolean hasUsableCmap()
	{
		String descendantEncoding = StringHelper.replace(StringHelper.replace(StringHelper.format("{0}-{1}", new Object[]{
				getDescendantFont().getCidSystemInfo().getRegistry(),
				getDescendantFont().getCidSystemInfo().getOrdering()}), "\0", StringHelper.empty), "\0", StringHelper.empty);

		// Only a named base font can qualify: it does when the name is a known horizontal CMap
		// name, or when the descendant's registry-ordering string is a known vertical name. A
		// stream or a missing value gives false.
		if (getBaseFont().isName())
		{
			String encodingName=getBaseFont().asName().getValue();
			if (CMapNames.getInstance().isHorizontalName(encodingName)
					|| CMapNames.getInstance().isVerticalName(descendantEncoding))
		{
			return true;
		}
		}

		return false;
	}

	@Override
	public GlyphInfo getDescriptor()
	{
		// Gives null instead of failing when no descendant can be resolved.
		if (getDescendantFont() != null)
			return getDescendantFont().getDescriptor();
		else
			return null;
	}

	public DescendantFont getDescendantFont()
	{
		// Resolves the descendant only once, from the first element of DescendantFonts; any
		// further elements are never read.
		if (descendantFont == null && getFontDictionary() != null)
		{
			PdfObjectList descendantFontArray = getFontDictionary().get("DescendantFonts").asArray();
			// A direct dictionary is first wrapped in a new content stream that takes the next
			// object number; an indirect element is followed through its document reference.
			if (!descendantFontArray.get(0).isIndirect())
			{
				descendantFont = PdfObjectFactory.createFont(PdfObjectFactory.createContentStream(this,
						getDocument().getNextObjectNumber(), 0, descendantFontArray.get(0)));
			}
			else
			{
				descendantFont = PdfObjectFactory.createFont(descendantFontArray.get(0).getDocumentRef());
			}
		}
		return descendantFont;
	}

	/**
	 * Only replaces the field: it neither calls setParent on the new value nor rewrites the
	 * DescendantFonts entry.
	 */
	public final void setDescendantFont(CidFont2 value)
	{
		descendantFont = value;
	}


	public CMapSource getCMap()
	{
		// Parsed at most once; the base-font object is treated as the encoding, either an embedded
		// CMap stream or a CMap name.
		if (cmap == null && getBaseFont() != null)
		{
			if (getBaseFont().isNumeric() || (getBaseFont().isIndirect() && getBaseFont().getDocumentRef().resolve().isNumeric()))
			{
				// The handle is released in the finally block, so it is disposed even when
				// CMapParser throws while reading the stream.
				PdfStreamHandle handle = getBaseFont().asStream().getHandle();
				try
				{
					cmap = (CMapSource) CMapParser.getInstance((byte) 0, getBaseFont().asStream().getHandle().getStream());
				}
				finally
				{
					if (handle != null)
					{
						handle.dispose();
						handle = null;
					}
				}
			}
			else if (getBaseFont().isName())
			{
				String encodingName=getBaseFont().asName().getValue();
				// A name the parser knows selects the matching predefined CMap; any other name
				// drops to the identity CMap below.
				if (CMapParser.getInstance().isKnown(encodingName))
				{
					cmap = (CMapSource) CMapParser.getInstance().getCMap(encodingName, (byte) 0);
				}
				else
				{
					//TODO: Now we use Identity Encoding CMap if we don't have CMap. Maybe we should use font's special cmap
					cmap = (CMapSource) CMapParser.getInstance((byte) 0);
				}
			}
		}

		return cmap;
	}

	@Override
	public boolean isStandardFont()
	{
		return getDescendantFont().isStandardFont();
	}

	@Override
	public void setFontEmbedding(boolean value)
	{
		getDescendantFont().setFontEmbedding(value);
	}

	@Override
	boolean isNotifyOnEmbeddingError()
	{
		// Like the other PdfFont casts in this class, this requires the descendant to be a
		// PdfFont, or a ClassCastException is thrown.
		return ((PdfFont)getDescendantFont()).isNotifyOnEmbeddingError();
	}

	@Override
	public void setNotifyOnEmbeddingError(boolean value)
	{
		((PdfFont)getDescendantFont()).setNotifyOnEmbeddingError(value);
	}

	@Override
	public String getEmbeddingError()
	{
		return ((PdfFont)getDescendantFont()).getEmbeddingError();
	}

	@Override
	public void copyErrorStateFrom(FontObject font)
	{
		((PdfFont)getDescendantFont()).copyErrorStateFrom(font);
	}

	@Override
	public void setFontOptions(Font value)
	{
		((PdfFont)getDescendantFont()).setFontOptions(value);
	}

	@Override
	void onFontEmbedded()
	{
		// Does nothing when there is no base font, when it is not a name, or when it equals
		// "identity" ignoring case; "Identity" is skipped, but "Identity-H" is not, because the
		// test is equality, not prefix.
		if (getBaseFont() == null || !(getBaseFont().isName()) || StringHelper.equalsIgnoreCase(StringHelper.toLower(getBaseFont().asName().getValue()), "identity")) //Identity encoding
		{
			return;
		}

		// This local shadows the field; calling getCMap makes sure the encoding has been parsed
		// before it is written out.
		CMapSource cmap = getCMap();
		if (cmap != null)
		{
			// The encoded CMap bytes pass through the encoder of filter 2 and are stored with the
			// decoder of the same filter in a new stream. Encoding is then pointed at a new
			// indirect content stream that holds it.
			getFontDictionary().remove("Encoding");
			Decoder flateCoder = DecoderFactory.createDecoder(2);
			StreamFilter encoder = FilterFactory.createFilter(2);
			PdfStream c = new PdfStream(this);
			EngineDictionaryObject cmapStreamParameters = new EngineDictionaryObject(this);
			c.getHandle().setData(flateCoder, cmapStreamParameters, new MemoryStream2(encoder.encode(CMapParser.getInstance().encode(cmap), null)));

			ContentStream cmapEncoding = PdfObjectFactory.createContentStream(this, getDocument().getNextObjectNumber(), 0);
			cmapEncoding.setStream(c);
			getFontDictionary().put("Encoding", cmapEncoding);
		}
	}

	@Override
	public int getEmbeddingFlags()
	{
		return ((PdfFont)getDescendantFont()).getEmbeddingFlags();
	}

	@Override
	public void disableLicenseChecks()
	{
		((PdfFont)getDescendantFont()).disableLicenseChecks();
	}

	@Override
	public void enableLicenseChecks()
	{
		((PdfFont)getDescendantFont()).enableLicenseChecks();
	}

	@Override
	public boolean isFontAvailable()
	{
		return getDescendantFont().isFontAvailable();
	}

	public boolean isCidFont()
	{
		// The answer is computed once; later changes to the font program do not update it.
		if (!cidChecked)
		{
			// True only when FontMetricsCache reports the descendant's program, taken as a
			// TrueTypeFontProgram, as available.
			cidFont = FontMetricsCache.isFontAvailable(TypeConverter.cast(getIFont(), TrueTypeFontProgram.class));
			cidChecked = true;
		}
		return cidFont;
	}

	@Override
	public FontProgram getIFont()
	{
		return getDescendantFont().getIFont();
	}

	@Override
	public double measure(NameObject encodedString, double divider)
	{
		return getDescendantFont().measure(encodedString, divider);
	}

	@Override
	public double measure(NameObject encodedString, double divider, Rectangle2[][] rects)
	{
		return getDescendantFont().measure(encodedString, divider, rects);
	}

	@Override
	public double measure(NameObject encodedString, int index, int length, double divider, Rectangle2[][] rects, boolean expandWidth)
	{
		return getDescendantFont().measure(encodedString, index, length, divider, rects, expandWidth);
	}

	@Override
	public void measure(NameObject encodedString, double divider, double[] partSumRightRural, double[] partSumLeftRural, Rectangle2[][] rects, boolean[] hasSupport, boolean expandWidth)
	{
		getDescendantFont().measure(encodedString, divider, partSumRightRural, partSumLeftRural, rects, hasSupport, expandWidth);
	}

	@Override
	public double measure(NameObject encodedString, int index, int length, double divider)
	{
		return getDescendantFont().measure(encodedString, index, length, divider);
	}

	@Override
	public double measure(NameObject encodedString, int index, int length, double divider, Rectangle2[][] rects)
	{
		return getDescendantFont().measure(encodedString, index, length, divider, rects);

	}

	@Override
	public double measureString(String char16, double divider)
	{
		return getDescendantFont().measureString(char16, divider);
	}

	@Override
	public double measureString(String char16, double divider, Rectangle2[][] rects)
	{
		return getDescendantFont().measureString(char16, divider, rects);
	}

	@Override
	public double getCharWidth(char c, double fontSizePagePoints)
	{
		return getDescendantFont().getCharWidth(c, fontSizePagePoints);
	}

	@Override
	public final void measureRuns(FontProgram font, TextRun textRun, double scale, double[] measureResult, double[] xAdvance, Rectangle2[][] rects, boolean[] hasSupport, boolean expandWidth)
	{
		// A CidFont2 descendant measures the run itself; any other descendant gets a fixed result
		// with no glyph widths.
		CidFont2 cidFont = TypeConverter.cast(getDescendantFont(), CidFont2.class);
		if (cidFont != null)
		{
			cidFont.measureRuns(font, textRun, scale, measureResult, xAdvance, rects, hasSupport, expandWidth);
		}
		else
		{
			// The fallback reports zero width and uses scale as the x advance. It sizes the
			// rectangle array to the run's item count and takes support from the composite font's
			// program, or true when no composite font is attached.
			measureResult[0] = 0;
			xAdvance[0] = scale;

			rects[0] = (Rectangle2[])(Rectangle2[])ArrayHelper.createArray(ArrayHelper.getArrayType(TypeConverter.cast(Rectangle2.class), textRun.getItems().size()));
			CompositeFont composite = TypeConverter.cast(getFontObject(), CompositeFont.class);
			if (composite != null)
			{
				hasSupport[0] = composite.getFont().getFontProgram().isSupported();
			}
			else
			{
				hasSupport[0] = true;
			}
		}
	}

	@Override
	public final void measureRuns(FontProgram font, TextRun textRun, double scale, double[] measureResult, double[] xAdvance, Rectangle2[][] rects, boolean[] hasSupport)
	{
		// Same as the overload above, minus the expandWidth flag passed to the CidFont2
		// descendant.
		CidFont2 cidFont = TypeConverter.cast(getDescendantFont(), CidFont2.class);
		if (cidFont != null)
		{
			cidFont.measureRuns(font, textRun, scale, measureResult, xAdvance, rects, hasSupport);
		}
		else
		{
			measureResult[0] = 0;
			xAdvance[0] = scale;

			rects[0] = (Rectangle2[])(Rectangle2[])ArrayHelper.createArray(ArrayHelper.getArrayType(TypeConverter.cast(Rectangle2.class), textRun.getItems().size()));
			CompositeFont composite = TypeConverter.cast(getFontObject(), CompositeFont.class);
			if (composite != null)
			{
				hasSupport[0] = composite.getFont().getFontProgram().isSupported();
			}
			else
			{
				hasSupport[0] = true;
			}
		}
	}

	@Override
	public double getSpaceWidth()
	{
		return getDescendantFont().getSpaceWidth();
	}

	@Override
	public double getBoldWidth(double pointsPerEm)
	{
		return getDescendantFont().getBoldWidth(pointsPerEm);
	}

	@Override
	public double getUnderlineOffset(double fontSize)
	{
		return getDescendantFont().getUnderlineOffset(fontSize);
	}

	@Override
	public double getAscent(double pointsPerEm)
	{
		return getDescendantFont().getAscent(pointsPerEm);
	}

	@Override
	public double getDescent(double pointsPerEm)
	{
		return getDescendantFont().getDescent(pointsPerEm);
	}

	@Override
	public boolean getGlyphs(MappingState state, NameObject[] resultGlyphs)
	{
		// Delegates with no replacer, so a failed script-matched lookup returns false instead of
		// falling through to per-character mapping.
		return getGlyphs(state, resultGlyphs, null);
	}

	@Override
	public boolean getGlyphs(MappingState state, NameObject[] resultGlyphs, ReplaceFilter replacer)
	{
		// Starts as true and is cleared whenever a glyph falls back to a raw code or gets no
		// usable width; it is returned alongside the encoded string.
		boolean result = true;
		resultGlyphs[0] = null;

		TextBuilder2 glyphCodes = new TextBuilder2();
		// Answers from the cache when the text equals the last request and a result was produced.
		// The key is the text alone, so the codes and the replacer of the new call are ignored.
		if (StringHelper.equals(lastText, state.getName()) && lastGlyphs != null)
		{
			resultGlyphs[0] = lastGlyphs;
			return lastResult;
		}

		try
		{
			// Empty text always yields the shared empty encoded string and true, without touching
			// the CMap or the widths.
			if (StringHelper.equals(state.getName(), StringHelper.empty))
			{
				if (encodedGlyphs == null)
				{
					encodedGlyphs = PdfObjectFactory.createEncodedString(StringHelper.empty, this, true);
					encodedGlyphs.setFont(getFontObject());
				}
				resultGlyphs[0] = encodedGlyphs;
				return true;
			}
			// When the culture-aware comparison of the encoding name with "identity" yields -1, no
			// glyphs are produced and false is returned. resultGlyphs[0] stays null, so the cache
			// will not answer a repeat of this text.
			if (getBaseFont().isName() && CultureInfo2.getInvariantCulture().getLcid().compare(StringHelper.format(getBaseFont().asName().getValue(), CultureInfo2.getInvariantCulture()), "identity", 1073741824L) == -1)
			{
				return false;
			}

			if (getIFont() != null)
			{
				// A CID TrueType font whose script matches the text first tries the glyph-sequence
				// path; success ends the call.
				if (isCidFont() && FontMetricsCache.matchesScript(state.getName(), TypeConverter.cast(getIFont(), TrueTypeFontProgram.class)))
				{
					if (getGlyphsFromFont(TypeConverter.cast(getIFont(), TrueTypeFontProgram.class), state.getSourceState(), resultGlyphs))
					{
						return true;
					}
					// Without an enabled replacer, a failed sequence lookup ends the call with
					// false; an enabled replacer lets it fall through to per-character mapping.
					if (!(replacer != null && replacer.isEnabled()))
					{
						return false;
					}
				}

				Type0Font font = this;
				DescendantFont cidFont = font.getDescendantFont();
				CharacterMapping charMap = getIFont().getCharMap();

				// Creates the ToUnicode-style CMap holder on first use. It takes the descendant's
				// registry, ordering and supplement, plus a stream dictionary with Type CMap and
				// WMode 0; the font object is then flushed.
				if (font.getCMapHolder() == null)
				{
					String cmapName = "Aspose-Identity-UCS";
					CMapHolder cmapHolder = (CMapHolder)CMapParser.getInstance((byte) 1, cmapName, true, cidFont.getCidSystemInfo().getRegistry().getValue(), cidFont.getCidSystemInfo().getOrdering().getValue(), cidFont.getCidSystemInfo().getSupplement().getValue());

					DictionaryTable cmapDictionary = PdfObjectFactory.createDictionaryTable((PdfDocument) this);
					cmapDictionary.put("Type", PdfObjectFactory.createName("CMap"));
					cmapDictionary.put("CMapName", PdfObjectFactory.createName(cmapName));
					cmapDictionary.put("CIDSystemInfo", cidFont.getCidSystemInfo());
					cmapDictionary.put("WMode", PdfObjectFactory.createInteger(0));
					cmapHolder.setStream(PdfObjectFactory.createContentStream(this, getDocument().getNextObjectNumber(), 0, cmapDictionary).asStream());

					font.setCMap(cmapHolder);
					getFontObject().flush();
				}
				CMapHolder cmap = font.getCMapHolder();

				GlyphWidthMap widths = getDescendantFont().getWidths();
				// Set once any width is added, so flushWidths runs once after the loop instead of
				// once per glyph.
				boolean widthsExpandable = false; //expand only if needed.

				for (int charIndex = 0; charIndex < state.getName().length(); charIndex++)
				{
					char curChar = state.getName().charAt(charIndex);
					long newGlyph = (long)curChar;
					// Characters flagged by either surrogate helper are dropped with no code
					// emitted.
					if (CharUtil.isSurrogate(curChar) || CharClassifier.isLowSurrogate(curChar))
					{
					}
					else
					{
						// A high surrogate in D800 to DBFF is joined with the next low surrogate
						// into one code point; for example, D83D followed by DE00 gives 1F600.
						// When no low surrogate follows, the unit is dropped.
						if ((newGlyph & 0xFFFFFFFFL) >= 0xD800 && (newGlyph & 0xFFFFFFFFL) <= 0xDBFF)
						{
							if (charIndex < state.getName().length() - 1)
							{
								charIndex++;
							}
							char curChar2 = state.getName().charAt(charIndex);
							if ((curChar2 & 0xFFFFFFFFL) >= 0xDC00 && (curChar2 & 0xFFFFFFFFL) <= 0xDFFF)
							{
								newGlyph = SurrogatePair.toCodePoint(newGlyph, (char)curChar2);
							}
							else
							{
								continue;
							}
						}

						long mappedGlyph = 0;
						// Without explicit codes, an existing CMap entry is reused by reverse
						// lookup of the code point; when that fails, the original text's character
						// at the same index is looked up instead.
						if (state.getCodes() == null)
						{
							mappedGlyph = cmap.getCharMap().getCode((int) newGlyph);
							if ((mappedGlyph & 0xFFFFFFFFL) == 0)
							{
								long origGlyph = state.getOriginalText().charAt(charIndex);
								mappedGlyph = cmap.getCharMap().getCode((int)origGlyph);
							}
						}

						int glyph = 0;
						// Zero means the character has no code yet, so a glyph is found and a new
						// CID is registered for it.
						if (TypeConverter.toLong(mappedGlyph, 10) == 0)
						{
							GlyphId glyphId = null;

							// Explicit codes from the mapping state take priority; otherwise the
							// TrueType char map supplies the glyph. Glyph id zero counts as
							// missing.
							if (state.getCodes() != null && state.getCodes().length > charIndex)
							{
								glyph = state.getCodes()[charIndex];
								glyphId = new LongObject(glyph);
							}

							else if (TypeConverter.isInstance(getIFont(), TrueTypeFontProgram.class)
									&& ((TrueTypeFontProgram)getIFont()).getContext().getGlyphSource() != null)
							{
								glyphId = charMap.getGlyph(newGlyph);

								if (TypeConverter.isInstance(glyphId, LongObject.class))
								{
									if (GlyphId.equals(glyphId, LongObject.getZero()))
									{
										glyphId = null;
									}
									else
									{
										glyph = (char)((LongObject)glyphId).getValue();
									}
								}
							}
							// With no glyph found, mappedGlyph stays 0, so the character is
							// emitted as code 0000.
							if (glyphId != null)
							{
								long newGlyphName;
								// For a non-empty CIDFontType2 font-file holder, the glyph is
								// turned into a CID through getGlyph. The raw glyph index is used
								// when getGlyph and getValue both give 0, or when there is no such
								// holder.
								if (font.getDescendantFont().getFontFileHolder() != null && "CIDFontType2".equals(font.getDescendantFont().getSubtype().getValue()) && !font.getDescendantFont().getFontFileHolder().isEmpty())
								{
									newGlyphName = font.getDescendantFont().getFontFileHolder().getGlyph(glyph);
									if ((newGlyphName & 0xFFFFFFFFL) == 0 && font.getDescendantFont().getFontFileHolder().getValue(glyph) == 0)
									{
										newGlyphName = glyph;
									}
								}
								else
								{
									newGlyphName = glyph;
								}

								// Only the first character mapped to a CID is kept in the CMap, so
								// a later character reaching the same CID does not overwrite it.
								if (!cmap.getCharMap().containsKey(newGlyphName))
								{
									cmap.getCharMap().setValue(newGlyphName, newGlyph);
								}

								if (font.getDescendantFont().getFontFileHolder() != null && "CIDFontType2".equals(font.getDescendantFont().getSubtype().getValue()))
								{
									font.getDescendantFont().getFontFileHolder().setValue(TypeConverter.toRadix(Integer.valueOf(TypeConverter.toInt(Long.valueOf(newGlyphName), 11)), 8), TypeConverter.toRadix(Integer.valueOf(TypeConverter.toInt(Integer.valueOf(glyph), 9)), 8));
								}

								// Adds the glyph to the program's glyph table once, so the
								// embedded program includes it.
								FontProgramEntry fontContex=getFontProgramEntry();
								if (fontContex!=null)
								{
									if (!fontContex.getGlyphTable().containsKey(glyphId))
									{
										fontContex.getGlyphTable().addGlyph(glyphId);
									}
								}

								mappedGlyph = newGlyphName;
							}
						}
						else
						{
							// For an already mapped code, the holder's glyph for that code, masked
							// to 16 bits, is still added to the glyph table.
							FontProgramEntry fontContex=getFontProgramEntry();
							if (fontContex!=null)
							{
								if (cidFont.getFontFileHolder() != null && "CIDFontType2".equals(cidFont.getSubtype().getValue()))
								{

								LongObject glyphId = new LongObject(cidFont.getFontFileHolder().getValue(TypeConverter.toRadix(Integer.valueOf(TypeConverter.toInt(Long.valueOf(mappedGlyph), 10)), 8) & 0xFFFF));
									if (!fontContex.getGlyphTable().containsKey(glyphId))
									{
										fontContex.getGlyphTable().addGlyph(glyphId);
									}
							}
						}
						}

						// The width and string work runs only the first time a code is seen;
						// repeats append the cached string.
						if (!glyphNames.containsKey(mappedGlyph))
						{
							if (!widths.hasWidth(TypeConverter.toRadix(mappedGlyph, 10)))
							{
								// For CIDFontType2, the holder translates the code back to a glyph
								// index; a zero result means the code itself is used as the glyph,
								// and the result is marked false.
								if (font.getDescendantFont().getFontFileHolder() != null && "CIDFontType2".equals(font.getDescendantFont().getSubtype().getValue()))
								{
									glyph = font.getDescendantFont().getFontFileHolder().getValue((int)mappedGlyph);
								}
								if (glyph == 0)
								{
									glyph = TypeConverter.toRadix(mappedGlyph, 10);
									result = false;
								}

								double gw = 0.0;
								try{
									// Width is the program width divided by getBaseContent, times
									// 1000; for example, 1024 with a base of 2048 gives 500.
									gw = getIFont().getContent().getWidth(new LongObject(glyph)) / TypeConverter.toDouble(getIFont().getContent().getBaseContent(), 10) * 1000;
								}
								catch(RuntimeFault e)
								{
									// On a RuntimeFault, the descendant's bold-width entry is used
									// when present; otherwise the width stays 0. Either way the
									// result is false.
									LOG.log(Level.INFO, "Exception occur", e);
									result = false;
									if (getDescendantFont().getBoldWidthEntry() != null && !getDescendantFont().getBoldWidthEntry().isEmpty())
									{
										gw = getDescendantFont().getBoldWidthEntry().getValue();
									}
								}
								catch(ArrayIndexOutOfBoundsException e)
								{
									result = false;
								}

								// The width is stored even when it is 0, so a later call takes the
								// existing-width branch and reports false again.
								widths.setWidth(TypeConverter.toRadix(mappedGlyph, 10), gw);
								//read glyphs width
								widthsExpandable = true;
							}
							else
							{
									// An existing width within 0.1 of zero marks the result false,
									// while the cached code is still emitted.
									if (DoubleComparer.areEqual(widths.getWidth(TypeConverter.toRadix(mappedGlyph, 10)), 0.0, 0.1))
								{
									result = false;
								}
							}

							// The code is written as four hex digits, and each pair becomes one
							// char through CharClassifier.toCharCode; for example, code 0x0102
							// gives the pairs 01 and 02.
							String hexString = CharClassifier.toHex(TypeConverter.toRadix(mappedGlyph, 10), 4);
							char charToAdd1 = CharClassifier.toCharCode(hexString.charAt(0), hexString.charAt(1));
							char charToAdd2 = CharClassifier.toCharCode(hexString.charAt(2), hexString.charAt(3));

							String parsedGlyphString = StringHelper.concat(new Object[]{CharUtil.toChar(charToAdd1), Character.valueOf(charToAdd2)});

							glyphCodes.append(parsedGlyphString);

							glyphNames.set_Item(mappedGlyph, parsedGlyphString); //WARNING: could be collision here!

						}
						else
						{
							glyphCodes.append(glyphNames.get_Item(mappedGlyph));
						}
					}
				}
				if (widthsExpandable)
				{
					((CidFont2)getDescendantFont()).flushWidths();
				}
				// The encoded string is built from all collected two-char codes and tied to this
				// font's font object.
				resultGlyphs[0] = PdfObjectFactory.createEncodedString(glyphCodes.toString(), this, true);
				resultGlyphs[0].setFont(getFontObject());
				// For embedded or OpenType fonts, the glyphs in the result are added to a CidSet
				// cache on the descriptor, created on first use, and the font cache is tracked by
				// TextLayout.
				if (isEmbeddedFontFile() || isOpenTypeFont())
				{
					if (font.getDescriptor().getCache() == null)
					{
						font.getDescriptor().setCache(new CidSet((CidFont2)font.getDescendantFont()));
					}
					font.getDescriptor().getCache().addGlyphsFor(resultGlyphs[0]);
					TextLayout.track(TextLayout.wrap(this.getFontCache()), font);
				}
			}
			else
			{
				// Without a font program, the text is passed through unmapped with the encoding
				// flag false, and the result stays true.
				resultGlyphs[0] = PdfObjectFactory.createEncodedString(state.getName(), this, false);
				resultGlyphs[0].setFont(getFontObject());
				lastText = state.getName();
				return result;
			}
		}
		finally
		{
			// Runs on every exit, early returns and exceptions included, so the next call sees
			// this call's text, output and result.
			lastText = state.getName();
			lastGlyphs = resultGlyphs[0];
			lastResult = result;
		}

		return result;
	}

	@Override
	public String decodeToString(NameObject encodedGlyphs, boolean decode)
	{
		// Null input, or input without bytes, gives null before any cast or decoding.
		if (encodedGlyphs == null || encodedGlyphs.getBytes() == null)
			return null;

		// Requires the font object to be a CompositeFont; reverse fills the Unicode and original
		// forms on the passed object itself.
		TypeConverter.cast(getFontObject(), CompositeFont.class).reverse(encodedGlyphs, decode);
		// decode true returns the Unicode text; false returns the original text.
		return (decode) ? encodedGlyphs.getUnicode() : encodedGlyphs.getOriginal();
	}

	public void copyFrom(Type0Font sourceT0)
	{
		// Both descendants must be CidFont2. Descendant data is copied first, so the glyph rebuild
		// below reads the target's updated program.
		CidFont2 sourceCid = (CidFont2)sourceT0.getDescendantFont();
		Type0Font target = this;
		CidFont2 targetCid = (CidFont2)target.getDescendantFont();
		PdfDictionary2 targetT0Dictionary = target.getPdfObject().asDictionary();

		targetCid.copyFrom(sourceCid);

		// The source's base-font object replaces the target's Encoding entry.
		if (sourceT0.getBaseFont() != null)
		{
			if (targetT0Dictionary.containsKey("Encoding"))
				targetT0Dictionary.remove("Encoding");

			targetT0Dictionary.put("Encoding", sourceT0.getBaseFont());
		}

		if (sourceT0.getCMapHolder() != null)
		{
			// A target without a CMap holder gets a new one named after its ordering; for example,
			// Ordering Japan1 gives Japan1-H. The source's mappings are merged into it only at
			// creation time.
			if (target.getCMapHolder() == null)
			{
				String cmapName;
				cmapName = StringHelper.concat(new String[]{targetCid.getCidSystemInfo().getOrdering().getValue(), "-H"});

				CMapHolder cmapHolder = (CMapHolder)CMapParser.getInstance((byte)1, cmapName, true,
						targetCid.getCidSystemInfo().getRegistry().getValue(), targetCid.getCidSystemInfo().getOrdering().getValue(), targetCid.getCidSystemInfo().getSupplement().getValue());

				DictionaryTable cmapDictionary = PdfObjectFactory.createDictionaryTable((PdfDocument) this);
				cmapDictionary.put("Type", PdfObjectFactory.createName("CMap"));
				cmapDictionary.put("CMapName", PdfObjectFactory.createName(cmapName));
				cmapDictionary.put("CIDSystemInfo", targetCid.getCidSystemInfo());
				cmapDictionary.put("WMode", PdfObjectFactory.createInteger(0));
				cmapHolder.setStream(PdfObjectFactory.createContentStream(this, getDocument().getNextObjectNumber(), 0, cmapDictionary).asStream());

				target.setCMap(cmapHolder);
				CMapParser.getInstance().addCMap(sourceT0.getCMapHolder(), target.getCMapHolder());
			}

			CidGlyphMap glyphUnits = new CidGlyphMap((CidFont2)this.getDescendantFont());

			// Rebuilds the target glyph table from its CMap: each CID's Unicode value is looked up
			// in the target program's char map, and CID and glyph are both masked to 16 bits.
			Iterator iterator = target.getCMapHolder().getCharMap().getKeys().iterator();
			while (iterator.hasNext())
			{
				int cidUnicodeIndex = TypeConverter.convert(iterator.next(), int.class).intValue();
				// The cast to char keeps only the low 16 bits of the stored Unicode value.
				char unicodeChar = (char)target.getCMapHolder().getCharMap().getValue(TypeConverter.toLong(cidUnicodeIndex, 9));
				GlyphId glyphId = targetCid.getIFont().getCharMap().getGlyph(unicodeChar);
				if (glyphId instanceof LongObject)
				{
					int glyphIndex = (int)((LongObject)glyphId).getValue();
					glyphUnits.addGlyph(cidUnicodeIndex & 0xFFFF, glyphIndex & 0xFFFF);
				}
			}
			targetCid.setGlyphTable(glyphUnits);
		}
	}

	@Override
	public void setContentStream(ContentStream contentStream)
	{
		((CidFont2)getDescendantFont()).setContentStream(contentStream);
	}

	@Override
	void flushContent()
	{
		((CidFont2)getDescendantFont()).flushContent();
	}

	@Override
	public void updateEmbeddedFlag()
	{
		((CidFont2)getDescendantFont()).updateEmbeddedFlag();
	}

	@Override
	public void resetFont()
	{
		// The descendant is reset first, then the base state of this wrapper.
		getDescendantFont().resetFont();
		super.resetFont();
	}

	@Override
	public void assignFontDescriptor(GlyphInfo aFontDescriptor)
	{
		// Without a descendant, the descriptor is silently not assigned.
		if (getDescendantFont() != null)
		{
			((PdfFont)getDescendantFont()).assignFontDescriptor(aFontDescriptor);
		}
	}

	@Override
	public void setFontFileAndName(FontDefinition font, PdfName2 fontName)
	{
		// A null font returns at once, leaving the file and name unchanged.
		if (font == null)
		{
			return;
		}

		TypeConverter.cast(getDescendantFont(), PdfFont.class).setFontFileAndName(font, fontName);
		// Base font state is reset only when the descendant now reports an embedded font file;
		// after that the base font name is set and the font names are refreshed.
		if (isEmbeddedFontFile())
		{
			super.resetFont();
		}

		setBaseFont(fontName);

		refreshFontNames();
	}

	/**
	 * Maps text via the glyph ids GlyphSequencer gives for the whole string, not per character. It
	 * returns false at once, with no output, when FontMetricsCache reports the font unavailable
	 * for the text.
	 */
	private boolean getGlyphsFromFont(TrueTypeFontProgram font, MappingState state, NameObject[] resultGlyphs)
	{
		resultGlyphs[0] = null;
		if (!FontMetricsCache.isFontAvailable(font, state.getName()))
		{
			return false;
		}

		boolean result = true;
		String glyphCodes = StringHelper.empty;

		Type0Font font2 = this;
		DescendantFont cidFont = font2.getDescendantFont();

		getIFont().getCharMap();

		// Creates the same kind of CMap holder as getGlyphs when none exists yet, so both paths
		// write into one shared holder.
		if (font2.getCMapHolder() == null)
		{
			String cmapName = "Aspose-Identity-UCS";
			CMapHolder cmapHolder = (CMapHolder)CMapParser.getInstance((byte) 1, cmapName, true, cidFont.getCidSystemInfo().getRegistry().getValue(), cidFont.getCidSystemInfo().getOrdering().getValue(), cidFont.getCidSystemInfo().getSupplement().getValue());

			DictionaryTable cmapDictionary = PdfObjectFactory.createDictionaryTable((PdfDocument) this);
			cmapDictionary.put("Type", PdfObjectFactory.createName("CMap"));
			cmapDictionary.put("CMapName", PdfObjectFactory.createName(cmapName));
			cmapDictionary.put("CIDSystemInfo", cidFont.getCidSystemInfo());
			cmapDictionary.put("WMode", PdfObjectFactory.createInteger(0));
			cmapHolder.setStream(PdfObjectFactory.createContentStream(this, getDocument().getNextObjectNumber(), 0, cmapDictionary).asStream());

			font2.setCMap(cmapHolder);
			getFontObject().flush();
		}
		CMapHolder cmap = font2.getCMapHolder();

		GlyphWidthMap widths = getDescendantFont().getWidths();
		boolean widthsExpandable = false; //expand only if needed

		// A null glyph id keeps mappedGlyph at 0, so it is emitted as code 0000.
		for (GlyphId glyphId : GlyphSequencer.getInstance().getGlyphs(font).getGlyphIds(state.getName()))
		{
			long mappedGlyph = 0;
			int glyph;
			glyph = 0;

			if (glyphId != null)
			{
				if (TypeConverter.isInstance(glyphId, LongObject.class))
				{
					glyph = TypeConverter.toIntValue(((LongObject)glyphId).getValue(), 11);
				}

				long newGlyphName;
				// Unlike getGlyphs, the fallback to the raw glyph index checks only that getGlyph
				// returned 0.
				if (cidFont.getFontFileHolder() != null && "CIDFontType2".equals(cidFont.getSubtype().getValue()) && !cidFont.getFontFileHolder().isEmpty())
				{
					newGlyphName = cidFont.getFontFileHolder().getGlyph(glyph);
					if (TypeConverter.toLong(newGlyphName, 10) == 0)
					{
						newGlyphName = TypeConverter.toLong(glyph, 9);
					}
				}
				else
				{
					newGlyphName = TypeConverter.toLong(glyph, 9);
				}

				// The Unicode value stored for a new CID is the char map's reverse lookup of the
				// glyph id; an existing entry is kept.
				if (!cmap.getCharMap().containsKey(newGlyphName))
				{
					long newGlyph = getIFont().getCharMap().getCode(glyphId);
					cmap.getCharMap().setValue(newGlyphName, newGlyph);
				}

				if (cidFont.getFontFileHolder() != null && "CIDFontType2".equals(cidFont.getSubtype().getValue()))
				{
					cidFont.getFontFileHolder().setValue(TypeConverter.toRadix(Integer.valueOf(TypeConverter.toInt(Long.valueOf(newGlyphName), 10)), 8), TypeConverter.toRadix(Integer.valueOf(TypeConverter.toInt(Integer.valueOf(glyph), 9)), 8));
				}

				FontProgramEntry fontContex=getFontProgramEntry();
				if (fontContex!=null)
				{
					if (!fontContex.getGlyphTable().containsKey(glyphId))
					{
						fontContex.getGlyphTable().addGlyph(glyphId);
					}
				}

				mappedGlyph = newGlyphName;
			}

			if (!glyphNames.containsKey(mappedGlyph))
			{
				if (!widths.hasWidth(TypeConverter.toRadix(mappedGlyph, 10)))
				{
					if (cidFont.getFontFileHolder() != null && "CIDFontType2".equals(cidFont.getSubtype().getValue()))
					{
						glyph = cidFont.getFontFileHolder().getValue((int)mappedGlyph);
					}
					if (glyph == 0)
					{
						glyph = TypeConverter.toRadix(mappedGlyph, 10);
					}

					// Width comes from the glyph's graphics element as getThickness divided by
					// getStatus, times 1000.
					GraphicsElement glyphInfo = null;
					try{
						glyphInfo = getIFont().getGlyphInfo().getGraphics(new LongObject(glyph));
					}
					catch(RuntimeFault e)
					{
						LOG.log(Level.INFO, "Exception occur", e);
					}

					// A glyph without graphics info gets no width entry, and the result is not
					// marked false.
					if (glyphInfo != null)
					{
						widths.setWidth(TypeConverter.toRadix(mappedGlyph, 10), glyphInfo.getThickness() / glyphInfo.getStatus() * 1000);
						//read glyphs width
						widthsExpandable = true;
					}
				}
				else
				{
					// Only an existing width of exactly zero marks the result false here.
					if (widths.getWidth(TypeConverter.toRadix(mappedGlyph, 10)) == 0 )
					{
						result = false;
					}
				}

				String hexString2 = CharClassifier.toHex(TypeConverter.toRadix(mappedGlyph, 10), 4);
				char charToAdd21 = CharClassifier.toCharCode(hexString2.charAt(0), hexString2.charAt(1));
				char charToAdd22 = CharClassifier.toCharCode(hexString2.charAt(2), hexString2.charAt(3));

				String parsedGlyphString = StringHelper.concat(StringHelper.concat(StringHelper.empty, TypeConverter.cast(Character.valueOf(charToAdd21))), TypeConverter.cast(Character.valueOf(charToAdd22)));

				glyphCodes = StringHelper.concat(glyphCodes, parsedGlyphString);

				glyphNames.set_Item(mappedGlyph, parsedGlyphString); //WARNING: could be collision here!

			}
			else
			{
				glyphCodes = StringHelper.concat(glyphCodes, glyphNames.get_Item(mappedGlyph));
			}

		}
		// Widths are flushed once, only when at least one was added in the loop.
		if (widthsExpandable)
		{
			((CidFont2)getDescendantFont()).flushWidths();
		}
		resultGlyphs[0] = PdfObjectFactory.createEncodedString(glyphCodes, this, true);
		resultGlyphs[0].setFont(getFontObject());
		// Records used glyphs in the descriptor's CidSet and tracks the font cache, exactly as
		// getGlyphs does.
		if (isEmbeddedFontFile() || isOpenTypeFont())
		{
			if (font2.getDescriptor().getCache() == null)
			{
				font2.getDescriptor().setCache(new CidSet((CidFont2)font2.getDescendantFont()));
			}
			font2.getDescriptor().getCache().addGlyphsFor(resultGlyphs[0]);
			TextLayout.track(TextLayout.wrap(this.getFontCache()), font2);

		}
		return result;
	}
}
