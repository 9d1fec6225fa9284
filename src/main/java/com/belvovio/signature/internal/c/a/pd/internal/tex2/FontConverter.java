/*
 * Turns Type 1 font data, taken from a stream or from a file on disk, into a TrueType font
 * program. convertToTrueType and convertFontFile both pass a FontDefinition to buildTrueTypeFont.
 * That method copies each glyph into the TrueType program, records each glyph name's new index,
 * then maps character codes 0 to 255 through those names. convertType1Stream takes a separate
 * route: it copies name records and bound values, adds one leading glyph, then adds one glyph per
 * distinct name listed in the font bounds. The static glyphCodes dictionary is read by
 * mapGlyphCode.
 */
package com.belvovio.signature.internal.c.a.pd.internal.tex2;

import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.Dictionary;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.CssException;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.DoubleParser;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.FileInfo;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.PathHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.Stream;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ValueConverter;
import com.belvovio.signature.internal.c.a.pd.internal.opentype.Brush2;
import com.belvovio.signature.internal.c.a.pd.internal.opentype.CharacterMap;
import com.belvovio.signature.internal.c.a.pd.internal.opentype.ExpressionEvaluator;
import com.belvovio.signature.internal.c.a.pd.internal.opentype.FontBounds;
import com.belvovio.signature.internal.c.a.pd.internal.opentype.FontCreator;
import com.belvovio.signature.internal.c.a.pd.internal.opentype.FontDataSource;
import com.belvovio.signature.internal.c.a.pd.internal.opentype.FontDefinition;
import com.belvovio.signature.internal.c.a.pd.internal.opentype.FontDictionary;
import com.belvovio.signature.internal.c.a.pd.internal.opentype.FontFormat;
import com.belvovio.signature.internal.c.a.pd.internal.opentype.FontOptions;
import com.belvovio.signature.internal.c.a.pd.internal.opentype.FontProgram;
import com.belvovio.signature.internal.c.a.pd.internal.opentype.FontSource2;
import com.belvovio.signature.internal.c.a.pd.internal.opentype.Glyph;
import com.belvovio.signature.internal.c.a.pd.internal.opentype.GlyphId;
import com.belvovio.signature.internal.c.a.pd.internal.opentype.GlyphName;
import com.belvovio.signature.internal.c.a.pd.internal.opentype.MetricFont;
import com.belvovio.signature.internal.c.a.pd.internal.opentype.RecordType;
import com.belvovio.signature.internal.c.a.pd.internal.opentype.TrueTypeFontProgram;
import com.belvovio.signature.internal.c.a.pd.internal.opentype.Type1Font;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

class FontConverter {
    /**
     * Keyed by a running glyph counter; when a key is absent, mapGlyphCode falls back to the
     * counter itself.
     */
    static final Dictionary<Integer, Integer> glyphCodes = new Dictionary<>();

    /**
     * The buffer is sized from getLength, so the stream must report its full length, and one read
     * call is expected to fill it. The returned stream is in memory and starts at position zero.
     */
    static InputStream convertToTrueType(Stream stream, String name) {
        byte[] bytes = new byte[(int) stream.getLength()];
        stream.read(bytes, 0, bytes.length);
        FontDefinition fontDefinition = new FontDefinition(FontFormat.Type1,
                new FontDataSource(bytes));
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        buildTrueTypeFont(fontDefinition, name).writeTo(outputStream);
        return new ByteArrayInputStream(outputStream.toByteArray());
    }

    static void convertFontFile(String fileName, String name) {
        // Checking first makes a missing path fail as a CssException naming the file, before any
        // font parsing starts.
        if (!new FileInfo(fileName).exists())
            throw new CssException(StringHelper.format("Font file {0} not found.", new Object[]{fileName}));

        FontSource2[] sources = {new FontSource2("pfb",
                new com.belvovio.signature.internal.c.a.pd.internal.opentype.FontDescriptorReader(fileName))};

        FontDefinition fontDefinition = new FontDefinition(FontFormat.Type1, sources);
        buildTrueTypeFont(fontDefinition, name).save(name);
    }

    /**
     * Glyphs are visited in getGlyphIds order. Each id is cast to GlyphName, so an id of any other
     * type throws ClassCastException.
     */
    private static TrueTypeFontProgram buildTrueTypeFont(FontDefinition fontDefinition, String name) {
        FontProgram openType = FontCreator.createFontFromDefinition(fontDefinition);
        GlyphId[] glyphIds = openType.getGlyphIds();

        TrueTypeFontProgram ttfont = (TrueTypeFontProgram) FontCreator.createFontWithMetrics(
                FontFormat.TTF, openType, new FontOptions(true));
        // The full name becomes the absolute path resolved from name, not the bare name.
        ttfont.setFullName(PathHelper.getFullPath(name));
        ttfont.getGlyphsLoader().setLength(openType.getGlyphsLoader().getLength());

        Dictionary<String, Integer> mapping = new Dictionary<>();
        int index = 0;
        for (int i = 0; i < glyphIds.length; i++) {
            GlyphName glyph = (GlyphName) glyphIds[i];
            // .notdef is pinned to index 0 and is not added to the TrueType program.
            if (".notdef".equals(glyph.toString())) {
                mapping.addItem(glyph.toString(), 0);
                continue;
            }
            Glyph glyphSource = openType.getGlyph(glyph);
            // A glyph whose thickness is approximately zero gets the numeric value 1.0 before it
            // is added.
            if (DoubleParser.approxEquals(glyphSource.getThickness(), 0.0))
                FontCreator.setNumericValue(glyphSource, 1.0);

            // indexOf returns the glyph's position in the TrueType program, and that position is
            // what the mapping stores under the glyph name.
            int glyphIndex = FontCreator.indexOf(ttfont, glyphSource);
            mapGlyphCode(index);
            mapping.addItem(glyph.toString(), glyphIndex);
            index++;
        }

        // Only single-byte codes are mapped, and a code is mapped only when its glyph name was
        // recorded above. For example, if code 65 resolves to glyph "A" stored at index 3, the
        // character map gets 3 for 'A', and one line goes to standard output.
        for (int i = 0; i <= 255; i++) {
            GlyphId glyphId = openType.getCharacterMapping().getGlyphId((char) i);
            // The one-element array serves as the out parameter of tryGetValue.
            Integer[] glyphIndex = new Integer[1];
            if (mapping.tryGetValue(glyphId.toString(), glyphIndex)) {
                ttfont.getCharacterMapping().setMapping(glyphIndex[0].intValue(),
                        (char) i);
                System.out.println(StringHelper.concat(
                        new String[]{ValueConverter.toRadixString(i, 8), " - ",
                                ValueConverter.toRadixString(TypeConverter.objectToChar(i, 9), 8), " - ",
                                ValueConverter.toRadixString(TypeConverter.castByTypeCode(glyphIndex, 8), 8), " - "
                        }) + glyphId.toString());
            }
        }
        return ttfont;
    }

    /**
     * success is true when index is not a key in glyphCodes; in that case index itself is
     * converted, otherwise the stored code is. With an empty dictionary, index 5 yields
     * TypeConverter.toChar(5, 8).
     */
    static char mapGlyphCode(int index) {
        Integer[] code = {0};
        boolean success = !glyphCodes.tryGetValue(index, code);
        int glyphCode = code[0];

        if (success)
            return TypeConverter.toChar(index, 8);
        else
            return TypeConverter.toChar(glyphCode, 8);
    }

    /**
     * Has the same whole-stream read requirement as convertToTrueType. The order is: names,
     * bounds, range, matrix, glyphs, then output.
     */
    static InputStream convertType1Stream(Stream type1) {
        byte[] bytes = new byte[(int) type1.getLength()];
        type1.read(bytes, 0, bytes.length);

        FontDefinition fontDefinition = new FontDefinition(FontFormat.Type1,
                new FontDataSource(bytes));
        Type1Font openType = (Type1Font) FontProgram.readFont(fontDefinition);
        TrueTypeFontProgram ttfont = (TrueTypeFontProgram) FontCreator.createFontWithMetrics(
                FontFormat.TTF, openType, new FontOptions(true));
        ttfont.setFullName(openType.getFullName());

        // FontFamily and UniqueFontId are first set to the full name. FontFamily is overwritten
        // below only when getNames yields a non-empty family name.
        FontCreator.setRecordString(ttfont.getContext().getNameTable(),
                RecordType.FontFamily, ttfont.getFullName());
        FontCreator.setRecordString(ttfont.getContext().getNameTable(),
                RecordType.UniqueFontId, ttfont.getFullName());

        String[] fullName = new String[1];
        String[] familyName = new String[1];
        FontCreator.getNames(openType, fullName, familyName);

        if (!StringHelper.isNullOrEmpty(fullName[0]))
            FontCreator.setRecordString(ttfont.getContext().getNameTable(),
                    RecordType.FullName, fullName[0]);

        if (!StringHelper.isNullOrEmpty(familyName[0]))
            FontCreator.setRecordString(ttfont.getContext().getNameTable(),
                    RecordType.FontFamily, familyName[0]);

        double[] min = new double[1];
        double[] max = new double[1];
        // The minimum is copied to both value and offset, and the maximum to both scale and angle.
        readFontBounds(openType, min, max);

        ttfont.getGlyphsLoader().setLength(openType.getGlyphsLoader().getLength());
        ttfont.getGlyphsLoader().setValue(min[0]);
        ttfont.getGlyphsLoader().setScale(max[0]);
        ttfont.getGlyphsLoader().setOffset(min[0]);
        ttfont.getGlyphsLoader().setAngle(max[0]);

        // Both ends are truncated to int and the maximum is made positive. For example, min 12.7
        // and max -250.4 give 12 and 250.
        FontCreator.setRange(ttfont.getContext().getRangeTable(), (int) min[0], (int) Math.abs(max[0]));
        // Fonts that are MetricFont instances keep their root element matrix unchanged.
        if (!(openType instanceof MetricFont)) {
            Brush2 matrix = openType.getGlyphsLoader().getStack();
            FontCreator.setMatrix(ttfont.getContext().getRootElement(), matrix);
        }

        FontBounds fontBounds = FontCreator.createBoundsFrom(
                TypeConverter.convert(openType.getCharacterMapping(), CharacterMap.class));

        Map<String, String> mapping = new HashMap<>();

        // When no glyph is found, one is built from the stack's YMin and YMax. For example, YMin
        // 10 gives end 9, clamped to the loader length, and an end of 0 becomes the semi-bold
        // weight. YMax 20 gives start 19; when YMax is not positive, start is the loader length.
        Glyph spaceGlyph = findSpaceGlyph(fontBounds, openType, ttfont);
        if (spaceGlyph == null) {
            ExpressionEvaluator loader = openType.getGlyphsLoader();
            Brush2 stack = loader.getStack();
            int end = stack.getYMin() > 0 ? (int) (stack.getYMin() - 1) : 0;
            if (end > loader.getLength()) end = (int) loader.getLength();

            if (end == 0)
                end = FontCreator.getSemiBoldWeight();

            int start = stack.getYMax() > 0 ? (int) (stack.getYMax() - 1) : (int) loader.getLength();
            spaceGlyph = FontCreator.createValue(end, start);
        }

        // The table buffer is flushed before any glyph is added through indexOf.
        FontCreator.flushTable(ttfont.getContext().getTableBuffer());

        // This glyph is added first. .notdef is pre-recorded so the loop below skips it.
        FontCreator.indexOf(ttfont, spaceGlyph);
        mapping.put(GlyphName.getNotdef().getName(), GlyphName.getNotdef().getName());

        // Codes whose glyph name is already recorded are skipped, so the first code seen wins for
        // a shared name. Names with no glyph are skipped too. Each code is cast to char for the
        // character map.
        Iterator iterator = fontBounds.getCodes().iterator();
        while (iterator.hasNext()) {
            int glyphIndex = (Integer) iterator.next();
            String glyphName = fontBounds.getName(glyphIndex);
            if (mapping.containsKey(glyphName)) {
                continue;
            }

            Glyph sourceGlyph = lookupGlyph(new GlyphName(glyphName), openType, ttfont);
            if (sourceGlyph == null)
                continue;

            int index = FontCreator.indexOf(ttfont, sourceGlyph);
            ttfont.getCharacterMapping().setMapping(index, (char) glyphIndex);
            mapping.put(glyphName, glyphName);
        }

        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        ttfont.writeTo(outputStream);

        return new ByteArrayInputStream(outputStream.toByteArray());
    }

    /**
     * Both outputs start at zero. The minimum takes value when it is positive, else offset when
     * that is positive. The maximum takes scale when it is nonzero in either sign, else angle. For
     * example, value 0 and offset 5 give a minimum of 5.
     */
    private static void readFontBounds(FontDictionary fontDictionary, double[] fontMin, double[] fontMax) {
        fontMin[0] = 0.0;
        fontMax[0] = 0.0;

        if (fontDictionary.getGlyphsLoader().getValue() > 0) {
            fontMin[0] = fontDictionary.getGlyphsLoader().getValue();
        } else if (fontDictionary.getGlyphsLoader().getOffset() > 0) {
            fontMin[0] = fontDictionary.getGlyphsLoader().getOffset();
        }

        if (Math.abs(fontDictionary.getGlyphsLoader().getScale()) > 0) {
            fontMax[0] = fontDictionary.getGlyphsLoader().getScale();
        } else if (Math.abs(fontDictionary.getGlyphsLoader().getAngle()) > 0) {
            fontMax[0] = fontDictionary.getGlyphsLoader().getAngle();
        }
    }

    /**
     * Returns the looked-up glyph for the first code whose name equals .notdef. Returns null when
     * no code has that name or when the lookup finds nothing.
     */
    private static Glyph findSpaceGlyph(FontBounds fontBounds, FontProgram openType,
                                        TrueTypeFontProgram ttfont) {
        Iterator iterator = fontBounds.getCodes().iterator();
        while (iterator.hasNext()) {
            int glyphIndex = ((Integer) iterator.next()).intValue();
            String glyphName = fontBounds.getName(glyphIndex);
            GlyphId glyphId = new GlyphName(glyphName);

            if (glyphId.equals(GlyphName.getNotdef()))
                return lookupGlyph(glyphId, openType, ttfont);
        }

        return null;
    }

    /**
     * Returns null when the loader has no glyph for the id. A glyph whose four bounds are all
     * approximately zero gets the TrueType loader's stack matrix set on it directly before it is
     * returned.
     */
    private static Glyph lookupGlyph(GlyphId glyphId, FontProgram openType,
                                     TrueTypeFontProgram ttfont) {
        Glyph glyph = openType.getGlyphLoader().getGlyph(glyphId);
        if (glyph == null)
            return null;

        if (DoubleParser.approxEquals(glyph.getBounds().getXMin(), 0.0) &&
                DoubleParser.approxEquals(glyph.getBounds().getYMin(), 0.0) &&
                DoubleParser.approxEquals(glyph.getBounds().getXMax(), 0.0) &&
                DoubleParser.approxEquals(glyph.getBounds().getYMax(), 0.0))
            FontCreator.setMatrix(glyph, ttfont.getGlyphsLoader().getStack());

        return glyph;
    }
}
