package com.belvovio.signature.internal.drawing3;

import com.belvovio.signature.internal.drawing4.DrawingColor;
import com.belvovio.signature.internal.drawing4.SolidBrush2;

/**
 * Graphics context backed by a solid brush of the given color.
 */
public class ElementHolder implements GraphicsContext
{
	private final SolidBrush2 elements;

	/**
	 * Initializes a new instance of the {@link ElementHolder} class.
	 * 
	 * @param color the color.
	 */
	public ElementHolder(final DrawingColor color)
	{
		elements = new SolidBrush2(color.copy());
	}

	/**
	 * Gets the canvas.
	 * 
	 * @return the canvas.
	 */
	@Override
	public DrawingColor getCanvas()
	{
		// Returns the brush's color instance, not the one passed to the constructor.
		return elements.getColor();
	}

	/**
	 * Gets a value of the elements.
	 * 
	 * @return a value of the elements.
	 */
	public SolidBrush2 getElements()
	{
		return elements;
	}

	/**
	 * Release the context resources.
	 */
	@Override
	public void release()
	{
		// Releases the brush that getElements hands out, so that brush must not be used
		// afterwards.
		elements.release();
	}
}
