// Stand-in for the embedded PDF engine's LoadOptions (base of the options that name the format a Document is read from), over PDFBox.
package com.belvovio.signature.internal.c.a.pd;

/**
 * Names the format of the input a {@link Document} is built from. PDFBox reads PDF only, so a
 * Document given options of another format refuses the input (see
 * {@link Document#Document(java.io.InputStream, LoadOptions)}).
 */
public abstract class LoadOptions {
    /** The name of the input format, for the refusal message. */
    abstract String getFormatName();
}
