/*
 * Holds three float points for a curve entry. The public constructor fixes the codes to (4, 17),
 * and the protected one lets subclasses pass their own type and subtype. Each point field owns its
 * FloatPoint instance, and the setters copy values into it instead of replacing the reference.
 */
package com.belvovio.signature.internal.c.a.pd.internal.drawing3;

import com.belvovio.signature.internal.c.a.pd.internal.drawing7.FloatPoint;
import com.belvovio.signature.internal.c.a.pd.internal.stream2.AppearanceEntry;

public class PdfCurveBase extends AppearanceEntry {
    /**
     * The setters write into these instances, so they must exist before the constructors call the
     * setters.
     */
    private FloatPoint point1 = new FloatPoint();
    private FloatPoint point2 = new FloatPoint();
    private FloatPoint point3 = new FloatPoint();

    public PdfCurveBase(FloatPoint point1, FloatPoint point2, FloatPoint point3) {
        super(4, 17);
        setPoint1(point1.copy());
        setPoint2(point2.copy());
        setPoint3(point3.copy());
    }

    protected PdfCurveBase(int type, int subtype, FloatPoint point1, FloatPoint point2, FloatPoint point3) {
        super(type, subtype);
        setPoint1(point1.copy());
        setPoint2(point2.copy());
        setPoint3(point3.copy());
    }

    /**
     * Returns the owned instance itself, so changes made through the returned point alter this
     * curve.
     */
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
}
