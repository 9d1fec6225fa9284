/*
 * Decodes a path pen: an object-table index, two offset/size pairs locating bitmap data, a point
 * count, a fill mode, pen data, a length-prefixed list of 32-bit values and an optional bitmap.
 * Playback combines these into one Pen2 stored at the index. As in GeometryRecord, reads use
 * startOffset + 8 from a cursor rewound to the record start.
 */
package com.belvovio.signature.internal.drawing.records2;

import com.belvovio.signature.internal.c.a.s.internal.bmp.BmpImage2;
import com.belvovio.signature.internal.c.a.s.internal.bmp.Pen2;
import com.belvovio.signature.internal.c.a.s.internal.emf5.RecordBase;
import com.belvovio.signature.internal.c.a.s.internal.metafile4.Metafile;
import com.belvovio.signature.internal.c.a.s.internal.wmf4.PenBrush;
import com.belvovio.signature.internal.c.a.s.internal.errors.ChainedException;
import com.belvovio.signature.internal.c.a.s.internal.x2.ByteReader;
import com.belvovio.signature.internal.rendering6.EmfRenderer;

import java.io.IOException;

public final class PolygonRecord extends RecordBase
{
	int recordOwnerId;
	int pointCount;
	int fillMode;
	PenBrush pathData;
	int[] points;
	BmpImage2 clipGeometry;

	@Override
	public void readFrom(byte[] data, int startOffset, final int dataSize)
			throws ChainedException, IOException
	{
		startOffset -= 8;
		// bitmap offsets are relative to the record start, 8 bytes before the data
		int recordStart = startOffset;
		recordOwnerId = ByteReader.readInt32(data, startOffset + 8);
		startOffset += 4;
		
		// This pair is read first and is also the first pair passed to parseDib.
		int fileOffset2 = ByteReader.readInt32(data, startOffset + 8);
		startOffset += 4;
		int size2 = ByteReader.readInt32(data, startOffset + 8);
		startOffset += 4;

		int fileOffset = ByteReader.readInt32(data, startOffset + 8);
		startOffset += 4;
		int size = ByteReader.readInt32(data, startOffset + 8);
		startOffset += 4;

		// pointCount is kept for Pen2 separately from the length-prefixed list read below.
		pointCount = ByteReader.readInt32(data, startOffset + 8);
		startOffset += 4;

		fillMode = ByteReader.readInt32(data, startOffset + 8);
		startOffset += 4;

		pathData = new PenBrush();
		// readPen32 returns its consumed byte count, so the fields after the pen data start
		// wherever it ends.
		int bytesRead = pathData.readPen32(data, startOffset + 8);
		startOffset += bytesRead;

		int count = ByteReader.readInt32(data, startOffset + 8);
		startOffset += 4;

		// The check bounds count against the bytes left in the whole array, four per value. With
		// 40 bytes remaining, at most 10 values are accepted, and a negative count or a cursor
		// past the end throws.
		int remaining = data.length - (startOffset + 8);
		if (count < 0 || remaining < 0 || count > remaining / 4)
		{
			throw new IOException("Invalid point count: " + count);
		}

		this.points = new int[count];
		for (int i = 0; i < count; i++)
		{
			points[i] = ByteReader.readInt32(data, startOffset + 8);
			startOffset += 4;
		}
		// With a zero or negative offset no bitmap is parsed and clipGeometry is left unset when
		// it reaches Pen2.
		if (fileOffset2 > 0)
		{
			clipGeometry = new BmpImage2();
			clipGeometry.parseDib(data, recordStart + fileOffset2, size2, recordStart + fileOffset, size);
		}
	}

	@Override
	public int getType()
	{
		return 0x5F;
	}

	@Override
	protected void processRecord(final EmfRenderer renderer, final Metafile metafile, final int commentID) throws ChainedException
	{
		Pen2 pen = new Pen2(this.pointCount, this.fillMode, this.pathData, this.points, this.clipGeometry);
		renderer.putObject(recordOwnerId, pen);
	}
}
