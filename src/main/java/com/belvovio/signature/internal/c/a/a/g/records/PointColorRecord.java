/*
 * Reads and writes a fixed 12-byte body made of one 8-byte point followed by a 4-byte colour, with
 * type code 15.
 */
package com.belvovio.signature.internal.c.a.a.g.records;

import com.belvovio.signature.internal.c.a.a.g.codec.ByteUtils;
import com.belvovio.signature.internal.imaging.codec.core.graphics.exceptions.RenderException;
import com.belvovio.signature.internal.metafile.base.Record;
import java.awt.Color;
import java.awt.Point;
import java.io.IOException;

public final class PointColorRecord extends Record {
	Point point;
	Color color;
	@Override
	public void read(byte[] data, int offset, int length) throws RenderException, IOException {
		point = ByteUtils.readPoint(data, offset);
		offset += 8;
		// The colour starts right after the 8 point bytes; length is not consulted because the
		// size is fixed.
		color = ByteUtils.readColor(data, offset);
	}
	@Override
	public int getType() {
		return 15;
	}
	@Override
	public int getBodySize() {
		return 12;
	}
	@Override
	public int writeTo(byte[] data, int offset) {
		ByteUtils.writePoint(data, offset, point);
		offset += 8;
		ByteUtils.writeColor(data, offset, color);
		offset += 4;
		return offset;
	}
}
