package com.belvovio.signature.internal.c.a.i.internal.parsers;

import com.belvovio.signature.internal.c.a.i.internal.emfplus.model.DrawingState;
import com.belvovio.signature.internal.wmf.internal.io.BinaryReader;

/**
 * The reader for the region objects.
 */

class ContentReader 
{
	private final int length;
	private final int flags;

	/**
	 * Initializes a new instance of the {@link ContentReader} class.
	 *
	 *
	 * @param flags
	 *            The flags.
	 * @param length
	 *            The length.
	 */
	public ContentReader(int flags, int length)
	{
		this.flags = flags;
		this.length = length;
	}

	/**
	 * Reads the region objects.
	 *
	 *
	 * @param stream
	 *            The stream.
	 *
	 * @return
	 *            The region data.
	 */
	public final DrawingState read(BinaryReader stream)
	{
		long startPosition = stream.getBaseStream().getPosition();
		DrawingState drawingState = new DrawingState();
		if ((flags & 2) > 0)
		{
			drawingState.setPen(FormResource.read(stream));
		}

		// Read the other objects from the record.
		//
		final int readedBytes = (int)(stream.getBaseStream().getPosition() - startPosition);
		final int leftBytes = length - readedBytes;
		if (leftBytes > 24)
		{
			drawingState.setFont(new ImageDataReader(null, leftBytes, leftBytes).read(stream));
		}

		return drawingState;
	}
}
