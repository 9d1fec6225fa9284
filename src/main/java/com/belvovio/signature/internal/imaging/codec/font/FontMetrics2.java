/*
 * A mutable set of font metric values: glyph pair entries, descriptive strings, arrays for widths,
 * bounds, matrix and offsets, a scale, counts and dimensions. Setters store references and getters
 * return them directly, so the arrays and the pairs object are shared with callers, not copied.
 * Only pairs, widths, bounds, scale, count and depth have getters; the other fields can only be
 * written here.
 */
package com.belvovio.signature.internal.imaging.codec.font;

public class FontMetrics2 {
    /**
     * Starts as an empty GlyphEntries, so getPairs returns non-null unless setPairs is passed
     * null.
     */
    private GlyphEntries pairs = new GlyphEntries();
    private String fontFamily;
    private String version;
    private String notice;
    /**
     * The array fields start as null, so getWidths and getBounds return null until their setters
     * run.
     */
    private Double[] widths;
    private Double[] bounds;
    private Double[] matrix;
    private Double[] offsets;
    /**
     * The numeric fields default to zero and enabled to false until they are set.
     */
    private double scale;
    private int count;
    private int limit;
    private String label;
    private String comment;
    private String source;
    private String target;
    private boolean enabled;
    private int width;
    private int height;
    private int depth;
    private String note;

    public final GlyphEntries getPairs() {
        return pairs;
    }

    public final void setPairs(GlyphEntries value) {
        pairs = value;
    }

    public final void setFontFamily(String value) {
        fontFamily = value;
    }

    public final void setVersion(String value) {
        version = value;
    }

    public final void setNotice(String value) {
        notice = value;
    }

    /**
     * Returns the stored array itself, so writing into it changes this object's widths.
     */
    public final Double[] getWidths() {
        return widths;
    }

    public final void setWidths(Double[] value) {
        widths = value;
    }

    public final Double[] getBounds() {
        return bounds;
    }

    public final void setBounds(Double[] value) {
        bounds = value;
    }

    public final void setMatrix(Double[] value) {
        matrix = value;
    }

    public final void setOffsets(Double[] value) {
        offsets = value;
    }

    public final double getScale() {
        return scale;
    }

    public final void setScale(double value) {
        scale = value;
    }

    public final int getCount() {
        return count;
    }

    public final void setCount(int value) {
        count = value;
    }

    public final void setLimit(int value) {
        limit = value;
    }

    public final void setLabel(String value) {
        label = value;
    }

    public final void setComment(String value) {
        comment = value;
    }

    public final void setSource(String value) {
        source = value;
    }

    public final void setTarget(String value) {
        target = value;
    }

    public final void setEnabled(boolean value) {
        enabled = value;
    }

    public final void setWidth(int value) {
        width = value;
    }

    public final void setHeight(int value) {
        height = value;
    }

    public final int getDepth() {
        return depth;
    }

    public final void setDepth(int value) {
        depth = value;
    }

    public final void setNote(String value) {
        note = value;
    }
}
