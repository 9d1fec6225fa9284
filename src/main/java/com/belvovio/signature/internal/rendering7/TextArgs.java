package com.belvovio.signature.internal.rendering7;

import com.belvovio.signature.internal.c.a.s.ms.System.EventArgs;

/// <summary>Class that contains one string argument.</summary>
public class TextArgs extends EventArgs
{
	private String text;

	/// <summary>
	/// </summary>
	/// <param name="value">String value stored in arguments.</param>
	public TextArgs(String value)
	{
		this.text = value;
	}

	/// <summary>Gets String value stored in arguments.</summary>
	/// <returns>String value stored in arguments.</returns>
	public final String getText()
	{
		return this.text;
	}
}
