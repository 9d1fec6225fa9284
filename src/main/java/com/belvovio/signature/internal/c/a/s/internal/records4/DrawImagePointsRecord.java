/*
 * Parses an image record that places a bitmap by three points, and replays it through
 * EmfRenderer.drawImagePoints. readFrom reads a 132-byte fixed layout, decodes both an image and a
 * mask from ranges checked against the buffer, and maps three corners of the destination frame
 * through the stored transform. processRecord passes the image, the three stored points and those
 * mapped corners, so readFrom must have run first.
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
import java.awt.geom.Point2D;
import java.io.IOException;

public final class DrawImagePointsRecord extends RecordBase
{
	Rectangle bounds;
	/**
	 * Sized for exactly three points, which readFrom fills in order.
	 */
	Point[] points = new Point[3];
	Rectangle frame;
	Point2D[] corners;
	AffineTransform transform;
	Color color;
	int usage;
	BmpImage2 bitmap;
	Point origin;
	int mode;
	BmpImage2 mask;
	
	@Override
	public void readFrom(byte[] bytes, int startIndex, int length) throws ChainedException, IOException
	{
		// Every stored offset below counts from this base, 8 bytes before the field data.
		int o = startIndex - 8;
		this.bounds = ByteReader.readRectangle(bytes, startIndex);
		startIndex += 16;
        for (int i = 0; i < 3; i++) {
            this.points[i] = ByteReader.readPoint(bytes, startIndex);
            startIndex += 8;
        }
        Point locDest = ByteReader.readPoint(bytes, startIndex);
        startIndex += 8;
        Dimension sizeDest = ByteReader.readSize(bytes, startIndex);
        startIndex += 8;
        this.frame = new Rectangle(locDest, sizeDest);
        this.transform = ByteReader.readTransform(bytes, startIndex);
        startIndex += 24;
        this.color = ByteReader
                .readColor(bytes, startIndex);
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
        this.origin = ByteReader.readPoint(bytes, startIndex);
        startIndex += 8;
        this.mode = ByteReader.readInt(bytes, startIndex);
        startIndex += 4;
        int offMask = ByteReader.readInt(bytes, startIndex);
        startIndex += 4;
        int cMask = ByteReader.readInt(bytes, startIndex);
        startIndex += 4;
        int offBmpMask = ByteReader.readInt(bytes, startIndex);
        startIndex += 4;
        int cbBmpMask = ByteReader.readInt(bytes, startIndex);
        startIndex += 4;
        
        // Both ranges are checked before parsing, so the int sums passed to parseDib cannot run
        // past the array.
        checkRange(bytes, (long) o + offEnd, cbEnd);
        checkRange(bytes, (long) o + offBmp, cbBmp);
        bitmap = new BmpImage2();
        bitmap.parseDib(bytes, o + offEnd, cbEnd, o + offBmp, cbBmp);

        // The mask is validated and parsed the same way as the image, using its own header and
        // bits ranges.
        checkRange(bytes, (long) o + offMask, cMask);
        checkRange(bytes, (long) o + offBmpMask, cbBmpMask);
        mask = new BmpImage2();
        mask.parseDib(bytes, o + offMask, cMask, o + offBmpMask, cbBmpMask);
        
        // Top-left, top-right and bottom-left corners of the frame, in that order. Example: frame
        // (10, 20, 30, 40) gives (10, 20), (40, 20) and (10, 60).
        this.corners = new Point2D[]{ new Point2D.Float(frame.x, frame.y),
        	new Point2D.Float(frame.x + frame.width, frame.y),
        	new Point2D.Float(frame.x, frame.y + frame.height)};
        // Transforms the array in place, replacing the frame corners with their images under the
        // stored transform.
        transform.transform(corners, 0, corners, 0, 3);
	}
	
	private static void checkRange(byte[] bytes, long offset, int size) throws IOException
	{
		if (offset < 0 || size < 0 || offset > (long) bytes.length - size)
			throw new IOException("Bitmap data exceeds the record buffer");
	}
	
	@Override
	public int getType()
	{
		return 79;
	}
	
	@Override
	protected void processRecord(EmfRenderer player, Metafile metafile, int offset)
			throws ChainedException
	{
		// readFrom must have run, because bitmap and corners are only assigned there.
		player.drawImagePoints(bitmap.getImage(), points, corners);
	}
}
