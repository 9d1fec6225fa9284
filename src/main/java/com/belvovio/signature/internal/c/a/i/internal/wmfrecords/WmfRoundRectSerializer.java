/*
 * Maps a round-rectangle WMF record to and from WmfRoundRect: two signed 16-bit values, height
 * then width, followed by the bounding rectangle. After the shared type check, which throws
 * ArgumentException for other objects, both directions use the same field order. Swapping any two
 * calls would break round trips with records written by the other method.
 */
package com.belvovio.signature.internal.c.a.i.internal.wmfrecords;

import com.belvovio.signature.internal.external.components.imaging.fileformats.wmf.objects.WmfObject;
import com.belvovio.signature.internal.external.components.imaging.fileformats.wmf.objects.WmfRecord;
import com.belvovio.signature.internal.external.components.imaging.fileformats.wmf.objects.WmfRoundRect;
import com.belvovio.signature.internal.external.components.imaging.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.array.TypeUtils;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.wmf.io.WmfBinaryReader;
import com.belvovio.signature.internal.wmf.io.WmfWriter;

public class WmfRoundRectSerializer extends WmfRecordHandler {
	@Override
	public void readObject(WmfObject obj, WmfBinaryReader reader, WmfRecord record) {
		WmfRoundRect target = TypeHelper.tryCast(obj, WmfRoundRect.class);
		if (target == null) {
			throw new ArgumentException(StringFormatter.concat(new String[] { TypeUtils.getType(this).getName(),
					" don't read object ", TypeUtils.getType(obj).getName() }));
		}
		// Height comes before width in the stream, and writeObject keeps that order.
		target.setHeight(reader.readInt16());
		target.setWidth(reader.readInt16());
		// The flipped reader pairs with writeRectangleReversed in writeObject, so the two must be
		// changed together.
		target.setRectangle(reader.readRectangleFlipped());
	}

	@Override
	public void writeObject(WmfObject obj, WmfWriter writer) {
		WmfRoundRect target = TypeHelper.tryCast(obj, WmfRoundRect.class);
		if (target == null) {
			throw new ArgumentException(StringFormatter.concat(new String[] { TypeUtils.getType(this).getName(),
					" don't write object ", TypeUtils.getType(obj).getName() }));
		}
		writer.writeShort(target.getHeight());
		writer.writeShort(target.getWidth());
		writer.writeRectangleReversed(target.getRectangle());
	}
}
