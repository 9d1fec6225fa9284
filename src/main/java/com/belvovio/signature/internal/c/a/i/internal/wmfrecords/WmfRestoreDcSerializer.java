/*
 * Serializes a restore-DC WMF record, whose body is one signed 16-bit saved-context value held in
 * WmfRestoreDc. readObject and writeObject share the same type check and throw ArgumentException
 * for any other object type.
 */
package com.belvovio.signature.internal.c.a.i.internal.wmfrecords;

import com.belvovio.signature.internal.external.components.imaging.fileformats.wmf.objects.WmfObject;
import com.belvovio.signature.internal.external.components.imaging.fileformats.wmf.objects.WmfRecord;
import com.belvovio.signature.internal.external.components.imaging.fileformats.wmf.objects.WmfRestoreDc;
import com.belvovio.signature.internal.external.components.imaging.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.array.TypeUtils;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.wmf.io.WmfBinaryReader;
import com.belvovio.signature.internal.wmf.io.WmfWriter;

public class WmfRestoreDcSerializer extends WmfRecordHandler {
	@Override
	public void readObject(WmfObject obj, WmfBinaryReader reader, WmfRecord record) {
		WmfRestoreDc target = TypeHelper.tryCast(obj, WmfRestoreDc.class);
		if (target == null) {
			// The message joins this handler's class name, the fixed text and the object's class
			// name.
			throw new ArgumentException(StringFormatter.concat(new String[] { TypeUtils.getType(this).getName(),
					" don't read object ", TypeUtils.getType(obj).getName() }));
		}
		// The value is read as signed, so negative values survive the round trip; writeShort in
		// writeObject writes the same value back.
		target.setNSavedDc(reader.readInt16());
	}

	@Override
	public void writeObject(WmfObject obj, WmfWriter writer) {
		WmfRestoreDc target = TypeHelper.tryCast(obj, WmfRestoreDc.class);
		if (target == null) {
			throw new ArgumentException(StringFormatter.concat(new String[] { TypeUtils.getType(this).getName(),
					" don't write object ", TypeUtils.getType(obj).getName() }));
		}
		writer.writeShort(target.getNSavedDc());
	}
}
