/*
 * Pairs a glue amount with an infinity order, where order 0 is finite and higher orders print as
 * fil with extra l's. addGlue keeps only the highest order present, and the multiply helpers scale
 * the width while leaving the order unchanged.
 */
package com.belvovio.signature.internal.c.a.pd.internal.tex2;

class GlueValue {

    int width;

    int order;

    GlueValue(int width, int order) {
        this.width = width;
        this.order = order;
    }

    GlueValue(GlueValue value) {
        this.width = value.width;
        this.order = value.order;
    }

    void print(ContentWriter writer) {
        this.printWithSuffix(writer, null);
    }

    /**
     * Order 0 prints the width plus the optional suffix. Order n prints fil plus n-1 extra l's and
     * drops the suffix; for example, order 3 prints the width and then filll.
     */
    void printWithSuffix(ContentWriter writer, String suffix) {
        writer.print(this.width);
        int order = this.order;
        if (order == 0) {
            if (suffix != null) {
                writer.append(suffix);
            }
        }
        else {
            writer.append("fil");
            for (; order > 1; order--) {
                writer.printSymbol('l');
            }
        }
    }

    /**
     * A zero first width gives up its order. For example, (5,1)+(3,1) gives (8,1), (5,0)+(3,2)
     * gives (3,2), (5,2)+(3,1) stays (5,2), and (0,2)+(3,0) gives (3,0).
     */
    static GlueValue addGlue(GlueValue first, GlueValue second) {
        int order = first.order;
        if (first.width == 0)
            order = 0;
        if (order == second.order)
            return new GlueValue(first.width + second.width, order);
        else if ((order < second.order) && (second.width != 0))
            return new GlueValue(second.width, second.order);
        else
            return new GlueValue(first.width, order);
    }

    static GlueValue multiplyGlue(GlueValue glue, int factor, boolean[] overflow) {
        return new GlueValue(MathUtils.scaleAndOffset(glue.width, factor, 0, overflow), glue.order);
    }

    /**
     * Only the divided glue is returned; neither the overflow flag nor the remainder reaches the
     * caller.
     */
    static GlueValue multiplyGlueChecked(GlueValue glue, int factor) {
        int value = 0;
        int remainder = 0;
        boolean[] overflow = new boolean[] {false};
        int[] remainderOut = new int[] {0};
        GlueValue result = new GlueValue(MathUtils.divideWithRemainder(glue.width, factor, overflow, remainderOut), glue.order);
        boolean overflowed = overflow[0];
        int remainderValue = remainderOut[0];
        return result;
    }
}
