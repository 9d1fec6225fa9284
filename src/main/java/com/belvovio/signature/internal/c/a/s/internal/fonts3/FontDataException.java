/*
 * Font data error typed as MtxFormatException, so NameTableParser.parse rethrows it without
 * wrapping.
 */
package com.belvovio.signature.internal.c.a.s.internal.fonts3;

public class FontDataException extends MtxFormatException {
    public FontDataException() {
    }

    public FontDataException(String message) {
        super(message);
    }
}
