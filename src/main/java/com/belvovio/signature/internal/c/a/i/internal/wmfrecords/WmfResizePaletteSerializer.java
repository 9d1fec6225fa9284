/*
 * Reads and writes the single field of a resize-palette WMF record, the new number of palette
 * entries, as an unsigned 16-bit word. Each direction checks that the object is a WmfResizePalette
 * and throws ArgumentException otherwise, so a handler paired with the wrong record type fails
 * before any bytes move.
 */
package com.belvovio.signature.internal.c.a.i.internal.wmfrecords;

import com.belvovio.signature.internal.external.components.imaging.fileformats.wmf.objects.WmfObject;
import com.belvovio.signature.internal.external.components.imaging.fileformats.wmf.objects.WmfRecord;
import com.belvovio.signature.internal.external.components.imaging.fileformats.wmf.objects.WmfResizePalette;
import com.belvovio.signature.internal.external.components.imaging.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.array.TypeUtils;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.wmf.io.WmfBinaryReader;
import com.belvovio.signature.internal.wmf.io.WmfWriter;

public class WmfResizePaletteSerializer extends WmfRecordHandler {
	@Override
	public void readObject(WmfObject obj, WmfBinaryReader reader, WmfRecord record) {
		WmfResizePalette target = TypeHelper.tryCast(obj, WmfResizePalette.class);
		if (target == null) {
			throw new ArgumentException(StringFormatter.concat(new String[] { TypeUtils.getType(this).getName(),
					" don't read object ", TypeUtils.getType(obj).getName() }));
		}
		// The read is unsigned, so values 0 to 65535 are kept without sign extension, and
		// writeWord in writeObject emits the matching field.
		target.setNumberOfEntries(reader.readUInt16());
	}

	@Override
	public void writeObject(WmfObject obj, WmfWriter writer) {
		WmfResizePalette target = TypeHelper.tryCast(obj, WmfResizePalette.class);
		if (target == null) {
			throw new ArgumentException(StringFormatter.concat(new String[] { TypeUtils.getType(this).getName(),
					" don't write object ", TypeUtils.getType(obj).getName() }));
		}
		writer.writeWord(target.getNumberOfEntries());
	}
}
