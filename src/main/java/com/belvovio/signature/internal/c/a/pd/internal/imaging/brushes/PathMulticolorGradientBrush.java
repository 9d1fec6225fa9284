package com.belvovio.signature.internal.c.a.pd.internal.imaging.brushes;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.ColorBlend;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.GraphicsPath;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.Point;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.PointF;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.brushsupport.BrushHelper;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.system.SerializableAttribute;

/**
 * Encapsulates a {@link Brush} object with characteristics defined by a gradual change of colors over a path that specify multiple colors.
 */
@SerializableAttribute
public final class PathMulticolorGradientBrush extends PathGradientBrushBase
{

	/** 
	 Interpolation colors.
	*/
	private ColorBlend interpolationColors = BrushHelper.createDefaultColorBlend();

	/** 
	 Initializes a new instance of the <see cref="PathMulticolorGradientBrush" /> class with the specified points.
	 
	 @param points An array of <see cref="PointF" /> structures that represents the points that will bound the brush.
	*/
	public PathMulticolorGradientBrush(PointF[] points)
	{
		// This only delegates: point validation and the centroid are handled by the base.
		// interpolationColors is set to the default ColorBlend right after super returns.
		super(points);
	}

	/** 
	 Initializes a new instance of the <see cref="PathMulticolorGradientBrush" /> class with the specified points and wrap mode.
	 
	 @param points An array of <see cref="PointF" /> structures that represents the points that will bound the brush.
	 @param wrapMode A <see cref="WrapMode" /> that specifies how fills drawn with this brush will be tiled outside the bounding rectangle.
	*/
	public PathMulticolorGradientBrush(PointF[] points, int wrapMode)
	{
		super(points, wrapMode);
	}

	/** 
	 Initializes a new instance of the <see cref="PathMulticolorGradientBrush" /> class with the specified array of points.
	 
	 @param points An array of <see cref="Point" /> structures that represents the points that will bound the brush.
	*/
	public PathMulticolorGradientBrush(Point[] points)
	{
		super(points);
	}

	/** 
	 Initializes a new instance of the <see cref="PathMulticolorGradientBrush" /> class with the specified array of points and the specified wrap mode.
	 
	 @param points An array of <see cref="Point" /> structures that represents the points that will bound the brush.
	 @param wrapMode A <see cref="WrapMode" /> that specifies how fills drawn with this brush will be tiled outside the bounding rectangle.
	*/
	public PathMulticolorGradientBrush(Point[] points, int wrapMode)
	{
		super(points, wrapMode);
	}

	/** 
	 Initializes a new instance of the <see cref="PathMulticolorGradientBrush" /> class from the specified <see cref="GraphicsPath" /> object.
	 
	 @param path The <see cref="GraphicsPath" /> object that defines the path that the brush follows.
	*/
	public PathMulticolorGradientBrush(GraphicsPath path)
	{
		// When built from a path, the base leaves pathPoints null. interpolationColors still gets
		// its default.
		super(path);
	}

	/** 
	 Gets a <see cref="ColorBlend" /> object that specifies the positions and colors of a multicolor gradient.
	 
	 @return the interpolationColors
	*/
	public ColorBlend getInterpolationColors()
	{
		// Unlike PathGradientBrush, this brush supports interpolation colors. The stored object
		// itself is returned, not a copy.
		return this.interpolationColors;
	}

	/** 
	 Sets a <see cref="ColorBlend" /> object that specifies the positions and colors of a multicolor gradient.
	 
	 @param value the interpolationColors to set
	*/
	public void setInterpolationColors(ColorBlend value)
	{
		BrushHelper.checkNotNull(value, "value");

		// The ColorBlend is stored by reference after the null check, so later edits to it affect
		// this brush.
		this.interpolationColors = value;
	}
}
