/*
 * Parses an image record whose fields put the destination origin first and its size last, and
 * replays it as a rectangle-to-rectangle drawImage with a raster operation. readFrom reads a
 * 72-byte fixed layout, checks the bitmap header and pixel ranges against the buffer and decodes
 * them into a BmpImage2.
 */
package com.belvovio.signature.internal.c.a.s.internal.records4;

import com.belvovio.signature.internal.c.a.s.internal.x2.ByteReader;
import com.belvovio.signature.internal.c.a.s.internal.emf5.RecordBase;
import com.belvovio.signature.internal.c.a.s.internal.errors.ChainedException;
import com.belvovio.signature.internal.c.a.s.internal.bmp.BmpImage2;
import com.belvovio.signature.internal.c.a.s.internal.metafile4.Metafile;
import com.belvovio.signature.internal.rendering6.EmfRenderer;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.io.IOException;

public final class DrawImageRectRecord extends RecordBase
{
	Rectangle bounds;
	Rectangle destination;
	Rectangle source;
    int usage;
	int rasterOp;
	BmpImage2 bitmap;
	
	@Override
	public void readFrom(byte[] bytes, int startIndex, int length) throws ChainedException, IOException
	{
		int o = startIndex - 8;
		this.bounds = ByteReader.readRectangle(bytes, startIndex);
		startIndex += 16;
		// Only the destination location is stored here; its size is the last fixed field, so
		// destination is built after the offsets, usage and rasterOp have been read.
		Point destLoc = ByteReader.readPoint(bytes, startIndex);
		startIndex += 8;
		// The source point and size are stored next to each other, so both reads work from
		// startIndex and a single 16-byte step follows.
		source = new Rectangle(ByteReader.readPoint(bytes, startIndex), ByteReader.readSize(bytes, startIndex + 8));
		startIndex += 16;
		int offEnd = ByteReader.readInt(bytes, startIndex);
		startIndex += 4;
		int cbEnd = ByteReader.readInt(bytes, startIndex);
		startIndex += 4;
		int offBmp = ByteReader.readInt(bytes, startIndex);
		startIndex += 4;
		int cbBmp = ByteReader.readInt(bytes, startIndex);
		startIndex += 4;
		this.usage = ByteReader.readInt(bytes, startIndex);
		startIndex += 4;
		this.rasterOp = ByteReader.readInt(bytes, startIndex);
		startIndex += 4;
		Dimension destSize = ByteReader.readSize(bytes, startIndex);
		startIndex += 8;
		this.destination = new Rectangle(destLoc, destSize);
		// Offsets count from 8 bytes before startIndex; both ranges are validated before parsing,
		// so parseDib only receives in-bounds positions.
		checkRange(bytes, (long) o + offEnd, cbEnd);
		checkRange(bytes, (long) o + offBmp, cbBmp);
		int bmiOffset = o + offEnd;
		bitmap = new BmpImage2();
		bitmap.parseDib(bytes, bmiOffset, cbEnd, o + offBmp, cbBmp);
	}
	
	private static void checkRange(byte[] bytes, long offset, int size) throws IOException
	{
		if (offset < 0 || size < 0 || offset > (long) bytes.length - size)
			throw new IOException("Bitmap data exceeds the record buffer");
	}
	
	@Override
	public int getType()
	{
		return 81;
	}
	
	@Override
	protected void processRecord(EmfRenderer player, Metafile metafile, int offset)
			throws ChainedException
	{
		player.drawImage(rasterOp, bitmap.getImage(), destination, source);
	}
}
