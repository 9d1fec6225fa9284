/*
 * Exception for a printer that cannot be used with the given settings. The settings-based
 * constructor picks its text through messageFor before the superclass runs. The string constructor
 * passes the caller's text through Strings.format with an empty argument array.
 */
package com.belvovio.signature.internal.c.a.t.private_.ms.System.Drawing.Printing;

import com.belvovio.signature.internal.c.a.t.private_.ms.System.SystemException;
import com.belvovio.signature.internal.c.a.t.private_.ms.System.Strings;

/**
 * InvalidPrinterException represents the error that the user tried to access
 * a printer with printer settings that aren't valid.
 */
public class InvalidPrinterException extends SystemException
{

    public InvalidPrinterException(PrinterSettings settings)
    {
        super(messageFor(settings));
    }

    public InvalidPrinterException(String message)
    {
        super(Strings.format(message, new Object[0]));
    }

    private static String messageFor(PrinterSettings settings)
    {
        // A null or empty printer name gives the no-printers message. Otherwise the name fills
        // {0}, so a printer named "P1" gives "Tried to access printer 'P1' with invalid settings."
        if ((settings.getPrinterName() == null) || Strings.isEqual(settings.getPrinterName(), Strings.Empty))
        {
            return "No Printers Installed";
        }
        else
        {
            return Strings.format("Tried to access printer '{0}' with invalid settings.",
                                  new Object[]{settings.getPrinterName()});
        }
    }

}
