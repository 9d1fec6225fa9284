/*
 * Fills a stored path with a brush. The brush is either a solid colour taken straight from the
 * record or a brush object looked up in the renderer's table. The path is then fetched from the
 * table at the record's masked path index, converted with ImageDataConverter, given fill rule 1
 * and filled on the underlying renderer. If no path is stored at that index, nothing is drawn.
 */
package com.belvovio.signature.internal.c.a.s.internal.recordops;

import com.belvovio.signature.internal.c.a.s.internal.converters.BrushConverter;
import com.belvovio.signature.internal.c.a.s.internal.converters.ImageDataConverter;
import com.belvovio.signature.internal.drawing8.Brush2;
import com.belvovio.signature.internal.drawing8.ColorValue;
import com.belvovio.signature.internal.drawing8.SolidBrush2;
import com.belvovio.signature.internal.c.a.s.internal.geometry.GraphicsPath2;
import com.belvovio.signature.internal.c.a.s.internal.errors.ChainedException;
import com.belvovio.signature.internal.c.a.s.internal.metafile4.Metafile;
import com.belvovio.signature.internal.c.a.s.internal.processors.RecordProcessor;
import com.belvovio.signature.internal.c.a.s.internal.records.FillShapeRecord;
import com.belvovio.signature.internal.c.a.s.internal.records7.RecordBase;
import com.belvovio.signature.internal.c.a.s.internal.records3.BorderInfo2;
import com.belvovio.signature.internal.c.a.s.internal.records3.ComponentRecord;
import com.belvovio.signature.internal.rendering6.EmfRenderer;

public class FillShapeHandler implements RecordProcessor {
	@Override
	public void process(RecordBase record, EmfRenderer renderer, Metafile metafile) throws ChainedException {
		FillShapeRecord fillShapeRecord = (FillShapeRecord) record;
		Brush2 brush = null;

		// The record's value has two meanings: for a solid record it is an ARGB colour, otherwise
		// it is an object-table index.
		if (fillShapeRecord.isSolid()) {
			brush = new SolidBrush2(ColorValue.fromArgb(fillShapeRecord.getValue()));
		} else {
			// The value is passed to getObject as is, without the 255 mask used for the path
			// index, and the object must be a BorderInfo2.
			brush = BrushConverter.convertBrush((BorderInfo2) renderer.getObject(fillShapeRecord.getValue()));
		}

		// The path index is masked to 0 to 255; an empty slot yields null.
		ComponentRecord pathData = (ComponentRecord) renderer.getObject(fillShapeRecord.getPathIndex() & 255);
		// On a null path the method returns before any drawing, so the brush built above is simply
		// dropped.
		if (pathData == null)
			return;
		GraphicsPath2 path = ImageDataConverter.convertImageData(pathData);
		// The fill rule must be set on the converted path before fillPath, since the renderer
		// fills the path object it receives.
		path.setFillRule(1);

		renderer.getRenderer().fillPath(brush, path);
	}
}
