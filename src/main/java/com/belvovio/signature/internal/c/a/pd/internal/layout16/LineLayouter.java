/*
 * Lays out one row of boxes from a stream of positions. It first reads the whole iterator,
 * skipping null entries, recording the first and last positions with a non-negative index, and
 * collecting the parents of NonLeafPos positions and the StartMarker positions into a row list. If
 * no indexed position turns up, only beginLayout has been called on the box. Otherwise it opens
 * the box's span, lays out each collected item with a context derived from the caller's, then
 * closes the span and calls finishLayout with the last position.
 */
package com.belvovio.signature.internal.c.a.pd.internal.layout16;

import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.html.rendering.ListNavigator;

public class LineLayouter {
    private LineLayouter() {
    }

    public static <T> void layoutLines(LayoutBox box, BoxIterator<T> children, LayoutContext context) {
        // One derived context is reused for every item, so every setting it carries is reassigned
        // on each pass of the loop below.
        LayoutContext envIn = new LayoutContext(0, context);
        LayoutBox2 startItem = null;
        LayoutBox2 child = null;
        Position2 startPos = null;
        Position2 endPos = null;
        if(box != null) {
            box.beginLayout();
        }

        // Holds the items collected for the second pass, in the order their positions arrived.
        GenericList lastrow = new GenericList();

        while(true) {
            Position2 rl;
            do {
                if(!children.hasNext()) {
                    // No position had a non-negative index, so the span and finishLayout calls are
                    // skipped.
                    if(startPos == null) {
                        return;
                    }

                    if(box != null) {
                        box.setSpan(true, box.startOf(startPos), box.endOf(endPos));
                    }

                    // The same iterator is passed to each item's layoutChildren, so an item may
                    // advance it past the items that follow.
                    BoxIterator rowChildren = new BoxIterator(new ListNavigator(lastrow));

                    LayoutBox2 current;
                    while((current = (LayoutBox2)rowChildren.nextBox()) != null) {
                        // Flag 32 marks the item equal to the first recorded target, and flag 128
                        // marks the one equal to the last recorded target.
                        envIn.setFlag(32, current == startItem);
                        envIn.setFlag(128, current == child);
                        envIn.setAvailableWidth(context.getAvailableWidth());
                        // Only the first target keeps the caller's float offset; every other item
                        // gets 0.
                        envIn.setFloatOffset(current == startItem?context.getFloatOffset():0);
                        envIn.setMarginLimit(context.getMarginLimit());
                        envIn.setNoWrap(context.isNoWrap());
                        if(box != null) {
                            envIn.setBreakWidth(box.getWidth());
                        }

                        current.layoutChildren(rowChildren, envIn);
                    }

                    if(box != null) {
                        box.setSpan(false, box.startOf(startPos), box.endOf(endPos));
                        box.finishLayout(endPos);
                    }

                    return;
                }

                rl = (Position2)children.next();
            } while(rl == null);

            // Positions with a negative index are still collected below but do not move the span
            // bounds.
            if(rl.getIndex() >= 0) {
                if(startPos == null) {
                    startPos = rl;
                }

                endPos = rl;
            }

            if(TypeConverter.isInstanceOf(rl, NonLeafPos.class)) {
                // The parent's target becomes the latest target, and the first one seen is kept as
                // startItem.
                lastrow.addItem(rl.getParent());
                child = rl.getParent().getTarget();
                if(startItem == null) {
                    startItem = child;
                }
            } else if(TypeConverter.isInstanceOf(rl, BreakerHelper.StartMarker.class)) {
                lastrow.addItem(rl);
            }
        }
    }
}
