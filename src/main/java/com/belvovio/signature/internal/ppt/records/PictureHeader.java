/*
 * Fixed-size picture header record of type 1025, version 1, made of a 32-bit size, a 32-bit limit,
 * two 16-bit offsets, 64 raw bytes and 32-bit flags. read and write handle these fields in that
 * order. The constructor fills defaults, including a zeroed 64-byte buffer.
 */
package com.belvovio.signature.internal.ppt.records;

import com.belvovio.signature.internal.io4.BinaryReader;
import com.belvovio.signature.internal.io4.BinaryWriter;

public class PictureHeader extends Record
{
	public PictureHeader()
	{
		getRecordHeader().setType(1025);
		getRecordHeader().setVersion((byte)1);
		this.size = 0x1000000;
		this.limit = Integer.MAX_VALUE;
		this.xOffset = 0;
		this.yOffset = 0;
		this.flags = 1;
		data = new byte[64];
	}

	@Override
	protected void read(BinaryReader binaryReader)
	{
		this.size = (long)binaryReader.readUInt32();
		this.limit = binaryReader.readInt32();
		this.xOffset = binaryReader.readInt16();
		this.yOffset = binaryReader.readInt16();
		this.data = binaryReader.readBytes(64);
		this.flags = binaryReader.readInt32();
	}

	@Override
	public void write(BinaryWriter binaryWriter)
	{
		// The mask keeps the long within the unsigned 32-bit range.
		binaryWriter.writeUInt32(size & 0xFFFFFFFFL);
		binaryWriter.writeInt32(this.limit);
		binaryWriter.writeInt16(this.xOffset);
		binaryWriter.writeInt16(this.yOffset);
		// Exactly 64 bytes are copied, so a data array shorter than 64 throws and any bytes past
		// 64 are dropped.
		byte[] array = new byte[64];
		System.arraycopy(data, 0, array, 0, 64);
		binaryWriter.writeBytes(array);
		binaryWriter.writeInt32(flags);
	}

	@Override
	public int getRecordSize()
	{
		// 4 + 4 + 2 + 2 + 64 + 4 = 80 bytes.
		return 80;
	}

	private long size;
	private int limit;
	private short xOffset;
	private short yOffset;
	private byte[] data;
	private int flags;
}
