/*
 * Maps a viewport-extent record to a WmfSetViewportExt whose only payload is one point. The point
 * is read with readPointYX and written with writePointYx, so the YX write pairs with the YX read.
 */
package com.belvovio.signature.internal.c.a.i.internal.wmfrecords;

import com.belvovio.signature.internal.ext.lib.imaging.fileformats.wmf.objects.WmfObject;
import com.belvovio.signature.internal.ext.lib.imaging.fileformats.wmf.objects.WmfRecord;
import com.belvovio.signature.internal.ext.lib.imaging.fileformats.wmf.objects.WmfSetViewportExt;
import com.belvovio.signature.internal.ext.lib.imaging.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.array.TypeUtils;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.wmf.io.WmfBinaryReader;
import com.belvovio.signature.internal.wmf.io.WmfWriter;

public class WmfSetViewportExtHandler extends WmfRecordHandler
{
	@Override
	public void readRecord(WmfObject wmfObject, WmfBinaryReader reader, WmfRecord record)
	{
		// tryCast returns null for any other object type, and this check turns that into an
		// ArgumentException naming both classes.
		WmfSetViewportExt update = TypeHelper.tryCast(wmfObject, WmfSetViewportExt.class);
		if (update == null)
		{
			throw new ArgumentException(StringFormatter.concat(new String[] {
					(TypeUtils.getType(this)).getName(), 
					" don't read object ", 
					(TypeUtils.getType(wmfObject)).getName() }));
		}

		// The record size is not consulted; exactly one point is read whatever the size says.
		update.setPoint(reader.readPointYX());
	}

	@Override
	public void writeRecord(WmfObject wmfObject, WmfWriter writer)
	{
		WmfSetViewportExt update = TypeHelper.tryCast(wmfObject, WmfSetViewportExt.class);
		if (update == null)
		{
			throw new ArgumentException(StringFormatter.concat(new String[] {
					(TypeUtils.getType(this)).getName(), 
					" don't write object ", 
					(TypeUtils.getType(wmfObject)).getName() }));
		}

		// Mirrors readRecord by writing just the point.
		writer.writePointYx(update.getPoint());
	}
}
