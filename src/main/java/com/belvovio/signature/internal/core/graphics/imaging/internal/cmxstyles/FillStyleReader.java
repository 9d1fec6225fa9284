/*
 * Sends a fill record to the reader for its kind of fill. A 16-bit fill type code selects
 * SolidFillReader, GradientFillReader, PatternFillReader or ImageFillReader, each passed to
 * readObject, and codes without a reader throw NotSupportedException. Child records may repeat the
 * fill selection or add a transform matrix to the context's object list.
 */
package com.belvovio.signature.internal.core.graphics.imaging.internal.cmxstyles;

import com.belvovio.signature.internal.c.a.i.Matrix;
import com.belvovio.signature.internal.core.graphics.imaging.fileformats.cmx.objectmodel.styles.CmxFillStyle;
import com.belvovio.signature.internal.core.graphics.imaging.internal.Exceptions.NotSupportedException;
import com.belvovio.signature.internal.engine.core.imaging.internal.cmxreading.CmxReaderContext;

public class FillStyleReader extends com.belvovio.signature.internal.engine.core.imaging.internal.cmxrecords.CmxRecordReader implements com.belvovio.signature.internal.core.graphics.imaging.internal.cmxrecords.CmxObjectHandler<Object> {
	@Override
	public final void read(CmxReaderContext context, Object obj) {
		readFill(context);
	}

	/**
	 * Record type 1 repeats the fill selection and type 2 reads a matrix; any other type is
	 * ignored and nothing is read for it.
	 */
	@Override
	public final void readChild(CmxReaderContext context, Object obj, byte recordType, int recordId) {
		switch (recordType) {
		case 1:
			readFill(context);
			break;

		case 2:
			readTransform(context);
			break;
		}
	}

	/**
	 * Does nothing here, because each sub-reader's own complete adds its fill style to the context
	 * objects.
	 */
	@Override
	public final void complete(CmxReaderContext context, Object obj, int recordId) {
	}

	/**
	 * Reads the fill.
	 * 
	 * @param context
	 *            the context
	 */
	private void readFill(CmxReaderContext context) {
		int fillType = context.getReader().readUInt16();
		// Each code maps to the fill type that its sub-reader stores: 1 gives 2, 2 gives 3, 7 or 8
		// give 5, 9 gives 6 and 10 gives 7. For example, code 10 builds ImageFillReader(7), whose
		// child record then looks up a procedure instead of raster images.
		switch (fillType) {
		case 1:
			readObject(CmxFillStyle.class, context, new SolidFillReader(), 0);
			break;

		case 2:
			readObject(CmxFillStyle.class, context, new GradientFillReader(), 0);
			break;

		case 6:
			throw new NotSupportedException("FillType: PostScript");

		case 7:
		case 8:
			readObject(CmxFillStyle.class, context, new PatternFillReader(5), 0);
			break;

		case 9:
			readObject(CmxFillStyle.class, context, new ImageFillReader(6), 0);
			break;

		case 10:
			readObject(CmxFillStyle.class, context, new ImageFillReader(7), 0);
			break;

		case 11:
			throw new NotSupportedException("FillType: Texture");

		default:
			throw new NotSupportedException("FillType: " + fillType);
		}
	}

	/**
	 * Reads the transform.
	 * 
	 * @param context
	 *            the context
	 */
	private static void readTransform(CmxReaderContext context) {
		Matrix matrix = context.getReader().readMatrix();
		context.getObjects().add(matrix);
	}
}
