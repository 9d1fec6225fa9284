/*
 * Mutable integer point that can be copied and cloned, with equality on both coordinates.
 */
package com.belvovio.signature.internal.drawing8;

import com.belvovio.signature.internal.compat.lib.core.ms.System.ObjectUtils;
import com.belvovio.signature.internal.util2.CloneableBase;

public class Point2 extends CloneableBase  {

	public Point2() {

	}

	public Point2(int x, int y) {

		this.x = x;
		this.y = y;
	}
	
	public int getX() {
		return x;
	}
	
	public int getY() {
		return y;
	}

	public void copyTo(Point2 other)
	{
		other.x = this.x;
		other.y = this.y;
	}
	
	public Point2 copy()
	{
		Point2 tts = new Point2();
		copyTo(tts);
		return tts;
	}

	@Override
	public Object clone() 
	{ 
	   return this.copy();
	}
	
	private boolean sameAs(Point2 that) {

		return that.x == this.x && that.y == this.y;

	}
	
	@Override
	public boolean equals(Object obj) {

		// With assertions enabled, a null argument raises AssertionError here. Without them, the
		// next check returns false.
		assert (obj != null);

		if (ObjectUtils.referenceEquals(null, obj))

			return false;

		if (ObjectUtils.referenceEquals(this, obj))

			return true;

		if (!(obj instanceof Point2))

			return false;

		return sameAs((Point2)obj);

	}
	
	@Override
    public int hashCode()
    {
        // Example: (1, 2) hashes to 31 + 2 = 33, the same as (0, 33). Equal points always share a
        // hash because only x and y are used.
        return 31 * x + y;
    }

	@Override
	public Object Clone()
	{
		return this.copy();
	}

	@Override
	public void CloneTo(Object obj)
	{
		copyTo((Point2) obj);
	}
	
	private int x;
	private int y;

}
