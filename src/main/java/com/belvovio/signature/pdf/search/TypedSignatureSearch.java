package com.belvovio.signature.pdf.search;

import com.belvovio.signature.domain.SearchResult;
import com.belvovio.signature.domain.InstanceRegistry;
import com.belvovio.signature.domain.signatures.BarcodeSignature;
import com.belvovio.signature.domain.signatures.BaseSignature;
import com.belvovio.signature.domain.signatures.QrCodeSignature;
import com.belvovio.signature.domain.signatures.metadata.PdfMetadataSignature;
import com.belvovio.signature.handlers.SearchHandler;
import com.belvovio.signature.handlers.SearchProcessor;
import com.belvovio.signature.internal.c.a.ms.lang.Operators;
import com.belvovio.signature.internal.c.a.pd.Document;
import com.belvovio.signature.options.search.SearchOptions;

/**
 * Creates signatures of the type selected by the search options.
 */
public class TypedSignatureSearch extends InstanceRegistry<TypedSignatureSearch> implements SearchHandler {

    /**
     * Find signatures.
     *
     * @param searchResult    the search result.
     * @param searchProcessor the search processor.
     * @return the search result.
     */
    @Override
    public final SearchResult search(SearchResult searchResult, SearchProcessor searchProcessor){

		// The result comes back unchanged unless the processor is a PdfImageSearch with a loaded
		// PDF Document.
		PdfImageSearch pdfSearchProcessor = Operators.as(searchProcessor, PdfImageSearch.class);

        if (pdfSearchProcessor == null)
            return searchResult;

		Document document = Operators.as(pdfSearchProcessor.getDocumentContext().getDocument(), Document.class);

        if (document == null)
            return searchResult;

        // One signature is created for each non-null options entry. For page numbers other than 1
        // to 3, createSignature gives null, and that value is added as it is.
        for (SearchOptions searchOptions : searchProcessor.getSearchOptions().getItems()) {
            if (searchOptions != null) {
                BaseSignature baseSignature = createSignature(searchOptions);
                searchResult.addSignature(baseSignature);
            }

            // Cancellation is checked after each entry, so entries already handled stay in the
            // result.
            if (pdfSearchProcessor.isCancelRequested())
                return searchResult;
        }

        return searchResult;
    }


    /**
     * Creates the signature
     *
     * @param searchOptions the search options
     * @return the signature
     */
    private BaseSignature createSignature(SearchOptions searchOptions) {
        BaseSignature signature = null;

        // The options' page number selects the signature type: 1 gives a barcode, 2 a QR code, 3 a
        // PDF metadata signature named "A1", and anything else null.
        switch (searchOptions.getPageNumber()) {
            case 1:
                signature = new BarcodeSignature();
                break;

            case 2:
                signature = new QrCodeSignature();
                break;

            case 3:
                signature = new PdfMetadataSignature("A1");
                break;
        }

        return signature;
    }


    /**
     * Gets the instance type.
     *
     * @return Instance of type class/interface
     */
    @Override
    protected Class<TypedSignatureSearch> getClazz() {
        return TypedSignatureSearch.class;
    }

    /**
     * Create instance of class
     *
     * @return Instance of type class/interface
     */
    public static TypedSignatureSearch create() {
        return getInstance(TypedSignatureSearch.class);
    }
}
