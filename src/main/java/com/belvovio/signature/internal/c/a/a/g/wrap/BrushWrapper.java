/*
 * Maps a point into the tile of a gradient brush according to the brush's wrap mode. The
 * constructor takes the path bounds as the tile, keeps the transform and its inverse, and picks a
 * WrapMode; wrapPoint then moves a point into brush space, wraps it there and maps it back.
 */
package com.belvovio.signature.internal.c.a.a.g.wrap;

import com.belvovio.signature.internal.external.imaging.engine.drawing.vector.Geometry;
import com.belvovio.signature.internal.external.imaging.engine.drawing.exceptions.ArgumentOutOfRangeException2;
import com.belvovio.signature.internal.c.a.a.g.imaging.draw.FloatRectangle;
import com.belvovio.signature.internal.c.a.a.g.imaging.draw.PointF2;
import com.belvovio.signature.internal.drawing.geometry.GraphicsPath2;
import com.belvovio.signature.internal.drawing.geometry.LinearGradientPaint2;
import com.belvovio.signature.internal.drawing.geometry.Matrix2;

import java.awt.geom.Rectangle2D;

public class BrushWrapper
{
	/**
	 *     The bounds of the tiled brush.
	 */
	private FloatRectangle tileBounds;
	private Matrix2 brushTransform;
	private Matrix2 inverseTransform;
	private WrapMode wrapMode;

	public BrushWrapper(LinearGradientPaint2 brush, GraphicsPath2 path, Matrix2 transform)
	{
		Rectangle2D bounds = path.getBounds2D() ;
		this.tileBounds = new FloatRectangle((float)bounds.getX(), (float)bounds.getY(), (float)bounds.getWidth(), (float)bounds.getHeight());
		this.brushTransform = transform;

		//inverse transform. required to go from absolute to brush coordinate system.
		this.inverseTransform = transform.copy();
		this.inverseTransform.invert();

		this.wrapMode = createWrapMode(brush.getWrapMode());
	}

	public PointF2 wrapPoint(PointF2 point)
	{
		// With PassThroughWrapMode the point just goes through the inverse and forward transforms,
		// so it returns unchanged apart from float rounding.
		PointF2 inverted = Geometry.transformPoint(point, inverseTransform);
		PointF2 wrapped = new PointF2();
		this.wrapMode.wrap(inverted, wrapped);
		return Geometry.transformPoint(wrapped, brushTransform);
	}

	private WrapMode createWrapMode(int wrapMode)
	{
		// Codes 0 to 4 select tiling, mirroring on x, on y, on both, and no wrapping; any other
		// code throws ArgumentOutOfRangeException2.
		switch (wrapMode)
		{
			case 0:
				return new TileWrapMode(tileBounds);
			case 1:
				return new MirrorWrapMode(tileBounds, true, false);
			case 2:
				return new MirrorWrapMode(tileBounds, false, true);
			case 3:
				return new MirrorWrapMode(tileBounds, true, true);
			case 4:
				return new PassThroughWrapMode();
			default:
				throw new ArgumentOutOfRangeException2("brush.WrapMode");
		}
	}
}
