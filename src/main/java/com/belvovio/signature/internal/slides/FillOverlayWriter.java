/*
 * Handles the fill overlay effect for animated shapes. Neither method that takes a target writes
 * any overlay data: given a non-null input, each records a warning with level 3 on the slide
 * indexes. Those indexes are reached through the target's text frame effect and document context.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.ppt.records.PresetContainer;

class FillOverlayWriter {
    static void writeFillOverlay(IFillOverlay overlay, PresetContainer container, SlideComponentHolder holder) {
    }

    static void writeFillOverlay(IFillOverlay overlay, AnimatedShapeBase target) {
        // A null overlay returns before the target is touched, so target may be null here.
        if (overlay == null){
            return;
        }
        target.getTextFrameEffect().getDocumentContext().getSlideIndexes().addWarning("Serialization of the FillOverlay effect is not imlemented yet.", 3);
    }

    static void writeEffectiveData(IFillOverlayEffectiveData data, AnimatedShapeBase target) {
        // A null effective-data object returns before the target is touched, so no warning is
        // recorded for it.
        if (data == null){
            return;
        }
        target.getTextFrameEffect().getDocumentContext().getSlideIndexes().addWarning("Serialization of the FillOverlay effect is not imlemented yet.", 3);
    }
}
