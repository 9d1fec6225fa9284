package com.belvovio.signature.internal.printing;

import com.belvovio.signature.internal.arrayutil.EnumBase;

/**
 * Specifies where to print the document.
 */

public final class PrintDestination extends EnumBase {
    /**
     * Writes the document to a file.
     */
    public static final int PRINT_TO_FILE = 0;
    /**
     * Displays a preview of the document.
     */
    public static final int PRINT_TO_PREVIEW = 1;
    /**
     * Sends the document to a printer.
     */
    public static final int PRINT_TO_PRINTER = 2;

    static {
        // Registers each display name with its integer value. The private constructor keeps the
        // class from being instantiated, so only the int constants are used.
        register(new ValueEnumInfo(PrintDestination.class, Integer.class) {
            {
                addValue("PrintToFile", PRINT_TO_FILE);
                addValue("PrintToPreview", PRINT_TO_PREVIEW);
                addValue("PrintToPrinter", PRINT_TO_PRINTER);
            }
        });
    }

    private PrintDestination() {
    }
}
