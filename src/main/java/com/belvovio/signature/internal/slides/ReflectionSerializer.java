/*
 * Entry points for writing reflection effects. writeReflection and writeEffectiveReflection return
 * at once on null input and otherwise only log a message at level 3 through the renderer's text
 * frame effect logger.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.ppt.records.PresetContainer;

class ReflectionSerializer {
    static void writeReflectionFull(IReflection model, PresetContainer theme, FillSource source) {
    }

    static void writeReflection(IReflection model, FillTarget renderer) {
        // A null model means there is no reflection to report, so nothing is logged.
        if (model == null) {
            return;
        }

        renderer.getTextFrameEffect().getEffectFormat().getLogger().log("Serialization of the Reflection effect is not imlemented yet.", 3);
    }

    static void writeEffectiveReflection(IReflectionEffectiveData data, FillTarget renderer) {
        if (data == null) {
            return;
        }

        renderer.getTextFrameEffect().getEffectFormat().getLogger().log("Serialization of the Reflection effect is not imlemented yet.", 3);
    }


}
