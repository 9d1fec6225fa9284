/*
 * Examines one contour of a glyph outline. The constructor finds the contour's point range from
 * the contour end indices, and isLeftTurn() tests the turn at the contour's leftmost point using a
 * cross product with its two neighbours.
 */
package com.belvovio.signature.internal.c.a.pd.internal.opentype;

class ConvexHullIterator {
    private GlyphPathData points;
    private int index;

    /**
     * Inclusive point range of the contour; with contourEnds {3, 9} and index 1, start is 4 and
     * end is 9.
     */
    public int start;
    public int end;

    public ConvexHullIterator(GlyphPathData contour, int index) {
        points = contour;
        this.index = index;

        setBounds();
    }

    public boolean isLeftTurn() {
        int minIndex = findMinX(start, end);

        // neighbours of the leftmost point, wrapping around the contour
        int previous = (minIndex != start) ? minIndex - 1 : end;
        int next = (minIndex != end) ? minIndex + 1 : start;

        double a3 = cross(points.xCoords[minIndex],
                points.yCoords[minIndex],
                points.xCoords[previous],
                points.yCoords[previous],
                points.xCoords[next],
                points.yCoords[next]);

        // With leftmost (0,0), previous (1,0) and next (0,1), cross gives 1*1 - 0*0 = 1, so the
        // result is true.
        return a3 > 0;
    }

    private int findMinX(int startCount, int endCount) {
        double minXValue = points.xCoords[startCount];
        int minIndex = startCount;

        for (int i = startCount + 1; i < endCount + 1; i++) {
            // The strict comparison keeps the first of several equal minimum X values.
            if (minXValue > points.xCoords[i]) {
                minXValue = points.xCoords[i];
                minIndex = i;
            }
        }

        return minIndex;
    }

    double cross(double x0, double y0, double x1, double y1, double x2, double y2) {
        double a = (x1 - x0) * (y2 - y0);
        double b = (y1 - y0) * (x2 - x0);

        return a - b;
    }

    private void setBounds() {
        this.end = points.contourEnds[index];

        if (index != 0) {
            this.start = points.contourEnds[index - 1] + 1;
        } else {
            this.start = 0;
        }
    }
}
