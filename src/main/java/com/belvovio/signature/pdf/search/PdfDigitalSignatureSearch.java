/*
 * Lists the signed signature fields of the PDF document as digital signatures. search saves the
 * current document to memory and loads two new documents from those bytes. One copy is tested for
 * certification, using the load-options password when there is one, and the form fields of the
 * other copy are scanned. Every signature field that holds a signature becomes a
 * PdfDigitalSignature with the field's page index and the one certification type computed for the
 * whole document.
 */
package com.belvovio.signature.pdf.search;

import com.belvovio.signature.domain.SearchResult;
import com.belvovio.signature.domain.InstanceRegistry;
import com.belvovio.signature.domain.rendering.PdfSignatureHelper;
import com.belvovio.signature.domain.signatures.PdfDigitalSignature;
import com.belvovio.signature.handlers.SearchHandler;
import com.belvovio.signature.handlers.SearchProcessor;
import com.belvovio.signature.internal.c.a.ms.lang.Operators;
import com.belvovio.signature.internal.c.a.pd.Document;
import com.belvovio.signature.internal.c.a.pd.Field;
import com.belvovio.signature.internal.c.a.pd.SignatureField;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

/**
 * Finds digital signatures in PDF document
 */
public class PdfDigitalSignatureSearch extends InstanceRegistry<PdfDigitalSignatureSearch> implements SearchHandler {

    /**
     * Find signatures.
     *
     * @param searchResult    the search result.
     * @param searchProcessor the search processor.
     * @return the search result.
     */
    @Override
    public final SearchResult search(SearchResult searchResult, SearchProcessor searchProcessor){

		PdfImageSearch pdfSearchProcessor = Operators.as(searchProcessor, PdfImageSearch.class);

        final Document document = pdfSearchProcessor.getDocument();

		ByteArrayOutputStream outDocument = new ByteArrayOutputStream();
		// Fields and the certification state are read from the reloaded copies, so the document
		// held by the processor is only saved here and is not inspected.
		document.save(outDocument);
		final Document doc = new Document(new ByteArrayInputStream(outDocument.toByteArray()));

        int type;
		Document certificationDocument = new Document(new ByteArrayInputStream(outDocument.toByteArray()));
        // Without load options the certification check gets a null password.
        if (pdfSearchProcessor != null && pdfSearchProcessor.getLoadOptions() != null) {
            type = PdfSignatureHelper.isCertifiedDocument(certificationDocument, pdfSearchProcessor.getLoadOptions().getPassword());
        } else {
            type = PdfSignatureHelper.isCertifiedDocument(certificationDocument, null);
        }

		for (Field field : doc.getForm().getFields())
		{
			SignatureField sigField = Operators.as(field, SignatureField.class);
			// Fields that are not signature fields, and signature fields that hold no signature,
			// are skipped.
			if (sigField == null || sigField.getSignature() == null)
			{
				continue;
			}

			PdfDigitalSignature sign = new PdfDigitalSignature(sigField);
			sign.setPageNumber(field.getPageIndex());

            // The type is computed once before the loop, so every signature found gets the same
            // value.
            sign.setType(type);
			searchResult.addSignature(sign);
		}

        return searchResult;
    }

    /**
     * Gets the instance type.
     *
     * @return Instance of type class/interface
     */
    @Override
    protected Class<PdfDigitalSignatureSearch> getClazz() {
        return PdfDigitalSignatureSearch.class;
    }

    /**
     * Create instance of class
     *
     * @return Instance of type class/interface
     */
    public static PdfDigitalSignatureSearch create() {
        return getInstance(PdfDigitalSignatureSearch.class);
    }
}
