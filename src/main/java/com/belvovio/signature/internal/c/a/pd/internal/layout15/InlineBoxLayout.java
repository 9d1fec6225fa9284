/*
 * Lays out one block inside a line segment and builds the nodes that draw its content and borders.
 * The constructor decides whether the block is empty from its text. layout measures the children,
 * collects their break items and pads them to a minimum length. layoutCells then creates the
 * content node through getOrCreateNode, adds border nodes by one of three paths (table layout,
 * unsplit line, split line), adds an alignment spacer, runs line layout and releases the node. The
 * setters newJumpMarker, setComputedWidth, setContainingWidth and setExtraSpace feed offsets that
 * layoutCells and the node builders read, so they must be called before layoutCells. getOuterWidth
 * overwrites the inherited leftSpace and rightSpace, which later node placement depends on.
 */
package com.belvovio.signature.internal.c.a.pd.internal.layout15;

import com.belvovio.signature.internal.c.a.pd.internal.actions4.BoxNode;
import com.belvovio.signature.internal.c.a.pd.internal.actions4.LayoutNode;
import com.belvovio.signature.internal.c.a.pd.internal.actions4.TextElementEnumerator;
import com.belvovio.signature.internal.c.a.pd.internal.borders.BorderEdge;
import com.belvovio.signature.internal.c.a.pd.internal.borders.CommonBordersAndPadding;
import com.belvovio.signature.internal.c.a.pd.internal.textutil.ListUtil;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.delegating.StyleValue;
import com.belvovio.signature.internal.c.a.pd.internal.delegating.TextNode;
import com.belvovio.signature.internal.html.rendering.RenderItem;
import com.belvovio.signature.internal.c.a.pd.internal.layout13.CellInfo;
import com.belvovio.signature.internal.c.a.pd.internal.layout13.DocumentStyle;
import com.belvovio.signature.internal.c.a.pd.internal.layout13.LineItem;
import com.belvovio.signature.internal.c.a.pd.internal.layout13.LineMarker;
import com.belvovio.signature.internal.c.a.pd.internal.layout13.LineSegment;
import com.belvovio.signature.internal.c.a.pd.internal.layout13.PdfVisitor;
import com.belvovio.signature.internal.c.a.pd.internal.layout16.BoxIterator;
import com.belvovio.signature.internal.c.a.pd.internal.layout16.BoxStyle2;
import com.belvovio.signature.internal.c.a.pd.internal.layout16.BreakItem;
import com.belvovio.signature.internal.c.a.pd.internal.layout16.BreakMarker;
import com.belvovio.signature.internal.c.a.pd.internal.layout16.BreakerHelper;
import com.belvovio.signature.internal.c.a.pd.internal.layout16.Breaks;
import com.belvovio.signature.internal.c.a.pd.internal.layout16.ContentStreamWriter;
import com.belvovio.signature.internal.c.a.pd.internal.layout16.Justifier;
import com.belvovio.signature.internal.c.a.pd.internal.layout16.LayoutBox;
import com.belvovio.signature.internal.c.a.pd.internal.layout16.LayoutBox2;
import com.belvovio.signature.internal.c.a.pd.internal.layout16.LayoutContext;
import com.belvovio.signature.internal.c.a.pd.internal.layout16.LayoutItem;
import com.belvovio.signature.internal.c.a.pd.internal.layout16.LengthMode;
import com.belvovio.signature.internal.c.a.pd.internal.layout16.LineLayouter;
import com.belvovio.signature.internal.c.a.pd.internal.layout16.Position2;
import com.belvovio.signature.internal.c.a.pd.internal.css.model.BorderSegment;
import com.belvovio.signature.internal.c.a.pd.internal.css.model.Length2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.layout.length.IdentifierValue;
import com.belvovio.signature.internal.c.a.pd.internal.layout.length.UnitValue;

/**
 * Acts as a LayoutBox for a block, and as a Justifier that reports no float adjustment and no
 * length modes.
 */
public class InlineBoxLayout extends LayoutBox implements Justifier {
    /**
     * Supplies the line index, the part index, side widths, row cells and the border edges for
     * this box.
     */
    public LineSegment lineContext;
    /**
     * Holds a value only between getOrCreateNode and the end of layoutCells. It is the node that
     * children are appended to.
     */
    private LayoutNode contentBox;
    /**
     * Set by newJumpMarker. It is the first value in the running offset that is passed to
     * setWidth, to which each column's width is added.
     */
    private int startOffset;
    /**
     * Set by setComputedWidth despite its name. It starts the running offset passed to setHeight
     * for new nodes and for each row in layoutCells.
     */
    private int verticalOffset;
    /**
     * The available length minus the outer width. getWidth returns it.
     */
    private int availableWidth;
    /**
     * Set by setContainingWidth. layoutCells subtracts the side spaces from it to get the cell
     * width.
     */
    private int containingWidth;
    /**
     * Set by setExtraSpace. When it is smaller than the inner width, the gap is filled by an
     * alignment spacer.
     */
    private int extraSpace;
    /**
     * Set during layout from the box style of the last child, and shifted by the outer width.
     */
    public Length2 spacing;
    /**
     * True until a non-text child, or a text child with a non-empty buffer, is found.
     */
    private boolean empty;

    public InlineBoxLayout(PdfVisitor block, LineSegment lineSegment) {
        super(block);
        lineContext = lineSegment;
        this.empty = true;
        // The box stays empty only while every child node is a zero-length text node.
        if (this.getBlock().hasContent()) {
            StyleValue.NodeIterator it = this.getBlock().getNodes();
            while (it.hasNext()) {
                // Only the children of each top-level node are checked. A top-level node whose
                // children are null cannot change the flag.
                final StyleValue.NodeIterator children = it.next().getChildren();
                if (children != null) {
                    while (children.hasNext()) {
                        StyleValue node = children.next();
                        if (TypeConverter.isInstance(node, TextNode.class)) {
                            TextNode textNode = TypeConverter.cast(node, TextNode.class);
                            if (textNode.buffer.getLength() != 0) {
                                this.empty = false;
                            }
                        } else {
                            this.empty = false;
                        }
                    }
                }
            }
        }
    }

    public PdfVisitor getBlock() {
        return (PdfVisitor) this.block;
    }

    /**
     * Creates the hidden layer-2 node for the cell on first use, so several sides of one cell
     * share a single node. Each call sets one side. The outer flag chooses between the outer and
     * inner collapse modes.
     */
    private static void addBorderSegment(LayoutNode[][] cells, int row, int col, int side, BorderEdge edge,
            boolean outer) {
        if (cells[row][col] == null) {
            cells[row][col] = new LayoutNode();
            cells[row][col].setAttribute(TextElementEnumerator.HIDDEN_FLAG, true);
            cells[row][col].setLayer(2);
        }
        cells[row][col].setBorder(side,
                new BorderSegment(edge.getStyle(), edge.getWidth(), edge.getSpec().getColor(),
                        outer ? BorderSegment.COLLAPSE_OUTER : BorderSegment.COLLAPSE_INNER, edge.element));
    }

    /**
     * Each of these four helpers adds a signed delta to the current value. The negative deltas
     * used in layoutCells shrink or shift a node.
     */
    private static void expandWidth(LayoutNode node, int amount) {
        node.setWidth(node.getWidth() + amount, false, false);
    }

    private static void expandHeight(LayoutNode node, int amount) {
        node.setHeight(node.getHeight() + amount, false, false);
    }

    private static void extendBottom(LayoutNode node, int amount) {
        node.setBottom(node.getBottom() + amount);
    }

    private static void extendRight(LayoutNode node, int amount) {
        node.setRight(node.getRight() + amount);
    }

    public boolean isEmpty() {
        return this.empty;
    }

    /**
     * Chooses the table-layout border path in getOuterWidth and layoutCells.
     */
    private boolean isSpecialLayout() {
        return this.getDocumentStyle().isTableLayout();
    }

    public DocumentStyle getDocumentStyle() {
        return this.getBlock().getStyle();
    }

    public BlockLayout getLineBox() {
        return (BlockLayout) this.layoutNode;
    }

    public int getAvailableLineWidth() {
        return this.getAvailableLength();
    }

    /**
     * True only when the document style has line details and the line at this segment's index
     * reports overflow. Otherwise layout never grows the available length.
     */
    @Override
    public boolean canBreakBefore() {
        DocumentStyle documentStyle = this.getDocumentStyle();
        if (documentStyle.hasLineDetails()) {
            return documentStyle.getLine(this.lineContext.getLineIndex()).isOverflow();
        }
        return false;
    }

    /**
     * Recomputes leftSpace and rightSpace from scratch on every call, so repeated calls do not add
     * up. With table layout, sides of 4 and 6 and extra spacing of 5 become 6 and 8, because
     * integer halving drops the remainder. Otherwise the sides are halved to 2 and 3, the first
     * line adds the line box's X offset, and the last column adds its Y offset. Border start and
     * end widths are then added.
     */
    @Override
    public int getOuterWidth() {
        int[] options = this.lineContext.getSideWidths();
        this.leftSpace = options[0];
        this.rightSpace = options[1];
        if (this.isSpecialLayout()) {
            int extra = this.getDocumentStyle().getStyleInfo().getRootStyle().getPage().getBorders().computeSpacing(this);
            this.leftSpace += extra / 2;
            this.rightSpace += extra / 2;
        } else {
            this.leftSpace /= 2;
            if (this.lineContext.getLineIndex() == 0) {
                this.leftSpace += this.getLineBox().getOffsetX();
            }
            this.rightSpace /= 2;
            // The block reaches the last column when its line index plus its column count equals
            // the total: for example, index 2 with 3 columns out of 5.
            if (this.lineContext.getLineIndex() + this.getBlock().getColumnCount() == this.getDocumentStyle()
                    .getTotalColumns()) {
                this.rightSpace += this.getLineBox().getOffsetY();
            }
        }
        this.leftSpace += this.getBlock().getBorders().getStartWidth(false, this);
        this.rightSpace += this.getBlock().getBorders().getEndWidth(false, this);
        return this.leftSpace + this.rightSpace;
    }

    @Override
    public GenericList<RenderItem> layout(LayoutContext context, int anchor) {
        Length2 oldSpacing = context.getSpacing();
        this.setAvailableLength(context.getRequiredWidth());
        this.availableWidth = this.getAvailableLength();
        // A zero length is left at zero rather than being reduced by the outer width.
        if (this.availableWidth != 0) {
            this.availableWidth -= this.getOuterWidth();
        }
        GenericList<RenderItem> items2 = null;
        GenericList floats = new GenericList<>();
        GenericList children = new GenericList<>();
        LayoutBox2 previous = null;
        LayoutBox2 child;
        while ((child = this.nextChild()) != null) {
            // Each child gets a fresh context that carries the merged spacing and this box's
            // available width.
            LayoutContext p = new LayoutContext(0, context);
            p.setSpacing(context.getSpacing().merge(oldSpacing));
            p.setAvailableWidth(this.availableWidth);
            items2 = child.layout(p, anchor);
            int spacingWidth = this.getSpaceProvider().measure(this);
            this.spacing = p.getBoxStyle().withOffset(spacingWidth);
            int outerWidth = p.getRequiredWidth();
            // A child that reports no required width is measured by its spacing total instead.
            if (outerWidth == 0) {
                outerWidth = this.spacing.getTotal();
            }
            outerWidth += this.getOuterWidth();
            this.spacing = this.spacing.shift(this.getOuterWidth());
            // Grows the box to fit when breaking before it is allowed. For example, with an
            // available length of 100, a child needing 80 and an outer width of 30, the available
            // length becomes 110 and availableWidth becomes 80.
            if (this.getAvailableLineWidth() < outerWidth && this.canBreakBefore()) {
                this.setAvailableLength(outerWidth);
                this.availableWidth = this.getAvailableLineWidth() - this.getOuterWidth();
            }
            if (p.hasPendingBreak()) {
            }
            // Flushed items go to the line context only while no items have been collected yet.
            if (floats.size() == 0 && p.isPendingFlush()) {
                this.lineContext.addSegment(p.getFlushItems());
                p.clearFlush();
            }
            // Every child after the first one that produced items is placed as a float, unless the
            // collected items already end with a break.
            if (previous != null && !Breaks.endsWithBreak(floats)) {
                this.placeFloatingChild(floats, context, p);
            }
            ListUtil.addAllItems(floats, items2);
            // A child with no items adds no break marker and does not become the previous child.
            if (items2.size() == 0) {
                continue;
            }
            if (p.hasPendingBreak()) {
                context.addMarker(p.getBreakMarker());
                p.clearBreak();
            }
            previous = child;
        }
        // Closes the line segments with the context's break marker once all children have been
        // laid out.
        this.lineContext.finishSegments(context.getBreakMarker());
        GenericList items3 = this.getChildren();
        // The content height comes from the first child's pending height if that child has a
        // floating part. Otherwise it is measured from the last child's items.
        if (((LayoutBox2) items3.get_Item(0)).hasFloatingPart()) {
            this.setContentHeight(((LayoutBox2) items3.get_Item(0)).getPendingHeight());
        } else {
            this.setContentHeight(Breaks.measure(items2));
        }
        // When nothing was collected, a zero-length break marker is added so that the list has at
        // least one item before breaks are applied.
        if (floats.size() != 0) {
            this.mergeInto(floats, children);
        } else {
            BreakMarker breakItem = new BreakMarker(0, this.getPositionNode(new Position2(this)), true);
            children.addItem(breakItem);
        }
        BreakerHelper.applyBreaks(children);
        // A leading break is taken out of the list and recorded as the segment's first break.
        if (((LayoutItem) children.get_Item(0)).isBreak()) {
            this.lineContext.setFirstBreak(((BreakItem) children.get_Item(0)).getBreakPoint());
            children.removeAt(0);
        }
        LayoutItem lastItem = (LayoutItem) ListUtil.peek(children);
        // A trailing break stays in the list with its offset set to zero and is recorded as the
        // last break.
        if (lastItem.isBreak()) {
            BreakItem lastBreak = (BreakItem) lastItem;
            this.lineContext.setLastBreak(lastBreak.getBreakPoint());
            lastBreak.setOffset(0);
        }
        this.setMarginTop(true);
        int measuredWidth = Breaks.measure(children);
        int minLength = this.getSpaceProvider().getMinLength();
        // Pads the list up to the minimum length. For example, a measured width of 40 against a
        // minimum of 60 adds a marker of 20.
        if (measuredWidth < minLength) {
            BreakMarker bi = new BreakMarker(minLength - measuredWidth, this.getPositionNode(new Position2(this)),
                    true);
            children.addItem(bi);
            // An all-zero spacing is replaced with one that uses the measured start length, if
            // that length is positive.
            if (this.spacing.unit == 0 && this.spacing.start == 0 && this.spacing.end == 0) {
                int startLength = this.getSpaceProvider().measure(this);
                if (startLength > 0) {
                    this.spacing = Length2.of(1, startLength, startLength);
                }
            }
        }
        return children;
    }

    public void setComputedWidth(int width) {
        this.verticalOffset = width;
    }

    public void newJumpMarker(int jmpMarkerInRows) {
        this.startOffset = jmpMarkerInRows;
    }

    public void setExtraSpace(int extraSpace) {
        this.extraSpace = extraSpace;
    }

    public void setContainingWidth(int containingWidth) {
        this.containingWidth = containingWidth;
    }

    /**
     * The node must be created before beginLayout. The local leftSpace and rightSpace hide the
     * fields and come from the row and column edges. For example, a containing width of 200 with
     * sides of 10 and 15 gives a width of 175. Before and after borders of 5 each then give an
     * inner width of 165.
     */
    public <T> void layoutCells(BoxIterator<T> iterator, LayoutContext context, int[] verticalSpacing, int rowStart,
            int rowEnd, int colStart, int colEnd, boolean topCollapsed, boolean bottomCollapsed,
            TableLayouter tableContext, int innerIndex, boolean isFullWidth, int availableWidth) {
        this.getOrCreateNode((BoxNode) null);
        this.beginLayout();
        int leftSpace = this.lineContext.getLeftWidth(rowStart, colStart);
        int rightSpace = this.lineContext.getRightWidth(rowEnd, colEnd);
        final CommonBordersAndPadding borders = this.lineContext.getContainer().getBorders();
        int width = containingWidth - leftSpace - rightSpace;
        int innerWidth = width - borders.getBeforeWidth(colStart == 2, this) - borders.getAfterWidth(colEnd == 2, this);
        // The arguments map to floating, rowHeight, width and lineWidth in that order.
        this.addBorderNodes(tableContext, innerIndex, leftSpace, width);
        // With table layout, borders are drawn only for a non-empty block or one that needs
        // rendering. A positive left space shifts the content by half the table border width. An
        // edge counts as a start or end when the space on that side is zero.
        if (this.isSpecialLayout()) {
            if (!this.empty || this.getBlock().needsRendering()) {
                if (leftSpace > 0) {
                    int borderWidth = this.getBlock().getStyle().getStyleInfo().getTableStyle().getBorders().getWidth() / 2;
                    expandHeight(this.contentBox, borderWidth);
                }
                ContentStreamWriter.writeBorders(this.contentBox, this.getBlock().getBorders(), (leftSpace == 0),
                        (rightSpace == 0), false, false, this);
            }
        } else {
            boolean firstLine = this.lineContext.getLineIndex() == 0;
            boolean lastLine = this.lineContext
                    .getLineIndex() + this.getBlock().getColumnCount() == this.getDocumentStyle().getTotalColumns();
            // A line that is not split is drawn with border objects. It is shifted back by the
            // left space unless it spans.
            if (!this.lineContext.isSplit()) {
                if (!this.lineContext.isSpanning()) {
                    expandHeight(this.contentBox, -leftSpace);
                }
                boolean[] flags = new boolean[] { topCollapsed, bottomCollapsed, firstLine, lastLine };
                ContentStreamWriter.writeBorderObjects(this.contentBox, this.lineContext.getStartBorder(colStart),
                        this.lineContext.getEndBorder(colEnd), this.lineContext.getTopBorder(),
                        this.lineContext.getBottomBorder(), flags);
            } else {
                // A split line gets a grid of border nodes, one slot per row and column. Slots
                // stay null where no border is drawn.
                expandHeight(this.contentBox, leftSpace);
                final LayoutNode[][] borderCells = new LayoutNode[this.getBlock().getRowCount()][];
                for (int i = 0; i < this.getBlock().getRowCount(); ++i) {
                    borderCells[i] = new LayoutNode[this.getBlock().getColumnCount()];
                }
                BorderEdge borderCandidate = null;
                // The row lists are indexed by absolute row numbers, so rowStart to rowEnd must
                // fall within the row count.
                CellInfo[] rowSegments = TypeConverter.castArray(this.lineContext.getRows().get_Item(rowStart), CellInfo[].class);
                for (int y = 0; y < this.getBlock().getColumnCount(); ++y) {
                    borderCandidate = rowSegments[y].getSide(colStart);
                    // Only half the width is used, so a border of width 1 gives 0 and draws
                    // nothing.
                    int top = borderCandidate.getWidth() / 2;
                    if (top > 0) {
                        addBorderSegment(borderCells, rowStart, y, TextElementEnumerator.TOP, borderCandidate, topCollapsed);
                        // Later parts move the top segment by half the width on both axes. The
                        // first part shrinks it by the full width.
                        if (this.lineContext.getPartIndex() != 0) {
                            expandHeight(borderCells[rowStart][y], -top);
                            extendRight(borderCells[rowStart][y], -top);
                        } else {
                            extendRight(borderCells[rowStart][y], -borderCandidate.getWidth());
                        }
                    }
                }
                rowSegments = TypeConverter.castArray(this.lineContext.getRows().get_Item(rowEnd), CellInfo[].class);
                for (int y = 0; y < this.getBlock().getColumnCount(); ++y) {
                    borderCandidate = rowSegments[y].getOtherSide(colEnd);
                    int bottom = borderCandidate.getWidth() / 2;
                    if (bottom > 0) {
                        addBorderSegment(borderCells, rowEnd, y, TextElementEnumerator.BOTTOM, borderCandidate, bottomCollapsed);
                        extendRight(borderCells[rowEnd][y], -bottom);
                    }
                }
                // For each row, the left edge comes from the first cell's getTop and the right
                // edge from the last cell's getBottom. The first and last lines also account for
                // the line box offsets.
                for (int y = rowStart; y <= rowEnd; ++y) {
                    rowSegments = TypeConverter.castArray(this.lineContext.getRows().get_Item(y), CellInfo[].class);
                    borderCandidate = rowSegments[0].getTop();
                    int left = borderCandidate.getWidth() / 2;
                    if (left > 0) {
                        addBorderSegment(borderCells, y, 0, TextElementEnumerator.LEFT, borderCandidate, firstLine);
                        if (firstLine) {
                            expandWidth(borderCells[y][0], left + this.getLineBox().getOffsetX());
                            extendBottom(borderCells[y][0], -left - this.getLineBox().getOffsetX());
                        } else {
                            expandWidth(borderCells[y][0], left);
                            extendBottom(borderCells[y][0], -left);
                        }
                    }
                    borderCandidate = rowSegments[rowSegments.length - 1].getBottom();
                    int right = borderCandidate.getWidth() / 2;
                    if (right > 0) {
                        addBorderSegment(borderCells, y, rowSegments.length - 1, TextElementEnumerator.RIGHT,
                                borderCandidate, lastLine);
                        if (lastLine) {
                            extendBottom(borderCells[y][rowSegments.length - 1], -right - this.getLineBox().getOffsetY());
                        } else {
                            extendBottom(borderCells[y][rowSegments.length - 1], -right);
                        }
                    }
                }
                // Positions the grid. The vertical offset starts at verticalOffset and grows by
                // each row's entry in verticalSpacing, so that array needs rowEnd - rowStart + 1
                // entries. The horizontal offset starts at startOffset and grows by each column's
                // width. rowSegments still holds the rowEnd cells, and its length sets the column
                // count.
                int startH = this.verticalOffset;
                for (int y = rowStart; y <= rowEnd; ++y) {
                    int lineHeight = verticalSpacing[y - rowStart];
                    int lineLeft = this.startOffset;
                    for (int innerLeft = 0; innerLeft < rowSegments.length; ++innerLeft) {
                        int localWidth = this.getDocumentStyle().getLine(this.lineContext.getLineIndex() + innerLeft)
                                .getCellWidths().sumWidths(this.getContentSpace());
                        if (borderCells[y][innerLeft] != null) {
                            LayoutNode node = borderCells[y][innerLeft];
                            expandHeight(node, startH);
                            expandWidth(node, lineLeft);
                            extendBottom(node, localWidth);
                            extendRight(node, lineHeight);
                            this.layoutNode.appendChild(node);
                        }
                        lineLeft += localWidth;
                    }
                    startH += lineHeight;
                }
            }
        }
        ContentStreamWriter.writeTabStop(this.contentBox, this.getBlock().getTabStop());
        // A width that is not defined falls back to the AUTO identifier.
        if (this.getBlock().getWidthValue().isDefined()) {
            this.contentBox.setWidthValue(this.getBlock().getWidthValue());
        } else {
            this.contentBox.setWidthValue(
                    UnitValue.of(IdentifierValue.of(9, "AUTO")));
        }
        ContentStreamWriter.writeMargins(this.contentBox, borders, colStart == 2, colEnd == 2, false, false, this);
        // Adds a spacer when the box is full width and the extra space is smaller than the inner
        // width. Alignment 84 uses half the gap: an inner width of 165 and extra space of 65 give
        // 50. Alignment 20 uses the whole gap of 100. Alignment 12 uses the availableWidth
        // parameter, not the field, minus the before border, the before width and the start space.
        if (isFullWidth && this.extraSpace < innerWidth) {
            if (this.getBlock().getAlign() == 84) {
                LayoutNode spacer = new LayoutNode();
                spacer.setRight((innerWidth - this.extraSpace) / 2);
                this.contentBox.appendChild(spacer);
            } else if (this.getBlock().getAlign() == 20) {
                LayoutNode spacer = new LayoutNode();
                spacer.setRight(innerWidth - this.extraSpace);
                this.contentBox.appendChild(spacer);
            } else if (this.getBlock().getAlign() == 12) {
                LayoutNode spacer = new LayoutNode();
                spacer.setRight(availableWidth - borders.getBeforeBorderWidth(colStart == 2) - borders.getBeforeWidth(colStart == 2, this)
                        - this.getStartSpace());
                this.contentBox.appendChild(spacer);
            }
        }
        LineLayouter.layoutLines(this, iterator, context);
        // Set after line layout so that the lines are laid out before this value is fixed.
        this.contentBox.setRight(innerWidth);
        // The text block is skipped only for an empty table-layout block that does not need
        // rendering.
        if (!this.isSpecialLayout() || !this.empty || this.getBlock().needsRendering()) {
            ContentStreamWriter.writeTextBlock(this.contentBox, this.getBlock().getBorders(), this);
        }
        this.flushFragment();
        // Cleared so that the next layoutCells builds a new content node.
        this.contentBox = null;
        this.endLayout();
    }

    /**
     * Adds up to three bordered nodes, each only when its borders have visible content. The line's
     * borders become a pending float offset by minus the left space. The fragment box's borders
     * become a pending row on the table layouter. The marker's borders become a child node whose
     * bounds are written against the layout node.
     */
    private void addBorderNodes(TableLayouter floating, int rowHeight, int width, int lineWidth) {
        LineItem line = this.getDocumentStyle().getLine(this.lineContext.getLineIndex());
        if (line.getBorders().hasVisibleContent()) {
            LayoutNode floatNode = this.createBoxNode(lineWidth, width);
            ((BlockLayout) this.layoutNode).addPendingFloat(line, floatNode, -this.leftSpace);
        }
        if (this.lineContext.getFragmentBox().getBorders().hasVisibleContent()) {
            floating.addPendingRow(this.createBoxNode(lineWidth, width));
        }
        LineMarker marker = this.lineContext.getMarker();
        if (marker != null && marker.getBorders().hasVisibleContent()) {
            LayoutNode fragmentNode = this.createBoxNode(lineWidth, width);
            ((BlockLayout) this.layoutNode).addChild(fragmentNode);
            ContentStreamWriter.writeTextBlockBounds(fragmentNode, marker.getBorders(), this.layoutNode,
                    -this.startOffset - this.leftSpace, -width, this.layoutNode.getHeight(), rowHeight);
        }
    }

    /**
     * The bottom value adds both border widths back to availableWidth. The setWidth offset is
     * startOffset plus leftSpace minus the start border. The setHeight offset is verticalOffset
     * plus the width argument.
     */
    private LayoutNode createBoxNode(int lastLineWidth, int width) {
        CommonBordersAndPadding borders = this.getBlock().getBorders();
        int startBorder = borders.getStartWidth(false, this);
        int endBorder = borders.getEndWidth(false, this);
        LayoutNode node = new LayoutNode();
        ContentStreamWriter.writeFontReference(node, this.getDocumentStyle().getFontSettings());
        ContentStreamWriter.writeTextDecorations(node, this.getDocumentStyle().getTextSettings());
        node.setLayer(2);
        node.setBottom(this.availableWidth + startBorder + endBorder);
        node.setRight(lastLineWidth);
        node.setWidth(this.startOffset + this.leftSpace - startBorder, false, false);
        node.setHeight(this.verticalOffset + width, false, false);
        return node;
    }

    @Override
    public BoxNode getOrCreateNode(final BoxNode parent) {
        if (this.contentBox == null) {
            this.contentBox = new LayoutNode();
            this.contentBox.setAttribute(TextElementEnumerator.HIDDEN_FLAG, true);
            ContentStreamWriter.writeFontReference(this.contentBox, this.getBlock().getFontSettings());
            ContentStreamWriter.writeTextDecorations(this.contentBox, this.getBlock().getTextSettings());
            this.contentBox.setLayer(2);
            this.contentBox.setWidth(this.startOffset + this.leftSpace, false, false);
            this.contentBox.setHeight(this.verticalOffset, false, false);
            final DocumentStyle style = this.getDocumentStyle();
            // With line details, the width target is the line's base width, or the override for
            // this part index. For example, a base width of 300, an override of 250 for part 1 and
            // an outer width of 30 give 220. Note that getOuterWidth also refreshes the side
            // spaces here.
            if (style.hasLineDetails()) {
                int partIndex = this.lineContext.getPartIndex();
                LineItem line = style.getLine(this.lineContext.getLineIndex());
                int target = line.baseWidth;
                if (line.widthOverrides.containsKey(partIndex)) {
                    target = line.widthOverrides.get_Item(partIndex);
                }
                this.contentBox.setBottom(target - this.getOuterWidth());
            } else {
                this.contentBox.setBottom(this.availableWidth);
            }
            this.layoutNode.addChild(this.contentBox);
            this.attachBox(this.contentBox);
        }
        return this.contentBox;
    }

    @Override
    public void appendToFragment(BoxNode node) {
        // A node passed when no content node exists is dropped without notice.
        if (this.contentBox != null) {
            this.contentBox.appendChild((LayoutNode) node);
        }
    }

    @Override
    public int adjustFloatOffset(int offset, LayoutItem item) {
        return 0;
    }

    @Override
    public void resetFloat(final BoxStyle2 style) {
    }

    @Override
    public LengthMode getLeftMode() {
        return LengthMode.NONE;
    }

    @Override
    public LengthMode getBottomMode() {
        return LengthMode.NONE;
    }

    @Override
    public LengthMode getTopMode() {
        return LengthMode.NONE;
    }

    @Override
    public int getWidth() {
        return this.availableWidth;
    }

    @Override
    public int getLayoutIndex() {
        // Returns the content node's right value, or -1 when there is no content node.
        if (this.contentBox != null) {
            return this.contentBox.getRight();
        }
        return -1;
    }

    @Override
    public boolean clearOpenState() {
        return true;
    }

    @Override
    public boolean isBlockLevel() {
        return true;
    }

    public Length2 getSpacing() {
        return this.spacing;
    }
}
