package com.belvovio.signature.internal.core.engine.impl.platform.pdfschema;

import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;

/**
 * The Adobe PDF Schema
 */
public final class PdfInfoKeys {

    /**
     * Some keywords.
     */
    public static final String keywords = StringUtils.concat(new String[]{"pdf", ":keywords"});

    /**
     * The PDF file version (for example: 1.0, 1.3, and so on).
     */
    public static final String pdfVersion = StringUtils.concat(new String[]{"pdf", ":PDFVersion"});

    /**
     * The name of the tool that created the PDF document.
     */
    public static final String producer = StringUtils.concat(new String[]{"pdf", ":producer"});

    /**
     * The status of the Trapped property in a Document Information Dictionary.
     * The Trapped property must always have one of these three values:
     * True
     * Indicates that the document has been fully trapped. No further trapping is required.
     * False
     * Indicates that the document has not been trapped at all. Some further trapping may be required.
     * Unknown
     * Indicates that either the information about the compulsory trapping is not available or you do not know whether any more trapping needs to be done.
     */
    public static final String trapped = StringUtils.concat(new String[]{"pdf", ":trapped"});

}
