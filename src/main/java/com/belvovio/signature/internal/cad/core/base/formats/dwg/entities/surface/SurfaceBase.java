/*
 * Holds the shared surface fields as public members preset to "unset" markers: -32768
 * (Short.MIN_VALUE) for shorts and NaN for doubles. The getters substitute 0 for a marker, so
 * readers going through them never see the marker itself. No setters are declared here, so writers
 * assign the public fields directly.
 */
package com.belvovio.signature.internal.cad.core.base.formats.dwg.entities.surface;

import com.belvovio.signature.internal.c.a.a.g.arrays2.DoubleChecks;
import com.belvovio.signature.internal.cad.entities.ExtrudedEntity;

/**
 * This feature contains all common Surface properties
 */
public class SurfaceBase extends ExtrudedEntity {
    public double thickness = Double.NaN;
    public short internalFlag = -32768;
    public double startWidth = Double.NaN;
    public double endWidth = Double.NaN;
    public short meshMVertexCount = -32768;
    public short meshNVertexCount = -32768;
    public short surfaceMDensity = -32768;
    public short surfaceNDensity = -32768;
    public short surfaceType = -32768;
    public short surfaceFlag = -32768;
    /**
     * Unlike the other fields, elevation is private, has no marker and starts at 0.0.
     */
    private double elevation;

    public double getElevation() {
        return elevation;
    }

    public double getEndWidth() {
        // Example: endWidth = NaN gives 0.0 and endWidth = 1.5 gives 1.5; assigning NaN later
        // reads back as 0.0 again.
        return DoubleChecks.isNaN(this.endWidth) ? (double) 0 : this.endWidth;
    }

    public short getInternalFlag() {
        return (short) (this.internalFlag == -32768 ? 0 : this.internalFlag);
    }

    public final short getInternalFlagValue() {
        // A final wrapper over the overridable getInternalFlag, so any subclass override of that
        // method also decides this result.
        return this.getInternalFlag();
    }

    public short getMeshMVertexCount() {
        return this.meshMVertexCount == -32768 ? 0 : this.meshMVertexCount;
    }

    public short getMeshNVertexCount() {
        return this.meshNVertexCount == -32768 ? 0 : this.meshNVertexCount;
    }

    public double getStartWidth() {
        return DoubleChecks.isNaN(this.startWidth) ? (double) 0 : this.startWidth;
    }

    public short getSurfaceMDensity() {
        return this.surfaceMDensity == -32768 ? 0 : this.surfaceMDensity;
    }

    public short getSurfaceNDensity() {
        return this.surfaceNDensity == -32768 ? 0 : this.surfaceNDensity;
    }

    public short getSurfaceType() {
        return this.surfaceType == -32768 ? 0 : this.surfaceType;
    }

    public double getThickness() {
        return DoubleChecks.isNaN(this.thickness) ? (double) 0 : this.thickness;
    }

}
