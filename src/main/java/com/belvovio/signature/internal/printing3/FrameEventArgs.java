/*
 * Event data for FrameEventHandler: a canvas, two rectangles filled from the constructor
 * arguments, a PageSettings handler, and enabled and dirty flags a receiver can set.
 */
package com.belvovio.signature.internal.printing3;

import com.belvovio.signature.internal.graphics.GraphicsCanvas;
import com.belvovio.signature.internal.graphics.IntRect;

public class FrameEventArgs extends com.belvovio.signature.internal.array.EventArgs
{
	private GraphicsCanvas dimension;
	private boolean enabled;
	private boolean dirty;
	/**
	 * Filled through copyTo instead of holding the caller's objects; the getters return these same
	 * final objects.
	 */
	private final IntRect firstBuffer = new IntRect();
	private final IntRect secondBuffer = new IntRect();
	private final PageSettings handler;

	public FrameEventArgs(GraphicsCanvas dimension, IntRect renderBuffer, IntRect reservedBuffer, PageSettings handler)
	{
		this.dimension = dimension;
		renderBuffer.copyTo(this.firstBuffer);
		reservedBuffer.copyTo(this.secondBuffer);
		this.handler = handler;
	}

	public boolean isEnabled()
	{
		return enabled;
	}

	public void setEnabled(boolean enabled)
	{
		this.enabled = enabled;
	}

	public GraphicsCanvas getDimension()
	{
		return dimension;
	}

	public boolean isDirty()
	{
		return dirty;
	}

	public void setDirty(boolean dirty)
	{
		this.dirty = dirty;
	}

	public IntRect getFirstBuffer()
	{
		return firstBuffer;
	}

	public IntRect getSecondBuffer()
	{
		return secondBuffer;
	}

	public PageSettings getHandler()
	{
		return handler;
	}

	void setDimension(GraphicsCanvas dimension)
	{
		this.dimension = dimension;
	}

	/**
	 * Disposes whichever canvas is current, including one swapped in by setDimension; a null
	 * canvas here throws NullPointerException.
	 */
	void release()
	{
		dimension.dispose();
	}
}
