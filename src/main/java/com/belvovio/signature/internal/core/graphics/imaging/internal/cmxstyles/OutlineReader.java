/*
 * Builds an outline from a line style index. The main record and a type 1 child record each read a
 * 16-bit index and pass it to applyOutline, which resolves it through the reader state's tables
 * and copies the results onto the CmxOutline. complete then adds the outline to the context's
 * object list.
 */
package com.belvovio.signature.internal.core.graphics.imaging.internal.cmxstyles;

import com.belvovio.signature.internal.core.api.imaging.fileformats.cmx.objectmodel.specs.CmxArrowSpec;
import com.belvovio.signature.internal.core.graphics.imaging.fileformats.cmx.objectmodel.styles.CmxColor;
import com.belvovio.signature.internal.core.graphics.imaging.fileformats.cmx.objectmodel.styles.CmxOutline;
import com.belvovio.signature.internal.cmx.codec.MatrixUtil;
import com.belvovio.signature.internal.engine.core.imaging.internal.cmxreading.CmxReaderContext;
import com.belvovio.signature.internal.core.graphics.imaging.internal.cmxtables.ArrowHeadPair;
import com.belvovio.signature.internal.c.a.i.internal.objectstyles.LineCapJoin;
import com.belvovio.signature.internal.c.a.i.internal.objectstyles.LineStyleRef;
import com.belvovio.signature.internal.c.a.i.internal.objectstyles.ScaleSpec;

@SuppressWarnings("unused")
public class OutlineReader implements com.belvovio.signature.internal.core.graphics.imaging.internal.cmxrecords.CmxObjectHandler<CmxOutline> {
	@Override
	public final void read(CmxReaderContext context, CmxOutline obj) {
		int lineStyleId = context.getReader().readUInt16() & 0xFFFF;
		applyOutline(obj, context, lineStyleId);
	}

	@Override
	public final void readChild(CmxReaderContext context, CmxOutline obj, byte recordType, int recordId) {
		if (recordType == ((byte) 1)) {
			int styleIndex = context.getReader().readUInt16() & 0xFFFF;
			applyOutline(obj, context, styleIndex);
		}
	}

	@Override
	public final void complete(CmxReaderContext context, CmxOutline obj, int recordId) {
		context.getObjects().add(obj);
	}

	/**
	 * Applies the outline.
	 * 
	 * @param outline
	 *            the outline
	 * @param context
	 *            the context
	 * @param lineStyleIndex
	 *            the line style index
	 */
	private static void applyOutline(CmxOutline outline, CmxReaderContext context, int lineStyleIndex) {
		// The line style entry holds only ids. Each id is looked up in its own table in the reader
		// state: line caps, pens, colors, dash patterns, and arrowhead pairs from the table
		// returned by getFills.
		LineStyleRef lineStyleRef = (LineStyleRef) context.getState().getLineStyles().getItem(lineStyleIndex);
		LineCapJoin lineCapJoin = (LineCapJoin) context.getState().getLineCaps()
				.getItem(lineStyleRef.getLineStyleId() & 0xFFFF);
		ScaleSpec pen = (ScaleSpec) context.getState().getPens().getItem(lineStyleRef.getPenId() & 0xFFFF);
		CmxColor color = (CmxColor) context.getState().getColors().getItem(lineStyleRef.getColorId() & 0xFFFF);
		int[] strokePattern = (int[]) context.getState().getPatterns()
				.getItem(lineStyleRef.getDashArrayId() & 0xFFFF);
		ArrowHeadPair arrows = (ArrowHeadPair) context.getState().getFills()
				.getItem(lineStyleRef.getArrowHeadsId() & 0xFFFF);

		outline.setLineType(lineCapJoin.getSpec());
		// The cap-and-join byte packs the caps in its low nibble and the join in its high nibble,
		// so 0x21 gives caps 1 and join 2.
		outline.setCapsType(lineCapJoin.getCapAndJoin() & 0xFF & 0x0F);
		outline.setJoinType((lineCapJoin.getCapAndJoin() & 0xFF & 0xF0) >> 4);
		outline.setColor(color);

		// One-element arrays act as out parameters for MatrixUtil.getScale.
		float[] sx = new float[1];
		float[] sy = new float[1];
		MatrixUtil.getScale(pen.getMatrix(), sx, sy);
		float scaleX = sx[0];
		float scaleY = sy[0];

		// scale chosen as average of x and y
		outline.setLineWidth(pen.getWidth() * (scaleX + scaleY) / 2);

		// With pen width 10, scaleX 2 and scaleY 1, the width set above is 15. The stretch is
		// scaleX / scaleY, or 1 when scaleY is 0 so there is no division by zero. It is then
		// multiplied by the pen aspect, so an aspect of 1.5 gives 2 × 1.5 = 3.
		if (scaleY != 0.0F) {
			outline.setStretch(scaleX / scaleY);
		} else {
			outline.setStretch(1.0F);
		}

		outline.setStretch(outline.getStretch() * pen.getAspect());
		outline.setAngle(pen.getAngle());

		outline.setStroke(strokePattern);

		// Arrowheads are looked up only for ids above 0; an id of 0 leaves that end of the line
		// unset.
		if ((arrows.getStartId() & 0xFFFF) > 0) {
			outline.setStartArrowhead(
					(CmxArrowSpec) context.getState().getArrowHeads().getItem(arrows.getStartId() & 0xFFFF));
		}
		if ((arrows.getEndId() & 0xFFFF) > 0) {
			outline.setEndArrowhead(
					(CmxArrowSpec) context.getState().getArrowHeads().getItem(arrows.getEndId() & 0xFFFF));
		}
	}
}
