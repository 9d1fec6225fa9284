/*
 * Maps an arc record to a WmfArc. readRecord reads three geometry fields in the order end point,
 * start point, bounding rectangle, and writeRecord writes them back in that same order. Both
 * directions reject any object that is not a WmfArc.
 */
package com.belvovio.signature.internal.c.a.i.internal.wmfrecords;

import com.belvovio.signature.internal.ext.lib.imaging.fileformats.wmf.objects.WmfArc;
import com.belvovio.signature.internal.ext.lib.imaging.fileformats.wmf.objects.WmfObject;
import com.belvovio.signature.internal.ext.lib.imaging.fileformats.wmf.objects.WmfRecord;
import com.belvovio.signature.internal.ext.lib.imaging.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.array.TypeUtils;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.wmf.io.WmfBinaryReader;
import com.belvovio.signature.internal.wmf.io.WmfWriter;

public class WmfArcHandler extends WmfRecordHandler
{
	@Override
	public void readRecord(WmfObject wmfObject, WmfBinaryReader reader, WmfRecord record)
	{
		// tryCast returns null instead of throwing on a type mismatch, so this explicit check
		// turns the mismatch into an ArgumentException.
		WmfArc update = TypeHelper.tryCast(wmfObject, WmfArc.class);
		if (update == null)
		{
			throw new ArgumentException(StringFormatter.concat(new String[] {
					(TypeUtils.getType(this)).getName(), " don't read object ", 
					(TypeUtils.getType(wmfObject)).getName() }));
		}

		// This field order is the wire order; swapping the first two reads would give each point
		// the other one's value.
		update.setEndArc(reader.readPointYX());
		update.setStartArc(reader.readPointYX());
		update.setRectangle(reader.readRectangleFlipped());
	}

	@Override
	public void writeRecord(WmfObject wmfObject, WmfWriter writer)
	{
		WmfArc update = TypeHelper.tryCast(wmfObject, WmfArc.class);
		if (update == null)
		{
			throw new ArgumentException(StringFormatter.concat(new String[] {
					(TypeUtils.getType(this)).getName(), 
					" don't write object ", 
					(TypeUtils.getType(wmfObject)).getName() }));
		}

		// Must stay in step with readRecord, with the YX point and reversed rectangle writes
		// pairing with the YX and flipped reads.
		writer.writePointYx(update.getEndArc());
		writer.writePointYx(update.getStartArc());
		writer.writeRectangleReversed(update.getRectangle());
	}
}
