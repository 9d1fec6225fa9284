/*
 * Handles the scale-viewport-extent WMF record, four signed 16-bit values stored in
 * WmfScaleViewportExt. Reading assigns them in stream order: Y denominator, Y numerator, X
 * denominator, X numerator. Writing emits them in one writeShorts call in that same order. Both
 * methods throw ArgumentException when given another object type.
 */
package com.belvovio.signature.internal.c.a.i.internal.wmfrecords;

import com.belvovio.signature.internal.external.components.imaging.fileformats.wmf.objects.WmfObject;
import com.belvovio.signature.internal.external.components.imaging.fileformats.wmf.objects.WmfRecord;
import com.belvovio.signature.internal.external.components.imaging.fileformats.wmf.objects.WmfScaleViewportExt;
import com.belvovio.signature.internal.external.components.imaging.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.array.TypeUtils;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.wmf.io.WmfBinaryReader;
import com.belvovio.signature.internal.wmf.io.WmfWriter;

public class WmfScaleViewportExtSerializer extends WmfRecordHandler {
	@Override
	public void readObject(WmfObject obj, WmfBinaryReader reader, WmfRecord record) {
		WmfScaleViewportExt target = TypeHelper.tryCast(obj, WmfScaleViewportExt.class);
		if (target == null) {
			throw new ArgumentException(StringFormatter.concat(new String[] { TypeUtils.getType(this).getName(),
					" don't read object ", TypeUtils.getType(obj).getName() }));
		}
		// The stream stores the Y pair before the X pair, and each denominator before its
		// numerator; this sequence must match the array built in writeObject.
		target.setYDenom(reader.readInt16());
		target.setYNum(reader.readInt16());
		target.setXDenom(reader.readInt16());
		target.setXNum(reader.readInt16());
	}

	@Override
	public void writeObject(WmfObject obj, WmfWriter writer) {
		WmfScaleViewportExt target = TypeHelper.tryCast(obj, WmfScaleViewportExt.class);
		if (target == null) {
			throw new ArgumentException(StringFormatter.concat(new String[] { TypeUtils.getType(this).getName(),
					" don't write object ", TypeUtils.getType(obj).getName() }));
		}
		// The array order mirrors the four reads, e.g. values 1,2,3,4 read as YDenom=1, YNum=2,
		// XDenom=3, XNum=4 are written back as 1,2,3,4.
		writer.writeShorts(new short[] { target.getYDenom(), target.getYNum(), target.getXDenom(), target.getXNum() });
	}
}
