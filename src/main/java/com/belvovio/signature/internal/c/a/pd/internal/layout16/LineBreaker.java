/*
 * Breaks content into lines while tracking side items at the same time. Two SegmentCursor objects,
 * leftFloats and rightFloats, track the left and right side items. Every LineNode keeps a copy of
 * both cursor states, so slack, adjustment ratio and demerits are measured against what that node
 * had already consumed. An optional FloatInfo width provider limits which penalties are legal
 * breaks, favours nodes whose previous line it reports as a break, and supplies line bounds. A
 * node on a line with nonzero provider width is held as pendingBreak instead of joining the active
 * list. commitLine turns each chosen node into a LineInfo at the head of lineInfos and reports
 * overflow to the listener.
 */
package com.belvovio.signature.internal.c.a.pd.internal.layout16;

import com.belvovio.signature.internal.c.a.pd.internal.css.model.Length2;
import com.belvovio.signature.internal.c.a.pd.internal.delegating.ContentHandlerBase;
import com.belvovio.signature.internal.html.rendering.RenderItem;
import com.belvovio.signature.internal.c.a.pd.internal.layout16.BreakResults.LineInfo;
import com.belvovio.signature.internal.c.a.pd.internal.linebox2.LineBoxSegment;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.MathHelper;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

/**
 * The two cursors are shared, mutable state. computeLineSlack and refreshActiveNodes restore a
 * cursor to a node's saved state before measuring, so any later read of getCurrent() sees the node
 * that was measured last.
 */
public class LineBreaker extends LineBreakBase {

    // === Интерфейс для слушателей ===
    public interface LineListener {
        /**
         * Called from commitLine with the zero-based line index (node.line - 1), the positive
         * overflow amount (-adjustment) and the document's content handler.
         */
        void onOverflow(int lineIndex, int amount, ContentHandlerBase contentHandler);
    }

    // === Поля ===
    private LayoutBox2 document;
    /**
     * May be null. Every use checks for null first and then falls back to the base behaviour, or
     * to a width of 0.
     */
    private FloatInfo widthProvider;
    private LineListener listener;
    /**
     * Stays null until the first addLineInfo call, so getLineInfos can return null.
     */
    private GenericList<LineInfo> lineInfos;
    private SegmentCursor leftFloats;
    private SegmentCursor rightFloats;
    /**
     * Added once to the demerits when the left cursor reports isOverflowing; the constructor sets
     * it to 5000.
     */
    private int leftFloatPenalty;
    /**
     * Multiplied by the left cursor's overflow count in computeDemerits; the right weight is used
     * the same way for the right cursor.
     */
    private int leftFloatWeight;
    private int rightFloatWeight;
    /**
     * cachedStart == -1 means isBreakFeasible has no cached range yet.
     */
    private int cachedStart;
    private int cachedEnd;
    private boolean cachedResult;
    /**
     * When true, negative slack is clamped to 0 and commitLine never calls the listener.
     */
    private boolean allowOverflow;

    /**
     * Set by addActiveNode to the provider width at line - 1 for a non-final node on a line above
     * 0. It is reset to 0 when a node at the last item is added.
     */
    private int lastIndent;
    /**
     * The node with the lowest demerits among those that addActiveNode held back from the active
     * list; finishPendingBreak rebuilds the lines from it.
     */
    private BreakNodeBase pendingBreak;
    /**
     * Kind 9 means no restart is pending: selectRestartNode ignores pendingBreakNode while this is
     * 9, and the constructor starts it at 9.
     */
    private int lastBreakType;
    /**
     * Best node captured by handleItem when the penalty kind switches to 104 or 28.
     */
    private BreakNodeBase pendingBreakNode;

    private boolean singleBreakOnly;

    // === Класс узла разрыва ===
    public static class LineNode extends BreakNodeBase {
        /**
         * Stored through copy() in the constructor, so each node keeps cursor positions apart from
         * the live cursor.
         */
        public SegmentCursor.CursorState leftState;
        public SegmentCursor.CursorState rightState;

        public LineNode(int position, int line, int fitness, int adjustment, int tolerance, int excess,
                        SegmentCursor.CursorState leftState, SegmentCursor.CursorState rightState,
                        double demerits, int width, int stretch, int shrink, double ratio, BreakNodeBase previous) {
            super(position, line, fitness, adjustment, tolerance, excess, demerits, width, stretch, shrink, ratio, previous);
            this.leftState = leftState.copy();
            this.rightState = rightState.copy();
        }
    }

    // === Кэш для разрывов ===
    protected static class BreakCache extends BreakCacheBase {
        /**
         * Indexed by fitness class, so fitness must be 0 to 3. These arrays sit alongside the base
         * cache's per-fitness values.
         */
        private SegmentCursor.CursorState[] leftStates = new SegmentCursor.CursorState[4];
        private SegmentCursor.CursorState[] rightStates = new SegmentCursor.CursorState[4];
        private LineBreaker owner;

        public BreakCache(LineBreaker owner) {
            this.owner = owner;
        }

        /**
         * Saves the live cursor states next to the base values, so createNodeFromCache can rebuild
         * a candidate with the cursor positions it had when it was stored.
         */
        @Override
        public void store(double demerits, BreakNodeBase previous, double ratio, int width, int stretch, int shrink, int fitness) {
            super.store(demerits, previous, ratio, width, stretch, shrink, fitness);
            this.leftStates[fitness] = this.owner.leftFloats.getState().copy();
            this.rightStates[fitness] = this.owner.rightFloats.getState().copy();
        }

        public SegmentCursor.CursorState leftStateAt(int fitness) {
            return this.leftStates[fitness];
        }

        public SegmentCursor.CursorState rightStateAt(int fitness) {
            return this.rightStates[fitness];
        }
    }

    // === Конструктор ===
    public LineBreaker(LayoutBox2 document, FloatInfo width, LineListener listener, int start, int lineLimit, Length2 left, Length2 right, boolean singleLine, boolean allowOverflow, boolean singleBreakOnly) {
        // breakCache must be the BreakCache subclass, because createNodeFromCache casts it. The
        // allowOverflow and singleBreakOnly defaults are then replaced by the arguments.
        super(start, lineLimit, true, singleLine, 0);
        this.lineInfos = null;
        this.leftFloatPenalty = 5000;
        this.leftFloatWeight = 10000;
        this.rightFloatWeight = 10000;
        this.cachedStart = -1;
        this.cachedEnd = -1;
        this.cachedResult = false;
        this.allowOverflow = false;
        this.singleBreakOnly = false;
        this.lastBreakType = 9;
        this.document = document;
        this.widthProvider = width;
        this.listener = listener;
        this.breakCache = new BreakCache(this);
        this.leftFloats = new SegmentCursor((Length2)left.clone());
        this.rightFloats = new SegmentCursor((Length2)right.clone());
        this.allowOverflow = allowOverflow;
        this.singleBreakOnly = singleBreakOnly;
    }

    /**
     * The cursors are reset along with the base state, so a new pass starts with nothing consumed
     * on either side.
     */
    @Override
    protected void reset() {
        super.reset();
        this.leftFloats.reset();
        this.rightFloats.reset();
    }

    @Override
    protected BreakNodeBase selectRestartNode(BreakNodeBase startNode) {
        // The restart applies only after a kind 104 or 28 penalty captured a node and no kind 9
        // penalty followed it; otherwise the base class picks the restart.
        if (this.pendingBreakNode != null && this.lastBreakType != 9) {
            BreakNodeBase node;
            // Adds empty nodes at the same position, one line further each time, until the width
            // provider reports a break at node.line - 1; without a provider the pending node is
            // used as it is. The pending node is cleared first, so this restart is used once.
            for (node = this.pendingBreakNode, this.pendingBreakNode = null; this.widthProvider != null && !this.widthProvider.hasBreakAt(node.line - 1); node = this.createNode(node.position, node.line + 1, 1, 0, 0, 0, 0.0, 0, 0, 0, 0.0, node)) {}
            return node;
        }
        return super.selectRestartNode(startNode);
    }

    @Override
    protected BreakNodeBase chooseBetter(BreakNodeBase node1, BreakNodeBase node2) {
        if (node1 != null && node2 != null) {
            if (this.widthProvider != null) {
                if (this.widthProvider.hasBreakAt(node1.line - 1) && !this.widthProvider.hasBreakAt(node2.line - 1)) {
                    return node1;
                }
                if (this.widthProvider.hasBreakAt(node2.line - 1) && !this.widthProvider.hasBreakAt(node1.line - 1)) {
                    return node2;
                }
            }
            return super.chooseBetter(node1, node2);
        }
        return (node1 == null) ? node2 : node1;
    }

    /**
     * Captures the live cursor states, so the node records how many side items were consumed when
     * it was created.
     */
    @Override
    public BreakNodeBase createNode(int position, int line, int fitness, int adjustment, int tolerance, int excess, double demerits, int width, int stretch, int shrink, double ratio, BreakNodeBase previous) {
        return new LineNode(position, line, fitness, adjustment, tolerance, excess, this.leftFloats.getState(), this.rightFloats.getState(), demerits, width, stretch, shrink, ratio, previous);
    }

    @Override
    protected BreakNodeBase createNodeFromCache(int position, int line, int fitness, int adjustment, int tolerance, int excess) {
        return new LineNode(position, line, fitness, adjustment, tolerance, excess, ((BreakCache)this.breakCache).leftStateAt(fitness), ((BreakCache)this.breakCache).rightStateAt(fitness), this.breakCache.getDemerits(fitness), this.breakCache.getWidth(fitness), this.breakCache.getStretch(fitness), this.breakCache.getShrink(fitness), this.breakCache.getRatio(fitness), this.breakCache.getPrevious(fitness));
    }

    @Override
    protected void handleMarker(BreakMarker marker) {
        super.handleMarker(marker);
        ContentBox box = TypeConverter.tryCast(marker, ContentBox.class);
        if (box != null && box.hasLeftItems()) {
            GenericList children = box.getLeftItems();
            GenericList copy = new GenericList<>();
            copy.addRange(children);
            children.clear();
            this.leftFloats.addItems(copy);
        }
    }

    @Override
    protected void handleBreakItem(BreakItem item, int index, int limit) {
        super.handleBreakItem(item, index, limit);
        if (item.getPenalty() == BreakItem.FORCED_PENALTY) {
            int kind = item.getKind();
            if (kind == 104 || kind == 28) {
                this.handleItem(item, index);
            }
        }
    }

    @Override
    protected int processRange(BreakNodeBase startNode, int itemIndex) {
        int result = super.processRange(startNode, itemIndex);
        this.leftFloats.sync();
        this.rightFloats.sync();
        if (this.leftFloats.isActive() || this.rightFloats.isActive()) {
            for (int i = itemIndex; i >= startNode.position; --i) {
                LayoutItem layoutItem = this.itemAt(i);
                ContentBox box;
                if (TypeConverter.isInstance(layoutItem, ContentBox.class) && ((ContentBox)layoutItem).hasLeftItems()) {
                    this.leftFloats.collectItems(((ContentBox)layoutItem).getLeftItems());
                }
                if ((box = TypeConverter.tryCast(layoutItem, ContentBox.class)) != null && box.hasRightItems()) {
                    this.rightFloats.collectItems(box.getRightItems());
                }
            }
        }
        return result;
    }

    @Override
    protected void handleItem(LayoutItem layoutItem, int itemIndex) {
        if (layoutItem.isPenalty()) {
            int kind = ((BreakItem)layoutItem).getKind();
            switch (kind) {
                case 9: {
                    this.lastBreakType = kind;
                    break;
                }
                case 104:
                case 28: {
                    if (this.lastBreakType != kind) {
                        this.pendingBreakNode = this.getBestNode();
                    }
                    this.lastBreakType = kind;
                    break;
                }
                default:
                    break;
            }
        }
        super.handleItem(layoutItem, itemIndex);
        this.leftFloats.sync();
        this.rightFloats.sync();
    }

    @Override
    protected boolean isLegalBreak(LayoutItem layoutItem, int index, int limit) {
        BreakItem breakItem;
        if (layoutItem.isPenalty() && this.widthProvider != null) {
            if ((breakItem = (BreakItem)layoutItem).getPenalty() <= 0) {
                return true;
            }
            switch (breakItem.getKind()) {
                case 9: {
                    return true;
                }
                case 28:
                case 75: {
                    return breakItem.getPenalty() < BreakItem.FORCED_PENALTY;
                }
                case 104: {
                    return breakItem.getPenalty() < BreakItem.FORCED_PENALTY || !this.widthProvider.hasBreakAt(index - 1);
                }
                default: {
                    if (breakItem.getPenalty() < BreakItem.FORCED_PENALTY) {
                        return true;
                    }
                    return false;
                }
            }
        }
        return true;
    }

    @Override
    protected int computeLineSlack(BreakNodeBase node, LayoutItem layoutItem, int index, int available) {
        LineNode lineNode;
        int used = this.totalWidth - node.width;
        if (layoutItem.isPenalty()) {
            used += layoutItem.getWidth();
        }
        if (this.leftFloats.isActive()) {
            lineNode = (LineNode)node;
            this.leftFloats.restore(lineNode.leftState);
            int remaining = this.leftFloats.getCount() - lineNode.leftState.getConsumed();
            if (remaining > 0) {
                // For example, used 300, current width 20, remaining 50 and available 400 give
                // start 320; since 370 <= 400, used becomes 370 and the cursor advances.
                int start = used + this.leftFloats.getCurrent().width;
                if (start + remaining <= available) {
                    used = start + remaining;
                    this.leftFloats.advance();
                } else {
                    boolean breakable = this.isCursorBreakable(this.leftFloats, node.position, index);
                    int fitted;
                    // Takes a partial fit only when the range or the cursor allows splitting and
                    // something actually fits. Otherwise the whole remainder is charged and the
                    // cursor still advances, so the line's slack may go negative.
                    if ((breakable || this.leftFloats.canSplit()) && (fitted = this.leftFloats.fitPartial(lineNode.leftState, this.getLineWidth() - start, breakable)) > 0) {
                        used = start + fitted;
                    } else {
                        used = start + remaining;
                        this.leftFloats.advance();
                    }
                }
            }
        }
        if (this.rightFloats.isActive()) {
            lineNode = (LineNode)node;
            this.rightFloats.restore(lineNode.rightState);
            // Right items are tried only when unconsumed items remain and the line has room beyond
            // the current item's width. The fit is charged only when it is positive.
            if (this.rightFloats.getCount() - lineNode.rightState.getConsumed() > 0 && this.getLineWidth() - used - this.rightFloats.getCurrent().width > 0) {
                int fitted = this.rightFloats.fit(lineNode.rightState, this.getLineWidth() - used - this.rightFloats.getCurrent().width);
                if (fitted > 0) {
                    used += this.rightFloats.getCurrent().width + fitted;
                }
            }
        }
        // Negative slack means the line is over-full. It is clamped to 0 only when allowOverflow
        // is set.
        int slack = available - used;
        if (this.allowOverflow && slack < 0) {
            slack = 0;
        }
        return slack;
    }

    /**
     * Requires both the item range and the cursor to allow a break.
     */
    private boolean isCursorBreakable(SegmentCursor cursor, int start, int end) {
        return this.isBreakFeasible(start, end) && cursor.isSplittable();
    }

    // результат для последнего проверенного диапазона кэшируется
    private boolean isBreakFeasible(int start, int end) {
        // A cached answer is reused for a range with the same end and a later start when the
        // answer was true. It is also reused for a range that encloses the cached one when the
        // answer was false.
        if (this.cachedStart != -1 && ((start >= this.cachedStart && end == this.cachedEnd && this.cachedResult) || (start <= this.cachedStart && end >= this.cachedEnd && !this.cachedResult))) {
            return this.cachedResult;
        }
        int i;
        // Skips to the first box after start. If that box lies past end, the scan cannot land on
        // end and the result is false.
        for (i = start + 1; !this.items.get(i).isBox(); ++i) {
        }
        // Stops at glue directly after a box, or at a penalty below INFINITE_PENALTY. The result
        // is true only if no such break point lies before end.
        while (i < end && (!this.items.get(i).isGlue() || !this.items.get(i - 1).isBox()) && (!this.items.get(i).isPenalty() || ((LayoutItem)this.items.get(i)).getPenalty() >= LayoutItem.INFINITE_PENALTY)) {
            ++i;
        }
        this.cachedStart = start;
        this.cachedEnd = end;
        this.cachedResult = (i == end);
        return this.cachedResult;
    }

    @Override
    protected double computeAdjustmentRatio(BreakNodeBase node, int difference) {
        LineNode lineNode = (LineNode)node;
        if (difference > 0) {
            // A positive difference is divided by the available stretch, including the unconsumed
            // side items' maxWidth - width. For example, difference 30 with stretch 60 gives 0.5;
            // a stretch of zero or less gives ratioLimit.
            int stretch = this.lineLimit - node.stretch;
            if (lineNode.leftState.getConsumed() < this.leftFloats.getCount()) {
                stretch += this.leftFloats.getCurrent().maxWidth - this.leftFloats.getCurrent().width;
            }
            if (lineNode.rightState.getConsumed() < this.rightFloats.getCount()) {
                stretch += this.rightFloats.getCurrent().maxWidth - this.rightFloats.getCurrent().width;
            }
            if (stretch > 0) {
                return (double) difference / stretch;
            }
            return this.ratioLimit;
        }
        if (difference < 0) {
            // A negative difference is divided by the available shrink, including width - minWidth
            // of the unconsumed side items. A shrink of zero or less gives -ratioLimit.
            int shrink = this.baseOffset - node.shrink;
            if (lineNode.leftState.getConsumed() < this.leftFloats.getCount()) {
                shrink += this.leftFloats.getCurrent().width - this.leftFloats.getCurrent().minWidth;
            }
            if (lineNode.rightState.getConsumed() < this.rightFloats.getCount()) {
                shrink += this.rightFloats.getCurrent().width - this.rightFloats.getCurrent().minWidth;
            }
            if (shrink > 0) {
                return (double) difference / shrink;
            }
            return -this.ratioLimit;
        }
        return 0.0;
    }

    @Override
    protected double computeDemerits(BreakNodeBase node, LayoutItem layoutItem, int fitnessClass, double ratio) {
        double demerits = 0.0;
        // Capping at 1 keeps delta between 1 and 101. For example, ratio 0.5 gives delta 13.5, and
        // a penalty of 50 then gives (63.5)^2 = 4032.25.
        double badness = MathHelper.abs(ratio);
        if (badness > 1.0) {
            badness = 1.0;
        }
        double delta = 1.0 + 100.0 * badness * badness * badness;
        if (layoutItem.isPenalty()) {
            double penalty = layoutItem.getPenalty();
            if (penalty >= 0.0) {
                demerits = (delta + penalty) * (delta + penalty);
            } else if (!layoutItem.isDiscretionary()) {
                // A negative penalty lowers the demerits by its square, except on discretionary
                // items, where it is ignored.
                demerits = delta * delta - penalty * penalty;
            } else {
                demerits = delta * delta;
            }
        } else {
            demerits = delta * delta;
        }
        // Breaking at a flagged penalty when the node also sits on a flagged penalty adds
        // sameLineBonus.
        if (layoutItem.isPenalty() && ((BreakItem)layoutItem).isFlagged() && this.itemAt(node.position).isPenalty() && ((BreakItem)this.itemAt(node.position)).isFlagged()) {
            demerits += this.sameLineBonus;
        }
        // Fitness classes more than one step apart add nearBreakBonus.
        if (MathHelper.absInt(fitnessClass - node.fitness) > 1) {
            demerits += this.nearBreakBonus;
        }
        if (this.leftFloats.isActive()) {
            demerits += this.leftFloats.getOverflowCount() * this.leftFloatWeight;
            if (this.leftFloats.isOverflowing()) {
                demerits += this.leftFloatPenalty;
            }
        }
        if (this.rightFloats.isActive()) {
            demerits += this.rightFloats.getOverflowCount() * this.rightFloatWeight;
        }
        // Adds the node's own demerits, so the value accumulates along the chain of breaks.
        demerits += node.demerits;
        return demerits;
    }

    @Override
    protected void refreshActiveNodes() {
        for (int lineIndex = this.getFirstActiveLine(); lineIndex < this.lineCount; ++lineIndex) {
            for (BreakNodeBase breakNode = this.getActiveNodes(lineIndex); breakNode != null; breakNode = breakNode.next) {
                LineNode ln = (LineNode)breakNode;
                if (ln.leftState.getConsumed() < this.leftFloats.getCount()) {
                    this.leftFloats.updateLeft(ln, this, this.getLineWidth());
                }
                if (ln.rightState.getConsumed() < this.rightFloats.getCount()) {
                    this.rightFloats.updateRight(ln, this, this.getLineWidth());
                }
            }
        }
    }

    @Override
    protected int selectBestBreak() {
        BreakNodeBase breakNode = null;
        for (int lineIndex = this.getFirstActiveLine(); lineIndex < this.lineCount; ++lineIndex) {
            for (BreakNodeBase currentNode = this.getActiveNodes(lineIndex); currentNode != null; currentNode = currentNode.next) {
                if (!this.singleBreakOnly || currentNode.line <= 1 || breakNode == null || MathHelper.absInt(breakNode.adjustment) >= breakNode.tolerance) {
                    breakNode = this.chooseBetter(breakNode, currentNode);
                }
                if (currentNode != breakNode) {
                    this.deactivate(lineIndex, currentNode);
                }
            }
        }
        return (breakNode != null) ? breakNode.line : 0;
    }

    @Override
    protected int finishPendingBreak() {
        this.rebuild(this.pendingBreak, this.items, this.pendingBreak.line + 1);
        this.solution = null;
        return this.pendingBreak.line;
    }

    @Override
    public void addActiveNode(int line, BreakNodeBase node) {
        if (node.position < this.items.size() - 1 && line > 0 && (this.lastIndent = this.getWidthAt(line - 1)) != 0) {
            if (this.pendingBreak == null || node.demerits < this.pendingBreak.demerits) {
                this.pendingBreak = node;
            }
        } else {
            if (node.position == this.items.size() - 1) {
                this.lastIndent = 0;
            }
            super.addActiveNode(line, node);
        }
    }

    /**
     * Without a provider this returns 0, so addActiveNode then sends every node to the active
     * list.
     */
    private int getWidthAt(int item) {
        if (this.widthProvider == null) {
            return 0;
        }
        return this.widthProvider.getWidth(item);
    }

    @Override
    protected LineBoxSegment createLineSegment(int item) {
        if (this.widthProvider != null) {
            return new LineBoxSegment(this.widthProvider.getBounds(item));
        }
        return super.createLineSegment(item);
    }

    @Override
    public int getLastIndent() { return this.lastIndent; }

    /**
     * Null until addActiveNode holds back a node.
     */
    public BreakNodeBase getPendingBreak() { return this.pendingBreak; }

    @Override
    public void commitLine(BreakNodeBase node, LineContainer container, int lastLine) {
        int adjustment = node.adjustment;
        // A negative adjustment beyond the node's tolerance means the line overflows; it is
        // reported only when overflow is not allowed and a listener exists.
        if (adjustment + node.tolerance < 0 && !this.allowOverflow && this.listener != null) {
            this.listener.onOverflow(node.line - 1, -adjustment, this.getPageLayout());
        }
        int notLast = (node.line < lastLine) ? 1 : 0;
        int breakType = (notLast != 0) ? this.firstBreakType : this.defaultBreakType;
        double ratio = node.ratio;
        // A negative ratio keeps its ratio with adjustment 0. A ratio over 1 is capped at 1 and
        // the excess is removed from the adjustment. A last line with a ratio from 0 to 1 gets
        // ratio 0 unless its break type is 70, in which case it gets adjustment 0.
        if (ratio < 0.0) {
            adjustment = 0;
        } else if (ratio <= 1.0 && notLast != 0) {
            adjustment = 0;
        } else if (ratio > 1.0) {
            ratio = 1.0;
            adjustment -= node.excess;
        } else if (breakType != 70) {
            ratio = 0.0;
        } else {
            adjustment = 0;
        }
        // The left range starts just after the previous node's state. For example, segment 2, item
        // 4 of a five-item segment becomes segment 3, item 0; segment -1 becomes 0, 0.
        // node.previous must be a LineNode.
        int segmentIndex = ((LineNode)node.previous).leftState.getSegmentIndex();
        int leftIndex = ((LineNode)node.previous).leftState.getItemIndex();
        if (segmentIndex == -1) {
            ++segmentIndex;
            leftIndex = 0;
        } else if (this.leftFloats.getItems(segmentIndex) != null && leftIndex == this.leftFloats.getItems(segmentIndex).size() - 1) {
            ++segmentIndex;
            leftIndex = 0;
        } else {
            ++leftIndex;
        }
        int rightIndex = ((LineNode)node.previous).rightState.getSegmentIndex() + 1;
        LineNode lineNode = (LineNode)node;
        this.addLineInfo(new LineInfo(this.document, node.position, segmentIndex, leftIndex, lineNode.leftState.getSegmentIndex(), lineNode.leftState.getItemIndex(), rightIndex, lineNode.rightState.getSegmentIndex(), ratio, adjustment));
    }

    public GenericList<LineInfo> getLineInfos() { return this.lineInfos; }

    /**
     * Inserts at index 0, so the most recently committed line is first.
     */
    public void addLineInfo(LineInfo info) {
        if (this.lineInfos == null) this.lineInfos = new GenericList<LineInfo>();
        this.lineInfos.insertItem(0, info);
    }

    public void clearLineInfos() {
        // Returns early on a null or empty list.
        if (this.lineInfos == null || this.lineInfos.size() == 0) return;
        this.lineInfos.removeRange(0, this.lineInfos.size() - 1);
    }

    @Override
    public void setAdjustmentRatio(int index, double value) {
    }

    /**
     * segmentIndex values stored in each LineInfo index into these per-segment lists.
     */
    public GenericList<RenderItem> getLeftFloats(int index) {
        return this.leftFloats.getItems(index);
    }

    public GenericList<RenderItem> getRightFloats(int index) {
        return this.rightFloats.getItems(index);
    }

    /**
     * The same handler is passed to the listener's onOverflow.
     */
    public ContentHandlerBase getPageLayout() {
        return this.document.getContentHandler();
    }
}
