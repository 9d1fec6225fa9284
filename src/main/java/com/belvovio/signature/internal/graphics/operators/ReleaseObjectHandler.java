/*
 * Copies the rectangle of a region object from the device context's object table into the
 * context's bounds, picked by a serial record, and always returns an empty clip region.
 */
package com.belvovio.signature.internal.graphics.operators;

import com.belvovio.signature.internal.drawing8.GraphicsContext;
import com.belvovio.signature.internal.graphics.internal.bitwise.ClipRegion;
import com.belvovio.signature.internal.graphics.internal.bitwise.WmfDeviceContext;
import com.belvovio.signature.internal.c.a.s.internal.wmf3.RecordHandler;
import com.belvovio.signature.internal.core.api.slides.internal.records.RecordBase;
import com.belvovio.signature.internal.core.api.slides.internal.records.SerialRecord;
import com.belvovio.signature.internal.bitmap3.RegionRecord;
import com.belvovio.signature.internal.util2.TypeHelper;

public class ReleaseObjectHandler extends RecordHandler
{
	@Override
	public ClipRegion decode(RecordBase record, GraphicsContext graphicsContext, WmfDeviceContext context)
	{
		SerialRecord serial = (SerialRecord)record;
		// The serial is masked to 16 bits, so -1 reads as 65535; an index at or past the table
		// length skips the update.
		if ((serial.getSerial() & 0xFFFF) < context.getObjectTable().length) {
			RegionRecord regionRecord = TypeHelper.cast(context.getObjectTable()[serial.getSerial() & 0xFFFF], RegionRecord.class);
			// A null cast result also leaves the bounds as they were.
			if (regionRecord != null) {
				context.copyBoundsTo(regionRecord.getPalette().toRectangle().copy());
			}
		}

		return ClipRegion.createEmpty();
	}
}
