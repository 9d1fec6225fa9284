package com.belvovio.signature.internal.c.a.i.internal.parsers;

import com.belvovio.signature.internal.c.a.i.internal.emfplus.model.Region2;
import com.belvovio.signature.internal.wmf.internal.io.BinaryReader;

/**
 * The reader for the region record
 */

class RegionReader 
{
	private final int size;

	/**
	 * Initializes a new instance of the {@link RegionReader} class.
	 *
	 *
	 * @param size
	 *            The size of the region record in the bytes.
	 */
	public RegionReader(int size)
	{
		this.size = size;
	}

	/**
	 * Reads the region objects.
	 *
	 *
	 * @param stream
	 *            The stream.
	 *
	 * @return
	 *            The info about the record.
	 */
	public final Region2 read(BinaryReader stream)
	{
		Region2 region = new Region2();
		region.setIndex(stream.readInt32());
		region.setTotal(stream.readInt32());

		final int recordSize = size - 8;

		region.setSink(new ContentReader(region.getIndex(), recordSize).read(stream));
		return region;
	}
}
