/*
 * Holds four points of a styled measure shape, kept as separate fields with no check on how they
 * relate.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.fileformats.opendocument.objects.graphic;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.PointF;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.fileformats.opendocument.OdObject;

public class OdMeasure extends OdStyledObject {
	/**
	 * All four points start as new PointF instances, so an unset point holds a default PointF
	 * rather than null.
	 */
	private PointF point1 = new PointF();
	private PointF point2 = new PointF();
	private PointF point3 = new PointF();
	private PointF point4 = new PointF();

    public OdMeasure( OdObject parent) {
        super(parent);
    }

	public PointF getPoint1() {
        return point1.Clone();
	}
	/**
	 * Each setter calls Clone() on its argument and each getter calls Clone() on the field, so
	 * passing null to any setter throws NullPointerException.
	 */
	public void setPoint1(PointF value) {
        point1 = value.Clone();
	}

	public PointF getPoint2() {
        return point2.Clone();
	}
	public void setPoint2(PointF value) {
        point2 = value.Clone();
	}

	public PointF getPoint3() {
        return point3.Clone();
	}
	public void setPoint3(PointF value) {
        point3 = value.Clone();
	}

	public PointF getPoint4() {
        return point4.Clone();
	}
    public void setPoint4(PointF value) {
        point4 = value.Clone();
	}
}
