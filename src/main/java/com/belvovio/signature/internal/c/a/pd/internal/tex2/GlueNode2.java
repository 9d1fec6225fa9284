/*
 * Base for box nodes that carry a shift and glue-setting values, plus stretch and shrink tallies
 * created for each instance. write adds the glue setting, the shift and a display marker to the
 * base box output. copy2 builds an UnsetNode with the same children and dimensions, and create
 * returns an HBox.
 */
package com.belvovio.signature.internal.c.a.pd.internal.tex2;

import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.FloatUtil;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.MathHelper;

abstract class GlueNode2 extends BoxNode {
    int shift;
    float glueSet;
    int glueOrder;
    int glueSign;
    final StretchTally stretch;
    final StretchTally shrink;

    GlueNode2(int type) {
        super(type);
        stretch = new StretchTally();
        shrink = new StretchTally();
    }

    @Override
    void write(ContentWriter writer) {
        super.write(writer);

        // The glue part is printed only when glueSet is nonzero and glueOrder is not 0. When
        // glueOrder is 2, "- " is added first.
        if (!FloatUtil.equal(glueSet, 0.0F) && glueOrder != 0) {
            writer.print(", glue set ");
            if (glueOrder == 2)
                writer.print("- ");
            // Magnitudes above 20000 print '>' or "< -" and then the clamped value. Example:
            // glueSet 3e4 prints ">" followed by 20000. Smaller values are scaled by 65536 and
            // converted to fixed point.
            if (MathHelper.abs(glueSet) > 2e+4f)
                if (glueSet > 0.0)
                    writer.printChar('>');
                else writer.print("< -");

            // 1310720000 is 20000 in 16.16 fixed point
            new GlueValue(Math.abs(glueSet) > 2e+4f ? 1310720000 : TypeConverter.toFixedPoint(glueSet * (1 << 16), 13), glueSign).print(writer);
        }

        if (shift != 0)
            writer.print(", shifted ").printInt(shift);

        if (getKind() == 0 && getMode() == BoxMode.DList)
            writer.print(", display");
    }

    UnsetNode copy2() {
        UnsetNode copy = new UnsetNode();
        // The children come from ensureChildren and are passed to the copy as they are; the
        // dimensions are copied as plain ints.
        copy.setChildren(ensureChildren());
        copy.height = height;
        copy.width = width;
        copy.depth = depth;

        return copy;
    }

    static GlueNode2 create() {
        return new HBox();
    }
}
