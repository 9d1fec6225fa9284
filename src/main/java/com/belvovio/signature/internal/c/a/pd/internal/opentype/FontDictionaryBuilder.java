/*
 * Builds a TrueType font program from an OpenTypeFont2. It creates the font, adds the full-name
 * and family-name records, fills the base fields and the bounding box, and then rebuilds the glyph
 * set. Glyphs come from the base builder's buildGlyph, and a notdef glyph is added ahead of all
 * others: taken from the source when the source has one, synthesized from the metrics otherwise.
 * MetricFont sources skip the name records and the bounding box.
 */
package com.belvovio.signature.internal.c.a.pd.internal.opentype;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.IndexedDictionary;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

import java.util.Iterator;

class FontDictionaryBuilder extends FontBuilder {
    private OpenTypeFont2 font;

    public FontDictionaryBuilder(FontProgram font) {
        super(font);
        // Null when the given program is not an OpenTypeFont2.
        this.font = TypeConverter.as(font, OpenTypeFont2.class);
    }


    @Override
    public TrueTypeFontProgram build() {
        // addGlyphEntries runs last because it clears the new font's character map and refills it
        // with mappings for the glyphs it adds.
        TrueTypeFontProgram newFont = createFont();
        addNameEntries(newFont);
        populateFont(newFont);
        addGlyphEntries(newFont);

        return newFont;
    }


    @Override
    protected void populateFont(TrueTypeFontProgram newFont) {
        super.populateFont(newFont);
        if (!TypeConverter.is(this.font, MetricFont.class)) {
            // The metrics stack rectangle supplies all four bounding-box edges.
            Brush2 rect = this.font.getMetrics().getStack();
            newFont.getContext().getBoundingBox().setLeft(TypeConverter.convertToDouble(rect.getLeft(), 14));
            newFont.getContext().getBoundingBox().setBottom(TypeConverter.convertToDouble(rect.getBottom(), 14));
            newFont.getContext().getBoundingBox().setRight(TypeConverter.convertToDouble(rect.getRight(), 14));
            newFont.getContext().getBoundingBox().setTop(TypeConverter.convertToDouble(rect.getTop(), 14));
        }
    }

    private void addNameEntries(TrueTypeFontProgram newFont) {
        if (TypeConverter.is(this.font, MetricFont.class)) {
            return;
        }
        if (this.font.getFontData() != null && this.font.getFontData().getNames() != null) {
            FontNames fontNames = this.font.getFontData().getNames();
            // Null or empty names are not written, so the name table gets zero, one or two
            // records.
            if (!StringHelper.isNullOrEmpty(fontNames.getFullName()))
                newFont.getContext().getNameTable().addRecord(RecordType.FullName, fontNames.getFullName());
            if (!StringHelper.isNullOrEmpty(fontNames.getFontFamily())) {
                newFont.getContext().getNameTable().addRecord(RecordType.FontFamily, fontNames.getFontFamily());
            }
        }
    }

    private void addGlyphEntries(TrueTypeFontProgram newFont) {
        CharacterMap cmap = TypeConverter.as(this.font.getCharset(), CharacterMap.class);
        GlyphNameTable glyphNames = cmap.getGlyphNames();
        IndexedDictionary indexedDictionary = new IndexedDictionary<>();
        GraphicsElement missingGlyph = findNamedGlyph(glyphNames, newFont);
        // Without a source notdef glyph, one is sized from the metrics: bottom 700 gives width
        // 699, which a metrics length of 500 caps to 500, and a width of 0 becomes 600; top 800
        // gives height 799, and a non-positive top falls back to the length.
        if (missingGlyph == null) {
            int glyphWidth;
            ExpressionEvaluator metrics = this.font.getMetrics();
            Brush2 rect = metrics.getStack();
            if (rect.getBottom() > 0.0D) {
                glyphWidth = TypeConverter.convertToInt(rect.getBottom() - 1.0D, 14);
            } else {
                glyphWidth = TypeConverter.convertToInt(0, 9);
            }
            if (TypeConverter.convertToInt(glyphWidth, 8) > TypeConverter.convertToLong(metrics.getLength(), 10)) {
                glyphWidth = TypeConverter.convertToInt(metrics.getLength(), 10);
            }

            if (TypeConverter.convertToInt(glyphWidth, 8) == 0) {
                glyphWidth = 600;
            }
            int glyphHeight = (rect.getTop() > 0.0D) ? TypeConverter.convertToInt(rect.getTop() - 1.0D, 14) : TypeConverter.convertToInt(metrics.getLength(), 10);

            missingGlyph = TableFactory.createNotdefGlyph(glyphWidth, glyphHeight);
        }
        // Clearing first means only the mappings added below remain, and adding notdef before the
        // loop places it ahead of every other glyph.
        newFont.getContext().getCharacterMap().clear();
        newFont.addGlyph(missingGlyph);
        // Seeding notdef's name makes the loop skip it, and recording each added name skips later
        // keys with the same name; names whose glyph cannot be built are not recorded, so a later
        // key may try them again.
        indexedDictionary.addItem(GlyphName.getNotdef().getName(), GlyphName.getNotdef().getName());
        for (Iterator<Integer> iterator = glyphNames.getKeys().iterator(); iterator.hasNext(); ) {
            int i = ((Integer) iterator.next()).intValue();
            String glyphName = glyphNames.getGlyphName(i);
            if (indexedDictionary.containsKey(glyphName)) {
                continue;
            }
            GlyphName key = new GlyphName(glyphName);
            GraphicsElement newGlyph = buildGlyph(key, newFont);
            if (newGlyph == null) {
                continue;
            }
            int index = newFont.addGlyph(newGlyph);
            long code = cmap.getCodeByName(key);
            // The charset code is narrowed to a char before it is widened again, so only its low
            // 16 bits reach the mapping from glyph index to code.
            newFont.getGlyphSource().addMapping(TypeConverter.convertToLong(index, 8), TypeConverter.convertToLong(Character.valueOf(TypeConverter.convertToChar(code, 10)), 4));

            indexedDictionary.addItem(glyphName, glyphName);
        }
    }

    /**
     * Builds the glyph for the first table entry named notdef, or returns null when no entry has
     * that name; a null from buildGlyph also leads the caller to synthesize one.
     */
    private GraphicsElement findNamedGlyph(GlyphNameTable forGlyphTable, TrueTypeFontProgram forFont) {
        for (Iterator<Integer> iterator = forGlyphTable.getKeys().iterator(); iterator.hasNext(); ) {
            int i = ((Integer) iterator.next()).intValue();
            String name = forGlyphTable.getGlyphName(i);
            GlyphId glyphName = new GlyphName(name);
            if (glyphName.equals(GlyphName.getNotdef())) {
                return buildGlyph(glyphName, forFont);
            }
        }


        return null;
    }
}
