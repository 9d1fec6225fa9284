/*
 * Holds the namespace prefix "pdf" from which the PDF XMP property keys are built.
 */
package com.belvovio.signature.internal.imaging.engine.core.internal.pdfxmp;

class PdfXmpConstants {
	public static final String PREFIX = "pdf"; //$NON-NLS-1$
}
