/*
 * Shared geometry for arrow-like line ends: computePoints places base back toward p1, tip beyond
 * p2, and left and right on either side of p2 across the stroke. findPoint searches against base,
 * so subclasses call computePoints first.
 */
package com.belvovio.signature.internal.c.a.b.internal.lineends;

import com.belvovio.signature.internal.path2.PathSink;
import com.belvovio.signature.internal.path2.StrokeItem;
import com.belvovio.signature.internal.drawing4.PointF2;

import java.util.Iterator;

public abstract class BaseLineEnd extends LineCap {
    protected PointF2 tip;
    protected PointF2 base;
    protected PointF2 left;
    protected PointF2 right;

    /**
     * Hit results for the left and right points, filled by subclasses in begin() and read in
     * end().
     */
    protected CapHit leftCorner;
    protected CapHit rightCorner;


    protected BaseLineEnd(float size, final PathSink graphics, PointF2 firstPoint, PointF2 secondPoint, PointF2 thirdPoint, PointF2 fourthPoint) {
        super(size, graphics, firstPoint, secondPoint, thirdPoint, fourthPoint);
    }


    // Computes the tip, base and side points of the line end at p2, pointing away from p1.
    protected void computePoints(PointF2 p1, PointF2 p2) {
        // Sizes of 1 or less are enlarged by the square root of 4.5, so size 1 reaches about 2.12
        // units.
        float scaleSize = size <= 1.0f ? (float) Math.sqrt(4.5f) : 1.0f;
        float size2 = this.size * scaleSize;

        float dy = Math.abs(p1.getY() - p2.getY());
        float dx = Math.abs(p1.getX() - p2.getX());
        float length = (float) Math.sqrt(dx * dx + dy * dy);

        float ratioX = dy / length;
        float ratioY = dx / length;
        float pointDx = size2 * ratioX;
        float pointDy = size2 * ratioY;

        float x = p2.getX();
        float y = p2.getY();
        // pointDy holds the x step and pointDx the y step; base steps back toward p1 and tip
        // beyond p2, so p1 = (0, 0), p2 = (10, 0), size 2 give base (8, 0) and tip (12, 0).
        float bx = (p1.getX() < p2.getX()) ? x - pointDy : x + pointDy;
        float by = (p1.getY() < p2.getY()) ? y - pointDx : y + pointDx;
        float cx = (p1.getX() < p2.getX()) ? x + pointDy : x - pointDy;
        float cy = (p1.getY() < p2.getY()) ? y + pointDx : y - pointDx;

        PointF2 center = new PointF2(x - bx, y - by);

        // A horizontal center would make (1, -cx/cy) divide by zero, so the perpendicular is taken
        // as vertical instead.
        PointF2 orth = center.getY() == 0.0f ? new PointF2(-center.getY() / center.getX(), 1.0f) : new PointF2(1.0f, -center.getX() / center.getY());
        orth = scaleVector(orth, this.size * scaleSize);

        float lh2 = Math.abs(orth.getX());
        float kh2 = Math.abs(orth.getY());

        // The sign of each component of center picks the signs that keep left and right on
        // opposite sides of p2.
        if (center.getX() > 0.0f) {
            if (center.getY() > 0.0f) {
                this.left = new PointF2(x - lh2, y + kh2);
                this.right = new PointF2(x + lh2, y - kh2);
            } else {
                this.left = new PointF2(x + lh2, y + kh2);
                this.right = new PointF2(x - lh2, y - kh2);
            }
        } else {
            if (center.getY() > 0.0f) {
                this.left = new PointF2(x - lh2, y - kh2);
                this.right = new PointF2(x + lh2, y + kh2);
            } else {
                this.left = new PointF2(x + lh2, y - kh2);
                this.right = new PointF2(x - lh2, y + kh2);
            }
        }

        this.tip = new PointF2(cx, cy);
        this.base = new PointF2(bx, by);
    }

    protected CapHit findPoint(PointF2 pointStart, Iterator<StrokeItem> list) {
        return searchHit(this.base, pointStart, list);
    }
}
