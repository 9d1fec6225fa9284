/*
 * Cell variant that writes values straight into its CellValue2, with empty update hooks, and
 * resolves styles through the workbook style pool reached via StyleContext. Strings reuse one
 * StyleRun held by the cell, while formulas and cleared values set type codes 5 and 0. The two
 * check methods throw CellsException 10, one for formulas spanning several cells and one for
 * dynamic array formulas.
 */
package com.belvovio.signature.internal.shapes4;

class LightCell extends Cell {
    private StyleContext styles;
    private StyleRun pendingValue;

    LightCell(Row row, StyleContext styles, int cell, CellValue2 inputValue) {
        super(row, cell, inputValue, false);
        this.styles = styles;
        this.pendingValue = new StyleRun("", 1);
        // Both setStringValue overloads reuse this one StyleRun and only rename it, so anything
        // holding an earlier value sees the newest string.
        this.pendingValue.flags = -1;
    }

    @Override
    void beforeUpdate() {
    }

    @Override
    void afterUpdate() {
    }

    @Override
    void setStringValue(String formula, CellValue2 inputValue) {
        this.pendingValue.name = formula;
        inputValue.type = 4;
        inputValue.value = this.pendingValue;
    }

    @Override
    void setStringValue(String formula) {
        this.pendingValue.name = formula;
        this.cellData.type = 4;
        this.cellData.value = this.pendingValue;
    }

    @Override
    void setValue(int type, Object value, boolean flag) {
        this.cellData.type = type;
        this.cellData.value = value;
    }

    @Override
    void copyValue(CellValue2 cellValue, int flags, boolean getFormula) {
        // Copying from its own data is skipped, because source and target would be the same
        // object.
        if (cellValue != this.cellData) {
            this.cellData.copyFields(cellValue, flags);
        }

    }

    @Override
    void setStyleIndex(int index) {
        this.cellData.index = index;
    }

    @Override
    void assignStyle(Style style, boolean isMultipleWrite) {
        if (style == null) {
            this.applyStyleIndex(-1);
        } else {
            this.cellData.index = this.styles.workbook.getStylePool().register(style);
        }
    }

    @Override
    Style buildStyle(boolean getStyle) {
        Style result = new Style(this.styles.workbook);
        int index = this.cellData.index;
        // Fallback order: the cell's own index, then the row's, then, when that is 15, the column
        // style for cellData.format, then 15 again. For example, own -1, row 15 and column -1
        // resolve to 15.
        if (index < 0) {
            index = Row.getStyleIndex(this.row.data);
            if (index == 15) {
                index = this.cells.columns.getColumnStyleIndex(this.cellData.format);
                if (index < 0) {
                    index = 15;
                }
            }
        }

        result.copyFrom(this.styles.workbook.getStylePool().getStyleAt(index), null);
        return result;
    }

    @Override
    void clearValue() {
        this.cellData.type = 0;
        this.cellData.value = null;
    }

    @Override
    void setFormulaValue(CellAddressing formula) {
        this.cellData.type = 5;
        this.cellData.value = formula;
    }

    @Override
    void checkFormulaRange(int rowCount, int columnCount) {
        // A 1 by 1 range passes, while 2 by 1 or 1 by 2 throws.
        if (rowCount > 1 || columnCount > 1) {
            throw new CellsException(10, "Array formula, Shared formula and Table formula for multiple cells are not allowed for LightCells mode.");
        }
    }

    @Override
    void checkDynamicArrayFormula() {
        throw new CellsException(10, "Dynamic array formulas are not allowed for LightCells mode");
    }
}
