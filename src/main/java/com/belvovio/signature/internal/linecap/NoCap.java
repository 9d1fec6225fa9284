/*
 * Cap that draws nothing; each of its three steps is empty.
 */
package com.belvovio.signature.internal.linecap;

public class NoCap implements LineCap
{

	@Override public void prepare()
	{
	}

	@Override public void drawHeads()
	{
	}

	@Override public void drawBody()
	{
	}
}
