/*
 * Reads and writes a path body of a 16-byte rectangle, a point count, that many 8-byte points and
 * then one type byte per point. PathRecordBase turns these into a shape for rendering.
 */
package com.belvovio.signature.internal.c.a.a.g.records;

import com.belvovio.signature.internal.c.a.a.g.codec.ByteUtils;
import com.belvovio.signature.internal.imaging.codec.core.graphics.exceptions.RenderException;
import java.awt.Point;
import java.io.IOException;

public final class FloatPathRecord extends PathRecordBase {
	@Override
	public void read(byte[] data, int offset, int length) throws RenderException, IOException {
		bounds = ByteUtils.readRectangle(data, offset);
		offset += 16;
		int nPoints = ByteUtils.readInt(data, offset);
		offset += 4;
		// Each point costs 9 bytes (8 for coordinates, 1 for its type). With 100 bytes left after
		// the count, at most 11 points are accepted, and negative counts are rejected.
		if (nPoints < 0 || nPoints > (data.length - offset) / 9) throw new IOException("Can't read Path");
		pointTypes = new byte[nPoints];
		points = new Point[nPoints];
		for (int i = 0; i < nPoints; i++) {
			points[i] = ByteUtils.readPoint(data, offset);
			offset += 8;
		}
		for (int i = 0; i < nPoints; i++) pointTypes[i] = data[offset++];
	}
	@Override
	public int getType() {
		return 56;
	}
	@Override
	public int getBodySize() {
		// 20 covers the rectangle and the count, so 3 points give 20 + 27 = 47.
		return 20 + 9 * (points != null ? points.length : 0);
	}
	@Override
	public int writeTo(byte[] data, int offset) {
		ByteUtils.writeRectangle(data, offset, bounds);
		offset += 16;
		int nPoints = points != null ? points.length : 0;
		ByteUtils.writeInt(data, offset, nPoints);
		offset += 4;
		for (int i = 0; i < nPoints; i++) {
			ByteUtils.writePoint(data, offset, points[i]);
			offset += 8;
		}
		for (int i = 0; i < nPoints; i++) data[offset++] = pointTypes[i];
		return offset;
	}
}
