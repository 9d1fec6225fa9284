/*
 * A styled shape whose outline is an array of points.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.fileformats.opendocument.objects.graphic;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.PointF;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.fileformats.opendocument.OdObject;

public class OdPolygon extends OdStyledObject {
	private PointF[] points;

    public OdPolygon( OdObject parent) {
        super(parent);
    }

	public PointF[] getPoints() {
        return points;
	}

	/**
	 * The array is kept by reference and stays null until set.
	 */
	public void setPoints(PointF[] value) {
        points = value;
	}
}
