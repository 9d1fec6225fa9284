/*
 * Extends the three-point curve with four double values and an integer style, constructed under
 * codes (4, 19). The constructor passes copies of the points to the base class, then stores the
 * style before the four values through the setters.
 */
package com.belvovio.signature.internal.c.a.pd.internal.drawing3;

import com.belvovio.signature.internal.c.a.pd.internal.drawing7.FloatPoint;

public class PdfCurveStyled extends PdfCurveBase {
    /**
     * The style is kept as the raw integer given, with no range check.
     */
    private int style;
    private double valueA;
    private double valueB;
    private double valueC;
    private double valueD;

    public PdfCurveStyled(FloatPoint point1, FloatPoint point2, FloatPoint point3, double valueA, double valueB, double
            valueC, double valueD, int style) {
        super(4, 19, point1.copy(), point2.copy(), point3.copy());
        setStyle(style);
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

    public int getStyle() {
        return style;
    }

    public void setStyle(int style) {
        this.style = style;
    }
}
