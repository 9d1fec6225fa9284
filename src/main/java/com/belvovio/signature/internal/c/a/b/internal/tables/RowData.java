/*
 * Immutable record of a count together with three int arrays, first, second and third; the values
 * are set only through private setters called from the constructor.
 */
package com.belvovio.signature.internal.c.a.b.internal.tables;

public class RowData {
    private int count;
    public int getCount() {
        return count;
    }
    private void setCount(int value) {
        count = value;
    }
    private int[] first;
    public int[] getFirst() {
        return first;
    }
    private void setFirst(int[] value) {
        first = value;
    }
    private int[] second;
    public int[] getSecond() {
        return second;
    }
    private void setSecond(int[] value) {
        second = value;
    }
    private int[] third;
    public int[] getThird() {
        return third;
    }
    private void setThird(int[] value) {
        third = value;
    }

    /**
     * The arrays are stored as given, so a caller that changes an array after construction also
     * changes what the getters return.
     */
    public RowData(int count, int[] first, int[] second, int[] third) {
        setCount(count);
        setFirst(first);
        setSecond(second);
        setThird(third);
    }
}
