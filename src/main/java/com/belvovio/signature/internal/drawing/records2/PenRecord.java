/*
 * Decodes a pen as an object-table index, width, style and color. On playback it builds a stroke
 * from the width and style, pairs it with the color, and stores the pen at the index.
 */
package com.belvovio.signature.internal.drawing.records2;

import com.belvovio.signature.internal.c.a.s.internal.bmp.Pen2;
import com.belvovio.signature.internal.c.a.s.internal.emf5.RecordBase;
import com.belvovio.signature.internal.c.a.s.internal.metafile4.Metafile;
import com.belvovio.signature.internal.c.a.s.internal.errors.ChainedException;
import com.belvovio.signature.internal.c.a.s.internal.x2.ByteReader;
import com.belvovio.signature.internal.rendering6.EmfRenderer;

import java.awt.Color;
import java.awt.Stroke;
import java.io.IOException;

public final class PenRecord extends RecordBase
{
	int brushIndex;
	int strokeWidth;
	int strokeStyle;
	Color color;

	@Override
	public void readFrom(byte[] data, int startOffset, int dataSize)
			throws ChainedException, IOException
	{
		brushIndex = ByteReader.readInt32(data, startOffset);
		startOffset += 4;

		strokeWidth = ByteReader.readInt32(data, startOffset);
		startOffset += 4;

		strokeStyle = ByteReader.readInt32(data, startOffset);
		// The step of 8 passes the style and the four bytes after it, so the color is read 16
		// bytes into the data: index 0, width 4, style 8, color 16.
		startOffset += 8;

		color = ByteReader.readColor(data, startOffset);
		startOffset += 4;
	}

	@Override
	public int getType()
	{
		return 0x26;
	}

	@Override
	public void processRecord(EmfRenderer renderer, Metafile metafile, int commentID) throws ChainedException
	{
		Stroke stroke = Pen2.createStroke(strokeWidth, strokeStyle);
		Pen2 pen = new Pen2(stroke, color);
		// The stroke and color together form the pen object that is placed in the renderer's
		// table.
		renderer.putObject(brushIndex, pen);
	}
}
