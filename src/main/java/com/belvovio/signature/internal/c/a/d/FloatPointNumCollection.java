/*
 * Keeps double values in the inherited child list. add boxes each value, get casts it back to
 * Double, and remove passes the value itself, not an index.
 */
package com.belvovio.signature.internal.c.a.d;

public class FloatPointNumCollection extends Collection
{
	public int add(double fNum)
	{
		return com.belvovio.signature.internal.libs.office.diagram.common.util.collections.ListHelper.add(children(), fNum);
	}
	
	public void remove(double fNum)
	{
		children().remove(fNum);
	}
	
	public double get(int idx)
	{
		return (Double)children().get(idx);
	}
}
