/*
 * Breaks collected inline content into lines and hands each line's item range to subclass hooks
 * for layout. layoutLines keeps asking the subclass for segments while hasNextSegment is true;
 * collectAt and layoutSegment turn collected render items into closed BreakSegment lists queued in
 * pendingBreakers. Each queued segment goes to a fresh LineBreaker that finds break points; on
 * overflow the lines found so far are placed and restartFromBreak collects again from the last
 * break, otherwise placeRun places them. For raw break class 162, finalizeBreaker first spreads
 * each line's extra width over its glue. placeRunSpanWithContext then walks the breaks, calling
 * layoutInline and placeItem once per line.
 */
package com.belvovio.signature.internal.c.a.pd.internal.layout16;

import com.belvovio.signature.internal.c.a.pd.internal.css.model.Length2;
import com.belvovio.signature.internal.html.rendering.ListNavigator;
import com.belvovio.signature.internal.html.rendering.RenderCursor;
import com.belvovio.signature.internal.html.rendering.RenderItem;
import com.belvovio.signature.internal.html.rendering.RenderIterator;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IntParser;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.InvalidOperationException2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.NotSupportedException2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.textutil.ListUtil;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

/**
 * Subclasses supply the items and the per-line layout; this class owns the loop that queues
 * segments, breaks them and restarts after overflow.
 */
public abstract class LineBreaker2 {
    /**
     * Set by layoutLines to 70 when getBreakClass returns 162 or 163 and to 73 otherwise; it is
     * passed to collectItems, the context alignment and every LineBreaker.
     */
    protected int breakClass;
    /**
     * Non-null only while layoutLines runs, so layoutSegment, which appends to it, must be reached
     * from there; it is emptied before each collection round and after an overflow restart.
     */
    private GenericList<BreakSegment> pendingBreakers;
    /**
     * Starts true and is ANDed with "this round queued nothing" after every collection, so it
     * stays true only if no round produced a segment.
     */
    private boolean noBreakers = true;
    /**
     * Passed unchanged to each LineBreaker; it stays zero unless a subclass assigns it.
     */
    protected Length2 leadingBreak = Length2.ZERO;
    protected Length2 trailingBreak = Length2.ZERO;
    /**
     * Second class handed to LineBreaker: 73 unless forcesBreak is true and breakClass is 70, in
     * which case it is 70 too.
     */
    private int fallbackClass;

    /**
     * Label for logging; a value outside the listed cases gives "??? (" plus the number formatted
     * by IntParser plus ")".
     */
    public static String describeBreakClass(int breakClass) {
        switch (breakClass) {
            case 8:
                return "ANY";
            case 44:
                return "EVEN PAGE";
            case 100:
                return "ODD PAGE";
            case 75:
                return "LINE";
            case 104:
                return "PAGE";
            case 28:
                return "COLUMN";
            case 95:
                return "NONE";
            case 5:
                return "ALL";
            case 9:
                return "AUTO";
        }
        return StringHelper.concat(new String[]{"??? (", IntParser.format(breakClass), ")"});
    }

    /**
     * Raw class read several times per layout: 162 selects finalizeBreaker and the average width
     * in placeRunSpanWithContext, and 163 together with forcesBreak shortens the closing items of
     * a segment.
     */
    protected abstract int getBreakClass();

    /**
     * Drives the outer loop of layoutLines, so it must eventually return false for layout to end.
     */
    protected abstract boolean hasNextSegment();

    /**
     * Receives one line's item subrange together with a per-line context carrying the ratio,
     * indent or space adjustment chosen for that line.
     */
    protected abstract <T> void layoutInline(BoxIterator<T> it, LayoutContext css2Context);

    protected abstract LayoutBox2 getCurrentStyle();

    protected abstract LayoutBox2 getContainerStyle();

    protected boolean allowsBreak() {
        return true;
    }

    /**
     * When true, it makes fallbackClass 70 for class 70 and, with end class 163, makes segments
     * close with a single forced penalty.
     */
    protected boolean forcesBreak() {
        return false;
    }

    protected FloatInfo getFloatInfo() {
        return null;
    }

    protected LineBreaker.LineListener getCollapseInfo() {
        return null;
    }

    /**
     * Supplies the items of the next segment when nothing is carried over from a restart.
     */
    protected abstract GenericList<RenderItem> collectItems(LayoutContext css2Context, int breakClass);

    protected GenericList<RenderItem> collectItemsFallback(LayoutContext context, int breakAfter, Position2 from, LayoutBox2 owner) {
        throw new NotSupportedException2("TODO: implement acceptable fallback");
    }

    /**
     * One break found by LineBreaker; finalizeBreaker and placeRunSpanWithContext read its ratio
     * and extraWidth, and getIndex gives the item position of the break inside the segment.
     */
    public static class BreakerInfo extends ItemBase {
        public double ratio;
        public int extraWidth;
        public int startIndex;
        public int lastIndex;
        public int breakCount;
        public int depth;
        public int order;
        public int flags;

        public BreakerInfo(LayoutBox2 style, int style_id, int start, int last, int breaks, int depth, int order, int flags, double ratio, int extra) {
            super(style, style_id);
            this.ratio = ratio;
            this.extraWidth = extra;
            this.startIndex = start;
            this.lastIndex = last;
            this.breakCount = breaks;
            this.depth = depth;
            this.order = order;
            this.flags = flags;
        }
    }

    /**
     * Called once per break, after that line was laid out or skipped, so break-level bookkeeping
     * stays in step with the lines.
     */
    protected abstract void placeItem(LineBreaker lines, BreakerInfo breaker);

    /**
     * The context returned here is the one layoutLines gives the line width and alignment, and it
     * is passed on to collectAt.
     */
    protected LayoutContext createContext(LayoutContext context) {
        return new LayoutContext(0, context);
    }

    protected void enterContext(LayoutContext context) {
    }

    protected void onSegmentSkipped() {
    }

    protected void adjustBreaker(BreakSegment breaker, int startClass) {
    }

    /**
     * layoutLines passes each queued BreakSegment here, which forwards it to trace listeners under
     * the name "breaker".
     */
    protected void logBreakers(GenericList<RenderItem> breakers) {
        TraceDispatcher.notifyListeners(breakers, "breaker", null);
    }

    /**
     * True only when no collection round queued any segment.
     */
    public boolean isComplete() {
        return this.noBreakers;
    }

    /**
     * Segments are processed strictly in queue order; a new LineBreaker is built for each segment
     * so no break state leaks between segments.
     */
    public void layoutLines(int maxWidth, boolean force, LayoutContext context) {
        LayoutContext childContext = createContext(context);
        childContext.setWidth(Length2.of(maxWidth));
        int breakClass = getBreakClass();
        // Example: a raw class of 162 or 163 gives breakClass 70; any other raw value, such as 23,
        // gives 73.
        if (breakClass == 162) {
            this.breakClass = 70;
        } else if (breakClass == 163) {
            this.breakClass = 70;
        } else {
            this.breakClass = 73;
        }
        this.fallbackClass = 73;
        if (forcesBreak() && this.breakClass == 70) {
            this.fallbackClass = 70;
        }
        childContext.setAlignment(this.breakClass);
        this.pendingBreakers = new GenericList<>();
        // Start class of the next segment, threaded through collectAt and restartFromBreak, which
        // return the class to use after the segment they queued.
        int breakClass2 = 8;
        while (hasNextSegment()) {
            this.pendingBreakers.clear();
            breakClass2 = collectAt(childContext, breakClass2);
            // Once any round queues a segment, isComplete stays false.
            this.noBreakers &= this.pendingBreakers.size() == 0;
            int index = 0;
            while (index < this.pendingBreakers.size()) {
                BreakSegment breaker = this.pendingBreakers.get_Item(index);
                logBreakers(breaker);
                LineBreaker lines = new LineBreaker(getCurrentStyle(), getFloatInfo(), getCollapseInfo(), this.breakClass, this.fallbackClass, this.leadingBreak, this.trailingBreak, allowsBreak(), force, forcesBreak());
                BreakSegment effective;
                // Only raw class 162 gets a rebuilt, justified copy; the original segment is still
                // passed to the place methods as their source.
                if (getBreakClass() == 162) {
                    effective = finalizeBreaker(breaker, lines, maxWidth);
                } else {
                    effective = breaker;
                }
                lines.setLineWidth(maxWidth);
                // The returned count is the number of breaks the place methods walk, starting from
                // break 0.
                int end = lines.findBreaks(effective, 1.0d, true, LineBreakBase.BreakCacheBase);
                // On overflow the remaining queued segments are dropped and the segment is
                // collected again from the last break; setting index to -1 makes the following
                // increment start over at 0 on the newly queued list.
                if (lines.getOverflow() != 0) {
                    placeRunFully(lines, end, breaker, effective);
                    this.pendingBreakers.clear();
                    breakClass2 = restartFromBreak(childContext, lines, effective);
                    index = -1;
                } else {
                    placeRun(lines, end, breaker, effective);
                }
                index++;
            }
        }
        this.pendingBreakers = null;
    }

    protected int adjustPosition(LayoutContext context, int nextClass) {
        return nextClass;
    }

    protected int collectAt(LayoutContext context, int nextClass) {
        return layoutSegment(context, nextClass, null, null, null);
    }

    /**
     * Returns true if this position or any ancestor has a non-null target that is not empty; it
     * returns false only after reaching a position with no parent.
     */
    private boolean hasContentAhead(Position2 pos) {
        LayoutBox2 target = pos.getTarget();
        if (target != null && !target.isEmpty()) {
            return true;
        }
        Position2 parent = pos.getParent();
        return parent != null && hasContentAhead(parent);
    }

    /**
     * The last break must sit on a StartMarker, otherwise it throws; collection restarts from that
     * marker's parent, with class 28, and may carry over items that follow the break.
     */
    private int restartFromBreak(LayoutContext context, LineBreaker lines, BreakSegment breaker) {
        int breakIndex = lines.getLastBreak().position;
        Position2 breakPos = lines.getElement(breakIndex).getPosition();
        if (!TypeConverter.isType(breakPos, BreakerHelper.StartMarker.class)) {
            throw new NotSupportedException2("Don't know how to restart at position " + breakPos);
        }
        Position2 reopenPos = breakPos.getParent();
        LayoutBox2 reopenTarget = null;
        GenericList carryover = new GenericList<>();
        // Items are carried over when there is no parent to reopen or that parent still has
        // content ahead.
        if (reopenPos == null || hasContentAhead(reopenPos)) {
            // Only a positive overflow sends the overflow event; a negative one still carries
            // items over.
            if (lines.getOverflow() > 0) {
                BreakEvents.get(getContainerStyle().getRoot().getSession().getEvents()).notifyOverflow(this);
            }
            carryover = new GenericList<>();
            boolean started = false;
            RenderIterator trailing = new ListNavigator<>(breaker, breakIndex + 1);
            Position2 nextPos = null;
            // Scanning stops once the last read item's position has no content ahead, unless there
            // is no reopen position, in which case it runs to the end of the segment.
            while (trailing.hasNext() && (nextPos == null || hasContentAhead(nextPos) || reopenPos == null)) {
                breakIndex++;
                ImageRenderer item = (ImageRenderer) trailing.next();
                nextPos = item.getPosition();
                // Carrying begins at the first breakable item; non-breakable items before it are
                // dropped, and all items after it are kept.
                if (item.isBreakable()) {
                    started = true;
                    carryover.addItem(item);
                } else if (started) {
                    carryover.addItem(item);
                }
            }
            // The last scanned position decides the new reopen position: a StartMarker's parent,
            // or null, which later selects the carried list alone in layoutSegment.
            if (TypeConverter.isType(nextPos, BreakerHelper.StartMarker.class)) {
                reopenPos = nextPos.getParent();
            } else {
                reopenPos = null;
            }
        }
        // A reopen position with index -1 also needs the box to reopen under: the probe skips null
        // positions, end markers and start markers whose parent has index -1, then climbs to the
        // ancestor whose target is the reopen box and takes that ancestor's parent target.
        if (reopenPos != null && reopenPos.getIndex() == -1) {
            RenderIterator probe = new ListNavigator<>(breaker, breakIndex + 1);
            Position2 probePos;
            do {
                probePos = ((ImageRenderer) probe.next()).getPosition();
            } while (probePos == null || TypeConverter.isType(probePos, BreakerHelper.EndMarker.class) || (TypeConverter.isType(probePos, BreakerHelper.StartMarker.class) && probePos.getParent().getIndex() == -1));
            LayoutBox2 reopenBox = reopenPos.getTarget();
            while (probePos.getTarget() != reopenBox) {
                probePos = probePos.getParent();
            }
            reopenTarget = probePos.getParent().getTarget();
        }
        return layoutSegment(context, 28, reopenPos, reopenTarget, carryover);
    }

    /**
     * Returns the start class for the segment that follows this one; an explicit break at the end
     * of the items can change it.
     */
    protected int layoutSegment(LayoutContext context, int startClass, Position2 reopenPos, LayoutBox2 reopenBox, GenericList<RenderItem> extra) {
        enterContext(context);
        context.setOffset(0);
        GenericList<RenderItem> segment = null;
        // Items come from one of three sources. With no carried items they are collected normally.
        // With carried items but no reopen position, the carried list is used alone with the
        // closing items of closeWith dropped: one when the end class is 163 and the owner forces
        // breaks, three otherwise. Otherwise fallback items are collected and the carried items
        // are put in front of them.
        if (extra == null) {
            segment = collectItems(context, this.breakClass);
        } else if (reopenPos == null) {
            segment = extra;
            RenderCursor tail = new ListNavigator<>(segment, segment.size());
            int closing = (getBreakClass() == 163 && forcesBreak()) ? 1 : 3;
            for (int i = 0; i < closing; i++) {
                tail.back();
                tail.remove();
                tail.next();
            }
        } else {
            segment = collectItemsFallback(context, this.breakClass, reopenPos, reopenBox);
            segment.insertRange(0, extra);
        }
        if (segment != null) {
            // An empty item list queues nothing and just returns the adjusted start class.
            if (segment.size() == 0) {
                return adjustPosition(context, startClass);
            }
            // The segment keeps the class it started with, from before adjustPosition and before
            // any explicit break changes it.
            BreakSegment breaker = new BreakSegment(startClass, getBreakClass(), this);
            startClass = adjustPosition(context, startClass);
            Position2 pos = null;
            // A trailing explicit break is removed and its class selects the next start class: 28,
            // 44 and 100 carry through, 104 becomes 8, and any other class throws; its position
            // goes to the final closing penalty.
            if (Breaks.endsWithBreak(segment)) {
                BreakItem lastItem = (BreakItem) ListUtil.removeLast(segment);
                pos = lastItem.getPosition();
                switch (lastItem.getBreakClass()) {
                    case 28:
                        startClass = 28;
                        break;
                    case 44:
                        startClass = 44;
                        break;
                    case 100:
                        startClass = 100;
                        break;
                    case 104:
                        startClass = 8;
                        break;
                    default:
                        throw new InvalidOperationException2(StringHelper.concat(new String[]{"Invalid break class: ", IntParser.format(lastItem.getBreakClass())}));
                }
            }
            breaker.addRange(segment);
            // split closes the segment with the break's position and queues a copy; if closing
            // leaves no content, nothing is queued.
            BreakSegment extraBreaker = breaker.split(pos);
            if (extraBreaker != null) {
                this.pendingBreakers.addItem(extraBreaker);
            }
        }
        return startClass;
    }

    /**
     * For each break it spreads that line's extra width over the line's glue, then builds and
     * closes a new segment from the rebuilt items without the old closing items, and empties the
     * breaker's break list before returning.
     */
    private BreakSegment finalizeBreaker(BreakSegment breaker, LineBreaker lines, int maxWidth) {
        lines.setLineWidth(maxWidth);
        RenderCursor items = new ListNavigator<>(breaker);
        RenderCursor breaks = new ListNavigator<>(lines.getBreaks());
        ImageRenderer fittedItem = null;
        while (breaks.hasNext()) {
            BreakerInfo segment = (BreakerInfo) breaks.next();
            // Items before the line's first breakable item have their glue justifiers reset;
            // stepping back afterwards makes the breakable item be read again below.
            while (items.hasNext()) {
                ImageRenderer item = (ImageRenderer) ((RenderItem) items.next()).getItem();
                if (item.isBreakable()) {
                    break;
                }
                if (item.isGlue()) {
                    ((Justifier) item.getJustifier()).reset((BoxStyle2) item);
                }
            }
            items.back();
            Length2 floatTotal = Length2.ZERO;
            Length2 lengthNormal = Length2.ZERO;
            GenericList<BoxStyle2> leaders = new GenericList<>();
            GenericList<BoxStyle2> trackers = new GenericList<>();
            GenericList<BoxStyle2> floats = new GenericList<>();
            int space = 0;
            // Glue up to the break index is sorted: BEFORE and AFTER glue wait in trackers, and
            // LINE glue goes to floats with its stretch and shrink summed; trackers move into
            // leaders at each breakable item after the first, so glue after the last breakable
            // item in the line is not counted.
            while (items.hasNext() && items.getIndex() <= segment.getIndex()) {
                fittedItem = (ImageRenderer) items.next();
                if (fittedItem.isGlue()) {
                    BoxStyle2 fitted = (BoxStyle2) fittedItem;
                    FloatKind kind = fitted.getKind();
                    if (!kind.equals(FloatKind.BEFORE) && !kind.equals(FloatKind.AFTER)) {
                        if (kind.equals(FloatKind.LINE)) {
                            floatTotal = floatTotal.addStretch(fittedItem.getStretch()).addShrink(fittedItem.getShrink());
                            floats.addItem(fitted);
                        } else if (kind.equals(FloatKind.NONE)) {
                        }
                    } else {
                        trackers.addItem(fitted);
                    }
                } else if (fittedItem.isBreakable()) {
                    if (space != 0) {
                        while (trackers.size() != 0) {
                            BoxStyle2 remove = (BoxStyle2) trackers.get_Item(0);
                            trackers.removeAt(0);
                            lengthNormal = lengthNormal.addStretch(remove.getStretch()).addShrink(remove.getShrink());
                            leaders.addItem(remove);
                        }
                    } else {
                        space = 1;
                    }
                }
            }
            // If the line ends on a penalty with positive extra, that extra is applied through the
            // penalty's own justifier.
            if (fittedItem.isPenalty()) {
                if (fittedItem.getExtra() > 0) {
                    ((Justifier) fittedItem.getJustifier()).adjust(fittedItem.getExtra(), fittedItem);
                }
            }
            // Leaders alone take the extra width when the ratio is nonzero and a positive extra
            // fits their stretch, or when a negative extra is not beyond their shrink; otherwise,
            // with a nonzero ratio, floats take their share first and leaders take what is left.
            if (segment.ratio != 0.0d && segment.extraWidth > 0 && segment.extraWidth <= lengthNormal.getStretch() || segment.extraWidth < 0 && segment.extraWidth >= lengthNormal.getShrink()) {
                justifyItems(leaders, segment.extraWidth, segment.extraWidth > 0 ? lengthNormal.getStretch() : -lengthNormal.getShrink());
            } else if (segment.ratio != 0.0d) {
                int remaining = justifyItemsCopy(floats, segment.extraWidth, segment.extraWidth > 0 ? floatTotal.getStretch() : -floatTotal.getShrink());
                justifyItems(leaders, segment.extraWidth - remaining, segment.extraWidth - remaining > 0 ? lengthNormal.getStretch() : -lengthNormal.getShrink());
            }
        }
        BreakSegment adjusted = new BreakSegment(breaker.getStart(), breaker.getEnd(), this);
        // The range leaves out the last mode items, the closing items added by closeWith, since
        // finish appends fresh ones.
        adjusted.addRange(getContainerStyle().rebuildElements(breaker.getRange(0, breaker.size() - breaker.mode), 0));
        adjusted.finish();
        TraceDispatcher.notifyListeners(adjusted, "breaker-effective", null);
        lines.getBreaks().clear();
        return adjusted;
    }

    protected abstract void placeRun(LineBreaker lines, int end, BreakSegment src, BreakSegment dst);

    protected void placeRunFully(LineBreaker lines, int end, BreakSegment src, BreakSegment dst) {
        placeRunWithContext(lines, end, src, dst, null);
    }

    protected void placeRunWithContext(LineBreaker lines, int end, BreakSegment src, BreakSegment dst, LayoutContext context) {
        placeRunSpanWithContext(lines, 0, end, src, dst, context);
    }

    protected void placeRunSpan(LineBreaker lines, int start, int rangeEnd, BreakSegment src, BreakSegment dst) {
        placeRunSpanWithContext(lines, start, rangeEnd, src, dst, null);
    }

    /**
     * Lays out the lines for breaks start to start+rangeEnd-1; each line runs from one past the
     * previous break index to its own break index, trimmed at both ends.
     */
    protected void placeRunSpanWithContext(LineBreaker lines, int start, int rangeEnd, BreakSegment src, BreakSegment dst, LayoutContext context) {
        int nextStart = 0;
        int endIndex = 0;
        int lastEnd = -1;
        for (int position = start; position < start + rangeEnd; position++) {
            BreakerInfo breaker = (BreakerInfo) lines.getBreaks().get_Item(position);
            int boundaryClass;
            // The first line uses the segment's start class; each later line uses the class of the
            // penalty ending the previous line, or 28 if that item is not a penalty.
            if (position == 0) {
                boundaryClass = dst.getStart();
            } else {
                PosBase pos = dst.elementAt(endIndex);
                if (pos.isPenalty()) {
                    boundaryClass = ((BreakItem) pos).getBreakClass();
                } else {
                    boundaryClass = 28;
                }
            }
            int breakIndex = breaker.getIndex();
            // Only the first line skips the segment's leading items.
            int startIndex = nextStart + (nextStart == 0 ? dst.leading : 0);
            adjustBreaker(dst, boundaryClass);
            int breakClass = getBreakClass();
            int lastBreak = breakIndex;
            // The break on the segment's last item excludes the mode closing items: with src size
            // 10, mode 3 and a break at 9, endIndex is 6, and 5 if item 6 is glue.
            endIndex = breakIndex - (breakIndex == src.size() - 1 ? dst.mode : 0);
            if (((ImageRenderer) dst.get_Item(endIndex)).isGlue()) {
                endIndex--;
            }
            // skip leading items up to the first breakable one
            RenderCursor skip = new ListNavigator<>(dst, startIndex);
            while (skip.hasNext() && !((ImageRenderer) skip.next()).isBreakable()) {
                startIndex++;
            }
            // A line with no breakable item between its ends is not laid out, but placeItem is
            // still called for it.
            if (startIndex <= endIndex) {
                LayoutContext segmentContext = new LayoutContext(0, context);
                segmentContext.setRatio(breaker.ratio);
                // With class 23 half the extra width becomes the start indent, and with class 3
                // all of it; for class 163 on any line but the last, the extra is spread over the
                // gaps between breakable items with positive extra.
                if (breaker.extraWidth != 0 && breakClass == 23) {
                    segmentContext.setStartIndent(breaker.extraWidth / 2);
                } else if (breaker.extraWidth != 0 && breakClass == 3) {
                    segmentContext.setStartIndent(breaker.extraWidth);
                } else if (breaker.extraWidth != 0 && breakClass == 163 && position < rangeEnd - 1) {
                    int spaces = 0;
                    RenderCursor visit = new ListNavigator<>(dst, startIndex);
                    while (visit.getIndex() <= endIndex) {
                        ImageRenderer item = (ImageRenderer) ((RenderItem) visit.next()).getItem();
                        if (item.isBreakable() && item.getExtra() > 0) {
                            spaces++;
                        }
                    }
                    // Example: extra 30 over 4 such items gives 30 / 3 = 10 per gap; with fewer
                    // than two items no adjustment is set.
                    if (spaces >= 2) {
                        segmentContext.setSpaceAdjustment(breaker.extraWidth / (spaces - 1));
                    }
                }
                // For raw class 162 the line width becomes the average item width from
                // averageLineHeight, if that is nonzero.
                if (breakClass == 162) {
                    int averageLineHeight = averageLineHeight(dst, startIndex, endIndex);
                    if (averageLineHeight != 0) {
                        segmentContext.setWidth(Length2.of(averageLineHeight));
                    }
                }
                BreakerHelper.processPositions(dst, startIndex, lastBreak, lastEnd);
                layoutInline(new SubRange(dst, startIndex, endIndex + 1), segmentContext);
            } else {
                onSegmentSkipped();
            }
            placeItem(lines, breaker);
            lastEnd = endIndex;
            // The next line starts just after this break, and lastEnd lets processPositions see
            // where the previous line ended.
            nextStart = breaker.getIndex() + 1;
        }
    }

    /**
     * Averages the positive widths of ContentBox items in start..last inclusive but never returns
     * less than their largest minimum; it returns 0 when no positive width is found. Example:
     * widths 10 and 20 with largest minimum 18 give 18.
     */
    private static int averageLineHeight(ItemList range, int start, int last) {
        int usedHeight = 0;
        int items = 0;
        int avg = 0;
        RenderCursor visit = new ListNavigator<>(range, start);
        while (visit.getIndex() <= last) {
            ContentBox box = TypeConverter.asType((ImageRenderer) visit.next(), ContentBox.class);
            if (box != null) {
                if (box.getWidth() > 0) {
                    items++;
                    usedHeight += box.getWidth();
                }
                if (box.getMinimum().getValue() > avg) {
                    avg = box.getMinimum().getValue();
                }
            }
        }
        return (usedHeight <= 0 || items <= 0) ? 0 : usedHeight / items < avg ? avg : usedHeight / items;
    }

    /**
     * Distributes extraWidth by cumulative share: each item is asked for its running target minus
     * what was consumed so far, so rounding does not pile up. Example: extra 12, stretches 1, 2, 3
     * (total 6) give targets 2, 6, 12, asking for 2, 4 and 6 if each request is fully taken.
     */
    private static int justifyItems(GenericList<BoxStyle2> items, int extraWidth, int totalWidth) {
        RenderCursor visit = new ListNavigator<>(items);
        int consumed = 0;
        int current = 0;
        while (visit.hasNext()) {
            BoxStyle2 container = (BoxStyle2) visit.next();
            current += extraWidth > 0 ? container.getStretch() : container.getShrink();
            consumed += ((Justifier) container.getJustifier()).adjust(TypeConverter.convert(Float.valueOf((float) current * extraWidth / totalWidth), 13) - consumed, container);
        }
        return consumed;
    }

    /**
     * Same cumulative distribution; finalizeBreaker uses the returned total as the part of the
     * extra width the floats absorbed.
     */
    private static int justifyItemsCopy(GenericList<BoxStyle2> items, int extraWidth, int totalWidth) {
        RenderCursor visit = new ListNavigator<>(items);
        int consumed = 0;
        int current = 0;
        while (visit.hasNext()) {
            BoxStyle2 container = (BoxStyle2) visit.next();
            current += extraWidth > 0 ? container.getStretch() : container.getShrink();
            consumed += ((Justifier) container.getJustifier()).adjust(TypeConverter.convert(Float.valueOf((float) current * extraWidth / totalWidth), 13) - consumed, container);
        }
        return consumed;
    }

    /**
     * Item list for one line-breaking run, with the start and end break classes it was built with.
     */
    public static class BreakSegment extends ItemCollection {
        /**
         * Count of items at the front that trailing trimming never removes and that the first line
         * skips.
         */
        public int leading = 0;
        /**
         * Number of closing items appended by closeWith: 3, or 1 in the forced case; place methods
         * and finalizeBreaker exclude that many from the end.
         */
        public int mode = 0;
        private int start;
        private int end;
        private LineBreaker2 owner;

        public BreakSegment(int start, int end, LineBreaker2 owner) {
            this.start = start;
            this.end = end;
            this.owner = owner;
        }

        public int getStart() {
            return this.start;
        }

        public int getEnd() {
            return this.end;
        }

        @Override
        public ItemList finish() {
            return closeWith((Position2) null);
        }

        /**
         * Trims trailing non-breakable items down to the leading ones, then appends closing items;
         * if nothing beyond the leading items remains, the list is cleared and null is returned.
         */
        public ItemList closeWith(Position2 pos) {
            while (size() > this.leading && !((ImageRenderer) ListUtil.peekLast(this)).isBreakable()) {
                ListUtil.removeLast(this);
            }
            if (size() > this.leading) {
                // The usual closing is an infinite penalty, a BoxStyle2 item and a negative
                // infinite penalty carrying pos; end class 163 with an owner that forces breaks
                // gets only the final penalty.
                if (getEnd() != 163 || !this.owner.forcesBreak()) {
                    addItem(new BreakItem(0, ImageRenderer.INFINITE_PENALTY, false, null, false));
                    addItem(new BoxStyle2(0, 10000000, 0, null, false));
                    addItem(new BreakItem(0, -ImageRenderer.INFINITE_PENALTY, false, pos, false));
                    this.mode = 3;
                } else {
                    addItem(new BreakItem(0, -ImageRenderer.INFINITE_PENALTY, false, pos, false));
                    this.mode = 1;
                }
                return this;
            }
            clear();
            return null;
        }

        /**
         * Closes this segment and returns a new one with the same classes, owner, items and mode
         * but leading reset to 0, or null when closing left nothing.
         */
        public BreakSegment split(Position2 pos) {
            ItemList range = closeWith(pos);
            if (range != null) {
                BreakSegment slice = new BreakSegment(this.start, this.end, this.owner);
                slice.addRange(range);
                slice.mode = this.mode;
                return slice;
            }
            return null;
        }
    }
}
