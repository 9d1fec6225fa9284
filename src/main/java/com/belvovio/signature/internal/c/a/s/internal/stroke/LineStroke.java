/*
 * Implements java.awt.Stroke by checking and storing width, start and end caps, join, miter limit,
 * dash pattern, dash cap and transform settings. createStrokedShape hands these to ShapeStroker.
 * When a dash cap applies, the stroked outline's sub-paths are unioned into one Area before it is
 * returned. equals and hashCode compare only the stroking parameters, not the scale source or
 * flags.
 */
package com.belvovio.signature.internal.c.a.s.internal.stroke;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentException;
import com.belvovio.signature.internal.drawing8.GraphicsContext;
import com.belvovio.signature.internal.c.a.s.internal.geometry.GraphicsPath2;
import com.belvovio.signature.internal.core.platform.runtime.internal.geometry.MatrixDecomposition;
import com.belvovio.signature.internal.c.a.s.internal.shapes.ShapeConverter;

import java.awt.Shape;
import java.awt.Stroke;
import java.awt.geom.AffineTransform;
import java.awt.geom.Area;
import java.awt.geom.GeneralPath;
import java.util.Arrays;

public class LineStroke implements Stroke {
    private final float width;
    private final int join;
    private final int startCap;
    private final int endCap;
    private final float miterLimit;
    /**
     * dashArray is null when no dashes are used; otherwise it holds the constructor's clone of the
     * caller's array.
     */
    private float[] dashArray;
    private final float dashPhase;
    private int dashCap;
    /**
     * scaleSource is optional. When it is set, its transform matrix decides at stroke time whether
     * the dash cap is kept.
     */
    private GraphicsContext scaleSource;
    private AffineTransform transform;
    private AffineTransform shapeTransform;
    private final int flags;

    /**
     * Creates a stroke without dash cap and scale source.
     */
    public LineStroke(float width, int startCap, int endCap, int join,
                      float miterLimit, float dashArray[], float dashPhase,
                      AffineTransform transform, AffineTransform shapeTransform, int flags) {
        this(width, startCap, endCap, join, miterLimit, dashArray, dashPhase, 0, transform, shapeTransform, flags, null);
    }

    public LineStroke(float width, int startCap, int endCap, int join,
                      float miterLimit, float dashArray[], float dashPhase, int dashCap,
                      AffineTransform transform, AffineTransform shapeTransform, int flags, GraphicsContext scaleSource) {

        // All checks run before any field is assigned, so a rejected argument throws before the
        // stroke is built. A width of exactly zero passes.
        if (width < 0.0f) {
            throw new ArgumentException("negative width", "width");
        }
        checkCap(startCap);
        checkCap(endCap);
        checkDashCap(dashCap);

        // Only join 0 requires a miter limit of at least 1. Joins 1 and 2 accept any limit, and
        // every other join value is rejected.
        if (join == 0) {
            if (miterLimit < 1.0f) {
                throw new ArgumentException("miter limit < 1", "miterlimit");
            }
        } else if (join != 1 && join != 2) {
            throw new ArgumentException("illegal line join value");
        }

        // A dash pattern needs a non-negative phase and non-negative lengths, with at least one
        // length above zero. For example, {0, 4} passes, while {0, 0} and {3, -1} throw. With no
        // pattern, the phase is not checked.
        if (dashArray != null) {
            if (dashPhase < 0) {
                throw new ArgumentException("negative dash phase");
            }
            boolean allzero = true;
            for (int i = 0; i < dashArray.length; i++) {
                float d = dashArray[i];
                if (d > 0.0) {
                    allzero = false;
                } else if (d < 0.0) {
                    throw new ArgumentException("negative dash length");
                }
            }
            if (allzero) {
                throw new ArgumentException("dash lengths all zero");
            }
        }
        this.width = width;
        this.startCap = startCap;
        this.endCap = endCap;
        this.join = join;
        this.miterLimit = miterLimit;
        this.dashCap = dashCap;
        this.scaleSource = scaleSource;
        if (dashArray != null) {
            this.dashArray = (float[]) dashArray.clone();
        }
        // With one dash length or none, the dash cap is cleared. For example, a pattern of {5}
        // keeps its dashes but stores dashCap 0.
        if (dashArray == null || dashArray.length < 2) {
            this.dashCap = 0;
        }
        this.dashPhase = dashPhase;
        this.transform = transform;
        this.shapeTransform = shapeTransform;
        this.flags = flags;
    }

    public LineStroke() {
        // Defaults are width 1, cap 2 at both ends, join 0 with miter limit 10, no dashes, no
        // transforms and flags 0.
        this(1.0f, 2, 2, 0, 10.0f, null, 0.0f, null, null, 0);
    }

    private void checkCap(int cap) {
        // Only these eleven cap codes are accepted; any other value throws.
        if ((cap == 0)
                || (cap == 2)
                || (cap == 1)
                || (cap == 3)
                || (cap == 20)
                || (cap == 19)
                || (cap == 17)
                || (cap == 18)
                || (cap == 16)
                || (cap == 240)
                || (cap == 255))
            return;
        throw new ArgumentException("illegal cap value");
    }

    private void checkDashCap(int cap) {
        if ((cap == 0)
                || (cap == 2)
                || (cap == 3))
            return;
        throw new ArgumentException("illegal dashcap value");
    }

    @Override
    public Shape createStrokedShape(Shape shape) {

        // dashCap is cleared only for this call; the field keeps its value for later calls.
        int dashCap = this.dashCap;
        if (dashCap != 0) {
            if (this.dashArray == null || this.dashArray.length < 2) {
                dashCap = 0;
            } else if (scaleSource != null) {
                // Calculate view scale from the scale source transform.
                float[] scale = MatrixDecomposition.decomposeScale(this.scaleSource.getTransformMatrix());
                // Both scale factors must bring the width to at least two units. Width 1.5 under
                // scale (1, 1) gives 1.5 and drops the cap, and under scale (2, 2) it gives 3 and
                // keeps it. Under scale (4, 1) the cap is still dropped, because the second
                // product is 1.5.
                if ((this.width * scale[0]) < 2.0f
                        || (this.width * scale[1]) < 2.0f) {
                    // no dash cap when the scaled line is narrower than two units
                    dashCap = 0;
                }
            }
        }

        // The stroke is built with the stored transform and the local dash cap. Every other
        // parameter comes straight from the fields.
        Shape strokedPath = new ShapeStroker().strokeShape(shape,
                this.getTransform(),
                this.width,
                this.startCap,
                this.endCap,
                this.join,
                this.miterLimit,
                this.dashArray,
                this.dashPhase,
                dashCap);

        // The union happens only when a dash cap was actually used and the stroker returned a
        // GeneralPath. Any other result is returned unchanged.
        if (this.dashArray != null
                && this.dashArray.length > 1
                && dashCap != 0
                && (strokedPath instanceof GeneralPath)) {
            // merge the sub-paths of the stroked outline into a single area

            GraphicsPath2[] paths = ShapeConverter.toPathSet(strokedPath).getPaths(false);

            Area aggregate = new Area();
            // Each sub-path is turned back into a Shape and added to the Area. Area.add unions any
            // overlapping dash outlines into one region.
            Arrays.stream(paths).forEach(p -> aggregate.add(new Area(ShapeConverter.toShape(p.getNativePath()))));
            return aggregate;
        }
        return strokedPath;
    }

    @Override
    public int hashCode() {
        // The same fields as equals are used, and dashPhase is used only when dashes exist, so
        // equal strokes always hash alike. The transforms take part in neither.
        int result = Float.floatToIntBits(width);
        result = 31 * result + join;
        result = 31 * result + startCap;
        result = 31 * result + endCap;
        result = 31 * result + dashCap;
        result = 31 * result + Float.floatToIntBits(miterLimit);
        if (dashArray != null) {
            result = 31 * result + Float.floatToIntBits(dashPhase);
            for (int i = 0; i < dashArray.length; i++) {
                result = 31 * result + Float.floatToIntBits(dashArray[i]);
            }
        }

        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof LineStroke) {
            LineStroke line = (LineStroke) obj;
            if (this.width != line.width)
                return false;
            if (this.join != line.join)
                return false;
            if (this.startCap != line.startCap)
                return false;
            if (this.endCap != line.endCap)
                return false;
            if (this.miterLimit != line.miterLimit)
                return false;
            if (this.dashCap != line.dashCap)
                return false;
            // When this stroke has dashes, the phase must match and the lengths must match element
            // by element. When it has none, the other stroke must have none too, and the phases
            // are not compared.
            if (this.dashArray != null) {
                if (this.dashPhase != line.dashPhase) {
                    return false;
                }
                if (!Arrays.equals(this.dashArray, line.dashArray)) {
                    return false;
                }
            } else if (line.dashArray != null) {
                return false;
            }
            return true;
        }
        return false;
    }

    /**
     * Returns the stored reference, which is null for the no-argument constructor. The same
     * reference is passed to ShapeStroker.
     */
    public AffineTransform getTransform() {
        return this.transform;
    }

}
