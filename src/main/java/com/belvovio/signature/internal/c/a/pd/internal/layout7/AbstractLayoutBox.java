/*
 * Lays out a box by running its child layout nodes in order and joining the item lists they return
 * into one list that carries this box's position. The main layout pass works out the usable width
 * and emits the leading spacing, border and padding items. It then loops over the children: each
 * gets a fresh context from createNextState, its distance is merged into this context, a floating
 * box may widen to fit a table cell or a child, and its items are appended through MarginCollapser
 * so spacing groups merge across the join. A forced break, or a break from an out-of-flow child,
 * ends the pass early. Later, getChangedElements, adjustElement and resetGlue walk the same items,
 * hand them to the node that owns them by unwrapping ElementVisitor positions, and keep startSpace
 * and endSpace as this box's own glue. Box-model and spacing data are looked up by the owner's
 * concrete type.
 */
package com.belvovio.signature.internal.c.a.pd.internal.layout7;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Disposable;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.NotImplementedException;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.SystemMath;

import java.util.Iterator;

/**
 * Fields persist across repeated layout passes on the same instance; checked and laidOut stay set
 * until reset() clears them, so a second pass skips the break-before test and the leading spacing
 * item.
 */
public abstract class AbstractLayoutBox extends BaseLayoutBox implements LayoutNode2 {
    /**
     * Position marker holding an inclusive index range into layoutElements. adjustElement starts
     * an iterator at startIndex and stops after endIndex, and for non-glue items it reads the
     * BreakItem stored at endIndex.
     */
    public static class IndexRange extends Element2 {
        private int startIndex;
        private int endIndex;

        public IndexRange(LayoutNode layoutNode, int startIndex, int endIndex) {
            super(layoutNode);
            this.startIndex = startIndex;
            this.endIndex = endIndex;
        }

        public int getStartIndex() {
            return startIndex;
        }

        public int getEndIndex() {
            return endIndex;
        }
    }

    /**
     * Scans one item list once, at construction. startItem becomes the first START spacing group
     * and endItem the last END group after the last breakpoint. collapsible turns false when any
     * breakpoint has a non-zero width.
     */
    private static class MarginCollapser {
        private ElementGroup2 endItem;
        private ElementGroup2 startItem;
        private boolean collapsible;

        /**
         * All three must hold. For example, [START group, zero-width Breakpoint, END group] can
         * collapse, but [START group, END group, zero-width Breakpoint] cannot, because the
         * breakpoint cleared endItem.
         */
        private boolean canCollapse() {
            return this.collapsible && this.startItem != null && this.endItem != null;
        }

        private MarginCollapser(com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList<com.belvovio.signature.internal.c.a.pd.internal.iteration.ListItem> items) {
            this.collapsible = true;
            com.belvovio.signature.internal.c.a.pd.internal.iteration.ElementListIterator<com.belvovio.signature.internal.c.a.pd.internal.iteration.ListItem> ieterator = new com.belvovio.signature.internal.c.a.pd.internal.iteration.ElementListIterator<com.belvovio.signature.internal.c.a.pd.internal.iteration.ListItem>(items);
            while (ieterator.hasNextItem()) {
                Object obj = ieterator.nextItem();
                ElementGroup2 group = com.belvovio.signature.internal.c.a.pd.internal.runtime.Operators.as(obj, ElementGroup2.class);
                if (group != null) {
                    // Only the first START group is kept, while every END group overwrites
                    // endItem, so endItem ends as the last END group seen.
                    if (group.getSide().equals(BorderSide2.START)) {
                        if (this.startItem == null) {
                            this.startItem = group;
                        }
                    } else if (group.getSide().equals(BorderSide2.END)) {
                        this.endItem = group;
                    }
                } else {
                    // Items that are neither spacing groups nor Breakpoints are ignored by the
                    // scan.
                    Breakpoint breakpoint = com.belvovio.signature.internal.c.a.pd.internal.runtime.Operators.as(obj, Breakpoint.class);
                    if (breakpoint != null) {
                        // A single breakpoint with a non-zero width disables collapsing for the
                        // whole list, even if groups follow it.
                        if (this.collapsible && breakpoint.getWidth() != 0) {
                            this.collapsible = false;
                        }
                        // Any breakpoint, whatever its width, drops the END group seen so far, so
                        // only an END group after the last breakpoint counts.
                        this.endItem = null;
                    }
                }
            }
        }

        /**
         * Merges spacing lengths across the join of origin and newItems, then appends newItems to
         * origin. Lengths are compared by getMax, and the winning Length object is kept whole,
         * while each losing group is set to Length.ZERO. Nothing merges unless newItems itself can
         * collapse, because the new list's start and end groups are needed in every branch.
         */
        public static void appendCollapsing(com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList<com.belvovio.signature.internal.c.a.pd.internal.iteration.ListItem> origin,
                com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList<com.belvovio.signature.internal.c.a.pd.internal.iteration.ListItem> newItems) {
            MarginCollapser over = new MarginCollapser(newItems);
            MarginCollapser add = new MarginCollapser(origin);
            if (over.canCollapse()) {
                if (add.canCollapse()) {
                    // Both lists collapse. First the new list's start folds into its own end, then
                    // origin's end folds into that. With max values new start 6, new end 4 and
                    // origin end 10: the new start becomes 0 and the new end becomes 6, then
                    // origin's end becomes 0 and the new end becomes 10.
                    com.belvovio.signature.internal.c.a.pd.internal.measures.Length max1 = over.startItem.getLength();
                    com.belvovio.signature.internal.c.a.pd.internal.measures.Length max2 = over.endItem.getLength();
                    if (max1.getMax() < max2.getMax()) {
                        max1 = max2;
                    }
                    over.startItem.setLength(com.belvovio.signature.internal.c.a.pd.internal.measures.Length.ZERO);
                    over.endItem.setLength(max1);

                    max1 = add.endItem.getLength();
                    max2 = over.endItem.getLength();
                    if (max1.getMax() < max2.getMax()) {
                        max1 = max2;
                    }
                    add.endItem.setLength(com.belvovio.signature.internal.c.a.pd.internal.measures.Length.ZERO);
                    over.endItem.setLength(max1);
                } else if (add.endItem != null) {
                    com.belvovio.signature.internal.c.a.pd.internal.measures.Length max1 = add.endItem.getLength();
                    com.belvovio.signature.internal.c.a.pd.internal.measures.Length max2 = over.startItem.getLength();
                    if (max1.getMax() < max2.getMax()) {
                        max1 = max2;
                    }

                    max2 = over.endItem.getLength();
                    if (max1.getMax() < max2.getMax()) {
                        max1 = max2;
                    }

                    add.endItem.setLength(com.belvovio.signature.internal.c.a.pd.internal.measures.Length.ZERO);
                    over.startItem.setLength(com.belvovio.signature.internal.c.a.pd.internal.measures.Length.ZERO);
                    over.endItem.setLength(max1);
                } else {
                    com.belvovio.signature.internal.c.a.pd.internal.measures.Length max1 = over.startItem.getLength();
                    com.belvovio.signature.internal.c.a.pd.internal.measures.Length max2 = over.endItem.getLength();
                    if (max1.getMax() < max2.getMax()) {
                        max1 = max2;
                    }
                    over.startItem.setLength(com.belvovio.signature.internal.c.a.pd.internal.measures.Length.ZERO);
                    over.endItem.setLength(max1);
                }
            }
            // Appending happens whether or not any lengths were merged.
            com.belvovio.signature.internal.c.a.pd.internal.lists.ListUtils.addAll(origin, newItems);
        }
    }

    /**
     * Container that applyItem adds areas to and that flushContext hands to parentArea;
     * flushContext does nothing while it is null.
     */
    protected com.belvovio.signature.internal.c.a.pd.internal.areas.AreaContainer layoutContext;
    /**
     * Step size used by convertToUnits and adjustElement, which round adjustments to whole
     * multiples of it.
     */
    protected int resolution;
    /**
     * Glue length gathered by adjustElement for this box's own START and END glue, cleared by
     * resetGlue, and emitted as glue items by getChangedElements when non-zero.
     */
    protected int startSpace;
    protected int endSpace;
    /**
     * Item list that IndexRange indices point into; adjustElement reads it by index, so it must
     * hold the ranged items before an IndexRange position reaches adjustElement.
     */
    protected com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList<ItemBase> layoutElements;
    /**
     * Set by the first checkLayout call, so the break-before test runs at most once until reset
     * clears it.
     */
    protected boolean checked;
    /**
     * While false, appendLayoutItems emits the start spacing group and the leading constraint and
     * marks border items with suppression flag true; the first pass sets it.
     */
    protected boolean laidOut;
    /**
     * Taken from the layout context on every pass, and raised when a floating box widens for a
     * child. All margin computations subtract startMargin and endMargin from it.
     */
    protected int availableWidth;
    /**
     * Margins subtracted from availableWidth; fitWidthOrOverflow can lower endMargin, even below
     * zero, to absorb overflowing content.
     */
    public int startMargin;
    public int endMargin;
    protected int contentWidth;
    /**
     * Copies of the parent context's start and end indents, refreshed by each createNextState
     * call.
     */
    public int startPosition;
    public int startExtent;
    /**
     * Lazily created position shared by all border, padding, spacing and break items that
     * getPlaceholder hands out.
     */
    private Element2 placeholder;
    /**
     * Width last stored by computeRemainingWidth or fitWidthOrOverflow, and reported by
     * getAllocatedWidth.
     */
    private int boxWidth;

    private int getBoxWidth() {
        return this.boxWidth;
    }

    private void setBoxWidth(int value) {
        this.boxWidth = value;
    }

    /**
     * Marks the new box collapsible through the base class setter before any layout pass.
     */
    public AbstractLayoutBox(com.belvovio.signature.internal.c.a.pd.internal.attributes.FoElement foElement) {
        super(foElement);
        this.setCollapsible(true);
    }

    public com.belvovio.signature.internal.c.a.pd.internal.areas.AreaContainer getLayoutContext() {
        return this.layoutContext;
    }

    protected void setLayoutContext(com.belvovio.signature.internal.c.a.pd.internal.areas.AreaContainer value) {
        this.layoutContext = value;
    }

    /**
     * Adds an InlineArea whose only set value is the computed adjustment to parentArea, and only
     * when that adjustment is non-zero, so a zero result adds nothing.
     */
    public void addLength(double length, com.belvovio.signature.internal.c.a.pd.internal.measures.Length foLength) {
        int adjustLength = AdjustmentCalculator.computeAdjustment(length, foLength);
        if (adjustLength != 0) {
            com.belvovio.signature.internal.c.a.pd.internal.areas.InlineArea insertedLength = new com.belvovio.signature.internal.c.a.pd.internal.areas.InlineArea();
            insertedLength.setAdjustment(adjustLength);
            this.parentArea.addArea(insertedLength);
        }
    }

    /**
     * Casts the area to InlineArea, so only inline areas can be applied. It then calls
     * flushContext, so parentArea.addContainer runs again with the same context after every single
     * item.
     */
    protected void applyItemToContext(com.belvovio.signature.internal.c.a.pd.internal.areas.Area item, com.belvovio.signature.internal.c.a.pd.internal.areas.AreaContainer context) {
        context.addArea((com.belvovio.signature.internal.c.a.pd.internal.areas.InlineArea) item);
        flushContext();
    }

    @Override
    public void applyItem(com.belvovio.signature.internal.c.a.pd.internal.areas.Area item) {
        this.applyItemToContext(item, this.getLayoutContext());
    }

    /**
     * Hands the whole layout context to parentArea, once per applied item.
     */
    protected void flushContext() {
        if (this.getLayoutContext() != null) {
            this.parentArea.addContainer(this.getLayoutContext());
        }
    }

    /**
     * Builds the ElementVisitor once, with no inner position, and returns that same object on
     * every later call.
     */
    protected Element2 getPlaceholder() {
        Element2 element = this.placeholder;
        if (element == null) {
            this.placeholder = new ElementVisitor(this, null);
            element = this.placeholder;
        }
        return element;
    }

    /**
     * Divides in float precision and rounds with SystemMath.round; for example, 37 with resolution
     * 10 gives 3.7, which rounds to 4.
     */
    protected int convertToUnits(int number) {
        return com.belvovio.signature.internal.c.a.pd.internal.runtime.Operators.castToInt(SystemMath.round((double) ((float) number / this.resolution)), 14);
    }

    /**
     * Returns the width left between the margins, clamped at zero after an over-constrained event
     * is logged. For example, available 100 with margins 30 and 80 gives -10, which is logged and
     * stored as 0. The result also becomes the allocated width.
     */
    protected int computeRemainingWidth() {
        int width = this.availableWidth - (this.startMargin + this.endMargin);
        if (width < 0) {
            LayoutEventLogger.getLogger(this.getFoElement().getDocument().getEventSource())
                    .overconstrainedAdjustEndIndent(this, this.getFoElement().getElementName(), width, this.getFoElement().getLocator());
            width = 0;
        }
        this.setBoxWidthValue(width);
        return width;
    }

    /**
     * Never stops on overflow, so any overflow is absorbed into endMargin.
     */
    protected int fitWidth(int contentWidth) {
        return this.fitWidthOrOverflow(contentWidth, false);
    }

    /**
     * Example: available 100, margins 10 and 10, content 90 gives -10. With stopOnOverflow the
     * method returns and stores the space between the margins, 80. Otherwise it logs the event,
     * lowers endMargin to 0, and returns and stores the content width 90.
     */
    protected int fitWidthOrOverflow(int contentWidth, boolean stopOnOverflow) {
        int width = this.availableWidth - contentWidth - this.startMargin - this.endMargin;
        if (width < 0) {
            if (stopOnOverflow) {
                width = this.availableWidth - this.startMargin - this.endMargin;
                this.setBoxWidthValue(width);
                return width;
            }

            LayoutEventLogger.getLogger(this.getFoElement().getDocument().getEventSource())
                    .overconstrainedAdjustEndIndent(this, this.getFoElement().getElementName(), width, this.getFoElement().getLocator());
            // Lowering endMargin by the overflow makes margins plus content add up to
            // availableWidth again: 10 + 90 + 0 = 100.
            this.endMargin += width;
        }
        this.setBoxWidthValue(contentWidth);
        return contentWidth;
    }

    /**
     * Plain pass with no float stack, so the loop starts from getNextChild and every child is laid
     * out without float arguments.
     */
    @Override
    public com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList<com.belvovio.signature.internal.c.a.pd.internal.iteration.ListItem> layout(LayoutContext2 context, int restartOption) {
        return this.layout(context, restartOption, null, null, null);
    }

    /**
     * Stores the given position moved past the before border and before padding, each added only
     * when positive. For example, top 100 with border 1 and padding 4 stores 105.
     */
    @Override
    public void setTop(int top) {
        this.top = top;
        com.belvovio.signature.internal.c.a.pd.internal.properties.BoxModel boxModel = this.getBoxModel();
        if (null != boxModel) {
            if (boxModel.getBeforeBorderWidth(false) > 0) {
                this.top += boxModel.getBeforeBorderWidth(false);
            }
            if (boxModel.getBeforePaddingWidth(false, this) > 0) {
                this.top += boxModel.getBeforePaddingWidth(false, this);
            }
        }
    }

    /**
     * Adds the after border and after padding widths, each only when positive. For example, left
     * 50 with after border 2 and after padding 3 stores 55.
     */
    @Override
    public void setLeft(int left) {
        this.left = left;
        com.belvovio.signature.internal.c.a.pd.internal.properties.BoxModel boxModel = this.getBoxModel();
        if (null != boxModel) {
            if (boxModel.getAfterBorderWidth(false) > 0) {
                this.left += boxModel.getAfterBorderWidth(false);
            }
            if (boxModel.getAfterPaddingWidth(false, this) > 0) {
                this.left += boxModel.getAfterPaddingWidth(false, this);
            }
        }
    }

    /**
     * There are four early exits. A break-before item from checkLayout is returned alone. A child
     * that returns a single leading break, or items ending in a break, returns the wrapped list at
     * once without the end items. An out-of-flow child's break is held back as floatItem and
     * appended after the end items.
     */
    @Override
    public com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList<com.belvovio.signature.internal.c.a.pd.internal.iteration.ListItem> layout(LayoutContext2 context,
                                                                                                                              int restartOption,
                                                                                                                              com.belvovio.signature.internal.c.a.pd.internal.structures.ItemStack unresolvedItems,
                                                                                                                              Element2 referenceElement,
                                                                                                                              LayoutNode childNode) {
        // Width is reset from the context on every pass, discarding any widening from an earlier
        // pass.
        this.availableWidth = context.getAvailableWidth();
        this.computeRemainingWidth();
        boolean isFloat;
        boolean floatContinues = true;

        // A non-null stack marks a resumed float pass; a non-empty stack means the first child is
        // popped from it instead of taken from childNode.
        isFloat = unresolvedItems != null;
        if (isFloat && unresolvedItems.size() != 0) {
            floatContinues = false;
        }

        BreakElement floatItem = null;
        LayoutNode child;
        com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList<com.belvovio.signature.internal.c.a.pd.internal.iteration.ListItem> items = new com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList<com.belvovio.signature.internal.c.a.pd.internal.iteration.ListItem>();
        com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList<com.belvovio.signature.internal.c.a.pd.internal.iteration.ListItem> newItems = new com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList<com.belvovio.signature.internal.c.a.pd.internal.iteration.ListItem>();
        // On a first pass that is not resumed, checkLayout may put a forced break-before item into
        // newItems and return false; that list is then the whole result.
        if (!this.checkLayout(context, newItems)) {
            return newItems;
        }

        // Leading spacing, border and padding items go into newItems before any child items.
        this.appendLayoutItems(newItems, context, restartOption);
        // In a float pass the starting child is chosen here and passed to setCursor; otherwise the
        // first child comes from getNextChild like every later one.
        if (isFloat) {
            if (floatContinues) {
                child = childNode;
            } else {
                child = (LayoutNode) unresolvedItems.pop();
            }
            this.setCursor(child);
        } else {
            child = this.getNextChild();
        }
        while (child != null) {
            // Each child gets a fresh context, built from this one with this box's indents added.
            LayoutContext2 childContext = this.createNextState(context);
            com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList<com.belvovio.signature.internal.c.a.pd.internal.iteration.ListItem> childItems;
            // Only the first child of a pass whose child was popped from the stack gets the stack,
            // reference element and childNode. Later children, and every child when floatContinues
            // was already true, are laid out without them, and in a float pass they are reset
            // first.
            if (isFloat && !floatContinues) {
                childItems = this.layoutChild(child, context, childContext, restartOption, unresolvedItems, referenceElement, childNode);
                floatContinues = true;
            } else {
                if (isFloat) {
                    child.reset();
                }
                childItems = this.layoutChild(child, context, childContext, restartOption, null, null, null);
            }
            // Read after the child's layout, so a width the child wrote into its context can
            // trigger widening below.
            int childOffset = childContext.getAvailableWidth();
            // This context's distance is extended with the child's minimum and optimum. If the
            // child reports max -1 and the merged value has max 0, the child's distance replaces
            // it as is.
            com.belvovio.signature.internal.c.a.pd.internal.measures.Length lineHeight =
                    context.getDistance().extendMin(childContext.getDistance().getMin()).extendOpt(childContext.getDistance().getOpt());
            if (childContext.getDistance().getMax() == -1 && lineHeight.getMax() == 0) {
                lineHeight = childContext.getDistance();
            }
            context.setDistance(lineHeight);
            // For a table cell, the width it needs comes from its columns. A floating box narrower
            // than that widens to it, recomputes its remaining width, and writes the new width
            // back to the context.
            com.belvovio.signature.internal.c.a.pd.internal.tablelayout.TableCellLayout cell =
                    com.belvovio.signature.internal.c.a.pd.internal.runtime.Operators.as(child, com.belvovio.signature.internal.c.a.pd.internal.tablelayout.TableCellLayout.class);
            if (cell != null) {
                int columnWidth;
                // A spanning cell adds up its spanned columns, numbered from 1 to the span count.
                // With separate borders, each column also adds its start and end border and
                // padding; otherwise it adds half its spacing. For example, columns 40 and 60 with
                // spacing 4 each give 40 + 2 + 60 + 2 = 104.
                if (cell.isSpanning()) {
                    boolean hasContent = cell.getTableElement().isSeparateBorders();
                    int colSpan =
                            cell.getColumnSpan().getCount();
                    int seekPos = 0;
                    com.belvovio.signature.internal.c.a.pd.internal.measures.Length colExtent = com.belvovio.signature.internal.c.a.pd.internal.measures.Length.ZERO;
                    for (int sIdx = 1; sIdx <= colSpan; sIdx++) {
                        com.belvovio.signature.internal.c.a.pd.internal.tables.ColumnElement columnInfo =
                                cell.getColumnSpan()
                                        .getColumn(sIdx);
                        com.belvovio.signature.internal.c.a.pd.internal.measures.Length colLength = columnInfo.getColumnWidth();
                        if (colLength != null) {
                            colExtent = colExtent.add(colLength);
                        }
                        if (hasContent) {
                            colExtent = colExtent.addValue(seekPos + columnInfo.getBorderModel().getStartBorderWidth(false) +
                                    columnInfo.getBorderModel().getStartPaddingWidth(false, com.belvovio.signature.internal.c.a.pd.internal.context.DefaultContext
                                            .getInstance()) +
                                    columnInfo.getBorderModel().getEndBorderWidth(false) +
                                    columnInfo.getBorderModel().getEndPaddingWidth(false, com.belvovio.signature.internal.c.a.pd.internal.context.DefaultContext
                                            .getInstance()));
                        } else {
                            colExtent = colExtent.addValue(columnInfo.spacing / 2);
                        }
                    }
                    // The optimum of the summed extent is the default width.
                    int extent = colExtent.getOpt();
                    // Applies only when the table width resolves to a fixed length and this box's
                    // parent is a TableLayout. If that parent has no allocated width, its own
                    // parent is used. When the allocated width lies strictly between the extent's
                    // minimum and maximum, the cell takes the minimum plus its total margin.
                    com.belvovio.signature.internal.c.a.pd.internal.properties.FixedLengthValue colRectangle = com.belvovio.signature.internal.c.a.pd.internal.runtime.Operators
                            .as(cell.getTableElement().getWidthProperty().resolve(this), com.belvovio.signature.internal.c.a.pd.internal.properties.FixedLengthValue.class);
                    if (colRectangle != null) {
                        LayoutNode parent = com.belvovio.signature.internal.c.a.pd.internal.runtime.Operators.as(this.getParent(),
                                com.belvovio.signature.internal.c.a.pd.internal.tablelayout.TableLayout.class);
                        if (parent != null && parent.getAllocatedWidth() == 0) {
                            parent = parent.getParent();
                        }
                        if (parent != null && parent.getAllocatedWidth() != 0 && parent.getAllocatedWidth() < colExtent.getMax() &&
                                parent.getAllocatedWidth() > colExtent.getMin()) {
                            extent = colExtent.getMin() + cell.getTotalMargin();
                        }
                    }
                    // Separate borders add the table's own start and end border widths on top of
                    // the column extent.
                    if (cell.getTableElement().isSeparateBorders()) {
                        extent += cell.getTableElement().getBorderModel().getStartBorderWidth(false) + cell.getTableElement().getBorderModel().getEndBorderWidth(false);
                    }
                    columnWidth = extent;
                } else {
                    // A single cell uses its allocated width minus the spacing of the last column
                    // in its span.
                    com.belvovio.signature.internal.c.a.pd.internal.tables.ColumnElement columnInfo =
                            cell.getColumnSpan().getColumn(cell.getColumnSpan().getCount());
                    columnWidth = cell.getAllocatedWidth() - columnInfo.spacing;
                }

                // Widening happens only for floating boxes whose allocated width is below the
                // column width.
                if (this.isFloating() && this.getAllocatedWidth() < columnWidth) {
                    this.availableWidth = columnWidth;
                    this.computeRemainingWidth();
                    context.setAvailableWidth(this.availableWidth);
                }
            } else if (com.belvovio.signature.internal.c.a.pd.internal.runtime.Operators.is(child,
                    com.belvovio.signature.internal.c.a.pd.internal.flow.InlineAreaLayout.class)) {
                if (this.getAllocatedWidth() < childOffset && this.isFloating()) {
                    this.availableWidth = this.startMargin + childOffset + this.endMargin;
                    this.computeRemainingWidth();
                    context.setAvailableWidth(this.availableWidth);
                }
            } else {
                if (this.availableWidth < childOffset && this.isFloating()) {
                    this.availableWidth = childOffset;
                    this.computeRemainingWidth();
                    context.setAvailableWidth(this.availableWidth);
                }
            }

            // Until some child contributes items, each child's leading constraint becomes this
            // context's leading constraint.
            if (items.size() == 0) {
                context.setLeadingConstraint(childContext.getLeadingConstraint());
            }
            // A child that returns no items adds no break and leaves the trailing constraint as it
            // was.
            if (childItems != null && childItems.size() != 0) {
                // A break item is inserted between two non-empty runs unless the child already
                // starts with a break. It is also skipped when the child is a single zero-width
                // Breakpoint whose BlockLayout keeps its margins.
                if (items.size() != 0 &&
                        !ElementListUtils.startsWithBreak(childItems)) {
                    boolean collapse = true;
                    if (childItems.size() == 1) {
                        Breakpoint breakIndex =
                                com.belvovio.signature.internal.c.a.pd.internal.runtime.Operators.as(childItems.get_Item(0),
                                        Breakpoint.class);
                        if (breakIndex != null && breakIndex.getWidth() == 0) {
                            BlockLayout nLayout = com.belvovio.signature.internal.c.a.pd.internal.runtime.Operators
                                    .as(breakIndex.getLayoutNode(), BlockLayout.class);
                            if (nLayout != null && nLayout.keepsMargins()) {
                                collapse = false;
                            }
                        }
                    }
                    if (collapse) {
                        this.addBreakItem(items, context, childContext);
                    }
                }
                // The child returned only a break. For an out-of-flow child, unless floats are
                // suppressed, it becomes floatItem and the loop stops. Otherwise it is appended
                // and the list returned at once, skipping the end border, end spacing and
                // break-after items.
                if (childItems.size() == 1 &&
                        ElementListUtils.startsWithBreak(childItems)) {
                    if (child.isOutOfFlow() &&
                            !this.isFloatSuppressed()) {
                        floatItem = (BreakElement) childItems.get_Item(0);
                        context.resetPendingElements();
                        break;
                    }
                    // An empty Breakpoint is placed in newItems ahead of the wrapped items when no
                    // earlier child produced any items.
                    if (items.size() == 0) {
                        newItems.addItem(this.createEmptyItem());
                    }
                    MarginCollapser.appendCollapsing(items, childItems);
                    this.wrapElements(items, newItems);
                    return newItems;
                }

                // The child's items join the running list, with spacing groups collapsed across
                // the join.
                MarginCollapser.appendCollapsing(items, childItems);
                // A trailing break ends this pass. An out-of-flow child's break is taken back off
                // the list as floatItem; otherwise the collected items are wrapped and returned
                // without the end items.
                if (ElementListUtils.endsWithBreak(childItems)) {
                    if (child.isOutOfFlow() &&
                            !this.isFloatSuppressed()) {
                        floatItem = (BreakElement) com.belvovio.signature.internal.c.a.pd.internal.lists.ListUtils.removeLast(items);
                        context.resetPendingElements();
                        break;
                    }
                    this.wrapElements(items, newItems);
                    return newItems;
                }
                // Only children that produced items update the trailing constraint.
                context.setTrailingConstraint(childContext.getTrailingConstraint());
            }

            child = this.getNextChild();
        }

        // Levels come from the first and last child. top comes from the first child and left from
        // the last one, each set through setTop or setLeft so border and padding are added.
        if (this.childNodes.size() != 0) {
            this.startLevel = this.childNodes.get_Item(0).getStartLevel();
            this.endLevel = this.childNodes.get_Item(this.childNodes.size() - 1).getEndLevel();
            this.setTop(this.childNodes.get_Item(0).getTopPosition());
            this.setLeft(this.childNodes.get_Item(this.childNodes.size() - 1).getLeftPosition());
        } else {
            this.setTop(0);
            this.setLeft(0);
        }

        // This keeps the returned list from being empty: either an empty Breakpoint, the wrapped
        // items, or the pending float break ends up in it.
        if (items.size() == 0) {
            if (floatItem == null) {
                newItems.addItem(this.createEmptyItem());
            }
        } else {
            this.wrapElements(items, newItems);
        }
        // End padding, end border and the end spacing group follow the child items.
        this.finishLayoutPass(newItems, context, restartOption);
        // A pending float break takes the place of the break-after check and is appended last,
        // after prepareForFloat.
        if (floatItem == null) {
            this.tryAddBreak(newItems, context);
        } else {
            floatItem.prepareForFloat();
            newItems.addItem(floatItem);
        }

        // The context leaves with this box's own trailing constraint, replacing whatever the last
        // child set.
        context.setTrailingConstraint(this.getTrailingConstraint());
        this.applyBoxFlag(true);
        return newItems;
    }

    /**
     * Adds the parent's indents, this box's start or end border and padding, and the spacing
     * model's indent to the child's indents. For example, 10 + 1 + 4 + 5 = 20 is added to
     * startIndent. The parent indents are also recorded in startPosition and startExtent.
     */
    protected LayoutContext2 createNextState(LayoutContext2 context) {
        LayoutContext2 childContext = new LayoutContext2(0, context);
        this.startPosition = context.startIndent;
        this.startExtent = context.endIndent;
        childContext.startIndent += context.startIndent;
        childContext.endIndent += context.endIndent;
        if (this.getBoxModel() != null) {
            childContext.startIndent += this.getBoxModel().getStartBorderWidth(false) + this.getBoxModel().getStartPaddingWidth(false, this);
            childContext.endIndent += this.getBoxModel().getEndBorderWidth(false) + this.getBoxModel().getEndPaddingWidth(false, this);
        }

        com.belvovio.signature.internal.c.a.pd.internal.properties.SpacingModel spacing = this.getSpacingModel();
        if (spacing != null) {
            childContext.startIndent += spacing.startIndent.getValue(this);
            childContext.endIndent += spacing.endIndent.getValue(this);
        }
        childContext.copyFrom(context);
        childContext.setDirection(context.getDirection());
        // The child gets this box's current availableWidth, including any widening caused by
        // earlier children.
        childContext.setAvailableWidth(this.availableWidth);
        return childContext;
    }

    /**
     * Runs at the start of every pass. The start spacing group and leading constraint are added
     * only on the first pass, while border and padding items and the pending registrations on the
     * context are added on every pass.
     */
    protected void appendLayoutItems(com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList<com.belvovio.signature.internal.c.a.pd.internal.iteration.ListItem> newItems,
                                     LayoutContext2 context,
                                     int restartState) {
        if (!this.laidOut) {
            this.addStartFloatItem(newItems, restartState);
            context.setLeadingConstraint(this.getEndConstraint());
        }
        this.addBorderItems(newItems, !this.laidOut);
        // Set before addPendingBorders, so later passes until reset skip the start spacing group
        // and pass false to addBorderItems.
        this.laidOut = true;
        this.addPendingBorders(context);
    }

    /**
     * End padding and border items come before the end spacing group; resetPendingElements on the
     * context runs last.
     */
    protected void finishLayoutPass(com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList<com.belvovio.signature.internal.c.a.pd.internal.iteration.ListItem> newItems,
                                    LayoutContext2 context,
                                    int restartState) {
        this.addEndBorderItems(newItems, true);
        this.addEndFloatItem(newItems, restartState);
        context.resetPendingElements();
    }

    /**
     * Only the first call after construction or reset runs the break-before test, and only when
     * the context is not resumed. It returns false only when that test added a break item.
     */
    protected boolean checkLayout(LayoutContext2 context,
                                  com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList<com.belvovio.signature.internal.c.a.pd.internal.iteration.ListItem> newItems) {
        if (!this.checked) {
            this.checked = true;
            if (!context.isResumed() && this.tryBeginLayout(newItems, context)) {
                return false;
            }
        }

        return this.checked;
    }

    /**
     * Zero-width Breakpoint with a fresh position of this box, placed at the outer side of
     * non-discardable spacing glue.
     */
    private Breakpoint createTrailingItemPlaceholder() {
        return new Breakpoint(0, new ElementVisitor(this, null), false);
    }

    /**
     * Zero-width Breakpoint at a plain position of this box, routed through notifyPosition, used
     * when a pass yields no child items.
     */
    private Breakpoint createEmptyItem() {
        return new Breakpoint(0, this.notifyPosition(new Element2(this)), true);
    }

    /**
     * Zero-width BreakItem with the given penalty, used between runs and around spacing glue.
     */
    private BreakItem createSpacerItem(int breakPossibility) {
        return new BreakItem(0, breakPossibility, false, new ElementVisitor(this, null), false);
    }

    /**
     * Glue carrying the accumulated start or end space as its length, with both other numeric
     * arguments 0 and the side taken from alignment.
     */
    private BreakResult createGlueItem(int length, LineBreaker alignment, boolean suppressibleAtLineBreak) {
        return new BreakResult(length,
            0,
            0,
            alignment,
            new ElementVisitor(this, null),
            suppressibleAtLineBreak);
    }

    /**
     * Uses the child's short layout when there is no float stack, and the full form otherwise. The
     * first child is recognised by identity with the first entry of childNodes.
     */
    protected com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList<com.belvovio.signature.internal.c.a.pd.internal.iteration.ListItem> layoutChild(LayoutNode child,
                                                                                                                                                                LayoutContext2 context,
                                                                                                                                                                LayoutContext2 childContext,
                                                                                                                                                                int restartOption,
                                                                                                                                                                com.belvovio.signature.internal.c.a.pd.internal.structures.ItemStack unresolvedItems,
                                                                                                                                                                Element2 referenceElement,
                                                                                                                                                                LayoutNode floatFootnote) {
        // the first child gets flag 16 in its context
        if (child == this.childNodes.get_Item(0)) {
            childContext.setFlags(16);
        }

        return unresolvedItems == null ? child.layout(childContext, restartOption) : child.layout(childContext, restartOption, unresolvedItems, referenceElement, floatFootnote);
    }

    /**
     * There are two cases. With no start constraint, no suppressed break and no deferred break, a
     * plain break item with penalty 0 is added, unless the list already ends in glue or a penalty.
     * Otherwise the start, trailing and leading constraints combine into one break whose penalty
     * and class come from the combination.
     */
    protected void addBreakItem(
    com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList
    <com.belvovio.signature.internal.c.a.pd.internal.iteration.ListItem> newItems,
            LayoutContext2 context,
            LayoutContext2 childContext) {
        if (!this.hasStartConstraint() && !context.isBreakSuppressed() && !childContext.isBreakDeferred()) {
            ElementNode lastItems = null;
            try {
                // When the last entry is itself a list, that list's last entry is the one tested
                // for glue.
                com.belvovio.signature.internal.c.a.pd.internal.iteration.ListItem leafTmp = com.belvovio.signature.internal.c.a.pd.internal.lists.ListUtils.getLast(newItems);
                if (leafTmp instanceof com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList) {
                    lastItems = (ElementNode) com.belvovio.signature.internal.c.a.pd.internal.lists.ListUtils.getLast((com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList) leafTmp);
                } else {
                    lastItems = (ElementNode) com.belvovio.signature.internal.c.a.pd.internal.lists.ListUtils.getLast(newItems);
                }
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
            if (!lastItems.isGlue() && !ElementListUtils.endsWithPenalty(newItems)) {
                newItems.addItem(new BreakElement(new Element2(this), 0, 9, context));
            }
            return;
        }
        // Both constraints used are cleared after combining, so they are not applied again at the
        // next join.
        Alignment alignment = this.getStartConstraint().combine(context.getTrailingConstraint());
        context.clearTrailingConstraint();
        Alignment combined = alignment.combine(childContext.getLeadingConstraint());
        childContext.clearLeadingConstraint();
        newItems.addItem(new BreakElement(new Element2(this), combined.getPenalty(), combined.getBreakClass(), context));
    }

    /**
     * Passes a line adjustment to the item's owner and returns the amount taken. With no inner
     * position, glue is this box's own spacing. An IndexRange spreads the amount over the ranged
     * items. An inner position owned by another node is delegated to that node, and any other case
     * returns 0.
     */
    public int adjustElement(int lineHeight, ItemBase textItem) {
        Element2 recordType = textItem.getPosition().getInner();
        // Own glue takes the full amount; for example, 12 on START glue adds 12 to startSpace and
        // returns 12.
        if (recordType == null && textItem.isGlue()) {
            if (((BreakResult) textItem).getSide() == LineBreaker.START) {
                this.startSpace += lineHeight;
            } else {
                this.endSpace += lineHeight;
            }
            return lineHeight;
        }

        if (com.belvovio.signature.internal.c.a.pd.internal.runtime.Operators.is(recordType, IndexRange.class)) {
            IndexRange indexRange = (IndexRange) recordType;
            // Each glue item in the range is offered what is still unassigned, lineHeight minus
            // what earlier items took. The sum is then rounded to a multiple of resolution, with
            // negative sums rounded by magnitude.
            if (textItem.isGlue()) {
                com.belvovio.signature.internal.c.a.pd.internal.iteration.ElementIterator ieterator =
                        new com.belvovio.signature.internal.c.a.pd.internal.iteration.ElementListIterator<>(
                                this.layoutElements,
                                indexRange.getStartIndex());
                int lineAdjustment = 0;
                while (ieterator.nextIndex() <= indexRange.getEndIndex()) {
                    ItemBase origin = (ItemBase) ieterator.nextItem();
                    if (origin.isGlue()) {
                        lineAdjustment += ((LayoutNode2) origin.getLayoutNode()).adjustElement(lineHeight - lineAdjustment, origin);
                    }
                }
                // For example, resolution 10 and a sum of 37 give 10 * round(3.7) = 40, and a sum
                // of -37 gives -40.
                return lineAdjustment > 0 ? this.resolution * this.convertToUnits(lineAdjustment) : -this.resolution * this.convertToUnits(-lineAdjustment);
            }
            // A non-glue item with an IndexRange is adjusted through the BreakItem at endIndex,
            // but only when that spacer has a positive width; otherwise lineHeight is returned
            // unchanged.
            BreakItem spacer = (BreakItem) this.layoutElements.get_Item(indexRange.getEndIndex());
            if (spacer.getWidth() > 0) {
                return ((LayoutNode2) spacer.getLayoutNode()).adjustElement(spacer.getWidth(), spacer);
            }
            return lineHeight;
        }
        // The position is swapped for its inner one so the owning node sees its own position, then
        // restored so the item keeps this box's wrapper.
        if (recordType != null && recordType.getOwner() != this) {
            ElementVisitor savedPosition = (ElementVisitor) textItem.getPosition();
            textItem.setPosition(recordType);
            int adjusted = ((LayoutNode2) textItem.getLayoutNode()).adjustElement(lineHeight, textItem);
            textItem.setPosition(savedPosition);
            return adjusted;
        }
        return 0;
    }

    /**
     * Matches adjustElement. An item wrapping another node's position is handed to that node with
     * the inner position swapped in; otherwise the glue's side decides whether startSpace or
     * endSpace is cleared.
     */
    public void resetGlue(BreakResult item) {
        Element2 inner = item.getPosition().getInner();
        if (inner != null && inner.getOwner() != this) {
            ElementVisitor savedPosition = (ElementVisitor) item.getPosition();
            item.setPosition(inner);
            ((LayoutNode2) item.getLayoutNode()).resetGlue(item);
            item.setPosition(savedPosition);
            return;
        }

        if (item.getSide() == LineBreaker.START) {
            this.startSpace = 0;
        } else {
            this.endSpace = 0;
        }
    }

    /**
     * Rebuilds this box's items after a change. Positions are unwrapped one level, and each run of
     * consecutive items with the same layout node goes to that node's getChangedElements. Spacers
     * separate the runs, and the result is re-wrapped with this box's position between optional
     * start and end spacing glue.
     */
    @Override
    public com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList<com.belvovio.signature.internal.c.a.pd.internal.iteration.ListItem> getChangedElements(
            com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList
                    <com.belvovio.signature.internal.c.a.pd.internal.iteration.ListItem> layoutItems,
            int consumptionLevel) {
        com.belvovio.signature.internal.c.a.pd.internal.iteration.ElementIterator ieterator1 =
                new com.belvovio.signature.internal.c.a.pd.internal.iteration.ElementListIterator<>(
                        layoutItems);
        ItemBase origin2 = null;
        ItemBase origin1 = null;
        com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList<com.belvovio.signature.internal.c.a.pd.internal.iteration.ListItem> newItems =
                new com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList<com.belvovio.signature.internal.c.a.pd.internal.iteration.ListItem>();
        com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList<com.belvovio.signature.internal.c.a.pd.internal.iteration.ListItem> returnItems =
                new com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList<com.belvovio.signature.internal.c.a.pd.internal.iteration.ListItem>();
        int startStateIndex = 0;
        // Unwraps every item's position one level in place, so the caller's items change. Items
        // with no inner position get a fresh plain position of this box.
        while (ieterator1.hasNextItem()) {
            ItemBase tmpItem = (ItemBase) ieterator1.nextItem();
            Element2 element = tmpItem.getPosition().getInner();
            if (element != null) {
                tmpItem.setPosition(element);
                continue;
            }
            tmpItem.setPosition(new Element2(this));
        }
        com.belvovio.signature.internal.c.a.pd.internal.iteration.ElementIterator ieterator2 =
                new com.belvovio.signature.internal.c.a.pd.internal.iteration.ElementListIterator<>(
                        layoutItems);
        // A run ends when the layout node changes, and startStateIndex marks where the current run
        // began.
        while (ieterator2.hasNextItem()) {
            origin2 = (ItemBase) ieterator2.nextItem();
            if (origin1 != null && origin1.getLayoutNode() != origin2.getLayoutNode()) {
                LayoutNode2 previousNode = (LayoutNode2) origin1.getLayoutNode();
                LayoutNode2 currentNode = (LayoutNode2) origin2.getLayoutNode();

                boolean changedFirstState = false;
                if (previousNode != this) {
                    // getRange takes a start and a count. For example, with items 0 and 1 from
                    // node A and item 2 from node B, reaching item 2 gives lastIndex 2, so the
                    // range (0, 2) goes to node A.
                    Iterator iterator = previousNode.getChangedElements(layoutItems.getRange(startStateIndex, ieterator2.lastIndex() - startStateIndex),
                            consumptionLevel).iterator();
                    try {
                        while (iterator.hasNext()) {
                            newItems.addItem((com.belvovio.signature.internal.c.a.pd.internal.iteration.ListItem) iterator.next());
                        }
                    } finally {
                        // A Disposable iterator is disposed even when copying from it throws.
                        if (com.belvovio.signature.internal.c.a.pd.internal.runtime.Operators.is(iterator, Disposable.class)) {
                            ((Disposable) iterator).dispose();
                        }
                    }
                    changedFirstState = true;
                }
                // Runs owned by this box are not copied, but the next run still starts after them.
                startStateIndex = ieterator2.lastIndex();
                // A spacer follows a delegated run when any of the three constraints is present,
                // or else when the last collected item is not glue.
                if (changedFirstState &&
                        (this.hasStartConstraint() || previousNode.hasTrailingConstraint() || currentNode.hasEndConstraint())) {
                    newItems.addItem(this.createSpacerItem(BreakItem.DEFAULT_PENALTY));
                } else if (changedFirstState &&
                        !((ItemBase) com.belvovio.signature.internal.c.a.pd.internal.lists.ListUtils.getLast(newItems)).isGlue()) {
                    newItems.addItem(this.createSpacerItem(BreakItem.DEFAULT_PENALTY));
                }
            }
            origin1 = origin2;
        }
        // The final run is delegated the same way, with the range reaching the end of the list. If
        // it belongs to this box, the last collected item is removed instead.
        if (origin2 != null) {
            LayoutNode leaf = origin2.getLayoutNode();
            if (leaf != this) {
                Iterator iterator = leaf.getChangedElements(
                    layoutItems
                        .getRange(startStateIndex,
                        layoutItems.size() -
                        startStateIndex), consumptionLevel).iterator();
                try {
                    while (iterator.hasNext()) {
                        newItems.addItem((com.belvovio.signature.internal.c.a.pd.internal.iteration.ListItem) iterator.next());
                    }
                } finally {
                    if (com.belvovio.signature.internal.c.a.pd.internal.runtime.Operators.is(iterator, Disposable.class)) {
                        ((Disposable) iterator).dispose();
                    }
                }
            } else if (newItems.size() != 0) {
                 com.belvovio.signature.internal.c.a.pd.internal.lists.ListUtils.removeLast(newItems);
            }
        }

        // For an InlineElement owner, the discardability of its start space decides whether extra
        // items surround the start glue; every other owner counts it as discardable.
        boolean isLastStartRef = true;
        if (com.belvovio.signature.internal.c.a.pd.internal.runtime.Operators.is(this.owner,
                com.belvovio.signature.internal.c.a.pd.internal.inlines.InlineElement.class)) {
            isLastStartRef =
                    this.getStartSpacingBox().isDiscardable();
        }

        // A non-zero startSpace becomes leading glue. Non-discardable space is preceded by an
        // empty Breakpoint and a spacer.
        if (this.startSpace != 0) {
            if (!isLastStartRef) {
                returnItems.addItem(this.createTrailingItemPlaceholder());
                returnItems.addItem(this.createSpacerItem(BreakItem.DEFAULT_PENALTY));
            }
            returnItems.addItem(this.createGlueItem(this.startSpace, LineBreaker.START, false));
        }

        // wrap the collected child elements with this box's position
        Iterator iteratorend = newItems.iterator();
        try {
            while (iteratorend.hasNext()) {
                ItemBase item = (ItemBase) iteratorend.next();
                // Wrapping around the current position puts back the level that the first loop
                // removed.
                item.setPosition(new ElementVisitor(this, item.getPosition()));
                returnItems.addItem(item);
            }
        } finally {
            if (com.belvovio.signature.internal.c.a.pd.internal.runtime.Operators.is(iteratorend, Disposable.class)) {
                ((Disposable) iteratorend).dispose();
            }
        }
        // Same rule as the start side, using the end space of an InlineElement owner.
        boolean isLastEndRef = true;
        if (com.belvovio.signature.internal.c.a.pd.internal.runtime.Operators.is(this.owner,
                com.belvovio.signature.internal.c.a.pd.internal.inlines.InlineElement.class)) {
            isLastEndRef =
                    this.getEndSpacingBox().isDiscardable();
        }

        // For non-discardable space the order is spacer, glue, then an empty Breakpoint.
        // Discardable end glue is created with its suppressible flag set and has no extra items.
        if (this.endSpace != 0) {
            if (!isLastEndRef) {
                returnItems.addItem(this.createSpacerItem(BreakItem.DEFAULT_PENALTY));
            }

            returnItems.addItem(this.createGlueItem(this.endSpace, LineBreaker.END, isLastEndRef));
            if (!isLastEndRef) {
                returnItems.addItem(this.createTrailingItemPlaceholder());
            }
        }
        return returnItems;
    }

    /**
     * A LayoutNode2 parent supplies its start constraint. Otherwise a justified LineLayout parent
     * gives Alignment.ALWAYS, and any other parent gives Alignment.DEFAULT. The LayoutNode2 check
     * runs first, so it wins when both types apply.
     */
    protected Alignment getLineAlignmentValue() {
        Alignment lineAlignment = Alignment.DEFAULT;
        if (com.belvovio.signature.internal.c.a.pd.internal.runtime.Operators.is(this.getParent(),
                LayoutNode2.class)) {
            lineAlignment = ((LayoutNode2) this.getParent()).getStartConstraint();
        } else if (com.belvovio.signature.internal.c.a.pd.internal.runtime.Operators.is(this.getParent(),
                com.belvovio.signature.internal.c.a.pd.internal.layout5.LineLayout.class)
                && ((com.belvovio.signature.internal.c.a.pd.internal.layout5.LineLayout) this.getParent()).isJustified()) {
            lineAlignment = Alignment.ALWAYS;
        }
        return lineAlignment;
    }

    /**
     * Each has* check builds the constraint anew and tests emptiness, so it costs as much as the
     * getter.
     */
    public boolean hasStartConstraint() {
        return !this.getStartConstraint().isEmpty();
    }

    public boolean hasEndConstraint() {
        return !this.getEndConstraint().isEmpty();
    }

    public boolean hasTrailingConstraint() {
        return !this.getTrailingConstraint().isEmpty();
    }

    /**
     * Combines the start spacing with the parent's line alignment, which for a LayoutNode2 parent
     * calls that parent's getStartConstraint in turn.
     */
    public Alignment getStartConstraint() {
        return Alignment.of(this.getStartSpacing()).combine(this.getLineAlignmentValue());
    }

    public Alignment getEndConstraint() {
        return Alignment.of(this.getEndSpacing());
    }

    public Alignment getTrailingConstraint() {
        return Alignment.of(this.getTrailingSpacing());
    }

    /**
     * The base versions throw NotImplementedException, and each constraint getter above calls one
     * of them, so a box whose constraints are queried needs an override of the matching getter.
     */
    public com.belvovio.signature.internal.c.a.pd.internal.properties.ConstraintProperty getStartSpacing() {
        throw new NotImplementedException();
    }

    public com.belvovio.signature.internal.c.a.pd.internal.properties.ConstraintProperty getEndSpacing() {
        throw new NotImplementedException();
    }

    public com.belvovio.signature.internal.c.a.pd.internal.properties.ConstraintProperty getTrailingSpacing() {
        throw new NotImplementedException();
    }

    /**
     * Registers before and after border and padding on the context, each only when its width is
     * positive, with both suppression flags false. The before side reads spec 0 and the after side
     * reads spec 1.
     */
    protected void addPendingBorders(LayoutContext2 context) {
        com.belvovio.signature.internal.c.a.pd.internal.properties.BoxModel boxModel = this.getBoxModel();
        if (boxModel != null) {
            if (boxModel.getBeforeBorderWidth(false) > 0) {
                context.addBorderBefore(new BorderElement(this.getPlaceholder(),
                        boxModel.getBorderInfo(0).getBorderSpec(),
                        BorderSide2.START,
                        false,
                        false, this));
            }
            if (boxModel.getBeforePaddingWidth(false, this) > 0) {
                context.addPaddingBefore(new Measurement(this.getPlaceholder(),
                        boxModel.getPaddingSpec(0),
                        BorderSide2.START,
                        false,
                        false, this));
            }
            if (boxModel.getAfterBorderWidth(false) > 0) {
                context.addBorderAfter(new BorderElement(this.getPlaceholder(),
                        boxModel.getBorderInfo(1).getBorderSpec(),
                        BorderSide2.END,
                        false,
                        false, this));
            }
            if (boxModel.getAfterPaddingWidth(false, this) > 0) {
                context.addPaddingAfter(new Measurement(this.getPlaceholder(),
                        boxModel.getPaddingSpec(1),
                        BorderSide2.END,
                        false,
                        false, this));
            }
        }
    }

    /**
     * Dispatches on the owner's concrete type in the order shown, so the first matching type wins.
     * An owner of any other type yields null, and callers then skip border and padding work.
     */
    private com.belvovio.signature.internal.c.a.pd.internal.properties.BoxModel getBoxModel() {
        if (com.belvovio.signature.internal.c.a.pd.internal.runtime.Operators.is(this.owner,
                com.belvovio.signature.internal.c.a.pd.internal.inlines.InlineElement.class)) {
            return ((com.belvovio.signature.internal.c.a.pd.internal.inlines.InlineElement) this.owner).getBoxModel();
        } else if (com.belvovio.signature.internal.c.a.pd.internal.runtime.Operators.is(this.owner,
                com.belvovio.signature.internal.c.a.pd.internal.inlines.InlineWrapper.class)) {
            return ((com.belvovio.signature.internal.c.a.pd.internal.inlines.InlineWrapper) this.owner).getBoxModel();
        } else if (com.belvovio.signature.internal.c.a.pd.internal.runtime.Operators.is(this.owner,
                com.belvovio.signature.internal.c.a.pd.internal.inlines.BasicLink.class)) {
            return ((com.belvovio.signature.internal.c.a.pd.internal.inlines.BasicLink) this.owner).getBoxModel();
        } else if (com.belvovio.signature.internal.c.a.pd.internal.runtime.Operators.is(this.owner,
                com.belvovio.signature.internal.c.a.pd.internal.inlines.InlineBlock.class)) {
            return ((com.belvovio.signature.internal.c.a.pd.internal.inlines.InlineBlock) this.owner).getBoxModel();
        } else if (com.belvovio.signature.internal.c.a.pd.internal.runtime.Operators.is(this.owner,
                com.belvovio.signature.internal.c.a.pd.internal.tables.CellElement.class)) {
            return ((com.belvovio.signature.internal.c.a.pd.internal.tables.CellElement) this.owner).getBoxModel();
        } else if (com.belvovio.signature.internal.c.a.pd.internal.runtime.Operators.is(this.owner,
                com.belvovio.signature.internal.c.a.pd.internal.tables.CaptionElement.class)) {
            return ((com.belvovio.signature.internal.c.a.pd.internal.tables.CaptionElement) this.owner).getBoxModel();
        }
        return null;
    }

    /**
     * Same dispatch as getBoxModel, returning spaceStart; other owners give null, which
     * addStartFloatItem checks for.
     */
    protected com.belvovio.signature.internal.c.a.pd.internal.properties.SpaceProperty getStartSpacingBox() {
        if (com.belvovio.signature.internal.c.a.pd.internal.runtime.Operators.is(this.owner,
                com.belvovio.signature.internal.c.a.pd.internal.inlines.InlineElement.class)) {
            return ((com.belvovio.signature.internal.c.a.pd.internal.inlines.InlineElement) this.owner).getSpacingModel().spaceStart;
        } else if (com.belvovio.signature.internal.c.a.pd.internal.runtime.Operators.is(this.owner,
                com.belvovio.signature.internal.c.a.pd.internal.inlines.InlineWrapper.class)) {
            return ((com.belvovio.signature.internal.c.a.pd.internal.inlines.InlineWrapper) this.owner).getSpacingModel().spaceStart;
        } else if (com.belvovio.signature.internal.c.a.pd.internal.runtime.Operators.is(this.owner,
                com.belvovio.signature.internal.c.a.pd.internal.inlines.BasicLink.class)) {
            return ((com.belvovio.signature.internal.c.a.pd.internal.inlines.BasicLink) this.owner).getSpacingModel().spaceStart;
        } else if (com.belvovio.signature.internal.c.a.pd.internal.runtime.Operators.is(this.owner,
                com.belvovio.signature.internal.c.a.pd.internal.inlines.InlineBlock.class)) {
            return ((com.belvovio.signature.internal.c.a.pd.internal.inlines.InlineBlock) this.owner).getSpacingModel().spaceStart;
        } else if (com.belvovio.signature.internal.c.a.pd.internal.runtime.Operators.is(this.owner,
                com.belvovio.signature.internal.c.a.pd.internal.tables.CellElement.class)) {
            return ((com.belvovio.signature.internal.c.a.pd.internal.tables.CellElement) this.owner).getSpacingModel().spaceStart;
        } else if (com.belvovio.signature.internal.c.a.pd.internal.runtime.Operators.is(this.owner,
                com.belvovio.signature.internal.c.a.pd.internal.tables.CaptionElement.class)) {
            return ((com.belvovio.signature.internal.c.a.pd.internal.tables.CaptionElement) this.owner).getSpacingModel().spaceStart;
        }
        return null;
    }

    /**
     * Same dispatch, returning the whole spacing model, whose indents createNextState adds to the
     * child context.
     */
    private com.belvovio.signature.internal.c.a.pd.internal.properties.SpacingModel getSpacingModel() {
        if (com.belvovio.signature.internal.c.a.pd.internal.runtime.Operators.is(this.owner,
                com.belvovio.signature.internal.c.a.pd.internal.inlines.InlineElement.class)) {
            return ((com.belvovio.signature.internal.c.a.pd.internal.inlines.InlineElement) this.owner).getSpacingModel();
        } else if (com.belvovio.signature.internal.c.a.pd.internal.runtime.Operators.is(this.owner,
                com.belvovio.signature.internal.c.a.pd.internal.inlines.InlineWrapper.class)) {
            return ((com.belvovio.signature.internal.c.a.pd.internal.inlines.InlineWrapper) this.owner).getSpacingModel();
        } else if (com.belvovio.signature.internal.c.a.pd.internal.runtime.Operators.is(this.owner,
                com.belvovio.signature.internal.c.a.pd.internal.inlines.BasicLink.class)) {
            return ((com.belvovio.signature.internal.c.a.pd.internal.inlines.BasicLink) this.owner).getSpacingModel();
        } else if (com.belvovio.signature.internal.c.a.pd.internal.runtime.Operators.is(this.owner,
                com.belvovio.signature.internal.c.a.pd.internal.inlines.InlineBlock.class)) {
            return ((com.belvovio.signature.internal.c.a.pd.internal.inlines.InlineBlock) this.owner).getSpacingModel();
        } else if (com.belvovio.signature.internal.c.a.pd.internal.runtime.Operators.is(this.owner,
                com.belvovio.signature.internal.c.a.pd.internal.tables.CellElement.class)) {
            return ((com.belvovio.signature.internal.c.a.pd.internal.tables.CellElement) this.owner).getSpacingModel();
        } else if (com.belvovio.signature.internal.c.a.pd.internal.runtime.Operators.is(this.owner,
                com.belvovio.signature.internal.c.a.pd.internal.tables.CaptionElement.class)) {
            return ((com.belvovio.signature.internal.c.a.pd.internal.tables.CaptionElement) this.owner).getSpacingModel();
        }
        return null;
    }

    /**
     * Same dispatch, returning spaceEnd; other owners give null, which addEndFloatItem checks for.
     */
    protected com.belvovio.signature.internal.c.a.pd.internal.properties.SpaceProperty getEndSpacingBox() {
        if (com.belvovio.signature.internal.c.a.pd.internal.runtime.Operators.is(this.owner,
                com.belvovio.signature.internal.c.a.pd.internal.inlines.InlineElement.class)) {
            return ((com.belvovio.signature.internal.c.a.pd.internal.inlines.InlineElement) this.owner).getSpacingModel().spaceEnd;
        } else if (com.belvovio.signature.internal.c.a.pd.internal.runtime.Operators.is(this.owner,
                com.belvovio.signature.internal.c.a.pd.internal.inlines.InlineWrapper.class)) {
            return ((com.belvovio.signature.internal.c.a.pd.internal.inlines.InlineWrapper) this.owner).getSpacingModel().spaceEnd;
        } else if (com.belvovio.signature.internal.c.a.pd.internal.runtime.Operators.is(this.owner,
                com.belvovio.signature.internal.c.a.pd.internal.inlines.BasicLink.class)) {
            return ((com.belvovio.signature.internal.c.a.pd.internal.inlines.BasicLink) this.owner).getSpacingModel().spaceEnd;
        } else if (com.belvovio.signature.internal.c.a.pd.internal.runtime.Operators.is(this.owner,
                com.belvovio.signature.internal.c.a.pd.internal.inlines.InlineBlock.class)) {
            return ((com.belvovio.signature.internal.c.a.pd.internal.inlines.InlineBlock) this.owner).getSpacingModel().spaceEnd;
        } else if (com.belvovio.signature.internal.c.a.pd.internal.runtime.Operators.is(this.owner,
                com.belvovio.signature.internal.c.a.pd.internal.tables.CellElement.class)) {
            return ((com.belvovio.signature.internal.c.a.pd.internal.tables.CellElement) this.owner).getSpacingModel().spaceEnd;
        } else if (com.belvovio.signature.internal.c.a.pd.internal.runtime.Operators.is(this.owner,
                com.belvovio.signature.internal.c.a.pd.internal.tables.CaptionElement.class)) {
            return ((com.belvovio.signature.internal.c.a.pd.internal.tables.CaptionElement) this.owner).getSpacingModel().spaceEnd;
        }
        return null;
    }

    /**
     * Start border comes before start padding, while addEndBorderItems puts end padding before end
     * border, so borders sit outermost on both sides. The flag fills the first suppression slot.
     */
    protected void addBorderItems(com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList<com.belvovio.signature.internal.c.a.pd.internal.iteration.ListItem> newItems,
                                         boolean suffixSuppressAtBreak) {
        com.belvovio.signature.internal.c.a.pd.internal.properties.BoxModel boxModel = this.getBoxModel();
        if (boxModel != null) {
            if (boxModel.getBeforeBorderWidth(false) > 0) {
                newItems.addItem(new BorderElement(this.getPlaceholder(),
                        boxModel.getBorderInfo(0).getBorderSpec(),
                        BorderSide2.START,
                        suffixSuppressAtBreak,
                        false, this));
            }
            if (boxModel.getBeforePaddingWidth(false, this) > 0) {
                newItems.addItem(new Measurement(this.getPlaceholder(),
                        boxModel.getPaddingSpec(0),
                        BorderSide2.START,
                        suffixSuppressAtBreak,
                        false, this));
            }
        }
    }

    /**
     * The flag fills the second suppression slot, the reverse of the start items.
     */
    protected void addEndBorderItems(com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList<com.belvovio.signature.internal.c.a.pd.internal.iteration.ListItem> newItems,
                                              boolean suffixSuppressAtBreak) {
        com.belvovio.signature.internal.c.a.pd.internal.properties.BoxModel boxModel = this.getBoxModel();
        if (boxModel != null) {
            if (boxModel.getAfterPaddingWidth(false, this) > 0) {
                newItems.addItem(new Measurement(this.getPlaceholder(),
                        boxModel.getPaddingSpec(1),
                        BorderSide2.END,
                        false,
                        suffixSuppressAtBreak, this));
            }
            if (boxModel.getAfterBorderWidth(false) > 0) {
                newItems.addItem(new BorderElement(this.getPlaceholder(),
                        boxModel.getBorderInfo(1).getBorderSpec(),
                        BorderSide2.END,
                        false,
                        suffixSuppressAtBreak, this));
            }
        }
    }

    /**
     * Adds a forced break with the negated infinite penalty only when the merged break-before type
     * equals one of four codes; any other type adds nothing and returns false.
     */
    protected boolean tryBeginLayout(com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList<com.belvovio.signature.internal.c.a.pd.internal.iteration.ListItem> items,
                                     LayoutContext2 context) {
        int breakType = this.getBreakType();
        boolean isBreak = breakType == 104 ||
                breakType == 28 ||
                breakType == 0x2C ||
                breakType ==
                        100;
        if (!isBreak) {
            return false;
        }
        items.addItem(new BreakElement(this.getPlaceholder(), 0, -ItemBase.INFINITE_PENALTY, breakType, context));
        return true;
    }

    /**
     * Starts from a default, takes the owner's break-before when the owner has break properties,
     * then merges it with the break type of the child that getNextChild returns, when that child
     * is an AbstractLayoutBox. This recurses through nested boxes.
     */
    public int getBreakType() {
        int type =
                9;
        if (com.belvovio.signature.internal.c.a.pd.internal.runtime.Operators
                .is(this.owner,
                        com.belvovio.signature.internal.c.a.pd.internal.properties.BreakProperties.class)) {
            type = ((com.belvovio.signature.internal.c.a.pd.internal.properties.BreakProperties) this.owner)
                    .getBreakBefore();
        }
        AbstractLayoutBox child =
                com.belvovio.signature.internal.c.a.pd.internal.runtime.Operators
                        .as(this.getNextChild(), AbstractLayoutBox.class);
        if (child !=
                null) {
            type = com.belvovio.signature.internal.c.a.pd.internal.lists.BreakClassUtils
                    .mergeBreakClasses(type, child.getBreakType());
        }
        return type;
    }

    /**
     * Starts from -1, so an owner without break properties never matches. The owner's break-after
     * type is tested against the same four codes as tryBeginLayout, and no child type is merged.
     */
    protected boolean tryAddBreak(com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList<com.belvovio.signature.internal.c.a.pd.internal.iteration.ListItem> items,
                                  LayoutContext2 context) {
        int type =
                -1;

        if (com.belvovio.signature.internal.c.a.pd.internal.runtime.Operators
                .is(this.owner,
                        com.belvovio.signature.internal.c.a.pd.internal.properties.BreakProperties.class)) {
            type = ((com.belvovio.signature.internal.c.a.pd.internal.properties.BreakProperties) this.owner)
                    .getBreakAfter();
        }

        boolean isBreak = type ==
                104 ||
                type ==
                        28 ||
                type ==
                        0x2C ||
                type ==
                        100;
        if (!isBreak) {
            return false;
        }
        items.addItem(new BreakElement(this.getPlaceholder(), 0, -ItemBase.INFINITE_PENALTY, type, context));
        return true;
    }

    /**
     * Adds a START spacing group only when the start space has a non-zero minimum or maximum. Its
     * flags are true then false, the reverse of the END group's.
     */
    protected void addStartFloatItem(com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList<com.belvovio.signature.internal.c.a.pd.internal.iteration.ListItem> newItems,
                                              int contentWidth) {
        com.belvovio.signature.internal.c.a.pd.internal.properties.SpaceProperty wrapper = this.getStartSpacingBox();
        if (wrapper != null && (wrapper.getMinimumSpace(this).getLength().getValue(this) != 0 ||
                wrapper.getMaximumSpace(this).getLength().getValue(this) != 0)) {
            ElementGroup2 prefixGroup =
                    new ElementGroup2(this.getPlaceholder(), wrapper, BorderSide2.START, true, false, this);
            newItems.addItem(prefixGroup);
        }
    }

    /**
     * Same test on the end space; the END group's flags are false then true.
     */
    protected void addEndFloatItem(com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList<com.belvovio.signature.internal.c.a.pd.internal.iteration.ListItem> newItems,
                                            int contentWidth) {
        com.belvovio.signature.internal.c.a.pd.internal.properties.SpaceProperty wrapper = this.getEndSpacingBox();
        if (wrapper != null && (wrapper.getMinimumSpace(this).getLength().getValue(this) != 0 ||
                wrapper.getMaximumSpace(this).getLength().getValue(this) != 0)) {
            ElementGroup2 prefixGroup =
                    new ElementGroup2(this.getPlaceholder(), wrapper, BorderSide2.END, false, true, this);
            newItems.addItem(prefixGroup);
        }
    }

    /**
     * Passes inlineContainer false, so items whose layout node is this box keep their positions
     * unchanged.
     */
    protected void wrapElements(com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList<com.belvovio.signature.internal.c.a.pd.internal.iteration.ListItem> newItems,
                              com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList<com.belvovio.signature.internal.c.a.pd.internal.iteration.ListItem> destination) {
        this.wrapElementsInto(newItems, destination, false);
    }

    /**
     * Each entry contributes its element, or its alternative when it has no element; entries with
     * neither are dropped.
     */
    protected void wrapElementsInto(com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList<com.belvovio.signature.internal.c.a.pd.internal.iteration.ListItem> sourceItems,
                              com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList<com.belvovio.signature.internal.c.a.pd.internal.iteration.ListItem> destination,
                              boolean inlineContainer) {
        Iterator tmp = sourceItems.iterator();
        try {
            while (tmp.hasNext()) {
                com.belvovio.signature.internal.c.a.pd.internal.iteration.ListItem newNode = (com.belvovio.signature.internal.c.a.pd.internal.iteration.ListItem) tmp.next();
                if (newNode.hasElement()) {
                    this.wrapElement(newNode.getElement(), destination, inlineContainer);
                } else if (newNode.hasAlternative()) {
                    this.wrapElement(newNode.getAlternative(), destination, inlineContainer);
                }
            }
        } finally {
            if (com.belvovio.signature.internal.c.a.pd.internal.runtime.Operators.is(tmp, Disposable.class)) {
                ((Disposable) tmp).dispose();
            }
        }
    }

    /**
     * Items from other nodes, or every item when inlineContainer is true, get an ElementVisitor
     * around their old position; adjustElement and getChangedElements later unwrap it.
     */
    protected void wrapElement(ElementNode element,
                              com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList<com.belvovio.signature.internal.c.a.pd.internal.iteration.ListItem> destination,
                              boolean inlineContainer) {
        if (inlineContainer || element.getLayoutNode() != this) {
            element.setPosition(this.notifyPosition(new ElementVisitor(this, element.getPosition())));
        }
        destination.addItem(element);
    }

    /**
     * Used as the cell's margin when a spanning cell falls back to its minimum extent.
     */
    public int getTotalMargin() {
        return this.startMargin + this.endMargin;
    }

    @Override
    public int getAllocatedWidth() {
        return this.getBoxWidth();
    }

    protected void setBoxWidthValue(int width) {
        this.setBoxWidth(width);
    }

    @Override
    public int getFixedWidth() {
        return -1;
    }

    /**
     * Clearing checked and laidOut makes the next pass repeat the break-before test and emit the
     * start spacing group again.
     */
    @Override
    public void reset() {
        super.reset();
        this.checked = false;
        this.laidOut = false;
    }

    /**
     * Walks up the parents and returns the first qualifying ancestor. A BlockLayout qualifies by
     * its position code, by being a FlowLayout, by having a ContainerLayout parent, or by having a
     * reference-area container, in which case its grandparent is returned as a BlockLayout or
     * null. Otherwise a TableLayout, ContainerLayout or RegionLayout is returned. If nothing
     * qualifies, the result is null.
     */
    public static AbstractLayoutBox findBlockAncestor(LayoutNode current) {
        LayoutNode parent = current.getParent();
        while (parent != null) {
            BlockLayout block =
                    com.belvovio.signature.internal.c.a.pd.internal.runtime.Operators.as(parent, BlockLayout.class);
            if (block != null) {
                int floatPosition = block.getPositionProperty().code;
                // hasAutoSize holds only when both the width and height kinds equal 9; position
                // code 215 qualifies only when that is false.
                boolean hasAutoSize = block.getDimensions().width.getKind() ==
                        9 && (block.getDimensions().height.getKind() ==
                        9);
                if (floatPosition == 1 || (floatPosition == 215 && !hasAutoSize) ||
                        floatPosition == 110 ||
                        com.belvovio.signature.internal.c.a.pd.internal.runtime.Operators.is(block,
                                com.belvovio.signature.internal.c.a.pd.internal.flow.FlowLayout.class)) {
                    return block;
                } else if (block.getContainer().isReferenceArea()) {
                    return com.belvovio.signature.internal.c.a.pd.internal.runtime.Operators
                            .as(block.getParent().getParent(), BlockLayout.class);
                } else if (com.belvovio.signature.internal.c.a.pd.internal.runtime.Operators.is(parent.getParent(), ContainerLayout.class)) {
                    return block;
                }
            }
            // A BlockLayout that failed the block tests still goes through the table, container
            // and region tests before the walk moves up.
            com.belvovio.signature.internal.c.a.pd.internal.tablelayout.TableLayout table =
                    com.belvovio.signature.internal.c.a.pd.internal.runtime.Operators.as(parent,
                            com.belvovio.signature.internal.c.a.pd.internal.tablelayout.TableLayout.class);
            if (table != null) {
                return table;
            } else if (com.belvovio.signature.internal.c.a.pd.internal.runtime.Operators.is(parent, ContainerLayout.class)) {
                return (com.belvovio.signature.internal.c.a.pd.internal.runtime.Operators.as(parent, ContainerLayout.class));
            } else if (com.belvovio.signature.internal.c.a.pd.internal.runtime.Operators.is(parent, RegionLayout.class)) {
                return (com.belvovio.signature.internal.c.a.pd.internal.runtime.Operators.as(parent, RegionLayout.class));
            }
            parent = parent.getParent();
        }
        return (null);
    }

    /**
     * Created on first use and then reused for the life of this box.
     */
    private com.belvovio.signature.internal.c.a.pd.internal.lines.LineHelper lineHelperInstance =
            null;

    public com.belvovio.signature.internal.c.a.pd.internal.lines.LineHelper getLineHelper() {
        if (lineHelperInstance == null) {
            lineHelperInstance = (new com.belvovio.signature.internal.c.a.pd.internal.lines.LineHelper(this));
        }
        return lineHelperInstance;
    }

    /**
     * Per-box offset. propagateOffset raises the parent's offset only when this one is larger, so
     * a parent ends with the maximum of its children that propagated.
     */
    protected int accumulatedOffset = 0;

    protected void setAccumulatedOffset(int accumulatedOffset) {
        this.accumulatedOffset = (accumulatedOffset);
    }

    public int getAccumulatedOffset() {
        return accumulatedOffset;
    }

    /**
     * Replaces the offset rather than adding to it; propagateOffset works out the maximum before
     * calling it.
     */
    public void updateOffset(int offset) {
        this.setAccumulatedOffset(offset);
    }

    /**
     * For example, a parent at 12 and this box at 20 leave the parent at 20, while this box at 5
     * leaves it at 12. A parent that is not an AbstractLayoutBox is skipped.
     */
    protected void propagateOffset() {
        AbstractLayoutBox parent = com.belvovio.signature.internal.c.a.pd.internal.runtime.Operators.as(getParent(), AbstractLayoutBox.class);
        if (null != parent) {
            parent.updateOffset(SystemMath.max(parent.getAccumulatedOffset() , accumulatedOffset));
        }
    }
}
