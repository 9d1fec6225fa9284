/*
 * Builds java.awt Stroke objects, routing each call through one StrokeProvider chosen when the
 * class loads. The static initializer probes NativeStroke with a no-argument instantiation.
 * Success selects NativeStrokeFactory and any Exception selects FallbackStrokeFactory; both
 * createStroke overloads and isNativeAvailable then read that choice. The native provider tries
 * NativeStroke and drops to a plain BasicStroke when construction throws. The fallback provider
 * returns a BasicStroke built only from width, cap, join, miter limit and dash settings.
 */
package com.belvovio.signature.internal.c.a.pd.internal.drawing7;

import com.belvovio.signature.internal.c.a.pd.internal.drawing6.LineCapMapper;
import com.belvovio.signature.internal.c.a.pd.internal.drawing6.PathState;
import com.belvovio.signature.internal.c.a.pd.internal.strokes.NativeStroke;
import com.belvovio.signature.internal.c.a.pd.internal.process.Debug2;
import java.awt.BasicStroke;
import java.awt.Stroke;
import java.awt.geom.AffineTransform;

final class StrokeFactory {
    /**
     * Assigned a new provider on both branches of the static initializer, so it is non-null once
     * the class is initialized; both public createStroke overloads delegate to it.
     */
    static StrokeProvider implementation;

    // Use the native stroke implementation only when it can be instantiated.
    static {
        boolean nativeAvailable = true;
        try {
            // The created instance is discarded; only whether construction throws matters.
            // Class.newInstance needs an accessible no-argument constructor, so a NativeStroke
            // without one also selects the fallback.
            NativeStroke.class.newInstance();
        } catch (Exception ex) {
            nativeAvailable = false;
        }

        if (nativeAvailable) {
            implementation = new NativeStrokeFactory();
        } else {
            implementation = new FallbackStrokeFactory();
        }
    }

    private StrokeFactory() {
    }


    /**
     * Returns true for the seven codes 1, 2, 3, 17, 18, 19 and 20, false otherwise. The native
     * provider uses it to keep pen types and cap styles with these codes off the BasicStroke
     * shortcut.
     */
    private static boolean isSupportedStyle(int style) {
        return (style == 20) ||
                (style == 19) ||
                (style == 18) ||
                (style == 17) ||
                (style == 3) ||
                (style == 1) ||
                (style == 2);
    }

    /**
     * Tests the type of the provider currently held in implementation rather than probing
     * NativeStroke again.
     */
    public static boolean isNativeAvailable() {
        return !(implementation instanceof FallbackStrokeFactory);
    }

    /**
     * Full variant: also passes a render mode and a GraphicsContext for compound strokes to the
     * selected provider; the fallback provider ignores both.
     */
    public static Stroke createStroke(float width, int penType, int capStyle, int joinStyle, float miterLimit, float[] dashPattern, float dashPhase, int renderMode, AffineTransform transform, AffineTransform pageTransform, int compound, GraphicsContext compoundArray) {
        return implementation.createStroke(width, penType, capStyle, joinStyle, miterLimit, dashPattern, dashPhase, renderMode, transform, pageTransform, compound, compoundArray);
    }

    /**
     * Shorter variant with no render mode or GraphicsContext argument.
     */
    public static Stroke createStroke(float width, int penType, int capStyle, int joinStyle, float miterLimit, float[] dashPattern, float dashPhase, AffineTransform transform, AffineTransform pageTransform, int compound) {
        return implementation.createStroke(width, penType, capStyle, joinStyle, miterLimit, dashPattern, dashPhase, transform, pageTransform, compound);
    }

    /**
     * The two construction paths each provider supplies; StrokeFactory holds one instance and
     * forwards both public overloads to it with the arguments unchanged.
     */
    interface StrokeProvider {
        Stroke createStroke(float width, int penType, int capStyle, int joinStyle, float miterLimit, float[] dashPattern, float dashPhase, int renderMode, AffineTransform transform, AffineTransform pageTransform, int compound, GraphicsContext compoundArray);

        Stroke createStroke(float width, int penType, int capStyle, int joinStyle, float miterLimit, float[] dashPattern, float dashPhase, AffineTransform transform, AffineTransform pageTransform, int compound);
    }

    static final class NativeStrokeFactory implements StrokeProvider {

        /**
         * Takes the BasicStroke shortcut only when all of these hold: render mode 0, no dash
         * pattern of two or more entries, compound 0, each transform null or identity, and neither
         * penType nor capStyle in isSupportedStyle's set. Anything else goes to NativeStroke.
         */
        @Override
        public Stroke createStroke(float width, int penType, int capStyle, int joinStyle, float miterLimit, float[] dashPattern, float dashPhase, int renderMode, AffineTransform transform, AffineTransform pageTransform, int compound, GraphicsContext compoundArray) {
            // Simple strokes are drawn with a BasicStroke using an adjusted miter limit.
            if ((renderMode == 0) && ((dashPattern == null) || (dashPattern.length < 2)) && (compound == 0) && ((pageTransform == null) || pageTransform.isIdentity()) && ((transform == null) || transform.isIdentity()) && (!StrokeFactory.isSupportedStyle(penType)) && (!StrokeFactory.isSupportedStyle(capStyle))) {
                // The miter limit is rescaled as miterLimit * 1.8 - 0.799; for example, 10 becomes
                // 17.201 and 1 becomes 1.001. Only this shortcut rescales; the BasicStroke built
                // after a failed NativeStroke uses the raw value.
                return new BasicStroke(width, LineCapMapper.toCapStyle(capStyle), PathState.toJoinStyle(joinStyle), miterLimit * 1.8F - 0.799F, dashPattern, dashPhase);
            }

            try
            {
                // NativeStroke receives the raw capStyle code, while joinStyle is first converted
                // through PathState.toJoinStyle, as it is for every BasicStroke built here.
                return new NativeStroke(width, penType, capStyle, PathState.toJoinStyle(joinStyle), miterLimit, dashPattern, dashPhase, renderMode, transform, pageTransform, compound, compoundArray);

            } catch (Exception ex) {
                // Construction errors are reported, not rethrown, so they do not reach the caller;
                // control falls through to the BasicStroke below.
                Debug2.reportException(ex);
            }
            // The degraded result keeps width, mapped cap, join, the unscaled miter limit and the
            // dashes, but drops pen type, render mode, both transforms and compound data.
            return new BasicStroke(width, LineCapMapper.toCapStyle(capStyle), PathState.toJoinStyle(joinStyle), miterLimit, dashPattern, dashPhase);
        }

        @Override
        public Stroke createStroke(float width, int penType, int capStyle, int joinStyle, float miterLimit, float[] dashPattern, float dashPhase, AffineTransform transform, AffineTransform pageTransform, int compound) {
            // Unlike the full overload, no shortcut is tried here, so even a simple stroke goes
            // through NativeStroke first.
            try
            {
                return new NativeStroke(width, penType, capStyle, PathState.toJoinStyle(joinStyle), miterLimit, dashPattern, dashPhase, transform, pageTransform, compound);
            }
            catch (Exception ex) {
                Debug2.reportException(ex);
            }
            // Same degraded BasicStroke as the full overload's fallback, with the miter limit
            // passed unchanged.
            return new BasicStroke(width, LineCapMapper.toCapStyle(capStyle), PathState.toJoinStyle(joinStyle), miterLimit, dashPattern, dashPhase);
        }
    }
    /**
     * Selected when the NativeStroke probe throws; neither method reads pen type, render mode,
     * transforms or compound settings.
     */
    static final class FallbackStrokeFactory implements StrokeProvider {
        @Override
        public Stroke createStroke(float width, int penType, int capStyle, int joinStyle, float miterLimit, float[] dashPattern, float dashPhase, int renderMode, AffineTransform transform, AffineTransform pageTransform, int compound, GraphicsContext compoundArray) {
            return new BasicStroke(width, LineCapMapper.toCapStyle(capStyle), PathState.toJoinStyle(joinStyle), miterLimit, dashPattern, dashPhase);
        }

        @Override
        public Stroke createStroke(float width, int penType, int capStyle, int joinStyle, float miterLimit, float[] dashPattern, float dashPhase, AffineTransform transform, AffineTransform pageTransform, int compound) {
            // Forwards with render mode 0 and a null GraphicsContext. The full form ignores both,
            // so the result is a BasicStroke from the shared arguments.
            return this.createStroke(width, penType, capStyle, joinStyle, miterLimit, dashPattern, dashPhase, 0, transform, pageTransform, compound, null);
        }
    }
}
