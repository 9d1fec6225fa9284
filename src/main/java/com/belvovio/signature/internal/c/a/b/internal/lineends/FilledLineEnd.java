/*
 * Draws a filled arrowhead as three points on the secondary path: upper and lower on either side
 * of the stroke end, and center half the size beyond it. The flipped flag chooses the stroke
 * start, from the second point toward the first, or the far end, from the fourth toward the third
 * with upper and lower passed to swap. begin() must run before draw(), which reads the fields it
 * sets; end() does nothing, so no contour is truncated.
 */
package com.belvovio.signature.internal.c.a.b.internal.lineends;

import com.belvovio.signature.internal.path2.PathSink;
import com.belvovio.signature.internal.drawing4.PointF2;

public class FilledLineEnd extends LineCap {
    private boolean flipped;
    // Center of arrow
    private PointF2 center;
    private PointF2 upper;
    private PointF2 lower;

    protected FilledLineEnd(boolean flipped, float size, final PathSink graphics, PointF2 firstPoint,
            PointF2 secondPoint, PointF2 thirdPoint, PointF2 fourthPoint) {
        super(size, graphics, firstPoint, secondPoint, thirdPoint, fourthPoint);

        this.flipped = flipped;
    }

    public void begin() {
        if (this.flipped) {
            computeInsets(this.secondPoint, this.firstPoint);
        } else {
            computeInsets(this.fourthPoint, this.thirdPoint);

            swap(this.upper, this.lower);
        }
    }

    public void end() {
    }

    public void draw() {
        if (this.flipped) {
            graphics.moveToSecondary(this.lower.getX(), this.lower.getY());
            graphics.lineToSecondary(this.center.getX(), this.center.getY());
            graphics.lineToSecondary(this.upper.getX(), this.upper.getY());
        } else {
            graphics.moveToSecondary(this.upper.getX(), this.upper.getY());
            graphics.lineToSecondary(this.center.getX(), this.center.getY());
            graphics.lineToSecondary(this.lower.getX(), this.lower.getY());
        }
    }

    private void computeInsets(PointF2 p1, PointF2 p2) {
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
        // b steps half the size beyond p2 and a steps back again, so a lands on p2: p1 = (0, 0),
        // p2 = (10, 0), size 4 give b = (12, 0) and a = (10, 0).
        float bx = (p1.getX() < p2.getX()) ? x + pointDy : x - pointDy;
        float by = (p1.getY() < p2.getY()) ? y + pointDx : y - pointDx;
        float ax = (p1.getX() < p2.getX()) ? bx - pointDy : bx + pointDy;
        float ay = (p1.getY() < p2.getY()) ? by - pointDx : by + pointDx;

        PointF2 center = new PointF2(bx - ax, by - ay);

        // A horizontal direction would make (1, -cx/cy) divide by zero, so the perpendicular is
        // taken as vertical instead.
        PointF2 orth = (center.getY() == 0.0f) ? new PointF2(-center.getY() / center.getX(), 1.0f) : new PointF2(1.0f, -center.getX() / center.getY());
        orth = scaleVector(orth, this.size / 2.0f);

        float lh2 = Math.abs(orth.getX());
        float kh2 = Math.abs(orth.getY());

        if (center.getX() > 0.0f) {
            if (center.getY() > 0.0f) {
                this.upper = new PointF2(ax - lh2, ay + kh2);
                this.lower = new PointF2(ax + lh2, ay - kh2);
            } else {
                this.upper = new PointF2(ax + lh2, ay + kh2);
                this.lower = new PointF2(ax - lh2, ay - kh2);
            }
        } else {
            if (center.getY() > 0.0f) {
                this.upper = new PointF2(ax - lh2, ay - kh2);
                this.lower = new PointF2(ax + lh2, ay + kh2);
            } else {
                this.upper = new PointF2(ax + lh2, ay - kh2);
                this.lower = new PointF2(ax - lh2, ay + kh2);
            }
        }

        this.center = new PointF2(bx, by);
    }
}
