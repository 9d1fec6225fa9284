/*
 * Places a paragraph's item boxes for band pn and reports the horizontal room left between
 * left-floating and right-floating boxes as a Placement. layoutLines creates each processor's
 * LineBox on first use and skips boxes that are busy or that end under another owner. It lays out
 * each remaining box in the width between the current extents, then pushes the box down past the
 * floats until it fits. queueLine sorts placed boxes into a left list and a right list, and
 * accumulateExtent reads those lists back as extents. findNextLine and ListCursor walk the lists
 * from the most recently queued box backwards.
 */
package com.belvovio.signature.internal.c.a.s.internal.layout;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.drawing8.Rectangle2;
import com.belvovio.signature.internal.layout3.ItemLayoutProcessor;
import com.belvovio.signature.internal.layout3.LineLayout5;
import com.belvovio.signature.internal.c.a.s.internal.tablelayout.TablePropertyMember;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.MathUtil;

import java.util.Iterator;

public class LineBreaker {
    private LineLayout5 lineSource = null;

    private Cursor paragraph;

    /**
     * Gets the paragraph.
     */
    public final Cursor getParagraph() {
        return paragraph;
    }

    /**
     * Sets the paragraph.
     */
    public final void setParagraph(Cursor value) {
        paragraph = value;
    }

    /**
     * layoutLines multiplies this by pn to get the offset that busy boxes' bottoms are compared
     * with. It also stores this value on each laid-out box as its cached width.
     */
    public int getLength() {
        return lineSource.getAvailableWidth();
    }

    /**
     * Reads the source's right margin; layoutLines shifts each placed box's top by half of it, so
     * a margin of 10 moves the top by 5.
     */
    public int getIndent() {
        return lineSource.getRightMargin();
    }

    public LayoutState2 getFormat() {
        return lineSource.height;
    }

    public int getLimit() {
        return lineSource.getLimit();
    }

    public LineBreaker(LineLayout5 lineSource) {
        this.lineSource = lineSource;
        paragraph = lineSource.getStyleSet();

    }

    protected LineBreaker() {
    }


    /**
     * Left starts at 0 and grows to the greatest right edge of the left-side boxes that meet the
     * band range. Right starts at br and shrinks to the smallest left edge of the right-side
     * boxes. With no layouts, the result is simply (0, br).
     */
    public final Placement layoutLines(int pn, int x, int br) {
        int left = 0;
        int right = br;

        List<ItemLayoutProcessor> layouts = this.paragraph.getLayouts();

        if (layouts == null) {
            return new Placement(left, right);
        }

        int rightRange = pn * getLength();
        int rightEdge = this.paragraph.getRightEdge();
        List<LineBox> quotes = new List<LineBox>();
        List<LineBox> lines = new List<LineBox>();
        int shiftY = 0;
        Rectangle2 range = new Rectangle2(0, pn * getLength(), rightEdge, (pn + 1) * getLength());

        for (int i = 0; i < layouts.size(); i++) {
            ItemLayoutProcessor backup = layouts.get_Item(i);
            // The engine is created only on first use, so a later call for the same paragraph
            // reuses the box along with its earlier state.
            if (backup.getLayoutEngine() == null) {
                backup.createLayoutEngine();
                backup.getLayoutEngine().setOwner(backup);
                backup.attach(this.paragraph.getElement());
                if (TypeHelper.is(this.paragraph.getElement(), TablePropertyMember.class)) {
                    backup.getLayoutEngine().setTrailing(true);
                }
            }

            LineBox line = backup.getLayoutEngine();

            if (line.getWidth38() >= x) {
                continue;
            }
            if (line.getEndCode() != null && line.getEndCode() != this.paragraph.getElement().getOwner()) {
                continue;
            }

            // When wrapping is enabled, quote-token boxes get a spacer sized by br and are never
            // queued as floats.
            if (line.isQuoteToken() && this.paragraph.getWrapSettings() != null &&
                    this.paragraph.getWrapSettings().isEnabled()) {
                line.newSpacer(br);
                continue;
            }

            // A busy box is not laid out again; it is queued as a float only when its bottom lies
            // below pn*getLength(), so that it still narrows later boxes.
            if (line.getBusy()) {
                if (line.getBounds().getBottom() > rightRange) {
                    queueLine(line, lines, quotes);
                }
                continue;
            }

            // Extents are recomputed before each layout, so the width reflects every float queued
            // so far; for example, br 500, a left float ending at 120 and a right float starting
            // at 400 give a width of 280.
            left = accumulateExtent(pn, quotes, range.copy(), left, true);
            right = accumulateExtent(pn, lines, range.copy(), right, false);

            line.performLayout(pn, x, right - left, this);

            line.setSavedOwner(null);
            if (line.findBorders() == null) {
                line.setOwner(this.paragraph.getElement().getOwner());
            }
            if (line.getWidth38() > 0) {
                line.setBaseline(pn);
            }

            int re = line.getLineWidth();

            line.setCachedWidth(getLength());

            ListCursor<LineBox> cl = new ListCursor<LineBox>(quotes);
            ListCursor<LineBox> cr = new ListCursor<LineBox>(lines);

            LineBox l = cl.hasNext() ? cl.next() : null;
            LineBox r =  cr.hasNext() ? cr.next() : null;

            int leftLimit;
            int rightStart;
            // Each pass compares the left float's right edge plus the right float's left edge with
            // the usable width (rightEdge when useFullWidth, else br) minus the box width re, and
            // stops once the box fits.
            for (; ; ) {
                leftLimit = l != null ? l.getBounds().getRight() : 0;
                rightStart = r != null ? r.getLeft() : 0;
                int qp = (leftLimit + rightStart);

                // A side with no float counts as 0, so once both sides are exhausted the sum is 0
                // and the loop ends.
                if (qp <= 0) {
                    break;
                }

                boolean p1 = this.paragraph.useFullWidth();

                if (qp <= (p1 ? rightEdge : br) - re) {
                    break;
                }

                int il = l != null ? l.getBounds().getBottom() : 0;
                int ir = r != null ? r.getBounds().getBottom() : 0;

                // advance whichever side ends first; the int[] carries the new top offset back
                int[] shift = {shiftY};
                // For example, a left bottom of 40 and a right bottom of 60 advance the left side
                // and move shiftY to 40; when only one side remains, that side advances.
                if ((r == null || il < ir) && l != null) {
                    l = findNextLine(cl, l, il, shift);
                } else {
                    r = findNextLine(cr, r, ir, shift);
                }
                shiftY = shift[0];
            }

            // Break tokens sit against the left floats. Quote tokens sit against the right floats,
            // or against br when there are none. Other boxes keep their left position.
            if (line.isBreakToken()) {
                line.setLeft(leftLimit);
            } else if (line.isQuoteToken()) {
                line.setLeft(rightStart > 0 ? rightStart - re : br - re);
            }
            line.setTop(shiftY);

            // A columnIndex of -1 marks a box that is not yet tied to a band; the first band that
            // places it claims it.
            if (line.columnIndex == -1) {
                line.columnIndex = pn;
            }
            queueLine(line, lines, quotes);

            // Unpositioned boxes in a paragraph with no previous one move up by half the indent;
            // all other boxes move down by the same amount.
            if (this.paragraph.getPrevious() == null && !line.isPositioned()) {
                line.setTop(line.getTop() - getIndent() / 2);
            } else {
                line.setTop(line.getTop() + getIndent() / 2);
            }
        }

        // These final extents include the boxes placed during this call.
        left = accumulateExtent(pn, quotes, range.copy(), left, true);

        right = accumulateExtent(pn, lines, range.copy(), right, false);

        return new Placement(left, right);
    }

    /**
     * Boxes with no height never float. Quote tokens go into lines, which layoutLines treats as
     * the right side, and break tokens go into quotes, the left side; other boxes are not queued.
     */
    private static void queueLine(LineBox line, List<LineBox> lines, List<LineBox> quotes) {
        if (line.getHeight() <= 0) {
            return;
        }
        if (line.isQuoteToken()) {
            lines.addItem(line);
        } else if (line.isBreakToken()) {
            quotes.addItem(line);
        }
    }


    /**
     * In left mode the extent becomes the greatest right edge among intersecting boxes, and
     * otherwise the smallest left edge; for example, a start of 0 with right edges 120 and 80
     * yields 120.
     */
    private static int accumulateExtent(int pn, List<LineBox> items, Rectangle2 range, int extent, boolean rightEdge) {
        Iterator iterator = items.iterator();
        try {
            while (iterator.hasNext()) {
                LineBox b = (LineBox) iterator.next();
                if (range.intersectsWith(b.getBounds().copy())) {
                    // get right or left extent from all objects inline.
                    extent = rightEdge ? MathUtil.max(extent, b.getBounds().getRight()) :
                            MathUtil.min(extent, b.getBounds().getLeft());
                    if (b.columnIndex == -1) {
                        b.columnIndex = pn;
                    }
                }
            }
        } finally {
            // The iterator is disposed when it supports IDisposable, even if the loop throws.
            if (TypeHelper.isInstanceOf(iterator, IDisposable.class)) {
                ((IDisposable) iterator).dispose();
            }
        }
        return extent;
    }


    /**
     * The width argument is the previous box's bottom. The method skips boxes ending at or above
     * it and returns the first box ending below it, or null when the side is exhausted. Either way
     * nextBottom ends as the previous box's bottom, which becomes the caller's shiftY.
     */
    private static LineBox findNextLine(ListCursor<LineBox> cursor, LineBox previous, int width, int[] nextBottom) {
        nextBottom[0] = previous.getBounds().getBottom(); // nextBottom = bottom of previous line

        for (; cursor.hasNext(); ) {
            LineBox next = cursor.next();
            if (next.getBounds().getBottom() > width) {
                nextBottom[0] = width;
                return next;
            }
        }
        return null;
    }

    /**
     * Walks the list from its last element back to its first, so the most recently queued box
     * comes first; an empty list gives hasNext false at once.
     */
    public static class ListCursor<T> {
        private List<T> items;
        private int index;

        public ListCursor(List<T> items) {
            this.items = items;
            this.index = items.size() - 1;
        }

        public final boolean hasNext() {
            return index != -1;
        }

        public final T next() {
            return items.get_Item(index--);
        }
    }
}
