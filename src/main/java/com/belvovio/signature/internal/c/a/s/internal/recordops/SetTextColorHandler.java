/*
 * Converts a TextColorRecord's position to a RectangleF2 and its colour index to an unsigned byte.
 * Both are passed to setTextOrigin on the underlying renderer.
 */
package com.belvovio.signature.internal.c.a.s.internal.recordops;

import com.belvovio.signature.internal.drawing8.RectangleF2;
import com.belvovio.signature.internal.c.a.s.internal.errors.ChainedException;
import com.belvovio.signature.internal.geometry5.RectangleArrays;
import com.belvovio.signature.internal.c.a.s.internal.metafile4.Metafile;
import com.belvovio.signature.internal.c.a.s.internal.processors.RecordProcessor;
import com.belvovio.signature.internal.c.a.s.internal.records7.RecordBase;
import com.belvovio.signature.internal.c.a.s.internal.records.TextColorRecord;
import com.belvovio.signature.internal.rendering6.EmfRenderer;

public class SetTextColorHandler implements RecordProcessor {
	@Override
	public void process(RecordBase record, EmfRenderer renderer, Metafile metafile) throws ChainedException {
		TextColorRecord textColorRecord = (TextColorRecord) record;
		// The position becomes a full rectangle, not a single point, because setTextOrigin takes a
		// RectangleF2.
		RectangleF2 origin = RectangleArrays.toRectangle(textColorRecord.getPosition());
		// The mask keeps the colour index in 0 to 255, so a stored -1 arrives as 255.
		int colorIndex = textColorRecord.getColorIndex() & 255;
		renderer.getRenderer().setTextOrigin(origin, colorIndex);
	}
}
