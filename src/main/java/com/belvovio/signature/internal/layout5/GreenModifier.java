/*
 * Colour modifier that multiplies the third channel of a Color2 by the property value, clamps the
 * product with MathUtils.clamp, passes the other channels through, and writes the value as a
 * greenMod attribute.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.Color2;
import com.belvovio.signature.internal.document.layout.internal.MathUtils;

final class GreenModifier
    extends DoubleValueProperty {

    public GreenModifier() {
    }

    @Override
    public final Color2 transform(Color2 color) {
        return new Color2(color.getFirst(), color.getSecond(), MathUtils
            .clamp(color.getThird() * getValue()), color.getFourth());
    }

    @Override
    public final int getDepth() {
        return 10;
    }

    @Override
    protected final DoubleValueProperty createCopy() {
        return new GreenModifier();
    }

    @Override
    public final void setAttribute(String namespacePrefix, WordprocessingXmlWriter writer) {
        writeDoubleAttribute("greenMod", namespacePrefix, getValue(), writer);
    }
}
