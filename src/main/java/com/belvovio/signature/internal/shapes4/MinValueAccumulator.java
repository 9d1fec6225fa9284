/*
 * Tracks the smallest number among the operands fed to it, counting empty and index-only operands
 * as zero, and reports it as a number, or the default number when nothing was seen. reset clears
 * the tracked value and ignores both arguments.
 */
package com.belvovio.signature.internal.shapes4;

class MinValueAccumulator extends OperandResolver {
    private boolean hasValue;
    private double minValue = (double) 0;

    public MinValueAccumulator(boolean setValuesPreserved, boolean setUseCachedResults) {
        super(setValuesPreserved, false, setUseCachedResults);
        this.reset(-1, -1);
    }

    public void reset(int baseRow, int baseCol) {
        this.hasValue = false;
    }

    @Override
    public CellValue getResult() {
        return this.hasValue ? new NumberCellValue(this.minValue) : NumberCellValue.DEFAULT_VALUE;
    }

    @Override
    protected boolean isDefined() {
        // Reports true once a value is held that is zero or below.
        return this.hasValue && this.minValue <= (double) 0;
    }

    @Override
    protected CellValue createEmpty() {
        if (this.hasValue) {
            // An empty operand counts as zero, so it can only lower a positive minimum to zero.
            if (this.minValue > (double) 0) {
                this.minValue = (double) 0;
            }
        } else {
            this.hasValue = true;
            this.minValue = (double) 0;
        }

        return BoolOperand.TRUE;
    }

    @Override
    protected CellValue fromIndex(int index) {
        return this.createEmpty();
    }

    @Override
    protected CellValue fromDouble(double d, boolean fromCache) {
        if (this.hasValue) {
            // Example: inputs 5, 3 and 7 leave 3; a later empty operand drops it to 0.
            if (d < this.minValue) {
                this.minValue = d;
            }
        } else {
            this.hasValue = true;
            this.minValue = d;
        }

        return BoolOperand.TRUE;
    }

    @Override
    protected CellValue fromDoubleIndexed(double d, int index) {
        return this.fromDouble(d, false);
    }
}
