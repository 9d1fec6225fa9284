/*
 * Accumulates formula operands into one number. Each call advances a position counter, and each
 * non-zero number adds value / base^position to sum, which toResult returns as a NumberValue.
 * createEmpty and fromIndex only move the position. With baseValue 0.1, the values 110 and 121
 * give 110/1.1 + 121/1.21 = 200.
 */
package com.belvovio.signature.internal.shapes4;

// Sums each value divided by base raised to the value's position.
class WeightedSumCounter extends OperandResolver {
    private int count;
    private double sum;
    private final double base;

    public WeightedSumCounter(boolean allowNullResult, double baseValue) {
        super(allowNullResult, false, false);
        // Storing baseValue + 1 makes each step divide by one more power of (1 + baseValue).
        base = baseValue + 1.0;
    }

    @Override
    protected boolean isDefined() {
        return false;
    }

    @Override
    protected FormulaValue createEmpty() {
        count++;
        return null;
    }

    @Override
    protected FormulaValue fromIndex(int index) {
        count += index;
        return null;
    }

    @Override
    protected FormulaValue fromDouble(double value, boolean flag) {
        this.count++;
        if (value != 0.0) {
            sum += value / Math.pow(base, this.count);
        }
        return null;
    }

    @Override
    protected FormulaValue fromDoubleIndexed(double value, int index) {
        // A non-zero value is added index times at successive positions, and an index of 1 or less
        // adds it once. A zero value only skips index positions.
        if (value != 0.0) {
            if (index > 1) {
                do {
                    this.count++;
                    sum += value / Math.pow(base, this.count);
                } while (--index != 0);
            } else {
                this.count++;
                sum += value / Math.pow(base, this.count);
            }
        } else {
            this.count += index;
        }
        return null;
    }

    @Override
    public FormulaValue toResult() {
        return new NumberValue(sum);
    }
}
