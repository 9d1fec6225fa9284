/*
 * Copies a Pen3's width, caps, join, miter limit, dash settings and alignment onto a new Pen2
 * whose brush comes from BrushConverter.toShading.
 */
package com.belvovio.signature.internal.c.a.pd.internal.formatting;

import com.belvovio.signature.internal.c.a.pd.internal.drawing2.Pen3;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Pen2;

public class PdfPropertyMapper {
	public static Pen2 mapProperties(Pen3 pen) {
		Pen2 mappedPen = new Pen2(BrushConverter.toShading(pen.getBrush()));

		mappedPen.setWidth(pen.getWidth());
		mappedPen.setStartCap(pen.getStartCap());
		mappedPen.setEndCap(pen.getEndCap());
		mappedPen.setLineJoin(pen.getLineJoin());
		mappedPen.setMiterLimit(pen.getMiterLimit());
		mappedPen.setDashOffset(pen.getDashOffset());
		mappedPen.setDashCap(pen.getDashCap());
		mappedPen.setAlignment(pen.getAlignment());
		mappedPen.setDashStyle(pen.getDashStyle());

		// Only dash style 5 gets the pen's dash pattern; for any other style the pattern is left
		// unset on mappedPen.
		if (pen.getDashStyle() == 5) {
			mappedPen.setDashPattern(pen.getDashPattern());
		}

		// The alignment tested here was already copied from pen above; an empty compound array, or
		// alignment 1, leaves mappedPen's compound array unset.
		if (pen.getCompoundArray().length > 0 && mappedPen.getAlignment() != 1) {
			mappedPen.setCompoundArray(pen.getCompoundArray());
		}

		return mappedPen;
	}
}
