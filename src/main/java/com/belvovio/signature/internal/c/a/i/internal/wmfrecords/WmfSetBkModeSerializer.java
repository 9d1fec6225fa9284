/*
 * Serializes a set-background-mode WMF record into WmfSetBkMode: a signed 16-bit mode and, when
 * the record is long enough, an unsigned 16-bit reserved value. readObject checks the record's
 * size to decide whether to read the second field, while writeObject emits only the mode. Both
 * throw ArgumentException for another object type.
 */
package com.belvovio.signature.internal.c.a.i.internal.wmfrecords;

import com.belvovio.signature.internal.external.components.imaging.fileformats.wmf.objects.WmfObject;
import com.belvovio.signature.internal.external.components.imaging.fileformats.wmf.objects.WmfRecord;
import com.belvovio.signature.internal.external.components.imaging.fileformats.wmf.objects.WmfSetBkMode;
import com.belvovio.signature.internal.external.components.imaging.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.array.TypeUtils;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.wmf.io.WmfBinaryReader;
import com.belvovio.signature.internal.wmf.io.WmfWriter;

public class WmfSetBkModeSerializer extends WmfRecordHandler {
	@Override
	public void readObject(WmfObject obj, WmfBinaryReader reader, WmfRecord record) {
		WmfSetBkMode target = TypeHelper.tryCast(obj, WmfSetBkMode.class);
		if (target == null) {
			throw new ArgumentException(StringFormatter.concat(new String[] { TypeUtils.getType(this).getName(),
					" don't read object ", TypeUtils.getType(obj).getName() }));
		}
		target.setBkMode(reader.readInt16());
		// The reserved field is only present in records longer than the minimal size
		if (record.getSize() > 4) {
			target.setReserved(reader.readUInt16());
		}
	}

	@Override
	public void writeObject(WmfObject obj, WmfWriter writer) {
		WmfSetBkMode target = TypeHelper.tryCast(obj, WmfSetBkMode.class);
		if (target == null) {
			throw new ArgumentException(StringFormatter.concat(new String[] { TypeUtils.getType(this).getName(),
					" don't write object ", TypeUtils.getType(obj).getName() }));
		}
		// Only the mode is written, so a reserved value read earlier is not part of the output.
		writer.writeShort(target.getBkMode());
	}
}
