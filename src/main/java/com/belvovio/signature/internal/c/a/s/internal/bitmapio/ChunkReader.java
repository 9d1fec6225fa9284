package com.belvovio.signature.internal.c.a.s.internal.bitmapio;

import com.belvovio.signature.internal.c.a.s.internal.records3.ShapeGroup;
import com.belvovio.signature.internal.io4.BinaryReader;

class ChunkReader
{
	private final int size;

	/**
	 * Initializes a new instance.
	 *
	 * @param size The block size, in bytes.
	 */
	public ChunkReader(int size)
	{
		this.size = size;
	}

	/**
	 * Reads a block.
	 *
	 * @param reader The binary reader.
	 * @return The object.
	 */
	public final ShapeGroup read(BinaryReader reader)
	{
		ShapeGroup groupRecord = new ShapeGroup();

		// Read data
		groupRecord.setGroupKey(reader.readInt32());
		groupRecord.setGroupSize(reader.readInt32());

		// Read block
		PaddedBlockReader blockReader = new PaddedBlockReader(groupRecord.getGroupKey(), this.size - 8);
		groupRecord.setContainer(blockReader.read(reader));

		return groupRecord;
	}
}
