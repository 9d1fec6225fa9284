/*
 * Holds four double values fixed at construction, passing 5 and 16 to the Element constructor;
 * there are no setters, so the values cannot change after the constructor returns.
 */
package com.belvovio.signature.internal.c.a.pd.internal.drawing3;

import com.belvovio.signature.internal.c.a.pd.internal.core.Element;

public class DoubleQuad extends Element {
    private double v0;
    private double v1;
    private double v2;
    private double v3;

    public DoubleQuad(double v0, double v1, double v2, double v3) {
        super(5, 16);
        this.v0 = v0;
        this.v1 = v1;
        this.v2 = v2;
        this.v3 = v3;
    }

    public double getV0() {
        return this.v0;
    }

    public double getV1() {
        return this.v1;
    }

    public double getV2() {
        return this.v2;
    }

    public double getV3() {
        return this.v3;
    }
}
