/*
 * Defines three int codes for where output goes, file 0, preview 1 and printer 2, and registers
 * their names with the Enum registry when the class is initialized.
 */
package com.belvovio.signature.internal.printing3;

import com.belvovio.signature.internal.compat.runtime.imaging.system.Enum;

public final class PrintDestination extends Enum
{
	/**
	* Print to a file
	**/
	public static final int PrintToFile = 0;

	/**
	* Print to a preview
	**/
	public static final int PrintToPreview = 1;

	/**
	* Print to a printer
	**/
	public static final int PrintToPrinter = 2;

	/**
	 * The private constructor keeps the type to its static codes.
	 */
	private PrintDestination()
	{
	}

	static
	{
		Enum.register(new Enum.SimpleEnum(PrintDestination.class, Integer.class)
        {
			{
				addConstant("PrintToFile", (long) PrintDestination.PrintToFile);
				addConstant("PrintToPreview", (long) PrintDestination.PrintToPreview);
				addConstant("PrintToPrinter", (long) PrintDestination.PrintToPrinter);
			}
        });
	}
}
