package com.belvovio.signature.internal.shapes4;

class ResourceBuffer implements com.belvovio.signature.internal.shapes4.compat.system.DisposableState
{
	private int bufferSize;

	DrawingBuffer buffer;

	/**
	 * Initializes a new instance of the [[ResourceBuffer]] class.
	 * @param plotArea The plot area.
	 * @param buffersize The buffersize.
	 */
	ResourceBuffer(com.belvovio.signature.internal.drawing.model.PlotArea plotArea, int buffersize)
	{
		this.bufferSize = buffersize;
		this.buffer = new DrawingBuffer(plotArea, buffersize);
	}

	/**
	 * Disposes this instance.
	 */
	@Override
	public void dispose()
	{
		// Disposal only drops the buffer reference; bufferSize keeps its value.
		this.buffer = null;
	}
}
