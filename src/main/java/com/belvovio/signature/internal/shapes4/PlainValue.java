/*
 * Base for already computed constant cell values. Every type test answers false, evaluation and
 * normalization return the value itself, bind calls write 1 into each slot, and the state setters
 * do nothing. Subclasses supply the value, size, code and text output, and format and toString
 * build text through appendTo. Static helpers pack two ints into one long and read them back.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.shapes4.base.system.StringBuilderUtil;

abstract class PlainValue implements CellValue {

    /**
     * Puts high in the upper 32 bits. low is widened with sign extension, so a negative low also
     * fills the upper half. pack(1, 1) is 0x0000000100000001.
     */
    static long pack(int high, int low) {
        return (long) high << 32 | low;
    }

    // Combines the larger high part and the larger low part of two packed values.
    static long mergeRange(long left, long right) {
        // The shift binds before the &, so the second mask covers bits 32 to 59. With left pack(2,
        // 7) and right pack(5, 3), the result is pack(5, 7).
        long merged = Math.max(left & 0x000000000FFFFFFFL, right & 0x000000000FFFFFFFL) |
                Math.max(left & 0x000000000FFFFFFFL << 32, right & 0x000000000FFFFFFFL << 32);
        return left == right ? left : merged;
    }

    static int getHigh(long value) {
        // Arithmetic shift, so the sign of the upper half is kept.
        return (int) (value >> 32);
    }

    static int getLow(long value) {
        // Keeps only the low 28 bits: getLow(pack(3, 5)) is 5, and getHigh of the same value is 3.
        return (int) (value & 0x000000000FFFFFFFL);
    }

    @Override
    public boolean isError() {
        return false;
    }

    @Override
    public boolean isEmpty() {
        return false;
    }

    @Override
    public boolean isText() {
        return false;
    }

    @Override
    public boolean isNumeric() {
        return false;
    }

    @Override
    public boolean isDateTime() {
        return false;
    }

    @Override
    public boolean isArray() {
        return false;
    }

    @Override
    public boolean isReference() {
        return false;
    }

    @Override
    public boolean isMissing() {
        return false;
    }

    @Override
    public int getLength() {
        return 64;
    }

    @Override
    public int getLength(EvalContext evalContext) {
        return getLength();
    }

    @Override
    public abstract Object getValue();

    @Override
    public void reset() {
    }

    @Override
    public Object getValue(EvalContext evalContext) {
        return getValue();
    }

    @Override
    public boolean isVolatile(EvalContext evalContext) {
        return false;
    }

    @Override
    public CellValue evaluate(EvalContext evalContext) {
        return this;
    }

    @Override
    public CellValue normalize(EvalContext evalContext) {
        return this;
    }

    @Override
    public boolean isConstant() {
        return true;
    }

    @Override
    public boolean isRange() {
        return false;
    }

    @Override
    public boolean isStable(EvalContext evalContext) {
        return true;
    }

    @Override
    public boolean isCacheable(EvalContext evalContext) {
        return true;
    }

    @Override
    public boolean isSafe(EvalContext evalContext) {
        return true;
    }

    @Override
    public long rangeKey(EvalContext evalContext, int scope) {
        // Packs 1 into both halves, matching the ones written by bindRange.
        return pack(1, 1);
    }

    @Override
    public CellValue bindRange(int[] rangeOut, EvalContext evalContext, boolean strict) {
        // The caller must pass an array of at least two slots. Each bind method writes 1 and
        // returns this value unchanged.
        rangeOut[0] = 1;
        rangeOut[1] = 1;
        return this;
    }

    @Override
    public CellValue bindIndex(int[] indexOut, EvalContext evalContext) {
        indexOut[0] = 1;
        return this;
    }

    @Override
    public CellValue bindColumn(int[] columnOut, EvalContext evalContext) {
        columnOut[0] = 1;
        return this;
    }

    @Override
    public NumberValue toNumber(EvalContext evalContext, int precision) {
        // normalize returns this unless a subclass overrides it, so the result is null by default.
        // A normalization to another value delegates to it. A null normalization yields
        // NumberValue.a when CellRangeFactory.d accepts the precision, and null otherwise.
        CellValue normalized = normalize(evalContext);
        if (normalized == null) {
            return CellRangeFactory.d(precision) ? NumberValue.a : null;
        }
        return normalized == this ? null : normalized.toNumber(evalContext, precision);
    }

    @Override
    public StringValue toText(EvalContext evalContext) {
        CellValue normalized = normalize(evalContext);
        // Null when normalization gives null or this value; otherwise it returns the normalized
        // value's text.
        return normalized == null || normalized == this ? null : normalized.toText(evalContext);
    }

    @Override
    public BooleanValue toBoolean(EvalContext evalContext) {
        CellValue normalized = normalize(evalContext);
        if (normalized == null) {
            // Unlike toText, a null normalization returns BooleanValue.b rather than null.
            return BooleanValue.b;
        }
        return normalized == this ? null : normalized.toBoolean(evalContext);
    }

    @Override
    public CellIterator iterate(EvalContext evalContext, int direction) {
        // The direction is ignored; the iterator wraps only this value.
        return new SinglePointPath(this);
    }

    @Override
    public abstract int getSize();

    @Override
    public String format(FormatOptions formatOptions) {
        StringBuilder sb = new StringBuilder();
        appendTo(sb, formatOptions);
        return StringBuilderUtil.asString(sb);
    }

    @Override
    public abstract byte getCode();

    @Override
    public abstract void appendTo(StringBuilder sb, FormatOptions formatOptions);

    @Override
    public String toString() {
        // Passes null options, so every appendTo implementation must accept null.
        return format(null);
    }

    @Override
    public boolean isPending() {
        return false;
    }

    /**
     * The pending, owner and stale setters do nothing, so isPending stays false and getOwner stays
     * null.
     */
    @Override
    public void setPending(boolean pending) {
    }

    @Override
    public RenderState2 getOwner() {
        return null;
    }

    @Override
    public void setOwner(RenderState2 owner) {
    }

    @Override
    public void setStale(boolean stale) {
    }

    @Override
    public int priorityOf(EvalContext evalContext, boolean reverse) {
        return 3;
    }

    @Override
    public boolean matchesRange(EvalContext evalContext, int startRow, int endRow, boolean strict) {
        return false;
    }

    @Override
    public boolean matches(EvalContext evalContext, boolean strict) {
        return false;
    }

    @Override
    public CellValue self() {
        return this;
    }

    @Override
    public void clearState() {
    }

    @Override
    public int sizeOf(EvalContext evalContext, int scope) {
        return 0;
    }

    @Override
    public CellValue bindTo(EvalContext evalContext, int scope, Workbook workbookContext) {
        return this;
    }

    @Override
    public boolean equalsValue(CellValue other) {
        // other must not be null. Values are compared only after the sizes match: two nulls count
        // as equal, a single null does not, and otherwise equals decides.
        if (other.getSize() != getSize()) {
            return false;
        }
        Object myValue = getValue();
        Object theirValue = other.getValue();
        if (myValue == null) {
            if (theirValue != null) {
                return false;
            }
        } else if (theirValue == null || !myValue.equals(theirValue)) {
            return false;
        }
        return true;
    }

    @Override
    public CellValue intersectWith(CellValue other) {
        // Yields this value only when equalsValue holds, and null otherwise.
        return equalsValue(other) ? this : null;
    }

    @Override
    public int compareTo(Object other) {
        // Always throws, so sorting or any other Comparable use of these values fails with error
        // code 5.
        throw new CellsException(5, "Internal error: items should not be compared before being calculated to plain value");
    }
}
