/*
 * Token carrying a double value plus absolute and signed flags; all three are set once at
 * construction and only exposed through getters.
 */
package com.belvovio.signature.internal.layout5;

class NumericValue2 extends Token {
    private double value;
    private boolean absolute;
    private boolean signed;

    NumericValue2(int type, double value, boolean absolute, boolean signed) {
        super(type);
        this.value = value;
        this.absolute = absolute;
        this.signed = signed;
    }

    final double getValue() {
        return this.value;
    }

    final boolean isAbsolute() {
        return this.absolute;
    }

    final boolean isSigned() {
        return this.signed;
    }
}
