/*
 * Integer constants for an edit mode, registered with the shared Enum registry so the names
 * Normalize and Delete map to 0 and 1.
 */
package com.belvovio.signature.internal.c.a.i.internal.pdfwriter;

public final class EditMode extends com.belvovio.signature.internal.c.a.i.system.Enum
{
	public static final int NORMALIZE = 0;
	public static final int DELETE = 1;

	static
	{
		com.belvovio.signature.internal.c.a.i.system.Enum.register(new ModeValues());
	}

	/**
	 * Never instantiated; callers use only the int constants.
	 */
	private EditMode()
	{
	}

	private static final class ModeValues extends com.belvovio.signature.internal.c.a.i.system.Enum.SimpleEnum
	{
		ModeValues()
		{
			super(EditMode.class, Integer.class);
			addConstant("Normalize", 0l);
			addConstant("Delete", 1l);
		}
	}
}
