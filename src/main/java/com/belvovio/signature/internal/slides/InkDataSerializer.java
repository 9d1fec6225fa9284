/*
 * Copies a UniformValue to and from a FlagAndValue node, keeping the uniform flag and writing the
 * number as invariant-culture text, so read parses exactly what write formatted.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.internal.calendars.CultureInfo2;
import com.belvovio.signature.internal.c.a.s.internal.markup2.UniformValue;
import com.belvovio.signature.internal.c.a.s.ms.System.DoubleUtils;

class InkDataSerializer {
    public static void write(Ink e, FlagAndValue node, UniformValue value) {
        // A null value leaves the node unchanged.
        if (value == null) {
            return;
        }
        node.setFlag(value.isUniform());
        node.setValue(DoubleUtils.format(value.getValue(), CultureInfo2.getInvariantCulture()));
    }

    public static void read(FlagAndValue node, UniformValue value) {
        value.setUniform(node.getFlag());
        value.setValue(DoubleUtils.parse(node.getValue(), CultureInfo2.getInvariantCulture()));
    }
}
