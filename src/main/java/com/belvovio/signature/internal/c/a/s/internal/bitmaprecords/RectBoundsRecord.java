/*
 * Parses a bitmap record holding a four-byte id, two style bytes, two rectangles and a
 * device-independent bitmap, or builds one directly through the second constructor. play draws the
 * bitmap with bounds given first and clipBounds second, then calls the base play. Both rectangles
 * are stored with their four shorts in reverse order.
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

public final class RectBoundsRecord extends PayloadBase {
	int brushId;
	Rectangle clipBounds;
	Rectangle bounds;
	short styleFlags;
	BmpImage2 payload;

	public RectBoundsRecord() {
	}

	/**
	 * Skips read entirely: brushId gets a fixed constant, styleFlags stays 0, and the image and
	 * rectangles are kept as passed.
	 */
	public RectBoundsRecord(BmpImage2 payload, Rectangle clipBound, Rectangle bounds) {
		this.brushId = 0x00CC0020;
		this.payload = payload;
		this.clipBounds = clipBound;
		this.bounds = bounds;
	}

	@Override
	public void read(byte[] imgBuf, int pos, int size) throws ChainedException, IOException {
		brushId = ByteReader.readInt(imgBuf, pos);
		pos += 4;
		// These two bytes sit between the id and the first rectangle, so every later offset
		// depends on reading them here.
		styleFlags = ByteReader.readShort(imgBuf, pos);
		pos += 2;
		// Fields are reversed: shorts 4, 3, 2, 1 at pos give x=1, y=2, width=3, height=4.
		clipBounds = new Rectangle(
			ByteReader.readShort(imgBuf, pos + 6),
			ByteReader.readShort(imgBuf, pos + 4),
			ByteReader.readShort(imgBuf, pos + 2),
			ByteReader.readShort(imgBuf, pos)
			);
		pos += 8;
		bounds = new Rectangle(
			ByteReader.readShort(imgBuf, pos + 6),
			ByteReader.readShort(imgBuf, pos + 4),
			ByteReader.readShort(imgBuf, pos + 2),
			ByteReader.readShort(imgBuf, pos)
			);
		pos += 8;
		payload = new BmpImage2();
		// The bitmap length is size minus pos, with pos now 22 bytes past its starting value.
		payload.loadDib(imgBuf, pos, size - pos, false);
	}

	@Override
	public int getType() {
		return 0x0F43;
	}

	@Override
	public void play(AbstractRenderer renderer, Metafile mf, int pStateId)
		throws ChainedException {
		// The argument order is the reverse of RectRecord's play, which passes clipBounds first.
		renderer.drawImage(brushId, payload.getImage(), bounds, clipBounds);
		super.play(renderer, mf, pStateId);
	}

}
