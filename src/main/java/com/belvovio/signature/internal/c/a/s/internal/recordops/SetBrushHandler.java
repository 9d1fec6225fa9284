/*
 * Sets the underlying renderer's brush along with a clip built from a stored path. The brush is
 * either a solid ARGB colour from the record or a brush object from the renderer's table, chosen
 * by isSolid. The clip comes from the object at the record's masked path index, converted with
 * PathConverter. Both are passed together to setBrush.
 */
package com.belvovio.signature.internal.c.a.s.internal.recordops;

import com.belvovio.signature.internal.c.a.s.internal.converters.BrushConverter;
import com.belvovio.signature.internal.c.a.s.internal.converters.PathConverter;
import com.belvovio.signature.internal.drawing8.Brush2;
import com.belvovio.signature.internal.drawing8.ClipBounds;
import com.belvovio.signature.internal.drawing8.ColorValue;
import com.belvovio.signature.internal.drawing8.SolidBrush2;
import com.belvovio.signature.internal.c.a.s.internal.errors.ChainedException;
import com.belvovio.signature.internal.c.a.s.internal.metafile4.Metafile;
import com.belvovio.signature.internal.c.a.s.internal.processors.RecordProcessor;
import com.belvovio.signature.internal.c.a.s.internal.records.BrushRecord;
import com.belvovio.signature.internal.c.a.s.internal.records7.RecordBase;
import com.belvovio.signature.internal.c.a.s.internal.records3.BorderInfo2;
import com.belvovio.signature.internal.c.a.s.internal.records3.ChildArray;
import com.belvovio.signature.internal.rendering6.EmfRenderer;

public class SetBrushHandler implements RecordProcessor {
	@Override
	public void process(RecordBase record, EmfRenderer renderer, Metafile metafile) throws ChainedException {
		BrushRecord brushRecord = (BrushRecord) record;
		Brush2 brush = null;
		// The record's value is read as an ARGB colour for a solid brush and as an object-table
		// index otherwise.
		if (brushRecord.isSolid()) {
			brush = new SolidBrush2(ColorValue.fromArgb(brushRecord.getValue()));
		} else {
			// Here the value is used unmasked as the index, and the stored object must be a
			// BorderInfo2.
			brush = BrushConverter.convertBrush((BorderInfo2) renderer.getObject(brushRecord.getValue()));
		}
		// The clip is built for both brush kinds; the path index is masked to 0 to 255, and the
		// object must be a ChildArray.
		ClipBounds clip = PathConverter.convertPath((ChildArray) renderer.getObject(brushRecord.getPathIndex() & 255));
		renderer.getRenderer().setBrush(brush, clip);
	}
}
