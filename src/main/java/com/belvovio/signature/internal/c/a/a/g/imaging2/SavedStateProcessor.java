package com.belvovio.signature.internal.c.a.a.g.imaging2;

import com.belvovio.signature.internal.drawing.text.Point2;
import com.belvovio.signature.internal.drawing.text.Rectangle2;
import com.belvovio.signature.internal.imaging.codec.core.graphics.values.Holder;

public class SavedStateProcessor implements PixelFilter
{
	private final PostProcessor finalizer;
	private final PixelFilter inner;

	/**
	 * Creates the processor for saving the state and finalizing.
	 *
	 * @param finalizer Finalizer to call after processing of area.
	 * @param inner Inner pixel filter to save state for.
	 */
	public SavedStateProcessor(PostProcessor finalizer, PixelFilter inner)
	{
		this.finalizer = finalizer;
		this.inner = inner;
	}

	@Override
	public final void process(Rectangle2 rect, int[] data, Point2 leftLow, Point2 widthHeight)
	{
		if (!(inner instanceof Holder))
		{
			processAndFinish(rect, data, leftLow, widthHeight);
			return;
		}
		// the holder's state is restored when processing fails
		boolean isSaveRequire = true;
		Holder holder = (Holder)inner;
		Object initalState = holder.getValue();
		try
		{
			holder.getValue();
			processAndFinish(rect, data, leftLow, widthHeight);
			isSaveRequire = false;
		}
		finally
		{
			if (isSaveRequire)
			{
				holder.setValue(initalState);
			}
		}
	}

	/**
	 * Processes and finishes.
	 *
	 * @param rect Processed area rectangle.
	 * @param data Data to process.
	 * @param leftLow Left low corner point.
	 * @param widthHeight Width and height size.
	 */
	public final void processAndFinish(Rectangle2 rect, int[] data, Point2 leftLow, Point2 widthHeight)
	{
		// The finalizer runs only after the inner filter returns normally. It receives the same
		// rect and data.
		inner.process(rect, data, leftLow, widthHeight);
		finalizer.postProcess(rect, data);
	}
}
