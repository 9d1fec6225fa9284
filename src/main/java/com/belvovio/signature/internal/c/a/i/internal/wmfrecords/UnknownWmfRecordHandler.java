/*
 * Keeps records that have no dedicated handler in a WmfUntyped, storing their parameter words raw.
 * readRecord takes everything after the record header, and writeRecord writes nothing.
 */
package com.belvovio.signature.internal.c.a.i.internal.wmfrecords;

import com.belvovio.signature.internal.ext.lib.imaging.fileformats.wmf.objects.WmfObject;
import com.belvovio.signature.internal.ext.lib.imaging.fileformats.wmf.objects.WmfRecord;
import com.belvovio.signature.internal.ext.lib.imaging.fileformats.wmf.objects.WmfUntyped;
import com.belvovio.signature.internal.ext.lib.imaging.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.array.TypeUtils;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.wmf.io.WmfBinaryReader;
import com.belvovio.signature.internal.wmf.io.WmfWriter;

public class UnknownWmfRecordHandler extends WmfRecordHandler
{
	@Override
	public void readRecord(WmfObject wmfObject, WmfBinaryReader reader, WmfRecord record)
	{
		// tryCast yields null for any other object type, and that is reported as an
		// ArgumentException naming both classes.
		WmfUntyped update = TypeHelper.tryCast(wmfObject, WmfUntyped.class);
		if (update == null)
		{
			throw new ArgumentException(StringFormatter.concat(new String[] {
					(TypeUtils.getType(this)).getName(), 
					" don't read object ", 
					(TypeUtils.getType(wmfObject)).getName() }));
		}

		// Size counts 16-bit words including the 3-word record header, so a size of 5 leaves 2
		// parameter words. A size of 3 or less leaves the parameters unset.
		long paramLength = record.getSize() - 3L;
		if (paramLength > 0)
		{
			update.setParameters(reader.readUInt16Array(paramLength));
		}
	}

	@Override
	public void writeRecord(WmfObject wmfObject, WmfWriter writer)
	{
	}
}
