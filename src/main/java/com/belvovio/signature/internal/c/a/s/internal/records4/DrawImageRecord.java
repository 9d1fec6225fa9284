/*
 * Parses an image record that copies a source rectangle of a bitmap to a destination rectangle
 * with a raster operation, and replays it through EmfRenderer.drawImage. readFrom reads a 100-byte
 * fixed layout, checks the header and pixel ranges against the buffer and decodes them into a
 * BmpImage2. processRecord then hands over the raster code, the image, the destination and the
 * source.
 */
package com.belvovio.signature.internal.c.a.s.internal.records4;

import com.belvovio.signature.internal.c.a.s.internal.x2.ByteReader;
import com.belvovio.signature.internal.c.a.s.internal.emf5.RecordBase;
import com.belvovio.signature.internal.c.a.s.internal.errors.ChainedException;
import com.belvovio.signature.internal.c.a.s.internal.bmp.BmpImage2;
import com.belvovio.signature.internal.c.a.s.internal.metafile4.Metafile;
import com.belvovio.signature.internal.rendering6.EmfRenderer;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.geom.AffineTransform;
import java.io.IOException;

public final class DrawImageRecord extends RecordBase
{
	Rectangle bounds;
	Rectangle destination;
	int rasterOp;
	Rectangle source;
	AffineTransform transform;
	Color color;
    int usage;
	BmpImage2 bitmap;
	
	@Override
	public void readFrom(byte[] bytes, int startIndex, int length) throws ChainedException, IOException
	{
		// Stored offsets count from 8 bytes before startIndex.
		int o = startIndex - 8;
		this.bounds = ByteReader.readRectangle(bytes, startIndex);
		startIndex += 16;
		Point destLoc = ByteReader.readPoint(bytes, startIndex);
		startIndex += 8;
		Dimension destSize = ByteReader.readSize(bytes, startIndex);
		startIndex += 8;
		this.destination = new Rectangle(destLoc, destSize);
		this.rasterOp = ByteReader.readInt(bytes, startIndex);
		startIndex += 4;
		// Only the source location is read here; its size comes after the four offset fields, so
		// source is built at the end.
		Point srcLoc = ByteReader.readPoint(bytes, startIndex);
		startIndex += 8;
		this.transform = ByteReader.readTransform(bytes, startIndex);
		startIndex += 24;
		this.color = ByteReader.readColor(bytes, startIndex);
		startIndex += 4;
		this.usage = ByteReader.readInt(bytes, startIndex);
		startIndex += 4;
		int offEnd = ByteReader.readInt(bytes, startIndex);
		startIndex += 4;
		int cbEnd = ByteReader.readInt(bytes, startIndex);
		startIndex += 4;
		int offBmp = ByteReader.readInt(bytes, startIndex);
		startIndex += 4;
		int cbBmp = ByteReader.readInt(bytes, startIndex);
		startIndex += 4;
		Dimension srcSize = ByteReader.readSize(bytes, startIndex);
		startIndex += 8;
		this.source = new Rectangle(srcLoc, srcSize);
		// Checked in long arithmetic before parsing, so a negative or oversized offset or count
		// throws IOException instead of reading outside the array.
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
		return 77;
	}
	
	@Override
	protected void processRecord(EmfRenderer player, Metafile metafile, int offset) throws ChainedException
	{
		// readFrom must have run first, since bitmap and both rectangles are only set there.
		player.drawImage(rasterOp, bitmap.getImage(), destination, source);
	}
}
