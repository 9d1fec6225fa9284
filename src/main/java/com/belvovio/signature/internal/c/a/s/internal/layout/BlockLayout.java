/*
 * Turns a formatting node and its child layouts into one flat list of layout elements for line and
 * page breaking. The list is built from the children's elements, wrapped in border marks, border
 * widths, spacers and break points. layoutChildren drives the pass: it records the width handed
 * down, emits leading borders, lays out each child in a cloned state, widens itself when a child
 * needs more room, and joins the children's lists with break points and merged border spacing.
 * layoutItems later regroups elements by owning participant and wraps them with the left and right
 * padding that accumulateWidth and applyPending keep track of. The visited and started flags,
 * cleared by resetState, make the break check, left border marks and leading position happen once
 * per pass.
 */
package com.belvovio.signature.internal.c.a.s.internal.layout;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.slides.Collections.Generic.Stack;
import com.belvovio.signature.internal.c.a.s.exceptions.InvalidOperationException;
import com.belvovio.signature.internal.borders.AreaProperties;
import com.belvovio.signature.internal.c.a.s.internal.borders.BorderHolder;
import com.belvovio.signature.internal.c.a.s.internal.borders.CollapsingBorder;
import com.belvovio.signature.internal.borders.CommonBordersAndPadding;
import com.belvovio.signature.internal.borders.Measure;
import com.belvovio.signature.internal.c.a.s.internal.drawing4.AbstractFoNode;
import com.belvovio.signature.internal.c.a.s.internal.fo.FoContext;
import com.belvovio.signature.internal.c.a.s.internal.fo.FoElement;
import com.belvovio.signature.internal.c.a.s.internal.fo2.Block;
import com.belvovio.signature.internal.c.a.s.internal.fo2.Footnote;
import com.belvovio.signature.internal.c.a.s.internal.fo2.Inline;
import com.belvovio.signature.internal.c.a.s.internal.fo2.Table;
import com.belvovio.signature.internal.c.a.s.internal.helpers.ListHelper;
import com.belvovio.signature.internal.c.a.s.internal.helpers.MathHelper;
import com.belvovio.signature.internal.layout3.LineLayout2;
import com.belvovio.signature.internal.layout3.LineLayout3;
import com.belvovio.signature.internal.c.a.s.internal.metrics.CssCallback;
import com.belvovio.signature.internal.rendering7.ListCursor;
import com.belvovio.signature.internal.rendering7.ListEnumerator;
import com.belvovio.signature.internal.rendering7.RenderContext2;
import com.belvovio.signature.internal.c.a.s.internal.resources2.Container2;
import com.belvovio.signature.internal.c.a.s.internal.resources2.LayoutNode;
import com.belvovio.signature.internal.c.a.s.internal.resources2.Node2;
import com.belvovio.signature.internal.c.a.s.internal.tablelayout.PropertyMember;
import com.belvovio.signature.internal.c.a.s.internal.tablelayout.TableLayoutItem;
import com.belvovio.signature.internal.c.a.s.internal.units.LengthUnits;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.MathUtil;

import java.util.Iterator;

/**
 * Abstract layout for boxes whose node may be a Block, Inline, Table, Footnote or FoContext. It is
 * usable only through subclasses that supply getInnerSpec, getOuterSpec and getTrailingSpec,
 * because the versions here throw.
 */
public abstract class BlockLayout extends CharacterToken implements LayoutParticipant {
    /**
     * Left padding not yet written: accumulateWidth adds to it for leaf sized elements on the LEFT
     * side, applyPending sets it back to zero, and layoutItems writes any non-zero value as a left
     * SizedElement.
     */
    protected int leftPending;
    /**
     * Right-side counterpart of leftPending, grown for every sized leaf whose side is not LEFT.
     */
    protected int rightPending;
    /**
     * Elements that accumulateWidth walks by index when a target's range is an IndexRange, from
     * start to end inclusive.
     */
    protected List<TextElement> children;
    protected int extraSpace;
    /**
     * Set once the initial break check has run.
     */
    protected boolean visited;
    /**
     * Set once the leading borders have been added.
     */
    protected boolean started;
    /**
     * Width kept after the content. clampAvailable and reserveWidth subtract it, with
     * contentWidth, from availableWidth. reserveWidth lowers it by any overflow.
     */
    protected int trailingWidth;
    protected int contentWidth;
    /**
     * Width available to this box.
     */
    protected int availableWidth;
    /**
     * Rounding step for accumulateWidth: totals are rounded away from zero to whole multiples of
     * this value via scaleToUnits.
     */
    protected int scale;

    /**
     * Width last stored by clampAvailable or reserveWidth and returned by getWidth.
     */
    private int cachedWidth;

    private int getCachedWidth() {
        return cachedWidth;
    }

    private void setCachedWidth(int value) {
        cachedWidth = value;
    }

    public BlockLayout(AbstractFoNode item) {
        super(item);
        setLayoutFlag(true);
    }

    /**
     * Created lazily by getRootRange and then shared by every border and break element this box
     * emits, so they all refer to one position.
     */
    private LayoutPosition rootRange;

    protected final Container2 getEditor(){
        return _editor;
    }
    protected final void setEditor(Container2 value){
        _editor = value;
    }
    /**
     * Optional container. applyOperation and flushEditor add it to output; while it is null
     * nothing is added.
     */
    protected Container2  _editor;

    /**
     * Converts the length to points for the given side and appends it to output as a LayoutNode. A
     * result of zero points adds no node.
     */
    public final void appendLength(double value, CssCallback side) {
        int pts = PropertyWriter.measureLength(value, side);
        if (pts != 0) {
            LayoutNode v = new LayoutNode();
            v.setValue(pts);
            output.add(v);
        }
    }

    /**
     * Appends the element to the given container when one is passed, then flushes the editor into
     * output. The cast means only LayoutNode elements can be passed without a ClassCastException.
     */
    protected final void applyOperation(Node2 element, Container2 output)
    {
        if (output != null) {
            output.add((LayoutNode) element);
        }
        flushEditor();
    }

    @Override
    public void applyCommand(Node2 element)
    {
        applyOperation(element,getEditor());
    }
    protected void flushEditor() {
        if (getEditor() != null) {
            output.add(getEditor());
        }
    }

    /**
     * Builds a Marker owned by this box with no parent range on first use; later calls return that
     * same instance.
     */
    protected LayoutPosition getRootRange() {
        LayoutPosition instance = rootRange;
        if (instance == null) {
            instance = rootRange = new Marker(this, null);
        }
        return instance;
    }

    /**
     * Divides by scale in floating point and rounds up, so with scale 4 a value of 10 becomes
     * ceiling(2.5) = 3. Negative inputs round toward zero, which is why accumulateWidth negates
     * before and after calling it.
     */
    protected final int scaleToUnits(int value) {
        return TypeHelper.toInt(Double.valueOf(MathUtil.ceiling((double) ((float) value / scale))), 14);
    }

    /**
     * Computes the width left once contentWidth and trailingWidth are taken from availableWidth. A
     * negative result is reported as an overflow to the context of the root's owner and then
     * clamped to zero. For example, available 100, content 80 and trailing 30 give -30, which is
     * reported, and the width becomes 0. The result is stored as this box's width.
     */
    protected final int clampAvailable() {
        int width = availableWidth - (contentWidth + trailingWidth);

        if (width < 0) {
            ContextResolver.resolveContext(context().getRoot().getOwner()).reportOverflow(this, context().getState(), width, context().getLimit());
            width = 0;
        }

        setWidth(width);
        return width;
    }

    /**
     * Checks whether the requested width fits beside the content and trailing widths. On a
     * shortfall it reports it and shrinks trailingWidth by that amount: available 100, width 50,
     * content 40 and trailing 20 give -10, so trailing becomes 10. The requested width itself is
     * stored and returned unchanged.
     */
    protected final int reserveWidth(int width) {
        int available = availableWidth - (width + (contentWidth + trailingWidth));

        if (available < 0) {
            ContextResolver.resolveContext(context().getRoot().getOwner()).reportOverflow(this, context().getState(), available, context().getLimit());
            trailingWidth += available;
        }

        setWidth(width);
        return width;
    }

    /**
     * Full layout with no resume stack, restart position or blocked child.
     */
    @Override
    public List<RenderContext2> layoutChildren(LayoutState2 context, int state) {
        return layoutChildren(context, state, null, null, null);
    }

    /**
     * Lays out the children in order, either from the first one or, when pending is given,
     * resuming from the popped child or from blocked. Non-empty child lists are joined with break
     * points. A blocked child that yields a forced break stops the loop, and its break becomes the
     * final trailing element. Without such a stop, bottom borders and any special break code close
     * the list, and the trailing position becomes the state's remaining space.
     */
    @Override
    public List<RenderContext2> layoutChildren(LayoutState2 context, int state, Stack<LayoutItem> pending, LayoutPosition restart, LayoutItem blocked) {

        // Save size used by the parent box.
        availableWidth = context.getAvailable();
        // Recompute the stored width against the parent's width before any child is laid out.
        clampAvailable();

        // A non-null pending stack means this call resumes a layout that was interrupted earlier.
        boolean wantPartial = pending != null;
        // False only while a pending child still has to be resumed.
        boolean skipFirst = !wantPartial || pending.size() == 0;

        // A forced break kept from a blocked child. When it is set it is appended after the bottom
        // borders in place of the special break code.
        BreakPoint leadTrail = null;
        List children = new List<>();
        List result = new List<>();

        // tryBreak returns false only on the first visit of a non-root box whose end code is a
        // forced kind; the result then holds just that break point.
        if (!tryBreak(context, result))
            return result;

        // Leading borders go into the result before any child element.
        finishLayout(result, context, state);

        LayoutItem next;
        // A fresh layout asks for the next child. When resuming, a popped child continues from
        // restart, while blocked is laid out again from its start after resetState below.
        if (!wantPartial) {
            next = nextChild();
        }
        else {
            next = skipFirst ? blocked : pending.pop();
            prepareChild(next);
        }

        while (next != null) {

            // Layout the next item.
            LayoutState2 newContext = cloneContext(context);
            List box;
            // Only the first child of a resumed layout receives the resume stack. After that
            // skipFirst is true, and later children are reset and laid out from scratch.
            if (wantPartial && !skipFirst) {
                box = layoutChild(next, context, newContext, state, pending, restart, blocked);
                skipFirst = true;
            }
            else {
                if (wantPartial)
                    next.resetState();
                box = layoutChild(next, context, newContext, state, null, null, null);
            }
            int available = newContext.getAvailable();

            // The child's min and value are folded into the parent's position. If the child
            // reports max -1 and the merged max is 0, the child's position is taken as it is.
            CssCallback merged = context.getPosition().withMin(newContext.getPosition().getMin()).withValue(newContext.getPosition().getValue());
            if (newContext.getPosition().getMax() == -1 && merged.getMax() == 0)
                merged = newContext.getPosition();
            context.setPosition(merged);

            // A table may need more width than was handed down. An auto-width table sums its
            // column widths plus per-column border or separation adjustments; a fixed table uses
            // its width less the last column's separation.
            PropertyMember tableBox = TypeHelper.as(next, PropertyMember.class);
            if (tableBox != null) {
                int wantedWidth;
                if (tableBox.isAutoWidth()) {
                    boolean collapse = tableBox.getTableNode().isCollapsed();
                    int count = tableBox.getColumns().getLength();
                    CssCallback total = CssCallback.ZERO;
                    // Columns are indexed from 1 to getLength inclusive.
                    for (int col = 1; col <= count; col++) {
                        FoElement cell = tableBox.getColumns().getItem(col);
                        CssCallback w = cell.getColumnWidth();
                        if (w != null)
                            total = total.add(w);
                        if (collapse) {
                            total = total.scale(0 + cell.getBorders().getBefore(false) + cell.getBorders().getBefore(false, LengthUnits.getDefault()) + cell.getBorders().getAfter(false) + cell.getBorders().getAfter(false, LengthUnits.getDefault()));
                        }
                        else {
                            total = total.scale(cell.separation / 2);
                        }
                    }
                    wantedWidth = total.getValue();
                    // With a collapsing border, take the enclosing table item, or its parent when
                    // the item's width is zero. If that width lies strictly between the total's
                    // min and max, the wanted width becomes the min plus the table's total width.
                    CollapsingBorder after = (CollapsingBorder) TypeHelper.as(tableBox.getTableNode().getBorderCollapse().resolve(this), CollapsingBorder.class);
                    if (after != null) {
                        LayoutItem line = TypeHelper.as(getParent(), TableLayoutItem.class);
                        if (line != null && line.getWidth() == 0) {
                            line = line.getParent();
                        }
                        if (line != null && line.getWidth() != 0 && line.getWidth() < total.getMax() && line.getWidth() > total.getMin()) {
                            wantedWidth = total.getMin() + tableBox.getTotalWidth();
                        }
                    }
                    // Collapsed tables add their own before and after border widths on top of the
                    // column total.
                    if (tableBox.getTableNode().isCollapsed()) {
                        wantedWidth = wantedWidth + (tableBox.getTableNode().getBorders().getBefore(false)) + (tableBox.getTableNode().getBorders().getAfter(false));
                    }
                }
                else {
                    FoElement last = tableBox.getColumns().getItem(tableBox.getColumns().getLength());
                    wantedWidth = tableBox.getWidth() - last.separation;
                }
                // The box only grows, and only when it may break. The new available width is
                // written to the context so later children see it.
                if (canBreak() && getWidth() < wantedWidth) {
                    availableWidth = wantedWidth;
                    clampAvailable();
                    context.setAvailable(availableWidth);
                }
            }
            else if (TypeHelper.isInstance(next, LineLayout3.class)) {
                // For a line child, the child's remaining width is added to the space already
                // used: content 60, remaining 40 and trailing 10 make availableWidth 110.
                if (getWidth() < available && canBreak()) {
                    availableWidth = contentWidth + available + this.trailingWidth;
                    clampAvailable();
                    context.setAvailable(availableWidth);
                }
            }
            else {
                // Any other child grows the box to its remaining width when that exceeds the
                // current available width.
                if (availableWidth < available && canBreak()) {
                    availableWidth = available;
                    clampAvailable();
                    context.setAvailable(availableWidth);
                }
            }

            // The first child's leading space becomes this box's leading space.
            if (children.size() == 0) {
                context.setLeading(newContext.getLeading());
            }

            if (box != null && box.size() != 0) {
                // Between two non-empty child lists a break point is inserted, unless the new list
                // already starts with a break.
                if (children.size() != 0 && !ElementListHelper.startsWithBreak(box)) {

                    boolean addStart = true;
                    // A lone zero-length spacer whose parent is an empty BlockLayoutBox
                    // contributes nothing, so no break point is placed before it.
                    if (box.size() == 1) {
                        SpacerElement spacer = TypeHelper.as(box.get_Item(0), SpacerElement.class);
                        if (spacer != null && spacer.getLength() == 0) {
                            BlockLayoutBox layout = TypeHelper.as(spacer.getParent(), BlockLayoutBox.class);
                            if (layout != null && layout.isEmpty()) {
                                addStart = false;
                            }
                        }
                    }

                    // Add the break point.
                    if (addStart)
                        addLineEnd(children, context, newContext);
                }

                // A child whose only element is a break: if the child is blocked and no break is
                // pending, keep that break for the end and stop. Otherwise append the break and
                // return what was collected so far, with an end element first when nothing had
                // been collected.
                if (box.size() == 1 && ElementListHelper.startsWithBreak(box)) {
                    if (next.isBlocked() && !isBreakPending()) {
                        leadTrail = (BreakPoint) box.get_Item(0);
                        context.markDone();
                        break;
                    }
                    else {
                        if (children.size() == 0)
                            result.addItem(newEndElement());
                        BorderMerger.mergeBorders(children, box);
                        transferItems(children, result);
                        return result;
                    }
                }
                else {
                    // The new list's border spacing is merged with the collected elements before
                    // the lists are joined.
                    BorderMerger.mergeBorders(children, box);

                    // When the merged list begins with a break, a blocked child ends the loop and
                    // the last collected element is kept as the trailing break. Otherwise the
                    // collected elements are returned at once, without bottom borders.
                    if (ElementListHelper.firstIsBreak(box)) {
                        if (next.isBlocked() && !isBreakPending()) {
                            leadTrail = (BreakPoint) ListHelper.removeLast(children);
                            context.markDone();
                            break;
                        }
                        else {
                            transferItems(children, result);
                            return result;
                        }
                    }
                    else {
                        // With no break, the child's remaining space carries over to the parent
                        // state.
                        context.setRemaining(newContext.getRemaining());
                    }
                }
            }

            // Get the next child.
            next = nextChild();
        }

        // Only store elements if we have any.
        if (children.size() == 0) {
            // An empty box still emits one end element so it holds a position, unless a kept break
            // will be appended instead.
            if (leadTrail == null) {
                result.addItem(newEndElement());
            }
        }
        else {
            transferItems(children, result);
        }

        // Add border boundary marks.
        addBoundary(result, context, state);

        // A kept break is marked trailing and goes last; otherwise the node's special break code
        // may be appended.
        if (leadTrail == null) {
            tryAddSpecialCode(result, context);
        }
        else {
            leadTrail.markTrailing();
            result.addItem(leadTrail);
        }

        // The trailing position becomes the parent's remaining space, and the box is marked done.
        context.setRemaining(getTrailingPosition());
        setLayoutDone(true);
        return result;
    }

    /**
     * Copies the state, including its style, and narrows the available width to this box's
     * availableWidth.
     */
    protected LayoutState2 cloneContext(LayoutState2 other) {
        LayoutState2 newContext = new LayoutState2(0);
        newContext.copyFrom(other);
        newContext.setStyle(other.getStyle());
        newContext.setAvailable(availableWidth);
        return newContext;
    }

    /**
     * Left border marks and the leading position are written only on the first pass. Top borders
     * are written on every pass, flagged as a new block only the first time. appendBorders then
     * registers this box's borders with the state.
     */
    protected void finishLayout(List<RenderContext2> children, LayoutState2 state, int flags) {
        if (!started) {
            addLeftBorderMarks(children, flags);
            state.setLeading(getLeadingPosition());
        }

        addTopBorders(children, !started);
        started = true;

        appendBorders(state);
    }

    /**
     * Closes the list with bottom borders flagged true, then right border marks, and marks the
     * state done.
     */
    protected final void addBoundary(List<RenderContext2> children, LayoutState2 state, int flags) {
        addBottomBorders(children, true);
        addRightBorderMarks(children, flags);
        state.markDone();
    }

    /**
     * Runs the end-code check once until resetState, skipping root states. Returns false only when
     * it added a break point; every other call returns true.
     */
    protected final boolean tryBreak(LayoutState2 state, List<RenderContext2> result) {
        if (!visited) {
            visited = true; // Mark as visited.
            if (!state.isRoot()) {
                if (tryAddCode(result, state)) {
                    return false;
                }
            }
        }
        return visited;
    }

    /**
     * Zero-length spacer flagged false, tied to a fresh marker. layoutItems places it around
     * padding whose border cannot merge.
     */
    private SpacerElement newEmptyElement() {
        return new SpacerElement(0, new Marker(this, null), false);
    }

    /**
     * Zero-length spacer flagged true at this box's root range; it marks the end of a box with no
     * child elements.
     */
    private SpacerElement newEndElement() {
        return new SpacerElement(0, getRootRangeFor(new LayoutPosition(this)), true);
    }

    /**
     * Zero-width penalty element; layoutItems passes 1000 for the spacers it puts between
     * segments.
     */
    private PenaltyElement newSpacer(int penalty) {
        return new PenaltyElement(0, penalty, false, new Marker(this, null), false);
    }

    /**
     * Padding element of the given width for one side, tied to a fresh marker of this box.
     */
    private SizedElement newSizedElement(int value, Side side, boolean canWrap) {
        return new SizedElement(value, 0, 0, side, new Marker(this, null), canWrap);
    }

    /**
     * Implementation for child layout.
     */
    protected List<RenderContext2> layoutChild(LayoutItem item, LayoutState2 state, LayoutState2 newContext, int flags, Stack<LayoutItem> pending, LayoutPosition restart, LayoutItem blocked) {
        // The first entry of rootItems is laid out with style 16; every other child keeps the
        // style copied from the parent.
        if (item == rootItems.get_Item(0)) {
            newContext.setStyle(16);
        }
        // Without a resume stack the short form is called, so restart and blocked are not passed
        // on.
        if (pending == null) {
            return item.layoutChildren(newContext, flags);
        }
        else {
            return item.layoutChildren(newContext, flags, pending, restart, blocked);
        }
    }

    /**
     * Appends a break point after the collected elements, before the next child's. In the first
     * case the range is this box's combined position narrowed by the parent's remaining and the
     * child's leading space, and both states are marked. That case applies when this box has a
     * non-zero combined position, the parent is leading, or the child can split. Otherwise a
     * fixed-value break follows only a non-leaf last element when the list does not end short, so
     * the list must not be empty.
     */
    final protected void addLineEnd(List<RenderContext2> box, LayoutState2 parentContext, LayoutState2 childContext) {
        if (hasBlockedStart() || parentContext.isLeading() || childContext.isSplittable()) {
            // Calculate break and add it.
            SpaceRange currentRange = getCombinedPosition().intersect(parentContext.getRemaining());
            parentContext.markLeading();

            SpaceRange childRange = currentRange.intersect(childContext.getLeading());
            childContext.markSplit();
            box.addItem(new BreakPoint(new LayoutPosition(this), childRange.getStart(), childRange.getEnd(), parentContext));
        }
        else {
            if (!((LayoutElement) ListHelper.last(box)).isLeaf() && !ElementListHelper.endsShort(box))
                box.addItem(new BreakPoint(new LayoutPosition(this), 0, 9, parentContext));
        }
    }

    /**
     * Takes a width change into pending padding and returns the amount taken. A leaf with no inner
     * range is a padding element: its side decides whether leftPending or rightPending grows, and
     * the whole change is returned.
     */
    @Override
    public int accumulateWidth(int availChange, TextElement target) {
        LayoutPosition range = target.getParentRange().getContent();
        if (range == null && target.isLeaf()) {

            if (((SizedElement) target).getSide() == Side.LEFT)
                leftPending += availChange;
            else
                rightPending += availChange;

            return availChange;
        }
        else if (TypeHelper.isInstance(range, IndexRange.class)) {
            // For an IndexRange leaf, each leaf child from start to end receives the change still
            // left, in turn. The total is rounded away from zero to a multiple of scale: with
            // scale 5, a total of 12 gives 15 and -12 gives -15.
            IndexRange indexed = (IndexRange) range;

            if (target.isLeaf()) {
                int totalWidth = 0;
                ListCursor rangeEnum = new ListEnumerator<>(children, indexed.getStart());
                // The index is compared inclusively with end while next advances the cursor.
                while (rangeEnum.getIndex() <= indexed.getEnd()) {
                    TextElement child = (TextElement) rangeEnum.next();
                    if (child.isLeaf()) {
                        totalWidth += ((LayoutParticipant) child.getParent()).accumulateWidth(availChange - totalWidth, child);
                    }
                }

                if (totalWidth > 0) {
                    return scale * scaleToUnits(totalWidth);
                }
                else {
                    return -scale * scaleToUnits(-totalWidth);
                }
            }
            else {

                // For a non-leaf target, only the penalty at the range end counts. A positive
                // length is passed to its owner; otherwise the change is returned untouched.
                PenaltyElement spacer = ((PenaltyElement) children.get_Item(indexed.getEnd()));
                if (spacer.getLength() > 0) {
                    return ((LayoutParticipant) spacer.getParent()).accumulateWidth(spacer.getLength(), spacer);
                }
                else {
                    return availChange;
                }
            }
        }
        else if (range != null && range.getElement() != this) {

            // The range belongs to another element: delegate to it temporarily.
            Marker marker = (Marker) target.getParentRange();
            // The target's content is switched to the other element's range only for the nested
            // call and then restored, so each owner sees its own range. The parent range must be a
            // Marker for the cast above.
            target.setContent(range);
            int totalWidth = ((LayoutParticipant) target.getParent()).accumulateWidth(availChange, target);
            target.setContent(marker);
            return totalWidth;
        }
        else {
            // A range owned by this box takes no width.
            return 0;
        }
    }

    /**
     * Clears the pending padding for the element's side once it has been written. A range owned by
     * another element is handed to that owner with the same swap-and-restore of content that
     * accumulateWidth uses.
     */
    @Override
    public void applyPending(SizedElement pending) {
        LayoutPosition range = pending.getParentRange().getContent();
        if (range != null && range.getElement() != this) {
            Marker marker = (Marker) pending.getParentRange();
            pending.setContent(range);
            ((LayoutParticipant) pending.getParent()).applyPending(pending);
            pending.setContent(marker);
        }
        else {
            if (pending.getSide() == Side.LEFT) {
                leftPending = 0;
            }
            else {
                rightPending = 0;
            }
        }
    }

    /**
     * Rebuilds the element list after breaking. Each element is first pointed at its inner range,
     * or at this box. Runs of consecutive elements sharing a parent other than this box go back to
     * that parent's layoutItems, with penalty spacers between segments; runs owned by this box are
     * not copied. The result is the pending left padding, then the combined elements re-tied to
     * this box, then the pending right padding.
     */
    @Override
    public List<RenderContext2> layoutItems(List<RenderContext2> original, int lastRow) {
        TextElement next = null;
        TextElement previous = null;
        ListCursor it = new ListEnumerator<>(original);
        int lastBreak = 0;
        List combined = new List<>();
        List result = new List<>();
        while (it.hasNext()) {
            TextElement element = (TextElement) it.next();
            LayoutPosition range = element.getParentRange().getContent();
            // Elements carrying an inner range take it; the rest are tied directly to this box.
            if (range != null) {
                element.setContent(range);
            }
            else {
                element.setContent(new LayoutPosition(this));
            }
        }
        it = new ListEnumerator<>(original);

        // Combine the items of consecutive elements that share a parent.
        while (it.hasNext()) {
            next = (TextElement) it.next();

            // A change of parent closes the run that began at lastBreak and belonged to the
            // previous element's parent.
            if (previous != null && previous.getParent() != next.getParent()) {
                LayoutParticipant participant1 = (LayoutParticipant) previous.getParent();
                LayoutParticipant participant2 = (LayoutParticipant) next.getParent();
                boolean newSegment = false;

                if (participant1 != this) {
                    Iterator iterator = participant1.layoutItems(original.getRange(lastBreak, it.getLastIndex() - lastBreak), lastRow).iterator();
                    try {
                        while (iterator.hasNext()) {
                            combined.addItem((RenderContext2) iterator.next());
                        }
                    } finally {
                        if (TypeHelper.isInstance(iterator, IDisposable.class)) {
                            ((IDisposable) iterator).dispose();
                        }
                    }
                    newSegment = true;
                }
                lastBreak = it.getLastIndex();

                // After a delegated run, a penalty spacer is added when this box, the previous
                // participant's trail or the next participant's end has a non-zero position. It is
                // also added when the combined list does not end in a leaf.
                if (newSegment && (hasBlockedStart() || participant1.hasBlockedTrail() || participant2.hasBlockedEnd())) {
                    combined.addItem(newSpacer(1000));
                }
                else if (newSegment && !((TextElement) ListHelper.last(combined)).isLeaf()) {
                    combined.addItem(newSpacer(1000));
                }
            }
            previous = next;
        }

        // Process the leftover.
        if (next != null) {
            // The final run is delegated the same way. If it belongs to this box, the last
            // combined element is removed instead.
            LayoutItem part = next.getParent();
            if (part != this) {
                Iterator iterator = part.layoutItems(original.getRange(lastBreak, original.size() - lastBreak), lastRow).iterator();
                try {
                    while (iterator.hasNext()) {
                        combined.addItem((RenderContext2) iterator.next());
                    }
                } finally {
                    if (TypeHelper.isInstance(iterator, IDisposable.class)) {
                        ((IDisposable) iterator).dispose();
                    }
                }
            }
            else if (combined.size() != 0) {
                ListHelper.removeLast(combined);
            }
        }

        // Write the left border area.
        int padding = leftPending;
        boolean merge = true;
        // Only a Block node can refuse to merge its border; for any other node merge stays true.
        if (TypeHelper.isInstance(foNode, Block.class)) {
            merge = getLeftBorder().canMerge();
        }

        // Padding whose border cannot merge is fenced by an empty element and a 1000 penalty
        // placed before the sized element.
        if (padding != 0) {
            if (!merge) {
                result.addItem(newEmptyElement());
                result.addItem(newSpacer(1000));
            }
            result.addItem(newSizedElement(padding, Side.LEFT, false));
        }
        Iterator iterator = combined.iterator();
        try {
            while (iterator.hasNext()) {
                TextElement e = (TextElement) iterator.next();
                // Each element is re-tied to a marker of this box that wraps its previous range.
                e.setContent(new Marker(this, e.getParentRange()));
                result.addItem(e);
            }
        } finally {
            if (TypeHelper.isInstance(iterator, IDisposable.class)) {
                ((IDisposable) iterator).dispose();
            }
        }

        // Write the right border area.
        padding = rightPending;
        merge = true;
        if (TypeHelper.isInstance(foNode, Block.class)) {
            merge = getRightBorder().canMerge();
        }

        // Right padding mirrors the left: a penalty before it and an empty element after it when
        // it cannot merge. The merge flag is also passed as the sized element's wrap flag.
        if (padding != 0) {
            if (!merge) {
                result.addItem(newSpacer(1000));
            }
            result.addItem(newSizedElement(padding, Side.RIGHT, merge));
            if (!merge) {
                result.addItem(newEmptyElement());
            }
        }
        return result;
    }

    /**
     * A participant parent contributes its combined position, a collapsible LineLayout2 parent
     * gives an unbounded range, and any other parent gives zero.
     */
    protected final SpaceRange resolveWrap() {
        SpaceRange wrapRange = SpaceRange.ZERO;

        if (TypeHelper.isInstance(getParent(), LayoutParticipant.class)) {
            LayoutParticipant parent = (LayoutParticipant) getParent();
            wrapRange = parent.getCombinedPosition();
        }
        else if (TypeHelper.isInstance(getParent(), LineLayout2.class) && ((LineLayout2) getParent()).isCollapsible()) {
            wrapRange = SpaceRange.UNBOUNDED;
        }
        return wrapRange;
    }

    /**
     * A non-zero combined position counts as blocked. addLineEnd and layoutItems use it to force
     * break points and spacers.
     */
    @Override
    public final boolean hasBlockedStart() {
        return !getCombinedPosition().isZero();
    }

    @Override
    public final boolean hasBlockedEnd() {
        return !getLeadingPosition().isZero();
    }

    @Override
    public final boolean hasBlockedTrail() {
        return !getTrailingPosition().isZero();
    }

    /**
     * The inner measure narrowed by the parent's range from resolveWrap, so positions combine up
     * through nested participants.
     */
    @Override
    public SpaceRange getCombinedPosition() {
        return SpaceRange.of(getInnerSpec()).intersect(resolveWrap());
    }

    public SpaceRange getLeadingPosition() {
        return SpaceRange.of(getOuterSpec());
    }

    public SpaceRange getTrailingPosition() {
        return SpaceRange.of(getTrailingSpec());
    }

    /**
     * The three measure getters throw InvalidOperationException here; the position methods that
     * read them work only in subclasses that override them.
     */
    public Measure getInnerSpec() {
        throw new InvalidOperationException();
    }

    public Measure getOuterSpec() {
        throw new InvalidOperationException();
    }

    public Measure getTrailingSpec() {
        throw new InvalidOperationException();
    }

    /**
     * Registers before-side border widths and lengths with the state as leading borders, and
     * after-side ones as ordinary borders. Each is added only when positive, and all share the
     * root range.
     */
    protected final void appendBorders(LayoutState2 context) {
        CommonBordersAndPadding borders = findBorders();
        if (borders != null) {
            if (borders.getBeforeWidth(false) > 0) {
                context.addLeadingBorder(new BorderWidthElement(getRootRange(), borders.getBorder(0).getMeasure(), RelSide.BEFORE, false, false, this));
            }

            if (borders.getBeforeWidth(false, this) > 0) {
                context.addLeadingBorder(new BorderLengthElement(getRootRange(), borders.getBorderLength(0), RelSide.BEFORE, false, false, this));
            }

            if (borders.getAfterWidth(false) > 0) {
                context.addBorder(new BorderWidthElement(getRootRange(), borders.getBorder(1).getMeasure(), RelSide.AFTER, false, false, this));
            }

            if (borders.getAfterWidth(false, this) > 0) {
                context.addBorder(new BorderLengthElement(getRootRange(), borders.getBorderLength(1), RelSide.AFTER, false, false, this));
            }
        }
    }

    /**
     * Chooses the common border and padding properties by node type. Any other node yields null,
     * and the border methods then add nothing.
     */
    private CommonBordersAndPadding findBorders() {
        if (TypeHelper.isInstance(foNode, Block.class)) {
            return ((Block) foNode).getCommonProps();
        }
        else if (TypeHelper.isInstance(foNode, Inline.class)) {
            return ((Inline) foNode).getCommonProps();
        }
        else if (TypeHelper.isInstance(foNode, Table.class)) {
            return ((Table) foNode).getCommonProps();
        }
        else if (TypeHelper.isInstance(foNode, Footnote.class)) {
            return ((Footnote) foNode).getCommonProps();
        }
        else if (TypeHelper.isInstance(foNode, FoContext.class)) {
            return ((FoContext) foNode).getBorders();
        }
        else {
            return null;
        }
    }

    /**
     * Left border area by node type, or null for any other type, in which case addLeftBorderMarks
     * adds nothing.
     */
    protected final AreaProperties getLeftBorder() {
        if (TypeHelper.isInstance(foNode, Block.class)) {
            return ((Block) foNode).getBorderProps().leftBorder;
        }
        else if (TypeHelper.isInstance(foNode, Inline.class)) {
            return ((Inline) foNode).getBorderProps().leftBorder;
        }
        else if (TypeHelper.isInstance(foNode, Table.class)) {
            return ((Table) foNode).getBorderProps().leftBorder;
        }
        else if (TypeHelper.isInstance(foNode, Footnote.class)) {
            return ((Footnote) foNode).getBorderProps().leftBorder;
        }
        else if (TypeHelper.isInstance(foNode, FoContext.class)) {
            return ((FoContext) foNode).getPadding().leftBorder;
        }
        else {
            return null;
        }
    }

    protected final AreaProperties getRightBorder() {
        if (TypeHelper.isInstance(foNode, Block.class)) {
            return ((Block) foNode).getBorderProps().rightBorder;
        }
        else if (TypeHelper.isInstance(foNode, Inline.class)) {
            return ((Inline) foNode).getBorderProps().rightBorder;
        }
        else if (TypeHelper.isInstance(foNode, Table.class)) {
            return ((Table) foNode).getBorderProps().rightBorder;
        }
        else if (TypeHelper.isInstance(foNode, Footnote.class)) {
            return ((Footnote) foNode).getBorderProps().rightBorder;
        }
        else if (TypeHelper.isInstance(foNode, FoContext.class)) {
            return ((FoContext) foNode).getPadding().rightBorder;
        }
        else {
            return null;
        }
    }

    /**
     * Adds the before-side width element, then the length element, each only when positive.
     * newBlock is true only on a box's first pass.
     */
    protected final void addTopBorders(List<RenderContext2> result, boolean newBlock) {
        CommonBordersAndPadding borders = findBorders();
        if (borders != null) {
            if (borders.getBeforeWidth(false) > 0) {
                result.addItem(new BorderWidthElement(getRootRange(), borders.getBorder(0).getMeasure(), RelSide.BEFORE, newBlock, false, this));
            }

            if (borders.getBeforeWidth(false, this) > 0) {
                result.addItem(new BorderLengthElement(getRootRange(), borders.getBorderLength(0), RelSide.BEFORE, newBlock, false, this));
            }
        }
    }

    /**
     * After-side elements in the opposite order from addTopBorders: length first, then width.
     */
    protected final void addBottomBorders(List<RenderContext2> children, boolean visitor) {
        CommonBordersAndPadding props = findBorders();
        if (props != null) {
            if (props.getAfterWidth(false, this) > 0) {
                children.addItem(new BorderLengthElement(getRootRange(), props.getBorderLength(1), RelSide.AFTER, false, visitor, this));
            }

            if (props.getAfterWidth(false) > 0) {
                children.addItem(new BorderWidthElement(getRootRange(), props.getBorder(1).getMeasure(), RelSide.AFTER, false, visitor, this));
            }
        }
    }

    /**
     * Adds a forced break point with penalty -1000 when the combined end code is one of four
     * recognised kinds, and reports whether it did.
     */
    protected final boolean tryAddCode(List<RenderContext2> result, LayoutState2 context) {
        int kind = getEndCode();
        if (kind == 104 || kind == 0x1c || kind == 44 || kind == 100) {
            result.addItem(new BreakPoint(getRootRange(), 0, -1000, kind, context));
            return true;
        }
        else {
            return false;
        }
    }

    /**
     * Starts from 9, takes the node's break code when the node is a BorderHolder, then combines in
     * the end code of the child returned by nextChild when that child is a BlockLayout, which
     * repeats the same steps.
     */
    private int getEndCode() {
        int kind = 9;
        if (TypeHelper.isInstance(foNode, BorderHolder.class)) {
            kind = ((BorderHolder) foNode).getBreakCode();
        }

        BlockLayout parent = TypeHelper.as(nextChild(), BlockLayout.class);
        if (parent != null) {
            kind = MathHelper.combine(kind, parent.getEndCode());
        }
        return kind;
    }

    /**
     * Same four kinds as tryAddCode but read from the node's special break code. Non-BorderHolder
     * nodes keep -1, which matches none.
     */
    protected final boolean tryAddSpecialCode(List<RenderContext2> result, LayoutState2 context) {
        int kind = -1;
        if (TypeHelper.isInstance(foNode, BorderHolder.class)) {
            kind = ((BorderHolder) foNode).getSpecialBreakCode();
        }

        if (kind == 104 || kind == 0x1c || kind == 44 || kind == 100) {
            result.addItem(new BreakPoint(getRootRange(), 0, -1000, kind, context));
            return true;
        }
        else {
            return false;
        }
    }

    /**
     * Adds a before-side mark only when the left border area exists and at least one of its two
     * edges has a non-zero width.
     */
    protected final void addLeftBorderMarks(List<RenderContext2> list, int flags) {
        AreaProperties properties = getLeftBorder();
        if (properties == null) {
            return;
        }
        else if (properties.getLeft(this).getWidth().getLength(this) == 0 && properties.getRight(this).getWidth().getLength(this) == 0) {
            return;
        }
        else {
            list.addItem(new BorderMarkElement(getRootRange(), properties, RelSide.BEFORE, true, false, this));
        }
    }

    /**
     * Adds an after-side mark under the same width test, using the right border area.
     */
    protected final void addRightBorderMarks(List<RenderContext2> result, int flags) {
        AreaProperties properties = getRightBorder();
        if (properties == null) {
            return;
        }
        else if (properties.getLeft(this).getWidth().getLength(this) == 0 && properties.getRight(this).getWidth().getLength(this) == 0) {
            return;
        }
        else {
            result.addItem(new BorderMarkElement(getRootRange(), properties, RelSide.AFTER, false, true, this));
        }
    }

    protected final void transferItems(List<RenderContext2> source, List<RenderContext2> destination) {
        transferItemsWithFlag(source, destination, false);
    }

    /**
     * Copies each enabled entry's canvas, or a disabled but visible entry's brush, into the
     * destination; entries that are neither are dropped.
     */
    protected final void transferItemsWithFlag(List<RenderContext2> source, List<RenderContext2> destination, boolean even) {
        Iterator iterator = source.iterator();
        try {
            while (iterator.hasNext()) {
                RenderContext2 line = (RenderContext2) iterator.next();
                if (line.isEnabled()) {
                    addItemWithFlag(line.getCanvas(), destination, even);
                }
                else if (line.isVisible()) {
                    addItemWithFlag(line.getBrush(), destination, even);
                }
            }
        } finally {
            if (TypeHelper.isInstance(iterator, IDisposable.class)) {
                ((IDisposable) iterator).dispose();
            }
        }
    }

    /**
     * Elements owned by another layout, or all elements when itemRange is true, are re-pointed at
     * a root range wrapping their previous range, so this box's range encloses them.
     */
    protected final void addItemWithFlag(LayoutElement element, List<RenderContext2> box, boolean itemRange) {
        if (itemRange || element.getParent() != this) {
            element.setContent(getRootRangeFor(new Marker(this, element.getParentRange())));
        }
        box.addItem(element);
    }

    /**
     * Space this box uses besides its own width: content plus trailing.
     */
    public int getTotalWidth() {
        return contentWidth + trailingWidth;
    }

    @Override
    public int getWidth() {
        return this.getCachedWidth();
    }

    protected void setWidth(int value) {
        this.setCachedWidth(value);
    }

    @Override
    public int getPriority() {
        return -1;
    }

    /**
     * Clears visited and started so the next layoutChildren reruns the break check and again
     * writes left border marks and the leading position.
     */
    @Override
    public void resetState() {
        super.resetState();

        this.visited = false;
        this.started = false;
    }
    /**
     * Scans one element list for its first before-side border mark and the last after-side mark
     * that has no spacer after it. Any spacer of non-zero length turns merging off for that list.
     */
    private static class BorderMerger {
        private BorderMarkElement startBorder;
        private BorderMarkElement endBorder;
        private boolean allowsMerge = true;
        private BorderMerger(List<RenderContext2> area) {
            for (ListEnumerator it = new ListEnumerator<>(area); it.hasNext(); ) {
                Object item = it.next();
                BorderMarkElement mark = TypeHelper.as(item, BorderMarkElement.class);
                if (mark != null) {
                    if (mark.getSide().equals(RelSide.BEFORE)) {
                        if (this.startBorder == null)
                            this.startBorder = mark;
                    }
                    else if (mark.getSide().equals(RelSide.AFTER)) {
                        this.endBorder = mark;
                    }
                }
                else {
                    SpacerElement spacer = TypeHelper.as(item, SpacerElement.class);
                    if (spacer != null) {
                        // Every spacer also clears endBorder, so only an after mark placed after
                        // the last spacer counts.
                        if (this.allowsMerge && spacer.getLength() != 0)
                            this.allowsMerge = false;
                        this.endBorder = null;
                    }
                }
            }
        }

        /**
         * Collapses border spacing where the collected list dest meets the new list src, then
         * appends src to dest. When src is mergeable, its start mark's spacing becomes zero. Its
         * end mark takes the largest spacing by max among its start, its end and, if dest has an
         * end mark, dest's end, which is then zeroed. For example, spacings 2, 5 and 3 become 0, 5
         * and 0.
         */
        public static void mergeBorders(List<RenderContext2> dest, List<RenderContext2> src) {
            BorderMerger oldContext = new BorderMerger(src);
            BorderMerger newContext = new BorderMerger(dest);

            if (oldContext.isMergeable()) {
                if (newContext.isMergeable()) {
                    CssCallback oldSize = oldContext.startBorder.getSpacing();
                    CssCallback maxSize = oldContext.endBorder.getSpacing();
                    if (oldSize.getMax() < maxSize.getMax())
                        oldSize = maxSize;

                    oldContext.startBorder.setSpacing(CssCallback.ZERO);
                    oldContext.endBorder.setSpacing(oldSize);

                    CssCallback newSize = newContext.endBorder.getSpacing();
                    maxSize = oldContext.endBorder.getSpacing();
                    if (newSize.getMax() < maxSize.getMax())
                        newSize = maxSize;

                    newContext.endBorder.setSpacing(CssCallback.ZERO);
                    oldContext.endBorder.setSpacing(newSize);
                }
                else if (newContext.endBorder != null) {
                    CssCallback oldSize = newContext.endBorder.getSpacing();
                    CssCallback maxSize = oldContext.startBorder.getSpacing();
                    if (oldSize.getMax() < maxSize.getMax())
                        oldSize = maxSize;
                    maxSize = oldContext.endBorder.getSpacing();
                    if (oldSize.getMax() < maxSize.getMax())
                        oldSize = maxSize;

                    newContext.endBorder.setSpacing(CssCallback.ZERO);
                    oldContext.startBorder.setSpacing(CssCallback.ZERO);
                    oldContext.endBorder.setSpacing(oldSize);
                }
                else {
                    CssCallback oldSize = oldContext.startBorder.getSpacing();
                    CssCallback maxSize = oldContext.endBorder.getSpacing();
                    if (oldSize.getMax() < maxSize.getMax())
                        oldSize = maxSize;

                    oldContext.startBorder.setSpacing(CssCallback.ZERO);
                    oldContext.endBorder.setSpacing(oldSize);
                }
            }

            ListHelper.addAll(dest, src);
        }

        /**
         * Merging needs both marks found and no non-zero spacer in the list.
         */
        private boolean isMergeable() {
            return this.allowsMerge && this.startBorder != null && this.endBorder != null;
        }
    }

    /**
     * Position naming children by index; accumulateWidth reads start and end as an inclusive range
     * over the children list.
     */
    protected static class IndexRange extends LayoutPosition {

        private int start;

        public final int getStart() {
            return this.start;
        }

        private int end;

        public final int getEnd() {
            return this.end;
        }

    }

}
