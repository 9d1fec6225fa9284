// Stand-in for the embedded PDF engine's XpsLoadOptions (reading XPS input into a Document); PDFBox reads PDF only.
package com.belvovio.signature.internal.c.a.pd;

/**
 * Options to read XPS input. PDFBox has no XPS reader, so a Document given these options
 * refuses the input.
 */
public final class XpsLoadOptions extends LoadOptions {
    @Override
    String getFormatName() {
        return "XPS";
    }
}
