/*
 * Plain holder for one geometry record: four numeric lists (two of doubles, two of shorts) and
 * three points, all created by the constructor and exposed through getter and setter pairs that
 * store and return the given reference without validation.
 */
package com.belvovio.signature.internal.cad.entities;

import com.belvovio.signature.internal.collections.sorted.ItemList2;

public class GeometryData {
    private ItemList2<Double> primaryValues;
    private ItemList2<Short> secondaryShorts;
    private ItemList2<Double> tertiaryValues;
    private ItemList2<Short> shortFlags;
    private Point3D pointA;
    private Point3D pointB;
    private Point3D pointC;
    /**
     * Every field starts non-null, so callers can append to the lists or read the points at once;
     * a setter can later replace any of them, including with null, which the matching getter then
     * returns unchanged.
     */
    public GeometryData() {
        setPointC(new Point3D());
        setPointA(new Point3D());
        setPointB(new Point3D());
        setShortFlags(new ItemList2<>());
        setTertiaryValues(new ItemList2<>());
        setSecondaryShorts(new ItemList2<>());
        setPrimaryValues(new ItemList2<>());
    }

    /**
     * Returns the live list, so items added through it change this record.
     */
    public final ItemList2<Double> getPrimaryValues() {
        return primaryValues;
    }

    public final void setPrimaryValues(ItemList2<Double> value) {
        primaryValues = value;
    }

    public final ItemList2<Short> getSecondaryShorts() {
        return secondaryShorts;
    }

    public final void setSecondaryShorts(ItemList2<Short> value) {
        secondaryShorts = value;
    }

    public final ItemList2<Double> getTertiaryValues() {
        return tertiaryValues;
    }

    public final void setTertiaryValues(ItemList2<Double> value) {
        tertiaryValues = value;
    }

    public final ItemList2<Short> getShortFlags() {
        return shortFlags;
    }

    public final void setShortFlags(ItemList2<Short> value) {
        shortFlags = value;
    }

    public final Point3D getPointA() {
        return pointA;
    }

    public final void setPointA(Point3D value) {
        pointA = value;
    }

    public final Point3D getPointB() {
        return pointB;
    }

    public final void setPointB(Point3D value) {
        pointB = value;
    }

    public final Point3D getPointC() {
        return pointC;
    }

    public final void setPointC(Point3D value) {
        pointC = value;
    }
}
