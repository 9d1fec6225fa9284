/*
 * Holds the two end points of a styled line segment.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.fileformats.opendocument.objects.graphic;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.PointF;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.fileformats.opendocument.OdObject;

public class OdLine extends OdStyledObject {
	/**
	 * Both points start as new PointF instances; getters and setters go through Clone(), so
	 * passing null to a setter throws NullPointerException.
	 */
	private PointF point1 = new PointF();
	private PointF point2 = new PointF();

    public OdLine( OdObject parent) {
        super(parent);
    }

	public PointF getPoint1() {
        return point1.Clone();
	}
	public void setPoint1(PointF value) {
        point1 = value.Clone();
	}

	public PointF getPoint2() {
        return point2.Clone();
	}
	public void setPoint2(PointF value) {
        point2 = value.Clone();
	}
}
