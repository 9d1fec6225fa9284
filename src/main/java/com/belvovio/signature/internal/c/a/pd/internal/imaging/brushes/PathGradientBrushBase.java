package com.belvovio.signature.internal.c.a.pd.internal.imaging.brushes;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.GraphicsPath;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.Point;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.PointF;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.geometry.PointArrays;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.system.SerializableAttribute;

/**
 * Abstract base class that {@link PathGradientBrush} and {@link PathMulticolorGradientBrush} inherit from.
 */
@SerializableAttribute
public abstract class PathGradientBrushBase extends TransformBrush
{

	/** 
	 Path points.
	*/
	private PointF[] pathPoints;
	/** 
	 Center point.
	*/
	private final PointF centerPoint = new PointF();
	/** 
	 Focus scales.
	*/
	private final PointF focusScales = new PointF();
	/** 
	 Graphic path.
	*/
	private GraphicsPath graphicsPath;

	/** 
	 Initializes a new instance of the <see cref="PathGradientBrushBase" /> class with the specified points.
	 
	 @param points An array of <see cref="PointF" /> structures that represents the points that will bound the brush.
	*/
	protected PathGradientBrushBase(PointF[] points)
	{
		// Validation comes before copying, so a null array or one with fewer than 2 points is
		// rejected before any state is set.
		validatePoints(points);

		this.pathPoints = copyPathPoints(points);
		// centerPoint is final. The centroid is copied into it, so the instance returned by
		// getCenterPoint stays the same object.
		computeCentroid(this.pathPoints).CloneTo(this.centerPoint);
	}

	/** 
	 Initializes a new instance of the <see cref="PathGradientBrushBase" /> class with the specified points and wrap mode.
	 
	 @param points An array of <see cref="PointF" /> structures that represents the points that will bound the brush.
	 @param wrapMode A <see cref="WrapMode" /> that specifies how fills drawn with this brush will be tiled outside the bounding rectangle.
	*/
	protected PathGradientBrushBase(PointF[] points, int wrapMode)
	{
		validatePoints(points);

		this.pathPoints = copyPathPoints(points);
		computeCentroid(this.pathPoints).CloneTo(this.centerPoint);

		// The wrap mode is applied only after the points are set up. Constructors without it leave
		// the inherited default of 0.
		this.setWrapMode(wrapMode);
	}

	/** 
	 Initializes a new instance of the <see cref="PathGradientBrushBase" /> class with the specified points.
	 
	 @param points An array of <see cref="Point" /> structures that represents the points that will bound the brush.
	*/
	protected PathGradientBrushBase(Point[] points)
	{
		validatePoints(points);

		// Integer points are widened to PointF one by one, in order, before the centroid is taken.
		this.pathPoints = convertToPointF(points);
		computeCentroid(this.pathPoints).CloneTo(this.centerPoint);
	}

	/** 
	 Initializes a new instance of the <see cref="PathGradientBrushBase" /> class with the specified points and wrap mode.
	 
	 @param points An array of <see cref="Point" /> structures that represents the points that will bound the brush.
	 @param wrapMode A <see cref="WrapMode" /> that specifies how fills drawn with this brush will be tiled outside the bounding rectangle.
	*/
	protected PathGradientBrushBase(Point[] points, int wrapMode)
	{
		validatePoints(points);

		this.pathPoints = convertToPointF(points);
		computeCentroid(this.pathPoints).CloneTo(this.centerPoint);

		this.setWrapMode(wrapMode);
	}

	/** 
	 Initializes a new instance of the <see cref="PathGradientBrushBase" /> class based on the specified <see cref="GraphicsPath" /> object.
	 
	 @param path The <see cref="GraphicsPath" /> object that defines the path that the new <see cref="PathGradientBrushBase" /> follows.
	*/
	protected PathGradientBrushBase(GraphicsPath path)
	{
		// A brush built from a path computes no centroid: pathPoints stays null, centerPoint keeps
		// its initial value and no wrap mode is set. The path is kept by reference.
		if (path == null)
		{
			throw new ArgumentNullException("Gradient path can not be null");
		}

		this.graphicsPath = path;
	}

	/** 
	 Gets the array of points that define the bounding path of the brush.
	 
	 @return the pathPoints
	*/
	public PointF[] getPathPoints()
	{
		// Returns the stored array itself. It is null for brushes built from a GraphicsPath.
		return this.pathPoints;
	}

	/** 
	 Gets the graphics path that bounds this brush, if the brush was created from one.
	 
	 @return The bounding path of this brush.
	*/
	public GraphicsPath getGraphicsPath()
	{
		return this.graphicsPath;
	}

	/** 
	 Gets the center point of the path gradient.
	 
	 @return the centerPoint
	*/
	public PointF getCenterPoint()
	{
		return this.centerPoint;
	}

	/** 
	 Sets the center point of the path gradient.
	 
	 @param value the centerPoint to set
	*/
	public void setCenterPoint(PointF value)
	{
		// Copies into the final field, so a null value fails, and earlier getCenterPoint results
		// still refer to the same instance.
		value.CloneTo(this.centerPoint);
	}

	/** 
	 Gets the focus scales for the path gradient.
	 
	 @return the focusScales
	*/
	public PointF getFocusScales()
	{
		return this.focusScales;
	}

	/** 
	 Sets the focus scales for the path gradient.
	 
	 @param value the focusScales to set
	*/
	public void setFocusScales(PointF value)
	{
		value.CloneTo(this.focusScales);
	}

	/** 
	 Copies the array of path points.
	 
	 @param points Points to copy.
	 @return Copy of the path points.
	*/
	private static PointF[] copyPathPoints(PointF[] points)
	{
		return PointArrays.copy(points);
	}

	/** 
	 Converts array of {@link Point} to array of {@link PointF}.
	 
	 @param points Points to convert.
	 @return Converted points.
	*/
	private static PointF[] convertToPointF(Point[] points)
	{
		PointF[] result = new PointF[points.length];
		for (int i = 0; i < points.length; i++)
		{
			result[i] = Point.to_PointF(points[i]);
		}

		return result;
	}

	/** 
	 Validates {@link PointF} points.
	 
	 @param points Points to validate.
	*/
	private static void validatePoints(PointF[] points)
	{
		if (points == null)
		{
			throw new ArgumentNullException("points");
		}

		// Only the count is checked. Duplicate or collinear points pass.
		if (points.length < 2)
		{
			throw new ArgumentException("The points array should contain at least 2 points.");
		}
	}

	/** 
	 Validates {@link Point} points.
	 
	 @param points Points to validate.
	*/
	private static void validatePoints(Point[] points)
	{
		if (points == null)
		{
			throw new ArgumentNullException("points");
		}

		if (points.length < 2)
		{
			throw new ArgumentException("The points array should contain at least 2 points.");
		}
	}

	/** 
	 Computes the centroid (mean of the vertices) of the polygon formed by <paramref name="points"></paramref>.
	 
	 @param points An array of <see cref="PointF"></see> structures that represents the points that will bound the brush.
	 @return The centroid of the specified polygon.
	*/
	private static PointF computeCentroid(PointF[] points)
	{
		double centroidX = 0.0, centroidY = 0.0;
		// points.length is at least 2 here, so the weight never divides by zero.
		double weightFactor = 1.0 / (double)points.length;

		// This is a plain vertex mean, so repeated vertices pull the center. Example:
		// (0,0),(2,0),(2,2),(0,2) gives (1,1), while repeating (0,0) as a closing fifth point
		// gives (0.8,0.8).
		for (PointF point : points)
		{
			centroidX += weightFactor * point.getX();
			centroidY += weightFactor * point.getY();
		}

		// Sums are kept in double and narrowed to float only once, at the end.
		return new PointF((float) centroidX, (float) centroidY);
	}
}
