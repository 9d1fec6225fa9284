/*
 * Reads and writes a select-palette WMF record, whose only field is an unsigned 16-bit object
 * index held in WmfSelectPalette. Both methods check the object's type first and throw
 * ArgumentException for another record class. The index is passed through with no range check.
 */
package com.belvovio.signature.internal.c.a.i.internal.wmfrecords;

import com.belvovio.signature.internal.external.components.imaging.fileformats.wmf.objects.WmfObject;
import com.belvovio.signature.internal.external.components.imaging.fileformats.wmf.objects.WmfRecord;
import com.belvovio.signature.internal.external.components.imaging.fileformats.wmf.objects.WmfSelectPalette;
import com.belvovio.signature.internal.external.components.imaging.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.array.TypeUtils;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.wmf.io.WmfBinaryReader;
import com.belvovio.signature.internal.wmf.io.WmfWriter;

public class WmfSelectPaletteSerializer extends WmfRecordHandler {
	@Override
	public void readObject(WmfObject obj, WmfBinaryReader reader, WmfRecord record) {
		WmfSelectPalette target = TypeHelper.tryCast(obj, WmfSelectPalette.class);
		if (target == null) {
			throw new ArgumentException(StringFormatter.concat(new String[] { TypeUtils.getType(this).getName(),
					" don't read object ", TypeUtils.getType(obj).getName() }));
		}
		// The unsigned read keeps indices 0 to 65535 without sign extension, and the index is not
		// looked up in any palette table here.
		target.setObjectIndex(reader.readUInt16());
	}

	@Override
	public void writeObject(WmfObject obj, WmfWriter writer) {
		WmfSelectPalette target = TypeHelper.tryCast(obj, WmfSelectPalette.class);
		if (target == null) {
			throw new ArgumentException(StringFormatter.concat(new String[] { TypeUtils.getType(this).getName(),
					" don't write object ", TypeUtils.getType(obj).getName() }));
		}
		// Emits the index as one 16-bit word, matching the single field read above.
		writer.writeWord(target.getObjectIndex());
	}
}
