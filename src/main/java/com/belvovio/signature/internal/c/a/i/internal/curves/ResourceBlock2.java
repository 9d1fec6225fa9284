/*
 * Writes a header, an entry count, and then each entry prefixed by its size and zero-padded to a
 * multiple of four. getLength computes the same total. getId returns the version passed to the
 * constructor.
 */
package com.belvovio.signature.internal.c.a.i.internal.curves;

import com.belvovio.signature.internal.c.a.i.StreamContainer;
import com.belvovio.signature.internal.c.a.i.internal.imaging.PsdHeader;
import com.belvovio.signature.internal.c.a.i.internal.pixels.BitConverter2;

public final class ResourceBlock2 extends PsdHeader
{
	public final static int blockTypeId = (int)1180199268; // FXid
	public final static int formatTypeId = (int)1178954084; // FEid

	private final int version;
	private final int count;
	private final ResourceEntry[] entries;

	public ResourceBlock2(int version, int count, ResourceEntry[] entries)
	{
		this.version = version;
		this.count = count;
		this.entries = entries;
	}

	@Override
	public int getSignature()
	{
		return 943868237;
	}

	@Override
	public int getId()
	{
		return version;
	}

	@Override
	public int getVersion2()
	{
		return 0x4;
	}

	public int getCount()
	{
		return count;
	}

	public ResourceEntry[] getEntries()
	{
		return entries;
	}

	@Override
	public int getLength()
	{
		// For example, entries of size 37 and 40 give 4 + (8 + 37 + 3) + (8 + 40) = 100.
		int ret = 0;
		ret += 4;
		for (ResourceEntry entry : this.getEntries())
		{
			ret += 8 + entry.getSize();
			int mod = entry.getSize()%4;
			ret += mod == 0 ? 0 : 4 - mod;
		}
		return ret;
	}

	@Override
	public void writeRecord(StreamContainer stream, int data)
	{
		writeHeader(stream);
		// The count is written as supplied, independent of entries.length.
		stream.write(BitConverter2.intToBytes(this.count));
		for (ResourceEntry entry : this.getEntries())
		{
			// The size prefix excludes the padding that follows the entry.
			stream.write(BitConverter2.longToBytesCopy((long)entry.getSize()));
			entry.write(stream);
			int mod = entry.getSize()%4;
			byte[] padding = new byte[mod == 0 ? 0 : 4 - mod];
			stream.write(padding);
		}
	}
}
