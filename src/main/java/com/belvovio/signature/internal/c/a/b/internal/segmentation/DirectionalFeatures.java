/*
 * Holds the four averaged per-direction contrast grids together with the filtered image's
 * orientation maps, and returns a grid by direction index. Diagonal grids may be null when only
 * axis-aligned directions were computed.
 */
package com.belvovio.signature.internal.c.a.b.internal.segmentation;

import com.belvovio.signature.internal.c.a.b.internal.linedetect.OrientationMaps;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentException2;

class DirectionalFeatures {
    private double[] horizontal;

    public double[] getHorizontal() {
        return horizontal;
    }

    public void setHorizontal(double[] value) {
        this.horizontal = value;
    }

    private double[] vertical;

    public double[] getVertical() {
        return this.vertical;
    }

    public void setVertical(double[] value) {
        this.vertical = value;
    }

    private double[] diagonalUp;

    public double[] getDiagonalUp() {
        return this.diagonalUp;
    }

    public void setDiagonalUp(double[] value) {
        this.diagonalUp = value;
    }

    private double[] diagonalDown;

    public double[] getDiagonalDown() {
        return this.diagonalDown;
    }

    public void setDiagonalDown(double[] value) {
        this.diagonalDown = value;
    }

    private OrientationMaps filter;

    public OrientationMaps getFilter() {
        return this.filter;
    }

    public void setFilter(OrientationMaps value) {
        this.filter = value;
    }

    /**
     * The diagonal parameters come down first, then up; BarcodeLocator passes its dg1 grid as
     * diagonalDown and its dg2 grid as diagonalUp.
     */
    public DirectionalFeatures(double[] horizontal, double[] vertical, double[] diagonalDown,
                               double[] diagonalUp, OrientationMaps filter) {
        this.horizontal = horizontal;
        this.vertical = vertical;
        this.diagonalUp = diagonalUp;
        this.diagonalDown = diagonalDown;
        this.filter = filter;
    }

    /**
     * Index order 0 horizontal, 1 vertical, 2 up, 3 down matches the direction numbers given to
     * segmentation; any other index throws ArgumentException2.
     */
    public double[] getMap(int direction) {
        switch (direction)
        {
            case 0:
                return getHorizontal();
            case 1:
                return getVertical();
            case 2:
                return getDiagonalUp();
            case 3:
                return getDiagonalDown();
            default:
                throw new ArgumentException2("Wrong direction");
        }
    }
}
