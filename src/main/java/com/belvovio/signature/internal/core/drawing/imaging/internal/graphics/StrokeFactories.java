/*
 * Picks a stroke factory once, when the class initializes: the platform factory if
 * BasePathRenderer can be instantiated, otherwise a fallback that returns a java.awt.BasicStroke
 * for every request. The static createStroke overloads forward to whichever factory was picked. In
 * its full overload, the platform factory builds a plain BasicStroke for simple requests. Requests
 * with path effects, dashes, transforms, a non-zero visual space or listed styles go to
 * BasePathRenderer. If that renderer throws, the exception is logged and a BasicStroke is
 * returned.
 */
package com.belvovio.signature.internal.core.drawing.imaging.internal.graphics;

import com.belvovio.signature.internal.runtime.Debug2;
import com.belvovio.signature.internal.core.drawing.imaging.internal.hatch2.LineCapConverter;
import com.belvovio.signature.internal.core.drawing.imaging.internal.hatch2.LineJoinConverter;
import com.belvovio.signature.internal.core.drawing.imaging.internal.strokes.BasePathRenderer;

import java.awt.BasicStroke;
import java.awt.Stroke;
import java.awt.geom.AffineTransform;

final class StrokeFactories {
	/**
	 * Set by the static initializer and shared by every createStroke call.
	 */
	static StrokeFactory factory;

	// Use the custom stroke implementation only if it can be instantiated.
	static {
		try {
			// The probe instance is discarded; only whether construction threw any Exception
			// matters for the choice below.
			BasePathRenderer.class.newInstance();
			factory = new PlatformStrokeFactory();
		} catch (Exception e) {
			factory = new FallbackStrokeFactory();
		}
	}

	private StrokeFactories() {
	}

	/**
	 * True for style codes 1, 2, 3 and 17 to 20, which the platform factory won't draw with a
	 * plain BasicStroke. It checks both lineStyle and capStyle against this same set, so capStyle
	 * 2, for example, routes the request to BasePathRenderer.
	 */
	private static boolean isUnsupportedStyle(int style) {
		switch (style) {
			case 17:
			case 18:
			case 19:
			case 20:
			case 3:
			case 2:
			case 1:
				return true;
		}
		return false;
	}

	/**
	 * True only when the static initializer chose PlatformStrokeFactory.
	 */
	public static boolean isPlatformAvailable() {
		return !(factory instanceof FallbackStrokeFactory);
	}

	public static Stroke createStroke(float width, int lineStyle, int capStyle, int joinStyle,
									  float miterLimit, float[] dashPattern, float dashOffset, int pathEffect,
									  AffineTransform coordinateSpace, AffineTransform pageSpace, int visualSpace, GraphicsCanvas canvas) {
		return factory.createStroke(width, lineStyle, capStyle, joinStyle,
				miterLimit, dashPattern, dashOffset, pathEffect, coordinateSpace, pageSpace,
				visualSpace, canvas);
	}

	/**
	 * Without pathEffect and canvas, the platform factory skips the BasicStroke shortcut and
	 * always tries BasePathRenderer first.
	 */
	public static Stroke createStroke(float width, int lineStyle, int capStyle, int joinStyle,
									  float miterLimit, float[] dashPattern, float dashOffset ,
									  AffineTransform coordinateSpace, AffineTransform pageSpace,
									  int visualSpace) {
		return factory.createStroke(width, lineStyle, capStyle, joinStyle,
				miterLimit, dashPattern, dashOffset, coordinateSpace, pageSpace,
				visualSpace);
	}

	interface StrokeFactory {
		Stroke createStroke(float width, int lineStyle, int capStyle, int joinStyle,
							float miterLimit, float[] dashPattern, float dashOffset , int pathEffect,
							AffineTransform coordinateSpace, AffineTransform pageSpace, int visualSpace,
							GraphicsCanvas canvas);

		Stroke createStroke(float width, int lineStyle, int capStyle, int joinStyle,
							float miterLimit, float[] dashPattern, float dashOffset ,
							AffineTransform coordinateSpace, AffineTransform pageSpace, int visualSpace);
	}

	/**
	 * Ignores lineStyle, pathEffect, both transforms, visualSpace and canvas; only width, cap,
	 * join, miter limit and dash settings reach the BasicStroke.
	 */
	static final class FallbackStrokeFactory implements StrokeFactory {
		@Override
		public Stroke createStroke(float width, int lineStyle, int capStyle, int joinStyle,
								   float miterLimit, float[] dashPattern, float dashOffset , int pathEffect,
								   AffineTransform coordinateSpace, AffineTransform pageSpace, int visualSpace,
								   GraphicsCanvas canvas) {
			return new BasicStroke(width, LineCapConverter.toBasicStrokeCap(capStyle),
					LineJoinConverter.toBasicStrokeJoin(joinStyle), miterLimit, dashPattern, dashOffset);
		}

		@Override
		public Stroke createStroke(float width, int lineStyle, int capStyle, int joinStyle,
								   float miterLimit, float[] dashPattern, float dashOffset ,
								   AffineTransform coordinateSpace, AffineTransform pageSpace, int visualSpace) {
			// Forwards with pathEffect 0 and a null canvas, which this factory ignores anyway.
			return createStroke(width, lineStyle, capStyle, joinStyle, miterLimit, dashPattern, dashOffset ,
					0, coordinateSpace, pageSpace, visualSpace, null);
		}
	}

	static final class PlatformStrokeFactory implements StrokeFactory {
		@Override
		public Stroke createStroke(float width, int lineStyle, int capStyle, int joinStyle,
								   float miterLimit, float[] dashPattern, float dashOffset , int pathEffect,
								   AffineTransform coordinateSpace, AffineTransform pageSpace,
								   int visualSpace, GraphicsCanvas canvas) {
			// The if body is empty, so when any condition holds, control skips the shortcut and
			// falls through to BasePathRenderer. A dash array with a single entry doesn't count as
			// a dash here. Only when every condition is false does the else branch return a
			// BasicStroke.
			if (pathEffect != 0 || (dashPattern != null && dashPattern.length >= 2)
					|| visualSpace != 0
					|| (pageSpace != null && !pageSpace.isIdentity())
					|| (coordinateSpace != null && !coordinateSpace.isIdentity())
					|| isUnsupportedStyle(lineStyle) || isUnsupportedStyle(capStyle));
			else {
				// The miter limit is rescaled before use: 10 becomes 10 × 1.8 − 0.799 = 17.201,
				// and 1 becomes 1.001.
				return new BasicStroke(width, LineCapConverter.toBasicStrokeCap(capStyle),
						LineJoinConverter.toBasicStrokeJoin(joinStyle), miterLimit * 1.8f -
						0.799f, dashPattern, dashOffset);
			}

			try {
				// The join is converted to a BasicStroke constant first, but lineStyle and
				// capStyle are passed unconverted.
				return new BasePathRenderer(width, lineStyle, capStyle,
						LineJoinConverter.toBasicStrokeJoin(joinStyle), miterLimit, dashPattern, dashOffset , pathEffect,
						coordinateSpace, pageSpace, visualSpace, canvas);
			} catch (Exception e) {
				Debug2.writeException(e);
			}
			// Reached only after BasePathRenderer threw; unlike the shortcut above, it uses the
			// miter limit unscaled.
			return new BasicStroke(width, LineCapConverter.toBasicStrokeCap(capStyle),
					LineJoinConverter.toBasicStrokeJoin(joinStyle), miterLimit, dashPattern, dashOffset);
		}

		@Override
		public Stroke createStroke(float width, int lineStyle, int capStyle, int joinStyle,
								   float miterLimit, float[] dashPattern, float dashOffset ,
								   AffineTransform coordinateSpace, AffineTransform pageSpace, int visualSpace) {
			// Always attempts the custom renderer; on any Exception it logs and drops to the
			// BasicStroke below.
			try {
				return new BasePathRenderer(width, lineStyle, capStyle,
						LineJoinConverter.toBasicStrokeJoin(joinStyle), miterLimit, dashPattern, dashOffset ,
						coordinateSpace, pageSpace, visualSpace);
			} catch (Exception e) {
				Debug2.writeException(e);
			}
			return new BasicStroke(width, LineCapConverter.toBasicStrokeCap(capStyle),
					LineJoinConverter.toBasicStrokeJoin(joinStyle), miterLimit, dashPattern, dashOffset);
		}
	}
}
