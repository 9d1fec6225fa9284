/*
 * Stores a polygon as an ordered list of points plus a colour held in fillMode, which defaults to
 * black. Most constructors copy the given points, so the polygon does not share them with the
 * caller. transformPoints rewrites the points through an affine matrix, and copy builds an
 * independent polygon with the same colour.
 */
package com.belvovio.signature.internal.c.a.pd.internal.geometry2;

import com.belvovio.signature.internal.c.a.pd.internal.drawing2.AffineMatrix;
import com.belvovio.signature.internal.c.a.pd.internal.drawing2.Color2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.FloatPoint;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArrayHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;

public class Polygon extends Node2 implements Copyable, Transformable {
    private GenericList<FloatPoint> points;
    private Color2 fillMode = Color2.Black;

    public Polygon() {
        points = new GenericList<FloatPoint>();
    }

    public Polygon(Color2 value) {
        this();
        fillMode = value;
    }

    public Polygon(FloatPoint first, FloatPoint second) {
        this();
        points.addItem(first.copy());
        points.addItem(second.copy());
    }

    public Polygon(FloatPoint first, FloatPoint second, Color2 color) {
        this(first.copy(), second.copy());
        fillMode = color;
    }

    public Polygon(float[] coordinates) {
        this();
        // A trailing odd value is dropped: a length of 5 gives 2 points, from indices 0-1 and 2-3,
        // and an empty array gives none.
        int num = coordinates.length / 2;
        for (int i = 0; i < num; ++i) {
            points.addItem(new FloatPoint(coordinates[2 * i], coordinates[2 * i + 1]));
        }

    }

    public Polygon(float[] coordinates, Color2 color) {
        this(coordinates);
        fillMode = color;
    }

    public Polygon(FloatPoint[] points) {
        this();
        for (FloatPoint point : points) {
            this.points.addItem(point.copy());
        }
    }

    /**
     * Keeps the caller's list itself rather than a copy, so changes through either reference show
     * in both; the colour stays black.
     */
    public Polygon(GenericList<FloatPoint> points) {
        this.points = points;
    }

    public Polygon(FloatPoint[] points, Color2 fillMode) {
        this(points);
        this.fillMode = fillMode;
    }

    public GenericList<FloatPoint> getPoints() {
        return points;
    }

    @Override
    public void accept(NodeVisitor visitor) {
        visitor.visitF(this);
    }

    @Override
    public void transformPoints(AffineMatrix transform) {
        // Points are copied into a temporary array, transformed there together, and then copied
        // back, so the list items are replaced by fresh objects rather than altered.
        FloatPoint[] matrix = (FloatPoint[]) ArrayHelper
                .toTyped(ArrayHelper.createArray(TypeConverter.fromClass(FloatPoint.class), points.size()));
        for (int i = 0; i < points.size(); i++)
            points.get_Item(i).copyTo(matrix[i]);

        transform.transform(matrix);

        for (int i = 0; i < matrix.length; i++)
            points.set_Item(i, matrix[i].copy());
    }

    @Override
    public Node2 copy() {
        // Builds a new polygon with the same colour and a fresh point for each point, so neither
        // polygon sees edits made to the other's points.
        Polygon polygonCopy = new Polygon(fillMode);
        for (int i = 0; i < points.size(); i++) {
            FloatPoint pt = points.get_Item(i).copy();
            polygonCopy.points.addItem(new FloatPoint(pt.getX(), pt.getY()));
        }

        return polygonCopy;
    }

    public Color2 getFillMode() {
        return fillMode;
    }
}
