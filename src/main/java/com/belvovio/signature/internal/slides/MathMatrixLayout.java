/*
 * Lays out a grid of math items and measures it. The constructor lays out every cell and scales
 * the fixed cell spacing by options.weight, so all cells are laid out before measure reads their
 * sizes. measure derives each row's extent and each column's width from the laid-out cells, places
 * every cell inside the grid, and returns the grid's width and vertical center. Cells sit in items
 * in row-major order, which getItem relies on.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.util2.Factory;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.MathUtil;
import com.belvovio.signature.internal.c.a.s.ms.System.SystemArray;

final class MathMatrixLayout extends ShapeItem {
    private final LayoutState options = new LayoutState();
    private final PointF4 cellSize = new PointF4();
    private final float rowGap;

    public MathMatrixLayout(MathMatrix matrix, FormatProvider formatProvider, LayoutState options) {
        super(matrix, formatProvider);
        options.copyTo(this.options);
        for (int row = 0; row < matrix.getRowCount(); row++) {
            for (int column = 0; column < matrix.getColumnCount(); column++)
                layoutItem(matrix.get_Item(row, column), options.copy());
        }
        float metricsDpi = options.weight;
        // Spacing scales with options.weight over 96: weight 96 gives a horizontal gap of 97 and
        // weight 192 gives 194. The minimum row pitch is 112 in display mode, otherwise 68, scaled
        // the same way.
        float cellWidth = 97.0F * (metricsDpi / 96.0F);
        if (getFormatProvider().isDisplayMode())
            new PointF4(cellWidth, 112.0F * (metricsDpi / 96.0F)).copyTo(this.cellSize);
        else
            new PointF4(cellWidth, 68.0F * (metricsDpi / 96.0F)).copyTo(this.cellSize);
        // Rows are kept at least this far apart; weight 72 gives 23 and weight 96 about 30.67.
        this.rowGap = 23.0F * options.weight / 72.0F;
    }

    public final MathMatrix getMatrix() {
        return (MathMatrix) this.matrix;
    }

    @Override
    protected ValueHolder measure(PointF4 availableSize) {
        MathMatrix matrix = getMatrix();
        Dimension2D2[] rowSizes = (Dimension2D2[]) SystemArray.wrap(
                SystemArray.createInstance(TypeHelper.getType(Dimension2D2.class), matrix.getRowCount()));
        int row;
        for (row = 0; row < matrix.getRowCount(); row++) {
            Dimension2D2 rowSize = new Dimension2D2(0.0F, 0.0F);
            for (int column = 0; column < matrix.getColumnCount(); column++) {
                ShapeItem item = getItem(row, column);
                // Folds each cell's position extent into the row's through Dimension2D2.minimum,
                // starting from zero.
                Dimension2D2.minimum(rowSize.copy(), item.getSize().position.copy()).copyTo(rowSize);
            }
            // copyTo writes into the existing array slot, so each slot must already hold an
            // instance; the static block registers the Dimension2D2 factory with TypeHelper.
            rowSize.copyTo(rowSizes[row]);
        }
        float[] columnWidths = new float[matrix.getColumnCount()];
        float totalWidth = 0f;
        // A column is as wide as its widest cell, and the horizontal gap is added only between
        // columns: widths 10, 20 and 30 with a gap of 97 give 60 + 2*97 = 254.
        for (int column = 0; column < matrix.getColumnCount(); column++) {
            float columnWidth = 0f;
            for (int r = 0; r < matrix.getRowCount(); r++) {
                ShapeItem item = getItem(r, column);
                columnWidth = MathUtil.max(columnWidth, item.getSize().scale);
            }
            totalWidth += columnWidth;
            if (column + 1 < matrix.getColumnCount())
                totalWidth += cellSize.coordX;
            columnWidths[column] = columnWidth;
        }
        float y = 0f;
        for (row = 0; row < matrix.getRowCount(); row++) {
            Dimension2D2 rowSize = rowSizes[row].copy();
            float x = 0f;
            for (int col = 0; col < matrix.getColumnCount(); col++) {
                float columnWidth = columnWidths[col];
                ShapeItem item = getItem(row, col);
                ValueHolder size = item.getSize().copy();
                // Centers the cell in its column and lines its position.left up with the row's: a
                // column width of 30 and a cell width of 10 put it 10 right of x.
                item.setOffset(x + (columnWidth - size.scale) / 2f, y + rowSize.left - size.position.left);
                x += columnWidth;
                if (col + 1 < matrix.getColumnCount())
                    x += cellSize.coordX;
            }
            y += rowSize.getRight();
            // After each row but the last, y advances by the larger of rowGap and what is left of
            // the minimum pitch; with rowGap 23, pitch 68 and a row width of 30 that is 38.
            if (row + 1 < matrix.getRowCount())
                if (getFormatProvider().isDisplayMode()) {
                    y += MathUtil.max(rowGap, cellSize.coordY - rowSize.getRight());
                } else {
                    y += MathUtil.max(rowGap, cellSize.coordY - rowSize.width);
                }
        }
        ChartMetrics metrics = getFormatProvider().getMetrics(this.options.weight);
        ValueHolder result = new ValueHolder();
        // The result's position comes from MathArrayLayout.computeCenter applied to the total
        // height and the axis offset for this weight; its scale is the total width.
        MathArrayLayout.computeCenter(y, metrics.getAxisOffset()).copyTo(result.position);
        result.scale = totalWidth;
        return result;
    }

    private ShapeItem getItem(int row, int column) {
        // Row-major index: with 3 columns, row 1 column 2 is item 5.
        return this.items.get_Item(row * getMatrix().getColumnCount() + column);
    }

    static {
        TypeHelper.register(Dimension2D2.class, new Factory() {
            public Dimension2D2 createDimension() {
                return new Dimension2D2();
            }

            @Override
            public Object newInstance() {
                return createDimension();
            }
        });
    }
}
