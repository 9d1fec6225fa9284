/*
 * Holds one cross-reference entry: object id, generation, byte offset, an in-use code, and, for
 * objects inside an object stream, the stream's object id and the index within it. parseEntry
 * reads a fixed-width 20-character text record, and toRecord and toRecordWithOffset write one
 * back. toBytes encodes the entry as a binary record whose field widths the caller supplies.
 * IdComparer sorts entries by id, then by generation.
 */
package com.belvovio.signature.internal.c.a.pd.internal.xref;

import com.belvovio.signature.internal.c.a.pd.internal.cos.ContentStream;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.FormatException2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.InvalidOperationException2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

import java.util.Comparator;

public class XRefEntry implements Cloneable
{
	private long offset;
	private int objectId;
	private int generation;
	private int indexInStream;
	private int streamObjectId;
	private int nextFeedId;
	/**
	 * 0 is written as "n" and 1 as "f". The text and binary writers treat any value other than 0
	 * as "f" or as the free type.
	 */
	private int inUse;
	private boolean compressed;
	private long rawOffset;

	public XRefEntry()
	{
	}

	/**
	 * Generation is set from this instance's own field, which is still 0 here. Offset 0 and inUse
	 * 0 give an "n" entry.
	 */
	public XRefEntry(ContentStream obj)
	{
		setObjectId(obj.getObjectNumber());
		setGeneration(this.getGeneration());
		setOffset(0);
		setInUse(0);
	}

	public XRefEntry(int id, int gen, long off)
	{
		setObjectId(id);
		setGeneration(gen);
		setOffset(off);
	}

	public long getOffset()
	{
		return offset;
	}

	public void setOffset(long value)
	{
		offset = value;
	}

	public int getObjectId()
	{
		return objectId;
	}

    /**
     * Does the same as setObjectId.
     */
    public void assignObjectId( int value )
    {
        objectId = value;
    }

	public void setObjectId(int value)
	{
		objectId = value;
	}

	public int getGeneration()
	{
		return generation;
	}

	public void setGeneration(int value)
	{
		generation = value;
	}

	public int getIndexInStream()
	{
		return indexInStream;
	}

	public void setIndexInStream(int value)
	{
		indexInStream = value;
	}

	public int getStreamObjectId()
	{
		return streamObjectId;
	}

	public void setStreamObjectId(int value)
	{
		streamObjectId = value;
	}

	public int getNextFeedId()
	{
		return nextFeedId;
	}

	public void setNextFeedId(int value)
	{
		nextFeedId = value;
	}

	public int getInUse()
	{
		return inUse;
	}

	public void setInUse(int value)
	{
		inUse = value;
	}

	/**
      Specifies if the object is compressed in the object stream.

	*/
	public boolean isCompressed()
	{
		return compressed;
	}

	public void setCompressed(boolean value)
	{
		compressed = value;
	}

	/**
	 * Expects ten offset digits at positions 0 to 9, five generation digits at 11 to 15, and the
	 * type character at 17. Leading zeros are skipped, and any other non-digit throws
	 * FormatException2. For example, "0000012345 00000 n" yields offset 12345, generation 0 and
	 * inUse 0. A type character other than 'f' or 'n' leaves inUse unchanged.
	 */
	public void parseEntry(char[] buffer, int id)
	{
		offset = 0;
		generation = 0;
		int idx = 0;

		//parse offset
		while ((idx < 10 && buffer[idx] == '0'))
		{
			idx++;
		}

		for ( ; idx < 10; idx++)
		{
			int val = buffer[idx] - '0';
			if (val < 0 || val > 9)
			{
				throw new FormatException2();
			}

			offset = offset * 10 + val;
		}

		// Jumps past the separator at position 10 without checking it.
		idx = 11;
		//parse generation
		while ((idx < 16 && buffer[idx] == '0'))
		{
			idx++;
		}
		for ( ; idx < 16; idx++)
		{
			int val = buffer[idx] - '0';
			if (val < 0 || val > 9)
			{
				throw new FormatException2();
			}

			generation = generation * 10 + val;
		}

		//parse used flag
		switch (buffer[17])
		{
			case 'f':
				inUse = 1;
				break;
			case 'n':
				inUse = 0;
				break;
			default:
				break;
		}

		objectId = id;
	}

	/**
      Formats this entry as a line of the xref table.
	*/
	public String toRecord()
	{
		// Offset is padded to ten digits and generation to five, so with the two spaces, the type
		// letter and CRLF a normal line is exactly 20 characters. For example, offset 12345 gives
		// "0000012345 00000 n\r\n". A longer offset or generation makes the line too long and
		// throws.
		String line = StringHelper.format("{0:D10} {1:D5} {2}\r\n",
							   offset, 
							   generation, 
							   this.getInUse() == 0 ? "n" : "f");

		if (line.length() > 20)
		{
			throw new InvalidOperationException2("Length of reference item longer then 20 bytes.");
		}
		return line;
	}

	/**
	 * Adds firstOffset only to the written number. The stored offset is not changed.
	 */
	public String toRecordWithOffset(long firstOffset)
	{
		String line = StringHelper.format("{0:D10} {1:D5} {2}\r\n", (offset + firstOffset), generation, this.getInUse() == 0 ? "n" : "f");

		if (line.length() > 20)
		{
			throw new InvalidOperationException2("Length of reference item longer then 20 bytes.");
		}
		return line;
	}

	/**
      Encodes this entry as a binary xref stream record.
      
      @param generationSize Size in Byte of the generation part of each XREF entry.
      @param offsetSize Size in Byte of the offset part of each XREF entry.
	*/
	public byte[] toBytes(int generationSize, int offsetSize)
	{
		// Writes a type byte, then offsetSize big-endian bytes, then generationSize big-endian
		// bytes. A compressed entry is type 2 with the stream id and the index in the stream. An
		// entry with inUse 0 is type 1 with offset and generation. Otherwise it is type 0 with
		// nextFeedId and generation. Higher bytes that do not fit are dropped. For example, widths
		// 3 and 1 with offset 500 in use give {1, 0x00, 0x01, 0xF4, 0x00}.
		int idx = 0;
		byte[] result = new byte[1 + offsetSize + generationSize];
		if (this.isCompressed())
		{
			result[idx++] = (byte) (0x2);
		}
		else
		{
			result[idx++] = (byte) (this.getInUse() == 0 ? 0x1 : 0);
		}
		byte[] offsets = new byte[offsetSize];
		for (int i = 0; i < offsetSize; i++)
		{
			if (compressed)
			{
				offsets[i] = (byte) ((streamObjectId >> ((offsetSize - i - 1) * 8)) & 0xff);
			}
			else if (this.getInUse() == 1)
			{
				offsets[i] = (byte) ((nextFeedId >> ((offsetSize - i - 1) * 8)) & 0xff);
			}
			else
			{
				offsets[i] = (byte) ((offset >> ((offsetSize - i - 1) * 8)) & 0xff);
			}
		}

		for (int i = 0; i < offsets.length; i++)
		{
			result[idx++] = offsets[i];
		}

		byte[] generations = new byte[generationSize];
		for (int i = 0; i < generationSize; i++)
		{
			if (compressed)
			{
				generations[i] = (byte) (((indexInStream >> ((generationSize - i - 1) * 8)) & 0xff));
			}
			else if (this.getInUse() == 1)
			{
				generations[i] = (byte) (((generation >> ((generationSize - i - 1) * 8)) & 0xff));
			}
			else
			{
				generations[i] = (byte) (((generation >> ((generationSize - i - 1) * 8)) & 0xff));
			}
		}


		for (int i = 0; i < generations.length; i++)
		{
			result[idx++] = generations[i];
		}


		return result;
	}

	/**
      Creates a copy of this index entry.
	*/
	public XRefEntry deepCopy()
	{
		// Every field is a primitive, so the field-by-field clone shares no state with the
		// original.
		XRefEntry result = (XRefEntry) this.cloneObject();

		return result;
	}

	@Override
	public String toString()
	{
		String desc = StringHelper.format("ID:{0}, Generation:{1}, Offset:{2}, IsCompressed:{3}, NextFeedId:{4}, StreamObjectID:{5}, IndexInStream:{6}, InUse:{7}",
				getObjectId(), getGeneration(), getOffset(), isCompressed(), getNextFeedId(), getStreamObjectId(), getIndexInStream(), getInUse() == 0 ? "n" : "f");
		return desc;
	}

	public long getRawOffset()
	{
		return rawOffset;
	}

	public void setRawOffset(long value)
	{
		rawOffset = value;
	}

	protected Object cloneObject()
	{
		try
		{
			return super.clone();
		}
		catch (CloneNotSupportedException e)
		{
			throw new IllegalStateException(e);
		}
	}

	@Override
	protected Object clone()
	{
		try
		{
			return super.clone();
		}
		catch (CloneNotSupportedException e)
		{
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Negative means x has the lower id, or the same id and a lower generation. Arguments that are
	 * not XRefEntry make the cast throw ClassCastException.
	 */
	public static class IdComparer implements java.io.Serializable, Comparator
	{
		public int compareByIdGeneration(XRefEntry x, XRefEntry y)
		{
			int res = x.getObjectId() - y.getObjectId();
			if (res == 0)
			{
				res = x.getGeneration() - y.getGeneration();
			}
			return res;
		}

		@Override
		public int compare(Object x, Object y)
		{
			return compareByIdGeneration((XRefEntry) x, (XRefEntry) y);
		}
	}
}
