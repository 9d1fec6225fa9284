/*
 * Breaks a paragraph's items into lines and places them, leaving item creation and placement to
 * subclasses. layoutParagraph repeats passes while hasMoreContent. In each pass, computeWidth
 * calls breakLines, which wraps the subclass's items in a Line2, closes it with finishLine and
 * adds it to the lines field. Each line then goes through a fresh BreakContext. On overflow,
 * placeSegment lays out what fit and restartLine builds a new line from the items after the break
 * point; otherwise placeLine takes the line. placeItems turns found lines into RenderOptions for
 * the layoutItems and layoutRun hooks. The lines field exists only while layoutParagraph runs.
 */
package com.belvovio.signature.internal.c.a.s.internal.layout;

import com.belvovio.signature.internal.core.engine.runtime.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.exceptions.InvalidOperationException;
import com.belvovio.signature.internal.c.a.s.exceptions.NotSupportedException;
import com.belvovio.signature.internal.rendering7.Enumerator;
import com.belvovio.signature.internal.rendering7.ListCursor;
import com.belvovio.signature.internal.rendering7.ListEnumerator;
import com.belvovio.signature.internal.rendering7.RenderContext2;
import com.belvovio.signature.internal.core.engine.runtime.internal.lists.ListHelper;
import com.belvovio.signature.internal.core.engine.runtime.internal.metrics.Spacing;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.core.engine.runtime.ms.System.Int32Helper;
import com.belvovio.signature.internal.core.engine.runtime.ms.System.StringHelper;

public abstract class FormattingElementList {
    /**
     * Lines built by breakLines during the current pass. The list is created at the start of
     * layoutParagraph and set to null at its end, so breakLines can only add to it from inside
     * layoutParagraph.
     */
    private List<Line2> lines;
    /**
     * Starts true and stays true only while every pass of layoutParagraph has produced no lines;
     * isFinished returns it.
     */
    private boolean isFirstLine = true;
    
    /**
     * Set by layoutParagraph to 70 for break class 162 or 163 and to 135 otherwise. It is also
     * passed to createLines as the indent argument.
     */
    protected int maxWidth;
    private int altWidth;
    protected Spacing startSpacing = Spacing.ZERO, endSpacing = Spacing.ZERO;

    /**
     * Labels the break class codes used in this class; any other value becomes "??? (" followed by
     * the formatted number and ")".
     */
    public static String breakClassName(int breakClass) {
        switch (breakClass) {
        case 5:
            return "ALL";
        case 8:
            return "ANY";
        case 9:
            return "AUTO";
        case 28:
            return "COLUMN";
        case 44:
            return "EVEN PAGE";
        case 75:
            return "LINE";
        case 95:
            return "NONE";
        case 100:
            return "ODD PAGE";
        case 104:
            return "PAGE";
        }
        return StringHelper.concat(new String[]{"??? (", Int32Helper.format(breakClass), ")"});
    }

    protected abstract int getBreakClass();

    protected abstract boolean hasMoreContent();

    protected abstract void layoutItems(Enumerator<LayoutPosition> pos, RenderOptions options);

    protected abstract AdjustValue getStartPosition();

    protected abstract AdjustValue getEndPosition();

    protected boolean canSplitRuns() {
        return true;
    }

    protected boolean usesFallbackBreak() {
        return false;
    }

    protected FloatLayout getTabStops() {
        return null;
    }

    protected DataPoint2 getSectionInfo() {
        return null;
    }

    /**
     * breakLines treats a null result as adding no line. An empty list also adds no line and
     * returns the adjusted indent.
     */
    protected abstract List<RenderContext2> createLines(RenderOptions options, int indent);

    /**
     * Reached from breakLines only when restartLine carries on from a position; without an
     * override it throws NotSupportedException.
     */
    protected List<RenderContext2> createLinesFrom(RenderOptions options, int indent, LayoutPosition pos,
            AdjustValue elementAfter) {
        throw new NotSupportedException("TODO: implement acceptable fallback");
    }

    public final boolean isFinished() {
        return isFirstLine;
    }

    /**
     * Called by placeItems before each line is laid out, with the break class that precedes that
     * line.
     */
    protected void onLineReady(Line2 line, int breakClass) {

    }

    /**
     * Called by placeItems for a line that holds no box once leading items are skipped.
     */
    protected void onNoFit() {

    }

    protected abstract void layoutRun(BreakContext context, LineMetrics2 runInfo);

    protected RenderOptions createContext() {
        return new RenderOptions(0);
    }

    protected void initContext(RenderOptions options) {

    }

    public final void layoutParagraph(int width, boolean justify) {
        RenderOptions options = createContext();
        options.setWidth(Spacing.of(width));
        if (getBreakClass() == 162) {
            this.maxWidth = 70;
        } else if (getBreakClass() == 163) {
            this.maxWidth = 70;
        } else {
            this.maxWidth = 135;
        }

        altWidth = 135;
        // Only with the fallback break and a maxWidth of 70 does the second width shrink to match;
        // otherwise it stays 135.
        if (usesFallbackBreak() && maxWidth == 70) {
            altWidth = 70;
        }

        options.setMaxWidth(maxWidth);

        lines = new List<Line2>();

        // Starts at 8, labelled ANY by breakClassName. Each pass returns a class that becomes the
        // indent argument of the next computeWidth call.
        int breakClass = 8;

        while (hasMoreContent()) {
            // Clearing first means each pass handles only the lines that breakLines adds during
            // that pass.
            lines.clear();

            breakClass = computeWidth(options, breakClass);

            isFirstLine = isFirstLine && lines.size() == 0;

            for (int i = 0; i < lines.size(); i++) {
                Line2 runList = lines.get_Item(i);
                // A new context per line, so break results from an earlier line never carry over;
                // it reads the current maxWidth, widths and spacings.
                BreakContext context = new BreakContext(getStartPosition(), getTabStops(),
                        getSectionInfo(), this.maxWidth, altWidth, startSpacing, endSpacing, canSplitRuns(), justify,
                        usesFallbackBreak());

                Line2 runs = null;

                // Lines of break class 162 are first rebuilt by rebuildLine, which spreads spacing
                // over their glue and returns a new Line2. Other lines are used as they are.
                if (getBreakClass() == 162) {
                    runs = rebuildLine(runList, context, width);
                } else {
                    runs = runList;
                }

                context.setWidth(width);
                // The returned count of found lines becomes findLength for placeSegment or
                // placeLine.
                int findLength = context.findBreaks(
                        runs, 1.0, true, 0);

                if (context.getOverflow() != 0) {
                    // place what fits, then restart the line list after the break point
                    placeSegment(context, findLength, runList, runs);
                    lines.clear();
                    // With i at -1, the loop continues from index 0 over the line that restartLine
                    // adds through breakLines. The class it returns replaces breakClass for the
                    // next pass.
                    i = -1;
                    breakClass = restartLine(options, context, runs);
                } else {
                    placeLine(context, findLength, runList, runs);
                }
            }
        }

        lines = null;
    }

    /**
     * Follows getNext recursively until a position has a non-null, non-empty element; reaching the
     * end of the chain gives false.
     */
    private boolean hasVisibleContent(LayoutPosition pos) {
        AdjustValue element = pos.getElement();
        if (element != null && !element.isEmpty()) {
            return true;
        }

        LayoutPosition next = pos.getNext();
        return (next != null ? hasVisibleContent(next) : false);
    }

    protected abstract void placeLine(BreakContext context, int findLength, Line2 line, Line2 runs);

    protected final void placeSegment(BreakContext context, int findLength, Line2 line,
            Line2 runs) {
        placeItems(context, 0, findLength, line, runs);
    }

    protected final void placeItems(BreakContext context, int startLine, int length, Line2 line,
            Line2 runs) {
        // skip is the first item index after the previous line's break, and previousEnd is the
        // previous line's last item, or -1 before the first line.
        int skip = 0, previousEnd = -1;
        int end = 0;

        for (int i = startLine; i < startLine + length; i++) {
            LineMetrics2 lineInfo = (LineMetrics2) context.getLines().get_Item(i);
            int lineClassInner = 0;

            // The first line takes the Line2's start class. Later lines look at the item at the
            // previous line's end: a penalty gives its own break class, and anything else gives
            // 28.
            if (i == 0) {
                lineClassInner = runs.getStart();
            } else {
                LayoutElement element = runs.elementAt(end);
                if (element.isPenalty()) {
                    lineClassInner = ((Penalty) element).getBreakClass();
                } else {
                    lineClassInner = 28;
                }
            }

            int found = lineInfo.getIndex();
            // runs.start is added only while skip is 0. After the first line, skip is at least 1,
            // so later lines start right after the previous break.
            int start = skip + (skip == 0 ? runs.start : 0);
            
            onLineReady(runs, lineClassInner);

            int breakClass = getBreakClass();
            end = found;

            // At the last item, the closing items appended by finishLine are excluded. For
            // example, with flags 3 and end at size()-1, end moves back by 3.
            end -= (end == line.size() - 1 ? runs.flags : 0);

            // A glue item at the break is left off the line.
            if (((LineItem) runs.get_Item(end)).isGlue()) {
                end--;
            }

            // skip leading items up to the first box
            ListCursor enumerator = new ListEnumerator<>(
                    runs, start);
            while (enumerator.hasNext()) {
                LineItem current = (LineItem) enumerator.next();
                if (!current.isBox()) {
                    start++;
                } else {
                    break;
                }
            }

            // When skipping non-box items moved start past end, the line has no box and onNoFit is
            // called instead.
            if (start <= end) {
                RenderOptions options = new RenderOptions(0);
                options.setRatio(lineInfo.ratio);

                // Line spacing is applied per break class: class 23 gets half of it and class 3
                // all of it. Class 163 spreads it over the gaps between boxes of positive width,
                // except on the last line. For example, spacing 30 with 4 such boxes gives a gap
                // of 10; fewer than 2 boxes set no gap.
                if (lineInfo.spacing != 0 && breakClass == 23) {
                    options.setSpaceAdjust(lineInfo.spacing / 2);
                } else if (lineInfo.spacing != 0 && breakClass == 3) {
                    options.setSpaceAdjust(lineInfo.spacing);
                } else if (lineInfo.spacing != 0 && breakClass == 163 && i < length - 1) {
                    int count = 0;
                    enumerator = new ListEnumerator<>(
                            runs, start);
                    while (enumerator.getIndex() <= end) {
                        LineItem current = (LineItem) ((RenderContext2) enumerator
                                .next()).getItem();

                        if (current.isBox() && current.getWidth() > 0) {
                            count++;
                        }
                    }

                    if (count >= 2) {
                        options.setGap(lineInfo.spacing / (count - 1));
                    }
                }

                // Class 162 lays the items out at the average width that averageWidth computes; a
                // result of 0 leaves the width unchanged.
                if (breakClass == 162) {
                    int averageWidth = averageWidth(runs, start,
                            end);
                    if (averageWidth != 0) {
                        options.setWidth(Spacing.of(averageWidth));
                    }
                }

                LineBreaks.mark(runs, start,
                        found, previousEnd);

                // The segment runs from start and is given end + 1 as its bound.
                layoutItems(new SegmentEnumerator(runs, start, end + 1), options);
            } else {
                onNoFit();
            }

            // Called for every found line, including lines that had no box.
            layoutRun(context, lineInfo);

            previousEnd = end;
            skip = lineInfo.getIndex() + 1;
        }
    }

    protected int adjustIndent(RenderOptions options, int indent) {
        return indent;
    }

    /**
     * The first break of a pass carries no items over, so breakLines asks createLines for new
     * ones.
     */
    protected int computeWidth(RenderOptions options, int indent) {
        return breakLines(options, indent, null, null, null);
    }

    /**
     * Builds at most one Line2 and adds it to lines. The items come from createLines on a first
     * pass, or from items carried over from restartLine, optionally preceded by createLinesFrom's
     * items. It returns the indent, which a trailing break penalty may replace.
     */
    protected int breakLines(RenderOptions options, int indent, LayoutPosition firstChild,
            AdjustValue elementAfter, List<RenderContext2> initialLines) {
        initContext(options);
        options.setOffset(0);

        List<RenderContext2> children = null;

        if (initialLines == null) {
            children = createLines(options, maxWidth);
        } else {
            if (firstChild == null) {
                // Reuses the carried-over items directly, which still end with the closing items
                // from finishLine.
                children = initialLines;

                // removes the closing items finishLine appended to the carried-over list: 1 for
                // class 163 with the fallback break, 3 otherwise
                ListCursor cursor = new ListEnumerator<>(
                        children, children.size());

                int tail = (getBreakClass() == 163 && usesFallbackBreak()) ? 1 : 3;
                for (int i = 0; i < tail; i++) {
                    cursor.previous();
                    cursor.remove();
                }
            } else {
                // New items from the restart position follow the carried-over ones.
                children = createLinesFrom(options, maxWidth, firstChild, elementAfter);
                children.insertRange(0, initialLines);
            }
        }

        if (children != null) {
            if (children.size() == 0) {
                return adjustIndent(options, indent);
            }

            // The incoming indent is the line's start class, and getBreakClass is its end class.
            Line2 line = new Line2(indent, getBreakClass(), this);
            indent = adjustIndent(options, indent);
            LayoutPosition firstPosition = null;

            // A trailing break penalty is removed from the items, and its position is passed to
            // splitLine. Its class becomes the returned indent: 28, 44 and 100 pass through, 104
            // becomes 8 (PAGE to ANY in breakClassName), and any other class throws.
            if (ElementListHelper.endsWithBreak(children)) {
                Penalty lastBreak = (Penalty) ListHelper.removeLast(children);
                firstPosition = lastBreak.getPosition();

                switch (lastBreak.getBreakClass()) {
                case 28:
                    indent = 28;
                    break;
                case 44:
                    indent = 44;
                    break;
                case 100:
                    indent = 100;
                    break;
                case 104:
                    indent = 8;
                    break;
                default:
                    throw new InvalidOperationException(
                            StringHelper.concat(new String[]{"Invalid break class: ",
                                    Int32Helper.format(lastBreak.getBreakClass())}));

                }
            }

            line.addRange(children);

            // splitLine closes the line and copies it; null means no box was left, and no line is
            // added.
            Line2 split = line.splitLine(firstPosition);
            if (split != null) {
                lines.addItem(split);
            }
        }

        return indent;
    }

    /**
     * Continues a paragraph after an overflowing break. The break item's position must be an
     * AfterBreak, or NotSupportedException is thrown. The method collects the remaining items,
     * works out where the next content starts and where it must end, and breaks them again with
     * start class 28.
     */
    private int restartLine(RenderOptions options, BreakContext context, Line2 runs) {
        int index = context.getBreakPoint().index;
        LayoutPosition after = context.getItem(index).getPosition();
        if (!TypeHelper.isInstance(after, LineBreaks.AfterBreak.class)) {
            throw new NotSupportedException("Don't know how to restart at position " + after);
        }

        LayoutPosition pos = after.getNext();
        AdjustValue endBefore;
        List overflowItems = new List<>();
        // Only when visible content follows the break are the overflow items collected.
        boolean full = hasVisibleContent(pos);

        if (full) {
            if (context.getOverflow() > 0) {
                ContextResolver.resolveContext(getEndPosition().getParent().getOwner().getContext()).attach(this);
            }

            overflowItems = new List<>();
            boolean foundContent = false;

            Enumerator enumerator = new ListEnumerator<>(
                    runs, index + 1);
            LayoutPosition current = null;
            // Items after the break are read while the last position read still has visible
            // content. Items before the first box are dropped, and everything from that box onward
            // is carried over.
            while (enumerator.hasNext() && (current == null || hasVisibleContent(current))) {
                index++;
                LineItem currentChild = (LineItem) enumerator.next();
                current = currentChild.getPosition();

                if (currentChild.isBox()) {
                    foundContent = true;
                    overflowItems.addItem(currentChild);
                } else if (foundContent) {
                    overflowItems.addItem(currentChild);
                }
            }

            // Content resumes after an AfterBreak position; any other final position means no
            // start position is passed on.
            if (TypeHelper.isInstance(current, LineBreaks.AfterBreak.class)) {
                pos = current.getNext();
            } else {
                pos = null;
            }
        }

        // An index of -1 marks a position not yet assigned. The scan finds the first later item
        // whose position is not null, not a BeforeBreak, and not an AfterBreak followed by an
        // unassigned position.
        if (pos != null && pos.getIndex() == -1) {
            Enumerator enumerator = new ListEnumerator<>(
                    runs, index + 1);
            LayoutPosition current;
            do {
                current = ((LineItem) enumerator.next()).getPosition();
            } while (current == null || TypeHelper.isInstance(current, LineBreaks.BeforeBreak.class)
                    || TypeHelper.isInstance(current, LineBreaks.AfterBreak.class)
                            && current.getNext().getIndex() == -1);

            // From that item's position, the chain is walked to the one holding pos's element; the
            // element after it becomes the end bound for createLinesFrom.
            AdjustValue target = pos.getElement();
            while (current.getElement() != target) {
                current = current.getNext();
            }

            endBefore = current.getNext().getElement();
        } else {
            endBefore = null;
        }

        int length = breakLines(options, 28, pos, endBefore, overflowItems);

        return length;
    }

    /**
     * Averages the positive preferred widths of SizedBox items from minLength to maxLength, then
     * raises the result to the largest minimum among them. For example, preferred widths 40, 60
     * and 0 with minimums 30 and 70 give (40+60)/2 = 50, which is raised to 70. With no positive
     * widths, the result is 0.
     */
    private static int averageWidth(LayoutNode runs, int minLength,
            int maxLength) {
        int numBoxes = 0, sumWidth = 0, minWidth = 0;
        ListCursor cursor = new ListEnumerator<>(
                runs, minLength);

        while (cursor.getIndex() <= maxLength) {

            SizedBox element = TypeHelper.asType((LineItem) cursor.next(),
                    SizedBox.class);
            if (element != null) {
                if (element.getPreferredWidth() > 0) {
                    numBoxes++;
                    sumWidth += element.getPreferredWidth();
                }

                if (element.getMinimum().getValue() > minWidth) {
                    minWidth = element.getMinimum().getValue();
                }
            }
        }

        if (sumWidth > 0 && numBoxes > 0) {
            sumWidth /= numBoxes;
            if (sumWidth < minWidth) {
                sumWidth = minWidth;
            }
        }

        return sumWidth;
    }

    /**
     * Breaks the line once to learn where its lines fall, then spreads each line's spacing over
     * its glue through the glue owners. It returns a fresh Line2 built from the rebuilt items.
     */
    private Line2 rebuildLine(Line2 runList, BreakContext context, int width) {
        context.setWidth(width);
        context.findBreaks(runList, 1.0, true, 0);

        ListCursor runIterator = new ListEnumerator<>(
                runList);

        ListCursor lineIterator = new ListEnumerator<>(
                context.getLines());

        LineItem current = null;

        // The same run iterator is shared by all lines, so each line continues where the previous
        // line stopped.
        while (lineIterator.hasNext()) {
            LineMetrics2 lineInfo = (LineMetrics2) lineIterator.next();
            int offset = 0;

            while (runIterator.hasNext()) {
                LineItem item = (LineItem) ((RenderContext2) runIterator.next()).getItem();
                if (item.isBox()) {
                    break;
                } else if (item.isGlue()) {
                    ((SpacingTarget) item.getOwner()).reset((Glue) item);
                }
            }

            // Steps back so that the box which ended the scan is read again as the line's first
            // item.
            runIterator.previous();

            Spacing spaceBefore = Spacing.ZERO, spaceAfter = Spacing.ZERO;

            List<Glue> beforeList = new List<Glue>();
            List<Glue> afterList = new List<Glue>();
            List<Glue> unboundList = new List<Glue>();

            boolean foundContent = false;

            while (runIterator.hasNext() && runIterator.getIndex() <= lineInfo.getIndex()) {
                current = (LineItem) runIterator.next();

                if (current.isGlue()) {
                    Glue spacing = (Glue) current;

                    CssCallback hint = spacing.getKind();

                    // BETWEEN glue waits in afterList. When another box follows, it moves to
                    // beforeList and adds to spaceAfter, so glue after the line's last box is not
                    // counted.
                    if (hint.equals(CssCallback.BETWEEN) || hint.equals(CssCallback.BETWEEN_END)) {
                        afterList.addItem(spacing);
                    } else if (hint.equals(CssCallback.LEADING)) {
                        spaceBefore = spaceBefore.plusStretch(current.getStretch())
                                .plusShrink(current.getShrink());

                        unboundList.addItem(spacing);
                    } else if (hint.equals(CssCallback.IGNORED)) {
                    }
                } else if (current.isBox()) {
                    if (!foundContent) {
                        foundContent = true;
                    } else {
                        while (afterList.size() != 0) {
                            Glue item = (Glue) afterList.get_Item(0);
                            afterList.removeAt(0);

                            spaceAfter = spaceAfter.plusStretch(item.getStretch())
                                    .plusShrink(item.getShrink());

                            beforeList.addItem(item);
                        }
                    }
                }
            }

            // The last item read is the line's break; a penalty with width passes that width to
            // its owner.
            if (current.isPenalty() && current.getWidth() > 0) {
                ((SpacingTarget) current.getOwner()).adjust(current.getWidth(),
                        current);
            }
            // When the between-box glue alone can absorb the line's spacing, only that glue is
            // adjusted.
            if ((lineInfo.ratio != 0 && lineInfo.spacing > 0 && lineInfo.spacing <= spaceAfter.getStretch())
                    || (lineInfo.spacing < 0 && lineInfo.spacing >= spaceAfter.getShrink())) {
                offset += distributeSpace(beforeList, lineInfo.spacing,
                        lineInfo.spacing > 0 ? spaceAfter.getStretch() : -spaceAfter.getShrink());
            } else if (lineInfo.ratio != 0) {
                offset += distributeSpaceRight(unboundList, lineInfo.spacing,
                        lineInfo.spacing > 0 ? spaceBefore.getStretch() : -spaceBefore.getShrink());

                offset += distributeSpace(beforeList, lineInfo.spacing - offset,
                        (lineInfo.spacing - offset) > 0 ? spaceAfter.getStretch() : -spaceAfter.getShrink());
            }
        }

        Line2 updated = new Line2(runList.getStart(), runList.getEnd(), this);
        // The closing items are excluded before the items are rebuilt, and asRunList then appends
        // fresh ones through finishLine.
        updated.addRange(getEndPosition().rebuildItems(runList.getRange(0, runList.size() - runList.flags), 0));
        updated.asRunList();
        // Empties the lines recorded here, so the context holds none when layoutParagraph runs
        // findBreaks on the rebuilt line.
        context.getLines().clear();
        return updated;
    }

    /**
     * Gives each glue owner a cumulative share of the spacing, proportional to the running total
     * of stretch, or of shrink when spacing is negative.
     */
    private static int distributeSpace(List<Glue> items, int spacing,
            int total) {
        ListCursor cursor = new ListEnumerator<>(
                items);

        int offset = 0;
        int sum = 0;
        while (cursor.hasNext()) {
            Glue item = (Glue) cursor.next();
            sum += spacing > 0 ? item.getStretch() : item.getShrink();
            // Each request is the cumulative target minus what earlier adjust calls returned. For
            // example, spacing 30 over total 60 with stretches 20 and 40 asks for 10 and then 20.
            offset += ((SpacingTarget) item.getOwner()).adjust(
                    TypeHelper.convert(Float.valueOf((float) sum * spacing / total), 13) - offset, item);
        }

        return offset;
    }

    /**
     * Used by rebuildLine for LEADING glue; it computes shares the same cumulative way as
     * distributeSpace.
     */
    private static int distributeSpaceRight(List<Glue> items, int spacing,
            int total) {
        ListCursor cursor = new ListEnumerator<>(
                items);
        int offset = 0;
        int sum = 0;
        while (cursor.hasNext()) {
            Glue item = (Glue) cursor.next();
            sum += spacing > 0 ? item.getStretch() : item.getShrink();
            offset += ((SpacingTarget) item.getOwner()).adjust(
                    TypeHelper.convert(Float.valueOf((float) sum * spacing / total), 13) - offset, item);
        }

        return offset;
    }

    /**
     * A list of line items with a start and an end break class. start is the offset of the first
     * item, and flags counts the closing items that finishLine appended.
     */
    public static class Line2 extends NodeList {
        public int start = 0, flags = 0;

        private int startIndex, endIndex;
        private FormattingElementList owner;

        public Line2(int startIndex, int endIndex, FormattingElementList owner) {
            this.startIndex = startIndex;
            this.endIndex = endIndex;
            this.owner = owner;
        }

        public final int getStart() {
            return startIndex;
        }

        public final int getEnd() {
            return endIndex;
        }

        @Override
        public LayoutNode asRunList() {
            return finishLine((LayoutPosition) null);
        }

        // Trims trailing non-box items and appends the closing items; returns null when nothing is left.
        public final LayoutNode finishLine(LayoutPosition pos) {
            while (size() > start && !((LineItem) ListHelper.peekLast(this)).isBox()) {
                ListHelper.removeLast(this);
            }
            if (size() > start) {
                // Class 163 with the fallback break gets a single closing penalty; other lines get
                // penalty, glue, penalty. breakLines removes the same counts, 1 or 3, from
                // carried-over items.
                if (getEnd() == 163 && owner.usesFallbackBreak()) {
                    addItem(new Penalty(0, -1000, false, pos, false));
                    flags = 1;
                } else {
                    addItem(new Penalty(0, 1000, false, null, false));
                    addItem(new Glue(0, 10000000, 0, null, false));
                    addItem(new Penalty(0, -1000, false, pos, false));
                    flags = 3;
                }

                return this;
            } else {
                clear();
                return null;
            }
        }

        /**
         * The copy keeps the flags but leaves start at 0.
         */
        public final Line2 splitLine(LayoutPosition pos) {
            LayoutNode finished = finishLine(pos);
            if (finished != null) {
                Line2 line = new Line2(startIndex, endIndex, owner);
                line.addRange(finished);
                line.flags = flags;
                return line;
            } else {
                return null;
            }
        }
    }

    /**
     * Per-line result of a BreakContext. placeItems reads index, ratio and spacing, and
     * rebuildLine reads ratio and spacing.
     */
    public static class LineMetrics2 extends ElementInfo {
        public double ratio;
        public int spacing, start, end, lead, minWidth, maxWidth, hangingIndent;

        public LineMetrics2(AdjustValue metrics, int index, int start, int end, int lead, int minWidth,
                int maxWidth, int hangingIndent, double ratio, int spacing) {
            super(metrics, index);

            this.ratio = ratio;
            this.spacing = spacing;
            this.start = start;
            this.end = end;
            this.lead = lead;
            this.minWidth = minWidth;
            this.maxWidth = maxWidth;
            this.hangingIndent = hangingIndent;
        }
    }
}
