/*
 * Lays out one table row node and its RowInfo, in two phases. getNextElements first resets cached
 * processors for this layout. It then collects every child's element list, inserting line ends
 * between them, and hands back a normalized list with the leading and trailing glue widths stored
 * in RowInfo. After the caller sets the offsets, row height and content height, addAreas builds
 * the row area. It adds backgrounds, then borders (separate, or collapsed per row or per cell),
 * padding, display-align filler and floats. computeSpacing fills contentWidth and trailingWidth,
 * getNextElements fixes innerWidth, and getParentArea creates rowArea lazily; addAreas clears it
 * again at the end.
 */
package com.belvovio.signature.internal.c.a.s.internal.tablelayout;

import com.belvovio.signature.internal.core.bundled.render.Collections.Generic.List;
import com.belvovio.signature.internal.borders.CommonBordersAndPadding;
import com.belvovio.signature.internal.rendering7.RenderContext2;
import com.belvovio.signature.internal.core.bundled.render.internal.fo.FoContext;
import com.belvovio.signature.internal.c.a.s.internal.fo.FoRowBox;
import com.belvovio.signature.internal.c.a.s.internal.fo.FoRowNode;
import com.belvovio.signature.internal.core.bundled.render.internal.fo.RowInfo;
import com.belvovio.signature.internal.core.bundled.render.internal.fo.TableColumn;
import com.belvovio.signature.internal.c.a.s.internal.fo.TableRow;
import com.belvovio.signature.internal.core.bundled.render.internal.geometry.CellBorder;
import com.belvovio.signature.internal.core.bundled.render.internal.geometry.LayoutPoint;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.internal.layout.BlockLayout;
import com.belvovio.signature.internal.c.a.s.internal.layout.ElementListHelper;
import com.belvovio.signature.internal.core.bundled.render.internal.layout.ElementListUtils;
import com.belvovio.signature.internal.core.bundled.render.internal.layout.FloatLayout;
import com.belvovio.signature.internal.core.bundled.render.internal.layout.GlueElement;
import com.belvovio.signature.internal.c.a.s.internal.layout.ItemCursor;
import com.belvovio.signature.internal.c.a.s.internal.layout.LayoutItem;
import com.belvovio.signature.internal.c.a.s.internal.layout.LayoutPosition;
import com.belvovio.signature.internal.c.a.s.internal.layout.LayoutState2;
import com.belvovio.signature.internal.core.bundled.render.internal.layout.PendingOperation;
import com.belvovio.signature.internal.core.bundled.render.internal.layout.PositionMode;
import com.belvovio.signature.internal.c.a.s.internal.layout.PropertyWriter;
import com.belvovio.signature.internal.core.bundled.render.internal.layout.SpacerElement;
import com.belvovio.signature.internal.c.a.s.internal.layout.TextElement;
import com.belvovio.signature.internal.layout3.ItemLayoutProcessor;
import com.belvovio.signature.internal.layout3.LayoutStateCache;
import com.belvovio.signature.internal.core.bundled.render.internal.nodes.NodeList;
import com.belvovio.signature.internal.c.a.s.internal.resources2.LayoutNode;
import com.belvovio.signature.internal.c.a.s.internal.resources2.Node2;
import com.belvovio.signature.internal.core.bundled.render.internal.util.ListHelper;
import com.belvovio.signature.internal.core.bundled.render.ms.System.IDisposable;

import java.util.Iterator;

public class TableRowLayout extends BlockLayout {
    public RowInfo rowInfo;
    private int xOffset;
    private int yOffset;
    private int innerWidth;
    private int rowHeight;
    private int contentHeight;
    /**
     * Starts true and stays true only if no child of the row node has children of its own;
     * addAreas uses it to skip separate-mode borders.
     */
    private boolean singleLine;
    /**
     * End offset of the most recent child, plus spacing; overwritten for each child in
     * getNextElements.
     */
    private LayoutPoint endCode;
    /**
     * Built on demand by getParentArea and reset to null at the end of addAreas, so each addAreas
     * call gets a fresh area.
     */
    private LayoutNode rowArea;

    /**
     * Walks the node's children and clears singleLine as soon as one has a child. A node with two
     * empty children stays single-line.
     */
    public TableRowLayout(FoRowNode foTableRow, RowInfo rowInfo) {
        super(foTableRow);
        this.rowInfo = rowInfo;
        singleLine = true;
        if (getCachedWidth().hasChildren()) {
            NodeList.Enumerator rows = getCachedWidth().getChildEnumerator();
            while (rows.moveNext()) {
                NodeList.Enumerator children = rows.getCurrent().getChildEnumerator();
                if (children != null && children.moveNext()) {
                    singleLine = false;
                }
            }
        }
    }

    /**
     * Casts the layout's node to FoRowNode; a node of another type would throw ClassCastException.
     */
    public final FoRowNode getCachedWidth() {
        return (FoRowNode) rowNode;
    }

    public final boolean isSingleLine() {
        return singleLine;
    }

    private boolean isSeparateBorders() {
        return newEndElement().isBorderSeparate();
    }

    public final FoContext newEndElement() {
        return getCachedWidth().getTable();
    }

    public final int getAvailableWidth() {
        return availableWidth;
    }

    /**
     * True only in auto table layout when the column at this row's column index is itself
     * auto-width.
     */
    @Override
    public final boolean isAutoWidth() {
        FoContext context = newEndElement();
        if (context.isAutoLayout()) {
            return context.getColumn(rowInfo.getColumnIndex()).isAutoWidth();
        }

        return false;
    }

    /**
     * Rewrites contentWidth and trailingWidth on every call, so repeated calls give the same
     * result for the same inputs. Example: spacing [10, 6] with separate borders and separation 4
     * gives 12 and 8, while collapsed borders give 5 and 3. Both are then increased by the node's
     * start and end border-and-padding widths. An odd separation loses its remainder, so 5 adds 2
     * to each side.
     */
    @Override
    public int computeSpacing() {
        int[] w = rowInfo.getSpacing();
        contentWidth = w[0];
        trailingWidth = w[1];
        // separate borders add half of the border spacing, collapsed borders take half of the spacing
        if (isSeparateBorders()) {
            int lt = newEndElement().getTableElement().getTableLayout().getBorderSeparation().getBlockComponent().getLength(this);
            contentWidth += (lt / 2);
            trailingWidth += (lt / 2);
        } else {
            contentWidth /= 2;
            trailingWidth /= 2;
        }

        contentWidth += getCachedWidth().getBorderAndPadding().getStartWidth(false, this);
        trailingWidth += getCachedWidth().getBorderAndPadding().getEndWidth(false, this);
        return contentWidth + trailingWidth;
    }

    @Override
    public List<RenderContext2> getNextElements(LayoutState2 currentState, int pass) {
        // Any pending layout of a cached processor is cancelled; otherwise the processor is marked
        // dirty and both it and its cell context are reset. The iterator is disposed in the
        // finally block even if a reset throws.
        List processors = LayoutStateCache.getInstance().getProcessors(this);
        if (processors != null) {
            Iterator iterator = processors.iterator();
            try {
                while (iterator.hasNext()) {
                    ItemLayoutProcessor ilp = (ItemLayoutProcessor) iterator.next();
                    if (ilp.getPendingLayout() != null) {
                        ilp.getPendingLayout().cancel();
                    } else {
                        ilp.setDirty(true);
                        ilp.reset();
                        ilp.cellContext.reset();
                    }
                }
            } finally {
                if (TypeHelper.isInstanceOf(iterator, IDisposable.class)) {
                    ((IDisposable) iterator).dispose();
                }
            }
        }

        LayoutPoint startPoint = currentState.getStartPoint();
        // Set available width
        availableWidth = currentState.getWidth();
        innerWidth = availableWidth;
        // A zero width is kept as zero rather than reduced by the spacing, so innerWidth never
        // goes negative from this step.
        if (innerWidth != 0) {
            innerWidth -= computeSpacing();
        }

        List q = new List();
        List<RenderContext2> p1 = new List();
        LayoutItem lastItem = null;
        LayoutItem anItem;
        // Each child gets a fresh state limited to innerWidth, so children do not share break or
        // position data.
        while ((anItem = nextChild()) != null) {
            LayoutState2 state = new LayoutState2(0);
            state.setStartPoint(currentState.getStartPoint().relativeTo(startPoint));
            state.setWidth(innerWidth);
            List elements = anItem.getNextElements(state, pass);
            // The child's reported width plus this row's spacing is the width the row would need
            // to hold it.
            int newWidth = state.getWidth() + computeSpacing();

            // End point plus border and padding
            endCode = state.getEndOffset().offset(computeSpacing());

            // Widening happens only for auto-width columns. Later children then lay out against
            // the larger innerWidth, while earlier children keep the narrower one.
            if (getAvailableWidth() < newWidth && isAutoWidth()) {
                availableWidth = newWidth;
                innerWidth = getAvailableWidth() - computeSpacing();
            }

            if (state.isPositionChanged()) {
            }
            // A break position is taken only while nothing has been queued yet, so only children
            // before the first one with elements can set it. The state's break is then reset so it
            // is not used twice.
            if ((q.size() == 0) && state.hasBreakPosition()) {
                rowInfo.setBreakPosition(state.getBreakPosition());
                state.resetBreak();
            }

            // A line end separates children, but only once an earlier child produced elements and
            // the queue holds more than markers.
            if ((lastItem != null) && !ElementListHelper.containsOnlyMarkers(q)) {
                addLineEnd(q, currentState, state);
            }

            ListHelper.addAll(q, elements);
            // A child with no elements is not remembered as lastItem, and its position change is
            // not applied.
            if (elements.size() == 0) {
                continue;
            }

            if (state.isPositionChanged()) {
                currentState.setPosition(state.getPosition());
                state.clearPositionChange();
            }
            lastItem = anItem;
        }
        rowInfo.setPosition(currentState.getPosition());
        new List<RenderContext2>();
        if (q.size() != 0) {
            transferItems(q, p1);
        } else {
            // empty row: add a zero-size spacer
            p1.addItem(new SpacerElement(0, wrapPosition(new LayoutPosition(this)), true));
        }

        // After normalizing, a leading glue is removed and its width kept in RowInfo. A trailing
        // glue stays in the list with width zero, and its width is stored in RowInfo.
        ElementListUtils.normalize(p1);
        if (((TextElement) p1.get_Item(0)).isGlue()) {
            rowInfo.setLeadingGlue(((GlueElement) p1.get_Item(0)).getWidth());
            p1.removeAt(0);
        }
        TextElement lastElement = (TextElement) ListHelper.getLast(p1);
        if (lastElement.isGlue()) {
            GlueElement glue = (GlueElement) lastElement;
            rowInfo.setTrailingGlue(glue.getWidth());
            glue.setWidth(0);
        }

        setComplete(true);
        return p1;
    }

    /**
     * The x and y offsets, row height and content height are read by getParentArea, createCellBox
     * and addAreas, so these setters must run before addAreas.
     */
    public final void setYOffset(int y) {
        yOffset = y;
    }

    public final void setXOffset(int x) {
        xOffset = x;
    }

    public final void setContentHeight(int h) {
        contentHeight = h;
    }

    public final void setRowHeight(int height) {
        this.rowHeight = height;
    }

    public final <T> void addAreas(ItemCursor<T> cursor, LayoutState2 currentState, int[] lengths, int startRow, int endRow, int startRowBreak, int endRowBreak, boolean startRowSplit, boolean endRowSplit, LayoutEngine h, int pass) {
        // Makes sure rowArea exists and is attached to the parent before the border code below
        // uses it.
        getParentArea((Node2) null);
        beginLayout();
        int startSpacing = rowInfo.getStartSpacing(startRow, startRowBreak);
        int endSpacing = rowInfo.getEndSpacing(endRow, endRowBreak);
        CommonBordersAndPadding b = rowInfo.getSourceRow().getBorderAndPadding();

        // The content space is the size of the row minus the spacing at the
        // start and end of the row.
        int contentSpace = rowHeight - startSpacing - endSpacing;
        // Example: rowHeight 100 with start and end spacing 5 gives contentSpace 90. A before
        // border of 2 and an after border of 3 then give innerSpace 85. Break code 2 is passed to
        // the border width lookups as a flag.
        int innerSpace = contentSpace;

        innerSpace -= b.getBeforeWidth(startRowBreak == 2, this);
        innerSpace -= b.getAfterWidth(endRowBreak == 2, this);


        // Add the column, body and row background areas
        applyBorders(h, pass, startSpacing, contentSpace);
        if (isSeparateBorders()) {
            if (singleLine && !getCachedWidth().isSpanned()) {
                // a single-line row gets no border and padding here
            } else {
                // add half of the cell spacing if start spacing is present
                if (startSpacing > 0) {
                    // Shifts the area down by half the separation, for example 3 for a separation
                    // of 6.
                    int p_x = getCachedWidth().getTable().getTableElement().getSeparation().getBlockComponent().getValue();
                    shiftY(rowArea, p_x / 2);
                }
                // Start and end borders are flagged as absent-spacing edges only when the matching
                // spacing is zero.
                PropertyWriter.addBorders(rowArea, getCachedWidth().getBorderAndPadding(), (startSpacing == 0), (endSpacing == 0), false, false, this);
            }
        } else {
            // first/last column
            boolean firstColumn = rowInfo.getColumnIndex() == 0;
            // Example: column index 2 with span 2 in a 4-column table is the last column.
            boolean lastColumn = (rowInfo.getColumnIndex() + getCachedWidth().getColumnSpan()) == newEndElement().getColumnCount();

            // Without per-cell borders the whole row takes the resolved before, after, start and
            // end borders from RowInfo. The flags array holds startRowSplit, endRowSplit,
            // firstColumn and lastColumn in that order.
            if (!rowInfo.hasCellBorders()) {
                // Adjust spacing at start of row
                shiftY(rowArea, -startSpacing);
                boolean[] lastColumnGeometry = new boolean[]{startRowSplit, endRowSplit, firstColumn, lastColumn};
                PropertyWriter.addCollapsedBorders(rowArea, rowInfo.getBeforeBorder(startRowBreak), rowInfo.getAfterBorder(endRowBreak), rowInfo.getStartBorder(), rowInfo.getEndBorder(), lastColumnGeometry);
            } else {
                // Adjust spacing at start of row
                shiftY(rowArea, startSpacing);
                // One slot per spanned row and column. setCellBorder fills a slot only when a
                // border half-width is positive, so null slots are skipped when placing boxes.
                LayoutNode[][] row = new LayoutNode[getCachedWidth().getRowSpan()][];
                for (int i = 0; i < row.length; i++) {
                    row[i] = new LayoutNode[getCachedWidth().getColumnSpan()];
                }

                // The cell borders of the first and last rows are set on the row layout
                FoRowBox[] rb = rowInfo.getCellGrid().get_Item(startRow);
                for (int i = 0; i < getCachedWidth().getColumnSpan(); i++) {
                    CommonBordersAndPadding.BorderInfo2 ob = rb[i].getBeforeBorder(startRowBreak);
                    // Only half the width is kept, so a border of width 1 gives 0 and no box is
                    // made. Width 4 moves the box up by 2 and shortens it by 2, so the border
                    // straddles the edge.
                    int bw = ob.getWidth() / 2;
                    if (bw > 0) {
                        setCellBorder(row, startRow, i, 17, ob, startRowSplit);
                        shiftY(row[startRow][i], -bw);
                        growHeight(row[startRow][i], -bw);
                    }
                }
                rb = rowInfo.getCellGrid().get_Item(endRow);
                for (int i = 0; i < getCachedWidth().getColumnSpan(); i++) {
                    CommonBordersAndPadding.BorderInfo2 ob = rb[i].getAfterBorder(endRowBreak);
                    int bw = ob.getWidth() / 2;
                    if (bw > 0) {
                        setCellBorder(row, endRow, i, 18, ob, endRowSplit);
                        growHeight(row[endRow][i], -bw);
                    }
                }

                // The cell borders of the first and last columns are set on the row layout
                for (int y = startRow; y <= endRow; y++) {
                    // rb is reassigned for every row y, so after this loop it still holds the grid
                    // row for endRow. Its length then sets the column count used when placing
                    // boxes for every row.
                    rb = rowInfo.getCellGrid().get_Item(y);
                    CommonBordersAndPadding.BorderInfo2 ob = rb[0].getStartBorder();

                    int bw = ob.getWidth() / 2;
                    if (bw > 0) {
                        setCellBorder(row, y, 0, 15, ob, firstColumn);
                        shiftX(row[y][0], bw);
                        growWidth(row[y][0], -bw);
                    }

                    ob = rb[rb.length - 1].getEndBorder();
                    bw = ob.getWidth() / 2;

                    if (bw > 0) {
                        setCellBorder(row, y, rb.length - 1, 16, ob, lastColumn);
                        growWidth(row[y][rb.length - 1], -bw);
                    }
                }

                // Add the row to the segment
                int rowStart = yOffset;
                for (int y = startRow; y <= endRow; y++) {
                    // lengths is indexed relative to startRow, so it needs endRow - startRow + 1
                    // entries.
                    int length = lengths[y - startRow];
                    int colStart = xOffset;
                    for (int i = 0; i < rb.length; i++) {
                        int cw = newEndElement().getColumn(rowInfo.getColumnIndex() + i).getWidthSpec().getValue(getContext());

                        if (row[y][i] != null) {

                            LayoutNode srcBox = row[y][i];

                            // Move the box into place
                            shiftY(srcBox, rowStart);
                            shiftX(srcBox, colStart);

                            // Increase width
                            growWidth(srcBox, cw);

                            // Increase height
                            growHeight(srcBox, length);

                            member.addChildArea(srcBox);
                        }

                        // colStart advances for empty slots too, so later boxes still land in
                        // their own column. With widths 30 and 40, the second column starts at
                        // xOffset + 30.
                        colStart += cw;
                    }

                    rowStart += length;
                }
            }
        }
        PropertyWriter.addBackground(rowArea, getCachedWidth().getBackground());
        PropertyWriter.addPadding(rowArea, b, startRowBreak == 2, endRowBreak == 2, false, false, this);
        // Filler is added only when the content is shorter than the inner space. Example:
        // innerSpace 85 and contentHeight 45 give a 20 filler for align code 23 and a 40 filler
        // for code 3.
        if (contentHeight < innerSpace) {
            if (getCachedWidth().getDisplayAlign() == 23) {
                LayoutNode afterFillerBox = new LayoutNode();
                afterFillerBox.setHeight((innerSpace - contentHeight) / 2);
                rowArea.addChild(afterFillerBox);
            } else if (getCachedWidth().getDisplayAlign() == 3) {
                LayoutNode afterFillerBox = new LayoutNode();
                afterFillerBox.setHeight(innerSpace - contentHeight);
                rowArea.addChild(afterFillerBox);
            }
        }
        FloatLayout.placeFloats(this, cursor, currentState);
        // The area's height is the full inner space whatever the content height, which is why
        // filler is needed to push content down.
        rowArea.setHeight(innerSpace);
        // This is the same condition under which the separate-mode branch added borders, so a
        // single-line, unspanned row with separate borders gets no border areas.
        if ((isSeparateBorders() == false) || (singleLine == false) || (getCachedWidth().isSpanned())) {
            PropertyWriter.addBorderAreas(rowArea, getCachedWidth().getBorderAndPadding(), this);
        }

        // rowArea is cleared after flushing, so the next addAreas call goes through getParentArea
        // and builds a new area.
        flush();
        rowArea = null;
        endLayout();
    }

    /**
     * Despite the name, this adds background boxes for the column, the table body and the table
     * row, each one only when that part has a background. Each box comes from createCellBox, so
     * all three share the same size and origin.
     */
    private void applyBorders(LayoutEngine h, int pass, int start, int contentSpace) {
        TableColumn ec = newEndElement().getColumn(rowInfo.getColumnIndex());
        if (ec.getBorderAndPadding().hasBackground()) {
            LayoutNode columnBox = createCellBox(contentSpace, start);

            ((PropertyMember) member).addColumnBackground(ec, columnBox, -contentWidth);
        }

        if (rowInfo.getBody().getBorderAndPadding().hasBackground()) {
            LayoutNode columnBox = createCellBox(contentSpace, start);
            h.addArea(columnBox);
        }

        TableRow row = rowInfo.getTableRow();
        if ((row != null) &&
                (row.getBorderAndPadding().hasBackground())) {
            LayoutNode rowBox = createCellBox(contentSpace, start);
            ((PropertyMember) member).addRowBackground(rowBox);
            PropertyWriter.addBackgroundAndBorders(rowBox, row.getBorderAndPadding(), member, -xOffset - contentWidth,
                    -start, member.getAvailableSize(), pass);
        }
    }


    /**
     * The box is created on first use with the same property and state as rowArea. Later calls for
     * other sides reuse it, so a corner cell can carry several borders. The side code picks which
     * property is set, and the flag selects 2 or 1 in the CellBorder.
     */
    private static void setCellBorder(LayoutNode[][] row, int r, int c, int side, CommonBordersAndPadding.BorderInfo2 info, boolean firstColumn) {
        if (row[r][c] == null) {
            row[r][c] = new LayoutNode();
            row[r][c].setProperty(31, true);
            row[r][c].setState(2);
        }
        row[r][c].setProperty(side, new CellBorder(info.getType(), info.getWidth(), info.getColor().toRgb(), (firstColumn ? 2 : 1), info.borderImage));
    }

    /**
     * Moves the box relative to its current x; the y, width and height helpers below work the same
     * way.
     */
    private static void shiftX(LayoutNode areaBox, int value) {
        areaBox.setX(areaBox.getX() + value, false, false);
    }

    private static void shiftY(LayoutNode areaBox, int value) {
        areaBox.setY(areaBox.getY() + value, false, false);
    }

    private static void growWidth(LayoutNode areaBox, int value) {
        areaBox.setWidth(areaBox.getWidth() + value);
    }

    private static void growHeight(LayoutNode areaBox, int value) {
        areaBox.setHeight(areaBox.getHeight() + value);
    }

    /**
     * Spans the inner width plus start and end border-and-padding widths, starting at the outer
     * border edge. Example: xOffset 100, contentWidth 12 and startWidth 4 give x 108; innerWidth
     * 200 and an end width of 4 give width 208.
     */
    private LayoutNode createCellBox(int cellHeight, int preSpacingWidth) {
        CommonBordersAndPadding b = getCachedWidth().getBorderAndPadding();
        int startWidth = b.getStartWidth(false, this);
        int cellBorderSpacing =
                startWidth + b.getEndWidth(false, this);
        LayoutNode self = new LayoutNode();
        PropertyWriter.setTraits(self, newEndElement().getTraits());
        self.setState(2);
        self.setWidth(innerWidth + cellBorderSpacing);
        self.setHeight(cellHeight);
        self.setX(xOffset + contentWidth - startWidth, false, false);
        self.setY(yOffset + preSpacingWidth, false, false);
        return self;
    }

    // Creates the row area on first use.
    @Override
    public Node2 getParentArea(Node2 item) {
        if (rowArea == null) {
            rowArea = new LayoutNode();
            rowArea.setProperty(31, true);
            PropertyWriter.setTraits(rowArea, getCachedWidth().getTraits());
            rowArea.setState(2);

            rowArea.setX(xOffset + contentWidth, false, false);
            rowArea.setY(yOffset, false, false);
            FoContext p = newEndElement();
            if (p.isAutoLayout()) {
                int row = rowInfo.getRowIndex();
                TableColumn column = p.getColumn(rowInfo.getColumnIndex());

                int columnWidth = column.defaultWidth;
                if (column.rowWidths.containsKey(row)) {
                    columnWidth = column.rowWidths.get_Item(row);
                }
                rowArea.setWidth(columnWidth - computeSpacing());
            } else {
                rowArea.setWidth(innerWidth);
            }
            member.addArea(rowArea);
            addContent(rowArea);
        }
        return rowArea;
    }

    @Override
    public void applyCommand(Node2 offset) {
        // Child areas that arrive before rowArea exists, or after addAreas has cleared it, are
        // dropped.
        if (rowArea != null) {
            rowArea.addChild((LayoutNode) offset);
        }
    }

    @Override
    public int accumulateWidth(int side, TextElement item) {
        return 0;
    }

    @Override
    public void applyPending(PendingOperation operation) {
    }

    @Override
    public PositionMode getCombinedPosition() {
        return PositionMode.DEFAULT;
    }

    @Override
    public PositionMode getTrailingPosition() {
        return PositionMode.DEFAULT;
    }

    @Override
    public PositionMode getLeadingPosition() {
        return PositionMode.DEFAULT;
    }

    /**
     * Returns the width left after spacing, not availableWidth.
     */
    @Override
    public int getWidth() {
        return innerWidth;
    }

    /**
     * The row area's height, or -1 when no row area currently exists.
     */
    @Override
    public int getPriority() {
        if (rowArea != null)
            return rowArea.getHeight();
        return -1;
    }

    @Override
    public boolean canBreak() {
        return true;
    }

    @Override
    public boolean isFirstInFlow() {
        return true;
    }

    /**
     * Null until getNextElements has processed a child.
     */
    public final LayoutPoint getEndCode() {
        return endCode;
    }
}
