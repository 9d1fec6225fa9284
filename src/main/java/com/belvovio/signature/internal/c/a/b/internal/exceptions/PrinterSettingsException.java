/*
 * Exception built either from printer settings, whose text buildMessage derives from the printer
 * name, or from a message string.
 */
package com.belvovio.signature.internal.c.a.b.internal.exceptions;

import com.belvovio.signature.internal.arrayutil.FormatInfoMarker;
import com.belvovio.signature.internal.arrayutil.StringHelper;
import com.belvovio.signature.internal.printing.PrinterSettings;

/**
* The printer settings exception.
*/
@FormatInfoMarker

public class PrinterSettingsException extends SystemException2
{

	public PrinterSettingsException(PrinterSettings printersettings)
	{
		super(buildMessage(printersettings));

	}

	public PrinterSettingsException(String message)
	{
		super(StringHelper.format(message, new Object[0]));
	}

	/**
	 * Static because it runs inside the super(...) argument, before the instance exists. A null or
	 * empty name gives "No Printers Installed", and a name X gives "Tried to access printer 'X'
	 * with invalid settings."; a null printersettings throws NullPointerException.
	 */
	private static String buildMessage(PrinterSettings printersettings)
	{
		if (printersettings.getPrinterName() == null || StringHelper.isEqual(printersettings.getPrinterName(), StringHelper.empty))
		{
			return "No Printers Installed";
		}
		else
		{
			return StringHelper.format("Tried to access printer '{0}' with invalid settings.", new Object[] {printersettings.getPrinterName()});
		}
	}
}
