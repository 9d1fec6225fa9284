/*
 * Extends the three-point curve with four double values and fixes its codes to (4, 18). The
 * constructor sets all state once through the setters, and the setters can change it later.
 */
package com.belvovio.signature.internal.c.a.pd.internal.drawing3;

import com.belvovio.signature.internal.c.a.pd.internal.drawing7.FloatPoint;

public class PdfCurveBezier extends PdfCurveBase {
    private double valueA;
    private double valueB;
    private double valueC;
    private double valueD;

    public PdfCurveBezier(FloatPoint point1, FloatPoint point2, FloatPoint point3, double valueA, double valueB, double
            valueC, double valueD) {
        // The points are copied here, copied again by the base constructor, and then written into
        // the base class's own point instances.
        super(4, 18, point1.copy(), point2.copy(), point3.copy());
        setValueA(valueA);
        setValueB(valueB);
        setValueC(valueC);
        setValueD(valueD);
    }

    public double getValueA() {
        return valueA;
    }

    public void setValueA(double valueA) {
        this.valueA = valueA;
    }

    public double getValueB() {
        return valueB;
    }

    public void setValueB(double valueB) {
        this.valueB = valueB;
    }

    public double getValueC() {
        return valueC;
    }

    public void setValueC(double valueC) {
        this.valueC = valueC;
    }

    public double getValueD() {
        return valueD;
    }

    public void setValueD(double valueD) {
        this.valueD = valueD;
    }
}
