/*
 * Serializes a set-background-color WMF record: one color reference moved between the stream and
 * WmfSetBkColor through readColor and writeRgb. Both directions throw ArgumentException when
 * handed an object of another type.
 */
package com.belvovio.signature.internal.c.a.i.internal.wmfrecords;

import com.belvovio.signature.internal.external.components.imaging.fileformats.wmf.objects.WmfObject;
import com.belvovio.signature.internal.external.components.imaging.fileformats.wmf.objects.WmfRecord;
import com.belvovio.signature.internal.external.components.imaging.fileformats.wmf.objects.WmfSetBkColor;
import com.belvovio.signature.internal.external.components.imaging.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.array.TypeUtils;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.wmf.io.WmfBinaryReader;
import com.belvovio.signature.internal.wmf.io.WmfWriter;

public class WmfSetBkColorSerializer extends WmfRecordHandler {
	@Override
	public void readObject(WmfObject obj, WmfBinaryReader reader, WmfRecord record) {
		WmfSetBkColor target = TypeHelper.tryCast(obj, WmfSetBkColor.class);
		if (target == null) {
			throw new ArgumentException(StringFormatter.concat(new String[] { TypeUtils.getType(this).getName(),
					" don't read object ", TypeUtils.getType(obj).getName() }));
		}
		// readColor pairs with writeRgb in writeObject; the color's byte layout lives in those
		// reader and writer methods, so a change to one needs the matching change in the other.
		target.setColorRef(reader.readColor());
	}

	@Override
	public void writeObject(WmfObject obj, WmfWriter writer) {
		WmfSetBkColor target = TypeHelper.tryCast(obj, WmfSetBkColor.class);
		if (target == null) {
			throw new ArgumentException(StringFormatter.concat(new String[] { TypeUtils.getType(this).getName(),
					" don't write object ", TypeUtils.getType(obj).getName() }));
		}
		// Writes the color through the writer that matches readColor, so a read then a write keeps
		// the same value.
		writer.writeRgb(target.getColorRef());
	}
}
