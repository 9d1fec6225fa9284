/*
 * Models TeX glue as a natural width with stretch and shrink parts, each part a GlueValue holding
 * a width and an order. signed, add, scale and scaleChecked build new glues, while normalize
 * changes the parts in place. The empty constant has no parts: writeTo tolerates that, but the
 * other methods read the parts directly and need both present.
 */
package com.belvovio.signature.internal.c.a.pd.internal.tex2;

class TexGlue {

    static final TexGlue empty = new TexGlue();
    static final TexGlue zero = new TexGlue(0, 0, 0, 0, 0);
    static final TexGlue fil = new TexGlue(0, 0x10000, 1, 0, 0);
    static final TexGlue fil2 = new TexGlue(0, 0x10000, 2, 0, 0);
    static final TexGlue filFil = new TexGlue(0, 0x10000, 1, 0x10000, 1);
    /**
     * ~0xFFFF equals -0x10000, so this is fil with its stretch amount negated.
     */
    static final TexGlue negativeFil = new TexGlue(0, ~0xFFFF, 1, 0, 0);
    int width;
    final GlueValue stretch;
    final GlueValue shrink;

    private TexGlue() {
        this.shrink = null;
        this.stretch = null;
    }

    TexGlue(int width, int stretchWidth, int stretchOrder, int shrinkWidth, int shrinkOrder) {
        this(width, new GlueValue(stretchWidth, stretchOrder), new GlueValue(shrinkWidth, shrinkOrder));
    }

    private TexGlue(int width, GlueValue stretch, GlueValue shrink) {
        this.width = width;
        this.stretch = stretch;
        this.shrink = shrink;
    }

    ContentWriter writeTo(ContentWriter writer) {
        return writeTo(writer, null);
    }

    /**
     * Prints the width, then the suffix if one is given, then " plus " and " minus " clauses only
     * for non-zero parts, passing the same suffix to each part. With suffix "pt", zero glue prints
     * just its width followed by "pt".
     */
    ContentWriter writeTo(ContentWriter writer, String suffix) {
        writer.writeDimension(this.width);
        if (suffix != null) {
            writer.write(suffix);
        }

        if (this.stretch != null && this.stretch.width != 0) {
            writer.write(" plus ");
            this.stretch.printWithSuffix(writer, suffix);
        }

        if (this.shrink != null && this.shrink.width != 0) {
            writer.write(" minus ");
            this.shrink.printWithSuffix(writer, suffix);
        }

        return writer;
    }

    void clear() {
    }

    /**
     * A part whose width is zero gets order 0, so a stretch of 0 at order 2 becomes a plain 0
     * stretch.
     */
    void normalize() {
        if (this.stretch.width == 0) {
            this.stretch.order = 0;
        }

        if (this.shrink.width == 0) {
            this.shrink.order = 0;
        }
    }

    TexGlue negate() {
        return signed(true);
    }

    /**
     * true negates the width and both part widths while keeping the orders, so fil becomes width 0
     * with stretch -0x10000 at order 1.
     */
    TexGlue signed(boolean sign) {
        int s = sign ? -1 : 1;
        return new TexGlue(
                s * this.width,
                s * this.stretch.width,
                this.stretch.order,
                s * this.shrink.width,
                this.shrink.order
        );
    }

    static TexGlue add(TexGlue a, TexGlue b) {
        return new TexGlue(a.width + b.width,
                GlueValue.addGlue(a.stretch, b.stretch),
                GlueValue.addGlue(a.shrink, b.shrink));
    }

    /**
     * All three steps share one overflow array, so any of them can record an overflow for the
     * caller.
     */
    static TexGlue scale(TexGlue a, int factor, boolean[] overflow) {
        return new TexGlue(
                MathUtils.scaleAndOffset(a.width, factor, 0, overflow),
                GlueValue.multiplyGlue(a.stretch, factor, overflow),
                GlueValue.multiplyGlue(a.shrink, factor, overflow));
    }

    static TexGlue scaleChecked(TexGlue a, int divisor, boolean[] overflow) {
        int initial = 0;
        int[] rem = {0};
        TexGlue result = new TexGlue(MathUtils.divideWithRemainder(a.width, divisor, overflow, rem),
                GlueValue.multiplyGlueChecked(a.stretch, divisor),
                GlueValue.multiplyGlueChecked(a.shrink, divisor));
        int remainder = rem[0];
        return result;
    }
}
