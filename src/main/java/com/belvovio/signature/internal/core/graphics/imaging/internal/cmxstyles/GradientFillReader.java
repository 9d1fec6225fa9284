/*
 * Builds the gradient part of a fill style. The main record fills a CmxGradient with its geometry
 * and color stops, a type 1 child record rewrites the geometry and adds rate fields, and a type 2
 * child replaces the color stops. All three paths share one CmxGradient through
 * getOrCreateGradient, so later records overwrite earlier values on the same object. On completion
 * the fill is tagged with fill type 3 and added to the context's object list.
 */
package com.belvovio.signature.internal.core.graphics.imaging.internal.cmxstyles;

import com.belvovio.signature.internal.core.graphics.imaging.fileformats.cmx.objectmodel.styles.CmxColor;
import com.belvovio.signature.internal.core.graphics.imaging.fileformats.cmx.objectmodel.styles.CmxFillStyle;
import com.belvovio.signature.internal.core.graphics.imaging.fileformats.cmx.objectmodel.styles.CmxGradient;
import com.belvovio.signature.internal.cmx.codec.PrecisionReader;
import com.belvovio.signature.internal.engine.core.imaging.internal.cmxreading.CmxReaderContext;
import com.belvovio.signature.internal.c.a.i.internal.objectstyles.IndexedArray;

public class GradientFillReader extends com.belvovio.signature.internal.engine.core.imaging.internal.cmxrecords.CmxRecordReader implements com.belvovio.signature.internal.core.graphics.imaging.internal.cmxrecords.CmxObjectHandler<CmxFillStyle> {
	@Override
	public final void read(CmxReaderContext context, CmxFillStyle obj) {
		readGradient(context, obj);
	}

	@Override
	public final void readChild(CmxReaderContext context, CmxFillStyle obj, byte recordType, int recordId) {
		if (recordType == ((byte) 1)) {
			readGradientWithRate(context, obj);
		} else if (recordType == ((byte) 2)) {
			readGradientColors(context, obj);
		}
	}

	@Override
	public final void complete(CmxReaderContext context, CmxFillStyle obj, int recordId) {
		obj.setFillType(3);
		context.getObjects().add(obj);
	}

	/**
	 * Reads the gradient.
	 * 
	 * @param context
	 *            the context
	 * @param fillStyle
	 *            the fill style
	 */
	private void readGradient(CmxReaderContext context, CmxFillStyle fillStyle) {
		// This layout differs from the type 1 child record: it has 2 skipped bytes after the
		// angle, carries no rate fields and ends with the color stop list.
		CmxGradient gradient = getOrCreateGradient(fillStyle);
		gradient.setType(context.getReader().readUInt16() & 0xFFFF);
		gradient.setScreen(context.getReader().readUInt16());
		gradient.setEdgeOffset(context.getReader().readUInt16());
		gradient.setAngle(context.getReader().readAngle());
		context.getStream().seek((long) 2, 1); // discard
		gradient.setCenterXOffset(context.getReader().readInt32());
		gradient.setCenterYOffset(context.getReader().readInt32());
		gradient.setSteps(context.getReader().readUInt16());
		gradient.setMode(context.getReader().readUInt16());
		// The color stops follow directly in this record, so this call must stay last.
		readGradientColors(context, fillStyle);
	}

	/**
	 * Reads the gradient with rate.
	 * 
	 * @param context
	 *            the context
	 * @param fillStyle
	 *            the fill style
	 */
	private static void readGradientWithRate(CmxReaderContext context, CmxFillStyle fillStyle) {
		// Reads the same fields in the same order as readGradient, but without the 2 skipped bytes
		// after the angle, and then adds the rate method and rate value. This record carries no
		// color stops.
		CmxGradient gradient = getOrCreateGradient(fillStyle);

		PrecisionReader reader = context.getReader();
		gradient.setType(reader.readUInt16() & 0xFFFF);
		gradient.setScreen(reader.readUInt16());
		gradient.setEdgeOffset(reader.readUInt16());
		gradient.setAngle(reader.readAngle());
		gradient.setCenterXOffset(reader.readInt32());
		gradient.setCenterYOffset(reader.readInt32());
		gradient.setSteps(reader.readUInt16());
		gradient.setMode(reader.readUInt16());
		gradient.setRateMethod(reader.readUInt16());
		gradient.setRateValue(reader.readUInt16());
	}

	/**
	 * Reads the gradient colors.
	 * 
	 * @param context
	 *            the context
	 * @param fillStyle
	 *            the fill style
	 */
	@SuppressWarnings("null")
	private void readGradientColors(CmxReaderContext context, CmxFillStyle fillStyle) {
		CmxGradient gradient = getOrCreateGradient(fillStyle);

		PrecisionReader reader = context.getReader();
		// The count is passed in a one-element array so that clampCount can replace it; the value
		// left in slot 0 sizes both the color array and the offset array.
		int readCount = reader.readUInt16();
		int[] countRef = { readCount };
		clampCount(context, countRef, 4);
		int gradientColorsCount = countRef[0];
		gradient.setColors(new CmxColor[gradientColorsCount & 0xFFFF]);
		gradient.setOffsets(new float[gradientColorsCount & 0xFFFF]);
		CmxColor[] gradientColors = gradient.getColors();
		float[] gradientOffsets = gradient.getOffsets();
		// Color indices refer to the shared color table in the reader state, not to colors stored
		// in this record.
		IndexedArray colors = context.getState().getColors();
		for (int i = 0; (i & 0xFFFF) < (gradientColorsCount & 0xFFFF); i++) {
			int colorIndex = reader.readUInt16();
			int offset = reader.readUInt16();
			gradientColors[i & 0xFFFF] = (CmxColor) colors.getItem(colorIndex & 0xFFFF);
			// Offsets are stored as hundredths, so a raw 50 gives 0.5 and a raw 100 gives 1.0.
			gradientOffsets[i & 0xFFFF] = (float) (offset & 0xFFFF) / 100F;
		}
	}

	/**
	 * Gets or Creates a new gradient.
	 * 
	 * @param fillStyle
	 *            the fill style
	 * @return a gradient object
	 */
	private static CmxGradient getOrCreateGradient(CmxFillStyle fillStyle) {
		// The gradient is created on first use, so the main record and any child records all write
		// into the same gradient.
		CmxGradient gradient = fillStyle.getGradient();
		if (gradient == null) {
			gradient = new CmxGradient();
			fillStyle.setGradient(gradient);
		}
		return gradient;
	}
}
