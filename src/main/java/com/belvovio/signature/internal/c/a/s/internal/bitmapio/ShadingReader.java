package com.belvovio.signature.internal.c.a.s.internal.bitmapio;

import com.belvovio.signature.internal.c.a.s.internal.records3.FixedBuffer;
import com.belvovio.signature.internal.c.a.s.internal.records3.LinkRecord;
import com.belvovio.signature.internal.io4.BinaryReader;

class ShadingReader
{
	private final int width;
	private final int height;
	private final LinkRecord info;

	/**
	 * Initializes a new instance.
	 *
	 * @param info  The cached data.
	 * @param width The number of bytes to read.
	 * @param height The total data size, in bytes.
	 */
	public ShadingReader(LinkRecord info, int width, int height)
	{
		this.info = info;
		this.width = width;
		this.height = height;
	}

	/**
	 * Reads data.
	 *
	 * @param reader The binary reader.
	 * @return The data.
	 */
	public final LinkRecord read(BinaryReader reader)
	{
		LinkRecord data = this.info;
		int dataSize = this.width;

		// Read header
		if (data == null)
		{
			data = new LinkRecord();

			// Read
			data.setStartOffset(reader.readInt32());
			data.setLength(reader.readInt32());

			dataSize -= 8;

			data.setPayload(new FixedBuffer(this.height - 8));
		}

		// Read data
		if (data.getPayload().append(reader.readBytes(dataSize)))
		{
		}

		return data;
	}
}
