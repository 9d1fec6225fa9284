/*
 * Draws an open four-point outline around a stroke end on the secondary path, spanning from half
 * the size before the end point to half the size past it. The hollow flag chooses the stroke
 * start, from the second point toward the first, or the far end, from the fourth toward the third
 * with each left and right pair passed to swap. begin() must run before draw(), and end() does
 * nothing.
 */
package com.belvovio.signature.internal.c.a.b.internal.lineends;

import com.belvovio.signature.internal.path2.PathSink;
import com.belvovio.signature.internal.drawing4.PointF2;

public class HollowLineEnd extends LineCap {
    private boolean hollow;

    /**
     * Outer corners sit at a, half the size back toward p1, and inner corners at b, half the size
     * beyond p2, each pushed out to its side across the stroke.
     */
    protected PointF2 outerLeft;
    protected PointF2 innerLeft;
    protected PointF2 outerRight;
    protected PointF2 innerRight;

    public HollowLineEnd(boolean hollow, float size, final PathSink graphics, PointF2 first, PointF2 second, PointF2 third, PointF2 fourth) {
        super(size, graphics, first, second, third, fourth);

        this.hollow = hollow;
    }

    public void begin() {
        if (this.hollow) {
            computeOffsets(this.secondPoint, this.firstPoint);
        } else {
            computeOffsets(fourthPoint, thirdPoint);

            swap(this.outerLeft, this.outerRight);
            swap(this.innerLeft, this.innerRight);
        }
    }

    public void end() {
    }

    public void draw() {
        if (this.hollow) {
            // In both orders no segment joins the two outer corners.
            graphics.moveToSecondary(this.outerRight.getX(), this.outerRight.getY());
            graphics.lineToSecondary(this.innerRight.getX(), this.innerRight.getY());
            graphics.lineToSecondary(this.innerLeft.getX(), this.innerLeft.getY());
            graphics.lineToSecondary(this.outerLeft.getX(), this.outerLeft.getY());
        } else {
            graphics.moveToSecondary(this.outerLeft.getX(), this.outerLeft.getY());
            graphics.lineToSecondary(this.innerLeft.getX(), this.innerLeft.getY());
            graphics.lineToSecondary(this.innerRight.getX(), this.innerRight.getY());
            graphics.lineToSecondary(this.outerRight.getX(), this.outerRight.getY());
        }
    }

    protected void computeOffsets(PointF2 p1, PointF2 p2) {
        float ls2 = this.size / 2.0f;

        float dy = Math.abs(p1.getY() - p2.getY());
        float dx = Math.abs(p1.getX() - p2.getX());
        float length = (float) Math.sqrt(dx * dx + dy * dy);

        float ratioX = dy / length;
        float ratioY = dx / length;
        float pointDx = ls2 * ratioX;
        float pointDy = ls2 * ratioY;

        float x = p2.getX();
        float y = p2.getY();
        // pointDy holds the x step and pointDx the y step; the comparisons point a back toward p1
        // and b away from it.
        float ax = (p1.getX() < p2.getX()) ? x - pointDy : x + pointDy;
        float ay = (p1.getY() < p2.getY()) ? y - pointDx : y + pointDx;
        float bx = (p1.getX() < p2.getX()) ? x + pointDy : x - pointDy;
        float by = (p1.getY() < p2.getY()) ? y + pointDx : y - pointDx;

        PointF2 center = new PointF2(x - ax, y - ay);

        // A horizontal direction would make (1, -cx/cy) divide by zero, so the perpendicular is
        // taken as vertical instead.
        PointF2 orth = (center.getY() == 0.0f) ? new PointF2(-center.getY() / center.getX(), 1.0f) : new PointF2(1.0f, -center.getX() / center.getY());
        orth = scaleVector(orth, ls2);

        float lh2 = Math.abs(orth.getX());
        float kh2 = Math.abs(orth.getY());

        // For p1 = (0, 0), p2 = (10, 0) and size 4, a = (8, 0), b = (12, 0) and center = (2, 0)
        // takes the x > 0, y <= 0 case, giving outer corners (8, ±kh2) and inner corners (12,
        // ±kh2), with left on the positive side.
        if (center.getX() > 0.0f) {
            if (center.getY() > 0.0f) {
                this.outerLeft = new PointF2(ax - lh2, ay + kh2);
                this.innerLeft = new PointF2(bx - lh2, by + kh2);
                this.outerRight = new PointF2(ax + lh2, ay - kh2);
                this.innerRight = new PointF2(bx + lh2, by - kh2);
            } else {
                this.outerLeft = new PointF2(ax + lh2, ay + kh2);
                this.innerLeft = new PointF2(bx + lh2, by + kh2);
                this.outerRight = new PointF2(ax - lh2, ay - kh2);
                this.innerRight = new PointF2(bx - lh2, by - kh2);
            }
        } else {
            if (center.getY() > 0.0f) {
                this.outerLeft = new PointF2(ax - lh2, ay - kh2);
                this.innerLeft = new PointF2(bx - lh2, by - kh2);
                this.outerRight = new PointF2(ax + lh2, ay + kh2);
                this.innerRight = new PointF2(bx + lh2, by + kh2);
            } else {
                this.outerLeft = new PointF2(ax + lh2, ay - kh2);
                this.innerLeft = new PointF2(bx + lh2, by - kh2);
                this.outerRight = new PointF2(ax - lh2, ay + kh2);
                this.innerRight = new PointF2(bx - lh2, by + kh2);
            }
        }
    }
}
