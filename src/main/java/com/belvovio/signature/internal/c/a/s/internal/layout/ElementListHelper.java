/*
 * Static helpers over lists of render contexts, each read through its canvas as a layout element.
 * The fit scan sums element widths toward a limit in either direction and rewrites the list along
 * the way: penalties below 1000 are raised to 1000, and a zero-width penalty is inserted between a
 * box and the glue after it. The other helpers sum box and glue widths over an index range, test
 * whether the first or last entry is a break, and look for a penalty below 1000 at the end or
 * before a position.
 */
package com.belvovio.signature.internal.c.a.s.internal.layout;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.internal.collections.ListHelper;
import com.belvovio.signature.internal.rendering7.ListCursor;
import com.belvovio.signature.internal.rendering7.ListEnumerator;
import com.belvovio.signature.internal.rendering7.RenderContext2;
import com.belvovio.signature.internal.util2.TypeHelper;

public class ElementListHelper
{

    public ElementListHelper() {

    }

    public static boolean fitsWithin(List<RenderContext2> list, int limit) {
        return scanFits(list, limit, false);

    }

    public static boolean fitsWithinReversed(List<RenderContext2> list, int limit) {
        return scanFits(list, limit, true);
    }

    /**
     * Returns false as soon as the running total reaches limit, leaving the rest of the list
     * unchanged, and true for an empty list or one that never reaches it. Backward scans start
     * past the last element.
     */
    private static boolean scanFits(List<RenderContext2> list, int limit, boolean backward) {
        int total = 0;

        LayoutElement nextSegment;
        ListCursor iterator = new ListEnumerator(list, backward ? list.size() : 0);
        while (backward ? iterator.hasPrevious() : iterator.hasNext()) {
            if (backward)
                nextSegment = ((RenderContext2) iterator.previous()).getCanvas();
            else
                nextSegment = ((RenderContext2) iterator.next()).getCanvas();
            if (nextSegment.isPenalty()) {
                PenaltyElement boxElem = (PenaltyElement) nextSegment;
                // The penalty is replaced by a copy at 1000 that keeps its width, flag, position
                // and auxiliary setting.
                if (boxElem.getPenalty() < 1000)
                    iterator.set(new PenaltyElement(boxElem.getWidth(), 1000, boxElem.isFlagged(), boxElem.getPosition(), boxElem.isAuxiliary()));
            } else if (nextSegment.isGlue()) {
                total += ((GlueElement) nextSegment).getWidth();
                // Inserts a zero-width penalty next to glue that follows a box
                if (!backward)
                    iterator.previous();
                // Going forward, the cursor has already stepped back over the glue; previous then
                // reads the element before the glue and next returns past it, so add puts the
                // penalty between that element and the glue, and the forward step below moves past
                // the glue so it is not visited again.
                LayoutElement prev = (LayoutElement) iterator.previous();
                iterator.next();
                if (prev.isBox())
                    iterator.add(new PenaltyElement(0, 1000, false, null, false));
                if (!backward)
                    iterator.next();
            } else if (nextSegment.isSpecial()) {
                if (TypeHelper.isInstanceOf(nextSegment, ConditionalPenalty.class)) {
                    ConditionalPenalty patternBox = (ConditionalPenalty) nextSegment;
                    // Conditional penalties are raised in place rather than replaced.
                    if (patternBox.getPenalty() < 1000)
                        patternBox.setPenalty(1000);
                } else if (TypeHelper.isInstanceOf(nextSegment, SpacingElement.class)) {
                    SpacingElement lb = (SpacingElement) nextSegment;
                    // Spacing elements add the size of their spacing, not a width.
                    total += lb.getSpacing().getSize();
                }
            } else {
                // Anything else is read as a text element's width.
                total += ((TextElement) nextSegment).getWidth();
            }

            if (total >= limit)
                return false;
        }
        return true;
    }


    // Counts (to - from + 1) elements starting at index from
    public static int sumWidth(List<RenderContext2> list, int from, int to) {
        int i = 0;
        ListEnumerator iterator = new ListEnumerator(list, from);
        // Only boxes and glue add width. Example: from 2, to 4 sums indexes 2 to 4. When to is
        // below from, countItems never reaches zero and the sum runs to the end of the list; a
        // range past the end also stops there.
        int countItems = to - from + 1;
        while (iterator.hasNext()) {
            LayoutElement nextElem = ((RenderContext2) iterator.next()).getCanvas();
            if (nextElem.isBox())
                i += ((TextElement) nextElem).getWidth();
            else if (nextElem.isGlue())
                i += ((TextElement) nextElem).getWidth();
            countItems--;
            if (countItems == 0)
                break;
        }
        return i;
    }

    public static int totalWidth(List<RenderContext2> list) {
        // An empty list gives 0.
        return sumWidth(list, 0, list.size() - 1);
    }

    public static boolean firstIsBreak(List<RenderContext2> list) {
        boolean check = false;
        // Tests the last entry, not the first: an enabled context is read by its own canvas,
        // otherwise by the canvas of the first entry in its brush.
        RenderContext2 renderContext = ListHelper.last(list);
        if (renderContext.isEnabled())
            check = renderContext.getCanvas().isBreak();
        else
            check = renderContext.getBrush().get_Item(0).getCanvas().isBreak();
        return check;
    }

    public static boolean startsWithBreak(List<RenderContext2> list) {
        boolean check = false;
        // An empty list is answered false here.
        if (list.size() == 0)
            return false;
        RenderContext2 renderContext = list.get_Item(0);
        if (renderContext.isEnabled())
            check = renderContext.getCanvas().isBreak();
        else
            check = renderContext.getBrush().get_Item(0).getCanvas().isBreak();
        return check;
    }

    public static boolean endsShort(List<RenderContext2> list) {
        // True when the last entry is a penalty, or a conditional penalty, below 1000.
        LayoutElement leaf = (LayoutElement) ListHelper.last(list);
        if (leaf.isPenalty() && ((PenaltyElement) leaf).getPenalty() < 1000)
            return true;
        if (TypeHelper.isInstanceOf(leaf, ConditionalPenalty.class) && ((ConditionalPenalty) leaf).getPenalty() < 1000)
            return true;
        return false;
    }

    public static int findShortBefore(List<RenderContext2> list, int pos) {
        // Searching starts just before pos and returns the index of the nearest penalty below
        // 1000, or -1 when there is none; pos 0 gives -1 at once.
        pos -= 1;
        while (pos >= 0) {
            TextElement segment = (TextElement) list.get_Item(pos);
            if (segment.isPenalty() && segment.getPenalty() < 1000)
                break;
            else
                pos -= 1;
        }
        return pos;
    }
}
