/*
 * Looks up printers through the Java Print Service API. It returns the names of all services, the
 * default printer's name, a service whose PrinterName matches a given name, and the upper bound of
 * a CopiesSupported range. The lookups return null instead of throwing when nothing is found.
 */
package com.belvovio.signature.internal.codec.core.imaging.internal.printing;

import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentException2;
import com.belvovio.signature.internal.arrayutil.CultureContext;

import javax.print.PrintService;
import javax.print.PrintServiceLookup;
import javax.print.attribute.AttributeSet;
import javax.print.attribute.HashAttributeSet;
import javax.print.attribute.standard.CopiesSupported;
import javax.print.attribute.standard.PrinterName;

public class PrinterUtils {



    public static String[] getPrinterNames() {
        // Null flavor and null attributes request every service; with none installed, the result
        // is an empty array.
        PrintService[] printServices = PrintServiceLookup.lookupPrintServices(null, null);
        String[] printerNames = new String[printServices.length];
        for (int i = 0; i < printerNames.length; i++)
            printerNames[i] = printServices[i].getName();

        return printerNames;
    }


    public static String getDefaultPrinterName() {
        PrintService defaultPrintService = PrintServiceLookup.lookupDefaultPrintService();
        if (defaultPrintService == null) {
            return null;
        }

        return defaultPrintService.getName();

    }

    public static PrintService findPrintService(String printerName) {
        if (printerName == null) {
            return null;
        }
        AttributeSet attributeSet = new HashAttributeSet();
        // The PrinterName attribute takes its locale from CultureContext.getCulture().
        attributeSet.add(new PrinterName(printerName, CultureContext.getCulture()));

        PrintService[] printServices = PrintServiceLookup.lookupPrintServices(null, attributeSet);

        if (printServices.length == 0) {
            return null;
        }

        // When several services match, only the first in lookup order is returned.
        return printServices[0];
    }

    public static boolean isPrinterAvailable(String printerName) {
        // A null name counts as unavailable, because findPrintService returns null for it.
        return findPrintService(printerName) != null;
    }


    /**
     * getMembers yields {lower, upper} pairs, and the result is the upper bound of the first pair.
     * For example, members {{1, 99}} give 99.
     */
    public static int getMaxCopies(CopiesSupported copiesSupported) {
        int[][] numbers = copiesSupported.getMembers();
        if (numbers.length != 1 && numbers[0].length != 2) {
            throw new ArgumentException2("Invalid CopiesSupported value");
        }
        return numbers[0][1];
    }

}
