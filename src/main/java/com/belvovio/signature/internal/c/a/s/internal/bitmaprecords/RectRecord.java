/*
 * Parses a bitmap record with a four-byte id, two reversed-order rectangles and a
 * device-independent bitmap, then draws it during playback. read fills bounds from the first
 * rectangle and clipBounds from the second before loading the bitmap. play passes clipBounds first
 * and bounds second to drawImage, then calls the base play. Unlike its siblings, this class is not
 * final.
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

public class RectRecord extends PayloadBase {
	int brushId;
	Rectangle bounds;
	Rectangle clipBounds;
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
		// The length passed is size minus pos, with pos 20 bytes past its starting value.
		payload.loadDib(imgBuf, pos, size - pos, false);
	}

	@Override
	public int getType() {
		return 0x0B41;
	}

	@Override
	public void play(AbstractRenderer renderer, Metafile mf, int pStateId)
		throws ChainedException {
		renderer.drawImage(brushId, payload.getImage(), clipBounds, bounds);
		super.play(renderer, mf, pStateId);

	}
}
