/*
 * Colour transform that builds a Measure from the colour and scales its amount by this property's
 * double value. It rebuilds the colour from the result with the original alpha and is written as
 * the "lumMod" attribute.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.Color2;
import com.belvovio.signature.internal.document.layout.internal.Measure;

final class LuminanceModulation extends DoubleValueProperty {

    public final Color2 transform(Color2 color) {
        Measure measure;
        measure = new Measure(color);
        // A value of 0.5 halves the amount, and 1 leaves it unchanged.
        measure.setAmount(measure.getAmount() * getValue());
        return new Color2(color.getAlpha(), measure.getResult());
    }

    public final int getDepth() {
        return 18;
    }

    protected final DoubleValueProperty createCopy() {
        return new LuminanceModulation();
    }

    public final void setAttribute(String prefix, WordprocessingXmlWriter writer) {
        writeDoubleAttribute("lumMod", prefix, getValue(), writer);
    }
}
