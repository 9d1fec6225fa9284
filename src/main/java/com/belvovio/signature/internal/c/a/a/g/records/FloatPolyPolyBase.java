/*
 * Shared body codec for records holding several point lists. The layout is a 16-byte rectangle,
 * the list count, the total point count, one 4-byte length per list, then every point as 8 bytes,
 * list after list. read checks the counts against the remaining bytes and against each other
 * before allocating, so the list lengths sum to pointCount afterwards. Subclasses add only a type
 * code and a render call.
 */
package com.belvovio.signature.internal.c.a.a.g.records;

import com.belvovio.signature.internal.c.a.a.g.codec.ByteUtils;
import com.belvovio.signature.internal.imaging.codec.core.graphics.exceptions.RenderException;
import com.belvovio.signature.internal.metafile.base.Record;
import java.awt.Point;
import java.awt.Rectangle;
import java.io.IOException;

public abstract class FloatPolyPolyBase extends Record {
	Rectangle bounds;
	int pointCount;
	Point[][] polyPoints;
	@Override
	public void read(byte[] data, int offset, int length) throws RenderException, IOException {
		bounds = ByteUtils.readRectangle(data, offset);
		offset += 16;
		int nPolys = ByteUtils.readInt(data, offset);
		offset += 4;
		pointCount = ByteUtils.readInt(data, offset);
		offset += 4;
		// Each list length takes 4 bytes and each point 8, so both counts are capped by the bytes
		// remaining after the header.
		if (nPolys < 0 || nPolys > (data.length - offset) / 4) throw new IOException("Can't read PolyPoly");
		if (pointCount < 0 || pointCount > (data.length - offset) / 8) throw new IOException("Can't read PolyPoly");
		polyPoints = new Point[nPolys][];
		int totalPointsCount = 0;
		for (int i = 0; i < nPolys; i++) {
			int pointCount1 = ByteUtils.readInt(data, offset);
			offset += 4;
			// A list may not claim more than the points still unassigned. With pointCount 5,
			// lengths 2 then 4 fail at the second list because 4 > 3.
			if (pointCount1 < 0 || pointCount1 > pointCount - totalPointsCount) throw new IOException("Can't read PolyPoly");
			polyPoints[i] = new Point[pointCount1];
			totalPointsCount += pointCount1;
		}
		if (totalPointsCount != pointCount) throw new IOException("Can't read PolyPoly");
		for (int i = 0; i < polyPoints.length; i++)
			for (int j = 0; j < polyPoints[i].length; j++) {
				polyPoints[i][j] = ByteUtils.readPoint(data, offset);
				offset += 8;
			}
	}
	@Override
	public int getBodySize() {
		// Six 4-byte words cover the rectangle and both counts, plus one word per list. Two lists
		// holding 5 points in total give 4*8 + 40 = 72.
		return 4 * (6 + (polyPoints != null ? polyPoints.length : 0)) + pointCount * 8;
	}
	@Override
	public int writeTo(byte[] data, int offset) {
		ByteUtils.writeRectangle(data, offset, bounds);
		offset += 16;
		ByteUtils.writeInt(data, offset, polyPoints.length);
		offset += 4;
		// pointCount is written as stored, not recomputed, so it has to equal the sum of the list
		// lengths whenever the lists change.
		ByteUtils.writeInt(data, offset, pointCount);
		offset += 4;
		for (int i = 0; i < polyPoints.length; i++) {
			ByteUtils.writeInt(data, offset, polyPoints[i].length);
			offset += 4;
		}
		for (int i = 0; i < polyPoints.length; i++) {
			for (int j = 0; j < polyPoints[i].length; j++) {
				ByteUtils.writePoint(data, offset, polyPoints[i][j]);
				offset += 8;
			}
		}
		return offset;
	}
}
