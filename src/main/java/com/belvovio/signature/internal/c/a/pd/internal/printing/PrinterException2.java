/*
 * Exception for printer access failures, built either from a PrinterSettings object or from a
 * message string.
 */
package com.belvovio.signature.internal.c.a.pd.internal.printing;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.BaseException;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.SerializableMarker;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

@SerializableMarker
public class PrinterException2 extends BaseException
{
public PrinterException2(PrinterSettings printerSettings)
{
    super(buildMessage(printerSettings));
}

public PrinterException2(String message)
{
    super(StringHelper.format(message, new Object[0]));
}

/**
 * A null or empty printer name yields the fixed no-printers text. Otherwise the printer name is
 * formatted into the invalid-settings message. A null settings argument throws
 * NullPointerException.
 */
private static String buildMessage(PrinterSettings printerSettings)
{
    return (printerSettings.getPrinterName() == null) || StringHelper.equals(printerSettings.getPrinterName(), StringHelper.EMPTY) ? "No Printers Installed" :
            StringHelper.format("Tried to access printer '{0}' with invalid settings.", new Object[] { printerSettings.getPrinterName() });
}
}
