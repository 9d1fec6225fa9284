/*
 * Works out which run of point indices belongs to one contour of a glyph outline and tests which
 * way that contour turns. The constructor takes start and end from the outline's endPoints array,
 * so both are set before isConvexAt runs. isConvexAt finds the contour point with the smallest x,
 * takes its neighbours (wrapping around the range) and returns the sign of their cross product.
 */
package com.belvovio.signature.internal.c.a.i.internal.opentype;

class ContourPointRange {
    public int start;
    public int end;
    private GlyphOutline outline;
    private int index;

    public ContourPointRange(GlyphOutline outline, int index) {
        this.outline = outline;
        this.index = index;
        initRange();
    }

    // Checks the turn direction of the contour at its point with the smallest x coordinate.
    public boolean isConvexAt() {
        int startIdx;
        int endIdx;
        int lowInd = this.findLowestPoint(this.start, this.end);
        // Neighbours wrap around the closed contour: if the leftmost point is start, its
        // predecessor is end, and if it is end, its successor is start.
        if (lowInd != this.start) {
            startIdx = lowInd - 1;
        } else {
            startIdx = this.end;
        }
        if (lowInd != this.end) {
            endIdx = lowInd + 1;
        } else {
            endIdx = this.start;
        }
        double cp = this.crossProduct(this.outline.xCoords[lowInd],
                this.outline.yCoords[lowInd],
                this.outline.xCoords[startIdx],
                this.outline.yCoords[startIdx],
                this.outline.xCoords[endIdx],
                this.outline.yCoords[endIdx]);
        // A zero product (collinear neighbours) also gives false.
        return cp > 0;
    }

    // Index of the point with the smallest x coordinate in [start, end].
    private int findLowestPoint(int start, int end) {
        double samllest = this.outline.xCoords[start];
        int samllestId = start;
        // The strict comparison keeps the first index when several points share the smallest x.
        for (int i = start + 1; i < (end + 1); i++) {
            if (samllest > this.outline.xCoords[i]) {
                samllest = this.outline.xCoords[i];
                samllestId = i;
            }
        }

        return samllestId;
    }

    /**
     * Z component of (p1 - q) x (p2 - q); for q=(0,0), p1=(1,0), p2=(0,1) it gives 1*1 - 0*0 = 1.
     */
    double crossProduct(double qx, double qy, double px1, double py1,
                        double px2, double py2) {
        double ux = px1 - qx;
        double uy = py1 - qy;
        double vx = px2 - qx;
        double vy = py2 - qy;
        return ux * vy - uy * vx;
    }

    private void initRange() {
        // endPoints holds the last index of each contour, so with endPoints {3, 9} and index 1 the
        // range is start 4, end 9; contour 0 always starts at 0.
        this.end = this.outline.endPoints[this.index];
        if (this.index != 0) {
            this.start = this.outline.endPoints[this.index - 1] + 1;
        } else {
            this.start = 0;
        }
    }
}
