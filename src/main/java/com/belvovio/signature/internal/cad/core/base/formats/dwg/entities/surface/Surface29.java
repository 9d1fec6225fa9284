/*
 * Re-declares the SurfaceBase getters only to attach an EntityLabel annotation to each, forwarding
 * every call unchanged to the superclass. All marker-to-zero handling therefore lives in
 * SurfaceBase. getTypeCode alone has its own answer, the constant 29, which differs from
 * Surface15, Surface16 and Surface30.
 */
package com.belvovio.signature.internal.cad.core.base.formats.dwg.entities.surface;

import com.belvovio.signature.internal.c.a.a.g.arrays2.EntityLabel;
import com.belvovio.signature.internal.cad.entities.Point3D;

public class Surface29 extends SurfaceBase {

    @Override
    @EntityLabel(name = "getExtrusionDirection")
    public Point3D getExtrusionDirection() {
        return super.getExtrusionDirection();
    }

    @Override
    @EntityLabel(name = "getElevation")
    public double getElevation() {
        // Elevation has no unset marker in SurfaceBase; this returns the stored value, which is
        // 0.0 until it is changed.
        return super.getElevation();
    }

    @Override
    @EntityLabel(name = "getEndWidth")
    public double getEndWidth() {
        // Example: endWidth at NaN gives 0.0, and endWidth = 1.5 gives 1.5.
        return super.getEndWidth();
    }

    @Override
    @EntityLabel(name = "getInternalFlag")
    public short getInternalFlag() {
        return super.getInternalFlag();
    }

    @Override
    @EntityLabel(name = "getMeshMVertexCount")
    public short getMeshMVertexCount() {
        return super.getMeshMVertexCount();
    }

    @Override
    @EntityLabel(name = "getMeshNVertexCount")
    public short getMeshNVertexCount() {
        return super.getMeshNVertexCount();
    }

    @Override
    @EntityLabel(name = "getStartWidth")
    public double getStartWidth() {
        return super.getStartWidth();
    }

    @Override
    @EntityLabel(name = "getSurfaceMDensity")
    public short getSurfaceMDensity() {
        return super.getSurfaceMDensity();
    }

    @Override
    @EntityLabel(name = "getSurfaceNDensity")
    public short getSurfaceNDensity() {
        // A surfaceNDensity still at -32768 is reported as 0.
        return super.getSurfaceNDensity();
    }

    @Override
    @EntityLabel(name = "getSurfaceType")
    public short getSurfaceType() {
        return super.getSurfaceType();
    }

    @Override
    @EntityLabel(name = "getThickness")
    public double getThickness() {
        return super.getThickness();
    }

    /**
     * Gets the type code of this object.
     */
    @Override
    public int getTypeCode() {
        return 29;
    }
}
