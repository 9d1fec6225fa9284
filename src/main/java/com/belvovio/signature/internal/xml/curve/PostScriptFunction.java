package com.belvovio.signature.internal.xml.curve;

import com.belvovio.signature.internal.objects.PdfObject;

/**
 * Represents the PostScript calculator function.
 */
public class PostScriptFunction extends PdfFunction
{
	/**
	 * Initializes a new instance of the {@link PostScriptFunction}.
	 */
	public PostScriptFunction(PdfObject function)
	{
		super(function);
	}

	/**
	 * Returns the arguments unchanged.
	 */
	@Override
	public float[] calculate(float[] arguments)
	{
		// Returns the same array object it was given, with no clipping to Range.
		return arguments;
	}
}
