/*
 * Bit flags for PdfEncryptionDetails.setPermissions, combined with bitwise OR.
 * HIGH_RESOLUTION_PRINTING is 2048 plus the PRINTING bit 4, and ALLOW_ALL sets all sixteen low
 * bits.
 */
package com.belvovio.signature.internal.c.a.d;

public final class PdfPermissions
{
    public static final int DISALLOW_ALL = 0;
    public static final int PRINTING = 4;
    public static final int MODIFY_CONTENTS = 8;
    public static final int CONTENT_COPY = 16;
    public static final int MODIFY_ANNOTATIONS = 32;
    public static final int FILL_IN = 256;
    public static final int CONTENT_COPY_FOR_ACCESSIBILITY = 512;
    public static final int DOCUMENT_ASSEMBLY = 1024;
    public static final int HIGH_RESOLUTION_PRINTING = 2052;
    public static final int ALLOW_ALL = 65535;

    private PdfPermissions()
    {
    }
}
