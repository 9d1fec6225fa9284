package com.belvovio.signature.internal.c.a.pd.internal.imaging.brushes;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.Blend;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.Color;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.ColorBlend;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.GraphicsPath;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.Point;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.PointF;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.NotImplementedException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.collections.EnumerableHelper;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.brushsupport.BrushHelper;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.system.SerializableAttribute;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.system.collections.Generic.List;

/**
 * Encapsulates a <see cref="Brush" /> object with characteristics defined by gradually changing colors over a path.
 */
@SerializableAttribute
public final class PathGradientBrush extends PathGradientBrushBase
{
	/** 
	 Surround color.
	*/
	private final List<Color> surroundColors = new List<Color>();

	/** 
	 Center color.
	*/
	private final Color centerColor = Color.getWhite();

	/** 
	 Blend.
	*/
	private Blend blend = BrushHelper.createDefaultBlend();

	/** 
	 Initializes a new instance of the <see cref="PathGradientBrush" /> class with the specified points.
	 
	 @param points An array of <see cref="PointF" /> structures that represents the points that will bound the brush.
	*/
	public PathGradientBrush(PointF[] points)
	{
		// Every constructor seeds one white surround color, so getSurroundColors returns a
		// single-element array until setSurroundColors replaces it.
		super(points);
		surroundColors.addItem(Color.getWhite());
	}

	/** 
	 Initializes a new instance of the <see cref="PathGradientBrush" /> class with the specified points and wrap mode.
	 
	 @param points An array of <see cref="PointF" /> structures that represents the points that will bound the brush.
	 @param wrapMode A <see cref="WrapMode" /> that specifies how fills drawn with this brush will be tiled outside the bounding rectangle.
	*/
	public PathGradientBrush(PointF[] points, int wrapMode)
	{
		super(points, wrapMode);
		surroundColors.addItem(Color.getWhite());
	}

	/** 
	 Initializes a new instance of the <see cref="PathGradientBrush" /> class with the specified array of points.
	 
	 @param points An array of <see cref="Point" /> structures that represents the points that will bound the brush.
	*/
	public PathGradientBrush(Point[] points)
	{
		super(points);
		surroundColors.addItem(Color.getWhite());
	}

	/** 
	 Initializes a new instance of the <see cref="PathGradientBrush" /> class with the specified array of points and the specified wrap mode.
	 
	 @param points An array of <see cref="Point" /> structures that represents the points that will bound the brush.
	 @param wrapMode A <see cref="WrapMode" /> that specifies how fills drawn with this brush will be tiled outside the bounding rectangle.
	*/
	public PathGradientBrush(Point[] points, int wrapMode)
	{
		super(points, wrapMode);
		surroundColors.addItem(Color.getWhite());
	}

	/** 
	 Initializes a new instance of the <see cref="PathGradientBrush" /> class based on the specified <see cref="GraphicsPath" /> object.
	 
	 @param path The <see cref="GraphicsPath" /> object that defines the path that the new <see cref="PathGradientBrush" /> follows.
	*/
	public PathGradientBrush(GraphicsPath path)
	{
		super(path);
		// The white surround color is seeded here too, although the base computes no path points
		// or center for a path.
		surroundColors.addItem(Color.getWhite());
	}

	/** 
	 Not supported by this brush; always throws.
	 
	 @return never returns normally
	*/
	@Deprecated
	public ColorBlend getInterpolationColors()
	{
		// Interpolation colors belong to PathMulticolorGradientBrush. On this class the getter and
		// setter always throw.
		throw new NotImplementedException();
	}

	/** 
	 Not supported by this brush; always throws.
	*/
	@Deprecated
	public void setInterpolationColors(ColorBlend value)
	{
		throw new NotImplementedException();
	}

	/** 
	 Gets a <see cref="Color" /> structure that represents the color at the center of the path.
	 
	 @return the centerColor
	*/
	public Color getCenterColor()
	{
		return centerColor;
	}

	/** 
	 Sets a color at the center of the path.
	 
	 @param value The color at the center.
	*/
	public void setCenterColor(Color value)
	{
		// centerColor is final, so the value is copied into it rather than replacing it, and the
		// getter keeps returning the same instance. A null value fails on the CloneTo call.
		value.CloneTo(this.centerColor);
	}

	/** 
	 Gets an array of <see cref="Color" /> structures that correspond to the points of the path.
	 
	 @return the surroundColors
	*/
	public Color[] getSurroundColors()
	{
		// Yields an empty array when setSurroundColors was last given an empty one.
		return surroundColors.toArray(new Color[0]);
	}

	/** 
	 Sets an array of <see cref="Color" /> structures.
	 
	 @param value The array of <see cref="Color" /> structures at the surrounding points of the path.
	*/
	public void setSurroundColors(Color[] value)
	{
		if (value == null)
		{
			throw new ArgumentNullException("value");
		}

		// Clearing first makes this a replacement, not an append. An empty array is accepted and
		// leaves no surround colors, and null elements are not checked.
		surroundColors.clear();
		surroundColors.addRange(EnumerableHelper.fromArray(value));
	}

	/** 
	 Gets a <see cref="Blend" /> object that is used to interpolate colors between the center point and the boundary of the path.
	 
	 @return the blend
	*/
	public Blend getBlend()
	{
		return blend;
	}

	/** 
	 Sets a <see cref="Blend" /> object that is used to interpolate colors between the center point and the boundary of the path.
	 
	 @param value The <see cref="Blend" /> object that specifies the relative positions and blending factors for interpolation.
	*/
	public void setBlend(Blend value)
	{
		BrushHelper.checkNotNull(value, "value");

		// The Blend is stored by reference, not copied, so later edits to that object change this
		// brush.
		this.blend = value;
	}

	/**
	 * The four shape helpers always throw NotImplementedException. A custom falloff can only be
	 * supplied through setBlend.
	 */
	public void setSigmaBellShape(float focus)
	{
		throw new NotImplementedException();
	}

	public void setSigmaBellShape(float focus, float scale)
	{
		throw new NotImplementedException();
	}

	public void setBlendTriangularShape(float focus)
	{
		throw new NotImplementedException();
	}

	public void setBlendTriangularShape(float focus, float scale)
	{
		throw new NotImplementedException();
	}

}
