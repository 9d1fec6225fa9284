/*
 * Mutable pair of integer points, start and end, that can also be read and written by index 0 and
 * 1 through getPoint and setPoint; equality and hashing use both points.
 */
package com.belvovio.signature.internal.binarization;

import com.belvovio.signature.internal.drawing4.IntPoint;

public class PointPair2
{
    public IntPoint start ;
    public IntPoint end   ;

    public com.belvovio.signature.internal.drawing4.IntPoint getPoint(int index)
    {
        switch(index)
        {
            case 0: return start;
            case 1: return end;
            // Any other index returns a fresh point that is not stored, so changing it leaves the
            // pair unchanged.
            default: return new com.belvovio.signature.internal.drawing4.IntPoint();
        }
    }

    public void setPoint(int index, com.belvovio.signature.internal.drawing4.IntPoint value)
    {
        // Indices other than 0 and 1 are ignored.
        switch(index)
        {
            case 0: start = value; break;
            case 1: end = value; break;
        }
    }

    public int getSize()
    {
        return 2;
    }

    public PointPair2()
    {
        start = new IntPoint();
        end = new IntPoint();
    }

    /**
     * Rounds each coordinate by adding 0.5 and truncating, so 2.5 gives 3 and 2.4 gives 2.
     */
    public PointPair2(PointPair source)
    {
        this.start = new IntPoint((int)(source.first.getX() + 0.5f), (int)(source.first.getY() + 0.5f));
        this.end = new IntPoint((int)(source.second.getX() + 0.5f), (int)(source.second.getY() + 0.5f));
    }

    public PointPair2(PointPair2 source)
    {
        this.start = source.start.copy();
        this.end   = source.end.copy();
    }

    public PointPair2(com.belvovio.signature.internal.drawing4.IntPoint s, com.belvovio.signature.internal.drawing4.IntPoint e)
    {
        start = s.copy();
        end  = e.copy();
    }

    public PointPair2(int sx, int sy, int ex, int ey)
    {
        start = new com.belvovio.signature.internal.drawing4.IntPoint(sx, sy);
        end = new com.belvovio.signature.internal.drawing4.IntPoint(ex, ey);
    }

    @Override
    public boolean equals(Object rightObj)
    {
        PointPair2 right = (PointPair2)rightObj;
        return right != null && this.start.equals(right.start) && this.end.equals(right.end);
    }
	
	/**
	 * Combines the hashes of start and end, the same fields equals compares, so equal pairs hash
	 * alike. Because the combination depends on order, swapping start and end usually changes the
	 * hash.
	 */
	@Override
	public int hashCode() {
		int hash = 886916459;
		hash = hash * -1521134295 + this.start.hashCode();
		hash = hash * -1521134295 + this.end.hashCode();
		return hash;
	}
}
