package com.belvovio.signature.internal.shapes4;

/**
 * A specific type that does Product operations
 */
class ProductAccumulator extends OperandResolver {

    /**
     * Starts at 1, the identity for multiplication. For operands 2 and 3 the result is 6.
     */
    private double value = 1.0;
    private boolean zeroed = false;
    /**
     * Set by every operand, so an empty input can be told apart from a real product.
     */
    private boolean touched = false;

    /**
     * Initializes a new instance of the ProductAccumulator.
     *
     * @param ignoreReferences Set to <c>true</c> to ignore the references.
     */
    public ProductAccumulator(boolean ignoreReferences) {
        super(false, false, ignoreReferences);
    }

    /**
     * Finishes this instance.
     *
     * @return the accumulated product, or zero when no operand was seen.
     */
    @Override
    public CellValue finish() {
        if (touched) {
            return new NumberCellValue(value);
        }
        // With no operands the result is zero, not 1.
        return NumberCellValue.ZERO;
    }

    /**
     * Gets a value indicating whether to short-circuit the loop.
     *
     * @return <c>true</c> once the product has become zero; otherwise, <c>false</c>.
     */
    @Override
    protected boolean isDefined() {
        return zeroed;
    }

    /**
     * Handles an empty cell; the product becomes zero.
     */
    @Override
    protected CellValue createEmpty() {
        touched = true;
        zeroed = true;
        value = 0.0;
        return BoolOperand.STOP;
    }

    /**
     * Handles a value given by index; the product becomes zero.
     *
     * @param i The i.
     */
    @Override
    protected CellValue fromIndex(int i) {
        touched = true;
        zeroed = true;
        value = 0.0;
        return BoolOperand.STOP;
    }

    /**
     * Multiplies the product by a number.
     *
     * @param x         The x.
     * @param allowNeg0 if set to <c>true</c>allow neg0.
     * @return <c>null</c> to continue with the next operand.
     */
    @Override
    protected CellValue fromDouble(double x, boolean allowNeg0) {
        touched = true;
        // Once the product is zero, every further operand is skipped.
        if (zeroed) {
            return BoolOperand.STOP;
        }
        // A zero factor stops the loop at once. This also keeps a later infinite operand from
        // turning the result into NaN.
        if (x == 0) {
            zeroed = true;
            value = 0.0;
            return BoolOperand.STOP;
        }
        value *= x;
        return null;
    }

    /**
     * Multiplies the product by a number raised to a power.
     *
     * @param x The x.
     * @param n The n.
     * @return <c>null</c> to continue with the next operand.
     */
    @Override
    protected CellValue fromDoubleIndexed(double x, int n) {
        touched = true;
        if (zeroed) {
            return BoolOperand.STOP;
        }

        if (x == 0) {
            zeroed = true;
            value = 0.0;
            return BoolOperand.STOP;
        }
        // A negative n divides; for example, x = 2 and n = -1 halves the product.
        value *= Math.pow(x, n);
        return null;
    }
}
