/*
 * Reads a layout algorithm's parameters into a non-negative scale and horizontal and vertical
 * alignments, starting from defaults that the parameters may override.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.internal.markup2.LayoutDefinition2;
import com.belvovio.signature.internal.c.a.s.internal.markup2.ValueElement10;
import com.belvovio.signature.internal.c.a.s.ms.System.MathUtil;

class ScaleTransform extends AlgorithmParameter {
    private double scale = 0;

    public final double getScale() {
        return scale;
    }

    public ScaleTransform(LayoutDefinition2 algorithm) {
        scale = 0;

        // Both alignments start at 2 and keep that value unless a matching parameter appears.
        setHorizontalAlign(2);
        setVerticalAlign(2);

        // Params are applied in order, so a repeated type keeps its last value; other types are
        // ignored.
        for (ValueElement10 param : algorithm.getParams()) {
            if (param.getType() == 1) {
                // The scale is the absolute value of the parameter
                scale = MathUtil.abs(tryParseDouble(param.getVal(), 0));
            } else if (param.getType() == 21) {
                setHorizontalAlign(parseHorizontalAlign(param.getVal()));
            } else if (param.getType() == 54) {
                setVerticalAlign(parseVerticalAlign(param.getVal()));
            }
        }
    }
}
