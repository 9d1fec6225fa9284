/*
 * Handles glow effects during serialization without writing glow data. writeGlowBase has an empty
 * body. The other two writers return on null input; otherwise they log a warning to the document
 * reached through the animated shape's context.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.ppt.records.PresetContainer;

class GlowSerializer {
    static void writeGlowBase(IGlow glow,
                              PresetContainer glowContainer,
                              FillSource fillSource) {
    }

    static void writeGlow(IGlow glow,
                          AnimatedShapeBase animatedShape) {
        // A null glow is ignored silently; only a present glow produces the warning.
        if (glow == null) {
            return;
        }
        animatedShape.getContext().getDocument().getWarningLog().log("Serialization of the Glow effect is not imlemented yet.", 3);
    }

    static void writeGlowEffectiveData(IGlowEffectiveData effectiveData,
                                       AnimatedShapeBase animatedShape) {
        if (effectiveData == null) {
            return;
        }
        animatedShape.getContext().getDocument().getWarningLog().log("Serialization of the Glow effect is not imlemented yet.", 3);
    }
}
