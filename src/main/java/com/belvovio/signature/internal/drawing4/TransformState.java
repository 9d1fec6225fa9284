/*
 * Bundles two Point3 values with an AffineMatrix, an int mode and a float scale, and turns them
 * into an AffineTransform through GraphicsHelper.applyUnitScale. The shorter constructors read the
 * matrix, mode and scale from a RenderContext2 and pass them down to the five-argument
 * constructor. That constructor stores the points and hands the other three values to setState,
 * which can later replace them in place. copy() builds a new state from copies of the points and
 * matrix, and equals and hashCode compare all five fields.
 */
package com.belvovio.signature.internal.drawing4;

import com.belvovio.signature.internal.c.a.b.internal.gradient.AffineMatrix;
import com.belvovio.signature.internal.drawing.geometry2.GraphicsHelper;
import java.awt.geom.AffineTransform;

final class TransformState {
    Point3 first;
    Point3 second;
    AffineMatrix matrix;
    int mode;
    float scale;

    /**
     * Starts from two new Point3 objects, while the matrix, mode and scale still come from the
     * context.
     */
    public TransformState(RenderContext2 context) {
        this(new Point3(), new Point3(), context);
    }

    // The given points are stored as they are.
    public TransformState(Point3 firstPoint, Point3 secondPoint, RenderContext2 context) {
        // mode is filled from context.getLineJoin() and scale from context.getDashPhase().
        this(firstPoint, secondPoint, context.getTransform5(), context.getLineJoin(), context.getDashPhase());
    }

    public TransformState(Point3 first, Point3 second, AffineMatrix matrix, int mode, float scale) {
        this.first = first;
        this.second = second;
        this.setState(matrix, mode, scale);
    }

    public void setState(AffineMatrix matrix, int mode, float scale) {
        this.matrix = matrix;
        this.mode = mode;
        this.scale = scale;
    }

    public Point3 getSecond() {
        return this.second;
    }

    public AffineTransform toAffineTransform() {
        // Recomputed on every call from the current fields, so values set through setState show up
        // in the next result.
        return GraphicsHelper.applyUnitScale(this.matrix.getTransform(), this.mode, this.scale);
    }

    public AffineMatrix getMatrix() {
        return this.matrix;
    }

    public int getMode() {
        return this.mode;
    }

    public float getScale() {
        return this.scale;
    }

    public Point3 getFirst() {
        return this.first;
    }

    public TransformState copy() {
        return new TransformState(this.first.copy(), this.second.copy(), this.matrix.copy(), this.mode, this.scale);
    }

    @Override
    public int hashCode() {
        int prime = 31;
        int result = 31 * 1 + (this.first == null ? 0 : this.first.hashCode());
        result = 31 * result + Float.floatToIntBits(this.scale);
        result = 31 * result + this.mode;
        result = 31 * result + (this.matrix == null ? 0 : this.matrix.hashCode());
        result = 31 * result + (this.second == null ? 0 : this.second.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        } else if (obj == null) {
            return false;
        } else if (!(obj instanceof TransformState)) {
            return false;
        } else {
            TransformState other = (TransformState) obj;
            if (this.first == null) {
                if (other.first != null) {
                    return false;
                }
            } else if (!Point3.isEqual(this.first, other.first)) {
                return false;
            }

            // Comparing the bit patterns makes any two NaN scales equal, and makes 0.0f and -0.0f
            // differ.
            if (Float.floatToIntBits(this.scale) != Float.floatToIntBits(other.scale)) {
                return false;
            } else if (this.mode != other.mode) {
                return false;
            } else {
                if (this.matrix == null) {
                    if (other.matrix != null) {
                        return false;
                    }
                } else if (!this.matrix.equals(other.matrix)) {
                    return false;
                }

                if (this.second == null) {
                    if (other.second != null) {
                        return false;
                    }
                } else if (!Point3.isEqual(this.second, other.second)) {
                    return false;
                }

                return true;
            }
        }
    }
}
