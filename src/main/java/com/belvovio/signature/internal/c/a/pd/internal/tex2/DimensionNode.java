/*
 * Holds one fixed-point dimension and writes it as a decimal number, wrapped in braces when group
 * is true.
 */
package com.belvovio.signature.internal.c.a.pd.internal.tex2;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.FloatUtil;

class DimensionNode extends ContentOperator {
    private final int dimension;

    DimensionNode(int h) {
        dimension = h;
    }

    int getDimension() {
        return dimension;
    }

    @Override
    void write(ContentWriter writer, boolean group) {
        StringBuilder sb = new StringBuilder();
        if (group)
            sb.append('{');
        // Dimensions are stored as 16.16 fixed-point values.
        sb.append(FloatUtil.format(dimension / 65536f));
        if (group)
            sb.append('}');
        // Commas are replaced with dots so the output uses a dot even where the number was
        // formatted with a decimal comma. For example, 98304 divides to 1.5.
        writer.write(sb.toString().replace(',', '.'));
    }
}
