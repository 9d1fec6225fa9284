/*
 * Builds java.awt.Stroke objects for pens. A static initializer picks one StrokeCreator for the
 * whole class: ExtendedStrokeCreator if an ExtendedStroke can be built, otherwise
 * BasicStrokeCreator. The two public createStroke overloads forward every call to that creator.
 * The basic creator maps only the end cap, join, miter limit and dash settings onto a BasicStroke.
 * The extended creator uses ExtendedStroke when a request needs more than that. If ExtendedStroke
 * throws, it logs the error and falls back to BasicStroke.
 */
package com.belvovio.signature.internal.c.a.a.g.imaging.draw;

import com.belvovio.signature.internal.port.platform.runtime.system.stroke.ExtendedStroke;
import com.belvovio.signature.internal.port.platform.runtime.system.diagnostics.Debug2;
import com.belvovio.signature.internal.drawing.geometry.LineCap;
import com.belvovio.signature.internal.drawing.geometry.LineJoin;

import java.awt.BasicStroke;
import java.awt.Stroke;
import java.awt.geom.AffineTransform;

final class StrokeFactory {

    interface StrokeCreator {
        Stroke createStroke(float width, int startCap, int endCap, int lineJoin, float miterLimit, float[] dashPattern, float dashOffset, AffineTransform penTransform, AffineTransform transform, int align);

        Stroke createStroke(float width, int startCap, int endCap, int lineJoin, float miterLimit, float[] dashPattern, float dashOffset, int compoundArrayCount, AffineTransform penTransform, AffineTransform transform, int align, CompoundArray compoundArray);
    }

    /**
     * Set once by the static initializer and read by both createStroke overloads. It is not final,
     * so code in this package could replace it.
     */
    static StrokeCreator factory;

    static {
        try {
            // Falls back to plain BasicStroke when the extended stroke cannot be instantiated
            ExtendedStroke.class.newInstance();

            factory = new ExtendedStrokeCreator();
        } catch (Exception e) {
            factory = new BasicStrokeCreator();
        }
    }

    // Cap styles that require the extended stroke
    private static boolean isUnsupportedCap(int cap) {
        return
                cap == 20 ||
                        cap == 19 ||
                        cap == 18 ||
                        cap == 17 ||
                        cap == 3 ||
                        cap == 1 ||
                        cap == 2;
    }

    public static Stroke createStroke(float width, int startCap, int endCap, int lineJoin, float miterLimit, float[] dashPattern, float dashOffset, int compoundArrayCount, AffineTransform penTransform, AffineTransform transform, int align, CompoundArray compoundArray) {
        return factory.createStroke(width, startCap, endCap, lineJoin, miterLimit, dashPattern, dashOffset, compoundArrayCount, penTransform, transform, align, compoundArray);
    }

    public static Stroke createStroke(float width, int startCap, int endCap, int lineJoin, float miterLimit, float[] dashPattern, float dashOffset, AffineTransform penTransform, AffineTransform transform, int align) {
        return factory.createStroke(width, startCap, endCap, lineJoin, miterLimit, dashPattern, dashOffset, penTransform, transform, align);
    }

    /**
     * Drops startCap, both transforms, align and any compound array, so the end cap is used for
     * both ends of the line.
     */
    static final class BasicStrokeCreator implements StrokeCreator {
        // Non-ExtendedStroke path
        @Override
        public Stroke createStroke(float width, int startCap, int endCap, int lineJoin, float miterLimit, float[] dashPattern, float dashOffset, AffineTransform penTransform, AffineTransform transform, int align) {
            return new BasicStroke(width, LineCap.mirrorCap(endCap), LineJoin.mirrorJoin(lineJoin), miterLimit, dashPattern, dashOffset);
        }

        // Non-ExtendedStroke path
        @Override
        public Stroke createStroke(float width, int startCap, int endCap, int lineJoin, float miterLimit, float[] dashPattern, float dashOffset, int compoundArrayCount, AffineTransform penTransform, AffineTransform transform, int align, CompoundArray compoundArray) {
            return createStroke(width, startCap, endCap, lineJoin, miterLimit, dashPattern, dashOffset, penTransform, transform, align);
        }

    }

    /**
     * Both overloads hand the raw cap codes to ExtendedStroke but map the join through
     * LineJoin.mirrorJoin. On any exception they log it with Debug2.logException at its default
     * Full level and return the same BasicStroke the basic creator would build.
     */
    static final class ExtendedStrokeCreator implements StrokeCreator {
        /**
         * Always tries ExtendedStroke, whatever the arguments.
         */
        @Override
        public Stroke createStroke(float width, int startCap, int endCap, int lineJoin, float miterLimit, float[] dashPattern, float dashOffset, AffineTransform penTransform, AffineTransform transform, int align) {
            try {
                return new ExtendedStroke(width, startCap, endCap, LineJoin.mirrorJoin(lineJoin), miterLimit, dashPattern, dashOffset, penTransform, transform, align);
            } catch (Exception e) {
                Debug2.logException(e);

                return new BasicStroke(width, LineCap.mirrorCap(endCap), LineJoin.mirrorJoin(lineJoin), miterLimit, dashPattern, dashOffset);
            }
        }

        /**
         * A single-entry dash pattern, a null or identity transform, align 0, no compound array
         * and caps outside isUnsupportedCap all keep the fast path. Any one of the listed features
         * forces ExtendedStroke.
         */
        @Override
        public Stroke createStroke(float width, int startCap, int endCap, int lineJoin, float miterLimit, float[] dashPattern, float dashOffset, int compoundArrayCount, AffineTransform penTransform, AffineTransform transform, int align, CompoundArray compoundArray) {
            // Use the extended stroke whenever a feature beyond plain BasicStroke is requested
            if (compoundArrayCount != 0 ||
                    (dashPattern != null && dashPattern.length > 1) ||
                    (align != 0) ||
                    (transform != null && !transform.isIdentity()) ||
                    (penTransform != null && !penTransform.isIdentity()) ||
                    isUnsupportedCap(startCap) ||
                    isUnsupportedCap(endCap)) {
                try {
                    return new ExtendedStroke(width, startCap, endCap, LineJoin.mirrorJoin(lineJoin), miterLimit, dashPattern, dashOffset, compoundArrayCount, penTransform, transform, align, compoundArray);
                } catch (Exception e) {
                    Debug2.logException(e);

                    return new BasicStroke(width, LineCap.mirrorCap(endCap), LineJoin.mirrorJoin(lineJoin), miterLimit, dashPattern, dashOffset);
                }
            } else {
                // Fast path: plain BasicStroke with an adjusted miter limit
                float balanceThicknessScale = 1.8f;
                float balanceThicknessOffset = 0.799f;

                // For example, a miter limit of 10 becomes 10 * 1.8 - 0.799 = 17.201, and 1
                // becomes 1.001. Only this path adjusts the limit; the fallbacks and the basic
                // creator pass it unchanged. Inputs below about 0.9994 give a limit under 1, which
                // BasicStroke rejects with IllegalArgumentException when the join passed to it is
                // JOIN_MITER.
                float balanceMiterLimit = miterLimit * balanceThicknessScale - balanceThicknessOffset;
                return new BasicStroke(width, LineCap.mirrorCap(endCap), LineJoin.mirrorJoin(lineJoin), balanceMiterLimit, dashPattern, dashOffset);
            }
        }
    }

}
