/*
 * Lays out and renders one block box that holds a row of line items. `layout` reserves room on the
 * flow root's line context and settles the box width from the explicit, auto and minimum widths.
 * Where needed it fixes column widths (`resolveFloats`) or splits the width among the items
 * (`distributeWidths`), then runs an inner `LineLayouter` and wraps its output with before/after,
 * border and page-break markers. `render` reuses that `innerLayout`, so it needs a prior `layout`;
 * it lazily builds the output node `lineBox` through `getOrCreateNode`, renders the inner content
 * and places queued floats. It then applies the border flags and insets that
 * `markHorizontalBorder`, `markVerticalBorder` and `setInset` recorded, plus margins, breaks and
 * positioning, and finally drops the node. A thread-local guard makes sure only the outermost
 * `distributeWidths` call on a thread assigns widths; nested calls only report their extremes.
 */
package com.belvovio.signature.internal.c.a.pd.internal.layout15;

import com.belvovio.signature.internal.c.a.pd.internal.actions4.BoxNode;
import com.belvovio.signature.internal.c.a.pd.internal.actions4.LayoutNode;
import com.belvovio.signature.internal.c.a.pd.internal.actions4.Matrix2;
import com.belvovio.signature.internal.c.a.pd.internal.actions4.NodeContainer;
import com.belvovio.signature.internal.c.a.pd.internal.actions4.NodeImpl;
import com.belvovio.signature.internal.c.a.pd.internal.borders.Positioning;
import com.belvovio.signature.internal.c.a.pd.internal.delegating.ContentHandlerBase;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Point2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Rectangle2;
import com.belvovio.signature.internal.html.rendering.ListNavigator;
import com.belvovio.signature.internal.html.rendering.Navigator;
import com.belvovio.signature.internal.html.rendering.RenderItem;
import com.belvovio.signature.internal.c.a.pd.internal.ids.ItemFactory;
import com.belvovio.signature.internal.c.a.pd.internal.layout13.BlockContext;
import com.belvovio.signature.internal.c.a.pd.internal.layout13.ChildItem;
import com.belvovio.signature.internal.c.a.pd.internal.layout13.ChildLineItem;
import com.belvovio.signature.internal.c.a.pd.internal.layout13.LineItem;
import com.belvovio.signature.internal.c.a.pd.internal.layout13.SegmentEntry;
import com.belvovio.signature.internal.c.a.pd.internal.layout13.SegmentInfo;
import com.belvovio.signature.internal.c.a.pd.internal.layout13.SegmentIterator;
import com.belvovio.signature.internal.c.a.pd.internal.layout16.BlockContainerBox;
import com.belvovio.signature.internal.c.a.pd.internal.layout16.BoxIterator;
import com.belvovio.signature.internal.c.a.pd.internal.layout16.BoxReference;
import com.belvovio.signature.internal.c.a.pd.internal.layout16.BreakMarker;
import com.belvovio.signature.internal.c.a.pd.internal.layout16.Breaks;
import com.belvovio.signature.internal.c.a.pd.internal.layout16.Breaks2;
import com.belvovio.signature.internal.c.a.pd.internal.layout16.ChildItem2;
import com.belvovio.signature.internal.c.a.pd.internal.layout16.ContentMarker;
import com.belvovio.signature.internal.c.a.pd.internal.layout16.ContentStreamWriter;
import com.belvovio.signature.internal.c.a.pd.internal.layout16.FloatMarker;
import com.belvovio.signature.internal.c.a.pd.internal.layout16.InlineBox;
import com.belvovio.signature.internal.c.a.pd.internal.layout16.ItemBase;
import com.belvovio.signature.internal.c.a.pd.internal.layout16.LayoutBox;
import com.belvovio.signature.internal.c.a.pd.internal.layout16.LayoutBox2;
import com.belvovio.signature.internal.c.a.pd.internal.layout16.LayoutContext;
import com.belvovio.signature.internal.c.a.pd.internal.layout16.LayoutItem;
import com.belvovio.signature.internal.c.a.pd.internal.layout16.LeftDecoration;
import com.belvovio.signature.internal.c.a.pd.internal.layout16.OverflowHandler;
import com.belvovio.signature.internal.c.a.pd.internal.layout16.PosBase;
import com.belvovio.signature.internal.c.a.pd.internal.layout16.Position2;
import com.belvovio.signature.internal.c.a.pd.internal.layout16.RelSide;
import com.belvovio.signature.internal.c.a.pd.internal.layout16.SpacePos;
import com.belvovio.signature.internal.c.a.pd.internal.length.EdgeValue;
import com.belvovio.signature.internal.c.a.pd.internal.length.Length;
import com.belvovio.signature.internal.c.a.pd.internal.layout.length.Measure;
import com.belvovio.signature.internal.c.a.pd.internal.layout.length.OperationExpression;
import com.belvovio.signature.internal.c.a.pd.internal.layout.length.PercentValue;
import com.belvovio.signature.internal.c.a.pd.internal.layout.length.Value;
import com.belvovio.signature.internal.c.a.pd.internal.layout.length.WrapperValue;
import com.belvovio.signature.internal.c.a.pd.internal.lines.LineContext;
import com.belvovio.signature.internal.c.a.pd.internal.metrics.IndexedSize;
import com.belvovio.signature.internal.c.a.pd.internal.metrics.IntPoint;
import com.belvovio.signature.internal.c.a.pd.internal.metrics.SizeProvider;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Disposable;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.MathHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ObjectHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ThreadStaticAttribute;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.paging.PageBreaks;
import com.belvovio.signature.internal.c.a.pd.internal.sizing.Length2;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

import java.util.Iterator;

/**
 * Block layout box that also acts as a float marker: it owns an inner line layouter, the node it
 * renders into, per-pass border flags and a queue of floats whose placement waits until render.
 */
public class BlockLayout extends LayoutBox implements FloatMarker {
    /**
     * Output node for the current render pass; created once by getOrCreateNode and set back to
     * null at the end of render and by reset, so each pass builds a fresh node.
     */
    public LayoutNode lineBox;
    /**
     * Inner layouter built by layout (and by distributeWidths while measuring); render and
     * getMetric read it, so render depends on a prior layout.
     */
    private LineLayouter innerLayout;
    /**
     * Cached content width: computed at most once per layout when it is still 0.0 and layout is
     * not fixed; reset() clears it back to 0.0, and getMetric returns it (as an int) for index 11.
     */
    private double contentWidth2;
    /**
     * Starts true and is overwritten by computeMargins from isFixedLayout; while true, layout
     * never widens the box to the layout state's minimum width.
     */
    private boolean fixedSize = true;
    private boolean empty;
    /**
     * These four flags are only set when a border mark arrives with a null length; render reads
     * them for collapsed borders and resetFlags clears them after layout and after render.
     */
    private boolean leftPending;
    private boolean rightPending;
    private boolean topPending;
    private boolean bottomPending;
    /**
     * Insets recorded by setInset; render folds lineEnd into the left one before applying both.
     */
    private Length2 leftInset;
    private Length2 rightInset;
    /**
     * Half of the collapsed left and right border widths, or 0 when borders are separate; see
     * computeMargins.
     */
    private int leftPadding;
    private int rightPadding;
    /**
     * Floats queued by addFloat; created on first use, placed and emptied at the end of render.
     */
    private GenericList<PendingFloat> pendingFloats;
    /**
     * Cached default position, created once by getDefaultPosition.
     */
    private Position2 defaultContainer;
    /**
     * Line-item collection for this block; code that changes widths replaces it with a new
     * collection built from the same context.
     */
    private LineCollection layoutState;
    /**
     * Width reserved on the parent line context during layout; reused in render as the base of the
     * left inset and as the length of the leading break marker.
     */
    private int lineEnd;
    /**
     * Height read from the parent line context during layout; render and getOrCreateNode use it as
     * a lower bound for the start offset.
     */
    private int firstLineHeight = 0;
    /**
     * Plain offsets that this class only stores and returns.
     */
    private int offsetX;
    private int offsetY;

    /**
     * Starts with a line-item collection built from the same context that is passed to the base
     * box.
     */
    public BlockLayout(BlockContext context) {
        super(context);
        setLayoutState(new LineCollection(context));
    }

    public boolean isEmpty() {
        return empty;
    }

    private void setEmpty(boolean value) {
        empty = value;
    }

    public LineCollection getLayoutState() {
        return layoutState;
    }

    private void setLayoutState(LineCollection value) {
        layoutState = value;
    }

    public BlockContext getContext() {
        return (BlockContext) boxContext;
    }

    /**
     * Returns the context's width mode; only the sentinel 95 is replaced by the width that
     * LineContext resolves. The one-element arrays pass through so the callee can hand back a box
     * and an index, which layout reads afterwards.
     */
    public int resolveWidth(LayoutBox2 parent, BlockContainerBox[] correspondingBox, int[] lastIndex) {
        int width = getContext().getWidthMode();
        if (width == 95) {
            width = LineContext.resolveAvailableWidth(getParentBox(), parent, correspondingBox, lastIndex);
        }
        return width;
    }

    /**
     * Resolves both margins against this box and derives the side paddings from the collapsed
     * borders when border-collapse is on. Integer division rounds down: a collapsed left border of
     * width 3 gives leftPadding 1. It also copies the fixed-layout flag into fixedSize.
     */
    @Override
    public void computeMargins() {
        marginLeft = getContext().getMargins().leftMargin.resolve(this);
        marginRight = getContext().getMargins().rightMargin.resolve(this);
        if (getContext().isBorderCollapse()) {
            // collapsed borders are shared with the neighbour, so only half of each counts here
            leftPadding = getContext().getCollapsedBorders().getLeft().getWidth().resolve(this) / 2;
            rightPadding = getContext().getCollapsedBorders().getRight().getWidth().resolve(this) / 2;
        } else {
            leftPadding = 0;
            rightPadding = 0;
        }

        // Must run before layout relies on fixedSize, because the field otherwise keeps its
        // default of true.
        fixedSize = getContext().isFixedLayout();
    }

    /**
     * Clears the per-pass border flags and insets so marks from one pass do not leak into the
     * next; called at the end of both layout and render.
     */
    private void resetFlags() {
        leftPending = false;
        rightPending = false;
        topPending = false;
        bottomPending = false;
        leftInset = null;
        rightInset = null;
    }

    /**
     * Only BEFORE and AFTER have edges here; any other side returns null.
     */
    public EdgeValue getBorder(RelSide side) {
        if (side == RelSide.BEFORE) {
            return getBeforeEdge();
        }
        if (side == RelSide.AFTER) {
            return getAfterEdge();
        }

        return null;
    }

    public int getLeftPadding() {
        return leftPadding;
    }

    public int getRightPadding() {
        return rightPadding;
    }

    public int getFirstLineHeight() {
        return firstLineHeight;
    }

    public int getOffsetX() {
        return offsetX;
    }

    public void setOffsetX(int value) {
        offsetX = value;
    }

    public int getOffsetY() {
        return offsetY;
    }

    public void setOffsetY(int value) {
        offsetY = value;
    }

    /**
     * Builds the render items for this block. In order it: reserves width on the flow root's line
     * context, settles the box width, assigns column and item widths, lays out the children with a
     * fresh LineLayouter, adds border, break and float data, and records the measured length back
     * on the line context.
     */
    @Override
    public GenericList<RenderItem> layout(LayoutContext parentContext, int index) {
        // The one-element arrays act as out-parameters for resolveWidth; after the reserve call,
        // previousItems[0] may hold the box that came before this one.
        LineContext parentLayout = getFlowRoot(this).getLineContext();
        GenericList<RenderItem> renderList = new GenericList<>();
        BlockContainerBox previousItem = null;
        BlockContainerBox[] previousItems = {previousItem};
        int[] newLineIndex = {0};
        lineEnd = parentLayout.reserve(resolveWidth(parentLayout.getContainer(), previousItems, newLineIndex), newLineIndex[0]);
        BlockContainerBox skipItem = previousItems[0];
        // Only a positive reservation has effects: the previous box, if any, is flagged to skip
        // its line, and the reserved width is consumed from the parent line context.
        if (lineEnd > 0) {
            if (skipItem != null) {
                skipItem.skipLine = true;
            }

            parentLayout.consume(lineEnd);
            // The indent comes from the grandparent container box and is computed against this
            // box.
            Value indentValue = ((BlockContainerBox) ((LayoutBox2) getContainer()).getParentBox().getParentBox())
                    .getIndentProperty().compute(this);
            // A leading break marker of length lineEnd is added only when that indent is exactly
            // 100 percent, or when the owner node's grandparent element has the tag UL or OL.
            if (TypeConverter.isInstanceOf(indentValue, PercentValue.class)
                    && ((PercentValue) indentValue).getValue() == 100.0
                    || "UL".equals(ownerNode.getParent().getParent().getContent().getElement().getTagName())
                    || "OL".equals(ownerNode.getParent().getParent().getContent().getElement().getTagName())) {
                renderList.addItem(new BreakMarker(lineEnd, getDefaultPosition(), true));
            }
        }

        // Captured before any width work because render and getOrCreateNode later use it as the
        // minimum start offset.
        firstLineHeight = parentLayout.getHeight(0, 3);
        setAvailableWidth(parentContext.getAvailableWidth());
        // unit 9 stands for an auto width
        if (getContext().getWidthProperty().compute(this).getUnit() != 9) {
            // A width with a unit other than 9 is resolved directly against this box.
            setWidth(getContext().getWidthProperty().compute(this).getLength().resolve(this));
        } else {
            // In the unit-9 case the overflow handler hears about the auto width only when the
            // layout is not fixed; computeAutoWidth runs in both cases.
            if (!getContext().isFixedLayout()) {
                OverflowHandler.getInstance(getContext().getOwnerDocument().getConfiguration())
                        .onAutoWidth(this, getContext().getTag());
            }

            computeAutoWidth();
        }

        // Non-fixed blocks grow to the layout state's minimum width: a width of 200 with a minimum
        // of 240 becomes 240. Fixed blocks keep 200.
        int width = getLayoutState().getMinWidth((SizeProvider) this);
        if (!fixedSize && width > getWidth()) {
            setWidth(width);
        }

        // Overflow is checked against the maximum width minus the left offset; the handler is only
        // told, and the width stays as it is.
        int maxAvailableWidth = getMaxWidth() - getLeftOffset();
        if (getWidth() > maxAvailableWidth) {
            OverflowHandler.getInstance(getContext().getOwnerDocument().getConfiguration())
                    .onOverflow(this, getContext().getElement(), getWidth(), parentContext.getAvailableWidth(), getContext().getTag());
        }

        BlockContext context = getContext();
        if (!context.isFixedLayout()) {
            // Column widths from the table structure are applied before the content width is
            // cached, so that cache sees them.
            resolveFloats();
        }

        // Computed only while the cache is still 0.0, so a later layout of the same box reuses it
        // until reset() clears it.
        if (!context.isFixedLayout() && contentWidth2 == 0.0) {
            contentWidth2 = getLayoutState().computeContentWidth(this);
        }

        // The before-part is emitted once per box; border-collapse sets prefixEmitted, so later
        // layouts skip it.
        if (!prefixEmitted) {
            emitBefore(renderList, index);
        }

        if (getContext().isBorderCollapse()) {
            emitBorderStart(renderList, !prefixEmitted);
            prefixEmitted = true;
            applyContext(parentContext);
        }

        // Widths are split among the items for fixed layouts, or when the minimum width is a
        // percentage and at least one item has a percentage width.
        if (context.isFixedLayout()
                || TypeConverter.isInstanceOf(getContext().getMinWidthProperty().compute(this), PercentValue.class) && hasPercentChild()) {
            distributeWidths(parentContext, index);
        }

        // A new layouter replaces any one left by distributeWidths; the child context copies the
        // parent's available width and inherits the rest of its settings.
        innerLayout = new LineLayouter(this);
        LayoutContext childContext = new LayoutContext(0, parentContext);
        childContext.setAvailableWidth(parentContext.getAvailableWidth());
        childContext.inherit(parentContext);
        GenericList localPos = innerLayout.layout(childContext, index);
        Navigator navigator = new ListNavigator<>(localPos);
        // The node of each resulting position is attached to this block's node, in the order the
        // layouter returned them.
        while (navigator.moveNext()) {
            appendChild(((PosBase) navigator.getCurrent()).getNode());
        }

        appendItems(localPos, renderList);
        // With no positions the block is marked empty and gets a zero-length break marker at a
        // newly registered position, with zero ascent and descent.
        if (localPos.size() == 0) {
            setEmpty(true);
            renderList.addItem(new BreakMarker(0, registerPosition(new Position2(this)), false));
            setAscent(0);
            setDescent(0);
        } else {
            // Otherwise the height is known: it runs from contentTop to the lowest bottom among
            // the positions.
            heightResolved = true;
            contentResolved = true;
            contentHeight = Breaks.getBottom(localPos) - contentTop;
        }

        // The content width falls back to the minimum width when the width is in the unit-9 case
        // or is smaller than that minimum.
        if (getContext().getWidthProperty().compute(this).getUnit() == 9
                || getWidth() < getLayoutState().getMinWidth((SizeProvider) this)) {
            setContentWidth(getLayoutState().getMinWidth((SizeProvider) this));
        }

        // Floats from this box and from its child context are both passed up, so the parent sees
        // every float the children produced.
        parentContext.addLeftFloats(getLeftFloats());
        parentContext.addLeftFloats(childContext.getLeftFloats());
        parentContext.addRightFloats(getRightFloats());
        parentContext.addRightFloats(childContext.getRightFloats());
        if (getContext().isBorderCollapse()) {
            emitBorderEnd(renderList, true);
        }

        emitAfter(renderList, index);
        // A break-before marker is inserted at the front only when the parent is not at its top
        // and the resolved break value is not 9; the break-after marker below follows the same
        // value rule but has no top condition.
        if (!parentContext.isAtTop()) {
            int topBorder = PageBreaks.resolve(getContext().getBreakBefore(), childContext.getBreakBefore());
            if (topBorder != 9) {
                renderList.insertItem(0, new ContentMarker(new BoxReference(this, null), 0, -LayoutItem.INFINITE, topBorder, parentContext));
            }
        }

        int bottonBorder = PageBreaks.resolve(getContext().getBreakAfter(), childContext.getBreakAfter());
        if (bottonBorder != 9) {
            renderList.addItem(new ContentMarker(new BoxReference(this, null), 0, -LayoutItem.INFINITE, bottonBorder, parentContext));
        }

        // Flags are reset here so border marks made during layout do not carry into render; the
        // total measured length of the items is then recorded on the parent line context.
        setLaidOut(true);
        resetFlags();
        parentLayout.record(1, measureLength(renderList));
        // Starts from the current width and switches to the explicit width only when that width
        // has a unit other than 9 and is not a percentage.
        int boxHeight = getWidth();
        if (getContext().getWidthProperty().compute(this).getUnit() != 9
                && !TypeConverter.isInstanceOf(getContext().getWidthProperty().compute(this), PercentValue.class)) {
            boxHeight = getContext().getWidthProperty().compute(this).getLength().resolve(this);
        }

        setBoxWidth(boxHeight);
        finishLayout();
        return renderList;
    }

    /**
     * Items are numbered from 1 to getCount(), so the loop is 1-based; it returns true at the
     * first item whose width value is a percentage.
     */
    private boolean hasPercentChild() {
        LineCollection localLayout = getLayoutState();
        for (int index = 1; index <= localLayout.getCount(); index++) {
            if (TypeConverter.isInstanceOf(localLayout.getItem(index).getWidthValue(), PercentValue.class)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Sums the horizontal extent of the render items: InlineBox, LeftDecoration and SpacePos add
     * their size width, BreakMarker adds its length, and every other item adds nothing. An inline
     * box of width 50 plus a break marker of length 10 gives 60.
     */
    private int measureLength(GenericList<RenderItem> localRender) {
        int length = 0;
        Iterator iterator = localRender.iterator();
        try {
            while (iterator.hasNext()) {
                RenderItem item = (RenderItem) iterator.next();
                InlineBox box = TypeConverter.asType(item, InlineBox.class);
                if (box != null) {
                    length += box.getSize().getWidth();
                    continue;
                }

                LeftDecoration leftDecoration = TypeConverter.asType(item, LeftDecoration.class);
                if (leftDecoration != null) {
                    length += leftDecoration.getSize().getWidth();
                    continue;
                }

                SpacePos spacePosition = TypeConverter.asType(item, SpacePos.class);
                if (spacePosition != null) {
                    length += spacePosition.getSize().getWidth();
                    continue;
                }

                BreakMarker breakMarker = TypeConverter.asType(item, BreakMarker.class);
                if (breakMarker != null) {
                    length += breakMarker.getLength();
                }
            }
        } finally {
            // The iterator is disposed only when it implements Disposable, on both normal exit and
            // exception.
            if (TypeConverter.isInstanceOf(iterator, Disposable.class)) {
                ((Disposable) iterator).dispose();
            }
        }

        return length;
    }

    /**
     * Splits the available width among the line items. Only the first layout on the thread to
     * enter the guard assigns widths; a nested call from another layout sums its items' extremes
     * and reports them to parentContext. Both paths end by swapping in a fresh line collection,
     * except for the early returns.
     */
    private void distributeWidths(LayoutContext parentContext, int index) {
        // Created first so that the finally block releases the thread-local claim on every exit,
        // including the early returns below.
        ScopeGuard scopeGuard = newScopeGuard();
        try {
            // With no items nothing is measured; the guard is still disposed by the finally block.
            int localInnerCount = getLayoutState().getCount();
            if (localInnerCount == 0) {
                return;
            }

            // fixedWidth means the width has a unit other than 9; the target width is then that
            // resolved width, otherwise the parent's available width.
            boolean fixedWidth = getContext().getWidthProperty().compute(this).getUnit() != 9;
            int boxWidth;
            if (fixedWidth) {
                boxWidth = getContext().getWidthProperty().compute(this).getLength().resolve(this);
            } else {
                boxWidth = parentContext.getAvailableWidth();
            }

            // Measuring pass: the children are laid out with context flag 2048 at the target width
            // so their extremes exist before widths are assigned.
            innerLayout = new LineLayouter(this);
            LayoutContext childContext = new LayoutContext(0, parentContext);
            childContext.setFlags(2048);
            childContext.setAvailableWidth(boxWidth);
            childContext.inherit(parentContext);
            innerLayout.layout(childContext, index);
            GenericList inlines = new GenericList<LineItem>();
            int directWidth = 0;
            // Both percentage facts are read before prepare or expandTo can change the collection;
            // percentContext is true when the percentages add up to less than 100.
            boolean existingPercentExtra = getLayoutState().hasPercentExtra(this);
            boolean percentContext = getLayoutState().getPercentTotal(this) < 100;
            if (scopeGuard.isOwner()) {
                // prepare is skipped once the context is marked as measured.
                if (!getContext().measured) {
                    getLayoutState().prepare(this, boxWidth, fixedWidth);
                }

                // If an explicit width differs from the collection's fixed width and the width is
                // not yet locked, it is locked, the collection is replaced and the method returns
                // at once without assigning widths.
                int wideWidth = getLayoutState().getFixedWidth(this);
                if (fixedWidth && !getLayoutState().isWidthLocked(this) && boxWidth != wideWidth) {
                    getLayoutState().lockWidth(this, boxWidth);
                    setLayoutState(new LineCollection(getContext()));
                    return;
                }

                // When the box is wider than the fixed widths plus the existing extra and
                // percentages dominate, the collection is expanded to the whole box width.
                int existingExtra = getLayoutState().getExtraWidth(this, boxWidth);
                boolean percentDominantWidth = getLayoutState().isPercentDominant(this);
                if (boxWidth > wideWidth + existingExtra && percentDominantWidth) {
                    getLayoutState().expandTo(this, boxWidth);
                }

                // From here boxWidth is only the room left after fixed-width items.
                boxWidth -= getLayoutState().getFixedWidth(this);
                // Percentage path: the first loop gives an item its minimum when that minimum
                // exceeds its share of boxWidth; the others are kept for scaling, and their
                // percentages are summed.
                if (existingExtra == boxWidth && getLayoutState().hasPercentExtra(this)) {
                    GenericList scaledItems = new GenericList<LineItem>();
                    double pcSum = 0.0;
                    int widthUsed = 0;
                    for (int lineNumber = 1; lineNumber <= localInnerCount; lineNumber++) {
                        LineItem lineItem = getLayoutState().getItem(lineNumber);
                        PercentValue percentWidth = TypeConverter.asType(lineItem.getWidthValue(), PercentValue.class);
                        if (percentWidth == null) {
                            continue;
                        }
                        // Share = percent / 100 * boxWidth, converted to int: 30 percent of 500
                        // gives 150.
                        int width = TypeConverter.castToInt32(percentWidth.getValue() / 100.0 * boxWidth, 14);
                        if (lineItem.getExtremes().getMin() > width) {
                            lineItem.setWidth(Length.fromValue((double) lineItem.getExtremes().getMin()));
                            widthUsed += lineItem.getExtremes().getMin();
                        } else {
                            scaledItems.addItem(lineItem);
                            pcSum += percentWidth.getValue();
                        }
                    }

                    // Room taken by items pinned at their minimum is removed before scaling.
                    boxWidth -= widthUsed;
                    // Scaling makes the remaining percentages fill the room. With boxWidth 400 and
                    // items at 50 and 25 percent, pcSum is 75 and scale is 100/75, so the widths
                    // become 266 and 133.
                    double scale = 100.0 / pcSum;
                    Iterator iterator = scaledItems.iterator();
                    try {
                        while (iterator.hasNext()) {
                            LineItem lineItem = (LineItem) iterator.next();
                            PercentValue perCentWidth = TypeConverter.asType(lineItem.getWidthValue(), PercentValue.class);
                            int width = TypeConverter.castToInt32(perCentWidth.getValue() * scale / 100.0 * boxWidth, 14);
                            // An item whose minimum beats its scaled width takes its minimum, and
                            // its percentage leaves pcSum, so the scale is recomputed for the
                            // items still to come.
                            if (lineItem.getExtremes().getMin() > width) {
                                lineItem.setWidth(Length.fromValue((double) lineItem.getExtremes().getMin()));
                                boxWidth -= lineItem.getExtremes().getMin();
                                pcSum -= perCentWidth.getValue();
                                scale = 100.0 / pcSum;
                                continue;
                            }

                            lineItem.setWidth(Length.fromValue((double) width));
                        }
                    } finally {
                        if (TypeConverter.isInstanceOf(iterator, Disposable.class)) {
                            ((Disposable) iterator).dispose();
                        }
                    }
                } else {
                    // General path: only items whose width is not absolute, or resolves to 0, are
                    // treated here.
                    for (int lineNumber = 1; lineNumber <= localInnerCount; lineNumber++) {
                        LineItem lineItem = getLayoutState().getItem(lineNumber);
                        if (!lineItem.getWidthValue().isAbsolute() || lineItem.getWidthValue().resolve(this) == 0) {
                            PercentValue percentWidth = TypeConverter.asType(lineItem.getWidthValue(), PercentValue.class);
                            if (percentWidth != null) {
                                int maxWidth;
                                // For a percentage item the extremes become (min, share, max).
                                // With share 150, min 100 and preferred 180 that is (100, 150,
                                // 180); without extremes it is (0, 150, 150).
                                int width = maxWidth = TypeConverter.castToInt32(percentWidth.getValue() / 100.0 * boxWidth, 14);
                                Length2 extremes = lineItem.getExtremes();
                                int minWidth = 0;
                                if (extremes != null) {
                                    if (extremes.getMin() > width) {
                                        // If the minimum exceeds the share while the existing
                                        // extra covers the box and percentages dominate, the item
                                        // takes its minimum, that width leaves boxWidth, and the
                                        // item is left out of the inline set.
                                        if (existingExtra >= boxWidth && percentDominantWidth) {
                                            lineItem.setWidth(Length.fromValue((double) extremes.getMin()));
                                            boxWidth -= extremes.getMin();
                                            continue;
                                        }

                                        // Otherwise an undersized share is raised to the item's
                                        // current maximum extreme before the triple is built.
                                        width = extremes.getMax();
                                    }

                                    maxWidth = extremes.getPreferred() > width ? extremes.getPreferred() : width;
                                    minWidth = extremes.getMin();
                                }

                                lineItem.setExtremes(Length2.create(minWidth, width, maxWidth));
                            }

                            Length2 extremes = lineItem.getExtremes();
                            if (extremes != null) {
                                // Extremes that are not explicit and have a maximum of -1 become
                                // an equal fixed share of the child's available width: 4 items and
                                // 800 give 200 each.
                                if (!extremes.isExplicit() && extremes.getMax() == -1) {
                                    lineItem.setExtremes(Length2.fixed(TypeConverter.castToInt32(Float.valueOf(1.0F
                                            / localInnerCount * childContext.getAvailableWidth()), 13)));
                                }

                                // Items with extremes join the set scaled later, and directWidth
                                // adds up their maximums; items without extremes and with zero
                                // intrinsic width get width 0.
                                inlines.addItem(lineItem);
                                directWidth += lineItem.getExtremes().getMax();
                            } else if (lineItem.intrinsicWidth == 0) {
                                lineItem.setWidth(Length.fromValue(0.0));
                            }
                        }
                    }
                }
            } else {
                // Nested (non-owner) path: items without extremes get fixed extremes from their
                // intrinsic width, then minimums and maximums are summed.
                int bMin = 0;
                int bMax = 0;
                for (int lineNumber = 1; lineNumber <= localInnerCount; lineNumber++) {
                    LineItem lineItem = getLayoutState().getItem(lineNumber);
                    if (lineItem.getExtremes() == null) {
                        lineItem.setExtremes(Length2.fixed(lineItem.intrinsicWidth));
                    }

                    int min = lineItem.getExtremes().getMin();
                    int max = lineItem.getExtremes().getMax();
                    // Border spacing is added per item only when borders are separate, and no-wrap
                    // items count their maximum as their minimum. Items (50, 100) and (30, 30)
                    // with spacing 2 give bMin 84 and bMax 134.
                    if (!getContext().isBorderCollapse()) {
                        min += lineItem.borderSpacing;
                        max += lineItem.borderSpacing;
                    }

                    if (lineItem.isNoWrap()) {
                        min = max;
                    }

                    bMin += min;
                    bMax += max;
                }

                // An explicit, non-percentage width reports (max(width, bMin), bMax raised to at
                // least that, same); with width 60 and bMin 84 the minimum becomes 84.
                if (getContext().getWidthProperty().compute(this).getUnit() != 9
                        && !TypeConverter.isInstanceOf(getContext().getWidthProperty().compute(this), PercentValue.class)) {
                    int maxWidth = MathHelper.max(getContext().getWidthProperty().compute(this).getLength().resolve(this), bMin);
                    if (bMax < maxWidth) {
                        bMax = maxWidth;
                    }

                    setContentWidth(maxWidth);
                    parentContext.setExtremes(Length2.create(maxWidth, bMax, bMax));
                } else {
                    // Otherwise boxWidth is raised to the layout state's minimum width when it is
                    // 0 or smaller than that minimum, then to bMax, and collapsed borders are
                    // added on top.
                    if (boxWidth == 0 || getLayoutState().getMinWidth((SizeProvider) this) > boxWidth) {
                        boxWidth = getLayoutState().getMinWidth((SizeProvider) this);
                    }

                    if (bMax > boxWidth) {
                        boxWidth = bMax;
                    }

                    if (getContext().isBorderCollapse()) {
                        boxWidth = boxWidth + getContext().getBorders().getLeftWidth(false)
                                + getContext().getBorders().getRightWidth(false);
                    }

                    // Reports extremes (bMin, boxWidth, boxWidth) to the parent.
                    parentContext.setExtremes(Length2.create(bMin, boxWidth, boxWidth));
                }
            }

            // Final assignment, owner only. Scaling applies only when there is positive room left.
            if (scopeGuard.isOwner()) {
                boolean scale = boxWidth > 0;
                double keepRatio = 0.0;
                if (scale) {
                    // If the collected items' maximums sum to 0 and the width is explicit, every
                    // item gets an equal share of the room in "mpt" units and the method returns
                    // after resetting the collection.
                    if (directWidth == 0 && inlines.size() != 0 && fixedWidth) {
                        double averageScale = (double) boxWidth / inlines.size();
                        Iterator iterator = inlines.iterator();
                        try {
                            while (iterator.hasNext()) {
                                ((LineItem) iterator.next()).setWidth(Length.withUnit(averageScale, "mpt"));
                            }
                        } finally {
                            if (TypeConverter.isInstanceOf(iterator, Disposable.class)) {
                                ((Disposable) iterator).dispose();
                            }
                        }

                        setLayoutState(new LineCollection(getContext()));
                        return;
                    }

                    // keepRatio is room over the sum of maximums: 300 of room against 400 gives
                    // 0.75. It is 0 when that sum is 0.
                    keepRatio = directWidth == 0 ? 0.0 : (double) boxWidth / directWidth;
                    // When shrinking, items whose minimum equals their preferred width are pinned
                    // at the minimum and removed, and the ratio is recomputed for the rest; i--
                    // keeps the index on the element that slid into the removed slot.
                    if (keepRatio < 1.0) {
                        for (int i = 0; i < inlines.size(); i++) {
                            LineItem lineItem = (LineItem) inlines.get_Item(i);
                            Length2 extremes = lineItem.getExtremes();
                            if (extremes.getMin() == extremes.getPreferred()) {
                                int minWidth = extremes.getMin();
                                lineItem.setWidth(Length.withUnit(minWidth, "mpt"));
                                boxWidth -= minWidth;
                                directWidth -= minWidth;
                                inlines.removeAt(i);
                                i--;
                            }
                        }

                        keepRatio = directWidth == 0 ? 0.0 : (double) boxWidth / directWidth;
                    }
                }

                // Each remaining item gets a width in "mpt"; boxWidth and directWidth shrink as
                // items are placed, so any recomputed ratio covers only the items left.
                Iterator iterator = inlines.iterator();
                try {
                    while (iterator.hasNext()) {
                        LineItem lineItem = (LineItem) iterator.next();
                        boolean pcChosen = false;
                        Length2 extremes = lineItem.getExtremes();
                        int width;
                        if (scale) {
                            // Stretch case (ratio above 1 with an explicit width): a maximum of 80
                            // at ratio 1.25 becomes 100. A percentage item keeps its maximum
                            // unless there was existing percentage extra and the percentages add
                            // up to less than 100.
                            if (keepRatio > 1.0 && fixedWidth) {
                                width = TypeConverter.castToInt32(extremes.getMax() * keepRatio, 14);
                                if (TypeConverter.isInstanceOf(lineItem.getWidthValue(), PercentValue.class)
                                        && (!existingPercentExtra || !percentContext)) {
                                    width = extremes.getMax();
                                    pcChosen = true;
                                }
                            } else if (boxWidth < directWidth) {
                                width = TypeConverter.castToInt32(extremes.getMax() * keepRatio, 14);
                                if (width < extremes.getMin()) {
                                    width = extremes.getMin();
                                    pcChosen = true;
                                }
                            } else {
                                width = extremes.getMax();
                            }
                        } else {
                            width = extremes.getMax();
                        }

                        // The assigned width leaves boxWidth while the item's maximum leaves
                        // directWidth, which keeps the ratio consistent for the items that follow.
                        boxWidth -= width;
                        directWidth -= extremes.getMax();
                        if (pcChosen) {
                            keepRatio = directWidth == 0 ? 0.0 : (double) boxWidth / directWidth;
                        }

                        // With a negative left offset and no explicit width, an item is capped at
                        // the parent's available width.
                        if (getLeftOffset() < 0) {
                            int mpWidth = parentContext.getAvailableWidth();
                            if (width > mpWidth && !fixedWidth) {
                                width = mpWidth;
                            }

                            lineItem.setWidth(Length.withUnit(width, "mpt"));
                            continue;
                        }

                        lineItem.setWidth(Length.withUnit(width, "mpt"));
                    }
                } finally {
                    if (TypeConverter.isInstanceOf(iterator, Disposable.class)) {
                        ((Disposable) iterator).dispose();
                    }
                }
            }

            // Width changes invalidate the measured collection, so a fresh one is built from the
            // context.
            setLayoutState(new LineCollection(getContext()));
        } finally {
            if (scopeGuard != null) {
                scopeGuard.dispose();
            }
        }
    }

    /**
     * Created once with index 0 and reused on later calls.
     */
    @Override
    protected Position2 getDefaultPosition() {
        if (defaultContainer == null) {
            defaultContainer = new ChildItem2(this, 0);
        }
        return defaultContainer;
    }

    /**
     * The float's node is attached at once, but its placement waits until render, when the content
     * height is known.
     */
    public void addFloat(LineItem lineItem, LayoutNode floatingBox, int anchorIndex) {
        appendChild(floatingBox);
        if (pendingFloats == null) {
            pendingFloats = new GenericList<>();
        }
        pendingFloats.addItem(new PendingFloat(lineItem, floatingBox, anchorIndex));
    }

    /**
     * Renders into the node built by getOrCreateNode: indent, centering for auto margins, inner
     * content, queued floats, borders, margins, breaks, insets, transform and positioning, then
     * drops the node.
     */
    @Override
    public <T> void render(BoxIterator<T> iterator, LayoutContext parentContext) {
        // Called with a null parent so a link, if present, is applied to the node.
        getOrCreateNode((BoxNode) null);
        beginOutput();
        // A non-zero indent from the parent context is applied as a fixed length at offset 0.
        if (parentContext.getIndent() != 0) {
            applyIndent(0.0, Length2.fixed(parentContext.getIndent()));
        }

        // both horizontal margins are auto: center the box
        if (TypeConverter.isInstanceOf(getContext().getMargins().leftSpecified, WrapperValue.class)
                && TypeConverter.isInstanceOf(getContext().getMargins().rightSpecified, WrapperValue.class)) {
            // Width used for centering: in the unit-9 case, the minimum width plus both border
            // widths; otherwise the box width.
            int width;
            if (getContext().getWidthProperty().compute(this).getUnit() == 9) {
                width = getLayoutState().getMinWidth((SizeProvider) this) + getContext().getBorders().getLeftWidth(false)
                        + getContext().getBorders().getRightWidth(false);
            } else {
                width = getWidth();
            }

            // Leftover room is split evenly and never negative: an available width of 600 and a
            // width of 400 give 100 on each side.
            int horizontalMargin = (getAvailableWidth() - width) / 2;
            if (horizontalMargin < 0) {
                horizontalMargin = 0;
            }

            // The specified components of both margin expressions are replaced by that value, and
            // the margins are resolved again so later steps see the centered values.
            Length margin = Length.fromValue((double) horizontalMargin);
            ((OperationExpression) getContext().getMargins().leftMargin).replace(getContext().getMargins().leftSpecified, margin);
            ((OperationExpression) getContext().getMargins().rightMargin).replace(getContext().getMargins().rightSpecified, margin);
            marginLeft = getContext().getMargins().leftMargin.resolve(this);
            marginRight = getContext().getMargins().rightMargin.resolve(this);
        }

        // A copy is taken so later changes to the point do not affect the value computeOffset
        // returned.
        Point2 offset = computeOffset().copy();
        int startOffset;
        // For positioning kinds other than 1 and 215 the start offset is the left margin, or,
        // under parent direction 122, the room left after the width and the right margin. Those
        // two kinds start at 0.
        if (getContext().getPositioning().kind != 1 && getContext().getPositioning().kind != 215) {
            if (getParentBox().getStyle().getDirection() == 122) {
                startOffset = getAvailableWidth() - getWidth() - getContext().getMargins().rightMargin.resolve(this);
            } else {
                startOffset = getContext().getMargins().leftMargin.resolve(this);
            }
        } else {
            startOffset = 0;
        }

        // Separate borders move the start left by the left border width.
        if (!getContext().isBorderCollapse()) {
            startOffset -= getContext().getBorders().getLeftWidth(false);
        }

        // The start offset is never below firstLineHeight.
        if (firstLineHeight > startOffset) {
            startOffset = firstLineHeight;
        }

        int baseOffset = 0;
        LayoutContext childContext = new LayoutContext(0, parentContext);
        childContext.setAvailableWidth(getWidth());
        // The inner layouter from layout renders at the computed start, with the box width as its
        // available width.
        innerLayout.setOffset(startOffset);
        innerLayout.render(iterator, childContext);
        // The content height also sets the node height, and floats below are placed against it.
        int contentHeight = baseOffset + innerLayout.getHeight();
        lineBox.setHeight(contentHeight);
        ContentStreamWriter.applyOpacity(lineBox, getContext().getOpacity());
        lineBox.setDeclaredWidth(getContext().getWidthProperty().compute(this).getLength());
        // The transform rotates around the center of a rectangle as wide as the box and as tall as
        // the rendered content.
        Rectangle2 bounds = new Rectangle2(0.0F, 0.0F, getWidth(), innerLayout.getHeight());
        IntPoint origin = new IntPoint(0, 0);
        ((NodeImpl) lineBox).setTransform(Matrix2.forRotatedRect(getContext().getTransform(), bounds.getCenter(), origin));
        // Queued floats are placed with their own width values and the content height, then
        // cleared so a later render does not place them again.
        if (pendingFloats != null) {
            Navigator navigator = new ListNavigator<>(pendingFloats);
            while (navigator.moveNext()) {
                PendingFloat pending = (PendingFloat) navigator.getCurrent();
                ContentStreamWriter.placeFloat(pending.box, pending.lineItem.getCellStyle(), this, pending.anchorIndex,
                        -pending.box.getTop(), pending.lineItem.getWidthValue().resolve(this), contentHeight);
            }

            pendingFloats.clear();
        }

        // Collapsed borders use the sides flagged as pending by markHorizontalBorder and
        // markVerticalBorder.
        if (getContext().isBorderCollapse()) {
            ContentStreamWriter.applyHorizontalBorders(lineBox, getContext().getBorders(), leftPending, rightPending,
                    false, false, this);
            ContentStreamWriter.applyVerticalBorders(lineBox, getContext().getBorders(), topPending, bottomPending,
                    false, false, this);
        }

        ContentStreamWriter.applyBorders(lineBox, getContext().getBorders(), this);
        ContentStreamWriter.applyMargins(lineBox, getContext().getBorders(), marginLeft, marginRight, this);
        ContentStreamWriter.applyBreaks(lineBox, getContext().getBreakBefore(), getContext().getBreakAfter());
        // The left inset defaults to lineEnd, or, when one was set, is shifted by lineEnd.
        leftInset = leftInset == null ? Length2.fixed(lineEnd) : leftInset.withOffset(lineEnd);
        ContentStreamWriter.applyInsets(lineBox, parentContext.getClip(), leftInset, rightInset);
        Positioning positioning = getContext().getPositioning();
        // Maps positioning kinds 1, 215, 51 and 110 to node position types 2, 5, 3 and 1; any
        // other kind leaves the position type unchanged.
        if (positioning.kind == 1) {
            lineBox.setPositionType(2);
        } else if (positioning.kind == 215) {
            lineBox.setPositionType(5);
        } else if (positioning.kind == 51) {
            lineBox.setPositionType(3);
        } else if (positioning.kind == 110) {
            lineBox.setPositionType(1);
        }

        // Along with each coordinate, the node is told whether each opposing side is in the unit-9
        // case.
        lineBox.setX(offset.getX(), positioning.left.getUnit() == 9, positioning.right.getUnit() == 9);
        lineBox.setY(offset.getY(), positioning.top.getUnit() == 9, positioning.bottom.getUnit() == 9);
        // Output is flushed before the flags are reset and the node is dropped, so the next render
        // creates a new node.
        flushOutput();
        resetFlags();
        lineBox = null;
        endOutput();
    }

    /**
     * Computes the box origin from the positioning offsets. Lengths resolve against the containing
     * block's size when one exists with a size, otherwise against this box.
     */
    private Point2 computeOffset() {
        Breaks2 breaks = findContainingBlock(false);
        SizeProvider left;
        SizeProvider top;
        if (breaks != null && breaks.getSize() != null) {
            left = new IndexedSize(null, 5, breaks.getSize().width);
            top = new IndexedSize(null, 6, breaks.getSize().height);
        } else {
            left = this;
            top = this;
        }

        int x = 0;
        int y = 0;
        // Left wins over right. A right offset is used only with a containing block and
        // positioning kind 1 or 215, or, with no containing block, against the parent width: a
        // width of 500, right 20 and node width 100 give x = 380.
        if (getContext().getPositioning().left.getUnit() != 9) {
            x = getContext().getPositioning().left.resolve(left);
        } else if (getContext().getPositioning().right.getUnit() != 9) {
            int width = lineBox.getWidth();
            if (breaks != null) {
                if (getContext().getPositioning().kind == 1 || getContext().getPositioning().kind == 215) {
                    x = breaks.getSize().width - getContext().getPositioning().right.resolve(left) - width;
                }
            } else {
                x = getParentBox().getWidth() - getContext().getPositioning().right.resolve(left) - width;
            }
        }

        // Top wins over bottom; bottom is used only when a containing block exists, measured up
        // from its height minus the node height.
        if (getContext().getPositioning().top.getUnit() != 9) {
            y = getContext().getPositioning().top.resolve(top);
        } else if (getContext().getPositioning().bottom.getUnit() != 9 && breaks != null) {
            y = breaks.getSize().height - getContext().getPositioning().bottom.resolve(top) - lineBox.getHeight();
        }

        return new Point2(x, y);
    }

    /**
     * Creates the node once per render pass: applies the start offset for parent direction 122
     * (raised to at least firstLineHeight), attaches it to the owner, applies background and
     * attributes, sets its width and opens a box on the flow root's line context.
     */
    @Override
    public BoxNode getOrCreateNode(BoxNode parentNode) {
        if (lineBox == null) {
            lineBox = new NodeImpl();
            if (getParentBox().getStyle().getDirection() == 122) {
                lineBox.setStartOffset(getAvailableWidth() - getWidth() - getContext().getMargins().rightMargin.resolve(this)
                        - getContext().getMargins().leftMargin.resolve(this));
            }

            if (lineBox.getStartOffset() < firstLineHeight) {
                lineBox.setStartOffset(firstLineHeight);
            }

            ownerNode.attach(lineBox);
            ContentStreamWriter.applyBackground(lineBox, getContext().getBackground());
            ContentStreamWriter.applyAttributes(lineBox, getContext().getStyleClass());
            lineBox.setWidth(getWidth());
            attachContainer((NodeContainer) lineBox);
            getFlowRoot(this).getLineContext().beginBox();
        }

        // The link is applied only when no parent node is given, which is how render calls this
        // method.
        if (getLink() != null && parentNode == null) {
            applyLink(lineBox, getLink(), getLinkTitle());
        }

        return lineBox;
    }

    /**
     * Has no effect when no node exists.
     */
    @Override
    public void removeNode(BoxNode localBox) {
        if (lineBox != null) {
            lineBox.removeChild((LayoutNode) localBox);
        }
    }

    /**
     * Needs a current node; layout and addFloat attach children through this method.
     */
    public void appendChild(LayoutNode localBox) {
        lineBox.appendChild(localBox);
    }

    /**
     * This marker adds no float offset for any index.
     */
    @Override
    public int getFloatOffset(int index, LayoutItem item) {
        return 0;
    }

    @Override
    public void onItemAdded(ItemBase item) {
    }

    @Override
    public Measure getLineHeight() {
        return getContext().getLineHeight();
    }

    @Override
    public Measure getLetterSpacing() {
        return getContext().getLetterSpacing();
    }

    @Override
    public Measure getWordSpacing() {
        return getContext().getWordSpacing();
    }

    @Override
    public boolean isFixedLayout() {
        return getContext().isFixedLayout();
    }

    @Override
    public boolean isReplaced() {
        return false;
    }

    /**
     * Answers metrics for its own items. Direct LineItem children get the box width for index 5,
     * and for index 11 either the inner layouter's cell width (fixed layout, auto item) or the
     * cached content width. ChildItem grandchildren get the resolved height for index 6.
     * ChildLineItem great-grandchildren get the width for index 5 unless the width is a
     * percentage. Anything else gets contentWidth2 for index 11 or the base class result.
     */
    @Override
    public int getMetric(int index, ContentHandlerBase item) {
        if (TypeConverter.isInstanceOf(item, LineItem.class) && item.getParent() == getOwner()) {
            switch (index) {
                case 5:
                    return getWidth();
                case 11:
                    if (innerLayout != null && isFixedLayout() && ((LineItem) item).isAuto()) {
                        // A missing cell width counts as 0.
                        Object contentWidth = innerLayout.lookupCellWidth(item);
                        return contentWidth == null ? 0
                                : TypeConverter.unbox(contentWidth, int.class).intValue();
                    }
                    return TypeConverter.castToInt32(contentWidth2, 14);
                default:
                    return 0;
            }
        }

        if (TypeConverter.isInstanceOf(item, ChildItem.class) && item.getParent().getParent() == getOwner()) {
            switch (index) {
                case 6:
                    return getContext().getHeightProperty().compute(this).getLength().resolve(this);
                default:
                    return 0;
            }
        }

        if (TypeConverter.isInstanceOf(item, ChildLineItem.class) && item.getParent().getParent().getParent() == getOwner()
                && !TypeConverter.isInstanceOf(getContext().getWidthProperty().compute(this), PercentValue.class)) {
            switch (index) {
                case 5:
                    return getWidth();
                default:
                    return 0;
            }
        }

        switch (index) {
            case 11:
                return TypeConverter.castToInt32(contentWidth2, 14);
            default:
                return super.getMetric(index, item);
        }
    }

    /**
     * BEFORE sets the left inset; any other side sets the right one.
     */
    @Override
    public void setInset(RelSide side, Length2 dx) {
        if (RelSide.BEFORE == side) {
            leftInset = dx;
        } else {
            rightInset = dx;
        }
    }

    /**
     * Only a null length records a pending border, BEFORE as left and anything else as right; a
     * non-null length is ignored.
     */
    @Override
    public void markHorizontalBorder(RelSide side, Length2 dx) {
        if (dx == null) {
            if (RelSide.BEFORE == side) {
                leftPending = true;
            } else {
                rightPending = true;
            }
        }
    }

    /**
     * Same rule as markHorizontalBorder, with BEFORE as top and anything else as bottom.
     */
    @Override
    public void markVerticalBorder(RelSide side, Length2 dx) {
        if (dx == null) {
            if (RelSide.BEFORE == side) {
                topPending = true;
            } else {
                bottomPending = true;
            }
        }
    }

    /**
     * Dropping the node and the cached content width makes the next layout recompute the width and
     * the next render build a new node.
     */
    @Override
    public void reset() {
        super.reset();
        lineBox = null;
        contentWidth2 = 0.0;
    }

    /**
     * Each guard tries to claim the current thread's scope for this layout as soon as it is
     * created.
     */
    private ScopeGuard newScopeGuard() {
        return new ScopeGuard(this);
    }

    /**
     * Cell width from border widths: separate borders halve the two edge widths, so [4, 2] gives
     * 3. The resolved left and right border widths of the cell style are then added.
     */
    private int getCellWidth(SegmentInfo data) {
        int[] borders = data.getBorderWidths();
        int borderWidths = borders[0] + borders[1];
        if (!getContext().isBorderCollapse()) {
            borderWidths /= 2;
        }

        return borderWidths + (data.getStyle().getBorders().resolveLeftWidth(false, this)
                + data.getStyle().getBorders().resolveRightWidth(false, this));
    }

    /**
     * Copies column widths onto the line items. The segment iterator mode comes from column
     * groups, column elements or a column spec; with none of these the method returns and keeps
     * the current collection.
     */
    private void resolveFloats() {
        BlockContext context = getContext();
        SegmentIterator iter;
        if (context.getColumnGroups() != null) {
            iter = new SegmentIterator(context, 1);
        } else if (context.hasColumnElements()) {
            iter = new SegmentIterator(context, 0);
        } else {
            if (context.getColumnSpec() == null) {
                return;
            }
            iter = new SegmentIterator(context, 2);
        }

        // Only the entries of the first segment are used.
        Iterator iterator = iter.getSegments()[0].getEntries().iterator();
        try {
            while (iterator.hasNext()) {
                SegmentEntry entry = (SegmentEntry) iterator.next();
                if (entry.isCell()) {
                    SegmentInfo segmentInfo = entry.getInfo();
                    // Only cells with a width unit other than 9 and a span of 1 set a width; the
                    // item index is shifted by 1 because the collection is 1-based.
                    if (segmentInfo.getStyle().getWidthValue().getUnit() != 9 && segmentInfo.getStyle().getSpan() == 1) {
                        LineItem lineItem = getLayoutState().getItem(segmentInfo.getIndex() + 1);
                        // Box sizing 220 uses the style width as given; otherwise that width is
                        // combined with the cell's border widths from getCellWidth.
                        if (segmentInfo.getStyle().getBoxSizing() == 220) {
                            lineItem.setWidth(segmentInfo.getStyle().getWidthValue());
                            continue;
                        }

                        lineItem.setWidth(ItemFactory.combine(segmentInfo.getStyle().getWidthValue(),
                                Length.fromValue((double) getCellWidth(segmentInfo))));
                    }
                }
            }
        } finally {
            if (TypeConverter.isInstanceOf(iterator, Disposable.class)) {
                ((Disposable) iterator).dispose();
            }
        }

        // A fresh collection is built so measurements taken before the new widths are not reused.
        setLayoutState(new LineCollection(getContext()));
    }

    // Marks the outermost layout on the current thread that distributes widths.
    private static class ScopeGuard implements Disposable {
        /**
         * One claimed layout per thread; the ThreadLocal keeps nested layouts on other threads
         * independent.
         */
        @ThreadStaticAttribute
        private static ThreadLocal<BlockLayout> current = new ThreadLocal<>();
        /**
         * Layout this guard was created for, and whether its tryEnter succeeded.
         */
        private BlockLayout owner;
        private boolean ownsScope;

        public ScopeGuard(BlockLayout owner) {
            this.owner = owner;
            ownsScope = tryEnter(owner);
        }

        /**
         * Claims the scope when it is empty, or re-claims it when the same layout already holds
         * it; a different holder makes it return false.
         */
        public boolean tryEnter(BlockLayout layout) {
            if (current.get() == null) {
                current.set(layout);
                return true;
            }
            if (!ObjectHelper.areEqual(current.get(), layout)) {
                return false;
            }
            current.set(layout);
            return true;
        }

        /**
         * Clears the scope only when this guard's layout is the holder, so a nested guard for
         * another layout leaves the outer claim in place.
         */
        public void exit() {
            if (ObjectHelper.areEqual(this.owner, current.get())) {
                current.remove();
            }
        }

        public boolean isOwner() {
            return ownsScope;
        }

        /**
         * Releases only when some layout holds the scope; exit then checks that it is this guard's
         * layout.
         */
        @Override
        public void dispose() {
            if (current.get() != null) {
                this.exit();
            }
        }
    }

    /**
     * A float queued by addFloat: its item, its node and its anchor index, kept until render
     * places it.
     */
    public static class PendingFloat {
        public LineItem lineItem;
        public LayoutNode box;
        public int anchorIndex;

        public PendingFloat(LineItem lineItem, LayoutNode floatBox, int anchorIndex) {
            this.lineItem = lineItem;
            box = floatBox;
            this.anchorIndex = anchorIndex;
        }
    }
}
