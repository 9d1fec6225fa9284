package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.Color2;
import com.belvovio.signature.internal.document.layout.internal.Measure;
import com.belvovio.signature.internal.document.layout.internal.StringUtil;

// * Phase shift.
final class PhaseShiftFunction extends AbstractKeyedValue {
    // * Transforms the color.
    // 
    // * @param initial Initial color.
    // * @return Color with the hue shifted by a half turn.
    @Override
    public final Color2 transform(Color2 initial) {
        Measure newMeasure = new Measure(initial);
        // Hue runs 0..1 here, and a half turn is added with wrap-around. For example, 0.7 becomes
        // 1.2 and then 0.2. A hue of 0.5 gives exactly 1.0, which is not wrapped.
        double h = newMeasure.getHue() + 0.5;
        if (h > 1.0) {
            h -= 1.0;
        }
        newMeasure.setHue(h);
        return newMeasure.toColor();
    }

    // * Returns comp.
    // 
    // * @return New comp function.
    @Override
    public final ContentNavigator getNext() {
        // Returns a fresh instance, since the function carries no state.
        return new PhaseShiftFunction();
    }

    // * Sets itself as attribute.
    // 
    // * @param ns Namespace of element.
    // * @param canvas Canvas to write to.
    @Override
    public final void setAttribute(String ns, WordprocessingXmlWriter canvas) {
        // Written as an empty element named comp in the given namespace prefix.
        canvas.writeEmptyElement(StringUtil.format("{0}:comp", ns));
    }

    // * @return Depth of this function.
    @Override
    public final int getDepth() {
        return 6;
    }
}
