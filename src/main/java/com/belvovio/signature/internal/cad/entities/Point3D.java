package com.belvovio.signature.internal.cad.entities;

import com.belvovio.signature.internal.c.a.a.g.arrays2.DoubleChecks;

/// <summary>
/// Represents three-dimensional Point entity.
/// </summary>

public class Point3D extends Point2D {
    /// <summary>
    /// The Z-coordinate
    /// </summary>
    private double zCoordinate = Double.NaN;

    /// <summary>
    /// Initializes a new instance of the Point3D class.
    /// </summary>
    public Point3D() {
    }

    /// <summary>
    /// Initializes a new instance of the Point3D class.
    /// </summary>
    /// <param name="x">The X coordinate.</param>
    /// <param name="y">The Y coordinate.</param>
    /// <param name="z">The Z coordinate.</param>
    public Point3D(double x, double y, double z) {
        super(x, y);
        this.setZ(z);
    }

    /// <summary>
    /// Initializes a new instance of the Point3D class.
    /// </summary>
    /// <param name="x">The X coordinate.</param>
    /// <param name="y">The Y coordinate.</param>
    public Point3D(double x, double y) {
        // Z stays NaN here. For example, new Point3D(1, 2) gives getZ() 0.0 and getZOrNull() null.
        this.setX(x);
        this.setY(y);
    }

    /// <summary>
    /// Gets or sets the Z-coordinate.
    /// </summary>
    /// <value>The Z-coordinate.</value>

    public final double getZ() {
        // An unset Z reads as 0.0, so a point without Z behaves as lying in the z = 0 plane. Use
        // getZOrNull to tell unset apart from an explicit 0.
        return DoubleChecks.isNaN(this.zCoordinate) ? 0.0 : this.zCoordinate;
    }

    public final void setZ(double value) {
        // Passing NaN puts the Z back into the unset state.
        this.zCoordinate = value;
    }

    public final Double getZOrNull() {
        return DoubleChecks.isNaN(this.zCoordinate) ? (Double) null : (Double) this.zCoordinate;
    }
}
