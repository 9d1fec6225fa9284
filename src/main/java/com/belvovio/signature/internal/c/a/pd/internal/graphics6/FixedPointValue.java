package com.belvovio.signature.internal.c.a.pd.internal.graphics6;

/** Represents a fixed point number with four fractional bits */
public final class FixedPointValue extends PdfVisitor {

    /**
     * Raw 0x25 (37) gives integer 2, fraction 5 and value 2.3125.
     */
    public FixedPointValue(int rawValue)
    {
        this.assignRaw(rawValue);
    }

    private int integerPart;

    /** Gets the integer part of a number */
    public int getIntegerPart() { return this.integerPart; }
    /**
     * Each setter recomputes value. A fraction outside 0 to 15 is kept as given, so 20 adds 1.25.
     */
    public void setIntegerPart(int value)
    {
        this.integerPart = value;
        this.value = (float)(this.integerPart + this.fractionPart / 16d);
    }

    private int fractionPart;

    /** Gets the fraction part of a number */
    public int getFractionPart() { return this.fractionPart; }
    public void setFractionPart(int value)
    {
        this.fractionPart = value;
        this.value = (float)(this.integerPart + this.fractionPart / 16d);
    }

    private float value;

    /** Gets the number as a float */
    public float getValue() { return this.value; }

    private void assignRaw(int rawValue)
    {
        // The arithmetic shift keeps the sign: raw -1 gives integer -1, fraction 15 and value
        // -0.0625.
        this.integerPart = rawValue >> 4;
        this.fractionPart = rawValue & 0x0F;
        this.value = (float)(this.integerPart + this.fractionPart / 16d);
    }

}
