/*
 * Handles inner shadow effects during serialization without writing any output. The attribute
 * writer is empty, and the two other writers, for a non-null effect or non-null effective data,
 * only pass a warning with code 3 to the target's warning callback.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.ppt.records.PresetContainer;

class InnerShadowSerializer {
    static void writeInnerShadowAttributes(IInnerShadow eff, PresetContainer chart, FillSource content) {
        // intentionally writes nothing
    }

    static void writeInnerShadow(IInnerShadow eff, FillTarget target) {
        // A null effect returns without a warning.
        if (eff == null) {
            return;
        }
        target.getContext().getOptions().getWarningCallback().warn("Serialization of the InnerShadow effect is not imlemented yet.", 3);
    }

    static void writeInnerShadowEffectiveData(IInnerShadowEffectiveData eff, FillTarget target) {
        if (eff == null) {
            return;
        }
        target.getContext().getOptions().getWarningCallback().warn("Serialization of the InnerShadow effect is not imlemented yet.", 3);
    }
}
