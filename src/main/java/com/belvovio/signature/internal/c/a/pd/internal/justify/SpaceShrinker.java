/*
 * Shrinks unfixed items in proportion to shrink factor times inner width, so wider items give up
 * more space. The first loop stores each weight on its item and sums them, and the second
 * subtracts each item's share of the space from its width.
 */
package com.belvovio.signature.internal.c.a.pd.internal.justify;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Disposable;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.MathHelper;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

import java.util.Iterator;

public class SpaceShrinker extends SpaceAdjuster {
    @Override
    public int getFlexFactor(LayoutItem layoutItem) {
        return layoutItem.getElement().getBox().getShrinkSpec().resolve(layoutItem.getElement());
    }

    @Override
    public void distribute(GenericList<LayoutItem> items, int space) {
        int total = 0;
        Iterator<LayoutItem> iterator = items.iterator();
        try {
            while (iterator.hasNext()) {
                LayoutItem item = iterator.next();
                if (!item.fixed) {
                    // Inner width equals width except for display 220, where the border start
                    // width is removed first.
                    item.weight = getFlexFactor(item) * item.getInnerWidth();
                    total += item.weight;
                }
            }
        } finally {
            if (TypeConverter.isInstanceOf(iterator, Disposable.class)) {
                ((Disposable) iterator).dispose();
            }
        }
        Iterator<LayoutItem> sizeIterator = items.iterator();
        try {
            while (sizeIterator.hasNext()) {
                LayoutItem item = sizeIterator.next();
                if (!item.fixed) {
                    double d = (double) item.weight / total;
                    // Uses the absolute space, so a negative leftover still reduces sizes.
                    // Example: space -40, factors 1 and inner widths 100 and 300 give weights 100
                    // and 300, cutting 10 and 30 from the widths.
                    item.setSize(TypeConverter.convert(item.getWidth() - MathHelper.abs(space) * d, 14));
                }
            }
        } finally {
            if (TypeConverter.isInstanceOf(sizeIterator, Disposable.class)) {
                ((Disposable) sizeIterator).dispose();
            }
        }
    }

    @Override
    protected boolean shouldFreeze(LayoutItem layoutItem) {
        // True when the width is below the min width.
        return layoutItem.getWidth() < layoutItem.getMinWidth();
    }
}
