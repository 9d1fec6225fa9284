/*
 * Maps the body of a rectangle WMF record, whose only payload is one rectangle, to and from a
 * WmfRectangle. readObject and writeObject each reject objects of another type with
 * ArgumentException before touching the stream.
 */
package com.belvovio.signature.internal.c.a.i.internal.wmfrecords;

import com.belvovio.signature.internal.external.components.imaging.fileformats.wmf.objects.WmfObject;
import com.belvovio.signature.internal.external.components.imaging.fileformats.wmf.objects.WmfRecord;
import com.belvovio.signature.internal.external.components.imaging.fileformats.wmf.objects.WmfRectangle;
import com.belvovio.signature.internal.external.components.imaging.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.array.TypeUtils;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.wmf.io.WmfBinaryReader;
import com.belvovio.signature.internal.wmf.io.WmfWriter;

public class WmfRectangleSerializer extends WmfRecordHandler {
	@Override
	public void readObject(WmfObject obj, WmfBinaryReader reader, WmfRecord record) {
		// A null from tryCast marks a non-rectangle object, and in that case nothing is read from
		// the stream.
		WmfRectangle target = TypeHelper.tryCast(obj, WmfRectangle.class);
		if (target == null) {
			throw new ArgumentException(StringFormatter.concat(new String[] { TypeUtils.getType(this).getName(),
					" don't read object ", TypeUtils.getType(obj).getName() }));
		}
		// readRectangleFlipped is paired with writeRectangleReversed in writeObject; both must
		// change together so that a read then a write reproduces the same coordinate order.
		target.setRectangle(reader.readRectangleFlipped());
	}

	@Override
	public void writeObject(WmfObject obj, WmfWriter writer) {
		WmfRectangle target = TypeHelper.tryCast(obj, WmfRectangle.class);
		if (target == null) {
			throw new ArgumentException(StringFormatter.concat(new String[] { TypeUtils.getType(this).getName(),
					" don't write object ", TypeUtils.getType(obj).getName() }));
		}
		writer.writeRectangleReversed(target.getRectangle());
	}
}
