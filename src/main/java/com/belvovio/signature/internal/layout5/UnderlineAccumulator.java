/*
 * Averages underline metrics over a run of text spans, weighting each span's box metrics by its
 * character count. The constructor fixes the underline type from a first span. Each accumulate
 * call then adds weighted sums, and the getters divide those sums by the total length. Spans whose
 * type is a separator type feed the two-value pair sums instead of the thickness sum.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.BoxMetrics;
import com.belvovio.signature.internal.document.layout.internal.FontMetrics2;

final class UnderlineAccumulator {
	/**
	 * Only the type is recorded here; the span itself is not counted until it is passed to
	 * accumulate.
	 */
	UnderlineAccumulator(TextPortion span) {
		underlineType = span.getFont().getUnderline();
	}

	private int underlineType;
	private float lineWidthSum;
	private float thicknessSum;
	private float[] pairSums = new float[2];
	private int totalLength;

	final void accumulate(TextPortion span) throws Exception {
		// Hidden spans skip this check, so they may carry any underline type.
		if (!span.getFont().getHidden() && span.getFont().getUnderline() != underlineType) {
			throw new IllegalArgumentException("Wrong underline type.\r\nParameter name: span");
		}
		// A span with null text is weighted as one character.
		int length = null == span.getText() ? 1 : span.getText().length();
		FontMetrics2 fontMetrics = span.getPortion().getParent().getFontMetrics();
		float fontSize;
		// Metrics are rebuilt when the span's scaled size differs from the parent's, so each span
		// is measured at its own font size.
		if ((fontSize = span.getFont().getScaledSize(true)) != fontMetrics.getFontSize()) {
			fontMetrics = fontMetrics.withSize(fontSize);
		}
		BoxMetrics boxMetrics = fontMetrics.getBoxMetrics();
		int underlineType = span.getFont().getUnderline();
		boolean skipText = span.getFont().getHidden();
		// For example, text "abc" with a unit of 2.0 adds 6.0 here and 3 to totalLength, which
		// averages to 2.0.
		lineWidthSum += pickMetric(boxMetrics, underlineType, skipText) * length;
		if (!RunDecorationTracker.isSeparatorType(span.getFont().getUnderline())) {
			thicknessSum += pickOffsetMetric(boxMetrics, underlineType, skipText) * length;
		} else {
			float[] pair = pickPairMetric(boxMetrics, underlineType);
			pairSums[0] += pair[0] * length;
			pairSums[1] += pair[1] * length;
		}
		totalLength += length;
	}

	private static float pickMetric(BoxMetrics boxMetrics, int underlineType, boolean skipText) {
		// Hidden spans take the left edge whatever their type.
		if (skipText) {
			return boxMetrics.getLeftEdge();
		}
		switch (underlineType) {
			case 1:
			case 2:
			case 4:
			case 7:
			case 9:
			case 10:
			case 39:
				return boxMetrics.getUnit();
			case 3:
				return boxMetrics.getQuarter();
			case 6:
			case 20:
			case 23:
			case 25:
			case 26:
			case 55:
				return boxMetrics.getSpan();
			case 11:
			case 27:
				return boxMetrics.getGap();
			case 43:
				return boxMetrics.getStep();
			default:
				throw new IllegalStateException("Unexpected underline type.");
		}
	}

	private static float pickOffsetMetric(BoxMetrics boxMetrics, int underlineType, boolean skipText) {
		if (skipText) {
			return boxMetrics.getLeftEdge();
		}
		switch (underlineType) {
			case 1:
			case 2:
			case 4:
			case 7:
			case 9:
			case 10:
			case 39:
				return boxMetrics.getLeftEdge();
			case 6:
			case 20:
			case 23:
			case 25:
			case 26:
			case 55:
				return boxMetrics.getCenter();
			case 11:
			case 27:
				return boxMetrics.getInnerLeft();
			default:
				throw new IllegalStateException("Unexpected underline type.");
		}
	}

	private static float[] pickPairMetric(BoxMetrics boxMetrics, int underlineType) {
		switch (underlineType) {
			case 3:
				return boxMetrics.getRightPoints();
			case 43:
				return boxMetrics.getLeftPoints();
			default:
				throw new IllegalStateException("Unexpected underline type.");
		}
	}

	final float getAverageLineWidth() {
		// Before any accumulate call, totalLength is zero and these float divisions give NaN.
		return lineWidthSum / totalLength;
	}

	final float getAverageThickness() {
		return thicknessSum / totalLength;
	}

	final float[] getAveragePairs() {
		// A copy is divided so that repeated calls leave the running sums unchanged.
		float[] result = new float[pairSums.length];
		System.arraycopy(pairSums, 0, result, 0, pairSums.length);
		result[0] /= totalLength;
		result[1] /= totalLength;
		return result;
	}
}
