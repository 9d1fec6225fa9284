package com.belvovio.signature.internal.c.a.a.g.imaging2;

import com.belvovio.signature.internal.c.a.a.g.arrays2.Metadata;
import com.belvovio.signature.internal.imaging.engine.drawing.core.brushes.AngledShape;
import com.belvovio.signature.internal.imaging.engine.drawing.core.brushes.ImageDrawing;
import com.belvovio.signature.internal.imaging.engine.drawing.core.brushes.LinearGradientBrush2;
import com.belvovio.signature.internal.imaging.engine.drawing.core.brushes.PointPathShape;
import com.belvovio.signature.internal.engine.imaging.drawing.core.errors.ArgumentException2;
import com.belvovio.signature.internal.engine.imaging.drawing.core.errors.ArgumentNullException2;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;

/**
 * Represents line format.
 */
@Metadata
public class LineFormat2 extends ExportMarker
{
	/**
	 * Gets or sets the pattern of a line formatting.
	 */
	private FloatValueBase pattern;

	/**
	 * Represents line width. Default value is 1.
	 */
	private float width;

	/**
	 * Determines how the ends of the lines are drawn.
	 */
	private int lineCap;

	/**
	 * Represents a width of the start arrow.
	 */
	private int startWidth;

	/**
	 * Represents a width of the end arrow.
	 */
	private int endWidth;

	/**
	 * Gets or sets the line dash style.
	 */
	private int dashIndex;

	/**
	 * Gets or sets a custom cap style to use at the beginning of a line.
	 */
	private Placement startArrow;

	/**
	 * Gets or sets a custom cap style to use at the end of a line.
	 */
	private Placement endArrow;

	/**
	 * Represents miterLimit. Default value is 10.
	 */
	private float miterLimit = 10f;

	/**
	 * Represents line join style.
	 */
	private int joinStyle;

	/**
	 * Starts non-null, and setPaint rejects null, so getPaint never returns null.
	 */
	private Matrix2 paint = new Matrix2();

	private int alignment;

	/**
	 * Gets or sets a value that specifies how far into the dash
	 * pattern the line starts.
	 */
	private float dashPhase;

	/**
	 * Gets or sets an array of custom dashes and spaces.
	 */
	private float[] dashPattern = null;

	/**
	 * Gets or sets the scale of the custom dashes and spaces.
	 */
	private float[] dashPatternScale = { 1f };

	/**
	 * Uses a line width of 1.
	 */
	public LineFormat2(FloatValueBase pattern)
	{
		this(pattern, 1);
	}

	/**
	 * Creates an instance of {@link LineFormat2} class.
	 *
	 * @param pattern The line pattern.
	 * @param width The line width.
	 */
	public LineFormat2(FloatValueBase pattern, float width)
	{
		// Neither the pattern nor the width is checked here, so a null pattern or a non-positive
		// width is stored as given.
		this.pattern = pattern;
		this.width = width;
	}

	/**
	 * Gets the line width.
	 */
	public float getWidth()
	{
		return width;
	}

	/**
	 * Sets the line width.
	 */
	public void setWidth(float value)
	{
		width = value;
	}

	/**
	 * Gets a style of the line ending.
	 */
	public int getLineCap()
	{
		return lineCap;
	}

	/**
	 * Sets a style of the line ending.
	 */
	public void setLineCap(int value)
	{
		lineCap = value;
	}

	/**
	 * Gets the width of the start arrow.
	 */
	public int getStartWidth()
	{
		return startWidth;
	}

	/**
	 * Sets the width of the start arrow.
	 */
	public void setStartWidth(int value)
	{
		startWidth = value;
	}

	/**
	 * Gets the width of the end arrow.
	 */
	public int getEndWidth()
	{
		return endWidth;
	}

	/**
	 * Sets the width of the end arrow.
	 */
	public void setEndWidth(int value)
	{
		endWidth = value;
	}

	/**
	 * Gets the line dash style.
	 */
	public int getDashIndex()
	{
		return dashIndex;
	}

	/**
	 * Sets the line dash style.
	 */
	public void setDashIndex(int value)
	{
		dashIndex = value;
	}

	/**
	 * Gets a custom cap style to use at the beginning of a line.
	 */
	public Placement getStartArrow()
	{
		return startArrow;
	}

	/**
	 * Sets a custom cap style to use at the beginning of a line.
	 */
	public void setStartArrow(Placement value)
	{
		startArrow = value;
	}

	/**
	 * Gets a custom cap style to use at the end of a line.
	 */
	public Placement getEndArrow()
	{
		return endArrow;
	}

	/**
	 * Sets a custom cap style to use at the end of a line.
	 */
	public void setEndArrow(Placement value)
	{
		endArrow = value;
	}

	public float getMiterLimit()
	{
		return miterLimit;
	}

	public void setMiterLimit(float value)
	{
		miterLimit = value;
	}

	public int getJoinStyle()
	{
		return joinStyle;
	}

	public void setJoinStyle(int value)
	{
		joinStyle = value;
	}

	/**
	 * Gets the paint of the line.
	 */
	public Matrix2 getPaint()
	{
		return paint;
	}

	/**
	 * Sets the paint of the line; the value must not be null.
	 */
	public void setPaint(Matrix2 value)
	{
		if (value == null)
		{
			throw new ArgumentNullException2("value");
		}

		paint = value;
	}

	/**
	 * Gets kind of line pattern.
	 */
	public int getPatternKind()
	{
		// The first matching check wins. The codes are LinearGradientBrush2 1, ImageDrawing 2,
		// PointPathShape 3, AngledShape 4, and 0 for anything else. If these types are related,
		// reordering the checks changes the result.
		if (TypeUtils.isInstanceOf(pattern, LinearGradientBrush2.class))
		{
			return 1;
		}

		if (TypeUtils.isInstanceOf(pattern, AngledShape.class))
		{
			return 4;
		}

		if (TypeUtils.isInstanceOf(pattern, PointPathShape.class))
		{
			return 3;
		}

		if (TypeUtils.isInstanceOf(pattern, ImageDrawing.class))
		{
			return 2;
		}

		return 0;
	}

	public FloatValueBase getPattern()
	{
		return pattern;
	}

	/**
	 * Gets a value indicating how a line drawn by the pen is aligned between the points on a vector.
	 */
	public int getAlignment()
	{
		return alignment;
	}

	/**
	 * Sets a value indicating how a line drawn by the pen is aligned between the points on a vector.
	 */
	public void setAlignment(int value)
	{
		alignment = value;
	}

	/**
	 * Gets a value that specifies how far into the dash pattern the line starts.
	 */
	public float getDashPhase()
	{
		return dashPhase;
	}

	/**
	 * Sets a value that specifies how far into the dash pattern the line starts.
	 */
	public void setDashPhase(float value)
	{
		dashPhase = value;
	}

	/**
	 * Gets an array of custom dashes and spaces.
	 */
	public float[] getDashPattern()
	{
		// Returns the stored array itself, so writes through the result change this format.
		return dashPattern;
	}

	/**
	 * Sets an array of custom dashes and spaces.
	 */
	public void setDashPattern(float[] value)
	{
		// Null and empty arrays are rejected. The array is stored without copying, so later
		// changes by the caller show through getDashPattern.
		if (value == null)
			throw new ArgumentNullException2("value");
		if (value.length == 0)
			throw new ArgumentException2("The dash pattern value should not be empty.");
		dashPattern = value;
	}

	/**
	 * Gets an array of custom dashes and spaces scale.
	 */
	public float[] getDashPatternScale()
	{
		return dashPatternScale;
	}

	/**
	 * Sets an array of custom dashes and spaces scale.
	 */
	public void setDashPatternScale(float[] value)
	{
		// Stored as given, with no null or length check.
		dashPatternScale = value;
	}
}
