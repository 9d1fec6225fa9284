/*
 * Presents a simple, non-CID TrueType font as a PDF font dictionary and measures text with it. Two
 * constructors build the dictionary from a .ttf/.ttc path or from a loaded TrueTypeFontProgram,
 * then fill a 256-entry Widths array from glyph advances. Each measurement method settles an index
 * range, then prices each character either from the width list returned by getWidthList(), indexed
 * by code minus FirstChar, or, when there is none, from the font program's glyph widths, scaled by
 * fontSize/1000. Totals and per-character Rectangle2 boxes come back through one-element out
 * arrays. Ascent and descent fall back to the font header when the inherited or descriptor values
 * are near zero.
 */
package com.belvovio.signature.internal.c.a.pd.internal.font6;

import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.fontfallback.GlyphState;
import com.belvovio.signature.internal.c.a.pd.internal.fontfallback.TextRun;
import com.belvovio.signature.internal.c.a.pd.internal.glyphs2.MappingState;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArrayHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.PathHelper;
import com.belvovio.signature.internal.c.a.pd.internal.documentinfo.DoubleComparer;
import com.belvovio.signature.internal.c.a.pd.internal.cos.ContentStream;
import com.belvovio.signature.internal.c.a.pd.internal.objects.Dictionary2;
import com.belvovio.signature.internal.c.a.pd.internal.cos.NameObject;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfObject;
import com.belvovio.signature.internal.c.a.pd.internal.opentype.GlyphId;
import com.belvovio.signature.internal.c.a.pd.internal.opentype.FontDictionary;
import com.belvovio.signature.internal.c.a.pd.internal.opentype.TrueTypeFontProgram;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

/// <summary>
/// PDF font resource metrics provider and encoder/decoder
/// </summary>
public final class FontResource extends OneEraCalendar implements com.belvovio.signature.internal.c.a.pd.internal.fonts.FontLookup
{

    /**
     * Wraps an existing font file stream: the base constructor takes the stream, then initFont()
     * runs.
     */
    public FontResource(ContentStream fontFile)
    {
        super(fontFile);
        initFont();
    }

    /// <summary>
    /// Initializes a new instance of the <see cref="FontResource"/> class.
    /// </summary>
    /// <param name="document">The PDF document.</param>
    /// <param name="fileName">Name of the font file.</param>
    /// <exception cref="UnsupportedOperationException">The file is neither a .ttf nor a .ttc font.</exception>
    public FontResource(com.belvovio.signature.internal.c.a.pd.internal.cos.PdfDocument document, String fileName)
    {
        // The new object takes the next free object number, the current xref size, with generation
        // 0.
        super(com.belvovio.signature.internal.c.a.pd.internal.factory.PdfObjectFactory
                .createIndirect(document, document.getXref().getSize(), 0));

        PdfFont fontDescriptor = null;
        // The extension is lower-cased, so .TTF and .Ttc are accepted as well.
        String fileExtension = StringHelper.toLower(PathHelper.getExtension(fileName));

        if (".ttf".equals(fileExtension)) {
            fontDescriptor = com.belvovio.signature.internal.c.a.pd.internal.factory.PdfObjectFactory.createFontFile(this, fileName);
            setFontObject(com.belvovio.signature.internal.c.a.pd.internal.factory.PdfObjectFactory.createTrueTypeFont(fileName));
        } else if (".ttc".equals(fileExtension)) {
            // For a collection only the font at index 0 is used, both for the descriptor and for
            // the program.
            fontDescriptor = com.belvovio.signature.internal.c.a.pd.internal.factory.PdfObjectFactory
                    .createFontFile(this, fileName, 0);
            setFontObject(com.belvovio.signature.internal.c.a.pd.internal.factory.PdfObjectFactory.createTrueTypeFont(fileName, 0));
        } else {
            // Any other extension, including none, stops construction here before a dictionary
            // exists.
            throw new UnsupportedOperationException();
        }

        // The dictionary must be set before the add() calls below, and the font object before
        // initWidths(), which reads both.
        setDictionary(com.belvovio.signature.internal.c.a.pd.internal.factory.PdfObjectFactory.createDictionary(document));
        getDictionary().add("Type", com.belvovio.signature.internal.c.a.pd.internal.factory.PdfObjectFactory.createName("Font"));
        getDictionary().add("Subtype", com.belvovio.signature.internal.c.a.pd.internal.factory.PdfObjectFactory.createName("TrueType"));
        // When the cast result is null, BaseFont comes from the descriptor's font name instead of
        // the program's PostScript name.
        TrueTypeFontProgram fontProgram = TypeConverter.cast(getFontObject(), TrueTypeFontProgram.class);
        if (fontProgram != null) {
            getDictionary().add("BaseFont", com.belvovio.signature.internal.c.a.pd.internal.factory.PdfObjectFactory
                    .createName(fontProgram.getPostScriptNameMap().getName()));
        } else {
            getDictionary().add("BaseFont", fontDescriptor.getFontName());
        }
        getDictionary().add("Encoding",
                com.belvovio.signature.internal.c.a.pd.internal.factory.PdfObjectFactory
                        .createName(com.belvovio.signature.internal.c.a.pd.internal.fontresolve.StandardFonts.getEncodingName(2)));
        getDictionary().add("FontDescriptor", fontDescriptor);

        setCidFont(false);
        setEmbedded(false);
        // Appends FirstChar, LastChar and Widths to the dictionary built above, reading the CMap
        // and the font object set earlier.
        initWidths(getFontObject());
    }

    /**
     * Same dictionary layout as the file-name constructor, but from a program already in memory;
     * there is no extension check and no collection index.
     */
    public FontResource(com.belvovio.signature.internal.c.a.pd.internal.cos.PdfDocument document, TrueTypeFontProgram fontProgram)
    {
        super(com.belvovio.signature.internal.c.a.pd.internal.factory.PdfObjectFactory
                .createIndirect(document, document.getXref().getSize(), 0));

        setDictionary(com.belvovio.signature.internal.c.a.pd.internal.factory.PdfObjectFactory.createDictionary(document));
        getDictionary().add("Type", com.belvovio.signature.internal.c.a.pd.internal.factory.PdfObjectFactory.createName("Font"));
        getDictionary().add("Subtype", com.belvovio.signature.internal.c.a.pd.internal.factory.PdfObjectFactory.createName("TrueType"));
        PdfFont fontDescriptor = com.belvovio.signature.internal.c.a.pd.internal.factory.PdfObjectFactory.createFontFile(fontProgram, this);
        setFontObject(fontProgram);
        // A null program takes BaseFont from the descriptor's font name.
        if (fontProgram != null) {
            getDictionary().add("BaseFont", com.belvovio.signature.internal.c.a.pd.internal.factory.PdfObjectFactory
                    .createName(fontProgram.getPostScriptNameMap().getName()));
        } else {
            getDictionary().add("BaseFont", fontDescriptor.getFontName());
        }
        getDictionary().add("Encoding",
                com.belvovio.signature.internal.c.a.pd.internal.factory.PdfObjectFactory
                        .createName(com.belvovio.signature.internal.c.a.pd.internal.fontresolve.StandardFonts.getEncodingName(2)));
        getDictionary().add("FontDescriptor", fontDescriptor);

        setCidFont(false);
        setEmbedded(false);
        initWidths(getFontObject());
    }


    /**
     * Fills a Widths entry for every code 0..255: each code goes through the font's CMap to a
     * character, then through the program's cmap to a glyph whose advance is divided by units per
     * em and multiplied by 1000. Codes with no glyph get 700.
     */
    private void initWidths(FontDictionary font)
    {
        com.belvovio.signature.internal.c.a.pd.internal.encoding3.CharMapper map = getCMap();

        double[] charWidths = new double[256];

        for (int i = 0; i < 256; ++i) {
            char charCode = map.getGlyph(i, false);
            GlyphId glyphId = font.getCmap().getGlyph(charCode);

            if (glyphId != null) {
                // Masking with 0xFFFFFFFF reads unitsPerEm as an unsigned 32-bit value.
                double value
                        = (font.getMetrics().getGlyphMetrics(glyphId).getAdvance()
                        / (0xFFFFFFFFL & (long) font.getWidths().getUnitsPerEm())) * 1000d;
                charWidths[i] = value;
            } else {
                charWidths[i] = 700d;
            }
        }

        getDictionary().add("FirstChar", com.belvovio.signature.internal.c.a.pd.internal.factory.PdfObjectFactory.createNumber(0));
        getDictionary().add("LastChar", com.belvovio.signature.internal.c.a.pd.internal.factory.PdfObjectFactory.createNumber(255));

        // Widths is added as an indirect array numbered at the current xref size, wrapping the 256
        // computed values.
        getDictionary().add("Widths",
                com.belvovio.signature.internal.c.a.pd.internal.factory.PdfObjectFactory.createArray(this, getXref().getSize(), 0,
                        com.belvovio.signature.internal.c.a.pd.internal.factory.PdfObjectFactory.createArray(this, charWidths)));
    }

    /**
     * Measures with no per-character boxes; the text is mapped through the CMap first when one
     * exists.
     */
    @Override
    public double measureString(String text, double fontSize)
    {
        return measureText(text, fontSize, (Rectangle2[]) null);
    }

    @Override
    public double measureString(String text, double fontSize, Rectangle2[][] bbox)
    {
        // bbox is a one-element out parameter: slot 0 receives a fresh array with one entry per
        // UTF-16 unit of text, filled by measureText.
        bbox[0] = (Rectangle2[]) (Rectangle2[]) ArrayHelper
                .unbox(
                        ArrayHelper
                                .newArray(TypeConverter.typeOf(Rectangle2.class), text.length()));

        return measureText(text, fontSize, bbox[0]);
    }

    @Override
    public double measureString(com.belvovio.signature.internal.c.a.pd.internal.cos.NameObject text, double fontSize)
    {
        // Measures the whole value; measureRange may shorten the end to the glyph string's length.
        return measureRange(text, 0, text.getValue().length() - 1, fontSize);
    }

    @Override
    public double measureString(com.belvovio.signature.internal.c.a.pd.internal.cos.NameObject text, double fontSize, Rectangle2[][] bbox)
    {
        return measureRangeWithBounds(text, 0, text.getValue().length() - 1, fontSize, bbox);
    }

    @Override
    public void measureGlyphs(com.belvovio.signature.internal.c.a.pd.internal.cos.NameObject text, double fontSize, double[] metrics, double[] ys, Rectangle2[][] bbox, boolean[] shouldDraw, boolean insideReveal)
    {
        // Reports fontSize as the height and always draws; metrics[0] gets the advance width of
        // the whole name.
        ys[0] = fontSize;
        shouldDraw[0] = true;
        metrics[0] = measureString(text, fontSize, bbox);
    }

    @Override
    public double measureRange(com.belvovio.signature.internal.c.a.pd.internal.cos.NameObject text, int from, int to, double fontSize)
    {
        String textString = text.getValue();
        // to is wrapped in an array so resolveEnd() can replace it.
        int[] toRef = new int[]{to};

        resolveEnd(text, textString, toRef);

        // Strict lookup over the glyph string with no boxes; see measureCharacters for how code 0
        // is treated.
        return measureCharacters(text.getGlyphs(), textString, from, toRef[0], fontSize, null, true);
    }

    @Override
    public double measureRange(com.belvovio.signature.internal.c.a.pd.internal.cos.NameObject textObject, int from, int to, double fontSize, Rectangle2[][] bbox)
    {
        return measureRangeWithBounds(textObject, from, to, fontSize, bbox);
    }

    private double measureText(String textString, double fontSize, Rectangle2[] bbox)
    {
        // Without a CMap the raw string serves as the lookup key.
        String key = textString;

        if (getCMap() != null)
            key = getCMap().mapString(textString);

        // Non-strict lookup, so code 0 always takes the missing width.
        return measureCharacters(key, textString, 0, textString.length() - 1, fontSize, bbox, false);
    }

    private double measureRangeWithBounds(com.belvovio.signature.internal.c.a.pd.internal.cos.NameObject textObject, int from, int to, double fontSize, Rectangle2[][] bbox)
    {
        String textString = textObject.getValue();
        int[] toRef = new int[]{to};

        resolveEnd(textObject, textString, toRef);
        // Allocated after resolveEnd() so its length matches the possibly shortened range, e.g.
        // from 2 to 5 gives 4 boxes.
        bbox[0] = new Rectangle2[toRef[0] - from + 1];

        return measureCharacters(textObject.getGlyphs(), textString, from, toRef[0], fontSize, bbox[0], true);
    }

    @Override
    public double measureRange(com.belvovio.signature.internal.c.a.pd.internal.cos.NameObject textObject, int from, int to, double fontSize, Rectangle2[][] bbox, boolean considerKerning)
    {
        // Delegates to the five-argument form; considerKerning is not passed on.
        return measureRange(textObject, from, to, fontSize, bbox);
    }

    /**
     * Sums scaled widths for key positions from..to inclusive. With a width list, each code is
     * looked up at code - FirstChar; codes below FirstChar or past the list's end, and code 0 in
     * the cases below, take the missing width when it is present and direct, else 0. Without a
     * list, the TrueType program's glyph width for the matching character of textString is used.
     * Every width is multiplied by fontSize/1000, e.g. 500 at size 12 adds 6. Returns 0 when
     * neither source exists.
     */
    private double measureCharacters(String key, String textString, int from, int to, double fontSize, Rectangle2[] bbox, boolean abortWhenNotFound)
    {
        double retVal = 0d;
        GenericList<com.belvovio.signature.internal.c.a.pd.internal.cos.PdfObject> toUnicodeWidthList = getWidthList();

        if (toUnicodeWidthList != null) {
            // FirstChar is the code stored at list index 0, e.g. FirstChar 32 maps code 65 to
            // index 33.
            int startFrom = getFirstChar();
            for (int i = from; i <= to; ++i) {
                double currentCharWidth = 0d;

                // Code 0 is looked up in the width list only when the list starts at 0 and the lookup is strict
                if (key.charAt(i) == 0 && (startFrom != 0 || !abortWhenNotFound)) {
                    if (getDocument() != null && getDocument().getMissingWidth() != null && !getDocument()
                            .getMissingWidth().isIndirect()) {
                        currentCharWidth = getDocument().getMissingWidth().toNumber().getValue();
                    }

                } else {
                    PdfObject precalculatedWidth = null;

                    if (key.charAt(i) >= startFrom && toUnicodeWidthList.size() > (key.charAt(i) - startFrom)) {
                        precalculatedWidth = toUnicodeWidthList.get_Item(key.charAt(i) - startFrom);
                        currentCharWidth = precalculatedWidth.toNumber().getValue();
                    } else {
                        if (getDocument() != null && getDocument().getMissingWidth() != null && !getDocument()
                                .getMissingWidth().isIndirect()) {
                            currentCharWidth = getDocument().getMissingWidth().toNumber().getValue();
                        }
                    }
                }

                currentCharWidth = currentCharWidth * (fontSize) / 1000d;
                retVal = retVal + currentCharWidth;

                // Boxes outside the array are skipped, so a short or null bbox does not stop the
                // sum.
                if (bbox != null && (i - from) < bbox.length && (i - from) >= 0)
                    bbox[i - from] = new Rectangle2(currentCharWidth, fontSize);
            }
        } else if (getFontObject() != null && (((TrueTypeFontProgram) getFontObject()).getContext()
                .getGlyphSource() != null)) {
            // This path casts the font object to TrueTypeFontProgram and needs a glyph source; it
            // reads textString, not key, and writes boxes without a bounds check, so a non-null
            // bbox must hold to - from + 1 entries.
            for (int i = from; i <= to; ++i) {
                GlyphId id = getFontObject().getCmap().getGlyph(textString.charAt(i));
                // The glyph width is converted to 1000-unit space and then scaled by
                // fontSize/1000, which together amount to width / unitsPerEm * fontSize.
                double currentCharWidth = getFontObject().getWidths().getWidth(id) / (0xFFFFFFFFL & getFontObject().getWidths()
                        .getUnitsPerEm()) * 1000d * (fontSize) / 1000d;
                retVal = retVal + currentCharWidth;

                if (bbox != null) {
                    bbox[i - from] = new Rectangle2(currentCharWidth, fontSize);
                }
            }
        }

        return retVal;
    }

    private void resolveEnd(com.belvovio.signature.internal.c.a.pd.internal.cos.NameObject text, String textString, int[] to)
    {
        // Attaches the CMap to a text object that has none, before its glyph string is read below.
        if (getCMap() != null && text.getFontDict() == null)
            text.setFontDict(getCMap());

        // When glyphs and value differ in length, the end becomes the last glyph index whatever
        // the caller asked for, e.g. value length 6 with 3 glyphs gives to = 2.
        if (!(text.getGlyphs().length() == textString.length()))
            to[0] = text.getGlyphs().length() - 1;
    }

    /**
     * Measures a shaped text run item by item, one box per item. Unlike measureCharacters, the
     * code comes from each GlyphState, and code 0 takes the missing width only when FirstChar is
     * not 0; with no width list the run's own glyph ids are measured against font. When neither
     * source applies, metrics[0] stays 0 and no boxes are filled.
     */
    @Override
    public void measureGlyphs(FontDictionary font, TextRun tr, double fontSize,
                              double[] metrics, double[] ys, Rectangle2[][] bbox, boolean[] shouldDraw, boolean insideReveal)
    {
        ys[0] = fontSize;
        shouldDraw[0] = true;

        metrics[0] = 0;
        int length = tr.getItems().size();
        bbox[0] = (Rectangle2[]) (Rectangle2[]) ArrayHelper.unbox(
                ArrayHelper.newArray(TypeConverter.typeOf(Rectangle2.class), length));

        GenericList<com.belvovio.signature.internal.c.a.pd.internal.cos.PdfObject> toUnicodeWidthList = getWidthList();

        if (toUnicodeWidthList != null) {
            int maxValues = toUnicodeWidthList.size();
            int startFrom = getFirstChar();
            for (int i = 0; i < length; ++i) {
                double currentCharWidth = 0d;
                GlyphState state = (GlyphState) tr.getItems().get_Item(i);
                int code = state.getCharCode();

                // Code 0 is read from the list only when the list starts at 0.
                if (code == 0 && startFrom != 0) {
                    if (getDocument() != null && getDocument().getMissingWidth() != null && !getDocument()
                            .getMissingWidth().isIndirect()) {
                        currentCharWidth = getDocument().getMissingWidth().toNumber().getValue();
                    }

                } else {
                    PdfObject precalculatedWidth = null;


                    if (code >= startFrom && maxValues > (code - startFrom)) {
                        precalculatedWidth = toUnicodeWidthList.get_Item(code - startFrom);
                        currentCharWidth = precalculatedWidth.toNumber().getValue();
                    } else {
                        if (getDocument() != null && getDocument().getMissingWidth() != null && !getDocument()
                                .getMissingWidth().isIndirect()) {
                            currentCharWidth = getDocument().getMissingWidth().toNumber().getValue();
                        }
                    }
                }


                currentCharWidth = currentCharWidth * (fontSize) / 1000d;
                metrics[0] += currentCharWidth;
                bbox[0][i] = new Rectangle2(currentCharWidth, fontSize);
            }
        } else if (font != null && ((TrueTypeFontProgram) font).getContext().getGlyphSource() != null) {
            for (int i = 0; i < length; ++i) {
                GlyphId id = ((GlyphState) tr.getItems().get_Item(i)).getGlyphId();
                double value = font.getWidths().getWidth(id) / (0xFFFFFFFFL & (long) font.getWidths().getUnitsPerEm()) * 1000d
                        * (fontSize) / 1000d;
                metrics[0] += value;
                bbox[0][i] = new Rectangle2(value, fontSize);
            }
        }
    }

    /**
     * Variant without a width list: uses font's glyph widths when font is given, otherwise charges
     * every item the missing width, e.g. missing width 600 at size 10 gives 6 per item.
     */
    @Override
    public final void measureGlyphs(FontDictionary font, TextRun tr, double fontSize, double[] metrics, double[] ys, Rectangle2[][] bbox, boolean[] shouldDraw)
    {
        ys[0] = fontSize;
        shouldDraw[0] = true;

        metrics[0] = 0;
        int length = tr.getItems().size();
        bbox[0] = (Rectangle2[]) (Rectangle2[]) ArrayHelper.unbox(ArrayHelper.newArray(TypeConverter.typeOf(Rectangle2.class), length));

        if (font != null) {
            for (int i = 0; i < length; ++i) {
                GlyphId id = ((GlyphState) tr.getItems().get_Item(i)).getGlyphId();
                double value = font.getWidths().getWidth(id) / (0xFFFFFFFFL & (long) font.getWidths().getUnitsPerEm()) * 1000d
                        * (fontSize) / 1000d;
                metrics[0] += value;
                bbox[0][i] = new Rectangle2(value, fontSize);
            }
        } else if (getDocument() != null && getDocument().getMissingWidth() != null && !getDocument().getMissingWidth()
                .isIndirect()) {
            for (int i = 0; i < length; ++i) {
                double defaultValue = (getDocument().getMissingWidth().toNumber().getValue()) * fontSize / 1000d;
                metrics[0] += defaultValue;
                bbox[0][i] = new Rectangle2(defaultValue, fontSize);
            }
        }
    }

    @Override
    public double getAscent(double fontSize)
    {
        // The TrueType header is consulted only when the inherited ascent is within 0.1 of zero.
        double retVal = super.getAscent(fontSize);

        if (DoubleComparer.isNear(retVal, 0d, 0.1) && getFontObject() instanceof TrueTypeFontProgram) {
            TrueTypeFontProgram f = (TrueTypeFontProgram) getFontObject();
            // Example: ascender 1900 with 2048 units per em at size 10 gives about 9.28.
            retVal = ((double) (f.getContext().getHeader().getAscender()) / (0xFFFFFFFFL & (long) f.getContext()
                    .getHeadTable().getUnitsPerEm())) * fontSize;
        }

        return retVal;
    }

    /**
     * Reads the descent once per instance and keeps the raw value in metricsCache under
     * EngineDescent, which later calls reuse. Ascent is read only to reject implausible values.
     */
    @Override
    public double getDescent(double fontSize)
    {
        double originalValue = 0;

        if (!metricsCache.containsKey("EngineDescent")) {
            double descent = 0;
            double ascent = 0;

            if (getDocument() != null && getDocument().getDescentValue() != null)
                descent = getDocument().getDescentValue().getValue();

            if (getDocument() != null && getDocument().getAscentValue() != null)
                ascent = getDocument().getAscentValue().getValue();

            // A positive descent is dropped when ascent plus descent exceeds 1024, e.g. ascent 900
            // with descent 200; one below -2048 is dropped as well.
            if (descent > 0d && (ascent + descent) > 1024) {
                descent = 0d;
            }

            if (descent < -2048) {
                descent = 0d;
            }

            originalValue = descent;
            // Put descent at index of metric cache
            metricsCache.set_Item("EngineDescent", TypeConverter.box(Double.valueOf(descent)));
        } else {
            originalValue = TypeConverter.convert(metricsCache.get_Item("EngineDescent"), double.class).doubleValue();
        }

        // Scales from 1000-unit space, e.g. -200 at size 12 gives -2.4.
        double toReturn = originalValue / 1000d * fontSize;

        // A cached 0 still reaches this header fallback on every call, since only the raw value is
        // cached.
        if (DoubleComparer.isNear(toReturn, 0d, 0.1) && getFontObject() instanceof TrueTypeFontProgram) {
            TrueTypeFontProgram f = (TrueTypeFontProgram) getFontObject();
            toReturn = ((double) (f.getContext().getHeader().getDescender()) / (0xFFFFFFFFL & (long) f.getContext()
                    .getHeadTable().getUnitsPerEm())) * fontSize;
        }

        return toReturn;
    }

    @Override
    public void setFontFile(ContentStream value)
    {
        // Without getDocument() the stream is dropped; otherwise FontFile2 is replaced or added so
        // the key appears once.
        if (getDocument() != null) {
            Dictionary2 staticData = getDocument().getEntries();

            if (staticData.containsKey("FontFile2")) {
                staticData.set("FontFile2", value);
            } else {
                staticData.add("FontFile2", value);
            }
        }
    }

    @Override
    public boolean canEncode(MappingState mapState, NameObject[] target)
    {
        // Same check with no glyph filter.
        return canEncode(mapState, target, null);
    }

    @Override
    public boolean canEncode(MappingState mapState, NameObject[] target, GlyphFilter filter)
    {
        // The base check runs on mapState.copy(), so the caller's mapState reaches fitsCharRange
        // as passed in.
        if (!super.canEncode(mapState.copy(), target, null))
            return false;

        // For a TrueType program the answer also depends on FontResolver.fitsCharRange for the
        // mapped font name; other font objects pass once the base check does.
        if (TypeConverter.isInstance(getFontObject(), TrueTypeFontProgram.class))
            return com.belvovio.signature.internal.c.a.pd.internal.fonts4.FontResolver.fitsCharRange(getFontObject(), mapState.getFontName());

        return true;
    }
}
