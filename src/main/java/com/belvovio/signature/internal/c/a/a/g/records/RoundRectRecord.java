/*
 * Reads and writes a 24-byte body of a 16-byte rectangle and an 8-byte corner size. It renders
 * these as a rounded rectangle that is always filled and is stroked as well when the recorder asks
 * for it.
 */
package com.belvovio.signature.internal.c.a.a.g.records;

import com.belvovio.signature.internal.c.a.a.g.codec.ByteUtils;
import com.belvovio.signature.internal.imaging.codec.core.graphics.exceptions.RenderException;
import com.belvovio.signature.internal.imaging.codec.core.graphics.rendering.EmfPlusRecorder;
import com.belvovio.signature.internal.metafile.Metafile;
import com.belvovio.signature.internal.metafile.base.Record;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.geom.RoundRectangle2D;
import java.io.IOException;

public final class RoundRectRecord extends Record {
	Rectangle bounds;
	Dimension size;
	@Override
	public void read(byte[] data, int offset, int length) throws RenderException, IOException {
		bounds = ByteUtils.readRectangle(data, offset);
		offset += 16;
		size = ByteUtils.readDimension(data, offset);
		// The two reads together consume exactly the 24 bytes that getBodySize reports and writeTo
		// emits.
		offset += 8;
	}
	@Override
	public int getType() {
		return 44;
	}
	@Override
	public int getBodySize() {
		return 24;
	}
	@Override
	public int writeTo(byte[] data, int offset) {
		ByteUtils.writeRectangle(data, offset, bounds);
		offset += 16;
		ByteUtils.writeDimension(data, offset, size);
		offset += 8;
		return offset;
	}
	@Override
	protected void render(EmfPlusRecorder emfPlusRecorder, Metafile file, int objectId) throws RenderException {
		// The size becomes RoundRectangle2D's arc width and height, which are the full extents of
		// the corner ellipses. Bounds 0,0,100,50 with size 20,10 round the corners with radii 10
		// and 5.
		RoundRectangle2D.Float roundRect = new RoundRectangle2D.Float(bounds.x, bounds.y, bounds.width, bounds.height, size.width, size.height);
		emfPlusRecorder.fillShape(roundRect);
		if (emfPlusRecorder.isStrokeRequired()) emfPlusRecorder.drawShape(roundRect);
	}
}
