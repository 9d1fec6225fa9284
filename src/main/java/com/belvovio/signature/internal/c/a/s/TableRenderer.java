/*
 * Renders a table shape by measuring rows from cell text, sizing the table frame, and painting
 * fills, borders, diagonal lines and cell text. layoutCells turns each cell's laid-out text height
 * into cumulative row boundaries and writes them back to the rows and the row collection.
 * refreshFrame runs that layout without a render context and applies the resulting total size to
 * the table. drawContent calls drawTableLayer up to four times in a fixed order: once in mode 2
 * for the reflection, once in mode 2 for the outer shadow, then in mode 1 for normal drawing, then
 * in mode 4 for the inner shadow. Every pass re-runs layoutCells with the real context, and
 * per-cell render contexts are cached in cellContexts only for the length of one pass.
 */
package com.belvovio.signature.internal.c.a.s;

import com.belvovio.signature.internal.slides.Collections.Generic.Dictionary;
import com.belvovio.signature.internal.drawing8.PointF2;
import com.belvovio.signature.internal.drawing8.RectangleF2;
import com.belvovio.signature.internal.drawing9.Matrix2;
import com.belvovio.signature.internal.c.a.s.internal.geometry.GraphicsPath2;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.MathUtil;
import com.belvovio.signature.internal.c.a.s.ms.System.SingleUtils;

class TableRenderer extends ShapeRenderer {
    /**
     * Set by markLayoutValid and cleared by resetState and at the start of every drawTableLayer
     * pass; while it is set, refreshFrame(true) returns without doing any work.
     */
    private boolean layoutValid;
    /**
     * Lazily created map from cell to its render context, filled by getCellContext. It is set back
     * to null at the end of drawTableLayer and in resetState, so frames built from one pass's row
     * tops are not reused in the next pass.
     */
    private Dictionary<Cell, SlideShapeContext2> cellContexts;
    /**
     * Reentrancy guard that is true only while refreshFrame is inside its layout and resize; a
     * nested call made during that time returns without recomputing.
     */
    private boolean resolving;
    /**
     * Becomes true once refreshFrame has applied the computed size, and is cleared by resetState
     * and invalidateFrame. While it is true, every refresh is blocked whatever the cache argument
     * is.
     */
    private boolean frameRefreshed;

    public TableRenderer(Table shape) {
        super(shape);
    }

    public final Table getTable() {
        return (Table) getShape();
    }

    /**
     * Works in two passes. The first pass measures each anchor cell's text at its content width to
     * find where the boundary at its end row must lie. The second pass gives each text frame the
     * box it finally got. rowHeights holds cumulative boundaries rather than heights:
     * rowHeights[i] is the top of row i and rowHeights[rowNumber] is the table height. A null
     * context is accepted, and refreshFrame passes one.
     */
    public final void layoutCells(ShapeRenderContext context) {
        final RowCollection rows = getTable().rows;
        int rowNumber = rows.size();
        int columnNumber = getTable().columns.size();

        // An empty table returns before anything is written, so its earlier row data and totals
        // stay as they were.
        if (rowNumber < 1) {
            return;
        }

        // Has one extra slot, so that row i spans from rowHeights[i] to rowHeights[i + 1].
        double[] rowHeights = new double[rowNumber + 1];
        for (int i = 0; i <= rowNumber; i++) {
            rowHeights[i] = 0.0;
        }

        for (int i = 0; i < rowNumber; i++) {
            // Each row ends at least its minimal height below its top, with that height floored at
            // 2; for example, a top of 10 and a minimal height of 0.5 give a boundary of at least
            // 12. Taking the max keeps a larger boundary already pushed here by a cell that spans
            // down from an earlier row.
            double height = rowHeights[i] + MathUtil.max(rows.getRow(i).getMinimalHeight(), 2.0);
            if (rowHeights[i + 1] < height) {
                rowHeights[i + 1] = height;
            }

            Row row = rows.getRow(i);
            // j advances by the cell's span instead of by one, so each cell is visited once, at
            // its anchor column.
            for (int j = 0; j < columnNumber; ) {
                Cell cell = row.getCell(j);
                // Covered cells are skipped by the column span in their merge info, because their
                // text belongs to the anchor cell.
                if (cell.isMerged()) {
                    j += cell.getMergeInfo().getColSpan();
                    continue;
                }

                cell.setLayoutPending(false);
                TextFrame textFrame = (TextFrame) cell.getTextFrame();

                // vertical text only invalidates its layout here
                switch (cell.getTextVerticalType()) {
                    case 1:
                    case 2:
                    case 4:
                    case 5:
                    case 6:
                        textFrame.internalFrame.invalidate();
                        break;
                    default:
                        // Horizontal text is laid out at the content width (cell width minus the
                        // left and right margins) with zero height, so the size that follows gives
                        // the height the text needs.
                        PointF3 extent = new PointF3(cell.getWidth() - cell.getMarginLeft() - cell.getMarginRight(), 0);
                        textFrame.internalFrame.applyTransform(extent.toPointF().toExtent(), context);
                        break;
                }

                double requiredHeight = textFrame.internalFrame.getSize().y;
                int lastRow = cell.getEndRowIndex();
                // The needed height is the text height plus the top and bottom margins, counted
                // from this row's top and raised into the boundary at the cell's end row index.
                // For example, a top of 20, margins of 3.6 and 3.6 and a text height of 14 raise
                // that boundary to at least 41.2.
                double newPos = rowHeights[i] + cell.getMarginTop() + cell.getMarginBottom();
                double nextRowHeight = requiredHeight + newPos;
                rowHeights[lastRow] = MathUtil.max(rowHeights[lastRow], nextRowHeight);
                j += cell.getColSpan();
            }
        }

        // Writes the boundaries into each row as a top and a height. It then lays out each anchor
        // cell's text in its final box: the width minus the side margins, and the height from the
        // row top to the cell's end boundary minus the top and bottom margins.
        for (int i = 0; i < rowNumber; i++) {
            Row row = rows.getRow(i);
            row.top = rowHeights[i];
            row.setHeightValue(rowHeights[i + 1] - rowHeights[i]);
            row.spanUpdating = false;

            for (int j = 0; j < columnNumber; ) {
                Cell cell = row.getCell(j);
                if (cell.isMerged()) {
                    j += cell.getMergeInfo().getColSpan();
                    continue;
                }

                int lastRowIndex = cell.getEndRowIndex();
                PointF3 extent = PointF3.ZERO.copy();
                extent.x = cell.getWidth() - cell.getMarginLeft() - cell.getMarginRight();
                extent.y = rowHeights[lastRowIndex] - rowHeights[i] - cell.getMarginTop() - cell.getMarginBottom();

                TextLayout textLayout = ((TextFrame) cell.getTextFrame()).internalFrame;

                // vertical text is laid out with the extent swapped
                switch (cell.getTextVerticalType()) {
                    case 1:
                    case 2:
                    case 4:
                    case 5:
                    case 6:
                        // Vertical types receive the box with width and height exchanged, because
                        // their text runs along the cell's height; drawTableLayer rotates the text
                        // to match.
                        extent.swap();
                        break;
                }

                textLayout.applyTransform(extent.toPointF().toExtent(), context);

                j += cell.getColSpan();
            }
        }

        // Invalidates the column data and marks the row collection as having computed heights,
        // with the last boundary stored as its total height.
        getTable().columns.invalidate();
        rows.totalHeight = rowHeights[rowNumber];
        rows.heightsComputed = true;
    }


    /**
     * Scans every grid position by column and row index, including cells covered by merges, and
     * stops at the first text frame that reports math.
     */
    private boolean containsMath() {
        for (int rowIndex = 0; rowIndex < getTable().getRows().size(); rowIndex++) {
            for (int colIndex = 0; colIndex < getTable().getColumns().size(); colIndex++) {
                Cell cell = (Cell) getTable().get_Item(colIndex, rowIndex);
                if (cell.getTextFrame() != null && ((TextFrame) cell.getTextFrame()).containsMath()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Returns false at the first cell whose text frame has non-math portions. Cells without a text
     * frame never cause a false result, so a table whose text frames are all null yields true.
     */
    private boolean allCellsHaveOnlyMath() {
        for (int rowIndex = 0; rowIndex < getTable().getRows().size(); rowIndex++) {
            for (int colIndex = 0; colIndex < getTable().getColumns().size(); colIndex++) {
                Cell cell = (Cell) getTable().get_Item(colIndex, rowIndex);
                if (cell.getTextFrame() != null && !ShapeTextLayout.hasOnlyMathPortions((TextFrame) cell.getTextFrame())) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Returns true if any cell's text frame reports auto-fit. In drawTableLayer this keeps an
     * auto-fitted table on its own drawing path even when it holds math.
     */
    private boolean hasAutoFittedText() {
        for (int rowIndex = 0; rowIndex < getTable().getRows().size(); rowIndex++) {
            for (int colIndex = 0; colIndex < getTable().getColumns().size(); colIndex++) {
                Cell cell = (Cell) getTable().get_Item(colIndex, rowIndex);
                if (cell.getTextFrame() != null && ((TextFrame) cell.getTextFrame()).isAutoFitted()) {
                    return true;
                }
            }
        }
        return false;
    }

    // Lays out the rows and resizes the table frame to the computed size unless already done.
    @Override
    void refreshFrame() {
        refreshFrame(true);
    }

    /**
     * With cache true, an earlier markLayoutValid suppresses the work; with cache false, only
     * frameRefreshed does. The first refresh that completes sets frameRefreshed, so later calls
     * return until invalidateFrame or resetState clears it.
     */
    final void refreshFrame(boolean cache) {
        if ((cache && layoutValid) || frameRefreshed) {
            return;
        }

        // The guard catches calls that come back here while layout or applySize runs. The finally
        // block releases it even if layout throws; in that case frameRefreshed stays false and the
        // next call tries again.
        if (!resolving) {
            resolving = true;
            try {
                // Lay out rows without a render context.
                layoutCells(null);

                final ShapeFrame frame = getShapeFrame();
                // Keeps the frame's position, flips and rotation, and replaces only the width and
                // height with the column total and the row total that layoutCells has just set.
                ShapeFrame size = new ShapeFrame(frame.getX(), frame.getY(), (float) getTable().columns.getTotalWidth(), (float) getTable().rows.getTotalHeight(),
                        frame.getFlipH(), frame.getFlipV(), frame.getRotation());
                getTable().applySize(size);
                frameRefreshed = true;
            } finally {
                resolving = false;
            }
        }
    }

    /**
     * Drops all cached layout state, so the next refreshFrame recomputes and the next pass
     * rebuilds the cell contexts.
     */
    final void resetState() {
        frameRefreshed = false;
        layoutValid = false;
        cellContexts = null;
    }

    final void markLayoutValid() {
        layoutValid = true;
    }

    /**
     * Clears only the refreshed flag; layoutValid is left as it is, so refreshFrame(true) may
     * still skip if markLayoutValid was called.
     */
    final void invalidateFrame() {
        frameRefreshed = false;
    }

    @Override
    void drawContent(GraphicsRendererBase renderer, ShapeRenderContext context, InterruptionToken interruptionToken) {
        // A hidden table draws nothing, effects included. Otherwise the layers go in order, so
        // that outer shadows and reflections lie beneath the table and the inner shadow lies on
        // top.
        if (getTable().getHidden()) {
            return;
        }

        drawOuterEffects(renderer, context, interruptionToken);
        drawTableLayer(renderer, context, interruptionToken, (byte) 1, null);
        drawInnerEffects(renderer, context, interruptionToken);
    }

    // drawingModes bits: 1 fills and outlines, 2 outer effects, 4 inner shadow
    private void drawTableLayer(GraphicsRendererBase renderer, ShapeRenderContext context, InterruptionToken interruptionToken, byte drawingModes, IEffectEffectiveData effectData) {
        // Passes other than mode 1 end early unless the effect format holds a matching effect;
        // mode 1 always goes on.
        if (!isEffectEnabled(getTable().getEffectFormat().getEffective(), drawingModes)) {
            return;
        }

        // When some cell holds math, not every cell is math-only, and nothing is auto-fitted, the
        // normal pass goes to the parent shape's renderer. The parent is attached to this table's
        // group for the time of that draw and detached afterwards, and none of the table's own
        // drawing happens. Without a parent shape, the table falls through to its own drawing.
        if (containsMath() && !allCellsHaveOnlyMath() && ((drawingModes & 1) != 0) && !hasAutoFittedText()) {
            if (getTable().getParentShape() != null) {
                getTable().getParentShape().setParentInternal((ShapeContainer) getTable().getParentGroupInternal());
                getTable().getParentShape().getShapeContext().drawContent(renderer, context, interruptionToken);
                getTable().getParentShape().setParentInternal((ShapeContainer) null);
                return;
            }
        }

        // Cleared on every pass, so that a later refreshFrame(true) is not skipped because of an
        // older mark.
        layoutValid = false;

        final ShapeFrame tableFrame = getShapeFrame();

        float x = tableFrame.getX();
        float y = tableFrame.getY();
        float width = tableFrame.getWidth();
        float height = tableFrame.getHeight();

        // A NaN coordinate or size would spoil every transform, so the pass is abandoned before
        // any transform is pushed, which keeps pushes and pops balanced.
        if (SingleUtils.isNaN(x) || SingleUtils.isNaN(y) || SingleUtils.isNaN(width) || SingleUtils.isNaN(height)) {
            return;
        }

        // A flip is a negative scale plus a translation by twice the centre, which mirrors about
        // the centre. For example, with flipH and a centre x of 50, x maps to 100 - x, so 30
        // becomes 70.
        Matrix2 matrix = new Matrix2((tableFrame.getFlipH() == 1 ? -1 : 1), 0, 0, (tableFrame.getFlipV() == 1 ? -1 : 1),
                (tableFrame.getFlipH() == 1 ? (tableFrame.getCenterX() * 2) : 0),
                tableFrame.getFlipV() == 1 ? (tableFrame.getCenterY() * 2) : 0);

        // With exactly one flip, the sign of the rotation is inverted because a mirror reverses
        // the sense of rotation; two flips cancel each other and keep the original sign.
        if (!SingleUtils.isNaN(tableFrame.getRotation())) {
            matrix.rotateAt((tableFrame.getFlipH() == 1) ^ (tableFrame.getFlipV() == 1) ?
                            -tableFrame.getRotation() : tableFrame.getRotation(),
                    new PointF2(tableFrame.getCenterX(), tableFrame.getCenterY()), 0);
        }

        // The copy is taken before the position translate, so each cell's text transform starts
        // from flips and rotation only, and the cell offsets are added per cell later.
        Matrix2 textMatrix = matrix.copy();
        matrix.translate(x, y);
        // All the drawing that follows uses table-local coordinates with the origin at the table's
        // top-left; the matching popTransform comes at the end of the method.
        renderer.concatTransform(matrix);

        int rowsNum = getTable().rows.size();
        int columnsNum = getTable().columns.size();

        BaseSlide slide = (BaseSlide) getTable().getSlide();
        IThemeEffectiveData themeEffective = slide.createThemeEffective();
        // Laid out again with the real render context, so that text sizes and row tops match this
        // pass.
        layoutCells(context);

        FillBrush fillBrush = null;
        TableStyleData tableStyle = getTable().refreshGroupAncestors();
        // The table style's background is used when its fill type is not 0; otherwise the table's
        // own fill format is the source.
        IFillParamSource fillParamSource = (tableStyle != null && tableStyle.getPresentationComponent().getFormat().getFillType() != 0) ?
                tableStyle.getPresentationComponent().getFormat().getFillSource(slide, themeEffective) : getTable().getTableFormat().getFillFormat();

        FillBrush effectiveSlideBrush = null;
        // Both brushes are built for a frame at the origin with the table's size, because drawing
        // is already in table-local space. effectiveSlideBrush comes from the table's effective
        // fill and decides below whether per-cell inner shadows are drawn.
        if (fillParamSource != null) {
            fillBrush = FillBrush.createFromSource(
                    new SlideShapeContext2(new ShapeFrame(0f, 0f, tableFrame.getWidth(),
                            tableFrame.getHeight(),
                            tableFrame.getFlipH(),
                            tableFrame.getFlipV(),
                            tableFrame.getRotation()), null, null, slide, context),
                    fillParamSource);

            effectiveSlideBrush = FillBrush.createFromFillData(new SlideShapeContext2(new ShapeFrame(0f, 0f, tableFrame.getWidth(),
                            tableFrame.getHeight(),
                            tableFrame.getFlipH(),
                            tableFrame.getFlipV(),
                            tableFrame.getRotation()), null, null, slide, context),
                    (EffectiveFillFormat) getTable().getTableFormat().getFillFormat().getEffective());
        }

        if ((drawingModes & 1) != 0) {
            // The whole table area is filled first, and cell fills are painted over it afterwards.
            renderer.fillRectangle(new RectangleF2(0f, 0f, tableFrame.getWidth(), tableFrame.getHeight()), null, fillBrush);
        }

        if ((drawingModes & 4) != 0) {
            // In the inner-shadow pass, the shadow is first applied once to the full table
            // rectangle.
            GraphicsPath2 path = new GraphicsPath2();
            try {
                path.addRectangle(new RectangleF2(0f, 0f, tableFrame.getWidth(), tableFrame.getHeight()));
                drawInnerShadow(renderer, path, effectData, effectiveSlideBrush, null, tableFrame);
            } finally {
                if (path != null) {
                    path.dispose();
                }
            }
        }

        // Outlines are turned off while cell rectangles are filled and turned back on for the
        // borders, so the fills draw no edges of their own.
        renderer.setOutlineEnabled(false);

        // Draw fills
        for (int i = 0; i < rowsNum; i++) {
            Row row = getTable().rows.getRow(i);
            double rowTop = row.getTop();
            for (int j = 0; j < columnsNum; ) {
                Cell cell = row.getCell(j);
                if (cell.isMerged()) {
                    j += cell.getMergeInfo().getColSpan();
                    continue;
                }

                ShapeFrame shapeFrame = getCellFrame(cell, rowTop);
                RectangleF2 bounds = shapeFrame.toBounds().toRectangle();
                // A cell with its own effective fill gets a brush cloned for its frame; otherwise
                // the cell is painted with the table brush.
                FillBrush cellBrush = FillBrush.createFromEffectiveFill(getCellContext(cell, rowTop, context),
                        cell.getRenderFormat().getFillFormat().getEffectiveFill());

                FillBrush brush;
                if (cellBrush != null) {
                    brush = cellBrush.cloneForFrame(shapeFrame);
                } else {
                    brush = fillBrush;
                }

                GraphicsPath2 path = new GraphicsPath2();
                try {
                    path.addRectangle(bounds.toRectangle());

                    if ((drawingModes & 2) != 0) {
                        drawShadowEffects(renderer, path, effectData, brush, null, tableFrame);
                    }

                    if ((drawingModes & 1) != 0) {
                        renderer.fillRectangle(bounds.toRectangle(), null, brush);
                    }

                    // The per-cell inner shadow is applied only to the first row, and only when
                    // the table's effective fill gives no brush or a brush of fill type 0.
                    if (((drawingModes & 4) != 0) && i == 0 && (effectiveSlideBrush == null || effectiveSlideBrush.getFillType() == 0)) {
                        drawInnerShadow(renderer, path, effectData, brush, null, tableFrame);
                    }
                } finally {
                    if (path != null) {
                        path.dispose();
                    }
                }

                j += cell.getColSpan();
            }
        }

        renderer.setOutlineEnabled(true);

        // Holds the start of the current border segment and is carried across iterations; in the
        // vertical loop it holds a y value.
        float boundLeft = 0;
        LineFormatData data = null;

        // Draw vertical borders
        for (int i = 0; i <= columnsNum; ++i) {
            data = null;
            // boundTop holds this grid line's x position, taken from getColumnX.
            float boundTop = getColumnX(columnsNum, i);

            for (int j = 0; j < rowsNum; ++j) {
                float boundBottom = getRowTop(j);
                boolean isAnchor = i < columnsNum;
                // Index columnsNum has no cell of its own, so the last column's cell supplies the
                // context and serves as the left neighbour.
                Cell cell = isAnchor ? getTable().getCell(i, j) : getTable().getCell(i - 1, j);
                SlideShapeContext2 cellContext = getCellContext(cell, boundBottom, context);

                Cell leftCell = null;
                if (!isAnchor) {
                    leftCell = cell;
                } else if (i >= 1) {
                    leftCell = getTable().getCell(i - 1, j);
                }

                Cell rightCell = null;
                if (isAnchor) {
                    if (i < columnsNum) {
                        rightCell = cell;
                    }
                }

                // The table resolves the border between the left and right neighbours from both
                // cells; the true flag selects the vertical case.
                LineFormat format = (LineFormat) Table.resolveTrailingBorder(leftCell, rightCell, true);

                LineFormatData lineData = null;
                // Inside a horizontal merge, the lines between covered columns get no data and are
                // not drawn; only the merge's first column keeps its left border.
                if (!isAnchor || !cell.isMerged() || (cell.isMerged() && cell.getMergeInfo().getFirstColumnIndex() == i)) {
                    lineData = new LineFormatData(cellContext, format.getEffective(), 0);
                }

                // On a change, the earlier segment from boundLeft down to this row's top is drawn
                // with the old data, and the new data starts at this row. The first change draws
                // nothing, because data is still null.
                if (lineData != data) {
                    GraphicsPath2 path = new GraphicsPath2();
                    try {
                        path.addLine(new PointF2(boundTop, boundLeft), new PointF2(boundTop, boundBottom));

                        if ((drawingModes & 2) != 0) {
                            drawShadowEffects(renderer, path, effectData, null, data, tableFrame);
                        }
                        if ((drawingModes & 1) != 0) {
                            drawLine(new PointF2(boundTop, boundLeft), new PointF2(boundTop, boundBottom), data, renderer);
                        }
                    } finally {
                        if (path != null) {
                            path.dispose();
                        }
                    }
                    data = lineData;
                    boundLeft = boundBottom;
                }
            }

            // Draws the last open segment down to the table's total height.
            GraphicsPath2 path = new GraphicsPath2();
            try {
                path.addLine(new PointF2(boundTop, boundLeft), new PointF2(boundTop, (float) getTable().rows.getTotalHeight()));
                if ((drawingModes & 2) != 0) {
                    drawShadowEffects(renderer, path, effectData, null, data, tableFrame);
                }

                if ((drawingModes & 1) != 0) {
                    drawLine(new PointF2(boundTop, boundLeft), new PointF2(boundTop, (float) getTable().rows.getTotalHeight()), data, renderer);
                }
            } finally {
                if (path != null) {
                    path.dispose();
                }
            }
        }

        // Horizontal lines end at the table's right edge, or at 0 in right-to-left tables.
        float endLeft = getTable().getRightToLeft() ? 0f : (float) getTable().columns.getTotalWidth();
        // Draw horizontal borders
        for (int i = 0; i <= rowsNum; ++i) {
            data = null;

            // The line after the last row sits at the total height.
            float boundTop = (i < rowsNum) ? (float) getTable().rows.getRow(i).getTop() : (float) getTable().rows.getTotalHeight();

            for (int j = 0; j < columnsNum; ++j) {
                float endTop = getColumnX(columnsNum, j);
                boolean isAnchor = i < rowsNum;
                Cell cell = isAnchor ? getTable().getCell(j, i) : getTable().getCell(j, i - 1);
                SlideShapeContext2 cellContext = getCellContext(cell, boundTop, context);

                Cell topCell = null;
                if (!isAnchor) {
                    topCell = cell;
                } else if (i >= 1) {
                    topCell = getTable().getCell(j, i - 1);
                }

                Cell bottomCell = null;
                if (isAnchor) {
                    if (i < rowsNum) {
                        bottomCell = cell;
                    }
                }

                LineFormat format = (LineFormat) Table.resolveTrailingBorder(topCell, bottomCell, false);

                LineFormatData lineData = null;
                // Inside a vertical merge, the lines between covered rows get no data; only the
                // merge's first row keeps its top border.
                if (!isAnchor || !cell.isMerged() || (cell.isMerged() && cell.getMergeInfo().getFirstRowIndex() == i)) {
                    lineData = new LineFormatData(cellContext, format.getEffective(), 0);
                }

                if (lineData != data) {
                    GraphicsPath2 path = new GraphicsPath2();
                    try {
                        path.addLine(new PointF2(boundLeft, boundTop), new PointF2(endTop, boundTop));

                        if ((drawingModes & 2) != 0) {
                            drawShadowEffects(renderer, path, effectData, null, data, tableFrame);
                        }
                        if ((drawingModes & 1) != 0) {
                            drawLine(new PointF2(boundLeft, boundTop), new PointF2(endTop, boundTop), data, renderer);
                        }
                    } finally {
                        if (path != null) {
                            path.dispose();
                        }
                    }
                    data = lineData;
                    boundLeft = endTop;
                }
            }

            GraphicsPath2 path = new GraphicsPath2();
            try {
                path.addLine(new PointF2(boundLeft, boundTop), new PointF2(endLeft, boundTop));

                if ((drawingModes & 2) != 0) {
                    drawShadowEffects(renderer, path, effectData, null, data, tableFrame);
                }
                if ((drawingModes & 1) != 0) {
                    drawLine(new PointF2(boundLeft, boundTop), new PointF2(endLeft, boundTop), data, renderer);
                }
            } finally {
                if (path != null) {
                    path.dispose();
                }
            }
        }

        // Draw diagonal borders
        for (int i = 0; i < rowsNum; ++i) {
            Row row = getTable().rows.getRow(i);
            double rowTop = row.getTop();
            for (int j = 0; j < columnsNum; ) {
                Cell cell = row.getCell(j);
                if (cell.isMerged()) {
                    j += cell.getMergeInfo().getColSpan();
                    continue;
                }

                RectangleF2 bounds = getCellFrame(cell, rowTop).toBounds().toRectangle();
                SlideShapeContext2 context2 = getCellContext(cell, rowTop, context);

                LineFormatData format = new LineFormatData(context2, ((LineFormat) cell.getCellFormat().getBorderDiagonalDown()).getEffective(), 0);
                if (format != null) {
                    renderer.drawLines(format, new PointF2[]{new PointF2(bounds.getLeft(), bounds.getTop()), new PointF2(bounds.getRight(), bounds.getBottom())});
                }

                format = new LineFormatData(context2, ((LineFormat) cell.getCellFormat().getBorderDiagonalUp()).getEffective(), 0);
                if (format != null && ((drawingModes & 1) != 0)) {
                    renderer.drawLines(format, new PointF2[]{new PointF2(bounds.getRight(), bounds.getTop()), new PointF2(bounds.getLeft(), bounds.getBottom())});
                }
                j += cell.getColSpan();
            }
        }
        // Text is drawn only in the base pass.
        if ((drawingModes & 1) != 0) {
            // Draw text
            for (int i = 0; i < rowsNum; ++i) {
                Row row = getTable().rows.getRow(i);
                double rowTop = row.getTop();

                for (int j = 0; j < columnsNum; ) {
                    Cell cell = row.getCell(j);
                    if (cell.isMerged()) {
                        j += cell.getMergeInfo().getColSpan();
                        continue;
                    }

                    ShapeFrame contentFrame = getCellFrame(cell, rowTop);
                    RectangleF2 bounds = contentFrame.toBounds().toRectangle();
                    Matrix2 textCellMatrix = textMatrix.copy();

                    // Vertical types other than 2 start at the top-right content corner and rotate
                    // by 90 degrees. Type 2 starts at the bottom-left content corner and rotates
                    // by 270 degrees. All other cells start at the top-left content corner with no
                    // rotation.
                    switch (cell.getTextVerticalType()) {
                        case 1:
                        case 4:
                        case 5:
                        case 6:
                            textCellMatrix.translate(bounds.getX() + bounds.getWidth() - (float) cell.getMarginRight(), bounds.getY() + (float) cell.getMarginTop());
                            textCellMatrix.rotate(90f);
                            break;
                        case 2:
                            textCellMatrix.translate(bounds.getX() + (float) cell.getMarginLeft(), bounds.getY() + bounds.getHeight() - (float) cell.getMarginBottom());
                            textCellMatrix.rotate(270f);
                            break;
                        default:
                            textCellMatrix.translate(bounds.getX() + (float) cell.getMarginLeft(), bounds.getY() + (float) cell.getMarginTop());
                            break;
                    }

                    renderer.concatTransform(textCellMatrix);
                    // Before its text is drawn, the context bounds are reset for each cell to the
                    // cell size at the local origin.
                    context.setBounds(new RectangleF2(0, 0, (float) cell.getWidth(), (float) cell.getHeight()));

                    // When the text frame's tryHitTest returns false, the cell is filled with the
                    // presentation's default image as a picture fill of mode 1. The brush is sized
                    // to the content box minus the margins and is painted over a rectangle of the
                    // full cell size.
                    if (!((TextFrame) cell.getTextFrame()).internalFrame.tryHitTest(renderer, context)) {
                        FillFormat fillFormat = new FillFormat(getTable());
                        fillFormat.setFillType((byte) 4);
                        fillFormat.getPictureFillFormat().getPicture().setImage(((ImageCollection) getTable().getPresentation().getImages()).getDefaultImage());
                        fillFormat.getPictureFillFormat().setPictureFillMode(1);
                        FillBrush cellFillBrush = FillBrush.createFromSource(new SlideShapeContext2(
                                new ShapeFrame(0.0, 0.0, contentFrame.getWidth() - cell.getMarginLeft() - cell.getMarginRight(),
                                        contentFrame.getHeight() - cell.getMarginTop() - cell.getMarginBottom(), contentFrame.getFlipH(), contentFrame.getFlipV(), contentFrame.getRotation()),
                                null, null, slide, context), fillFormat);

                        renderer.fillRectangle(new RectangleF2(0.0f, 0.0f, contentFrame.getWidth(), contentFrame.getHeight()), null, cellFillBrush);
                    }

                    // Each cell pushes exactly one transform and pops it again, which leaves the
                    // table transform on top for the next cell.
                    renderer.popTransform();
                    j += cell.getColSpan();
                }
            }
        }

        // Pops the table transform and discards the cell contexts, whose frames depend on this
        // pass's row tops.
        renderer.popTransform();
        cellContexts = null;
    }

    /**
     * Mode 1 is always enabled. For any other mode, a no-effects format turns drawing off; mode 2
     * needs an outer shadow or a reflection, mode 4 needs an inner shadow, and any other value
     * returns false.
     */
    private boolean isEffectEnabled(IEffectFormatEffectiveData format, byte drawingMode) {
        if ((drawingMode & 1) != 0) {
            return true;
        }

        if (format.isNoEffects()) {
            return false;
        }

        if (drawingMode == 2 && (format.getOuterShadowEffect() != null || format.getReflectionEffect() != null)) {
            return true;
        }

        if (drawingMode == 4 && format.getInnerShadowEffect() != null) {
            return true;
        }

        return false;
    }

    /**
     * In right-to-left tables the cell is mirrored horizontally: x is the table width minus the
     * cell width minus the offset, so a 100-wide cell at offset 0 in a 500-wide table starts at
     * 400. The frame never carries flips or rotation.
     */
    private ShapeFrame getCellFrame(Cell cell, double cellBoundTop) {
        if (getTable().getRightToLeft()) {
            return new ShapeFrame(getTable().getWidth() - cell.getWidth() - (float) cell.getOffsetX(),
                    cellBoundTop, cell.getWidth(), cell.getHeight(), (byte) 0, (byte) 0, 0);
        } else {
            return new ShapeFrame(cell.getOffsetX(), cellBoundTop, cell.getWidth(), cell.getHeight(), (byte) 0, (byte) 0, 0);
        }
    }

    /**
     * Draws the reflection before the outer shadow, each as its own full mode 2 pass with that
     * effect as its data.
     */
    private void drawOuterEffects(GraphicsRendererBase renderer, ShapeRenderContext context, InterruptionToken interruptionToken) {
        IEffectFormatEffectiveData format = getTable().getEffectFormat().getEffective();
        if (format.isNoEffects()) {
            return;
        }

        if (format.getReflectionEffect() != null) {
            drawTableLayer(renderer, context, interruptionToken, (byte) 2, format.getReflectionEffect());
        }
        if (format.getOuterShadowEffect() != null) {
            drawTableLayer(renderer, context, interruptionToken, (byte) 2, format.getOuterShadowEffect());
        }
    }

    /**
     * The type of effectData picks the renderer: outer-shadow data goes to the outer-shadow layer,
     * and reflection data goes to the path effect renderer. When the brush has a fill type other
     * than 0, the line data is dropped, so the shadow follows only the fill.
     */
    private void drawShadowEffects(GraphicsRendererBase renderer, GraphicsPath2 path, IEffectEffectiveData effectData, FillBrush slideBrush, LineFormatData lineFormat, IShapeFrame frame) {
        if (effectData == null) {
            return;
        }

        OuterShadowData outerShadow = TypeHelper.castTo(effectData, OuterShadowData.class);
        if (outerShadow != null) {
            OuterShadowRenderer2 shadowRenderer = new OuterShadowRenderer2(outerShadow);
            if (slideBrush != null && slideBrush.getFillType() != 0) {
                lineFormat = null;
            }
            shadowRenderer.drawShadowLayer(renderer, path, slideBrush, lineFormat);
        }

        ReflectionEffectiveData reflectionRenderer = TypeHelper.castTo(effectData, ReflectionEffectiveData.class);
        if (reflectionRenderer != null) {
            PathEffectRenderer renderer2 = new PathEffectRenderer(reflectionRenderer);
            renderer2.renderShadow(renderer, path, slideBrush, lineFormat, frame);
        }
    }

    private void drawInnerEffects(GraphicsRendererBase renderer, ShapeRenderContext context, InterruptionToken interruptionToken) {
        IEffectFormatEffectiveData format = getTable().getEffectFormat().getEffective();
        if (format.isNoEffects()) {
            return;
        }

        if (format.getInnerShadowEffect() != null) {
            drawTableLayer(renderer, context, interruptionToken, (byte) 4, format.getInnerShadowEffect());
        }
    }

    /**
     * Draws only when the brush's fill type is not 0 and the effect data is inner-shadow data,
     * which is passed to the soft-edge renderer.
     */
    private void drawInnerShadow(GraphicsRendererBase renderer, GraphicsPath2 path, IEffectEffectiveData effectData, FillBrush fillBrush, LineFormatData lineFormat, IShapeFrame frame) {
        if (fillBrush != null && fillBrush.getFillType() != 0) {
            if (TypeHelper.isType(effectData, InnerShadowData.class)) {
                SoftEdgeRenderer shadowRenderer = new SoftEdgeRenderer((InnerShadowData) effectData);
                shadowRenderer.renderShadow(renderer, path, fillBrush, lineFormat, frame);
            }
        }
    }

    /**
     * Each cell's context is created on the first request, using the frame at that request's top.
     * Later requests for the same cell in the pass return the stored context even when they pass a
     * different top.
     */
    private SlideShapeContext2 getCellContext(Cell cell, double boundTop, ShapeRenderContext context) {
        if (cellContexts == null)
            cellContexts = new Dictionary<Cell, SlideShapeContext2>();

        if (!cellContexts.containsKey(cell)) {
            ShapeFrame frame = getCellFrame(cell, boundTop);
            SlideShapeContext2 cellContext = new SlideShapeContext2(frame.cloneT(), null, null, getTable().getSlide(), context);
            cellContexts.addItem(cell, cellContext);
        }

        return cellContexts.get_Item(cell);
    }

    private float getColumnX(int columnsNum, int j) {
        // Indexes below columnsNum return the column's cached width; the last grid line returns
        // the total width. In right-to-left tables both values are mirrored against the table
        // width.
        if (j < columnsNum) {
            Column column = getTable().columns.getColumn(j);
            if (getTable().getRightToLeft()) {
                return (float) (getTable().getWidth() - column.getCachedWidth());
            } else {
                return (float) column.getCachedWidth();
            }
        } else {
            if (getTable().getRightToLeft()) {
                return (float) (getTable().getWidth() - getTable().columns.getTotalWidth());
            } else {
                return (float) getTable().columns.getTotalWidth();
            }
        }
    }

    private float getRowTop(int j) {
        return (float) getTable().rows.getRow(j).getTop();
    }

    /**
     * A null line format means this segment has no border, so nothing is drawn; the points are
     * copied before they are handed to the renderer.
     */
    private void drawLine(PointF2 startPoint, PointF2 endPoint, LineFormatData data, GraphicsRendererBase renderer) {
        if (data != null) {
            renderer.drawLines(data, new PointF2[]{startPoint.copy(), endPoint.copy()});
        }
    }
}
