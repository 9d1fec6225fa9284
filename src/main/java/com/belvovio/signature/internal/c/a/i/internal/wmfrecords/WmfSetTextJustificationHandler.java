/*
 * Maps a text-justification record to a WmfSetTextJustification holding two unsigned 16-bit
 * values, a break count and a break extra. readRecord reads them in that order and writeRecord
 * writes them back as words in the same order, so the two methods must change together.
 */
package com.belvovio.signature.internal.c.a.i.internal.wmfrecords;

import com.belvovio.signature.internal.ext.lib.imaging.fileformats.wmf.objects.WmfObject;
import com.belvovio.signature.internal.ext.lib.imaging.fileformats.wmf.objects.WmfRecord;
import com.belvovio.signature.internal.ext.lib.imaging.fileformats.wmf.objects.WmfSetTextJustification;
import com.belvovio.signature.internal.ext.lib.imaging.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.array.TypeUtils;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.wmf.io.WmfBinaryReader;
import com.belvovio.signature.internal.wmf.io.WmfWriter;

public class WmfSetTextJustificationHandler extends WmfRecordHandler
{
	@Override
	public void readRecord(WmfObject wmfObject, WmfBinaryReader reader, WmfRecord record)
	{
		// A mismatched object type makes tryCast return null, which is reported as an
		// ArgumentException naming this handler and the object's class.
		WmfSetTextJustification update = TypeHelper.tryCast(wmfObject, WmfSetTextJustification.class);
		if (update == null)
		{
			throw new ArgumentException(StringFormatter.concat(new String[] {
					(TypeUtils.getType(this)).getName(), 
					" don't read object ", 
					(TypeUtils.getType(wmfObject)).getName() }));
		}

		// Both values are read as unsigned 16-bit numbers, so a stored word of 0xFFFF becomes
		// 65535 rather than -1.
		update.setBreakCount(reader.readUInt16());
		update.setBreakExtra(reader.readUInt16());
	}

	@Override
	public void writeRecord(WmfObject wmfObject, WmfWriter writer)
	{
		WmfSetTextJustification update = TypeHelper.tryCast(wmfObject, WmfSetTextJustification.class);
		if (update == null)
		{
			throw new ArgumentException(StringFormatter.concat(new String[] {
					(TypeUtils.getType(this)).getName(), 
					" don't write object ", 
					(TypeUtils.getType(wmfObject)).getName() }));
		}

		writer.writeWord(update.getBreakCount());
		writer.writeWord(update.getBreakExtra());
	}
}
