/*
 * Builds a java.awt.Stroke from pen settings through one provider chosen when the class loads, and
 * the static methods forward to it. The extended provider is chosen if a LineStroke can be made
 * with its no-argument constructor. It then uses LineStroke whenever a feature beyond BasicStroke
 * is requested, and falls back to BasicStroke after reporting any exception. Otherwise the basic
 * provider is used, which always returns a BasicStroke.
 */
package com.belvovio.signature.internal.drawing8;

import com.belvovio.signature.internal.c.a.s.internal.core.Debug2;
import com.belvovio.signature.internal.c.a.s.internal.geometry.ArrowStyle;
import com.belvovio.signature.internal.c.a.s.internal.geometry.LineJoin;
import com.belvovio.signature.internal.c.a.s.internal.stroke.LineStroke;

import java.awt.BasicStroke;
import java.awt.Stroke;
import java.awt.geom.AffineTransform;

final class StrokeFactory {

	public static Stroke createStroke(float width, int packing, int smoothingMode, int join, float miterLimit,
			float[] dashPattern, float dashOffset, int startPos, AffineTransform transform, AffineTransform pattern,
			int edgeMode, GraphicsContext context) {
		return instance.createStroke(width, packing, smoothingMode, join, miterLimit, dashPattern, dashOffset,
				startPos, transform, pattern, edgeMode, context);
	}

	public static Stroke createStroke(float width, int packing, int smoothingMode, int join, float miterLimit,
			float[] dashPattern, float dashOffset, AffineTransform transform, AffineTransform pattern, int edgeMode) {
		return instance.createStroke(width, packing, smoothingMode, join, miterLimit, dashPattern, dashOffset, transform,
				pattern, edgeMode);
	}

	/**
	 * The shorter overload omits the start position and the graphics context.
	 */
	interface StrokeProvider {
		public Stroke createStroke(float width, int packing, int smoothingMode, int join, float miterLimit,
				float[] dashPattern, float dashOffset, int startPos, AffineTransform transform, AffineTransform pattern,
				int edgeMode, GraphicsContext context);

		public Stroke createStroke(float width, int packing, int smoothingMode, int join, float miterLimit,
				float[] dashPattern, float dashOffset, AffineTransform transform, AffineTransform pattern, int edgeMode);
	}

	static final class BasicStrokeProvider implements StrokeProvider {
		public Stroke createStroke(float width, int packing, int smoothingMode, int join, float miterLimit,
				float[] dashPattern, float dashOffset, int startPos, AffineTransform transform, AffineTransform pattern,
				int edgeMode, GraphicsContext context) {
			// The cap comes from smoothingMode through ArrowStyle.swapAnchor and the join from
			// LineJoin.convertJoin. packing, startPos, both transforms, edgeMode and context are
			// not used.
			return new BasicStroke(width, ArrowStyle.swapAnchor(smoothingMode), LineJoin.convertJoin(join), miterLimit,
					dashPattern, dashOffset);
		}

		public Stroke createStroke(float width, int packing, int smoothingMode, int join, float miterLimit,
				float[] dashPattern, float dashOffset, AffineTransform transform, AffineTransform pattern,
				int edgeMode) {
			// Forwards with start position 0 and a null context.
			return createStroke(width, packing, smoothingMode, join, miterLimit, dashPattern, dashOffset, 0, transform,
					pattern, edgeMode, null);
		}
	}

	static final class ExtendedStrokeProvider implements StrokeProvider {
		public Stroke createStroke(float width, int packing, int smoothingMode, int join, float miterLimit,
				float[] dashPattern, float dashOffset, int startPos, AffineTransform transform, AffineTransform pattern,
				int edgeMode, GraphicsContext context) {
			// LineStroke is used for any of these: a nonzero start position, a dash array of two
			// or more entries, a nonzero edge mode, a non-identity pattern or transform, or a
			// listed packing or smoothing value. A one-entry dash array alone does not qualify.
			if (startPos != 0 || (dashPattern != null && dashPattern.length >= 2) || edgeMode != 0
					|| (pattern != null && !pattern.isIdentity()) || (transform != null && !transform.isIdentity())
					|| isUnsupportedMode(packing) || isUnsupportedMode(smoothingMode)) {
				try {
					return new LineStroke(width, packing, smoothingMode, LineJoin.convertJoin(join), miterLimit,
							dashPattern, dashOffset, startPos, transform, pattern, edgeMode, context);
				} catch (Exception e) {
					Debug2.reportException(e);
					// This fallback passes miterLimit unchanged, unlike the direct path below.
					return new BasicStroke(width, ArrowStyle.swapAnchor(smoothingMode), LineJoin.convertJoin(join),
							miterLimit, dashPattern, dashOffset);
				}
			}
			// The miter limit is scaled linearly: 10 becomes 17.201 and 1 becomes 1.001.
			// BasicStroke throws IllegalArgumentException for a result below 1, which happens for
			// inputs under about 0.9994.
			return new BasicStroke(width, ArrowStyle.swapAnchor(smoothingMode), LineJoin.convertJoin(join),
					miterLimit * 1.8f - 0.799f, dashPattern, dashOffset);
		}

		public Stroke createStroke(float width, int packing, int smoothingMode, int join, float miterLimit,
				float[] dashPattern, float dashOffset, AffineTransform transform, AffineTransform pattern,
				int edgeMode) {
			try {
				// Unlike the longer overload, this one tries LineStroke without first checking
				// whether any extended feature is requested.
				return new LineStroke(width, packing, smoothingMode, LineJoin.convertJoin(join), miterLimit, dashPattern,
						dashOffset, transform, pattern, edgeMode);
			} catch (Exception e) {
				Debug2.reportException(e);
			}
			return new BasicStroke(width, ArrowStyle.swapAnchor(smoothingMode), LineJoin.convertJoin(join), miterLimit,
					dashPattern, dashOffset);
		}
	}

	// Modes that need the extended stroke
	private static boolean isUnsupportedMode(int packing) {
		// The same value set is checked for both packing and smoothingMode.
		return (packing == 20 || packing == 19 || packing == 18 || packing == 17 || packing == 3 || packing == 1
				|| packing == 2);
	}

	static StrokeProvider instance;
	static {
		try {
			// If the no-argument construction throws an exception, the basic provider is kept for
			// as long as the class is loaded.
			LineStroke.class.newInstance();
			instance = new ExtendedStrokeProvider();
		} catch (Exception e) {
			instance = new BasicStrokeProvider();
		}
	}
}
