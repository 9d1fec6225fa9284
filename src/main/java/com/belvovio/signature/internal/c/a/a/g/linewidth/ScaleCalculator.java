/*
 * Scales a length by a transform's scale and the stroke width. The constructor settles once on
 * either per-axis scales or one fallback scale, and scaleLength reads that choice on each call.
 * The reference size defaults to 2 and also multiplies the final result.
 */
package com.belvovio.signature.internal.c.a.a.g.linewidth;

import com.belvovio.signature.internal.rendering.vector.engine.graphics.math.MathUtil;
import com.belvovio.signature.internal.c.a.a.g.stroke.StrokeStyle;
import com.belvovio.signature.internal.drawing.geometry.Matrix2;

import java.awt.geom.AffineTransform;

public class ScaleCalculator {
	private final float referenceSize;
	private final StrokeStyle metrics;
	private float scaleX = 1, scaleY = 1;
	private boolean useFallback = false;
	private float fallbackScale = 1;

	public ScaleCalculator(AffineTransform M, StrokeStyle metrics, boolean requireUniform) {
		this(M, metrics, requireUniform, 2.0F);
	}

	public ScaleCalculator(AffineTransform M, StrokeStyle metrics, boolean requireUniform, float referenceSize) {
		this.metrics = metrics;
		this.referenceSize = referenceSize;
		// The diagonal entries are used directly, signs kept, only when uniformity is not required
		// and both are non-zero; otherwise extracted components are made absolute.
		if (!requireUniform && M.getScaleX() != 0 && M.getScaleY() != 0) {
			scaleX = (float) M.getScaleX();
			scaleY = (float) M.getScaleY();
		} else {
			float[] scales = MathUtil.getScaleComponents(Matrix2.wrap(M));
			// Any result other than exactly two components switches to the uniform fallback.
			if (scales.length == 2) {
				scaleX = Math.abs(scales[0]);
				scaleY = Math.abs(scales[1]);
			} else {
				// fall back to a simple uniform scale
				useFallback = true;
				float as = MathUtil.getUniformScale(Matrix2.wrap(M));
				// A zero uniform scale leaves fallbackScale at 1 instead of dividing by zero.
				if (Math.abs(as) > 0) {
					fallbackScale = this.referenceSize / as;
				}
			}

		}
	}

	public float scaleLength(float m) {
		// A non-positive length is treated as 1.
		float minw = m <= 0F ? 1F : m;
		float dw;
		if (useFallback) {
			dw = minw * fallbackScale;
		} else {
			float lw = metrics.getWidth();
			// the smaller of the two scales decides the minimum width
			if (scaleX == scaleY || scaleX < scaleY) {
				// Example: scaleX 0.5, scaleY 2, width 1, reference 2 and m 3 give max(3, 2 / 0.5)
				// = 4; the return line then makes it 8.
				dw = Math.max(minw, (referenceSize / (scaleX * lw)));
			} else {
				dw = Math.max(minw, (referenceSize / (scaleY * lw)));
			}
		}

		return dw * this.referenceSize;
	}

}
