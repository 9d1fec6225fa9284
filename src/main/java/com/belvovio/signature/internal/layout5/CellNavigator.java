/*
 * Advances one row per call in the enumerator's direction, with 0 stepping by -1 row and 1 by +1,
 * and keeps the position in cellCursor. targetWidth is measured once from the starting cell, and
 * each row reached is searched for the first cell whose cumulative width meets it.
 */
package com.belvovio.signature.internal.layout5;

/**
 * Moves vertically from row to row, picking in each row the cell that reaches
 * the right edge of the starting cell.
 */
final class CellNavigator extends CellIterator {
    private int direction;
    private double targetWidth;

    CellNavigator(DirectionParser enumerator) {
        super(enumerator);
        switch (enumerator.getDirection()) {
            case 0:
                direction = -1;
                break;
            case 1:
                direction = 1;
                break;
            default:
                throwUnknownDirection();
                break;
        }

        targetWidth = sumCellWidths(cellCursor.getCell());
    }

    /**
     * Sums cells 0 through the cell's own column, so column 1 in a row of widths 100, 200, 150
     * gives 300.
     */
    private static double sumCellWidths(Cell cell) {
        double sum = 0.0;
        Row row = cell.getParentRow();
        for (int j = 0; j <= cell.getColumn(); j++) {
            sum += row.getCells().get(j).getCellFormat().getWidth();
        }

        return sum;
    }

    private boolean finished;

    @Override
    protected final boolean advance() {
        if (finished == true)
            return false;

        boolean moved;
        if ((moved = cellCursor.offsetRow(direction)) == true) {
            if ((moved = advanceToTargetWidth()) == false) {
                // If no cell reaches targetWidth and the row is next to the start row, the cursor
                // moves to the start column in that row, and finished stops every later call.
                if (Math.abs(cellCursor.getRow() - (enumerator.getTable().getRow())) == 1) {
                    cellCursor.setColumn(0);
                    moved = cellCursor.offsetColumn(enumerator.getTable().getColumn());
                    finished = true;
                }
            }
        }
        return moved;
    }

    private boolean advanceToTargetWidth() {
        Cell currentCell;
        CellCollection cells = (currentCell = enumerator.getTable().getCell()).getParentRow().getParentTable().getRows().get(cellCursor
            .getRow()).getCells();
        boolean found = false;
        double offset = 0.0;
        int j;
        // Widths 100 and 200 with target 250 stop at j = 1 (total 300); the 1e-13 slack absorbs
        // rounding.
        for (j = 0; j < cells.getCount() && ((found = (offset += cells.get(j).getCellFormat().getWidth()) >= targetWidth - 0.0000000000001) == false); j++)
            ;

        if (found)
            cellCursor = new CellReference(cells.get(j));

        return found;
    }
}
