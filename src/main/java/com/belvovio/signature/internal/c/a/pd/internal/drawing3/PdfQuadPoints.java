/*
 * Holds three float points and four double values, which parse reads from a BinaryReader in a
 * fixed order: the three points first, then the reals A to D. Each point field owns its FloatPoint
 * instance, and the setters copy values into it. The getters return those instances, so edits made
 * through them change this object.
 */
package com.belvovio.signature.internal.c.a.pd.internal.drawing3;

import com.belvovio.signature.internal.c.a.pd.internal.drawing7.FloatPoint;
import com.belvovio.signature.internal.c.a.pd.internal.stream2.AppearanceEntry;
import com.belvovio.signature.internal.c.a.pd.internal.stream2.BinaryReader;

public class PdfQuadPoints extends AppearanceEntry {
    /**
     * These instances must exist before parse calls the setters, which copy into them rather than
     * replacing them.
     */
    private FloatPoint point1 = new FloatPoint();
    private FloatPoint point2 = new FloatPoint();
    private FloatPoint point3 = new FloatPoint();
    private double valueA;
    private double valueB;
    private double valueC;
    private double valueD;

    public PdfQuadPoints() {
        super(4, 22);
    }

    public FloatPoint getPoint1() {
        return point1;
    }

    public void setPoint1(FloatPoint value) {
        value.copyTo(point1);
    }

    public FloatPoint getPoint2() {
        return point2;
    }

    public void setPoint2(FloatPoint value) {
        value.copyTo(point2);
    }

    public FloatPoint getPoint3() {
        return point3;
    }

    public void setPoint3(FloatPoint value) {
        value.copyTo(point3);
    }

    public double getValueA() {
        return valueA;
    }

    public void setValueA(double value) {
        valueA = value;
    }

    public double getValueB() {
        return valueB;
    }

    public void setValueB(double value) {
        valueB = value;
    }

    public double getValueC() {
        return valueC;
    }

    public void setValueC(double value) {
        valueC = value;
    }

    public double getValueD() {
        return valueD;
    }

    public void setValueD(double value) {
        valueD = value;
    }

    public static PdfQuadPoints parse(BinaryReader reader) {
        PdfQuadPoints quadPoints = new PdfQuadPoints();
        // The reads must stay in this order because each one consumes the next item from the same
        // reader; moving a real before a point would shift every later value.
        quadPoints.setPoint1(reader.readPoint().getPointReader().read());
        quadPoints.setPoint2(reader.readPoint().getPointReader().read());
        quadPoints.setPoint3(reader.readPoint().getPointReader().read());
        quadPoints.setValueA(reader.readReal().getValue());
        quadPoints.setValueB(reader.readReal().getValue());
        quadPoints.setValueC(reader.readReal().getValue());
        quadPoints.setValueD(reader.readReal().getValue());
        return quadPoints;
    }
}
