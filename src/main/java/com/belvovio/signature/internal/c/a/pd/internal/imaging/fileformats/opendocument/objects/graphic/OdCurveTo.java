/*
 * A path command holding an array of points, which stays null until setPoints is called.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.fileformats.opendocument.objects.graphic;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.PointF;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.fileformats.opendocument.OdObject;

public class OdCurveTo extends OdGraphicObject {
	private PointF[] points;

    public OdCurveTo( OdObject parent) {
        super(parent);
    }

	public PointF[] getPoints() {
        return points;
	}

	/**
	 * The array is kept by reference, not copied, so the caller's later edits to it are visible
	 * here.
	 */
	public void setPoints(PointF[] value) {
        points = value;
	}
}
