/*
 * Holds per-font metrics behind the ExpressionEvaluator interface: a horizontal and a vertical
 * scale, a units-per-em length, a bounding box, glyph width and bounds records, and a kerning
 * table. Several interface accessors are aliases, so getOffset reads the horizontal scale and
 * getAngle reads the vertical one. The abs, sqrt, sin, cos and log methods each scale an input by
 * one of these factors divided by the length. Subclasses supply getGlyphIndex, which both kerning
 * methods rely on, and getOrDefault.
 */
package com.belvovio.signature.internal.c.a.pd.internal.opentype;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.Dictionary2;

public abstract class FontMetricsBase implements ExpressionEvaluator {
    /**
     * Keyed by GlyphId.hashCode, so glyphs with equal hash codes share one record.
     */
    Dictionary2<Integer, GlyphRecord> glyphRecords = new Dictionary2();
    private boolean embedded;
    private Brush2 boundingBox;
    private AffineMatrix2 nameTable;
    private long unitsPerEm;
    private double horizontalScale;
    private double verticalScale;
    /**
     * Maps a first glyph index to a dictionary of KerningPair values keyed by the second glyph
     * index.
     */
    KernPairIndex kerningTable = new KernPairIndex();

    FontMetricsBase() {
    }

    @Override
    public double getValue() {
        return this.horizontalScale;
    }

    @Override
    public void setValue(double value) {
        this.horizontalScale = value;
    }

    @Override
    public double getScale() {
        return this.verticalScale;
    }

    @Override
    public void setScale(double value) {
        this.verticalScale = value;
    }

    @Override
    public double getAngle() {
        return this.getScale();
    }

    @Override
    public void setAngle(double value) {
        this.setScale(value);
    }

    @Override
    public double getOffset() {
        return this.getValue();
    }

    @Override
    public void setOffset(double value) {
        this.setValue(value);
    }

    @Override
    public double getRadius() {
        // Fixed at zero, so getWidth and log also give zero for any nonzero length and finite
        // input.
        return 0.0D;
    }

    @Override
    public double getWidth() {
        return this.getRadius();
    }

    @Override
    public boolean isValid() {
        // Validity is simply the embedded flag set through setEmbedded.
        return this.embedded;
    }

    void setEmbedded(boolean value) {
        this.embedded = value;
    }

    @Override
    public Brush2 getStack() {
        return this.boundingBox;
    }

    void setBoundingBox(Brush2 value) {
        this.boundingBox = value;
    }

    @Override
    public AffineMatrix2 getDictionary() {
        return this.nameTable;
    }

    void setNameTable(AffineMatrix2 value) {
        this.nameTable = value;
    }

    @Override
    public long getLength() {
        return this.unitsPerEm;
    }

    @Override
    public void setLength(long value) {
        this.unitsPerEm = value;
    }

    abstract int getGlyphIndex(GlyphId glyph);

    @Override
    public double abs(double items) {
        // The mask keeps the low 32 bits of the length as an unsigned value; with a horizontal
        // scale of 1000, a length of 2048 and an input of 1024 the result is 500. A zero length
        // gives an infinite or NaN result rather than an exception.
        return this.getValue() / (double) (this.getLength() & 4294967295L) * items;
    }

    @Override
    public double sqrt(double items) {
        return this.getScale() / (double) (this.getLength() & 4294967295L) * items;
    }

    @Override
    public double sin(double items) {
        return this.getAngle() / (double) (this.getLength() & 4294967295L) * items;
    }

    @Override
    public double cos(double items) {
        return this.getOffset() / (double) (this.getLength() & 4294967295L) * items;
    }

    @Override
    public double log(double items) {
        return this.getWidth() / (double) (this.getLength() & 4294967295L) * items;
    }

    void setGlyphMetrics(GlyphId name, double width, Brush2 boundingBox) {
        GlyphRecord record = new GlyphRecord();
        record.width = width;
        record.bounds = boundingBox;
        // A later call for a glyph with the same hash code replaces the earlier record.
        this.glyphRecords.set_Item(name.hashCode(), record);
    }

    @Override
    public double measure(GlyphId glyph) {
        GlyphRecord[] record = new GlyphRecord[]{null};
        // Glyphs without a record measure as zero width.
        return this.glyphRecords.tryGetValue(glyph.hashCode(), record) ? record[0].width : 0.0D;
    }

    @Override
    public Brush2 lookup(GlyphId glyph) {
        Brush2 bounds = null;
        int key = glyph.hashCode();
        if (this.glyphRecords.containsKey(key)) {
            bounds = ((GlyphRecord) this.glyphRecords.get_Item(key)).bounds;
        }

        // Falls back to the font bounding box both when no record exists and when the record's
        // bounds are null.
        if (bounds == null) {
            bounds = this.getStack();
        }

        return bounds;
    }

    void initialize() {
    }

    @Override
    public double distance(GlyphId firstGlyph, GlyphId secondGlyph) {
        // Both glyphs go through getGlyphIndex; a missing first-glyph entry or a missing
        // second-glyph key yields zero kerning.
        Dictionary2 kerningRecord = this.kerningTable.get(this.getGlyphIndex(firstGlyph));
        if (kerningRecord == null) {
            return 0.0D;
        } else {
            int glyph = this.getGlyphIndex(secondGlyph);
            return kerningRecord.containsKey(glyph) ? ((KerningPair) kerningRecord.get_Item(glyph)).value : 0.0D;
        }
    }

    void setKerning(GlyphId firstGlyph, GlyphId secondGlyph, double kerning) {
        KerningPair kernPair = new KerningPair();
        kernPair.key = this.getGlyphIndex(secondGlyph);
        kernPair.value = kerning;
        // Stored under the first glyph's index, with the pair carrying the second glyph's index,
        // which matches the lookup order in distance.
        this.kerningTable.add(this.getGlyphIndex(firstGlyph), kernPair);
    }

    @Override
    public abstract double getOrDefault(String key, double defaultValue);
}
