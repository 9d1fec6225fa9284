/*
 * Adjusts cell references against a fixed CellArea, on top of ReferenceUpdater. Single cells whose
 * row and column are accepted by area.a and area.b count as handled without calling the base
 * class. Area references first pass through clipReference. It trims one edge so the reference
 * stops next to the area, flips the shared state's direction and records the new edge in state,
 * either as an absolute position or as an offset. Only then does the base handler see the trimmed
 * reference.
 */
package com.belvovio.signature.internal.shapes4;

class CellAreaCursor extends ReferenceUpdater {
    private final CellArea area;

    CellAreaCursor(final FormulaHolder formulaHolder, final FormulaContext formulaContext, final CellArea area, final CellArea cellArea, final int n) {
        // When area and cellArea start on the same row, the fourth argument is 0 and the fifth is
        // -area.g(); otherwise the fourth is -area.f() and the fifth is 0, so at most one of them
        // is nonzero.
        super(formulaHolder, formulaContext, cellArea, (area.StartRow == cellArea.StartRow) ? 0 : (-area.f()), (area.StartRow == cellArea.StartRow) ? (-area.g()) : 0, n);
        this.area = area;
    }

    @Override
    protected boolean handleCell(int n, int n2) {
        // A negative row or column stands for the state's current position, and the column is
        // resolved only after the row passes area.a; returning true skips the base handler.
        if (n < 0) {
            n = this.state.getRow();
        }
        if (this.area.a(n)) {
            if (n2 < 0) {
                n2 = this.state.getColumn();
            }
            if (this.area.b(n2)) {
                return true;
            }
        }
        return super.handleCell(n, n2);
    }

    @Override
    protected boolean handleCell(final CellReference cellReference) {
        return (this.area.a(cellReference.getFirstRow()) && this.area.b(cellReference.getFirstColumn())) || super.handleCell(cellReference);
    }

    @Override
    protected boolean handleArea(final CellReference cellReference) {
        // Passing true makes clipReference record an absolute position; a null clip leaves nothing
        // to update, so true is returned.
        final CellReference clip = this.clipReference(cellReference, true);
        return clip == null || super.handleArea(clip);
    }

    @Override
    protected boolean handleRelativeArea(final CellReference cellReference) {
        final CellReference clip = this.clipReference(cellReference, false);
        return clip == null || super.handleRelativeArea(clip);
    }

    // Cuts the part that lies inside the area off the reference; null when the whole reference is inside.
    private CellReference clipReference(final CellReference cellReference, final boolean b) {
        // There are four cases, chosen by which ends pass area.a and area.b. If the first row is
        // rejected but the last row and both columns pass, the last row is trimmed. If both rows
        // pass, a column edge is trimmed or null is returned. If the first row passes and the last
        // does not, the first row is trimmed. Whole-span references and every other mix come back
        // unchanged, with no change to state.
        if (!this.area.a(cellReference.getFirstRow())) {
            if ((cellReference.getFirstRow() != 0 || cellReference.getLastRow() != this.maxRow) && this.area.a(cellReference.getLastRow()) && this.area.b(cellReference.getFirstColumn()) && this.area.b(cellReference.getLastColumn())) {
                this.state.setDirection(-this.state.getDirection());
                int endRow;
                // A reversed reference stops just past EndRow, otherwise just above StartRow; for
                // example, area rows 5 to 9 and reference rows 2 to 7 give endRow 4 and rows 2 to
                // 4.
                if (cellReference.getLastRow() < cellReference.getFirstRow()) {
                    endRow = this.area.EndRow + 1;
                }
                else {
                    endRow = this.area.StartRow - 1;
                }
                // In absolute mode, or with an absolute last row, endRow itself goes in the
                // last-row slot; otherwise the shift, 7 - 4 = 3 in that example, is stored as an
                // offset.
                if (b || cellReference.isLastRowAbsolute()) {
                    this.state.setPositions(-1, -1, endRow, -1);
                }
                else {
                    this.state.setOffsets(0, 0, cellReference.getLastRow() - endRow, 0);
                }
                return cellReference.withBounds(cellReference.getFirstRow(), cellReference.getFirstColumn(), endRow, cellReference.getLastColumn());
            }
        }
        else if (this.area.a(cellReference.getLastRow())) {
            if (this.area.b(cellReference.getFirstColumn())) {
                if (this.area.b(cellReference.getLastColumn())) {
                    return null;
                }
                if (cellReference.getFirstColumn() != 0 || cellReference.getLastColumn() != this.maxColumn) {
                    this.state.setDirection(-this.state.getDirection());
                    int endColumn;
                    // Area columns 3 to 6 and reference columns 4 to 10 give endColumn 7, so the
                    // first column moves just past the area.
                    if (cellReference.getLastColumn() < cellReference.getFirstColumn()) {
                        endColumn = this.area.StartColumn - 1;
                    }
                    else {
                        endColumn = this.area.EndColumn + 1;
                    }
                    if (b || cellReference.isFirstColumnAbsolute()) {
                        this.state.setPositions(-1, endColumn, -1, -1);
                    }
                    else {
                        this.state.setOffsets(0, cellReference.getFirstColumn() - endColumn, 0, 0);
                    }
                    return cellReference.withBounds(cellReference.getFirstRow(), endColumn, cellReference.getLastRow(), cellReference.getLastColumn());
                }
            }
            else if (this.area.b(cellReference.getLastColumn()) && (cellReference.getFirstColumn() != 0 || cellReference.getLastColumn() != this.maxColumn)) {
                this.state.setDirection(-this.state.getDirection());
                int endColumn;
                // Only the last column passes here, so it is pulled back to StartColumn - 1, or to
                // EndColumn + 1 when the reference runs right to left.
                if (cellReference.getLastColumn() < cellReference.getFirstColumn()) {
                    endColumn = this.area.EndColumn + 1;
                }
                else {
                    endColumn = this.area.StartColumn - 1;
                }
                if (b || cellReference.isLastColumnAbsolute()) {
                    this.state.setPositions(-1, -1, -1, endColumn);
                }
                else {
                    this.state.setOffsets(0, 0, 0, cellReference.getLastColumn() - endColumn);
                }
                return cellReference.withBounds(cellReference.getFirstRow(), cellReference.getFirstColumn(), cellReference.getLastRow(), endColumn);
            }
        }
        else if (this.area.b(cellReference.getFirstColumn()) && this.area.b(cellReference.getLastColumn())) {
            if (cellReference.getFirstRow() == 0 && cellReference.getLastRow() == this.maxRow) {
                return cellReference;
            }
            this.state.setDirection(-this.state.getDirection());
            int endRow;
            // The first row moves to EndRow + 1, or to StartRow - 1 when reversed; for example,
            // area rows 5 to 9 and reference rows 7 to 20 give rows 10 to 20.
            if (cellReference.getLastRow() < cellReference.getFirstRow()) {
                endRow = this.area.StartRow - 1;
            }
            else {
                endRow = this.area.EndRow + 1;
            }
            if (b || cellReference.isFirstRowAbsolute()) {
                this.state.setPositions(endRow, -1, -1, -1);
            }
            else {
                this.state.setOffsets(cellReference.getFirstRow() - endRow, 0, 0, 0);
            }
            return cellReference.withBounds(endRow, cellReference.getFirstColumn(), cellReference.getLastRow(), cellReference.getLastColumn());
        }
        return cellReference;
    }
}
