/*
 * Carries one formula across the cells of an area, moving it from the last position it was applied
 * at to each new cell. applyTo is the entry point. When the target differs from the stored
 * position, it first traverses part of the area with a CellRecordVisitor, then applies the formula
 * once the cell has nothing pending. shift and reset work as a pair through copyPending, which
 * decides whether the next move copies the formula or reuses it.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.shapes4.CellArea;

class RangeCursor extends CellAreaTracker {
    CellValue formula;
    int row;
    // false while the area is being traversed, so the traversal does not re-enter itself
    private boolean reentryAllowed = true;
    private boolean copyPending = true;
    int column;

    /**
     * Unless absolute references are in force, the cell is marked relative before being stored.
     */
    RangeCursor(EvalContext ctx, CellArea area, CellValue cell) {
        super(area);
        if (!ctx.calc.absoluteReferences) {
            cell.setRelative(true);
        }

        this.formula = cell;
        this.row = ctx.row;
        this.column = ctx.column;
    }

    /**
     * Starts from a copy of the other cursor's formula, moved using that cursor's row and column.
     * It also takes over that cursor's reentry flag.
     */
    RangeCursor(EvalContext ctx, CellArea area, RangeCursor copy) {
        super(area);
        this.formula = copy.formula.copy();
        this.formula.moveTo(ctx, copy.row, copy.column, false);
        this.reentryAllowed = copy.reentryAllowed;
        this.row = ctx.row;
        this.column = ctx.column;
    }

    /**
     * Right after reset the formula is reused once without copying; every other shift works on a
     * fresh copy.
     */
    void shift(EvalContext ctx) {
        if (this.copyPending) {
            this.formula = this.formula.copy();
        } else {
            this.copyPending = true;
        }

        this.formula.moveTo(ctx, this.row, this.column, false);
        this.row = ctx.row;
        this.column = ctx.column;
    }

    @Override
    void reset() {
        this.copyPending = false;
        this.formula.release();
    }

    void applyTo(CellAddressing cell, EvalContext ctx) {
        // Traversal runs only when the target differs from the stored position and no traversal is
        // already running. calc.level is set to baseLevel for its duration and restored in
        // finally.
        if (this.copyPending && this.reentryAllowed && (row != cell.row || column != cell.column)) {
            CellRecordVisitor visitor = new CellRecordVisitor(new EvalContext(ctx), this);
            reentryAllowed = false;
            GeometryException pending = null;
            int savedLevel = ctx.calc.level;
            ctx.calc.level = ctx.calc.baseLevel;
            int mark = ctx.calc.savedLevel;

            try {
                CellArea cellArea;
                // A shared column gives a one-column slice, a shared row gives a one-row slice,
                // and otherwise the whole area is used. The first boolean is true when the stored
                // position lies before the cell.
                if (this.row < cell.row) {
                    if (this.column == cell.column) {
                        cellArea = CellArea.f(area);
                        cellArea.StartColumn = this.column;
                        cellArea.EndColumn = this.column;
                        ctx.cells.traverse(cellArea, area.EndRow, this.column, visitor, true, true);
                    } else {
                        ctx.cells.traverse(area, area.EndRow, area.EndColumn, visitor, true, true);
                    }
                } else if (this.row == cell.row) {
                    cellArea = CellArea.f(area);
                    cellArea.StartRow = this.row;
                    cellArea.EndRow = this.row;
                    if (this.column < cell.column) {
                        ctx.cells.traverse(cellArea, this.row, area.EndColumn, visitor, true, true);
                    } else {
                        ctx.cells.traverse(cellArea, this.row, area.StartColumn, visitor, false, true);
                    }
                } else if (this.column == cell.column) {
                    cellArea = CellArea.f(area);
                    cellArea.StartColumn = this.column;
                    cellArea.EndColumn = this.column;
                    ctx.cells.traverse(cellArea, area.StartRow, this.column, visitor, false, true);
                } else {
                    ctx.cells.traverse(area, area.StartRow, area.StartColumn, visitor, false, true);
                }

                reentryAllowed = true;
            } catch (GeometryException ex) {
                reentryAllowed = true;
                pending = ex;
            } catch (Exception ex) {
                reentryAllowed = true;
                ctx.calc.restore(ctx.calc.level, mark);
            } finally {
                this.reset();
                ctx.calc.level = savedLevel;
            }

            if (pending != null) {
                throw pending;
            }
        }

        // The formula is applied only once the cell reports no pending items, and each application
        // lowers cellCount by one.
        if (cell.pendingCount() == 0) {
            ctx.activeArea = area;
            this.shift(ctx);

            try {
                cell.apply(this.formula, ctx);
            } finally {
                this.reset();
            }

            --cellCount;
        }

    }
}
