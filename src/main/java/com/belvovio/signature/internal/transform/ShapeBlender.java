package com.belvovio.signature.internal.transform;

import com.belvovio.signature.internal.c.a.a.g.geometry4.ForceBase;
import com.belvovio.signature.internal.c.a.a.g.geometry4.SolverParams;
import com.belvovio.signature.internal.c.a.a.g.geometry4.Vector4;
import com.belvovio.signature.internal.imaging.codec.blending.BlendBase;
import com.belvovio.signature.internal.imaging.codec.blending.BlendFunction;
import com.belvovio.signature.internal.imaging.codec.blending.Blendable;

/// Blend function that builds transforms from point pairs and evaluates them
/// with the given solver.
public class ShapeBlender extends BlendBase implements BlendFunction {
    /// The solver
    public SolverParams shape;

    /**
     * Construct a shape blender with the given solver
     *
     * @param shape The solver
     */
    public ShapeBlender(final SolverParams shape) {
        // Keeps the given solver object itself, so later changes to it affect evaluate.
        this.shape = shape;
    }

    /// Builds a transform from the offsets of the reference values to the given points.
    public final AffineTransform2 fromParams(PointPair coefs) {
        // start is extended with w = 1, so the matrix and origin offsets are taken from a point.
        // end is extended with w = 0 further down, so the scale offset is taken from a direction.
        // For example, start (1,2,3) becomes (1,2,3,1).
        final Vector4 o = coefs.start.toVector4(1).copy();
        return new AffineTransform2(
                Vector4.subtract(referenceMatrix.getValue(), o.copy()).copy(),
                Vector4.subtract(referenceOrigin.getValue(), o.copy()).toVector3().copy(),
                Vector4.subtract(referenceScale.getValue(), coefs.end.toVector4(0).copy()).toVector3().copy()
        );
    }

    /**
     * Uses the normalized scale and the origin with referencePoint, then extends the
     * three-component result with 1 as its fourth component.
     */
    public final Vector4 evaluate(final AffineTransform2 transform) {
        return ForceBase.sumForces(context, this.shape, transform.scale.normalizedSafe().copy(), transform.origin.copy(), referencePoint.copy()).toVector4(1);
    }

    @Override
    public Vector4 evaluate(Blendable left) {
        return this.evaluate((AffineTransform2) left);
    }

    @Override
    public Blendable createBlendable(Object params) {
        // params must be a PointPair, or the cast throws ClassCastException.
        return fromParams((PointPair) params);
    }
}
