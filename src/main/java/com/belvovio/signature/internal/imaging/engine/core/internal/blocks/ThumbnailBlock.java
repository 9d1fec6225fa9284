/*
 * Region record of type 0x06FF wrapping a RegionShape in its WMF encoding. writeBytes parses the
 * region from the payload. getRecordSize and writeRecordSize delegate to the shape's WMF size and
 * writer, and play adds the shape itself to the renderer's objects.
 */
package com.belvovio.signature.internal.imaging.engine.core.internal.blocks;

import com.belvovio.signature.internal.imaging.engine.core.internal.errors.FormatException2;
import com.belvovio.signature.internal.emf.render.Metafile;
import com.belvovio.signature.internal.drawing2.RegionShape;
import com.belvovio.signature.internal.metafile.records4.Record;
import com.belvovio.signature.internal.c.a.b.internal.render.MetafileRenderer;

import java.io.IOException;

public final class ThumbnailBlock extends Record
{
	RegionShape data;

	public ThumbnailBlock() {}

	public ThumbnailBlock(RegionShape region)
	{
		this.data = region;
	}

	@Override
	public void writeBytes(byte[] _recData, int ptr, int _recSize)
		throws FormatException2, IOException
	{
		data = new RegionShape();
		// The region reader alone decides how many bytes it reads, starting at ptr.
		int end = ptr + data.readWmf(_recData, ptr);
	}

	@Override
	public int getRecordType()
	{
		return 0x06FF;
	}

	@Override
	public int getRecordSize()
	{
		// data must be non-null here, set either by the region constructor or by writeBytes.
		return data.getWmfSize();
	}

	@Override
	public int writeRecordSize(byte[] _recData, int ptr)
	{
		return data.writeWmf(_recData, ptr);
	}

	@Override
	public void play(MetafileRenderer player, Metafile metafile, int recordIndex) throws FormatException2
	{
		// Casting to Object selects the addObject overload that takes Object, should a more
		// specific one exist.
		player.addObject((Object) this.data);
		super.play(player, metafile, recordIndex);
	}
}
