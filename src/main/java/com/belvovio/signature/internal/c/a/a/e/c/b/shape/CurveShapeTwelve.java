package com.belvovio.signature.internal.c.a.a.e.c.b.shape;

import com.belvovio.signature.internal.c.a.a.g.arrays2.EntityLabel;
import com.belvovio.signature.internal.cad.entities.Point3D;

/// <summary>
/// Curve shape entity with type code 12.
/// </summary>
public class CurveShapeTwelve extends CurveShapeBase {
    /// <summary>
    /// Initializes a new instance of the <see cref="CurveShapeTwelve" /> class.
    /// </summary>
    public CurveShapeTwelve() {
    }

    /// <summary>
    /// Gets the location point.
    /// </summary>
    @Override
    @EntityLabel(value = "getLocationPoint")
    public Point3D getLocationPoint() {
        // Every override here only delegates to CurveShapeBase and adds the EntityLabel
        // annotation. Unset handling lives in the base class.
        return super.getLocationPoint();
    }

    /**
     * Null is accepted and replaces the point the base constructor created.
     */
    @Override
    @EntityLabel(value = "setLocationPoint")
    public void setLocationPoint(Point3D value) {
        super.setLocationPoint(value);
    }

    /// <summary>
    /// Gets the bugle.
    /// </summary>
    @Override
    @EntityLabel(value = "getBugle")
    public double getBugle() {
        // An unset bugle returns 0, not null, so it looks the same as a zero bugle.
        return super.getBugle();
    }

    /// <summary>
    /// Gets the curve fit tangent direction.
    /// </summary>
    @Override
    @EntityLabel(value = "getCurveFitTangentDirection")
    public Double getCurveFitTangentDirection() {
        // Unlike the bugle and width getters, this returns null when the value is unset.
        return super.getCurveFitTangentDirection();
    }

    /// <summary>
    /// Gets the end width.
    /// </summary>
    @Override
    @EntityLabel(value = "getEndingWidth")
    public double getEndingWidth() {
        return super.getEndingWidth();
    }

    /// <summary>
    /// Gets the start width.
    /// </summary>
    @Override
    @EntityLabel(value = "getStartingWidth")
    public double getStartingWidth() {
        return super.getStartingWidth();
    }

    /**
     * Returns null when flags8 holds -32768.
     */
    @Override
    @EntityLabel(value = "getFlags")
    public Short getFlags() {
        return super.getFlags();
    }

    /// <summary>
    /// Gets the first mesh vertex index.
    /// </summary>
    @Override
    @EntityLabel(value = "getMeshVertexIndex1")
    public Short getMeshVertexIndex1() {
        return super.getMeshVertexIndex1();
    }

    /// <summary>
    /// Gets the second mesh vertex index.
    /// </summary>
    @Override
    @EntityLabel(value = "getMeshVertexIndex2")
    public Short getMeshVertexIndex2() {
        return super.getMeshVertexIndex2();
    }

    /// <summary>
    /// Gets the third mesh vertex index.
    /// </summary>
    @Override
    @EntityLabel(value = "getMeshVertexIndex3")
    public Short getMeshVertexIndex3() {
        return super.getMeshVertexIndex3();
    }

    /// <summary>
    /// Gets the fourth mesh vertex index.
    /// </summary>
    @Override
    @EntityLabel(value = "getMeshVertexIndex4")
    public Short getMeshVertexIndex4() {
        return super.getMeshVertexIndex4();
    }

    /// <summary>
    /// Gets the id of the vertex.
    /// </summary>
    @Override
    @EntityLabel(value = "getVertexId")
    public Integer getVertexId() {
        // Returns null when vertexId holds Integer.MIN_VALUE.
        return super.getVertexId();
    }

    @Override
    public int getTypeCode() {
        // 0x0C is 12, matching the class name. Each sibling curve shape returns its own code from
        // 10 to 14.
        return 0x0C;
    }
}
