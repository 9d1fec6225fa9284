// Stand-in for the embedded PDF engine's EpubLoadOptions (reading EPUB input into a Document); PDFBox reads PDF only.
package com.belvovio.signature.internal.c.a.pd;

/**
 * Options to read EPUB input. PDFBox has no EPUB reader, so a Document given these options
 * refuses the input.
 */
public final class EpubLoadOptions extends LoadOptions {
    @Override
    String getFormatName() {
        return "EPUB";
    }
}
