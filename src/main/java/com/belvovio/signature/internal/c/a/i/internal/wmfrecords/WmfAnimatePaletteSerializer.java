/*
 * Reads and writes the body of an animate-palette WMF record, mapping a start index, an entry
 * count and a run of 32-bit palette entries to and from a WmfAnimatePalette. Both directions first
 * check the object's type and throw ArgumentException on a mismatch. They then move the fields in
 * the same order, so a read followed by a write keeps the layout.
 */
package com.belvovio.signature.internal.c.a.i.internal.wmfrecords;

import com.belvovio.signature.internal.external.components.imaging.fileformats.wmf.objects.WmfAnimatePalette;
import com.belvovio.signature.internal.external.components.imaging.fileformats.wmf.objects.WmfObject;
import com.belvovio.signature.internal.external.components.imaging.fileformats.wmf.objects.WmfRecord;
import com.belvovio.signature.internal.external.components.imaging.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.array.TypeUtils;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.wmf.io.WmfBinaryReader;
import com.belvovio.signature.internal.wmf.io.WmfWriter;

public class WmfAnimatePaletteSerializer extends WmfRecordHandler {
	@Override
	public void readObject(WmfObject obj, WmfBinaryReader reader, WmfRecord record) {
		// If tryCast yields null, the object is some other record type, and the message names this
		// handler's class and the object's class.
		WmfAnimatePalette target = TypeHelper.tryCast(obj, WmfAnimatePalette.class);
		if (target == null) {
			throw new ArgumentException(StringFormatter.concat(new String[] { TypeUtils.getType(this).getName(),
					" don't read object ", TypeUtils.getType(obj).getName() }));
		}
		target.setStart(reader.readUInt16());
		// The count is not stored on the object; it only sizes the array read next, e.g. a count
		// of 3 reads three 32-bit entries.
		int NumberOfEntries = reader.readUInt16();
		target.getLogPalette().setPaletteArgb32Entries(reader.readInt32Array(NumberOfEntries));
	}

	@Override
	public void writeObject(WmfObject obj, WmfWriter writer) {
		WmfAnimatePalette target = TypeHelper.tryCast(obj, WmfAnimatePalette.class);
		if (target == null) {
			throw new ArgumentException(StringFormatter.concat(new String[] { TypeUtils.getType(this).getName(),
					" don't write object ", TypeUtils.getType(obj).getName() }));
		}
		writer.writeShort((short) (target.getStart()));
		// The count written comes from the entries array length, so it always matches the number
		// of ints written after it.
		writer.writeWord(target.getLogPalette().getPaletteArgb32Entries().length);
		writer.writeInts(target.getLogPalette().getPaletteArgb32Entries());
	}
}
