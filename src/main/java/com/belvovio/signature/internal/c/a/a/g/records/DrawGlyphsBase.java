/*
 * Decodes, sizes, re-encodes and renders a glyph-drawing record. Its body is a 16-byte rectangle,
 * a count, two little-endian float origin coordinates, a cluster count and then that many
 * ExtendedTextRecord entries. Subclasses supply only isWide, which read, getBodySize and writeTo
 * each pass to every entry, so one flag picks the entry encoding throughout. render hands the
 * entries, count and origin to the recorder's drawGlyphs.
 */
package com.belvovio.signature.internal.c.a.a.g.records;

import com.belvovio.signature.internal.c.a.a.g.codec.ByteUtils;
import com.belvovio.signature.internal.imaging.codec.core.graphics.exceptions.RenderException;
import com.belvovio.signature.internal.imaging.codec.core.graphics.rendering.EmfPlusRecorder;
import com.belvovio.signature.internal.metafile.Metafile;
import com.belvovio.signature.internal.metafile.base.Record;
import com.belvovio.signature.internal.paint.ExtendedTextRecord;
import java.awt.Rectangle;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public abstract class DrawGlyphsBase extends Record {
	Rectangle bounds;
	/**
	 * count is kept as read and passed on to drawGlyphs; the number of entries comes from the
	 * separate cluster count instead.
	 */
	int count;
	float originX, originY;
	ExtendedTextRecord[] entries;
	@Override
	public void read(byte[] data, int offset, int length) throws RenderException, IOException {
		bounds = ByteUtils.readRectangle(data, offset);
		offset += 16;
		count = ByteUtils.readInt(data, offset);
		offset += 4;
		// The buffer view starts at offset, so the two getFloat calls read bytes offset to
		// offset+3 and offset+4 to offset+7.
		ByteBuffer tmp = ByteBuffer.wrap(data, offset, 8).order(ByteOrder.LITTLE_ENDIAN);
		originX = tmp.getFloat();
		originY = tmp.getFloat();
		offset += 8;
		int clustersCount = ByteUtils.readInt(data, offset);
		offset += 4;
		entries = new ExtendedTextRecord[clustersCount];
		for (int i = 0; i < clustersCount; i++) {
			entries[i] = new ExtendedTextRecord();
			// Each entry's read returns the number of bytes it consumed, which moves offset to the
			// next entry.
			offset += entries[i].read(data, offset, -8, isWide());
		}
	}
	@Override
	public int getBodySize() {
		int size = 0;
		if (entries != null)
			for (int i = 0; i < entries.length; i++) {
				size += entries[i].computeSize(isWide(), size);
			}
		// 32 is the fixed head: 16 rectangle + 4 count + 8 origin + 4 cluster count, so a record
		// with no entries has a 32-byte body.
		return 32 + size;
	}
	@Override
	public int writeTo(byte[] data, int offset) {
		// base sits 8 bytes before the body start, so offset - base is each entry's distance from
		// that point.
		int base = offset - 8;
		ByteUtils.writeRectangle(data, offset, bounds);
		offset += 16;
		ByteUtils.writeInt(data, offset, count);
		offset += 4;
		ByteBuffer tmp = ByteBuffer.wrap(data, offset, 8).order(ByteOrder.LITTLE_ENDIAN);
		tmp.putFloat(originX);
		tmp.putFloat(originY);
		offset += 8;
		ByteUtils.writeInt(data, offset, entries.length);
		offset += 4;
		for (int i = 0; i < entries.length; i++) {
			// Entry write returns the offset after the entry, whereas entry read returns a byte
			// count.
			offset = entries[i].write(data, offset, offset - base, isWide());
		}
		return offset;
	}
	@Override
	protected void render(EmfPlusRecorder emfPlusRecorder, Metafile file, int objectId) throws RenderException {
		emfPlusRecorder.drawGlyphs(file, entries, count, originX, originY);
	}
	protected abstract boolean isWide();
}
