package com.belvovio.signature.internal.c.a.pd.internal.graphics6;

import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Size2;
import com.belvovio.signature.internal.c.a.pd.internal.exceptions.InvalidArgumentException;

/**
 * Describes device-independent graphics state.
 * @internal
 */
public class GraphicsState2 extends DataRecord
{
	/// Default scaling factor in fixed point.
	public static final int DEFAULT_SCALE = 65536;

	/**
	 * The matrices and clip records are created once and never replaced. Setters copy into them,
	 * so a reference taken from a getter stays live and sees later updates.
	 */
	private final Rectangle2 matrix = new Rectangle2();
	private final Rectangle2 textMatrix = new Rectangle2();
	private int stateId;
	/**
	 * This is fixed point with 16 fractional bits, so 65536 is 1.0 and 32768 would be 0.5. The
	 * field is final, so every instance holds the default.
	 */
	private final int scale = DEFAULT_SCALE;

	private int fillRule;
	private int strokeAlpha;
	private short lineJoin;
	private short lineCap;
	private int dashPhase;
	private int renderMode;
	private int textRise;

	private final Size2 clip = new Size2();
	private final Size2 clipBounds = new Size2();

	/// Current Transformation Matrix.
	public Rectangle2 getMatrix()
	{
		// Returns the owned instance, so changes made through it alter this state directly.
		return matrix;
	}

	public void setMatrix(Rectangle2 value)
	{
		// Copies into the owned matrix rather than keeping the argument. A null value throws
		// NullPointerException.
		value.CloneTo(matrix);
	}

	/// Current Text Matrix.
	public Rectangle2 getTextMatrix()
	{
		return textMatrix;
	}

	public void setTextMatrix(Rectangle2 value)
	{
		value.CloneTo(textMatrix);
	}

	/// Identifier for different graphics state records.
	public int getStateId()
	{
		return stateId;
	}

	public void setStateId(int value)
	{
		stateId = value;
	}

	/// Unitary scaling factor.
	public int getScale()
	{
		return scale;
	}

	/// The scale is fixed; any value other than the current one is rejected.
	public void setScale(int value)
	{
		// Only the current value passes, so setting 65536 does nothing and any other value throws.
		if (scale != value)
		{
			throw new InvalidArgumentException("Invalid value");
		}
	}

	/// Method for interpreting the boundaries of self-intersecting paths.
	public int getFillRule()
	{
		return fillRule;
	}

	public void setFillRule(int value)
	{
		fillRule = value;
	}

	/// Alpha channel value for drawing operations.
	public int getStrokeAlpha()
	{
		return strokeAlpha;
	}

	public void setStrokeAlpha(int value)
	{
		strokeAlpha = value;
	}

	public short getLineJoin()
	{
		return lineJoin;
	}

	public void setLineJoin(short value)
	{
		lineJoin = value;
	}

	public short getLineCap()
	{
		return lineCap;
	}

	public void setLineCap(short value)
	{
		lineCap = value;
	}

	/// Offset in the dash pattern where stroking should start.
	public int getDashPhase()
	{
		return dashPhase;
	}

	public void setDashPhase(int value)
	{
		dashPhase = value;
	}

	/// Text rendering mode.
	public int getRenderMode()
	{
		return renderMode;
	}

	public void setRenderMode(int value)
	{
		renderMode = value;
	}

	/// Text rise parameter.
	public int getTextRise()
	{
		return textRise;
	}

	public void setTextRise(int value)
	{
		textRise = value;
	}

	/// Clipping rectangle.
	public Size2 getClip()
	{
		return clip;
	}

	public void setClip(Size2 value)
	{
		value.CloneTo(clip);
	}

	/// Clipping rectangle of the current device context.
	public Size2 getClipBounds()
	{
		return clipBounds;
	}

	public void setClipBounds(Size2 value)
	{
		value.CloneTo(clipBounds);
	}

	/// <summary>
	/// Checks whether the state identifier holds the expected signature.
	/// </summary>
	public boolean isValid()
	{
		// The identifier must equal this exact value. Any other value, including the default zero,
		// reports invalid.
		final int VALID_SIGNATURE = 1179469088;
		return this.stateId == VALID_SIGNATURE;
	}
}
