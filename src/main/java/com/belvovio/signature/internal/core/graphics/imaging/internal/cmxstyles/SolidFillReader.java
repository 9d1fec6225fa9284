/*
 * Reads a solid fill. The main record and an optional type 1 child record each hold a color index,
 * which is resolved against the reader state's color table and stored as color1, so the later
 * record wins. complete tags the style with fill type 2 and adds it to the context's object list.
 */
package com.belvovio.signature.internal.core.graphics.imaging.internal.cmxstyles;

import com.belvovio.signature.internal.core.graphics.imaging.fileformats.cmx.objectmodel.styles.CmxColor;
import com.belvovio.signature.internal.core.graphics.imaging.fileformats.cmx.objectmodel.styles.CmxFillStyle;
import com.belvovio.signature.internal.cmx.codec.PrecisionReader;
import com.belvovio.signature.internal.engine.core.imaging.internal.cmxreading.CmxReaderContext;

public class SolidFillReader implements com.belvovio.signature.internal.core.graphics.imaging.internal.cmxrecords.CmxObjectHandler<CmxFillStyle> {
	@Override
	public final void read(CmxReaderContext context, CmxFillStyle obj) {
		readSolid(context, obj);
	}

	@Override
	public final void readChild(CmxReaderContext context, CmxFillStyle obj, byte recordType, int recordId) {
		if (recordType == ((byte) 1)) {
			readSolid(context, obj);
		}
	}

	@Override
	public final void complete(CmxReaderContext context, CmxFillStyle obj, int recordId) {
		obj.setFillType(2);
		context.getObjects().add(obj);
	}

	/**
	 * Reads the solid.
	 * 
	 * @param context
	 *            the context
	 * @param obj
	 *            the solid fill style
	 */
	private static void readSolid(CmxReaderContext context, CmxFillStyle obj) {
		PrecisionReader reader = context.getReader();
		// The index is masked to 0..65535 and used directly as a position in the shared color
		// table.
		int colorIndex = reader.readUInt16() & 0xFFFF;
		context.getStream().seek((long) 2, 1); // discard

		// A second call from readChild replaces this color, since both records write color1.
		obj.setColor1((CmxColor) context.getState().getColors().getItem(colorIndex));
	}
}
