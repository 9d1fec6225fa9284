/*
 * Numeric argument used in comparisons: it holds a double and reports how cell values and operands
 * compare with it. Numbers within NumberHelper's near-zero tolerance are stored as exactly 0.0 and
 * marked with flag 0x8, which isReversed reports. Flagged instances compare the other number
 * against zero instead of against the stored value. Other comparisons treat numbers within one ULP
 * as equal. The −1/0/1 result is passed to acceptsCompareResult, so the accept and match methods
 * also depend on the base class's bound flags.
 */
package com.belvovio.signature.internal.shapes4;

class NumericValue extends ArgumentBase
{
    /**
     * Stored as 0.0 whenever the constructor argument was near zero. Otherwise it holds the given
     * number.
     */
    protected final double value;
    
    /**
     * A near-zero number gets flags 8 and the value 0.0. Any other number gets flags 0 and is
     * stored as given.
     */
    NumericValue(final byte type, final double number) {
        super(type, NumberHelper.isNearZero(number) ? 8 : 0);
        this.value = (NumberHelper.isNearZero(number) ? 0.0 : number);
    }
    
    /**
     * Extra flags are kept, and 0x8 is OR'd in for a near-zero number. For example, extraFlags 2
     * with a zero number gives flags 10.
     */
    protected NumericValue(final byte type, final double number, final int extraFlags) {
        super(type, NumberHelper.isNearZero(number) ? (extraFlags | 0x8) : extraFlags);
        this.value = (NumberHelper.isNearZero(number) ? 0.0 : number);
    }
    
    /**
     * Takes the value from the other instance and lets the base class take its state from that
     * instance as well.
     */
    protected NumericValue(final byte type, final NumericValue other) {
        super(type, other);
        this.value = other.value;
    }
    
    @Override
    ArgumentBase copyWith(final byte type) {
        return new NumericValue(type, this);
    }
    
    boolean isReversed() {
        return (this.flags & 0x8) != 0x0;
    }
    
    @Override
    public int getKind() {
        return 1;
    }
    
    @Override
    public CellValue toNative() {
        // A flagged instance answers with the shared NumberCellValue.ZERO instead of a new cell
        // value.
        if (this.isReversed()) {
            return NumberCellValue.ZERO;
        }
        return new NumberCellValue(this.value);
    }
    
    public double getValue() {
        return this.value;
    }
    
    @Override
    public boolean isIndirect() {
        return false;
    }
    
    @Override
    public boolean isStream() {
        return false;
    }
    
    @Override
    public double[] getLowDoubles() {
        // Returns a one-element array holding the value only when the low bound flag is set, and
        // null otherwise.
        if (this.hasLowBound()) {
            return new double[] { this.value };
        }
        return null;
    }
    
    @Override
    public double[] getHighDoubles() {
        if (this.hasHighBound()) {
            return new double[] { this.value };
        }
        return null;
    }
    
    @Override
    public boolean setOperand(final int operandType, final Object operand) {
        if (operandType == 1) {
            return this.acceptsNumber(((Double) operand).doubleValue());
        }
        if (operandType == 6) {
            return this.acceptsNumber((double) ((Integer) operand).intValue());
        }
        return this.hasHighBound();
    }
    
    @Override
    public boolean acceptsValue(final CellValue cellValue) {
        // The isNumeric check comes before matchesValue because compareObject casts to
        // NumberCellValue. Non-numeric cells are accepted only through the high bound flag.
        if (cellValue.isNumeric()) {
            return this.matchesValue(cellValue);
        }
        return this.hasHighBound();
    }
    
    @Override
    public boolean matchesValue(final CellValue cellValue) {
        return this.acceptsCompareResult(this.compareObject(cellValue));
    }
    
    public boolean acceptsNumber(final double number) {
        return this.acceptsCompareResult(this.compareNumber(number));
    }
    
    public int compareNumber(final double number) {
        // The two limits together admit only +0.0 and −0.0, since no double lies strictly between
        // −MIN_VALUE and MIN_VALUE. Any other number gets its sign, as in −2 → −1 and 0.5 → 1.
        if (this.isReversed()) {
            if (number < Double.MIN_VALUE && number > -5.0E-324) {
                return 0;
            }
            return (number > 0.0) ? 1 : -1;
        }
        else {
            if (DoubleMath.equalsWithinUlp(number, this.value)) {
                return 0;
            }
            return (number > this.value) ? 1 : -1;
        }
    }
    
    @Override
    public int compareObject(final CellValue cellValue) {
        final double number = ((NumberCellValue)cellValue).toDouble();
        if (this.isReversed()) {
            // Unlike compareNumber, the flagged path here uses the near-zero tolerance, so any
            // tiny non-zero cell value also counts as equal.
            if (NumberHelper.isNearZero(number)) {
                return 0;
            }
            return (number > 0.0) ? 1 : -1;
        }
        else {
            if (DoubleMath.equalsWithinUlp(number, this.value)) {
                return 0;
            }
            return (number > this.value) ? 1 : -1;
        }
    }
    
    @Override
    public int compareRange(final CellValue first, final CellValue second) {
        final double firstNumber = ((NumberCellValue)first).toDouble();
        final double secondNumber = ((NumberCellValue)second).toDouble();
        // Compares the two cells against each other and ignores this instance. When the second is
        // near zero, the first is tested against zero with the same tolerance: (−3, 0) → −1, and
        // (0, 0) → 0.
        if (NumberHelper.isNearZero(secondNumber)) {
            if (NumberHelper.isNearZero(firstNumber)) {
                return 0;
            }
            return (firstNumber > 0.0) ? 1 : -1;
        }
        else {
            if (DoubleMath.equalsWithinUlp(firstNumber, secondNumber)) {
                return 0;
            }
            return (firstNumber > secondNumber) ? 1 : -1;
        }
    }
    
    /**
     * Static three-way compare with ULP tolerance. For example, (1.0, 2.0) → −1, (2.0, 1.0) → 1,
     * and equal inputs → 0.
     */
    static int compareDoubles(final double first, final double second) {
        if (DoubleMath.equalsWithinUlp(first, second)) {
            return 0;
        }
        if (first > second) {
            return 1;
        }
        return -1;
    }
}
