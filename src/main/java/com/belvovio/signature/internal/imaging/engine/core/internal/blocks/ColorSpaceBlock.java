/*
 * Font record of type 0x02FB wrapping a FontRecord that is read and written in its compact form.
 * When the raw byte array is set, size and serialization use those bytes verbatim instead of the
 * FontRecord. Playing adds a FontDescriptor, created from the renderer and the record, to the
 * renderer's objects. toText resolves the family name through the same kind of descriptor.
 */
package com.belvovio.signature.internal.imaging.engine.core.internal.blocks;

import com.belvovio.signature.internal.imaging.engine.core.internal.errors.FormatException2;
import com.belvovio.signature.internal.emf.render.Metafile;
import com.belvovio.signature.internal.drawing2.FontDescriptor;
import com.belvovio.signature.internal.drawing2.FontRecord;
import com.belvovio.signature.internal.metafile.records4.Record;
import com.belvovio.signature.internal.c.a.b.internal.render.MetafileRenderer;

import java.io.IOException;

public final class ColorSpaceBlock extends Record
{
	FontRecord data;
	/**
	 * When non-null, these bytes replace data in getRecordSize and writeRecordSize and are copied
	 * as they are.
	 */
	byte[] raw;

	public ColorSpaceBlock() {}

	public ColorSpaceBlock(FontRecord data)
	{
		this.data = data;
	}

	@Override
	public void writeBytes(byte[] _recData, int ptr, int _recSize)
			throws FormatException2, IOException
	{
		data = new FontRecord();
		// The FontRecord's compact reader alone decides how many bytes it takes, starting at ptr.
		data.readCompact(_recData, ptr);
	}

	@Override
	public int getRecordType()
	{
		return 0x02FB;
	}

	@Override
	public int getRecordSize()
	{
		return (raw != null) ? raw.length : data.compactSize();
	}

	@Override
	public int writeRecordSize(byte[] _recData, int ptr)
	{
		if (raw != null)
		{
			System.arraycopy(raw, 0, _recData, ptr, raw.length);
			return ptr + raw.length;
		}
		return data.writeCompact(_recData, ptr);
	}

	/**
	 * Adds a font descriptor built from the stored font record to the renderer objects.
	 * @param player
	 * @param metafile
	 * @param recordIndex
	 * @throws FormatException2 
	 */
	@Override
	public void play(MetafileRenderer player, Metafile metafile, int recordIndex) throws FormatException2
	{
		player.addObject(new FontDescriptor(player, this.data));
		super.play(player, metafile, recordIndex);
	}
	
	public String toText(MetafileRenderer renderer)
	{
		// Returns null when no font record is present, e.g. on a block built with the no-argument
		// constructor before writeBytes runs.
		if (this.data != null)
		{
			return new FontDescriptor(renderer, this.data).getFamilyName();
		}

		return null;
	}
}
