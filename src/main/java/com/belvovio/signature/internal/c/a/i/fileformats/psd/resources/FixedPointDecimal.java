/*
 * Splits a 16.16 fixed-point value into an integer part (the bits above 16) and a 16-bit fraction,
 * so 0x00018000 gives 1 and 32768.
 */
package com.belvovio.signature.internal.c.a.i.fileformats.psd.resources;

public class FixedPointDecimal {

    private int integerPart;

    public int getInteger() {
        return integerPart;
    }

    private int fractionPart;

    public int getFractionPart() {
        return fractionPart;
    }

    public FixedPointDecimal(long value) {
        long fieldValue = value;
        this.integerPart = (int)(fieldValue >> 16);
        this.fractionPart = (int)(fieldValue & 0xFFFF);
    }

}
