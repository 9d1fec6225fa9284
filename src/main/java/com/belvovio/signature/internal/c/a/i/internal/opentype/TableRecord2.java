/*
 * A base record for one font table, holding where its bytes lie in the font source and loading
 * them once on demand. load runs readData a single time under a lock. It passes a reader over the
 * source's glyph set for nested records and null for a top-level one. writeData and readRawData
 * copy the table's bytes from its offset and length; writeData also pads them to four bytes and
 * checksums the result. In tolerant parsing mode, a read past the end yields an empty table
 * instead of an exception. readData, readHeader and copyFrom do nothing here and isSupported
 * returns true, so the table-specific work falls to the types that extend this one.
 */
package com.belvovio.signature.internal.c.a.i.internal.opentype;

import com.belvovio.signature.internal.lib.port.core.internal.Exceptions.IO.EndOfStreamException;
import com.belvovio.signature.internal.c.a.i.system.io.MemoryStream;

public class TableRecord2
{
	private OpenTypeFont owner;
	private FontSource3 directory;
	private boolean topLevel = true;
	private boolean loaded;
	private long tag;
	private long offset;
	private long length;
	private Object lock = new Object();
	boolean initialized;

	/**
	 * Top-level record: builds its own source from the font, keeps topLevel true, and leaves tag,
	 * offset and length at zero.
	 */
	TableRecord2(OpenTypeFont owner, TrueTypeFont ttf)
	{
		this.owner = owner;
		this.directory = new FontSource3(null, ttf, owner);
	}

	/**
	 * Nested record: takes its owner from the directory, plus the given tag, offset and size.
	 */
	TableRecord2(FontSource3 directory, long tag, long offset, long size)
	{
		this.topLevel = false;
		this.directory = directory;
		this.owner = directory.getDescriptor();
		this.tag = tag;
		this.offset = offset;
		this.length = size;
	}

	public OpenTypeFont getOwner()
	{
		return this.owner;
	}

	FontSource3 getDirectory()
	{
		return this.directory;
	}

	boolean isTopLevel()
	{
		return this.topLevel;
	}
	
	void setTopLevel(boolean value)
	{
		this.topLevel = value;
	}

	boolean isLoaded()
	{
		return this.loaded;
	}
	
	void setLoaded(boolean value)
	{
		this.loaded = value;
	}

	private long getTag()
	{
		return this.tag;
	}

	public long getOffset()
	{
		return this.offset;
	}

	protected long getLength()
	{
		return this.length;
	}

	void load()
	{
		if (!initialized)
		{
			synchronized (this.lock)
			{
				// Checked again inside the lock, so two threads that both pass the first check
				// still run readData only once.
				if (!initialized)
				{
					try
					{
						if (!this.isTopLevel())
						{
							FontDataReader reader = new FontDataReader(this.getDirectory().getGlyphSet());
							try
							{
								readData(reader);
							}
							finally
							{
								if (reader != null)
									reader.dispose();
							}
						}
						else
						{
							// Top-level records read with a null reader, so their readData must
							// not use it.
							readData(null);
						}
					}
					catch (EndOfStreamException e)
					{
						// In tolerant mode a truncated table keeps whatever readData got to;
						// otherwise the exception propagates.
						if (FontSettings.getInstance().getParsingMode() != FontSettings.ParsingMode.Tolerant)
							throw e;
					}
					finally
					{
						// Set even when readData throws, so a failed load is not retried.
						initialized = true;
					}
				}
			}
		}
	}

	void readData(FontDataReader reader)
	{

	}

	boolean isSupported()
	{
		return true;
	}

	void readHeader(FontDataReader dr)
	{

	}

	/**
	 * The arrays are out-parameters: element 0 of each receives the padded bytes, the unpadded
	 * length and the checksum.
	 */
	void writeData(byte[][] data, long[] length, long[] checkSum)
	{
		try
		{
			FontDataReader reader = new FontDataReader(this.getDirectory().getGlyphSet());
			try
			{
				// Offset and length are masked to their low 32 bits and treated as unsigned
				// values.
				reader.seek((this.getOffset()) & 0xFFFFFFFFL);
				MemoryStream stream = new MemoryStream();
				try
				{
					FontDataWriter2 writer = new FontDataWriter2(stream);
					try
					{
						writer.writeBytes(reader.readBytes((int)((this.getLength()) & 0xFFFFFFFFL)));
						this.writeDataPadded(writer, stream, data, length, checkSum);
					}
					finally
					{
						if (writer != null)
							writer.dispose();
					}
				}
				finally
				{
					if (stream != null)
						stream.dispose();
				}
			}
			finally
			{
				if (reader != null)
					reader.dispose();
			}
		}
		catch (EndOfStreamException e)
		{
			if (FontSettings.getInstance().getParsingMode() == FontSettings.ParsingMode.Tolerant)
			{
				// An empty table gets length 0 and checksum 0, since computeChecksum then sums no
				// words.
				data[0] = new byte[0];
				length[0] = 0;
				checkSum[0] = computeChecksum(data[0]);
			}
			else
			{
				throw e;
			}
		}
	}

	void getRawData(byte[][] data, long[] length, long[] checkSum)
	{
		this.readRawData(data, length, checkSum);
	}

	void readRawData(byte[][] data, long[] length, long[] checkSum)
	{
		try
		{
			FontDataReader reader = new FontDataReader(this.getDirectory().getGlyphSet());
			try
			{
				reader.seek((this.getOffset()) & 0xFFFFFFFFL);
				// Unlike writeData, this returns the bytes as read, with no padding.
				data[0] = reader.readBytes((int)((this.getLength()) & 0xFFFFFFFFL));
				length[0] = this.getLength();
				checkSum[0] = this.tag;
			}
			finally
			{
				if (reader != null)
					reader.dispose();
			}
		}
		catch (EndOfStreamException e)
		{
			if (FontSettings.getInstance().getParsingMode() == FontSettings.ParsingMode.Tolerant)
			{
				data[0] = new byte[0];
				length[0] = 0;
				checkSum[0] = computeChecksum(data[0]);
			}
			else
			{
				throw e;
			}
		}
	}

	// Pads the written data to a 4-byte boundary before taking its bytes and checksum.
	void writeDataPadded(FontDataWriter2 writer, MemoryStream stream, byte[][] data, long[] length, long[] checkSum)
	{
		// The length is taken before padding, so a 13-byte table reports 13 while data holds 16
		// bytes, the last three zero.
		length[0] = writer.getPosition();
		while (writer.getPosition() % 4 != 0)
			writer.writeByte((byte)0);
		data[0] = stream.toArray();
		stream.close();
		checkSum[0] = computeChecksum(data[0]);
	}

	void copyFrom(TableRecord2 source)
	{

	}

	// Sums the data as big-endian 32-bit words; trailing bytes beyond a whole word are ignored.
	static long computeChecksum(byte[] tableData)
	{
		int nTruncLen = tableData.length / 4;
		int b0 = 0;
		int b1 = 0;
		int b2 = 0;
		int b3 = 0;
		int index = 0;
		// Each sum collects one byte position across all words, and shifting and adding the sums
		// equals adding the words, with carries spilling into higher bytes; two words 00 00 00 FF
		// give b0 = 510 and a result of 0x1FE.
		for (int i = 0; i < nTruncLen; ++i)
		{
			b3 += tableData[index++] & 0xff & 0xff;
			b2 += tableData[index++] & 0xff & 0xff;
			b1 += tableData[index++] & 0xff & 0xff;
			b0 += tableData[index++] & 0xff & 0xff;
		}

		// Overflow past 32 bits wraps in int arithmetic, and the mask returns the sum as an
		// unsigned value.
		return ((b0 + (b1 << 8) + (b2 << 16) + (b3 << 24)) & 0xFFFFFFFFL);
	}
}
