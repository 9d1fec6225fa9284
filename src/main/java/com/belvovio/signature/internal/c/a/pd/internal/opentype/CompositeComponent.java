/*
 * Holds one part of a composite glyph: the component glyph, its transform, an index, and up to two
 * short arguments.
 */
package com.belvovio.signature.internal.c.a.pd.internal.opentype;

public class CompositeComponent {

    private GraphicsElement glyph;

    public GraphicsElement getGlyph() {
        return this.glyph;
    }

    private AffineMatrix2 transform;

    public AffineMatrix2 getTransform() {
        return this.transform;
    }

    int index;

    int getIndex() {
        return this.index;
    }

    /**
     * Sized to the last non-zero argument: both zero leaves it null, a zero second argument stores
     * one entry, and otherwise it stores two.
     */
    private short[] shorts;

    CompositeComponent(GraphicsElement glyph, AffineMatrix2 transform, int index, short firstArg, short secondArg) {
        this.glyph = glyph;

        this.transform = transform;
        this.index = index;
        if (secondArg != 0) {
            this.shorts = new short[2];
            this.shorts[0] = firstArg;
            this.shorts[1] = secondArg;
        } else if (firstArg != 0) {
            this.shorts = new short[1];
            this.shorts[0] = firstArg;
        }
    }

    /**
     * Absent arguments read as zero, so storing only non-zero values loses nothing; for example,
     * arguments 3 and 0 store {3}, and getSecondArg returns 0.
     */
    short getFirstArg() {
        if ((this.shorts == null) || (this.shorts.length == 0)) {
            return 0;
        }
        return this.shorts[0];
    }

    short getSecondArg() {
        if ((this.shorts == null) || (this.shorts.length < 2)) {
            return 0;
        }
        return this.shorts[1];
    }
}
