/*
 * XMP schema for the PDF namespace, registered under prefix "pdf" with the namespace URI passed to
 * the base constructor. Typed setters store keywords and the PDF version as string values, the
 * producer as a ProducerValue and trapped as a boolean value. The generic setProperty routes the
 * trapped key to the boolean setter and all other keys to the base schema.
 */
package com.belvovio.signature.internal.imaging.engine.core.internal.pdfxmp;

import com.belvovio.signature.internal.arrayutil.StringHelper;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentNullException2;
import com.belvovio.signature.internal.xmp2.XmpSchema;
import com.belvovio.signature.internal.imaging.engine.core.internal.xmptypes.ProducerValue;
import com.belvovio.signature.internal.lib.shared.core.internal.values.BooleanValue;
import com.belvovio.signature.internal.lib.shared.core.internal.values.StringValue;

public final class PdfXmpSchema extends XmpSchema {

	public PdfXmpSchema() {
		super(PdfXmpConstants.PREFIX, "http://ns.adobe.com/pdf/1.3/"); //$NON-NLS-1$
	}

	@Override
	public void setProperty(String key, String value) {
		// Rejects both null and empty keys with ArgumentNullException2.
		if (StringHelper.isNullOrEmpty(key)) {
			throw new ArgumentNullException2("key", "Pdf property could not be null"); //$NON-NLS-1$ //$NON-NLS-2$
		}

		// The key is lower-cased only for the comparison, so "PDF:Trapped" also goes to
		// setBooleanProperty, but the key is passed on in its original case.
		if (PdfXmpKeys.TRAPPED.equals(StringHelper.toLowerCaseInvariant(key))) {
			setBooleanProperty(key, value);
		}
		else {
			super.setProperty(key, value);
		}
	}

	public final void setKeywords(String keywords) {
		setPropertyValue(PdfXmpKeys.KEYWORDS, new StringValue(keywords));
	}

	public final void setPdfVersion(String pdfVersion) {
		setPropertyValue(PdfXmpKeys.PDF_VERSION, new StringValue(pdfVersion));
	}

	public final void setProducer(String producer) {
		// The producer is wrapped in a ProducerValue rather than a plain StringValue.
		setPropertyValue(PdfXmpKeys.PRODUCER, new ProducerValue(producer));
	}

	public final void setTrapped(boolean trapped) {
		setPropertyValue(PdfXmpKeys.TRAPPED, new BooleanValue(trapped));
	}
}
