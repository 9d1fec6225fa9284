/*
 * Plain data holder for two pairs of parameter lists, one for vertices and one for control points,
 * each pairing DoubleParameter coordinates with ShortParameter handles, plus minimum, maximum and
 * origin points. It has no logic. Each getter hands back the stored reference and each setter
 * replaces it, so callers share and change the same list and point objects.
 */
package com.belvovio.signature.internal.c.a.i.internal.cad.entities;

import com.belvovio.signature.internal.vendor.cad.imaging.internal.parameters.DoubleParameter;
import com.belvovio.signature.internal.vendor.cad.imaging.internal.parameters.ShortParameter;
import com.belvovio.signature.internal.bundled.cad.core.system.collections.Generic.List;

/**
 * Holds lists of point and handle parameters and three points.
 */
public class GeometryLists {

    /**
     * Vertex point coordinates.
     */
    private List<DoubleParameter> vertexPoints;

    /**
     * Returns the live list, not a copy, so items a caller adds become part of this object.
     */
    public final List<DoubleParameter> getVertexPoints() {
        return vertexPoints;
    }

    /**
     * Stores the reference as given; passing null makes the matching getter return null.
     */
    public final void setVertexPoints(List<DoubleParameter> value) {
        vertexPoints = value;
    }

    /**
     * Vertex handle parameters.
     */
    private List<ShortParameter> vertexHandles;

    public final List<ShortParameter> getVertexHandles() {
        return vertexHandles;
    }

    public final void setVertexHandles(List<ShortParameter> value) {
        vertexHandles = value;
    }

    /**
     * Control point coordinates.
     */
    private List<DoubleParameter> controlPoints;

    public final List<DoubleParameter> getControlPoints() {
        return controlPoints;
    }

    public final void setControlPoints(List<DoubleParameter> value) {
        controlPoints = value;
    }

    /**
     * Control point handle parameters.
     */
    private List<ShortParameter> controlHandles;

    public final List<ShortParameter> getControlHandles() {
        return controlHandles;
    }

    public final void setControlHandles(List<ShortParameter> value) {
        controlHandles = value;
    }

    /**
     * Minimum point.
     */
    private Point3D minPoint;

    public final Point3D getMinPoint() {
        return minPoint;
    }

    public final void setMinPoint(Point3D value) {
        minPoint = value;
    }

    /**
     * Maximum point.
     */
    private Point3D maxPoint;

    public final Point3D getMaxPoint() {
        return maxPoint;
    }

    public final void setMaxPoint(Point3D value) {
        maxPoint = value;
    }

    /**
     * Origin point.
     */
    private Point3D origin = new Point3D();

    public final Point3D getOrigin() {
        return origin;
    }

    public final void setOrigin(Point3D value) {
        origin = value;
    }

    /**
     * Gives every list and point a fresh empty value, so a new instance returns empty lists and
     * new points rather than null. origin is already set by its field initializer, which runs
     * before this body.
     */
    public GeometryLists() {
        minPoint = new Point3D();
        maxPoint = new Point3D();
        controlHandles = new List<ShortParameter>();
        controlPoints = new List<DoubleParameter>();
        vertexHandles = new List<ShortParameter>();
        vertexPoints = new List<DoubleParameter>();
    }
}
