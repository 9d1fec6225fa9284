/*
 * Represents a blank cell value through one shared instance. It formats to an empty string and
 * evaluates to null, and it converts to an empty string or to false. It is equal to, intersects
 * with and compares as 0 only with itself.
 */
package com.belvovio.signature.internal.shapes4;

class EmptyValue extends PlainValue
{
    static final EmptyValue INSTANCE;
    
    private EmptyValue() {
    }
    
    @Override
    public void appendTo(final StringBuilder sb, final FormatOptions formatOptions) {
    }
    
    @Override
    public byte getCode() {
        return 22;
    }
    
    @Override
    public int getSize() {
        return 5;
    }
    
    @Override
    public Object getValue() {
        return null;
    }
    
    @Override
    public boolean isEmpty() {
        return true;
    }
    
    @Override
    public Object evaluate(final EvalContext evalContext) {
        return null;
    }
    
    @Override
    public NumberCellValue getNumber(final EvalContext evalContext, final int n) {
        // The shared NumberCellValue.INSTANCE is returned only when CellRangeFactory.isValidIndex
        // accepts n; otherwise the result is null.
        if (CellRangeFactory.isValidIndex(n)) {
            return NumberCellValue.INSTANCE;
        }
        return null;
    }
    
    @Override
    public StringValue getString(final EvalContext evalContext) {
        return StringValue.EMPTY;
    }
    
    @Override
    public BooleanValue getBoolean(final EvalContext evalContext) {
        return BooleanValue.FALSE;
    }
    
    @Override
    public String formatValue(final FormatOptions formatOptions) {
        return "";
    }
    
    @Override
    public String toString() {
        return "";
    }
    
    @Override
    public boolean equalsValue(final CellValue cellValue) {
        // Identity comparison works here because the private constructor leaves INSTANCE as the
        // only EmptyValue.
        return cellValue == this;
    }
    
    @Override
    public CellValue intersectWith(final CellValue cellValue) {
        return (cellValue == this) ? this : null;
    }
    
    @Override
    public int compareTo(final Object o) {
        // Any operand other than this instance gets 1, so from this side an empty value ranks
        // after every other operand.
        return (this == o) ? 0 : 1;
    }
    
    static {
        INSTANCE = new EmptyValue();
    }
}
