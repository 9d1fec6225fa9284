/*
 * Record extending ByteBase that stores a numerator and a denominator as plain ints; nothing here
 * divides them, and a zero denominator is accepted.
 */
package com.belvovio.signature.internal.c.a.s.internal.records7;

public class UnitConverter extends ByteBase {
    private int numerator;
    private int denominator;

    public UnitConverter(RecordBase record) {
        super(record);
    }

    public final int getNumerator() {
        return this.numerator;
    }

    public final void setNumerator(int value) {
        this.numerator = value;
    }

    public final int getDenominator() {
        return this.denominator;
    }

    public final void setDenominator(int value) {
        this.denominator = value;
    }
}
