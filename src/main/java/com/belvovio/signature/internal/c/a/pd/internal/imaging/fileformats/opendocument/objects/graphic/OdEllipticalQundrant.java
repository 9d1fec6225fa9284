/*
 * A path command made of one point and an axis flag.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.fileformats.opendocument.objects.graphic;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.PointF;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.fileformats.opendocument.OdObject;

public class OdEllipticalQundrant extends OdGraphicObject {
	/**
	 * The point starts as a new PointF, and both accessors go through Clone().
	 */
	private PointF point = new PointF();
	/**
	 * Defaults to false until setAxisX is called.
	 */
	private boolean axisX;

    public OdEllipticalQundrant(OdObject parent) {
        super(parent);
    }

	public PointF getPoint() {
        return point.Clone();
	}
	public void setPoint(PointF value) {
        point = value.Clone();
	}

	public boolean getAxisX() {
        return axisX;
	}
	public void setAxisX(boolean value) {
         axisX = value;
	}
}
