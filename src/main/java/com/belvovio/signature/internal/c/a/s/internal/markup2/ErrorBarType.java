package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.NameTable;

/**
 * Describes the type of error bar.
 */
public class ErrorBarType {

    /**
     * Parses an error bar type name.
     *
     * @param errBarType The error bar type name.
     * @return The value corresponding to {@code errBarType}, or 0 if
     *     {@code errBarType} is unknown.
     */
    public static int parse(String errBarType) {
        // An unknown name maps to 0 instead of failing, so formatting the result may not give back
        // the input name.
        return names.contains(errBarType) ? names.indexOf(errBarType) : 0;
    }

    /**
     * Formats an error bar type value.
     *
     * @param errorBarType An error bar type value.
     * @return The name for {@code errorBarType}.
     */
    public static String format(int errorBarType) {
        return names.nameAt(errorBarType);
    }

    /**
     * The order of these names determines the values that parse returns. Inserting a name changes
     * the values of the names after it.
     */
    private static final NameTable names = new NameTable(1,
            new String[] {
                    "none",
                    "variance",
                    "standard-deviation",
                    "percentage",
                    "error-margin",
                    "constant" });

}
