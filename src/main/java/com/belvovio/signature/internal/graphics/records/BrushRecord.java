/*
 * Holds a 4-byte key followed by a PenStyle in its full encoding. render registers the pen that
 * brushData creates in the recorder under that key. The body size comes from the key plus
 * PenStyle's fullSize.
 */
package com.belvovio.signature.internal.graphics.records;

import com.belvovio.signature.internal.imaging.codec.core.graphics.exceptions.RenderException;
import com.belvovio.signature.internal.imaging.codec.core.graphics.rendering.EmfPlusRecorder;
import com.belvovio.signature.internal.c.a.a.g.codec.ByteUtils;
import com.belvovio.signature.internal.font.format.PenStyle;
import com.belvovio.signature.internal.metafile.Metafile;
import com.belvovio.signature.internal.metafile.base.Record;

import java.io.IOException;

public final class BrushRecord extends Record
{
	int key;
	PenStyle brushData;

	@Override
	public void read(byte[] b, int offset, int size) throws RenderException, IOException
	{
		key = ByteUtils.readInt(b, offset);
		offset += 4;
		brushData = new PenStyle();
		// readFull returns the number of bytes it consumed, so that count is added to offset.
		offset += brushData.readFull(b, offset);
	}

	@Override
	public int getType()
	{
		return 0x27;
	}

	@Override
	public int getBodySize()
	{
		// brushData exists only after read has run, so this and writeTo need read first.
		return 4 + brushData.fullSize();
	}

	@Override
	public int writeTo(byte[] buffer, int offset)
	{
		ByteUtils.writeInt(buffer, offset, key);
		offset += 4;
		// Unlike readFull, writeFull returns the new absolute offset, so its result is assigned
		// rather than added.
		offset = brushData.writeFull(buffer, offset);
		return offset;
	}

	@Override
	public void render(EmfPlusRecorder recorder, Metafile metafile, int recordIndex) throws RenderException
	{
		recorder.setResource(key, brushData.createPen());
	}
}
