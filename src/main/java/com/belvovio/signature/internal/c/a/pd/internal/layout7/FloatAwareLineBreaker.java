/*
 * Runs a line breaker on top of BreakerBase that also walks two TextRunIndex cursors, left and
 * right, over runs of items carried by FloatBox elements, so the width of those runs counts toward
 * the fit of each line. handleBox hands a box's left runs to leftIndex; computeDifference,
 * computeRatio and computeDemerits then fold the run widths, stretch, shrink and remaining run
 * counts into the base fit and cost. createNode and PositionCache store the cursor positions in
 * each FloatBreakpoint, and addBreak turns a chosen node and its predecessor into a LineItem.
 * Penalty kinds 9, 28 and 104 drive a small state that saves a break for recoverFrom, while
 * addNode holds back nodes on limited lines as pendingBreak, which handleLimitChange resumes from.
 */
package com.belvovio.signature.internal.c.a.pd.internal.layout7;

import com.belvovio.signature.internal.c.a.pd.internal.attributes.FoElement;
import com.belvovio.signature.internal.c.a.pd.internal.imagecache.LayoutItem;
import com.belvovio.signature.internal.c.a.pd.internal.units.Distance;
import com.belvovio.signature.internal.c.a.pd.internal.layout6.LayoutBounds;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.MathHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;

public class FloatAwareLineBreaker extends BreakerBase {
    /**
     * When null, the limit checks in recoverFrom, pickBetter and mayEndLine are skipped, getLimit
     * returns 0 and line bounds come from the base class.
     */
    private LineLimits limits;
    private LayoutNode node;
    /**
     * Optional; addBreak reports an overflowing line to it only when it is non-null.
     */
    private ItemListener listener;
    /**
     * Cursor over the left runs; createNode copies its current position into every node it builds.
     */
    private TextRunIndex leftIndex;
    private TextRunIndex rightIndex;
    /**
     * Added once per break in computeDemerits while leftIndex still has a next element.
     */
    private int flagPenalty = 5000;

    /**
     * Multiplied by leftIndex.remainingRuns() for each break, so every pending left run adds 10000
     * demerits.
     */
    private int runCostScale = 10000;

    /**
     * Multiplied by rightIndex.remainingRuns() for each break.
     */
    private int widthCostScale = 10000;

    /**
     * One-entry cache for isClearBetween: cachedFrom of -1 means empty, and cacheValid holds the
     * last scan result for the range cachedFrom to cachedTo.
     */
    private int cachedFrom = -1;
    private int cachedTo = -1;
    private boolean cacheValid = false;
    /**
     * Stays null until the first addLineItem, so getLineItems can return null.
     */
    private GenericList<LineBreaker.LineItem> lineItems = null;

    /**
     * When set, computeDifference never returns a negative difference and addBreak reports no
     * overflow.
     */
    private boolean clampOverflow = false;
    private boolean minimalBreaks = false;
    /**
     * The last nonzero value getLimit returned for a held-back node in addNode; reset to 0 once a
     * node reaches the last element.
     */
    private int lastLimit = 0;
    /**
     * Lowest-demerit node among those addNode held back on limited lines; handleLimitChange
     * restarts from it.
     */
    private BreakerBase.Node pendingBreak;
    /**
     * Last of the penalty kinds 9, 28 or 104 seen by considerBreak; the start value 9 keeps
     * recoverFrom from using savedBreak.
     */
    private int state = 9;
    /**
     * Set from getLastNode() when considerBreak enters state 28 or 104 from a different state.
     */
    private BreakerBase.Node savedBreak;

    public FloatAwareLineBreaker(final LayoutNode np, final LineLimits limits, ItemListener listener, int start, int stop, final Distance leftInit, final Distance rightInit, final boolean overflowRecovery, final boolean clampOverflow, final boolean minimalBreaks) {
        super(start, stop, true, overflowRecovery, 0);


        node = np;
        this.limits = limits;
        this.listener = listener;

        // Replaces the base best records with one that also records cursor positions per fitness
        // class; createBestNode casts best to PositionCache, so this assignment must stay.
        best = new PositionCache(this);


        // The cursors are built from clones of leftInit and rightInit rather than from the objects
        // passed in.
        leftIndex = new TextRunIndex((Distance) leftInit.clone());

        rightIndex = new TextRunIndex((Distance) rightInit.clone());

        this.clampOverflow = clampOverflow;
        this.minimalBreaks = minimalBreaks;
    }

    @Override
    protected void resetState() {
        // The cursors are reset together with the base state so that a new pass starts with both
        // of them rewound.
        super.resetState();
        leftIndex.reset();
        rightIndex.reset();
    }

    @Override
    protected BreakerBase.Node recoverFrom(BreakerBase.Node prev) {
        // A saved break exists only after a kind 28 or 104 penalty, and state 9 disables it. The
        // loop is skipped without limits; otherwise it has no other exit, so some later line must
        // have a limit. Each step chains a fresh node one line further down.
        if (savedBreak != null && state != 9) {
            BreakerBase.Node result = savedBreak;
            // Cleared before use so the saved break is handed out only once.
            savedBreak = null;

            // move the saved break down until it reaches a limited line
            while (limits != null && limits.hasLimit(result.line - 1) == false) {
                // Each new node keeps the same element position and is chained to the previous
                // one, and createNode stamps it with the current cursor positions.
                result = this.createNode(result.position, result.line + 1, 1, 0, 0, 0, 0d, 0, 0, 0, 0d, result);
            }

            return result;
        }
        return super.recoverFrom(prev);
    }

    @Override
    protected BreakerBase.Node pickBetter(BreakerBase.Node b1, BreakerBase.Node b2) {
        // Returns whichever node is non-null, or null when both are null.
        if (b1 == null || b2 == null) {
            return b1 != null ? b1 : b2;
        }

        // A node whose line has a limit wins over one whose line has none; when both lines or
        // neither have limits, the base comparison decides.
        if (limits != null) {
            if (limits.hasLimit(b1.line - 1) == true && limits.hasLimit(b2.line - 1) == false) return b1;
            if (limits.hasLimit(b2.line - 1) == true && limits.hasLimit(b1.line - 1) == false) return b2;
        }

        return super.pickBetter(b1, b2);

    }


    @Override
    public BreakerBase.Node createNode(int position, int lineNumber, int selected, int lastTab, int lineLimit, int pageLimiit, double yOffset, int nextUnbreakable, int lastGlueWidth, int lastGlueStretch, double lastFontScale, BreakerBase.Node next) {
        return new FloatBreakpoint(position, lineNumber, selected, lastTab, lineLimit, pageLimiit, leftIndex.getPosition(), rightIndex.getPosition(), yOffset, nextUnbreakable, lastGlueWidth, lastGlueStretch, lastFontScale, next);
    }

    @Override
    protected BreakerBase.Node createBestNode(int position, int lineNumber, int selected, int lastTab, int lineLimit, int pageLimiit) {
        // Takes the cursor positions that PositionCache.addRecord stored for this fitness class,
        // not the current cursor positions.
        return new FloatBreakpoint(position, lineNumber, selected, lastTab, lineLimit, pageLimiit,
                ((PositionCache) best).startAt(selected), ((PositionCache) best).endAt(selected),
                best.getRatio(selected), best.getAvailableShrink(selected), best.getAvailableStretch(selected),
                best.getDifference(selected), best.getDemerits(selected), best.getBestNode(selected));
    }


    @Override
    protected void handleBox(BoxElement object) {
        super.handleBox(object);
        // The left runs are copied into a new list and the box's own list is emptied before the
        // copy is appended to leftIndex.
        final FloatBox area = TypeConverter.asType(object, FloatBox.class);
        if (area != null && area.hasLeftRuns()) {
            GenericList runs = area.getLeftRuns();
            GenericList runs2 = new GenericList<>();
            runs2.addRange(runs);
            runs.clear();
            leftIndex.appendRuns(runs2);
        }
    }

    @Override
    protected void handlePenalty(PenaltyElement glue, int base, int size) {
        super.handlePenalty(glue, base, size);

        // Only infinite penalties of kind 104 or 28 get this extra considerBreak, whose switch
        // then updates state and savedBreak.
        if (glue.getPenalty() == PenaltyElement.INFINITE) {
            int kind = glue.getKind();
            if (kind == 104 || kind == 28) {
                considerBreak(glue, base);
            }
        }


    }

    @Override
    protected int restartFrom(final BreakerBase.Node active, final int glueIndex) {
        int result = super.restartFrom(active, glueIndex);
        // Both dirty flags are cleared after the base restart and before the runs are removed.
        leftIndex.clearDirty();
        rightIndex.clearDirty();


        if (leftIndex.hasRuns() || rightIndex.hasRuns()) {
            // Walks backward from glueIndex down to active.position, both ends included, and takes
            // the left and right runs of every FloatBox found back out of the indexes.
            for (int i = glueIndex; i >= active.position; i--) {
                final BreakElement element = this.getElement(i);
                if (element instanceof FloatBox) {
                    if (((FloatBox) element).hasLeftRuns()) {
                        leftIndex.removeRuns(((FloatBox) element).getLeftRuns());
                    }
                }
                FloatBox areaEnd = TypeConverter.asType(element, FloatBox.class);
                if (areaEnd != null && areaEnd.hasRightRuns()) {
                    rightIndex.removeRuns(areaEnd.getRightRuns());
                }
            }



        }

        return result;
    }

    @Override
    protected void considerBreak(final BreakElement p, final int nodeIndex) {



        // Kind 9 resets the state so recoverFrom ignores savedBreak. Entering 28 or 104 from
        // another state saves getLastNode(), and repeating the same kind does not overwrite it.
        // For the sequence 28, 28, 104, the node is saved at the first 28 and saved again at 104.
        int kind = 0;
        if (p.isPenalty()) {
            kind = ((PenaltyElement) p).getKind();
            switch (kind) {
                case 9:
                    state = kind;
                    break;
                case 28:
                    if (state != kind) {
                        savedBreak = getLastNode();
                    }
                    state = kind;
                    break;
                case 104:
                    if (state != kind) {
                        savedBreak = getLastNode();
                    }
                    state = kind;
                    break;
                default:
                    break;
            }
        }


        super.considerBreak(p, nodeIndex);


        // Dirty flags are cleared only after the base call has evaluated the break.
        leftIndex.clearDirty();
        rightIndex.clearDirty();


    }


    @Override
    protected boolean mayEndLine(BreakElement p, int index, int cp) {

        // Penalties are restricted only when limits exist, and a penalty of 0 or less may always
        // end a line. Kind 9 may end a line even when infinite, kinds 28 and 75 need a finite
        // penalty, and kind 104 needs a finite penalty or limits.hasLimit(index - 1) to be false.
        if (p.isPenalty() && limits != null) {
            final int context = ((PenaltyElement) p).getPenalty();
            if (context <= 0) return true;
            switch (((PenaltyElement) p).getKind()) {
                case 9:
                    return true;
                case 28:
                case 75:
                    return context < PenaltyElement.INFINITE;
                case 104:
                    return (context < PenaltyElement.INFINITE) || !limits.hasLimit(index - 1);
                default:
                    if (context < PenaltyElement.INFINITE) return true;
                    return false;
            }
        }
        return true;
    }
    @Override
    protected int computeDifference(final BreakerBase.Node prev, final BreakElement cur, final int cp, final int lineWidth) {

        FloatBreakpoint lnact = (FloatBreakpoint) prev;
        // Natural width since the previous break, plus the penalty's own width when the line ends
        // at a penalty.
        int pos = widthSum - lnact.totalWidth;
        if (cur.isPenalty()) {
            pos += cur.getWidth();
        }

        if (leftIndex.hasRuns()) {

            // The left cursor is rewound to where the previous break left it, and chars is the
            // remaining run width up to getLastOffset().
            leftIndex.setPosition(lnact.startPos);


            int chars = leftIndex.getLastOffset() - lnact.startPos.getCharOffset();

            if (chars > 0) {
                // The owner's elementIndex is added before the fit test. With lineWidth 100, pos
                // 40, elementIndex 10 and chars 30, the test gives 50 + 30 = 80, which fits, so
                // pos becomes 80; with chars 60 it gives 110, and only a part is tried.
                pos += leftIndex.getOwner().elementIndex;

                int max = lineWidth;
                if (pos + chars <= max) {
                    leftIndex.moveToEnd();
                    pos += chars;
                } else {
                    // try to fit only part of the pending left runs on this line
                    boolean canAdvanceClean = canAdvance(leftIndex, lnact.position, cp);
                    int advanced;
                    // advanceBy runs only when the first test is false, and it gets the room
                    // getLineWidth() - pos. When it returns 0 or less, or the run can neither
                    // advance clean nor is dirty, all remaining chars are charged and the cursor
                    // moves to the end.
                    if (!canAdvanceClean && !leftIndex.isDirty()
                            || (advanced = leftIndex.advanceBy(lnact.startPos, getLineWidth() - pos, canAdvanceClean)) <= 0) {
                        pos += chars;
                        leftIndex.moveToEnd();
                    } else {
                        pos += advanced;
                    }


                }
            }
        }

        if (rightIndex.hasRuns()) {
            rightIndex.setPosition(lnact.endPos);
            int chars = rightIndex.getLastOffset() - lnact.endPos.getCharOffset();
            // The right runs are measured only if room is left after the owner's elementIndex;
            // advanceWithin is capped by that room, and pos grows only when it returns a positive
            // amount.
            if (chars > 0 && (getLineWidth() - pos) - rightIndex.getOwner().elementIndex > 0) {
                chars = rightIndex.advanceWithin(lnact.endPos, (getLineWidth() - pos) - rightIndex.getOwner().elementIndex);

                if (chars > 0) {
                    pos += rightIndex.getOwner().elementIndex + chars;
                }
            }
        }
        // A negative result means the line overflows, and it is clamped to 0 only when
        // clampOverflow is set.
        int res = lineWidth - pos;
        if (clampOverflow) {
            if (res < 0) {
                res = 0;
            }
        }


        return res;


    }

    private boolean canAdvance(TextRunIndex runIndex, int glueOne, int brk) {
        return isClearBetween(glueOne, brk) && runIndex.hasNext();
    }

    // Checks (with a one-entry cache) that no legal break lies between the first box after 'last' and 'brk'.
    private boolean isClearBetween(int last, int brk) {
        // A cached true result is reused for the same brk when last is at or after cachedFrom,
        // because a clear range stays clear when it shrinks. A cached false result is reused when
        // last is at or before cachedFrom and brk is at or after cachedTo, because a larger range
        // still holds the block.
        if (cachedFrom == -1 || (last < cachedFrom || brk != cachedTo || !cacheValid)
                && (last > cachedFrom || brk < cachedTo || cacheValid)) {
            int start = last + 1;
            int end = brk;
            int stop;


            // Skips forward from last + 1 to the first box.
            for (stop = start; !elements.elementAt(stop).isBox(); stop++)
                ;

            // Stops at the first glue that directly follows a box or at the first finite penalty;
            // the range is clear only when the scan reaches end.
            while (stop < end) {
                if (elements.elementAt(stop).isGlue() && elements.elementAt(stop - 1).isBox())
                    break;
                if (elements.elementAt(stop).isPenalty()) {
                    if (((BreakElement) elements.elementAt(stop)).getPenalty() < BreakElement.INFINITE)
                        break;
                }
                stop++;
            }

            cachedFrom = last;
            cachedTo = brk;
            cacheValid = (stop == end);
        }
        return cacheValid;
    }

    @Override
    protected double computeRatio(final BreakerBase.Node lnact, final int rt) {
        FloatBreakpoint flj = (FloatBreakpoint) lnact;
        // Stretch for positive rt comes from the running sums plus, for each cursor not yet at its
        // last offset, owner.owner - owner.elementIndex. Shrink for negative rt adds elementIndex
        // - runIndex instead. With a converted rt of 20 and a total of 10 the ratio is 2; a total
        // of 0 or less gives the signed INFINITE_RATIO.
        if (rt > 0) {
            int leftPos = stretchSum - lnact.totalStretch;

            if (flj.startPos.getCharOffset() < leftIndex.getLastOffset()) {
                leftPos += leftIndex.getOwner().owner - leftIndex.getOwner().elementIndex;
            }
            if (flj.endPos.getCharOffset() < rightIndex.getLastOffset()) {
                leftPos += rightIndex.getOwner().owner - rightIndex.getOwner().elementIndex;
            }

            if (leftPos > 0) {
                return TypeConverter.convert(rt, 9) / leftPos;
            } else {
                return INFINITE_RATIO;
            }
        } else if (rt < 0) {
            int leftPos = shrinkSum - lnact.totalShrink;

            if (flj.startPos.getCharOffset() < leftIndex.getLastOffset()) {
                leftPos += leftIndex.getOwner().elementIndex - leftIndex.getOwner().runIndex;
            }
            if (flj.endPos.getCharOffset() < rightIndex.getLastOffset()) {
                leftPos += rightIndex.getOwner().elementIndex - rightIndex.getOwner().runIndex;
            }


            if (leftPos > 0) {
                return TypeConverter.convert(rt, 9) / leftPos;
            } else {
                return -INFINITE_RATIO;
            }
        } else {
            return 0.0;
        }

    }

    @Override
    protected double computeDemerits(final BreakerBase.Node prev, final BreakElement cur, final int cp, double sr) {
        double delta = 0;

        // The absolute ratio is clamped to 1 and turned into badness 1 + 100·r³. For r = 0.5 the
        // badness is 13.5; a penalty of 50 then gives (13.5 + 50)² = 4032.25, and a non-forced
        // negative penalty gives badness² - penalty².
        double syanorm = MathHelper.abs(sr);
        if (syanorm > 1.0) syanorm = 1.0;

        double syanormcale = 1.0 + 100.0 * syanorm * syanorm * syanorm;

        if (cur.isPenalty()) {
            double penalty = cur.getPenalty();
            if (penalty >= 0.0) {
                delta = syanormcale + penalty;
                delta = delta * delta;
            } else {
                if (cur.isForced() == false) {
                    delta = syanormcale * syanormcale - penalty * penalty;
                } else {
                    delta = syanormcale * syanormcale;
                }
            }

        } else {
            delta = syanormcale * syanormcale;
        }


        // Extra demerits are added when this break and the previous one are both flagged
        // penalties.
        if(cur.isPenalty()&&((PenaltyElement)cur).isFlagged()&&
                getElement(prev.position).isPenalty()&&((PenaltyElement)getElement(prev.position)).isFlagged())
        {
            delta+=this.flaggedDemerits;
        }

        // Fitness classes more than one apart add fitnessDemerits.
        if (MathHelper.abs(cp - prev.fitness) > 1) {
            delta += this.fitnessDemerits;
        }

        // pending float runs make a break more expensive
        if (leftIndex.hasRuns()) {
            // With 2 pending left runs and a next element, this adds 20000 + 5000 demerits.
            delta += this.runCostScale * leftIndex.remainingRuns();
            if (leftIndex.hasNextElement()) {
                delta += this.flagPenalty;
            }
        }
        if (rightIndex.hasRuns()) {
            delta += this.widthCostScale * rightIndex.remainingRuns();
        }
        // The result is cumulative: the new cost is added to the previous node's total demerits.
        return prev.totalDemerits + delta;


    }

    @Override
    protected void adjustActiveNodes()
    {
        // Visits every active node from the start line up to endLine. Nodes whose start lies
        // before the left last offset get their runs split by count, and nodes whose end lies
        // before the right last offset get them split by width.
        for(int i=getStartLine(); i<endLine; i++)
        {
            FloatBreakpoint p = (FloatBreakpoint)getNode(i);
            while(p!=null)
            {
                if(p.startPos.getCharOffset()<leftIndex.getLastOffset())
                {
                    leftIndex.splitRunsByCount(p,this, getLineWidth());
                }
                if(p.endPos.getCharOffset()<rightIndex.getLastOffset())
                {
                    rightIndex.splitRunsByWidth(p, this, getLineWidth());
                }
                p=(FloatBreakpoint)p.next;
            }
        }
    }


    public GenericList<LineBreaker.LineItem> getLineItems() {
        return lineItems;
    }

    public void addLineItem(LineBreaker.LineItem lineItem) {
        if (lineItems == null) {
            lineItems = new GenericList<LineBreaker.LineItem>();
        }
        // Inserted at index 0, so the most recently added item comes first.
        lineItems.insertItem(0, lineItem);
    }

    public void trimLineItems() {
        // Does nothing when no item has been added yet or the list is empty.
        if (lineItems == null || lineItems.size() == 0) {
            return;
        }
        lineItems.removeRange(0, ((lineItems.size() - 1)));
    }

    /**
     * Deliberately empty; no per-line summary is kept.
     */
    @Override
    public void updateSummary(final int line, final double ratio) {
    }

    @Override
    public void addBreak(final BreakerBase.Node activeNode, final ElementSequence breaks, final int pos) {
        final BreakerBase.Node ln = activeNode;

        // Overflow is reported as line ln.line - 1 with amount -difference. A difference of -30
        // and a shrink of 10 give -20, so 30 is reported.
        int requirewidth = ln.difference;
        if (requirewidth + ln.availableShrink < 0 && !clampOverflow) {
            if (listener != null) {
                listener.onItem((ln.line - 1), -requirewidth, getOptions());
            }
        }

        // lastPage picks alignment, else lastAlignment. A negative ratio zeroes requirewidth, and
        // so does a ratio of at most 1 when lastPage holds. A ratio above 1 is capped at 1 and
        // loses availableStretch, so 1.5 with difference 40 and stretch 25 gives ratio 1 and
        // requirewidth 15.
        final boolean lastPage = ln.line < pos;
        final int lineWidth = lastPage ? alignment : lastAlignment;
        double ratio = ln.ratio;
        if (ratio < 0.0) {
            requirewidth = 0;
        } else if (ratio <= 1.0 && lastPage) {
            requirewidth = 0;
        } else if (ratio > 1.0) {
            ratio = 1.0;
            requirewidth -= ln.availableStretch;
        } else if (lineWidth != 0x46) {
            ratio = 0.0;
        } else {
            requirewidth = 0;
        }


        // The line starts one element after the previous node's start. A run index of -1 maps to
        // run 0, element 0, and the last element of a run moves to the next run: run 2, element 4
        // of a 5-element run becomes run 3, element 0.
        int startRunIdx = ((FloatBreakpoint) ln.previous).startPos.getRunIndex();
        int startElementIdx = ((FloatBreakpoint) ln.previous).startPos.getElementIndex();
        if (startRunIdx == -1) {
            startRunIdx++;
            startElementIdx = 0;
        } else if (leftIndex.getRun(startRunIdx) != null && startElementIdx == leftIndex.getRun(startRunIdx).size() - 1) {
            startRunIdx++;
            startElementIdx = 0;
        } else {
            startElementIdx++;
        }

        // The end run is one past the run where the previous node's right position stood.
        int endRunIdx = ((FloatBreakpoint) ln.previous).endPos.getRunIndex() + 1;


        addLineItem(new LineBreaker.LineItem(node, ln.position,
                startRunIdx, startElementIdx,
                ((FloatBreakpoint) ln).startPos.getRunIndex(), ((FloatBreakpoint) ln).startPos.getElementIndex(),
                endRunIdx, ((FloatBreakpoint) ln).endPos.getRunIndex(), ratio, requirewidth));

    }


    @Override
    protected int pruneActiveNodes() {
        BreakerBase.Node best = null;


        for (int i = getStartLine(); i < endLine; i++) {
            BreakerBase.Node node = this.getNode(i);

            while (node != null) {
                if (!minimalBreaks || node.line <= 1 || best == null || MathHelper.abs(best.difference) >= best.availableShrink) {
                    best = pickBetter(best, node);
                }
                if (node != best) {
                    removeNode(i, node);
                }
                node = node.next;
            }
        }
        // The line of the surviving best node.
        return best.line;
    }



    GenericList<LayoutItem> getLeftRuns(int lineno) {
        return leftIndex.getRun(lineno);
    }

    public GenericList<LayoutItem> getRightRuns(int lineno) {
        return rightIndex.getRun(lineno);
    }

    public FoElement getOptions() {
        // The options passed to the listener come from the layout node.
        return node.getFoElement();
    }

    @Override
    protected LayoutBounds getLineBounds(final int line) {

        if (limits != null) {
            // When limits exist, each line's bounds are built from limits.getBounds(line).
            return new LayoutBounds(limits.getBounds(line));
        } else {
            return super.getLineBounds(line);
        }
    }

    @Override
    public int getLastLimit() {
        return lastLimit;
    }

    @Override
    protected int handleLimitChange() {
        // Recomputes breakpoints starting from the held-back node at its next line, then clears
        // lastDeactivated; pendingBreak must have been set by addNode.
        computeBreakPoints(pendingBreak, elements, pendingBreak.line + 1);
        lastDeactivated = null;
        return pendingBreak.line;
    }

    @Override
    public void addNode(final int line, final Node activeNode) {
        if (activeNode.position < elements.size() - 1 && line > 0 && (lastLimit = getLimit(line - 1)) != 0) {
            if (pendingBreak == null || activeNode.totalDemerits < pendingBreak.totalDemerits) {
                this.pendingBreak = activeNode;
            }
        } else {
            if (activeNode.position == elements.size() - 1) {
                lastLimit =
                        0;
            }
            super.addNode(line, activeNode);
        }
    }


    Node getPendingBreak() {
        return pendingBreak;
    }

    /**
     * Returns 0 when there are no limits.
     */
    private int getLimit(int a) {
        if (limits == null) {
            return 0;
        }

        return limits.limitAt(a);
    }


    /**
     * Receives the line index, the overflow amount and the layout options from addBreak.
     */
    public interface ItemListener {
        void onItem(int line, int overflow, FoElement context);
    }

    /**
     * Extends the base best records with the left and right cursor positions per fitness class, in
     * two arrays of 4 indexed by selected.
     */
    protected static class PositionCache extends BreakerBase.BestRecords {

        private TextRunIndex.Position2[] starts = new TextRunIndex.Position2[4];
        private TextRunIndex.Position2[] ends = new TextRunIndex.Position2[4];






        private FloatAwareLineBreaker outer;

        PositionCache(FloatAwareLineBreaker outer) {


            this.outer = outer;

        }

        @Override
        public void addRecord(final double demerits, final Node node, final double ratio, final int availableShrink, final int availableStretch, final int difference, final int selected) {
            super.addRecord(demerits, node, ratio, availableShrink, availableStretch, difference, selected);


            // Stores copy() of both cursor positions at the moment the record is added.
            starts[selected] = outer.leftIndex.getPosition().copy();
            ends[selected] = outer.rightIndex.getPosition().copy();


        }

        public int charOffsetAt(final int index) {
            return starts[index].getCharOffset();
        }

        public int runIndexAt(final int index) {
            return starts[index].getRunIndex();
        }

        public int elementIndexAt(final int index) {
            return starts[index].getElementIndex();
        }

        public TextRunIndex.Position2 startAt(final int index) {
            return starts[index];
        }

        public TextRunIndex.Position2 endAt(final int index) {
            return ends[index];
        }

    }

    /**
     * Break node that also holds its position in the left and right run indexes; the constructor
     * stores copy() of both positions.
     */
    static class FloatBreakpoint extends BreakerBase.Node {

        public TextRunIndex.Position2 startPos;


        public TextRunIndex.Position2 endPos;


        public FloatBreakpoint(int position, int gneric, int selected, int lineWidth,
                               int cp, int cu,
                               TextRunIndex.Position2 nextStartPos, TextRunIndex.Position2 nextEndPos,
                               double nextDemerits, int nextAdr, int m2l, int m2p, double nextFl, BreakerBase.Node p) {
            super(position, gneric, selected, lineWidth, cp, cu, nextDemerits, nextAdr, m2l, m2p, nextFl, p);
            startPos = nextStartPos.copy();
            endPos = nextEndPos.copy();
        }
    }
}
