package com.belvovio.signature.internal.imaging.engine.core.internal.blocks;

import com.belvovio.signature.internal.imaging.engine.core.internal.errors.FormatException2;
import com.belvovio.signature.internal.emf.render.Metafile;
import com.belvovio.signature.internal.metafile.records4.Record;
import com.belvovio.signature.internal.c.a.b.internal.render.MetafileRenderer;

import java.io.IOException;

/**
 * Record that keeps its payload as raw bytes.
 */
public final class RawBlock extends Record
{
	/**
	 * Set only by writeBytes or when a subclass fills it; size and write both use its length.
	 */
	byte[] data;

	@Override
	public int getRecordType() 
	{
		return 0x00F7;
	}

	@Override
	public int getRecordSize()
	{
		return this.data.length;
	}
	
	@Override
	public void writeBytes(byte[] recData, int ptr, int recSize) throws FormatException2, IOException
	{
		// The test is written as recSize > length - ptr so that ptr + recSize cannot overflow.
		// Example: with length 16 and ptr 10, a recSize of 6 passes and 7 throws.
		if (ptr < 0 || recSize < 0 || ptr > recData.length || recSize > recData.length - ptr)
		{
			throw new IOException("Record size " + recSize + " exceeds the available data");
		}
		// Copies the bytes, so later changes to recData do not reach this record.
		data = new byte[recSize];
		for (int i = 0; i < recSize; i++)
		{
			data[i] = recData[ptr + i];
		}
	}
	
	@Override
	public int writeRecordSize(byte[] recData, int ptr)
	{
		// The caller must leave data.length bytes of room from ptr onward.
		for (int i = 0; i < data.length; i++)
		{
			recData[ptr + i] = data[i];
		}
		// Returns the offset just past the copied bytes.
		return ptr + data.length;
	}

	/**
	 * Adds the raw data to the renderer objects.
	 * @param player   Metafile renderer
	 * @param metafile Metafile
	 * @param recordIndex Current record index
	 * @throws FormatException2 
	 */
	@Override
	public void play(MetafileRenderer player, Metafile metafile, int recordIndex) throws FormatException2
	{
		player.addObject(data);
		super.play(player, metafile, recordIndex);
	}
}
