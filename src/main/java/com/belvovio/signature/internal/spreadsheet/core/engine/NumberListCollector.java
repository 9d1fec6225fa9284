/*
 * Collects resolved numbers into a growable double array instead of producing a cell result.
 * Callers read the collected data through getValues and getCount. Empty operands store 0, and
 * indexed operands store index zeros, so the order of operands is kept.
 */
package com.belvovio.signature.internal.spreadsheet.core.engine;

import com.belvovio.signature.internal.spreadsheet.core.engine.common.util.ArrayUtil;

/**
 * List collection operand resolver. Stores resolved values in list and returns NULL.
 */
class NumberListCollector extends OperandResolver {

    /**
     * Only the first count entries are meaningful, and the array may be longer than count.
     */
    protected double[] values;

    protected int count = 0;

    /**
     * size is only the starting capacity. A size of 0 still works with fromDouble, which grows the
     * array by at least 32 entries.
     */
    public NumberListCollector(int size, boolean raiseException, boolean optimizeAlternativeList, boolean parallelizable) {
        super(raiseException, optimizeAlternativeList, parallelizable);
        values = new double[size];
    }

    double[] getValues() {
        return values;
    }

    /**
     * Gets count of values.
     *
     * @return The count.
     */
    int getCount() {
        return count;
    }

    @Override
    public CellValue getResult() {
        // Returns null because the collected numbers are read from the array, not from a single
        // result.
        return null;
    }

    @Override
    protected boolean isDefined() {
        return false;
    }

    @Override
    protected CellValue createEmpty() {
        return fromDouble(0, false);
    }

    @Override
    protected CellValue fromIndex(int index) {
        return fromDoubleIndexed(0, index);
    }

    @Override
    protected CellValue fromDouble(double value, boolean toThrow) {
        if (count == values.length) {
            // Grows by the larger of 32 and half the current count. For example, a full 64-slot
            // array becomes 96 slots.
            double[] tempArray = new double[count + Math.max(32, (count >> 1))];
            System.arraycopy(values, 0, tempArray, 0, count);
            values = tempArray;
        }
        values[count] = value;
        count++;
        return null;

    }

    @Override
    protected CellValue fromDoubleIndexed(double value, int repeats) {
        if (count + repeats > values.length) {
            // Grows enough to hold every repeat in one step. With count 10, a length of 10 and 50
            // repeats, the new length is 10 + max(50, 32, 5) = 60.
            double[] temp = new double[count + Math.max(repeats, Math.max(32, count >> 1))];
            System.arraycopy(values, 0, temp, 0, count);
            values = temp;
        }
        // A repeat count of one or less takes the single-store branch and adds exactly one value.
        if (repeats > 1) {
            ArrayUtil.fill(values, count, count + repeats, value);
            count += repeats;
        } else {
            values[count] = value;
            count++;
        }

        return null;

    }
}
