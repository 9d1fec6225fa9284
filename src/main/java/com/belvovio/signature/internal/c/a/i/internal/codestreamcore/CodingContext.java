/*
 * Holds an enabled flag with a BasePathRenderer input and a PathOutput output, each behind a plain
 * getter and setter with no checks, so any of them stays null or false until set.
 */
package com.belvovio.signature.internal.c.a.i.internal.codestreamcore;

import com.belvovio.signature.internal.c.a.i.internal.pathoutput.PathOutput;
import com.belvovio.signature.internal.c.a.i.internal.pathrendering.BasePathRenderer;

public class CodingContext
{
	private boolean enabled;

	private BasePathRenderer input;

	private PathOutput output;


	public final boolean getEnabled()
	{
		return enabled;
	}

	public final void setEnabled(boolean value)
	{
		enabled = value;
	}

	public final BasePathRenderer getInput()
	{
		return input;
	}

	public final void setInput(BasePathRenderer value)
	{
		input = value;
	}

	public final PathOutput getOutput()
	{
		return output;
	}

	public final void setOutput(PathOutput value)
	{
		output = value;
	}
}
