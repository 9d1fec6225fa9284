/*
 * Holds a number format code string, which starts as "General" until it is set.
 */
package com.belvovio.signature.internal.slides;

class NumberFormatHolder extends AbstractFormatBase {
    private String formatCode = "General";

    public final String getFormatCode() {
        return formatCode;
    }

    public final void setFormatCode(String value) {
        formatCode = value;
    }
}
