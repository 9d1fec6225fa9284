/*
 * Text run over the character range [start, end) that draws and outlines itself through an AWT
 * TextLayout taken from the shared TextMeasurer. The layout is built on first use and then cached.
 * The advance comes from the layout's visible advance, or from the fallback measuring when no
 * measurer was given.
 */
package com.belvovio.signature.internal.c.a.a.g.textrun;

import com.belvovio.signature.internal.imaging.drawing.core.awt.draw.GraphicsContext;
import com.belvovio.signature.internal.drawing.geometry.Matrix2;
import com.belvovio.signature.internal.text.measure.TextMeasuring;

import java.awt.Shape;
import java.awt.font.TextLayout;
import java.awt.font.TextMeasurer;

public class MeasuredTextRun implements TextRun {
	private final TextMeasuring fallback;
	private final TextMeasurer measurer;
	private final int start;
	private final int end;

	private TextLayout layout;

	public MeasuredTextRun(TextMeasuring fallback, TextMeasurer measurer, int start, int end) {
		this.fallback = fallback;
		this.measurer = measurer;
		this.start = start;
		this.end = end;
	}

	@Override
	public void draw2(GraphicsContext graphics, float x, float y) {
		getLayout().draw(graphics.getGraphics2D(), x, y);
	}

	@Override
	public Shape getOutline2(Matrix2 matrix) {
		return getLayout().getOutline(matrix.getTransform());
	}

	@Override
	public float getAdvance() {
		if (measurer != null) {
			return getLayout().getVisibleAdvance();
		} else {
			return fallback.getAdvanceBetween(start, end);
		}
	}

	/**
	 * Needs a non-null measurer, so draw2 and getOutline2 work only when one was supplied.
	 */
	private TextLayout getLayout() {
		if (layout == null) {
			layout = measurer.getLayout(start, end);
		}
		return layout;
	}
}
