/*
 * Computes the horizontal spans a paragraph line can use around wrapped document objects. The
 * document's kind, hidden state and overlap mode decide which span, if any, a paragraph gets. Clip
 * ranges that lie strictly inside a window decide where the next start and end jump to. The extend
 * checks compare a line position against the current range and the last stored span.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.ClipRect;

final class WrapLayoutHandler extends AbstractSpanCalculator {
    WrapLayoutHandler(Frame layoutOutputList, ClipRect clipSet) throws Exception {
        super(layoutOutputList, clipSet);
    }

    @Override
    protected final IntRange getFirstSpan(Paragraph wrm) throws Exception {
        // Only a visible document of kind 25604 takes its first span from the paragraph's bounds.
        // Every other case defers to the base class.
        if (getDocument().getKind() == 25604
                && !getDocument().isHidden())
            return IntRange.fromBounds(wrm);
        else
            return super.getFirstSpan(wrm);
    }

    @Override
    protected final IntRange findSpan(Paragraph wrm) throws Exception {
        // A hidden document never contributes a span.
        if (getDocument().isHidden())
            return null;

        if (getDocument().getKind() == 21595) {
            if (!getDocument().hasLayout())
                return null;

            // For kind 21595, overlap mode 0 copies the document's own range, mode 1 covers the
            // paragraph length, and mode 2 spans 0 to the paragraph length. Any other mode gives
            // null.
            switch (getOverlapMode()) {
                case 0: {
                    IntRange range = getDocument().getIntRange();
                    return new IntRange(range.getStart(), range.getEnd());
                }

                case 1:
                    return IntRange.ofLength(wrm);

                case 2:
                    return new IntRange(0, wrm.getLength());
            }

            return null;
        }

        // Kinds other than 21595 and 25604 give no span.
        if (getDocument().getKind() != 25604)
            return null;

        if (getOverlapMode() == 1)
            return IntRange.ofLength(wrm);

        if (!getDocument().hasLayout())
            return null;

        // For kind 25604 with a layout, null is returned only when the overlap mode is 2 or 3 and
        // the wrap type is supported. Every other case gets the paragraph length.
        boolean overlaps = getOverlapMode() == 3
                || getOverlapMode() == 2;
        FloatingProperties wvo;
        boolean defawt = FloatingProperties.isWrapTypeSupported
                ((wvo = getDocument().getFloatingProperties())
                        .getWrapType());

        if (!overlaps || !defawt)
            return IntRange.ofLength(wrm);
        else
            return null;
    }

    @Override
    protected final int getNextStart(int startIndex) {
        // The window runs from startIndex to startIndex plus the range length. The next start is
        // the smallest start among the clips inside that window.
        IntRange rs = findWrapBounds(startIndex);
        return rs.getEnd();
    }

    private IntRange findWrapBounds(int startIndex) {
        int to = Integer.MIN_VALUE;
        int from = Integer.MAX_VALUE;
        int endIndex = startIndex + getRangeLength();

        for (ClipRect clip : getRanges()) {
            // A clip counts only when it lies strictly inside the window. A clip touching either
            // edge is skipped.
            boolean match = startIndex < clip.getStart() && clip.getEnd() < endIndex;

            if (match) {
                from = Math.min(from, clip.getStart());
                to = Math.max(to, clip.getEnd());
            }
        }

        // The largest end is passed first and the smallest start second. For example, start 0,
        // length 100 and clips [10,20] and [30,40] give IntRange(40, 10). With no match the range
        // is (Integer.MIN_VALUE, Integer.MAX_VALUE).
        return new IntRange(to, from);
    }

    @Override
    protected final boolean canExtendStart(int start, int samePageLine) {
        // A start before the current range's end can never extend.
        if (start < getRange().getEnd())
            return false;

        if (hasLastSpan()) {
            IntRange prev;

            // With a last span present, the start extends only if the line position plus the range
            // width still fits within the last span's end.
            if (samePageLine + getRange().getWidth() <= (prev = getLastSpan()).getEnd())
                return true;
            else
                return false;
        } else
            return true;
    }

    @Override
    protected final int getNextEnd(int storeSpans) {
        hasLastSpan();
        // The search begins from whichever is smaller, the current range's end or storeSpans.
        boolean flag = getRange().getEnd() < storeSpans;
        IntRange rs = findWrapBounds(flag ? getRange().getEnd() : storeSpans);
        // The first value of the bounds range, which holds the largest matching clip end, is
        // reduced by the range length.
        int nextEnd = rs.getStart() - getRangeLength();
        getRange().getEnd();
        return nextEnd;
    }

    @Override
    protected final boolean canExtendEnd(int end, int samePageLine) {
        // The end can extend only when a last span exists and the line position has reached its
        // start.
        if (!hasLastSpan())
            return false;

        IntRange next;
        return samePageLine >= (next = getLastSpan()).getStart();
    }

    @Override
    protected final long fallbackSpan(long mode) {
        // The mode argument is ignored, and the current range's span is returned.
        return getRange().getSpan();
    }
}
