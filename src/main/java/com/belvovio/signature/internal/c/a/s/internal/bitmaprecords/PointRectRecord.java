/*
 * Decodes one bitmap-drawing record from a byte buffer and replays it through a renderer. read
 * fills the fields in order: a short id, a bounds rectangle, an origin point, then raw pixel data.
 * play builds a rectangle from origin and the bounds size and hands it, with bounds, to drawImage
 * before deferring to the base class. read must run before play, because play dereferences the
 * fields that read sets.
 */
package com.belvovio.signature.internal.c.a.s.internal.bitmaprecords;

import com.belvovio.signature.internal.c.a.s.internal.x2.ByteReader;
import com.belvovio.signature.internal.c.a.s.internal.bmp.BmpImage2;
import com.belvovio.signature.internal.c.a.s.internal.errors.ChainedException;
import com.belvovio.signature.internal.c.a.s.internal.metafile4.Metafile;
import com.belvovio.signature.internal.c.a.s.internal.payloads.PayloadBase;
import com.belvovio.signature.internal.rendering6.AbstractRenderer;
import java.awt.Point;
import java.awt.Rectangle;
import java.io.IOException;

public final class PointRectRecord extends PayloadBase {

	int brushId;
	BmpImage2 payload;
	Rectangle bounds;
	Point origin;

	@Override
	public void read(byte[] imgBuf, int pos, int size) throws ChainedException, IOException {
		// The id here takes only two bytes, sign-extended from a short, where the sibling records
		// read four.
		brushId = ByteReader.readShort(imgBuf, pos);
		pos += 2;
		// Coordinates are stored pairwise reversed: shorts 10, 20, 30, 40 at pos give x=20, y=10,
		// width=40, height=30.
		bounds = new Rectangle(
			ByteReader.readShort(imgBuf, pos + 2),
			ByteReader.readShort(imgBuf, pos),
			ByteReader.readShort(imgBuf, pos + 6),
			ByteReader.readShort(imgBuf, pos + 4)
			);
		pos += 8;
		origin = new Point(
			ByteReader.readShort(imgBuf, pos + 2),
			ByteReader.readShort(imgBuf, pos)
			);
		pos += 4;
		payload = new BmpImage2();
		// The full record size is passed on unchanged.
		payload.loadRawPixels(imgBuf, pos, size);
	}

	@Override
	public int getType() {
		return 0x0922;
	}

	@Override
	public void play(AbstractRenderer renderer, Metafile mf, int pStateId)
		throws ChainedException {
		// An origin of (5,7) with 40x30 bounds yields the rectangle (5,7,40,30).
		renderer.drawImage(brushId, payload.getImage(),
			new Rectangle(origin.x, origin.y, bounds.width, bounds.height), bounds);
		super.play(renderer, mf, pStateId);
	}
}
