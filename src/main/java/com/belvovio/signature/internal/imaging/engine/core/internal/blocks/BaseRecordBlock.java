/*
 * Base for records whose payload is two 16-bit fields followed by bitmap data loaded through
 * loadDibData. writeBytes parses kind, flags and a BmpImage2 body in that order, and
 * writeRecordSize writes them back in the same order. getRecordSize reports four header bytes plus
 * the body length. Playing adds a TexturePainter over the body image to the renderer's objects, so
 * subclasses only supply the record type.
 */
package com.belvovio.signature.internal.imaging.engine.core.internal.blocks;

import com.belvovio.signature.internal.imaging.util.ByteCodec;
import com.belvovio.signature.internal.c.a.b.internal.bmp.BmpImage2;
import com.belvovio.signature.internal.c.a.b.internal.bmp.CompositeKey;
import com.belvovio.signature.internal.c.a.b.internal.bmp.TexturePainter;
import com.belvovio.signature.internal.imaging.engine.core.internal.errors.FormatException2;
import com.belvovio.signature.internal.emf.render.Metafile;
import com.belvovio.signature.internal.metafile.records4.Record;
import com.belvovio.signature.internal.c.a.b.internal.render.MetafileRenderer;

import java.io.IOException;

abstract public class BaseRecordBlock extends Record
{
	short kind;
	short flags;
	BmpImage2 body;

	BaseRecordBlock() {}

	BaseRecordBlock(CompositeKey data)
	{
		this.kind = data.getFirst();
		this.flags = data.getSecond();
		this.body = data.getExtra();
	}

	@Override
	public void writeBytes(byte[] recData, int ptr, int recSize) throws FormatException2, IOException
	{
		kind = ByteCodec.readShort(recData, ptr);
		ptr += 2;

		flags = ByteCodec.readShort(recData, ptr);
		ptr += 2;

		body = new BmpImage2();
		// The bitmap gets recSize minus the already advanced ptr; with ptr starting at 0 and
		// recSize 100, the body is loaded from 96 bytes at offset 4.
		body.loadDibData(recData, ptr, recSize - ptr, false);
	}

	@Override
	public int getRecordSize()
	{
		// Matches writeRecordSize: 2 bytes kind, 2 bytes flags, then the body. body is null until
		// writeBytes or the CompositeKey constructor sets it.
		return 4 + body.getLength();
	}

	@Override
	public int writeRecordSize(byte[] recData, int ptr)
	{
		ByteCodec.writeShort(recData, ptr, kind);
		ptr += 2;

		ByteCodec.writeShort(recData, ptr, flags);
		ptr += 2;

		// The return value comes straight from copyRawTo; the other writers in these blocks return
		// the offset just past their data.
		return body.copyRawTo(recData, ptr);
	}

	/**
	 * Adds a texture painter for the body image to the renderer objects.
	 * @param player
	 * @param metafile
	 * @param recordIndex
	 * @throws FormatException2 
	 */
	@Override
	public void play(MetafileRenderer player, Metafile metafile, int recordIndex) throws FormatException2
	{
		player.addObject(new TexturePainter(body.getImage()));
		super.play(player, metafile, recordIndex);
	}

	public short getKind()
	{
		return kind;
	}

	public short getFlags()
	{
		return flags;
	}

	public BmpImage2 getBody()
	{
		return body;
	}
}
