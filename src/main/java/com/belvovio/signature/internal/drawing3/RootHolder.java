package com.belvovio.signature.internal.drawing3;

import com.belvovio.signature.internal.drawing4.DrawingColor;

/**
 * Owns its own color instance. The constructor writes the given color into it, and release has
 * nothing to free.
 */
public class RootHolder implements GraphicsContext
{
	private final DrawingColor root = new DrawingColor();

	/**
	 * Gets the canvas.
	 * 
	 * @return the canvas.
	 */
	@Override
	public DrawingColor getCanvas()
	{
		return root;
	}

	/**
	 * Initializes a new instance of the {@link RootHolder} class.
	 * 
	 * @param color
	 *            the color.
	 */
	public RootHolder(final DrawingColor color)
	{
		color.copyTo(root);
	}

	/**
	 * Release the context resources.
	 */
	@Override
	public void release()
	{
	}
}
