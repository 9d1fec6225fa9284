/*
 * Collects glyph outline points given as relative moves and turns each into a PathPoint carrying
 * both the move and the running absolute position. Each move is scaled, passed through a 2x2
 * matrix and converted by UnitConverter.pointsToTwips before it is added to the running position,
 * which setCurrentPoint can reset. The list also serves the generic list and iteration interfaces.
 */
package com.belvovio.signature.internal.c.a.pd.internal.font4;

import com.belvovio.signature.internal.c.a.pd.internal.collections6.CellIterator;
import com.belvovio.signature.internal.c.a.pd.internal.encoding2.UnitConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.IEnumerator2;

public class PointList implements GenericList2<PathPoint> {
    private final GenericList<PathPoint> pathPoints;
    private int currentX;
    private int currentY;
    private final float scale;
    /**
     * Identity by default; setMatrix replaces it, and it applies only to points added afterwards.
     */
    private float matrixA = 1;
    private float matrixB = 0;
    private float matrixC = 0;
    private float matrixD = 1;

    public PointList() {
        this(1f);
    }

    public PointList(float scale) {
        pathPoints = new GenericList<PathPoint>();
        this.scale = scale;
    }

    public PathPoint getPoint(int i) {
        // Out-of-range indexes, including -1 on an empty list, return null rather than throwing;
        // PathBuilder relies on this past the last point.
        return i >= 0 && i < pathPoints.size() ? pathPoints.get_Item(i) : null;
    }

    public void addPoint(int x, int y, boolean isControl, boolean onCurve) {
        // Scale comes before the matrix: with scale 0.5, the identity matrix and a move of (100,
        // 40), this step gives (50, 20) before the twips conversion.
        float matrixX = x * scale * matrixA + y * scale * matrixB;
        float matrixY = x * scale * matrixC + y * scale * matrixD;
        x = UnitConverter.pointsToTwips(matrixX);
        y = UnitConverter.pointsToTwips(matrixY);
        // Moves are converted before they are summed, so any rounding in the conversion
        // accumulates along a contour.
        currentX += x;
        currentY += y;
        PathPoint point = new PathPoint(x, y, currentX, currentY, isControl, onCurve);
        // Consecutive contour ends collapse into one.
        if (lastPoint() != null && lastPoint().isLast() && point.isLast()) {
            // The running position has already moved by the dropped point's delta.
            return;
        }
        pathPoints.addItem(point);
    }

    /**
     * Sets the absolute position directly, scaled but without the matrix, unlike addPoint.
     */
    void setCurrentPoint(int x, int y) {
        currentX = UnitConverter.pointsToTwips(x * scale);
        currentY = UnitConverter.pointsToTwips(y * scale);
    }


    void setMatrix(float a, float b, float c, float d) {
        matrixA = a;
        matrixB = b;
        matrixC = c;
        matrixD = d;
    }

    public int getCount() {
        return pathPoints.size();
    }

    private PathPoint lastPoint() {
        return getPoint(pathPoints.size() - 1);
    }

    @Override
    public IEnumerator2<PathPoint> iterator() {
        return pathPoints.iterator();
    }

    @Override
    public CellIterator<PathPoint> enumerate() {
        return iterator();
    }
}
