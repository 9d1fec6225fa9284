package com.belvovio.signature.internal.c.a.s.internal.bitmapio;

import com.belvovio.signature.internal.c.a.s.internal.emf.EmfPlusFlagHelper;
import com.belvovio.signature.internal.c.a.s.internal.errors2.ThrowableWrapper;
import com.belvovio.signature.internal.c.a.s.internal.records3.FixedBuffer;
import com.belvovio.signature.internal.c.a.s.internal.records3.PropertyDescriptor2;
import com.belvovio.signature.internal.c.a.s.internal.records3.StreamRecord;
import com.belvovio.signature.internal.io4.BinaryReader;
import com.belvovio.signature.internal.io4.MemoryStream2;

class BitmapDataReader
{
	private final int rowSize;
	private final int totalSize;
	private final PropertyDescriptor2 header;
	private final StreamRecord pixelData;

	/**
	 * Initializes a new instance.
	 *
	 * @param header  The object header.
	 * @param pixelData The structure to store image pixels.
	 * @param rowSize The number of bytes to read.
	 * @param totalSize The structure size.
	 */
	public BitmapDataReader(PropertyDescriptor2 header, StreamRecord pixelData, int rowSize, int totalSize)
	{
		this.header = header;
		this.pixelData = pixelData;
		this.rowSize = rowSize;
		this.totalSize = totalSize;
	}

	/**
	 * Reads a structure.
	 *
	 * @param reader The binary reader.
	 * @return The object.
	 */
	public final StreamRecord read(BinaryReader reader)
	{
		StreamRecord structure = this.pixelData;
		if (structure == null)
		{
			structure = new StreamRecord();

			structure.setMetadata(new FixedBuffer(this.totalSize));
		}

		// Read and append buffer
		if (structure.getMetadata().append(reader.readBytes(this.rowSize)))
		{
			MemoryStream2 structureStream = new MemoryStream2(structure.getMetadata().getData());
			try
			{
				return this.readPixels(new BinaryReader(structureStream));
			}
			finally
			{
				structureStream.dispose();
			}
		}

		return structure;
	}

	private StreamRecord readPixels(BinaryReader reader)
	{
		StreamRecord operation = new StreamRecord();

		boolean hasBackground = EmfPlusFlagHelper.isDualFlagSet(this.header.getHeight());
		if (hasBackground)
		{
			operation.setKind(LayerReader.readLayer(reader));
		}

		int pixelSize = (EmfPlusFlagHelper.getHighByte(this.header.getHeight()) * this.header.getDepth() + 7) / 8;
		int lineSize = this.header.getX() - pixelSize;
		long remaining = reader.getBaseStream().getLength() - reader.getBaseStream().getPosition();
		if (pixelSize < 0 || this.header.getWidth() < 0
				|| (long) pixelSize * this.header.getWidth() > remaining)
		{
			throw new ThrowableWrapper("Invalid bitmap dimensions.");
		}
		byte[] pixels = new byte[pixelSize * this.header.getWidth()];

		for (int i = 0, offset = 0; i < this.header.getWidth(); i++, offset += pixelSize)
		{
			reader.read(pixels, offset, pixelSize);
			// Skip the rest of the line, relative to the current position
			reader.getBaseStream().seek(lineSize, 1);
		}

		operation.setData(pixels);

		return operation;
	}
}
