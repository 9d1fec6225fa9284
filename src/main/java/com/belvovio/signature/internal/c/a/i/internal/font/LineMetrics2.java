/*
 * Stores the metrics of a line of glyphs: extents, advance, a point array, a size, flags and a
 * scale. Values are set only through constructors and read through getters. There are three
 * constructors: a copy that shares the point array, a scaled copy that multiplies lengths and
 * clones the array, and a full constructor that takes every value. Both copy constructors do not
 * copy offset and limit; they recompute offset as the negated advance and limit as the height.
 */
package com.belvovio.signature.internal.c.a.i.internal.font;

public class LineMetrics2 {
    private float ascent;
    private float descent;
    private float bearing;
    private float height;
    private float offset;
    private float limit;
    private float advance;
    private int glyphCount;
    private float[] points;
    private float size;
    private int flags;
    private float scale;
    private float spacing;

    public LineMetrics2() {
    }

    public LineMetrics2(LineMetrics2 lineMetrics) {
        this.advance = lineMetrics.advance;
        this.glyphCount = lineMetrics.glyphCount;
        // The copy holds the same array object as the source, so a change to one element shows in
        // both.
        this.points = lineMetrics.getPoints();
        this.ascent = lineMetrics.ascent;
        this.descent = lineMetrics.descent;
        this.size = lineMetrics.size;
        this.flags = lineMetrics.flags;
        this.scale = lineMetrics.scale;
        this.spacing = lineMetrics.spacing;
        this.bearing = lineMetrics.bearing;
        this.height = lineMetrics.height;
        // Example: an advance of 12 gives an offset of -12, whatever offset the source had.
        this.offset = -this.advance;
        this.limit = this.height;
    }

    public LineMetrics2(LineMetrics2 lineMetrics, float scale) {
        this.advance = lineMetrics.advance * scale;
        this.glyphCount = lineMetrics.glyphCount;
        // The array is cloned first so that scaling leaves the source's values unchanged.
        // getPoints must not be null, or clone() throws.
        this.points = lineMetrics.getPoints().clone();
        for (int i = 0; i < this.points.length; i++) {
            this.points[i] = this.points[i] * scale;
        }
        this.ascent = lineMetrics.ascent * scale;
        this.descent = lineMetrics.descent * scale;
        // Size and flags are not scaled, but the scale field is multiplied, so repeated scaling
        // accumulates. Example: a metric with scale 1 scaled by 2 and then by 3 ends with scale 6.
        this.size = lineMetrics.size;
        this.flags = lineMetrics.flags;
        this.scale = lineMetrics.scale * scale;
        this.spacing = lineMetrics.spacing * scale;
        this.bearing = lineMetrics.bearing * scale;
        this.height = lineMetrics.height * scale;
        // Example: an advance of 10 scaled by 1.5 becomes 15, so the offset is -15 and the limit
        // equals the scaled height.
        this.offset = -this.advance;
        this.limit = this.height;
    }

    /**
     * The points array passed in is kept as is, not copied, and offset and limit are taken exactly
     * as given.
     */
    public LineMetrics2(float advance, int glyphCount, float[] points, float ascent, float descent, float size, int flags, float scale, float spacing, float bearing, float height, float offset, float limit) {
        this.advance = advance;
        this.glyphCount = glyphCount;
        this.points = points;
        this.ascent = ascent;
        this.descent = descent;
        this.size = size;
        this.flags = flags;
        this.scale = scale;
        this.spacing = spacing;
        this.bearing = bearing;
        this.height = height;
        this.offset = offset;
        this.limit = limit;
    }

    public float getAdvance() {
        return this.advance;
    }

    public int getGlyphCount() {
        return this.glyphCount;
    }

    /**
     * Returns the internal array itself, so callers that change it change this object.
     */
    public float[] getPoints() {
        return this.points;
    }

    public float getAscent() {
        return this.ascent;
    }

    public float getDescent() {
        return this.descent;
    }

    public float getBearing() {
        return this.bearing;
    }

    public float getHeight() {
        return this.height;
    }

    public float getOffset() {
        return this.offset;
    }

    public float getLimit() {
        return this.limit;
    }

    public float getSize() {
        return this.size;
    }

    public int getFlags() {
        return this.flags;
    }

    public float getScale() {
        return this.scale;
    }

    public float getSpacing() {
        return this.spacing;
    }
}
