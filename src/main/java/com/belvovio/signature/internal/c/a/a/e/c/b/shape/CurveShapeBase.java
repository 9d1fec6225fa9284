package com.belvovio.signature.internal.c.a.a.e.c.b.shape;

import com.belvovio.signature.internal.c.a.a.g.arrays2.DoubleChecks;
import com.belvovio.signature.internal.cad.entities.CadEntity;
import com.belvovio.signature.internal.cad.entities.Point3D;

/// <summary>
/// Represents entity with curve properties.
/// NaN, -32768 and Integer.MIN_VALUE mark values that are not set.
/// </summary>
public class CurveShapeBase extends CadEntity {
    /// <summary>
    /// The start width
    /// </summary>
    public double startingWidth = Double.NaN;
    /// <summary>
    /// The end width
    /// </summary>
    public double endingWidth = Double.NaN;
    /// <summary>
    /// The bugle
    /// </summary>
    public double bugle = Double.NaN;
    /// <summary>
    /// The curve fit tangent direction.
    /// </summary>
    public double curveFitTangentDirection = Double.NaN;
    /// <summary>
    /// The flags
    /// </summary>
    public short flags8 = (short) 32768;
    /// <summary>
    /// The first mesh vertex index
    /// </summary>
    public short meshVertexIndex1 = (short) 32768;
    /// <summary>
    /// The second mesh vertex index
    /// </summary>
    public short meshVertexIndex2 = (short) 32768;
    /// <summary>
    /// The third mesh vertex index
    /// </summary>
    public short meshVertexIndex3 = (short) 32768;
    /// <summary>
    /// The fourth mesh vertex index
    /// </summary>
    public short meshVertexIndex4 = (short) 32768;
    /// <summary>
    /// The vertex identifier.
    /// </summary>
    public int vertexId = Integer.MIN_VALUE;
    /// <summary>
    /// The location point
    /// </summary>
    private Point3D locationPoint;

    /// <summary>
    /// Initializes a new instance of the <see cref="CurveShapeBase" /> class.
    /// </summary>
    public CurveShapeBase() {
        // Gives every curve shape a non-null location point from the start. getLocationPoint
        // returns null only after setLocationPoint(null).
        this.setLocationPoint(new Point3D());
    }

    /// <summary>
    /// Gets or sets the location point.
    /// </summary>
    public Point3D getLocationPoint() {
        return this.locationPoint;
    }

    public void setLocationPoint(Point3D value) {
        // Stores the reference as given, with no copy and no null check.
        this.locationPoint = value;
    }

    /// <summary>
    /// Gets the bugle, or 0 when it is not set.
    /// </summary>
    public double getBugle() {
        if (DoubleChecks.isNaN(this.bugle)) {
            // An unset bugle reads as 0, so callers cannot tell it from a zero bugle.
            // curveFitTangentDirection returns null instead.
            return 0;
        }

        return this.bugle;
    }

    /// <summary>
    /// Gets the curve fit tangent direction, or null when it is not set.
    /// </summary>
    public Double getCurveFitTangentDirection() {
        if (DoubleChecks.isNaN(this.curveFitTangentDirection)) {
            return null;
        }

        return this.curveFitTangentDirection;
    }

    /// <summary>
    /// Gets the end width.
    /// </summary>
    public double getEndingWidth() {
        // An unset width also reads as 0, the same as for the bugle.
        if (DoubleChecks.isNaN(this.endingWidth)) {
            return 0;
        }

        return this.endingWidth;
    }

    /// <summary>
    /// Gets the start width.
    /// </summary>
    public double getStartingWidth() {
        if (DoubleChecks.isNaN(this.startingWidth)) {
            return 0;
        }

        return this.startingWidth;
    }

    /**
     * The fields are public, so any code can write them directly. Writing the marker value makes
     * the matching getter report the value as unset.
     */
    public Short getFlags() {
        // (short) 32768 is -32768, and both sides of the comparison are widened to int. A stored
        // -32768 is therefore reported as null.
        if (this.flags8 == (short) 32768) {
            return null;
        }

        return this.flags8;
    }

    /// <summary>
    /// Gets the first mesh vertex index
    /// </summary>
    public Short getMeshVertexIndex1() {
        if (this.meshVertexIndex1 == (short) 32768) {
            return null;
        }

        return this.meshVertexIndex1;
    }

    /// <summary>
    /// Gets the second mesh vertex index
    /// </summary>
    public Short getMeshVertexIndex2() {
        if (this.meshVertexIndex2 == (short) 32768) {
            return null;
        }

        return this.meshVertexIndex2;
    }

    /// <summary>
    /// Gets the third mesh vertex index
    /// </summary>
    public Short getMeshVertexIndex3() {
        if (this.meshVertexIndex3 == (short) 32768) {
            return null;
        }

        return this.meshVertexIndex3;
    }

    /// <summary>
    /// Gets the fourth mesh vertex index
    /// </summary>
    public Short getMeshVertexIndex4() {
        if (this.meshVertexIndex4 == (short) 32768) {
            return null;
        }

        return this.meshVertexIndex4;
    }

    /// <summary>
    /// Gets the id of the vertex.
    /// </summary>
    public Integer getVertexId() {
        // Integer.MIN_VALUE is the unset marker, so that single id value can never be returned.
        if (this.vertexId == Integer.MIN_VALUE) {
            return null;
        }

        return this.vertexId;
    }
}
