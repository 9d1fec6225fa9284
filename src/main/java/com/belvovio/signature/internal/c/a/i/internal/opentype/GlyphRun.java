package com.belvovio.signature.internal.c.a.i.internal.opentype;

public class GlyphRun {

    // The owner of the glyph run.
    private ShapeGroup owner;
    // The transformation matrix to apply to the glyph points.
    private AffineMatrix3 transform;

    int getPointCount() {
        return pointCount;
    }

    /**
     * The number of points in the outline.
     */
    int pointCount;
    private short[] codes;

    /**
     * Initializes a new instance of the GlyphRun type.
     *
     * @param owner       The owner of the glyph run.
     * @param transform   The transformation matrix to apply to the glyph points.
     * @param pointCount  The number of points in the outline.
     * @param code1       First code of the glyph that belongs to this outline.
     * @param code2       Second code of the glyph that belongs to this outline.
     */
    GlyphRun(ShapeGroup owner, AffineMatrix3 transform, int pointCount, short code1, short code2) {
        this.owner = owner;
        this.transform = transform;
        this.pointCount = pointCount;
        // codes stays null when both codes are 0. A non-zero code2 stores both codes, even when
        // code1 is 0.
        if (code2 != 0) {
            this.codes = new short[2];
            this.codes[0] = code1;
            this.codes[1] = code2;
        } else if (code1 != 0) {
            this.codes = new short[1];
            this.codes[0] = code1;
        }
    }

    public ShapeGroup getOwner() {
        return owner;
    }

    public AffineMatrix3 getTransform() {
        return transform;
    }

    /**
     * Returns 0 when no code is stored, so a stored 0 and a missing code read the same.
     */
    short getCode1() {
        return this.codes != null && this.codes.length != 0 ? this.codes[0] : 0;
    }

    /**
     * Returns 0 unless two codes were stored.
     */
    short getCode2() {
        return this.codes != null && this.codes.length >= 2 ? this.codes[1] : 0;
    }
}
