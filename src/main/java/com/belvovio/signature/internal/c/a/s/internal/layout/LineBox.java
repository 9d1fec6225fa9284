/*
 * Lays out one block-level box once, turning its children into a content node, measuring that node
 * and saving its size, position and scroll state. layout collects line breaks while the shared
 * LayoutStateCache is paused, builds content while the cache is active, and resets both flags
 * afterwards. If the measured width is zero and the last child processor has no layout engine,
 * layout hands off to relayout or finishChildLayout. Otherwise children without an engine are
 * queued on the paragraph's pending list. relayout places each child's content inside a Line and
 * clamps extents through the recursive applyLimits. The static relayoutDepth counter is shared by
 * every LineBox; layout and relayout both read it to choose their path.
 */
package com.belvovio.signature.internal.c.a.s.internal.layout;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.slides.Collections.Generic.Stack;
import com.belvovio.signature.internal.layout2.Anchor;
import com.belvovio.signature.internal.c.a.s.internal.content.ContentBox;
import com.belvovio.signature.internal.c.a.s.internal.content.ContentGroup;
import com.belvovio.signature.internal.c.a.s.internal.content.Group;
import com.belvovio.signature.internal.c.a.s.internal.content.InlineContainer;
import com.belvovio.signature.internal.c.a.s.internal.dom.FoNode;
import com.belvovio.signature.internal.layout3.ItemLayoutProcessor;
import com.belvovio.signature.internal.layout3.LayoutStateCache;
import com.belvovio.signature.internal.c.a.s.internal.layout.LineLayout;
import com.belvovio.signature.internal.c.a.s.internal.geometry.Rectangle;
import com.belvovio.signature.internal.c.a.s.internal.geometry.Size;
import com.belvovio.signature.internal.rendering7.Enumerator;
import com.belvovio.signature.internal.rendering7.ListEnumerator;
import com.belvovio.signature.internal.c.a.s.internal.iteration.RenderContext;
import com.belvovio.signature.internal.borders.Measure;
import com.belvovio.signature.internal.c.a.s.internal.resources2.Frame;
import com.belvovio.signature.internal.c.a.s.internal.nodes.LayoutNode;
import com.belvovio.signature.internal.c.a.s.internal.nodes.Line;
import com.belvovio.signature.internal.c.a.s.internal.nodes.Node;
import com.belvovio.signature.internal.c.a.s.internal.paging.ParagraphLayouter;
import com.belvovio.signature.internal.c.a.s.internal.style.BlockStyle;
import com.belvovio.signature.internal.c.a.s.internal.fo2.ElementStyle;
import com.belvovio.signature.internal.xslfo.functions.Spacing;
import com.belvovio.signature.internal.c.a.s.internal.util.Cell;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.di;

import java.util.Iterator;

/**
 Represents a line/block in the document.
 */
public class LineBox extends BlockLayout {
    private boolean cachedWidth;
    /**
     * Child processors of this box. layout queues those without a layout engine, and relayout
     * places the content of each engine found here.
     */
    private final List<ItemLayoutProcessor> items = new List<>();
    /**
     * Set to baseline + 1 by setBaseline and back to -1 by advanceLine; when positive, getBounds
     * shifts the box down by id * lineHeight.
     */
    public int id = -1;
    private int height;
    /**
     * Vertical distance already scrolled past; advanceLine increases it, reset zeroes it, and
     * getBounds subtracts it from the box position.
     */
    private int offset = 0;
    private int lineHeight = 0;
    /**
     * Makes layout run at most once; relayout clears it for the nested line layout and sets it
     * again in its finally block.
     */
    private boolean laidOut;
    /**
     * Written only by initAdvance, so it keeps the starting advance after setAdvance changes the
     * current one.
     */
    private int initialAdvance;
    private int advance;
    private int lastSpan;
    private int baseline;
    private int lineWidth;
    private int left = 0;
    private int top = 0;
    private boolean trailing = false;
    private int indentOffset = 0;
    /**
     * Written by setOwner and read by findBorders; reset copies it into owner.
     */
    private Object borders = null;
    /**
     * The built content node; layout returns early without rebuilding when this is already
     * non-null.
     */
    private Node content = null;
    private Object owner = null;
    private boolean m_restarted = false;
    // Nesting depth of relayout calls.
    private static final Cell<Integer> relayoutDepth = new Cell<>(0);
    /**
     * Set by relayout only at the outermost nesting level, once a child has been given its
     * computed leading limits.
     */
    private boolean positioned = false;

    public final boolean getCachedWidth() {
        return cachedWidth;
    }

    /**
     * Returns the items field itself, so anything the caller adds or removes changes this box's
     * children.
     */
    public final List<ItemLayoutProcessor> newEmptyElement() {
        return items;
    }

    public final void setLineHeight(int value) {
        this.lineHeight = value;
    }

    public final Node newEndElement() {
        return content;
    }

    public final void setContent(Node value) {
        this.content = value;
    }

    public final Object findBorders() {
        return borders;
    }

    /**
     * Stores the value in borders, not in owner; owner only takes it when reset runs.
     */
    public final void setOwner(Object value) {
        this.borders = value;
    }

    public final Object getEndCode() {
        return owner;
    }

    public final void setSavedOwner(Object value) {
        this.owner = value;
    }

    public final boolean getRestarted() {
        return m_restarted;
    }

    public final void newSpacer(int value) {
        this.indentOffset = value;
    }

    public final boolean getTrailing() {
        return trailing;
    }

    public final void setTrailing(boolean value) {
        trailing = value;
    }

    public LineBox(ElementStyle style) {
        super(style);
    }

    public final boolean isLaidOut() {
        return laidOut;
    }

    public final int getLineWidth() {
        return lineWidth;
    }

    public final int getHeight() {
        return height;
    }

    public final int getLeft() {
        return left;
    }

    public final void setLeft(int value) {
        this.left = value;
    }

    public final int getTop() {
        return top;
    }

    public final void setTop(int value) {
        this.top = value;
    }

    public final int getAdvance() {
        return advance;
    }

    public final void setAdvance(int value) {
        advance = value;
    }

    /**
     * Sets the current and the initial advance together; setAdvance changes only the current one.
     */
    public final void initAdvance(int value) {
        advance = value;
        initialAdvance = value;
    }

    public final int getLastSpan() {
        return lastSpan;
    }

    public final void setLastSpan(int value) {
        this.lastSpan = value;
    }

    public final int getBaseline() {
        return baseline;
    }

    public final void setBaseline(int value) {
        this.baseline = value;
        // A baseline of 0 gives id 1, so getBounds then moves the box down by one lineHeight.
        id = value + 1;
    }

    /**
     * Delegates unchanged to the inherited line breaking.
     */
    @Override
    public List<RenderContext> breakIntoLines(LayoutState state, int lastStop) {
        return super.breakIntoLines(state, lastStop);
    }

    @Override
    public void layoutChildren(Enumerator<LayoutPosition> positions, LayoutState state) {
        LayoutItem lastItem = null;
        LayoutState childState = new LayoutState(0);
        List nodes = new List<>();
        while (positions.hasNext()) {
            LayoutPosition position = positions.next();
            if (TypeHelper.isInstance(position, Marker.class)) {
                LayoutPosition target = position.getTarget();
                if (target.getElement() == this) {
                    continue;
                }
                nodes.addItem(target);
                // Ends up holding the element of the last marker collected, so only that child
                // gets flag 128.
                lastItem = target.getElement();
            }
        }
        // One cursor is shared by all children, so a child's layoutChildren can consume later
        // items and the loop resumes after them.
        ItemCursor cursor = new ItemCursor<>(new ListEnumerator<>(nodes));
        LayoutItem current;
        while ((current = cursor.nextItem()) != null) {
            // Flag 128 is set only for the last collected item, and only when the caller's state
            // is enabled. It is cleared again for every other item, because childState is reused.
            childState.setFlag(128, state.isEnabled() && current == lastItem);
            current.layoutChildren(cursor, childState);
        }
    }

    public final ElementStyle getStyle() {
        return (ElementStyle) style;
    }

    @Override
    public Measure getOuterSpec() {
        return getStyle().getOuterSpec();
    }

    @Override
    public Measure getInnerSpec() {
        return getStyle().getInnerSpec();
    }

    @Override
    public Measure getTrailingSpec() {
        return getStyle().getTrailingSpec();
    }

    /**
     * Visible rectangle after scrolling by offset. Example with id 2, lineHeight 10, top 5, height
     * 30: shift is 20. Offset 0 gives y 25 and height 30. Offset 40 gives y 0 and height 15.
     * Offset 60 gives height 0.
     */
    public final Rectangle getBounds() {
        int shift = id > 0 ? id * lineHeight : 0;
        if (offset < top + shift) {
            return new Rectangle(left, top + shift - offset, lineWidth, height);
        }
        if (offset < top + shift + height) {
            return new Rectangle(left, 0, lineWidth, top + shift + height - offset);
        }
        // Reached only when top + shift + height is 0 or less, since any positive value with
        // offset 0 is caught above.
        if (offset == 0) {
            return new Rectangle(left, 0, lineWidth, height);
        }
        return new Rectangle(left, 0, lineWidth, 0);
    }

    /**
     * Builds line nodes over the full range of breaks with a fresh state, then returns the root
     * node of the parent, which must be an ItemLayoutProcessor or the cast throws.
     */
    private Node buildContent(List<RenderContext> breaks) {
        LayoutState state = new LayoutState(0);
        LayoutEngine.buildLines(null, new ChildSpan<>(breaks, 0, breaks.size()), state);
        return ((ItemLayoutProcessor) getParent()).getRootNode();
    }

    private List<RenderContext> collectChildren(LayoutState state, int limit) {
        // Works on a copy of the caller's state, so collecting breaks does not change it.
        return collectLineBreaks(new LayoutState(state), limit, null, null, null);
    }

    /**
     * Walks from item up through its parents, pushing each one, and stops at null or at this box.
     * The nearest ancestor is pushed first, so the outermost ends on top. An item is added back to
     * its parent when that parent has no children.
     */
    private void pushAncestors(Stack<LayoutItem> stack, LayoutItem item) {
        if (item == null) {
            return;
        }
        if (item != this) {
            LayoutItem parent = item.getParent();
            if (parent != null && parent.getChildren().size() == 0) {
                parent.addChild(item);
            }
            stack.push(item);
            pushAncestors(stack, parent);
        }
    }

    /**
     * Recursively clamps the extents of every LayoutNode reachable from node. The first matching
     * type wins, in this order: Frame, Line, LayoutNode, InlineContainer, Group. Line items are
     * followed only through an Anchor holding an InlineContainer, a direct InlineContainer, or a
     * ContentGroup. Other nodes are left alone.
     */
    public static void applyLimits(Node node, int min, int max) {
        Frame frame = TypeHelper.cast(node, Frame.class);
        if (frame != null) {
            Iterator iterator = frame.getChildren().iterator();
            try {
                while (iterator.hasNext()) {
                    applyLimits((Node) iterator.next(), min, max);
                }
            } finally {
                // Iterators that are IDisposable are disposed even when a recursive call throws.
                if (TypeHelper.is(iterator, IDisposable.class)) {
                    ((IDisposable) iterator).dispose();
                }
            }
            return;
        }
        Line line = TypeHelper.cast(node, Line.class);
        if (line != null) {
            Iterator iterator = line.getItems().iterator();
            try {
                while (iterator.hasNext()) {
                    Node child = (Node) iterator.next();
                    Anchor anchor = TypeHelper.cast(child, Anchor.class);
                    if (anchor != null) {
                        InlineContainer container = TypeHelper.cast(anchor.getContent(), InlineContainer.class);
                        if (container != null) {
                            applyLimits(container.getNode(), min, max);
                            continue;
                        }
                    }
                    InlineContainer container = TypeHelper.cast(child, InlineContainer.class);
                    if (container != null) {
                        applyLimits(container.getNode(), min, max);
                        continue;
                    }
                    if (TypeHelper.isInstance(child, ContentGroup.class)) {
                        applyLimits(child, min, max);
                    }
                }
            } finally {
                if (TypeHelper.is(iterator, IDisposable.class)) {
                    ((IDisposable) iterator).dispose();
                }
            }
            return;
        }
        LayoutNode layoutNode = TypeHelper.cast(node, LayoutNode.class);
        if (layoutNode != null) {
            // A runtime exception anywhere below stops the remaining children and this node's own
            // clamping, and the exception is swallowed.
            try {
                List children = layoutNode.getChildren();
                if (children != null) {
                    Iterator iterator = children.iterator();
                    try {
                        while (iterator.hasNext()) {
                            Node child = TypeHelper.cast(iterator.next(), Node.class);
                            if (child != null) {
                                applyLimits(child, min, max);
                            }
                        }
                    } finally {
                        if (TypeHelper.is(iterator, IDisposable.class)) {
                            ((IDisposable) iterator).dispose();
                        }
                    }
                }
                // A zero extent counts as unset and is left alone. With min 5 and max 100, a min
                // extent of 3 becomes 5, a max extent of 120 becomes 100, and zeros stay 0.
                if (layoutNode.getMinExtent() != 0 && layoutNode.getMinExtent() < min) {
                    layoutNode.setMinExtent(min);
                }
                if (layoutNode.getMaxExtent() != 0 && layoutNode.getMaxExtent() > max) {
                    layoutNode.setMaxExtent(max);
                }
            } catch (RuntimeException exception) {
                // Errors while applying limits are ignored.
            }
            return;
        }
        InlineContainer container = TypeHelper.cast(node, InlineContainer.class);
        if (container != null) {
            applyLimits(container.getNode(), min, max);
            return;
        }
        Group group = TypeHelper.cast(node, Group.class);
        if (group != null) {
            Iterator iterator = group.getChildren().iterator();
            try {
                while (iterator.hasNext()) {
                    applyLimits((Node) iterator.next(), min, max);
                }
            } finally {
                if (TypeHelper.is(iterator, IDisposable.class)) {
                    ((IDisposable) iterator).dispose();
                }
            }
        }
    }

    /**
     * Builds, binds and measures this box's content once, then derives height, lineWidth and top
     * from it.
     */
    public final void layout(int start, int position, int end, LineBreaker breaker) {
        if (laidOut) {
            return;
        }
        // Set before the early return, so a box that already has content also counts as laid out.
        laidOut = true;
        if (newEndElement() != null) {
            return;
        }
        prepareLayout();
        Node sizeNode;
        try {
            // Breaks are collected while the cache is paused, and content is built while it is
            // active. The finally block turns both flags off even if either step throws.
            LayoutStateCache.getInstance().setPaused(true);
            List collectedChildren = collectChildren(breaker.getFormat(), breaker.getLimit());
            LayoutStateCache.getInstance().setActive(true);
            sizeNode = buildContent(collectedChildren);
        } finally {
            LayoutStateCache.getInstance().setActive(false);
            LayoutStateCache.getInstance().setPaused(false);
        }
        setContent(sizeNode);
        sizeNode.bindTo(this);
        // Copied so that the later changes to size do not write into the node's own measurement.
        Size size = sizeNode.measure(false).copy();
        int childHeight = 0;
        // Children without a layout engine go to the paragraph's item list, or to the active
        // group's list when the paragraph has none.
        List pending = breaker.getParagraph().getItems();
        if (pending == null) {
            pending = LayoutStateCache.getInstance().getActiveGroup().getItems();
        }
        // A zero width with a trailing engine-less child means the content must be rebuilt.
        // relayout handles a clean parent and finishChildLayout a dirty one. The items.size()
        // check keeps both from reading an empty list.
        if (size.getWidth() == 0 && items.size() > 0 && items.get_Item(items.size() - 1).getLayoutEngine() == null) {
            if (!((ItemLayoutProcessor) getParent()).getDirty()) {
                relayout(start, position, end, breaker, size.copy(), sizeNode).copyTo(size);
            } else {
                Size[] sizePtr = {size};
                sizeNode = finishChildLayout(end, breaker.getFormat(), breaker.getLimit(), sizeNode, sizePtr);
                sizePtr[0].copyTo(size);
            }
        } else {
            Iterator iterator = items.iterator();
            try {
                while (iterator.hasNext()) {
                    ItemLayoutProcessor item = (ItemLayoutProcessor) iterator.next();
                    if (item.getLayoutEngine() == null) {
                        pending.addItem(item);
                        continue;
                    }
                    // Only children that already have a layout engine contribute their height
                    // here.
                    childHeight = di.l0(childHeight, item.getLayoutEngine().getHeight());
                }
            } finally {
                if (TypeHelper.is(iterator, IDisposable.class)) {
                    ((IDisposable) iterator).dispose();
                }
            }
        }
        height = size.getHeight();
        lineWidth = size.getWidth();
        // relayoutDepth is static, so the child height is folded in whenever any LineBox is inside
        // relayout.
        if (relayoutDepth.get().intValue() != 0) {
            height = di.l0(height, childHeight);
        }
        // A zero height is raised to 1, so the box always has some height.
        if (height == 0) {
            height = 1;
        }
        Frame frame = TypeHelper.cast(sizeNode, Frame.class);
        sizeNode.setProperty(43, new Spacing(1000.0, 10));
        if (frame != null) {
            // The frame's rotation value is added to the width only when the frame has no top
            // padding.
            if (frame.getPaddingTop() == 0) {
                lineWidth += frame.getRotation();
            }
            if (!frame.hasFlag(17)) {
                // Unless the frame has flag 17, the box moves up by the frame's start offset.
                top = -frame.getStartOffset();
            }
        }
    }

    /**
     * Walks up from item to the first LineLayout, which can be item itself, and measures that
     * style's trailing and leading edges. Edges of kind 9 are skipped. Both outputs are zeroed
     * first, so no LineLayout ancestor gives 0 and 0. The trailing size is reduced by the start
     * inset of the cursor's current box.
     */
    private void measureLeadingEdges(LayoutItem item, int[] leadingSize, int[] trailingSize, Cursor cursor) {
        leadingSize[0] = 0;
        trailingSize[0] = 0;
        while (item != null) {
            LineLayout line = TypeHelper.cast(item, LineLayout.class);
            if (line == null) {
                item = item.getParent();
                continue;
            }
            BlockStyle style = (BlockStyle) line.getFoNode();
            if (style.getTrailingEdge().getKind() != 9) {
                trailingSize[0] = style.getTrailingEdge().measure(line);
                if (cursor.getCurrentBox() != null) {
                    trailingSize[0] -= cursor.getCurrentBox().getCursorState().getNode().getContent().metrics.getStartInset();
                }
            }
            if (style.getLeadingEdge().getKind() != 9) {
                leadingSize[0] = style.getLeadingEdge().measure(line);
            }
            break;
        }
    }

    /**
     * Sums the start margins of the FlowNode items from item upward, stopping before the item that
     * shares the processor's FoNode. For example, FlowNodes with margins 10 and 15 below it give
     * 25.
     */
    private int measureIndent(ItemLayoutProcessor processor, LayoutItem item) {
        int indent = 0;
        FoNode coveringNode = processor.getFoNode();
        for (; item != null && coveringNode != item.getFoNode(); item = item.getParent()) {
            FlowNode flowNode = TypeHelper.cast(item, FlowNode.class);
            if (flowNode != null) {
                indent += flowNode.getAnchor().getMargins().start.measure(flowNode);
            }
        }
        return indent;
    }

    public final boolean isPositioned() {
        return positioned;
    }

    /**
     * Lays the lines out again with this box's items as the paragraph items, then wraps each
     * child's content in an InlineContainer inside a new Line. That Line is installed on this
     * box's layout node. The depth counter and laidOut are restored in finally even if something
     * throws.
     */
    private Size relayout(int start, int position, int end, LineBreaker breaker, Size size, Node sizeNode) {
        try {
            relayoutDepth.set(relayoutDepth.get().intValue() + 1);
            // Cleared so that layout calls reached through breaker.layoutLines are not skipped
            // during the nested pass.
            laidOut = false;
            breaker.getParagraph().setItems(items);
            Placement placement = breaker.layoutLines(start, position, end);
            // The items are detached again straight after the call, so the paragraph keeps none of
            // this box's items.
            breaker.getParagraph().setItems((List) null);
            if (placement.getWidth() != end || placement.getHeight() != 0) {
                // Example: end 500, placement width 420 and placement height 30 give a size of 110
                // by 1.
                size = new Size(end - placement.getWidth() + placement.getHeight(), 1);
            }
            Line line = new Line();
            int extentShift = 0;
            Iterator iterator = items.iterator();
            try {
                while (iterator.hasNext()) {
                    LineBox child = ((ItemLayoutProcessor) iterator.next()).getLayoutEngine();
                    ContentBox box = new InlineContainer();
                    // A Frame's first child is used as the layout node; children whose content has
                    // no LayoutNode are skipped.
                    LayoutNode childNode = TypeHelper.cast(TypeHelper.isInstance(child.newEndElement(), Frame.class)
                            ? (Node) TypeHelper.cast(((Frame) child.newEndElement()).getChildren().get_Item(0), LayoutNode.class)
                            : child.newEndElement(), LayoutNode.class);
                    if (childNode == null) {
                        continue;
                    }
                    int childLeft = child.getLeft();
                    // A trailing child is positioned by its right edge, so its width is subtracted
                    // from its left.
                    if (child.getTrailing()) {
                        childLeft -= child.getLineWidth();
                    }
                    // Only the outermost relayout measures indents and edges. Nested ones clamp
                    // with a minimum of 0.
                    if (relayoutDepth.get().intValue() == 1) {
                        int indent = measureIndent((ItemLayoutProcessor) getParent(),
                                ((ItemLayoutProcessor) child.getParent()).cellContext);
                        int[] leadingPtr = {0};
                        int[] trailingPtr = {0};
                        measureLeadingEdges(((ItemLayoutProcessor) getParent()).cellContext, leadingPtr, trailingPtr, breaker.getParagraph());
                        int leadingSize = leadingPtr[0];
                        childLeft += trailingPtr[0];
                        int leading = indent + leadingSize;
                        // A negative breaker length is replaced by 1 for the container's length.
                        box.length = breaker.getLength() < 0 ? 1 : breaker.getLength();
                        // Example: indent 20, leading 10, length 8 and offset 4 give a minimum of
                        // 22. The extent shift below becomes 34, and the maximum is the child's
                        // width.
                        applyLimits(child.newEndElement(), leading - breaker.getLength() / 2 - breaker.getOffset(), child.lineWidth);
                        extentShift = leading + breaker.getLength() / 2;
                        positioned = true;
                    } else {
                        applyLimits(child.newEndElement(), 0, child.lineWidth);
                    }
                    childNode.setLayout(childLeft, true, true);
                    childNode.setExtent(child.getTop() + extentShift, true, true);
                    // Children of kind 135 or 39 are marked selected, with their line width as the
                    // level.
                    if (child.isBreakToken() || child.isQuoteToken()) {
                        childNode.setSelected(true);
                        childNode.setLevel(child.getLineWidth());
                    }
                    box.setNode(child.newEndElement());
                    line.addChild((Node) box);
                }
            } finally {
                if (TypeHelper.is(iterator, IDisposable.class)) {
                    ((IDisposable) iterator).dispose();
                }
            }
            // Puts back the size node passed in, which the nested line layout may have replaced,
            // and then gives it the new Line.
            setContent(sizeNode);
            TypeHelper.cast(TypeHelper.isInstance(newEndElement(), Frame.class)
                    ? (Node) TypeHelper.cast(((Frame) newEndElement()).getChildren().get_Item(0), LayoutNode.class)
                    : newEndElement(), LayoutNode.class)
                    .setItems((Node) line);
            sizeNode.invalidated = true;
            return size;
        } finally {
            laidOut = true;
            relayoutDepth.set(relayoutDepth.get().intValue() - 1);
        }
    }

    /**
     * Takes the last item off the list, marks it buffered and adds it back to its parent. It then
     * collects breaks again with that item and its ancestor stack, builds and binds new content,
     * and writes the measured size into sizePtr[0]. The items list must not be empty.
     */
    private Node finishChildLayout(int end, LayoutState state, int limit, Node sizeNode, Size[] sizePtr) {
        items.get_Item(items.size() - 1).setBuffered(true);
        ItemLayoutProcessor thisChild = items.get_Item(items.size() - 1);
        items.removeAt(items.size() - 1);
        Node childNode;
        try {
            LayoutStateCache.getInstance().setPaused(true);
            Stack stack = new Stack<>();
            pushAncestors(stack, thisChild.getParent());
            // Re-attached after pushAncestors so the child is in its parent's children before
            // offsets are updated and breaks collected.
            thisChild.getParent().addChild(thisChild);
            updateOffsets();
            List childBreaks = collectLineBreaks(new LayoutState(state), limit, stack, null, thisChild);
            LayoutStateCache.getInstance().setActive(true);
            childNode = buildContent(childBreaks);
        } finally {
            LayoutStateCache.getInstance().setActive(false);
            LayoutStateCache.getInstance().setPaused(false);
        }
        setContent(childNode);
        childNode.bindTo(this);
        // The size is copied into the caller's existing Size object, which is how layout sees the
        // result.
        childNode.measure(false).copyTo(sizePtr[0]);
        return childNode;
    }

    /**
     * Lets layout run again and clears the scroll state, and records the restart. layout still
     * returns early while content is set.
     */
    public final void reset() {
        laidOut = false;
        offset = 0;
        lastSpan = 0;
        owner = borders;
        m_restarted = true;
    }

    /**
     * Scrolls the box down by the lines between id and indentSize. Example: indentSize 5 and id 2
     * give 3 lines; with lineStep 12 the offset grows by 36. lastSpan grows by the smaller of that
     * count and the visible line count, then loses set, stopping at 0, unless set is -1. The early
     * return for a finished paragraph also skips resetting id and advance.
     */
    public final void advanceLine(int indentSize, int lineStep, int set, Cursor box) {
        if (getBounds().getWidth() > 0) {
            ParagraphLayouter pl = box.getParagraphLayouter();
            if (pl != null && pl.isFinished()) {
                return;
            }
            int currentLine = indentSize - id;
            int visibleLines = TypeHelper.convertToInt(Double.valueOf(di.ql((double) ((float) getBounds()
                    .getHeight() / lineStep))), 14);
            offset += currentLine * lineStep;
            int lines = visibleLines > currentLine ? currentLine : visibleLines;
            lastSpan += lines;
            if (set != -1) {
                lastSpan = lastSpan > set ? lastSpan - set : 0;
            }
        }
        id = -1;
        setAdvance(0);
    }

    public final boolean isBreakToken() {
        return getElementKind() == 135;
    }

    public final boolean isQuoteToken() {
        return getElementKind() == 39;
    }

    @Override
    public void applyCommand(Node cmd) {
        int kind = ((ElementStyle) getFoNode()).getKind();
        if (kind == 13) {
            cmd.setKind(3);
        } else if (kind != 135 && kind != 39) {
            cmd.setKind(0);
        } else {
            cmd.setKind(5);
        }
        getParent().applyCommand(cmd);
    }

    public final int getElementKind() {
        return ((ElementStyle) getFoNode()).getKind();
    }
}
