package com.belvovio.signature.internal.c.a.pd.internal.converters3;

import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Point2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.PointF2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.conversion.PointFConverter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.drawing.PointF;

import java.awt.geom.Point2D;

/**
 * The AWT point converter. 
 */
public final class PointConverter {
	private PointConverter(){ }

	/**
	 * Converts the Point2[] array to the PointF2 array.
	 * @param points the points to convert
	 * @return the converted points, or null if points is null
	 */
	public static PointF2[] toPointFs(Point2[] points){
		// A null input gives null and an empty array gives an empty array. The output keeps the
		// input length and index order.
		PointF2[] p = null;
		if (points != null){
			p = new PointF2[points.length];
			for (int i = 0; i < points.length ; i++) {
				p[i] = Point2.to_PointF(points[i]);
			}
		}
		return p;
	}

	/**
	 * Converts the PointF2[] array to the Point2D.Float array.
	 * @param points the points to convert
	 * @return the converted points, or null if points is null
	 */
	public static Point2D.Float[] toPoint2DFloats(PointF2[] points){
		// A null input gives null. Otherwise each element is converted in place order.
		Point2D.Float[] p = null;
		if (points != null){
			p = new Point2D.Float[points.length];
			for (int i = 0; i < points.length ; i++) {
				p[i] = toPoint2DFloat(points[i]);
			}
		}
		return p;
	}
	
	/**
	 * Converts the PointF2 to the Point2D.Float.
	 * @param point the point to convert
	 * @return the converted point
	 */
    public static Point2D.Float toPoint2DFloat(PointF2 point) {
    	// Converts in two steps: first to the internal PointF, then to AWT Point2D.Float.
    	return PointF.toPoint2D(
    			PointFConverter.toPoint(point));
    }
}
