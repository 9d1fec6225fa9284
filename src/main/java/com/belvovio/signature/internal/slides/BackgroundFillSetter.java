/*
 * Shape step for a slide background: the constructor takes its owner and effect format from the
 * Background, and createContainer makes a new shape container flagged as background with fixed
 * fill options.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.ppt.records.ShapeOptions;
import com.belvovio.signature.internal.ppt.records.ShapeRecordContainer2;

class BackgroundFillSetter extends AnimatedShapeBase {
    BackgroundFillSetter(Background background, ShapeGroupFlattener flattener) {
        super(flattener);
        this.owner = background;
        effectFormat = background.getEffectFormat();
    }

    @Override
    void createContainer() {
        container = getContext().getShapeWriter().newShapeContainer();
        addedToSequence = true;
        container.setBackground(true);
        ShapeOptions options = ((ShapeRecordContainer2) container).getLineFormat();
        // These values are fixed whatever the Background holds: fill type 1, flags 0 through 9
        // cleared, and flags 10 and 11 set.
        options.getFillType().setValue((short) 1);
        options.setFlag0(false);
        options.setFlag1(false);
        options.setFlag2(false);
        options.setFlag3(false);
        options.setFlag4(false);
        options.setFlag5(false);
        options.setFlag6(false);
        options.setFlag7(false);
        options.setFlag8(false);
        options.setFlag9(false);
        options.setFlag10(true);
        options.setFlag11(true);
    }
}
