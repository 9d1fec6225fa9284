package com.belvovio.signature.internal.c.a.i.internal.cad.entities;

import com.belvovio.signature.internal.c.a.i.internal.lists.DoubleList;
import com.belvovio.signature.internal.c.a.i.system.collections.Generic.List;

/**
 * A mesh entity carries everything from IDxfEntity and adds geometry, scaling and drawing state.
 */
public interface IMeshEntity extends IDxfEntity {
    /**
     * Gets or sets the priority
     */
    short getPriority();

    void setPriority(short value);

    /**
     * Gets or sets the vertices
     */
    List<Point3D> getVertices();

    /**
     * Vertices are held as Point3D objects, while getPointList returns a flat list of doubles.
     */
    void setVertices(List<Point3D> value);

    /**
     * Gets or sets the style id
     */
    short getStyleIndex();

    void setStyleIndex(short value);

    /**
     * Gets or sets the point list.
     */
    DoubleList getPointList();

    /**
     * The point list is separate from getVertices. Nothing in this contract keeps the two in step.
     */
    void setPointList(DoubleList value);

    /**
     * Gets or sets the X scale factor.
     */
    double getScaleX();

    void setScaleX(double value);

    /**
     * Gets or sets the Y scale factor.
     */
    double getScaleY();

    void setScaleY(double value);

    /**
     * Gets or sets the render flag.
     */
    short getRenderFlag();

    void setRenderFlag(short value);

    /**
     * Gets or sets the segment count.
     */
    int getSegmentCount();

    void setSegmentCount(int value);

    /**
     * Gets or sets the origin.
     */
    Point3D getOrigin();

    void setOrigin(Point3D value);

    /**
     * Gets or sets the path points.
     */
    List<Point3D> getPathPoints();

    void setPathPoints(List<Point3D> value);

    /**
     * Gets or sets the draw mode.
     */
    short getDrawMode();

    void setDrawMode(short value);

    /**
     * Gets or sets the elevation.
     */
    double getElevation();

    void setElevation(double value);

    short getLayerIndex();

    void setLayerIndex(short value);

    /**
     * Gets or sets the state flag.
     */
    short getStateFlag();

    void setStateFlag(short value);

    /**
     * Gets or sets the normal.
     */
    Point3D getNormal();

    void setNormal(Point3D value);

    /**
     * Gets or sets the rotation axis.
     */
    DoubleList getRotationAxis();

    /**
     * The rotation axis is a list of doubles, not a Point3D like getNormal.
     */
    void setRotationAxis(DoubleList value);
}
