package com.belvovio.signature.internal.metafile5;

import com.belvovio.signature.internal.io4.BinaryReader;

/**
 * Represents in-memory or on-disk headers for non-placeable, old-style metafiles.
 */
public class MetafileHeader
{
	private int type;
	private int headerSize;
	private int version;
	private long fileSize;

	private int objectCount;
	private long maxRecordSize;

	private int numberOfRecords;

	/**
	 * Reads the header.
	 *
	 * @param reader The reader.
	 */
	public final void readFrom(BinaryReader reader)
	{
		// Each read advances the stream, so this order must match the on-disk layout.
		type = reader.readUInt16();
		headerSize = reader.readUInt16();
		version = reader.readUInt16();
		fileSize = reader.readUInt32();
		objectCount = reader.readUInt16();
		maxRecordSize = reader.readUInt32();
		numberOfRecords = reader.readUInt16();
	}

	/**
	 * Gets the count of metafile objects.
	 *
	 * @return The count.
	 */
	public final int getObjectCount()
	{
		// The mask keeps the count within 0 to 65535.
		return objectCount & 0xFFFF;
	}
}
