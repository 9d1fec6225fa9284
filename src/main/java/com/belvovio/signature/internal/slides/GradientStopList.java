/*
 * Wraps a TextMasterStyleAtom that is loaded with the defaults for the given index. When the atom
 * has any levels, the constructor sets the bullet of level 0 to 0. shiftChain then copies style
 * data between neighboring levels.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.ppt.records.TextMasterStyleAtom;
import com.belvovio.signature.internal.c.a.s.ms.System.Nullable;

final class GradientStopList {
    private SlideNode owner;
    private int index;
    private TextMasterStyleAtom items;

    GradientStopList(final int index, SlideNode parent) {
        owner = parent;
        this.index = index;
        items = new TextMasterStyleAtom();

        items.loadDefaults(this.index, false);
        if (items.getLevels().size() > 0) {
            items.getLevels()
                    .get_Item(0)
                    .getParaStyle()
                    .setBullet(new Nullable<Byte>((byte) 0));
        }
    }

    /**
     * Shifts items down the chain.
     */
    final void shiftChain() {
        // Visits the pairs (4,3), (3,2), (2,1) and (1,0) in that order, skipping a pair when
        // either level is null. Each step sees the result of the step before it. Index 4 requires
        // at least five levels.
        for (int i = 4; i > 0; i--) {
            if (!(items.getLevels().get_Item(i) == null) &&
                    !(items.getLevels().get_Item(i - 1) == null))
                items.getLevels().get_Item(i).copyToLevel(items.getLevels()
                        .get_Item(i - 1));
        }
    }

    /**
     * Gets the items.
     * 
     *  Value: The items.
     */
    final TextMasterStyleAtom getItems() {
        return items;
    }
}
