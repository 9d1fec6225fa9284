/*
 * Holds full pdf-prefixed property keys as constants, each built by joining "pdf" with a suffix,
 * so trapped reads "pdf:trapped"; PdfSchema compares lowercased keys against it.
 */
package com.belvovio.signature.internal.c.a.s.internal.pdf;

import com.belvovio.signature.internal.compat.adapters.shared.ms.System.StringHelper;

class PdfKeys {
    public static final String keywords = StringHelper.concat(new String[]{"pdf", ":keywords"});
    public static final String pdfVersion = StringHelper.concat(new String[]{"pdf", ":PDFVersion"});
    public static final String producer = StringHelper.concat(new String[]{"pdf", ":producer"});
    public static final String trapped = StringHelper.concat(new String[]{"pdf", ":trapped"});
}
