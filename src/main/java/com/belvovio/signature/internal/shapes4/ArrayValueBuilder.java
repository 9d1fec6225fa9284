/*
 * Builds a two-dimensional Object array from sink callbacks: startArray allocates the row table,
 * startRow allocates a row and makes it the target of setValue, setEncodedValue and fillEmpty, and
 * getResult hands back the table. Writes go to whichever row startRow made current, so calls must
 * come in that order. Cell values are evaluated against the stored context as they arrive. The
 * owner's empty value is evaluated on first need and then cached in valueType.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.thirdparty.office.cells.common.util.ArrayUtil;

class ArrayValueBuilder implements DrawingCommandSink {

    private final IntFormatter owner;
    private final EvalContext context;
    private Object[][] rows;
    private Object[] currentRow;
    private Object valueType;
    private Object[] sharedRow;

    public ArrayValueBuilder(IntFormatter arrayConstantToken, EvalContext evaluationContext) {
        owner = arrayConstantToken;
        context = evaluationContext;
    }

    @Override
    public void startArray(int rowCount) {
        rows = new Object[rowCount][];
    }

    @Override
    public void startRow(int rowIndex, int colCount) {
        currentRow = new Object[colCount];
        rows[rowIndex] = currentRow;
    }

    @Override
    public void setValue(int indexWithinRow, CellValue value) {
        currentRow[indexWithinRow] = value.evaluate(context);
    }

    @Override
    public void setEncodedValue(int indexWithinRow, int encodedError1, int encodedError2) {
        currentRow[indexWithinRow] = owner.getItem(encodedError1, encodedError2, context);
    }

    @Override
    public void fillEmpty(int startIndex, int count) {
        // The empty value is evaluated only while valueType is still null, so later fills reuse
        // the cached object.
        if (valueType == null) {
            valueType = owner.getEmptyValue().evaluate(context);
        }
        ArrayUtil.fill(currentRow, startIndex, count, valueType);
    }

    @Override
    public void setEmptyRow(int rowIndex, int colCount) {
        // The shared row is sized by the first call's colCount and then reused as the same array
        // for every later empty row, whatever its colCount. Writing into one such row therefore
        // changes all of them.
        if (sharedRow == null) {
            if (valueType == null) {
                valueType = owner.getEmptyValue().evaluate(context);
            }
            sharedRow = new Object[colCount];
            ArrayUtil.fill(sharedRow, 0, sharedRow.length, valueType);
        }
        rows[rowIndex] = sharedRow;
    }

    @Override
    public void fillEmptyRows(int startRow, int count, int colCount) {
        if (sharedRow == null) {
            if (valueType == null) {
                valueType = owner.getEmptyValue().evaluate(context);
            }
            sharedRow = new Object[colCount];
            ArrayUtil.fill(sharedRow, 0, sharedRow.length, valueType);
        }
        ArrayUtil.fill(rows, startRow, count, sharedRow);
    }

    @Override
    public Object getResult() {
        return rows;
    }
}
