/*
 * A cap that leaves the path unchanged, since all three methods are empty.
 */
package com.belvovio.signature.internal.c.a.s.internal.caps;

public class NoCap
	implements Cap
{
	@Override
	public void prepare()
	{
	}

	@Override
	public void stroke()
	{
	}

	@Override
	public void fill()
	{
	}
}
