/*
 * Range record that adds a start byte and an end byte to the ranges held by PackedModeSet. It
 * reports both bytes as unsigned values and never reports itself as extended.
 */
package com.belvovio.signature.internal.shapes4;

class ByteRangeRecord extends PackedModeSet
{
    private final byte startValue;
    private final byte endValue;

    public ByteRangeRecord(int auxLength, int startIndex, int length, byte startValue, byte endValue)
    {
        super(auxLength, startIndex, length);
        this.startValue = startValue;
        this.endValue = endValue;
    }

    public ByteRangeRecord(int auxLength, int[] initialArray, int[] startValues, byte startValue,
        byte endValue)
    {
        super(auxLength, initialArray, startValues);
        this.startValue = startValue;
        this.endValue = endValue;
    }

    @Override public int getEndValue()
    {
        // Masking gives values 0 to 255; for example, a stored byte of -1 is returned as 255.
        return (int) (endValue & 0xff) & 0xff;
    }

    @Override public int getStartValue()
    {
        return (int) (startValue & 0xff) & 0xff;
    }

    @Override public boolean isExtended()
    {
        return false;
    }
}
