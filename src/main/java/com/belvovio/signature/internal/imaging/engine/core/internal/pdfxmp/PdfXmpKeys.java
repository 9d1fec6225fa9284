/*
 * Qualified names of PDF XMP properties, each formed by joining the "pdf" prefix with a colon and
 * a local name, e.g. "pdf:producer". PdfXmpSchema uses them as property keys.
 */
package com.belvovio.signature.internal.imaging.engine.core.internal.pdfxmp;

import com.belvovio.signature.internal.arrayutil.StringHelper;

class PdfXmpKeys {
	public static final String KEYWORDS = StringHelper.concat4(new String[]{PdfXmpConstants.PREFIX, ":keywords"}); //$NON-NLS-1$
	public static final String PDF_VERSION = StringHelper.concat4(new String[]{PdfXmpConstants.PREFIX, ":PDFVersion"}); //$NON-NLS-1$
	public static final String PRODUCER = StringHelper.concat4(new String[]{PdfXmpConstants.PREFIX, ":producer"}); //$NON-NLS-1$
	/**
	 * PdfXmpSchema compares this key against lower-cased input, which matches only because the key
	 * is entirely lower case.
	 */
	public static final String TRAPPED = StringHelper.concat4(new String[]{PdfXmpConstants.PREFIX, ":trapped"}); //$NON-NLS-1$
}
