/*
 * Float counterpart of Quad: four PointF2 corners in a fixed order, with index access 0 to 3 and
 * constructors that copy from another group or from PointF2 corners, or widen the integer
 * coordinates of a Quad or of IntPoints to floats. Quad's QuadGroup constructor turns these back
 * into integers by rounding.
 */
package com.belvovio.signature.internal.binarization;

import com.belvovio.signature.internal.drawing4.IntPoint;
import com.belvovio.signature.internal.drawing4.PointF2;

public class QuadGroup
{
    public PointF2 first = new PointF2();
    public PointF2 second = new PointF2();
    public PointF2 third = new PointF2();
    public PointF2 fourth = new PointF2();
    
    /**
     * An index outside 0 to 3 returns a new zero point that is detached from the group, so changes
     * to it are lost.
     */
    public final PointF2 getQuad(int i)
    {
        switch (i)
        {
            case 0:
                return this.first;
            case 1:
                return this.second;
            case 2:
                return this.third;
            case 3:
                return this.fourth;
            default:
                return new PointF2(0f, 0f);
        }
    }

    /**
     * Uses the same copy direction as the copy constructor, with target passed the chosen corner;
     * an index outside 0 to 3 leaves the group unchanged.
     */
    public final void copyQuadTo(int i, PointF2 target)
    {
        switch (i)
        {
            case 0:
                target.copyTo(this.first);
                break;
            case 1:
                target.copyTo(this.second);
                break;
            case 2:
                target.copyTo(this.third);
                break;
            case 3:
                target.copyTo(this.fourth);
                break;
        }
    }

    public final int getCount()
    {
        return 4;
    }
    	
    public QuadGroup()
    {
    }
    
    public QuadGroup(Quad src)
    {
        // Integer coordinates convert exactly to float while their magnitude stays at most 2^24,
        // which is 16777216; larger values are rounded to the nearest representable float.
        this.first = new PointF2(src.first.getX(), src.first.getY());
        this.second = new PointF2(src.second.getX(), src.second.getY());
        this.third = new PointF2(src.third.getX(), src.third.getY());
        this.fourth = new PointF2(src.fourth.getX(), src.fourth.getY());
    }
    
    public QuadGroup(QuadGroup src)
    {
        src.first.copyTo(this.first);
        src.second.copyTo(this.second);
        src.third.copyTo(this.third);
        src.fourth.copyTo(this.fourth);
    }
    
    public QuadGroup(IntPoint first, IntPoint second, IntPoint third, IntPoint fourth)
    {
        this.first = new PointF2(first.getX(), first.getY());
        this.second = new PointF2(second.getX(), second.getY());
        this.third = new PointF2(third.getX(), third.getY());
        this.fourth = new PointF2(fourth.getX(), fourth.getY());
    }
    
    public QuadGroup(PointF2 first, PointF2 second, PointF2 third, PointF2 fourth)
    {
        first.copyTo(this.first);
        second.copyTo(this.second);
        third.copyTo(this.third);
        fourth.copyTo(this.fourth);
    }
}
