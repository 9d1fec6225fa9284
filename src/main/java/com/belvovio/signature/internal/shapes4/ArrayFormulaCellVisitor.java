/*
 * Walks the cells of an array formula's range, storing each cell's length from the worksheet into
 * the caller's array in visit order. It rejects a cell whose parent code is not 5 by returning
 * false, and logs that cell's reference when logging is enabled.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.dateformat.util.ErrorLogger;
import com.belvovio.signature.internal.shapes4.runtime.core.StringBuilderUtil;

class ArrayFormulaCellVisitor implements CellMatcher {
    private int[] values;
    /**
     * Starts at -1 so the first visit writes slot 0; the array needs one slot per visited cell.
     */
    private int cellIndex = -1;

    ArrayFormulaCellVisitor(int[] values) {
        this.values = values;
    }

    @Override
    public boolean visit(MathType worksheet, int cell) {
        this.cellIndex++;
        if (worksheet.getParent(cell) != 5) {
            if (ErrorLogger.isEnabled()) {
                StringBuilder sb = new StringBuilder();
                sb.append("Invalid cell in array formula's range: ");
                CellsHelper.appendCellReference(sb, worksheet.getRow(), worksheet.getColumn(cell));
                ErrorLogger.log(StringBuilderUtil.asString(sb));
            }

            return false;
        } else {
            this.values[this.cellIndex] = worksheet.getLength(cell);
            return true;
        }
    }
}
