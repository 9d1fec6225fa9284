/*
 * Serializes a ProtectedRange into this record's data: a fixed header, the area count, 8 bytes per
 * cell area, then a trailer holding the descriptor flag, the flags, the name as UTF-16 and any
 * descriptor bytes. When the areas reach the 8224-byte data limit, the rest moves into one
 * FixedHeaderRecord continuation, and write emits it right after the record itself.
 * writeProtectedRange must run before write.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.shapes4.runtime.core.ByteConverter;

import java.util.ArrayList;

class ProtectedRangeRecord extends RecordBase
{
	/**
	 * Keeps this record's own array while data points at a continuation's array.
	 */
	private byte[] buffer = null;
	private ArrayList continuations = null;

	public ProtectedRangeRecord()
	{
		this.setRecordType(0x868);
	}

	void writeProtectedRange(ProtectedRange protectedRange) throws Exception
	{
		int bstrLength = protectedRange.getName().length();

		// The trailer is a 4-byte descriptor flag, a 4-byte flags slot, a 2-byte length, 1
		// encoding byte, two bytes per name char and then the descriptor bytes. "Range1" with no
		// descriptor gives 23.
		int sdsLen = 11 + (bstrLength * 2);

		if (protectedRange.descriptor != null)
		{
			sdsLen += (short)protectedRange.descriptor.length;
		}

		this.setDataLength((short)(27 + (protectedRange.areas.size() * 8) + sdsLen));

		if (this.getDataLength() > 8224)
		{
			this.setDataLength((short)Math.min(8224, 27 + (protectedRange.areas.size() * 8))); // max record length
		}	


		data = new byte[this.getDataLength()];

		// keep the record's own data; the working array may switch to a continuation record below
		buffer = data;

		data[0] = (byte)0x68;
		data[1] = 0x08;
		data[12] = (byte)2;

		int indexer = 19;
		byte[] temp = ByteConverter.getBytes(protectedRange.areas.size()); // number of cell ranges to follow
		System.arraycopy(temp, 0, data, indexer, 2);
		indexer += 8;

		for (int i = 0; i < protectedRange.areas.size(); i++)
		{
			CellArea range = (CellArea)protectedRange.areas.get(i);

			temp = ByteConverter.getBytes(range.StartRow);
			System.arraycopy(temp, 0, data, indexer, 2);
			indexer += 2;

			temp = ByteConverter.getBytes(range.EndRow);
			System.arraycopy(temp, 0, data, indexer, 2);
			indexer += 2;

			// With an 8224-byte array this matches only at area index 1024 (27 + 1024 * 8 + 4 =
			// 8223). There the start column straddles the end of the array: its low byte ends the
			// record and its high byte opens the continuation.
			if (indexer == 8223)
			{
				buffer[indexer] = (byte)range.StartColumn; // lower byte of the start column
				buffer = data;
			
				// the rest goes into a continuation record
				FixedHeaderRecord continuedProtectedRange = new FixedHeaderRecord();

				continuations = new ArrayList();
				continuations.add(continuedProtectedRange);

				// The size is 4 header bytes, 3 bytes for the high column byte and the end column,
				// the trailer, and 8 bytes for each later area.
				int size = 4 + 3 + sdsLen;
				
				// remaining cell ranges
				size += (protectedRange.areas.size() - i - 1) * 8;

				continuedProtectedRange.setLength((short)size);

				data = new byte[size];
				continuedProtectedRange.setData(data);

				indexer = 0;
				data[indexer] = 0x12;
				data[indexer + 1] = 0x08;
				indexer += 4;

				data[indexer] = (byte)(range.StartColumn >> 8); // high byte of the start column
				++indexer;
			}
			else
			{
				temp = ByteConverter.getBytes(range.StartColumn);
				System.arraycopy(temp, 0, data, indexer, 2);
				indexer += 2;
			}

			temp = ByteConverter.getBytes(range.EndColumn);
			System.arraycopy(temp, 0, data, indexer, 2);
			indexer += 2;
		}

		// the areas filled the record; the remaining fields go into a continuation record
		if (continuations == null && indexer == data.length)
		{
			// The areas ended exactly at the capped length, for example 27 + 100 * 8 = 827 bytes,
			// so the continuation carries only its header and the trailer.
			FixedHeaderRecord continuedProtectedRange = new FixedHeaderRecord();

			continuations = new ArrayList();
			continuations.add(continuedProtectedRange);

			int size = 4 + sdsLen;
			continuedProtectedRange.setDataLength((short)size);

			data = new byte[size];
			continuedProtectedRange.setData(data);

			data[0] = 0x12;
			data[1] = 0x08;
			indexer = 4;
		}

		if (protectedRange.descriptor != null)
		{
			data[indexer] = 0x01;
		}
		indexer += 4;

		temp = ByteConverter.getBytes(protectedRange.getFlags());
		System.arraycopy(temp, 0, data, indexer, 2);
		indexer += 4;

		temp = ByteConverter.getBytes(protectedRange.getName().length());
		System.arraycopy(temp, 0, data, indexer, 2);

		data[indexer + 2] = 0x01; // unicode string
		
		indexer += 3;

		System.arraycopy(Encoding.getUnicode().getBytes(protectedRange.getName()), 0, data, indexer, protectedRange.getName().length() * 2);

		indexer += protectedRange.getName().length() * 2;

		if (protectedRange.descriptor != null)
		{
			System.arraycopy(protectedRange.descriptor, 0, data, indexer, protectedRange.descriptor.length);
		}	

		// Points data back at the record's own array, so that super.write emits the record and not
		// the continuation.
		data = buffer;
	}



	/**
	 * Writes the record first, then its continuation if one was created.
	 */
	@Override
	void write(DataWriter writer) throws Exception
	{
		super.write(writer);

		if (continuations != null)
		{
			for (Object continuation : continuations)
			{
				((FixedHeaderRecord) continuation).write(writer);
			}
		}
	}
}
