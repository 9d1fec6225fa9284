/*
 * Builds strokes through a factory chosen once when the class loads. ExtendedStrokeFactory is used
 * if ExtendedStroke can be created with its no-argument constructor, and BasicStrokeFactory if
 * that throws. The extended factory returns a plain BasicStroke for simple strokes, uses
 * ExtendedStroke otherwise, and falls back to BasicStroke when construction throws. Every
 * BasicStroke path maps startCapStyle through LineEndStyle.opposite as the cap and endCapStyle
 * through LineJoin.swapBevelAndRound as the join, and ignores capStyle, dash pattern, offsets,
 * transforms and hints.
 */
package com.belvovio.signature.internal.drawing4;

import com.belvovio.signature.internal.c.a.b.internal.gradient.LineEndStyle;
import com.belvovio.signature.internal.c.a.b.internal.gradient.LineJoin;
import com.belvovio.signature.internal.c.a.b.internal.process.Debug2;
import com.belvovio.signature.internal.core.graphics.platform.internal.stroke.ExtendedStroke;

import java.awt.BasicStroke;
import java.awt.Stroke;
import java.awt.geom.AffineTransform;

final class StrokeHelper {
    /**
     * Assigned in the static initializer and read by every createStroke call.
     */
    static StrokeFactory factory;

    private StrokeHelper() {
    }

    /**
     * Seven specific cap codes; a cap or start cap among them keeps a stroke off the plain
     * BasicStroke shortcut.
     */
    private static boolean isLegacyStyle(int capStyle) {
        return capStyle == 0x12 || capStyle == 0x13 || capStyle == 0x14 || capStyle == 0x11 || capStyle == 3 || capStyle == 1 || capStyle == 2;
    }

    /**
     * True whenever the factory chosen at load time is anything other than the basic one.
     */
    public static boolean isExtended() {
        return !(factory instanceof BasicStrokeFactory);
    }

    public static Stroke createStroke(float width, int capStyle, int startCapStyle, int endCapStyle, float miterlimit, float[] dash, float dashPhase, int dashPattern, AffineTransform dashCapTransform, AffineTransform dashShapeTransform, int dashOffset, RenderContext2 hintsMap) {
        return factory.createStroke(width, capStyle, startCapStyle, endCapStyle, miterlimit, dash, dashPhase, dashPattern, dashCapTransform, dashShapeTransform, dashOffset, hintsMap);
    }

    public static Stroke createStroke(float width, int capStyle, int startCapStyle, int endCapStyle, float miterlimit, float[] dash, float dashPhase, AffineTransform dashCapTransform, AffineTransform dashShapeTransform, int dashOffset) {
        return factory.createStroke(width, capStyle, startCapStyle, endCapStyle, miterlimit, dash, dashPhase, dashCapTransform, dashShapeTransform, dashOffset);
    }

    static {
        // The instance is thrown away; creating it only tests that ExtendedStroke can be built.
        // Any Exception selects the basic factory.
        try {
            ExtendedStroke.class.newInstance();
            factory = new ExtendedStrokeFactory();
        }
        catch (Exception ex) {
            factory = new BasicStrokeFactory();
        }
    }

    static interface StrokeFactory {
        public Stroke createStroke(float width, int capStyle, int startCapStyle, int endCapStyle, float miterlimit, float[] dash, float dashPhase, int dashPattern, AffineTransform dashCapTransform, AffineTransform dashShapeTransform, int dashOffset, RenderContext2 hintsMap);

        public Stroke createStroke(float width, int capStyle, int startCapStyle, int endCapStyle, float miterlimit, float[] dash, float dashPhase, AffineTransform dashCapTransform, AffineTransform dashShapeTransform, int dashOffset);
    }

    static final class ExtendedStrokeFactory
    implements StrokeFactory {
        ExtendedStrokeFactory() {
        }

        public Stroke createStroke(float width, int capStyle, int startCapStyle, int endCapStyle, float miterlimit, float[] dash, float dashPhase, int dashPattern, AffineTransform dashCapTransform, AffineTransform dashShapeTransform, int dashOffset, RenderContext2 hintsMap) {
            // The shortcut applies only when there is no dash pattern code, fewer than two dash
            // entries, a zero offset, null or identity transforms, and no legacy cap code. Its
            // miter limit becomes miterlimit × 1.8 - 0.799, e.g. 10 gives 17.201. BasicStroke
            // throws IllegalArgumentException when the result is below 1 (e.g. miterlimit 0.5
            // gives 0.101), and this branch has no catch.
            if (dashPattern == 0 && (dash == null || dash.length < 2) && dashOffset == 0 && (dashShapeTransform == null || dashShapeTransform.isIdentity()) && (dashCapTransform == null || dashCapTransform.isIdentity()) && !StrokeHelper.isLegacyStyle(capStyle) && !StrokeHelper.isLegacyStyle(startCapStyle)) {
                return new BasicStroke(width, LineEndStyle.opposite(startCapStyle), LineJoin.swapBevelAndRound(endCapStyle), miterlimit * 1.8f - 0.799f, dash, dashPhase);
            }
            try {
                // Unlike the shortcut, this path and its fallback pass miterlimit unscaled.
                return new ExtendedStroke(width, capStyle, startCapStyle, LineJoin.swapBevelAndRound(endCapStyle), miterlimit, dash, dashPhase, dashPattern, dashCapTransform, dashShapeTransform, dashOffset, hintsMap);
            }
            catch (Exception ex) {
                // The failure is logged through Debug2 before dropping to a BasicStroke that
                // ignores the dash pattern, transforms, offset and hints.
                Debug2.writeException(ex);
                return new BasicStroke(width, LineEndStyle.opposite(startCapStyle), LineJoin.swapBevelAndRound(endCapStyle), miterlimit, dash, dashPhase);
            }
        }

        /**
         * This overload has no simple-stroke shortcut and always tries ExtendedStroke first.
         */
        public Stroke createStroke(float width, int capStyle, int startCapStyle, int endCapStyle, float miterlimit, float[] dash, float dashPhase, AffineTransform dashCapTransform, AffineTransform dashShapeTransform, int dashOffset) {
            try {
                return new ExtendedStroke(width, capStyle, startCapStyle, LineJoin.swapBevelAndRound(endCapStyle), miterlimit, dash, dashPhase, dashCapTransform, dashShapeTransform, dashOffset);
            }
            catch (Exception ex) {
                Debug2.writeException(ex);
                return new BasicStroke(width, LineEndStyle.opposite(startCapStyle), LineJoin.swapBevelAndRound(endCapStyle), miterlimit, dash, dashPhase);
            }
        }
    }

    static final class BasicStrokeFactory
    implements StrokeFactory {
        BasicStrokeFactory() {
        }

        @Override
        public Stroke createStroke(float width, int capStyle, int startCapStyle, int endCapStyle, float miterlimit, float[] dash, float dashPhase, int dashPattern, AffineTransform dashCapTransform, AffineTransform dashShapeTransform, int dashOffset, RenderContext2 hintsMap) {
            return new BasicStroke(width, LineEndStyle.opposite(startCapStyle), LineJoin.swapBevelAndRound(endCapStyle), miterlimit, dash, dashPhase);
        }

        @Override
        public Stroke createStroke(float width, int capStyle, int startCapStyle, int endCapStyle, float miterlimit, float[] dash, float dashPhase, AffineTransform dashCapTransform, AffineTransform dashShapeTransform, int dashOffset) {
            // Forwards with dash pattern 0 and null hints; the 12-argument version ignores both
            // anyway.
            return this.createStroke(width, capStyle, startCapStyle, endCapStyle, miterlimit, dash, dashPhase, 0, dashCapTransform, dashShapeTransform, dashOffset, null);
        }
    }

}
