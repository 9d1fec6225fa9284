/*
 * Uses a 20-byte body: a key, a width, a dash style, a 4-byte field that is skipped, and a 4-byte
 * color. render builds a stroke from the width and dash style, pairs it with the color in a Pen2
 * and registers it under the key.
 */
package com.belvovio.signature.internal.graphics.records;

import com.belvovio.signature.internal.imaging.codec.core.graphics.exceptions.RenderException;
import com.belvovio.signature.internal.imaging.codec.core.graphics.rendering.EmfPlusRecorder;
import com.belvovio.signature.internal.c.a.a.g.codec.ByteUtils;
import com.belvovio.signature.internal.metafile.Metafile;
import com.belvovio.signature.internal.metafile.base.Record;
import com.belvovio.signature.internal.paint.Pen2;

import java.awt.Color;
import java.io.IOException;

public final class PenStyleRecord extends Record
{
	int key;
	int width;
	int dashStyle;
	Color color;
	
	public PenStyleRecord()
	{
		
	}

	@Override
	public void read(byte[] b, int offset, int size) throws RenderException, IOException
	{
		key = ByteUtils.readInt(b, offset);
		offset += 4;
		width = ByteUtils.readInt(b, offset);
		offset += 4;
		dashStyle = ByteUtils.readInt(b, offset);
		// the 4 bytes after the dash style are skipped; they are written back as 0
		offset += 8;
		// The color is read after the skipped field, at body offset 16.
		color = ByteUtils.readColor(b, offset);
		offset += 4;
	}

	@Override
	public int getType()
	{
		return 0x26;
	}

	@Override
	public int getBodySize()
	{
		// Key, width, dash style, skipped field and color: five 4-byte values, which matches what
		// read steps over.
		return 4 + 4 + 4 + 4 + 4;
	}

	@Override
	public int writeTo(byte[] b, int offset)
	{
		ByteUtils.writeInt(b, offset, key);
		offset += 4;
		ByteUtils.writeInt(b, offset, width);
		offset += 4;
		ByteUtils.writeInt(b, offset, dashStyle);
		offset += 4;
		ByteUtils.writeInt(b, offset, 0);
		offset += 4;
		ByteUtils.writeColor(b, offset, color);
		offset += 4;
		return offset;
	}

	@Override
	public void render(EmfPlusRecorder recorder, Metafile metafile, int recordIndex) throws RenderException
	{
		// The stroke depends only on width and dashStyle; the color is kept separately in the pen.
		Pen2 pen = new Pen2(Pen2.createStroke(width, dashStyle), color);
        recorder.setResource(key, pen);
	}
}
