/*
 * Path entity with extrusion that holds a list of GeometryData vertices, a start point, a style
 * handle and several numeric header values, and reports type code 47. Only the vertex list and
 * start point have setters; the other header values are read-only in this class.
 */
package com.belvovio.signature.internal.cad.entities;

import com.belvovio.signature.internal.c.a.a.g.arrays2.EntityLabel;
import com.belvovio.signature.internal.collections.sorted.ItemList2;

public class PathEntity extends ExtrudedEntity {
    private short numberOfStyleElements;
    private ItemList2<GeometryData> vertexList;
    private Point3D startPoint;
    private double scale;
    private String styleHandle;
    private short numberOfVertices;
    private short justification;
    private short flags;
    private Point3D extraPoint = new Point3D();
    /**
     * Starts with a fresh start point and an empty vertex list; extraPoint has already been set by
     * its field initializer before this body runs.
     */
    public PathEntity() {
        setStartPoint(new Point3D());
        setVertexList(new ItemList2<GeometryData>());
    }

    /**
     * Adds the EntityLabel annotation while returning the ExtrudedEntity value unchanged.
     */
    @Override
    @EntityLabel("getExtrusionDirection")
    public Point3D getExtrusionDirection() {
        return super.getExtrusionDirection();
    }

    @EntityLabel("getNumberOfStyleElements")
    public final short getNumberOfStyleElements() {
        return numberOfStyleElements;
    }

    public final ItemList2<GeometryData> getVertexList() {
        return vertexList;
    }

    public final void setVertexList(ItemList2<GeometryData> value) {
        vertexList = value;
    }

    @Override
    public int getTypeCode() {
        return 47;
    }

    @EntityLabel("getStartPoint")
    public final Point3D getStartPoint() {
        return startPoint;
    }

    @EntityLabel("setStartPoint")
    public final void setStartPoint(Point3D value) {
        startPoint = value;
    }

    @EntityLabel("getScale")
    public final double getScale() {
        return scale;
    }

    @EntityLabel("getStyleHandle")
    public final String getStyleHandle() {
        return styleHandle;
    }

    /**
     * Kept as its own field; nothing in this class ties it to getVertexList().size().
     */
    @EntityLabel("getNumberOfVertices")
    public final short getNumberOfVertices() {
        return numberOfVertices;
    }

    @EntityLabel("getJustification")
    public final short getJustification() {
        return justification;
    }

    public final short getFlags() {
        return flags;
    }
}
