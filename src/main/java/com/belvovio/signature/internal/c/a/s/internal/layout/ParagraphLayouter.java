/*
 * Lays out a block's children as paragraph content. Children load lazily through ChildIterator.
 * layoutNext turns runs of break elements into line layouts, routes processor items through a
 * per-row cache or a cursor's item list, and adds the rest directly. layoutContent builds a
 * LayoutNode once through ensureNode, lays out each child position, applies properties and
 * flushes. The LayoutListener callbacks record margins and float and clearance marks: clearFlags
 * resets them at each pass, and ensureNode and layoutContent read them.
 */
package com.belvovio.signature.internal.c.a.s.internal.layout;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.slides.Collections.Generic.Stack;
import com.belvovio.signature.internal.c.a.s.internal.css.CssCallback;
import com.belvovio.signature.internal.borders.Measure;
import com.belvovio.signature.internal.c.a.s.internal.fo2.Block;
import com.belvovio.signature.internal.c.a.s.internal.font.metrics.FontContext;
import com.belvovio.signature.internal.font.metrics.FontMetrics2;
import com.belvovio.signature.internal.c.a.s.internal.resources2.LayoutNode;
import com.belvovio.signature.internal.c.a.s.internal.resources2.Node2;
import com.belvovio.signature.internal.c.a.s.internal.resources2.Line2;
import com.belvovio.signature.internal.layout3.LineLayout3;
import com.belvovio.signature.internal.layout3.BreakElement;
import com.belvovio.signature.internal.layout3.ItemLayoutProcessor;
import com.belvovio.signature.internal.layout3.LayoutStateCache;
import com.belvovio.signature.internal.c.a.s.internal.tablelayout.TableRowLayout;
import com.belvovio.signature.internal.c.a.s.internal.units.LengthUnit;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.rendering7.Enumerator;
import com.belvovio.signature.internal.rendering7.ListCursor;
import com.belvovio.signature.internal.rendering7.ListEnumerator;
import com.belvovio.signature.internal.c.a.s.internal.rendering7.RenderContext2;

public class ParagraphLayouter extends BlockLayout implements LayoutListener {
    private LayoutNode state;
    protected ListCursor<LayoutItem> elementIterator;
    /**
     * These values hold until prepareMetrics replaces them with the font ascent and the negated
     * descent; both are passed to every LineLayout3 that createFloatGroup makes.
     */
    private int maxLayoutWidth = 12000;
    private LengthUnit layoutHelper;
    private int tolerance = 2000;
    /**
     * These float and clearance marks are set by onClose and onUpdate, reset by clearFlags, and
     * read only when ensureNode builds the node.
     */
    private boolean hasLeftFloat;
    private boolean hasRightFloat;
    private boolean hasLeftClearance;
    private boolean hasRightClearance;
    private CssCallback leftMargin;
    private CssCallback rightMargin;

    /**
     * Iterator over this layouter's children that loads them on demand through fetchChildren and
     * buffers them in items.
     */
    static protected class ChildIterator extends BaseIterator {
        private ParagraphLayouter owner;

        public ChildIterator(ParagraphLayouter paragraphLayouter) {
            super(paragraphLayouter);
            this.items = new List<LayoutItem>(10);
            this.owner = paragraphLayouter;
        }

        @Override
        public boolean hasNext() {
            return this.index < this.items.size() || this.ensureLoaded(this.index);
        }

        /**
         * Fetches just enough children for the position items to exist; e.g. with 3 buffered and
         * items 3, it asks for one more. A null result adds nothing, and the return value says
         * whether the position now exists.
         */
        protected final boolean ensureLoaded(int items) {
            List children = this.owner.fetchChildren(items + 1 - this.items.size());
            if (children != null) {
                this.items.addRange(children);
            }
            return items < this.items.size();
        }
    }

    public ParagraphLayouter(Block paramBlock) {
        super(paramBlock);
        this.elementIterator = new ChildIterator(this);
    }

    @Override
    public void prepareMetrics() {
        super.prepareMetrics();

        Block block = this.getBlock();

        FontContext fontContext = block.getDocument().getFontContext();
        // Metrics come from the first font name that the block's font resolves to.
        FontMetrics2 fontMetrics = fontContext.getFontMetrics(block.getFont().getFontNames(fontContext)[0],
                this.getBlock().getFont().fontInfo.getValue(this),
                block.getFont().getFontSize());

        this.maxLayoutWidth = fontMetrics.getAscent();
        this.tolerance = -fontMetrics.getDescent();

        this.layoutHelper = block.getBreakRule().createLayouter(this).getHelper();

        // Resolves content width, trailing width and both pending sides here, so they are set
        // before ensureNode reads contentWidth and trailingWidth.
        this.contentWidth = block.getRenderers().blockRenderer.resolve(this);
        this.trailingWidth = block.getRenderers().borderRenderer.resolve(this);
        this.leftPending = block.getRenderers().textRenderer.getFactory().create(this).getPending().resolve(this);
        this.rightPending = block.getRenderers().imageRenderer.getFactory().create(this).getPending().resolve(this);
    }

    @Override
    public List<RenderContext2> layoutChildren(LayoutState2 layoutState, int height) {
        return this.layoutChildrenWithStack(layoutState, height, null, null, null);
    }

    @Override
    public List<RenderContext2> layoutChildrenWithStack(LayoutState2 layoutState, int top, Stack<LayoutItem> path, LayoutPosition position, LayoutItem cursor) {
        // Marks from a previous pass are cleared before the children are laid out again.
        this.clearFlags();
        return super.layoutChildrenWithStack(layoutState, top, path, position, cursor);
    }

    @Override
    protected List<RenderContext2> layoutChild(LayoutItem item, LayoutState2 state, LayoutState2 childState, int bottom, Stack<LayoutItem> path, LayoutPosition position, LayoutItem cursor) {
        childState.copyFrom(state);
        // Line layouts take this layouter's width, overriding the width copied from state.
        if (TypeHelper.isInstance(item, LineLayout3.class)) {
            childState.setWidth(this.getWidth());
        }

        // Flag 16 is set only on the first element's state.
        if (item == this.elements.get_Item(0)) {
            childState.setFlag(16);
        }

        // Without a path the plain entry point is used. With a path, a line layout gets the
        // position as a LinePosition and any other item receives the whole stack.
        if (path == null) {
            return item.layoutChildren(childState, bottom);
        } else {
            LineLayout3 line = TypeHelper.cast(item, LineLayout3.class);
            return line != null ? line.layoutChildren(childState, bottom, (LinePosition) position) : item.layoutChildrenWithStack(childState, bottom, path, position, cursor);
        }
    }

    private void clearFlags() {
        this.hasLeftFloat = false;
        this.hasRightFloat = false;
        this.hasLeftClearance = false;
        this.hasRightClearance = false;
        this.leftMargin = null;
        this.rightMargin = null;
    }

    /**
     * Pulls children until the element list holds more than clientTop entries, then returns true;
     * returns false once the children run out.
     */
    @Override
    public boolean layoutNext(int clientTop) {
        // Created at most once per call, and only when a processor item appears.
        Cursor iterator = null;
        TableRowLayout rowLayout = null;
        List buffer = null;
        while (this.elementIterator.hasNext()) {
            LayoutItem item = this.elementIterator.next();
            if (TypeHelper.isInstance(item, BreakElement.class) && !TypeHelper.isInstance(item, ItemLayoutProcessor.class)) {
                this.addBlock(this.createFloatGroup(item));
            } else if (TypeHelper.isInstance(item, ItemLayoutProcessor.class)) {
                ItemLayoutProcessor renderer = TypeHelper.cast(item, ItemLayoutProcessor.class);
                if (iterator == null) {
                    iterator = new Cursor(this);
                }
                if (rowLayout == null) {
                    rowLayout = iterator.getRow();
                }

                // With a table row and the cache not paused, a processor with a new width is only
                // stored in the cache. When a matching entry exists and its removal succeeds, the
                // processor is attached and its buffered layout is added. Neither branch adds the
                // processor itself, so the element count may not grow.
                if ((rowLayout != null) && (!LayoutStateCache.getInstance().getPaused())) {
                    if (buffer == null) {
                        buffer = new List();
                    }

                    int key = LayoutStateCache.getInstance().indexOfItem(rowLayout, renderer.getWidth());
                    if (key == -1) {
                        LayoutStateCache.getInstance().addItem(rowLayout, renderer);
                    } else if (LayoutStateCache.getInstance().removeItemAt(rowLayout, key)) {
                        renderer.attach(this);
                        this.addBlock(renderer.getBufferedLayout());
                    }
                } else {
                    // Without a row, processors join the cursor's item list. The processor is
                    // attached only when that list first has to be created.
                    List cursorItems = iterator.getItems();
                    if (cursorItems != null) {
                        cursorItems.addItem(renderer);
                    } else {
                        cursorItems = iterator.ensureItems(true);
                        renderer.attach(this);
                        if (cursorItems != null) {
                            cursorItems.addItem(renderer);
                        }
                    }
                }
            } else {
                this.addBlock(item);
            }

            if (clientTop < this.elements.size()) {
                return true;
            }

        }

        return false;
    }

    /**
     * Groups the given item with the break elements that directly follow it. The first other item
     * is pushed back with previous(), so layoutNext handles it next.
     */
    private LineLayout3 createFloatGroup(LayoutItem item) {
        LineLayout3 lineLayouter = new LineLayout3(this.getBlock(), this.layoutHelper, this.maxLayoutWidth, this.tolerance);
        List children = new List();
        children.addItem(item);

        while (this.elementIterator.hasNext()) {
            LayoutItem child = this.elementIterator.next();
            if (!TypeHelper.isInstance(child, BreakElement.class)) {
                this.elementIterator.previous();
                break;
            }
            children.addItem(child);
        }

        lineLayouter.setItems(children);
        return lineLayouter;
    }

    @Override
    public Measure getInnerSpec() {
        return this.getBlock().getInnerMeasure();
    }

    @Override
    public Measure getOuterSpec() {
        return this.getBlock().getOuterMeasure();
    }

    @Override
    public Measure getTrailingSpec() {
        return this.getBlock().getTrailingMeasure();
    }

    /**
     * Builds the node, lays out each child position in order between two layoutItems calls,
     * applies the maximum width and recorded margins, and flushes. It then drops the node and
     * flags so the next pass starts fresh.
     */
    @Override
    public void layoutContent(Enumerator<LayoutPosition> iterator, LayoutState2 state) {
        this.ensureNode((Node2) null);

        if (state.getWidth() > 0) {
            this.appendLength(0.0D, CssCallback.valueOf(state.getWidth()));
        }

        LayoutItem node = null;
        LayoutState2 childState = new LayoutState2(0);
        childState.setMaxWidth(state.getMaxWidth());
        if (state.getBlockWidth() > 0) {
            childState.setBlockWidth(state.getBlockWidth());
        }

        List positions = new List();
        LayoutPosition start = null;
        LayoutPosition end = null;

        // start and end are the first and last positions with a non-negative index. A marker is
        // replaced by the position after it. Only positions for other elements or rulers are
        // collected, and node ends up as the element of the last one collected.
        while (iterator.hasNext()) {
            LayoutPosition position = iterator.next();
            if (position.getIndex() >= 0) {
                if (start == null) {
                    start = position;
                }

                end = position;
            }

            LayoutPosition next = position;
            if (TypeHelper.isInstance(position, Marker.class)) {
                next = position.getNext();
            }

            if (next != null && (next.getElement() != this || TypeHelper.isInstance(next, BlockLayout.Ruler.class))) {
                positions.addItem(next);
                node = next.getElement();
            }
        }

        this.startContent();
        this.layoutItems(true, this.tryAddCode(start), this.getRootRange(end));
        PositionIterator walker = new PositionIterator<>(new ListEnumerator<>(positions));

        LayoutItem child;
        while ((child = walker.nextElement()) != null) {
            // Flag 128 goes only to that last collected child, and only when the incoming state
            // has its flag set.
            childState.setFlag(128, state.hasFlag() && child == node);
            childState.setFlag(state.getSpacing());
            child.layoutContent(walker, childState);
        }

        this.layoutItems(false, this.tryAddCode(start), this.getRootRange(end));
        // The margins read here may come from callbacks made during child layout, after ensureNode
        // has already used the float flags.
        PropertyWriter.apply(this.state, state.getMaxWidth(), this.leftMargin, this.rightMargin);
        // flushEditor does nothing without a node, so it has to run before state is cleared.
        this.flushEditor();
        this.state = null;
        this.clearFlags();
        this.addEndBlock(end);
    }

    /**
     * Builds the node only once per content pass, and reads the float and clearance flags at that
     * point, so marks that arrive later do not affect it. Later calls return the existing node
     * whatever argument is passed.
     */
    @Override
    public Node2 ensureNode(Node2 node) {
        if (this.state == null) {
            this.state = new LayoutNode();
            this.state.setWidth(super.getWidth());
            this.state.setInner(this.getBlock().getInner());
            PropertyWriter.apply(this.state, this.getBlock().getStartSpacing(), this.getBlock().getEndSpacing());
            this.nodeProcessor.process(this.state);

            PropertyWriter.apply(this.state, this.getBlock().getBorders());
            PropertyWriter.apply(this.state, this.getBlock().getBackground());
            PropertyWriter.apply(this.state, this.getBlock().getTextIndent(), this);

            PropertyWriter.applyDecorations(this.state, this.getBlock().getDecorations());

            PropertyWriter.apply(this.state, this.getBlock().getFloatInfo(), this.hasLeftFloat, this.hasRightFloat, false, false, this);
            PropertyWriter.applyClearances(this.state, this.getBlock().getFloatInfo(), this.hasLeftClearance, this.hasRightClearance, false, false, this);
            PropertyWriter.apply(this.state, this.getBlock().getFloatInfo(), this.contentWidth, this.trailingWidth, this);
            this.ensureNode(this.state);
        }

        return this.state;
    }

    /**
     * Returns 0 when no node is being built or the node has no child list.
     */
    public final int getChildCount() {
        if (this.state == null) {
            return 0;
        }
        return this.state.getChildren() == null ? 0 : this.state.getChildren().size();
    }

    /**
     * Ignored when no node is under construction. Anything that is not a Line2 is cast to
     * LayoutNode, so another type throws ClassCastException.
     */
    @Override
    public void attachNode(Node2 node) {
        if (this.state != null) {
            Line2 child = TypeHelper.cast(node, Line2.class);
            if (child != null) {
                this.state.addLine(child);
            } else {
                this.state.addNode((LayoutNode) node);
            }
        }
    }

    @Override
    protected void flushEditor() {
        if (this.state != null) {
            PropertyWriter.apply(this.state, this.getBlock().getFloatInfo(), this);
            super.flushEditor();
        }
    }

    public final Block getBlock() {
        return (Block) this.root;
    }

    /**
     * While a node is being built, width and priority come from it; otherwise the inherited width
     * and a priority of -1 are used.
     */
    @Override
    public int getWidth() {
        return this.state != null ? this.state.getWidth() : super.getWidth();
    }

    @Override
    public int getPriority() {
        return this.state != null ? this.state.getPriority() : -1;
    }

    @Override
    public boolean isSplittable() {
        return true;
    }

    /**
     * BEFORE stores the left margin; every other side stores the right margin.
     */
    @Override
    public final void onOpen(RelSide side, CssCallback value) {
        if (RelSide.BEFORE == side) {
            this.leftMargin = value;
        } else {
            this.rightMargin = value;
        }

    }

    /**
     * Only a null value marks a float on that side; non-null values are ignored.
     */
    @Override
    public final void onClose(RelSide side, CssCallback value) {
        if (value == null) {
            if (RelSide.BEFORE == side) {
                this.hasLeftFloat = true;
            } else {
                this.hasRightFloat = true;
            }
        }

    }

    /**
     * Only a null value marks a clearance on that side; non-null values are ignored.
     */
    @Override
    public final void onUpdate(RelSide side, CssCallback value) {
        if (value == null) {
            if (RelSide.BEFORE == side) {
                this.hasLeftClearance = true;
            } else {
                this.hasRightClearance = true;
            }
        }

    }

    @Override
    public boolean isContainer() {
        return true;
    }
}
