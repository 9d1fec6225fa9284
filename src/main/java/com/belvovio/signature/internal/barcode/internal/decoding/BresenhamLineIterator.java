/*
 * Enumerates the integer points of a line segment, one major-axis step at a time. init derives the
 * step directions, the axis deltas and the initial error term. hasNext both records the current
 * point and advances the walk, so next and nextPoint return the point stored by the latest
 * hasNext; hasNext must therefore be called before each read. The same IntPoint object is reused
 * for every point, so callers that keep points must copy them. A segment yields absDx + 1 points,
 * measured on the major axis.
 */
package com.belvovio.signature.internal.barcode.internal.decoding;

import com.belvovio.signature.internal.arrayutil.MathUtil;
import com.belvovio.signature.internal.drawing4.IntPoint;
import com.belvovio.signature.internal.shaded.vendor.barcode.internal.exceptions.NotImplementedException;

/**
 * Walks the integer points of a line segment using Bresenham's algorithm.
 */
public class BresenhamLineIterator implements RegionIterator
{
    private int x1;
    private int x2;
    private int y1;
    private int y2;
    /**
     * After init, absDx holds the major-axis length and absDy the minor one.
     */
    private int absDx;
    private int absDy;
    private int stepX;
    private int stepY;
    /**
     * 1 when y is the major axis, in which case the minor steps move x.
     */
    private int swapped;
    /**
     * Decides when the minor coordinate steps; it starts at 2*minor - major. For (0,0) to (3,1),
     * that gives 2 - 3 = -1.
     */
    private int errorTerm;
    private int stepCount;
    private int currentX;
    private int currentY;
    private IntPoint currentPoint;
    private IntPoint startPoint;
    private IntPoint endPoint;
    
    private void init(final IntPoint start, final IntPoint end) {
        this.x1 = start.getX();
        this.x2 = end.getX();
        this.y1 = start.getY();
        this.y2 = end.getY();
        this.currentPoint = new IntPoint(this.x1, this.y1);
        // The result is +1, 0 or -1, pointing from the start toward the end on each axis.
        this.stepX = compare(this.x1, this.x2);
        this.stepY = compare(this.y1, this.y2);
        this.absDx = MathUtil.abs(this.x1 - this.x2);
        this.absDy = MathUtil.abs(this.y1 - this.y2);
        this.stepCount = 0;
        this.currentX = start.getX();
        this.currentY = start.getY();
        // Iterate along the major axis; remember whether the axes were swapped.
        if (this.absDy > this.absDx) {
            final int temp = this.absDx;
            this.absDx = this.absDy;
            this.absDy = temp;
            this.swapped = 1;
        }
        else {
            this.swapped = 0;
        }
        this.errorTerm = this.absDy + this.absDy - this.absDx;
    }
    
    /**
     * Returns 1 if i2 lies above i1, 0 if they are equal, and -1 otherwise.
     */
    private static int compare(final int i1, final int i2) {
        if (i2 > i1) {
            return 1;
        }
        if (i2 == i1) {
            return 0;
        }
        return -1;
    }
    
    public BresenhamLineIterator(final int x1, final int y1, final int x2, final int y2) {
        this.currentPoint = new IntPoint();
        this.startPoint = new IntPoint();
        this.endPoint = new IntPoint();
        this.startPoint = new IntPoint(x1, y1);
        this.endPoint = new IntPoint(x2, y2);
        this.init(this.startPoint, this.endPoint);
    }
    
    /**
     * Keeps the given points by reference; reset() passes copies of them to init.
     */
    public BresenhamLineIterator(final IntPoint startPoint, final IntPoint endPoint) {
        this.currentPoint = new IntPoint();
        this.startPoint = new IntPoint();
        this.endPoint = new IntPoint();
        this.startPoint = startPoint;
        this.endPoint = endPoint;
        this.init(startPoint, endPoint);
    }
    
    @Override
    public IntPoint nextPoint() {
        return this.currentPoint;
    }
    
    @Override
    public void remove() {
        throw new NotImplementedException();
    }
    
    // Stores the current point and advances the walk by one step.
    @Override
    public boolean hasNext() {
        // Trace for (0,0) to (3,1): it yields (0,0), then (1,0), then (2,1) after the error of 1
        // forces a y step, then (3,1). The fifth call returns false because stepCount is 4, which
        // exceeds absDx of 3. When start equals end, exactly one point is produced.
        if (this.stepCount <= this.absDx) {
            this.currentPoint.setX(this.currentX);
            this.currentPoint.setY(this.currentY);
            // While the error is positive, the minor coordinate advances and the error drops by
            // twice the major length.
            while (this.errorTerm > 0) {
                if (this.swapped == 1) {
                    this.currentX += this.stepX;
                }
                else {
                    this.currentY += this.stepY;
                }
                this.errorTerm -= 2 * this.absDx;
            }
            if (this.swapped == 1) {
                this.currentY += this.stepY;
            }
            else {
                this.currentX += this.stepX;
            }
            this.errorTerm += 2 * this.absDy;
            ++this.stepCount;
            return true;
        }
        return false;
    }
    
    @Override
    public void reset() {
        // Restarts the walk at the start point, with stepCount at 0.
        this.init(this.startPoint.copy(), this.endPoint.copy());
    }
    
    public Object getPoint() {
        return this.currentPoint;
    }
    
    @Override
    public Object next() {
        return this.nextPoint();
    }
}
