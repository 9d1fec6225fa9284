/*
 * Scales the blue channel of a Color2 by the stored double and writes that factor as a blueMod
 * attribute, while alpha, red and green pass through unchanged.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.Color2;
import com.belvovio.signature.internal.document.layout.internal.MathUtils;

final class BlueModifier extends DoubleValueProperty {
    @Override
    public final Color2 transform(Color2 b) {
        // For example, blue 200 with value 0.5 gives 100 after rounding by MathUtils.roundToInt.
        return new Color2(b.getAlpha(), b.getRed(), b.getGreen(), MathUtils.roundToInt(b.getBlue() * getValue()));
    }

    @Override
    public final int getDepth() {
        return 4;
    }

    @Override
    protected final DoubleValueProperty createCopy() {
        return new BlueModifier();
    }

    @Override
    public final void setAttribute(String name, WordprocessingXmlWriter xwu) {
        writeDoubleAttribute("blueMod", name, getValue(), xwu);
    }
}
