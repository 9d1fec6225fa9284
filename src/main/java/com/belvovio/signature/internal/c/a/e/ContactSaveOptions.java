package com.belvovio.signature.internal.c.a.e;

/// <summary> Base class for objects which setup certain saving options. </summary>
public abstract class ContactSaveOptions
{
	private final int saveFormat;

	protected ContactSaveOptions(int saveFormat)
	{
		this.saveFormat = saveFormat;
	}

	/// <summary> Returns the save format. </summary>
	public final int getSaveFormat()
	{
		return saveFormat;
	}
}
