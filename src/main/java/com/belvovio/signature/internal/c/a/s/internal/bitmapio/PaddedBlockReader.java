package com.belvovio.signature.internal.c.a.s.internal.bitmapio;

import com.belvovio.signature.internal.c.a.s.internal.records3.ResourceContainer;
import com.belvovio.signature.internal.io4.BinaryReader;

class PaddedBlockReader
{
	private final int length;
	private final int flags;

	/**
	 * Initializes a new instance.
	 *
	 * @param flags The container flags.
	 * @param size The container size, in bytes.
	 */
	public PaddedBlockReader(int flags, int size)
	{
		this.flags = flags;
		this.length = size;
	}

	/**
	 * Reads a container.
	 *
	 * @param reader The binary reader.
	 * @return The object.
	 */
	public final ResourceContainer read(BinaryReader reader)
	{
		long start = reader.getBaseStream().getPosition();
		ResourceContainer textbox = new ResourceContainer();

		if ((this.flags & 0x0002) > 0)
		{
			textbox.setTransform(RecordReader.readRect(reader));
		}

		// Bytes of the container left after the optional transform
		int rest = (int) (this.length - (reader.getBaseStream().getPosition() - start));
		if (rest > 24)
		{
			ImageDataReader imageDataReader = new ImageDataReader(null, rest, rest);

			textbox.setResource(imageDataReader.readImage(reader));
		}

		return textbox;
	}
}
