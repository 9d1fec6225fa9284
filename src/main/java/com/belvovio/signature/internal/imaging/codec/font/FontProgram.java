/*
 * Gathers what is known about one font program: raw bytes, name, descriptive info, glyph name
 * list, character range, matrix, bounding box, encoding title, x-height, metrics and header
 * container. The field initializers create every nested object, so the getters for those objects
 * return non-null on a fresh instance. Callers fill those objects through the returned references,
 * since this class has no setters for them.
 */
package com.belvovio.signature.internal.imaging.codec.font;

/**
 * Represents a font program.
 */
public class FontProgram {
    private GlyphNameList glyphNames = new GlyphNameList();
    private FontInfo fontInfo = new FontInfo();
    private String fontName;

    @Deprecated
    private GlyphNameMap standardGlyphs = new GlyphNameMap();
    private int firstChar;
    private int lastChar;
    private FontMatrix fontMatrix = new FontMatrix();
    private BoundingBox fontBBox = new BoundingBox();
    private int charCount;
    private FontTitle encodingInfo = new FontTitle();
    private double xHeight;
    private FontMetrics2 metrics = new FontMetrics2();
    private FontContainer header = new FontContainer();
    private byte[] data;

    public FontProgram() {
        // Seeds the matrix with six values and the bounding box with four zeros, so both arrays
        // exist before anything else writes them.
        fontMatrix.setBbox(new Double[]{1.0, 0.0, 0.0, 1.0, 0.0, 0.0});
        fontBBox.setBbox(new Double[]{0.0, 0.0, 0.0, 0.0});
    }

    /**
     * Null until setData is called; the array is stored and returned without copying.
     */
    public final byte[] getData() {
        return data;
    }

    public final void setData(byte[] value) {
        data = value;
    }

    public final FontInfo getFontInfo() {
        return fontInfo;
    }

    public final String getFontName() {
        return fontName;
    }

    public final void setFontName(String value) {
        fontName = value;
    }

    public final void setFirstChar(int value) {
        firstChar = value;
    }

    public final void setLastChar(int value) {
        lastChar = value;
    }

    public final FontMatrix getFontMatrix() {
        return fontMatrix;
    }

    public final BoundingBox getFontBBox() {
        return fontBBox;
    }

    public final void setCharCount(int value) {
        charCount = value;
    }

    public final FontTitle getEncodingInfo() {
        return encodingInfo;
    }

    public final void setXHeight(double value) {
        xHeight = value;
    }

    public final FontMetrics2 getMetrics() {
        return metrics;
    }

    public final FontContainer getHeader() {
        return header;
    }
}
