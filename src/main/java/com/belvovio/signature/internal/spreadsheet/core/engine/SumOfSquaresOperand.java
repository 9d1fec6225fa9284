package com.belvovio.signature.internal.spreadsheet.core.engine;

/**
 * Sum of squares operand resolver. Stores the sum of squares of scalar values.
 */
class SumOfSquaresOperand extends OperandResolver {
    /**
     * Starts at 0, so no inputs give a result of 0.
     */
    private double sum = 0;

    /**
     * Creates operand resolvers.
     */
    public SumOfSquaresOperand() {
        super(false, false, false);
    }

    /**
     * The result.
     *
     * @return The sum of squares.
     */
    @Override
    public CellValue getResult() {
        return new NumberCellValue(sum);
    }

    /**
     * Always true.
     *
     * @return Always true.
     */
    @Override
    protected boolean isDefined() {
        return true;
    }

    /**
     * Boolean dummy argument.
     *
     * @return Returns boolean dummy argument.
     */
    @Override
    protected CellValue createEmpty() {
        return BoolOperand.DUMMY;
    }

    /**
     * Boolean dummy argument.
     *
     * @param index Ignored.
     * @return Returns boolean dummy argument.
     */
    @Override
    protected CellValue fromIndex(int index) {
        return BoolOperand.DUMMY;
    }

    /**
     * Adds squared value to the result.
     *
     * @param value         The numeric value.
     * @param doNotConceal0 Ignored.
     * @return Returns null.
     */
    @Override
    protected CellValue fromDouble(double value, boolean doNotConceal0) {
        // The sign is lost, so -2 adds 4.
        sum += value * value;
        return null;
    }

    /**
     * Adds squared value with given weight to the result.
     *
     * @param numeric The numeric.
     * @param weight  The weight.
     * @return Returns null.
     */
    @Override
    protected CellValue fromDoubleIndexed(double numeric, int weight) {
        // The weight scales the square. For example, a value of 3 with weight 4 adds 36.
        sum += numeric * numeric * weight;
        return null;
    }
}
