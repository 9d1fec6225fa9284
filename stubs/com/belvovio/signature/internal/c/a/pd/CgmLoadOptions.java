// Stand-in for the embedded PDF engine's CgmLoadOptions (reading CGM input into a Document); PDFBox reads PDF only.
package com.belvovio.signature.internal.c.a.pd;

/**
 * Options to read CGM input. PDFBox has no CGM reader, so a Document given these options
 * refuses the input.
 */
public final class CgmLoadOptions extends LoadOptions {
    @Override
    String getFormatName() {
        return "CGM";
    }
}
