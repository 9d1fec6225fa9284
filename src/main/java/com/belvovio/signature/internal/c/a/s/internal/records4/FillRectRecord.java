/*
 * Parses a rectangle-fill record and replays it either as a bitmap draw or as a built-in fill.
 * readFrom reads a 92-byte fixed layout and decodes a bitmap only when the stored header offset is
 * nonzero. processRecord draws that bitmap into the rectangle after flipping any negative extents;
 * without a bitmap, it picks a fill or a pattern by the rasterOp code.
 */
package com.belvovio.signature.internal.c.a.s.internal.records4;

import com.belvovio.signature.internal.c.a.s.internal.x2.ByteReader;
import com.belvovio.signature.internal.c.a.s.internal.emf5.RecordBase;
import com.belvovio.signature.internal.c.a.s.internal.errors.ChainedException;
import com.belvovio.signature.internal.c.a.s.internal.bmp.BmpImage2;
import com.belvovio.signature.internal.c.a.s.internal.metafile4.Metafile;
import com.belvovio.signature.internal.rendering6.AbstractRenderer;
import com.belvovio.signature.internal.rendering6.EmfRenderer;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.io.IOException;

public final class FillRectRecord extends RecordBase
{
	Rectangle bounds;
	Rectangle rectangle;
	int rasterOp;
	Point origin;
	AffineTransform transform;
	Color color;
    int usage;
	/**
	 * Stays null when the stored header offset is 0; processRecord uses that to choose between the
	 * bitmap path and the fill codes.
	 */
	BmpImage2 bitmap;
	
	@Override
	public int getType()
	{
		return 76;
	}
	
	@Override
	public void readFrom(byte[] bytes, int startIndex, int length) throws ChainedException, IOException
	{
		int o = startIndex - 8;
		this.bounds = ByteReader.readRectangle(bytes, startIndex);
		startIndex += 16;
		Point srcLoc = ByteReader.readPoint(bytes, startIndex);
		startIndex += 8;
		Dimension srcSize = ByteReader.readSize(bytes, startIndex);
		startIndex += 8;
		this.rectangle = new Rectangle(srcLoc, srcSize);
		this.rasterOp = ByteReader.readInt(bytes, startIndex);
		startIndex += 4;
		this.origin = ByteReader.readPoint(bytes, startIndex);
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
		int bmiOffset = o + offEnd;
		// A zero header offset means there is no bitmap: nothing is range-checked or parsed, and
		// bitmap stays null.
		if (offEnd != 0)
		{
			checkRange(bytes, (long) o + offEnd, cbEnd);
			checkRange(bytes, (long) o + offBmp, cbBmp);
			bitmap = new BmpImage2();
			bitmap.parseDib(bytes, bmiOffset, cbEnd, o + offBmp, cbBmp);
		}
	}
	
	private static void checkRange(byte[] bytes, long offset, int size) throws IOException
	{
		if (offset < 0 || size < 0 || offset > (long) bytes.length - size)
			throw new IOException("Bitmap data exceeds the record buffer");
	}
	
	@Override
	public void processRecord(EmfRenderer player, Metafile metafile, int offset) throws ChainedException
	{
        BufferedImage bmpImage = null;
        if (bitmap != null) {
            bmpImage = bitmap.getImage();
            Rectangle r = normalizeRectangle(this.rectangle);
            // The rectangle is normalized first so width and height are non-negative, and a null
            // source rectangle is passed.
            player.drawImage(rasterOp, bmpImage, r, null);
		} else if (rasterOp == 15728673) {
            player.fillRectangle(rectangle);
        } else if (rasterOp == 5898313) {
            player.paintPattern(AbstractRenderer.invertPattern, rectangle);
        } else if (rasterOp == 10485961) {
            player.paintPattern(AbstractRenderer.colorPattern, rectangle);
        } else if (rasterOp == 11141161) {
            player.paintPattern(AbstractRenderer.fillPattern, rectangle);
        }
	}
	
	// The bounds may have negative values, fix this
	private Rectangle normalizeRectangle(Rectangle r)
	{
		int height = r.height;
		int width = r.width;

        // Returns the input object itself when both extents are non-negative.
        if (height >= 0 && width >= 0)
            return r;
		
		int x = r.x;
		int y = r.y;
		
		// Example: (10, 20, -4, -6) becomes (6, 14, 4, 6); each negative extent is flipped and the
		// origin is moved back by it, so the same area is covered.
		if (height < 0)
		{
			height = -height;
			y -= height;
		}
		if (width < 0)
		{
			width = -width;
			x -= width;
		}

		return new Rectangle(x, y, width, height);
	}
}
