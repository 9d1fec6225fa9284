/*
 * Grows unfixed items in proportion to their grow factors. distribute sums the factors of the
 * unfixed items, then sets each one's size to its width plus its share of the space, rounded back
 * to an int by TypeConverter. Example: space 60, factors 1 and 2, widths 100 and 80 give sizes 120
 * and 120.
 */
package com.belvovio.signature.internal.c.a.pd.internal.justify;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Disposable;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

import java.util.Iterator;

public class SpaceExpander extends SpaceAdjuster {
    @Override
    public int getFlexFactor(LayoutItem layoutItem) {
        return layoutItem.getElement().getBox().getGrowSpec().resolve(layoutItem.getElement());
    }

    @Override
    public void distribute(GenericList<LayoutItem> items, int space) {
        int total = 0;
        Iterator<LayoutItem> iterator = items.iterator();
        try {
            while (iterator.hasNext()) {
                LayoutItem item = iterator.next();
                if (!item.fixed) {
                    total += getFlexFactor(item);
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
                if (item.fixed) {
                    continue;
                }
                // This item's share of the summed factors of the unfixed items.
                double d = (double) getFlexFactor(item) / total;
                item.setSize(TypeConverter.convert(item.getWidth() + space * d, 14));
            }
        } finally {
            if (TypeConverter.isInstanceOf(sizeIterator, Disposable.class)) {
                ((Disposable) sizeIterator).dispose();
            }
        }
    }

    @Override
    protected boolean shouldFreeze(LayoutItem layoutItem) {
        // True when the width has grown past the min width.
        return layoutItem.getWidth() > layoutItem.getMinWidth();
    }
}
