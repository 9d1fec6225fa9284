/*
 * Holds a numerator and denominator as shorts; no division happens here, so a zero denominator is
 * stored without error.
 */
package com.belvovio.signature.internal.core.api.slides.internal.records;

public class FractionRecord extends RecordBase {
    private short numerator;
    private short denominator;

    public FractionRecord(RecordBase parent) {
        super(parent);
    }

    public final short getNumerator() {
        return numerator;
    }

    public final void setNumerator(short value) {
        numerator = value;
    }

    public final short getDenominator() {
        return denominator;
    }

    public final void setDenominator(short value) {
        denominator = value;
    }
}
