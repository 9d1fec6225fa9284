/*
 * Parses a record with the same header layout as RectRecord, a four-byte id and two reversed-order
 * rectangles, but reads its image as raw pixels rather than as a device-independent bitmap. play
 * draws with clipBounds first and bounds second, then calls the base play.
 */
package com.belvovio.signature.internal.c.a.s.internal.bitmaprecords;

import com.belvovio.signature.internal.c.a.s.internal.x2.ByteReader;
import com.belvovio.signature.internal.c.a.s.internal.bmp.BmpImage2;
import com.belvovio.signature.internal.c.a.s.internal.errors.ChainedException;
import com.belvovio.signature.internal.c.a.s.internal.metafile4.Metafile;
import com.belvovio.signature.internal.c.a.s.internal.payloads.PayloadBase;
import com.belvovio.signature.internal.rendering6.AbstractRenderer;
import java.awt.Rectangle;
import java.io.IOException;

public final class ShapeRectRecord extends PayloadBase {
	int brushId;
	Rectangle clipBounds;
	Rectangle bounds;
	BmpImage2 payload;

	@Override
	public void read(byte[] imgBuf, int pos, int size) throws ChainedException, IOException {
		brushId = ByteReader.readInt(imgBuf, pos);
		pos += 4;
		// Shorts 4, 3, 2, 1 at pos give x=1, y=2, width=3, height=4.
		bounds = new Rectangle(
			ByteReader.readShort(imgBuf, pos + 6),
			ByteReader.readShort(imgBuf, pos + 4),
			ByteReader.readShort(imgBuf, pos + 2),
			ByteReader.readShort(imgBuf, pos)
			);
		pos += 8;
		clipBounds = new Rectangle(
			ByteReader.readShort(imgBuf, pos + 6),
			ByteReader.readShort(imgBuf, pos + 4),
			ByteReader.readShort(imgBuf, pos + 2),
			ByteReader.readShort(imgBuf, pos)
			);
		pos += 8;
		payload = new BmpImage2();
		// The full record size is passed unchanged, as in PointRectRecord.
		payload.loadRawPixels(imgBuf, pos, size);
	}

	@Override
	public int getType() {
		return 0x0B23;
	}

	@Override
	public void play(AbstractRenderer renderer, Metafile mf, int pStateId)
		throws ChainedException {
		// This matches RectRecord's argument order.
		renderer.drawImage(brushId, payload.getImage(), clipBounds, bounds);
		super.play(renderer, mf, pStateId);
	}
}
