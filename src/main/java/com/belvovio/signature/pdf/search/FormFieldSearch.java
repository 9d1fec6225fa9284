/*
 * Turns PDF form fields into form field signatures and adds them to the search result. search runs
 * only when the processor is a PdfImageSearch that holds a PDF Document. It resolves the pages of
 * the first FormFieldSearchOptions it meets and converts each field on those pages through
 * createFormFieldSignature, then appends the radio-group signatures found for the same pages.
 * createFormFieldSignature tries the text, checkbox, combobox and digital field types in that
 * order, and gives the first match the field's page number and its rectangle on the page.
 */
package com.belvovio.signature.pdf.search;

import com.belvovio.signature.domain.SearchResult;
import com.belvovio.signature.domain.InstanceRegistry;
import com.belvovio.signature.domain.signatures.formfield.CheckboxFormFieldSignature;
import com.belvovio.signature.domain.signatures.formfield.ComboboxFormFieldSignature;
import com.belvovio.signature.domain.signatures.formfield.DigitalFormFieldSignature;
import com.belvovio.signature.domain.signatures.formfield.FormFieldSignature;
import com.belvovio.signature.domain.signatures.formfield.RadioButtonFormFieldSignature;
import com.belvovio.signature.domain.signatures.formfield.TextFormFieldSignature;
import com.belvovio.signature.handlers.SearchHandler;
import com.belvovio.signature.handlers.SearchProcessor;
import com.belvovio.signature.impl.text.StampUtils;
import com.belvovio.signature.internal.c.a.ms.System.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.ms.System.Drawing.Rectangle;
import com.belvovio.signature.internal.c.a.ms.lang.Operators;
import com.belvovio.signature.internal.c.a.pd.Document;
import com.belvovio.signature.internal.c.a.pd.Field;
import com.belvovio.signature.internal.c.a.pd.Page;
import com.belvovio.signature.options.search.FormFieldSearchOptions;
import com.belvovio.signature.options.search.SearchOptions;

/**
 * Finds form field signatures in PDF document
 */
public class FormFieldSearch extends InstanceRegistry<FormFieldSearch> implements SearchHandler {
    /**
     * Find form field signatures.
     *
     * @param searchResult    the search result.
     * @param searchProcessor the search processor.
     * @return the search result.
     */
    @Override
    public final SearchResult search(SearchResult searchResult, SearchProcessor searchProcessor){

		// Search processors of any other type leave the result unchanged, because the document and
		// page access below needs the PDF-specific processor.
		PdfImageSearch pdfSearchProcessor = Operators.as(searchProcessor, PdfImageSearch.class);
        if (pdfSearchProcessor == null)
            return searchResult;

		Document document = Operators.as(pdfSearchProcessor.getDocumentContext().getDocument(), Document.class);
        if (document == null)
            return searchResult;

		// Options that are not form-field options only report progress and check for cancellation
		// before the next entry is examined.
		for (SearchOptions searchOptions : searchProcessor.getSearchOptions().getFormFieldOptions()) {

			if(Operators.is(searchOptions, FormFieldSearchOptions.class))
			{
				FormFieldSearchOptions options = (FormFieldSearchOptions)searchOptions;

				// The page list is resolved against the document's page count, and a field is kept
				// only when its page index appears in that list.
				List<Integer> pages = options.resolvePages(document.getPages().size());

				// Get form fields
				for (Field field : document.getForm().getFields())
				{
					if (!pages.contains(field.getPageIndex()))
					{
						continue;
					}

					// A null result means no supported field type matched this field under these
					// options, so the field is skipped.
					FormFieldSignature formFieldSignature = createFormFieldSignature(options, field, document);
					if (formFieldSignature != null) {
						searchResult.addSignature(formFieldSignature);
					}
				}

				// Handle radio groups
				for (FormFieldSignature fieldSignature : RadioButtonFormFieldSignature.findSignatures(options, document, pages)) {
					// Radio button groups are not produced by the per-field loop above; their
					// signatures come from a separate pass over the same options, document and
					// pages and are appended after the single-field signatures.
					searchResult.addSignature(fieldSignature);
				}
				// Only the first FormFieldSearchOptions is processed, because returning here ends
				// the search; later options, progress reporting and traceSearchCount are not
				// reached on this path.
				return searchResult;
			}
			searchProcessor.reportProgress();

            if (pdfSearchProcessor.isCancelRequested())
                break;
		}
		
		// Reached only when no FormFieldSearchOptions was found or when cancellation stopped the
		// loop.
		pdfSearchProcessor.traceSearchCount(7);

        return searchResult;
    }

    /**
     * Creates form field signature object of the corresponding type.
     *
     * @param searchOptions FormFieldSearchOptions.
     * @param cloneable     The form field.
     * @param document      the PDF document to search into.
     * @return The signature.
     */
    public static FormFieldSignature createFormFieldSignature(FormFieldSearchOptions searchOptions, Field cloneable, Document document) {
		// The first non-null result wins, so a field that several factories accept is typed by the
		// earliest one in the order text, checkbox, combobox, digital.
		FormFieldSignature formFieldSignature = TextFormFieldSignature.findSignature(searchOptions, cloneable);

        if (formFieldSignature == null)
        {
			formFieldSignature = CheckboxFormFieldSignature.fromField(searchOptions, cloneable);
        }

		if (formFieldSignature == null)
        {
			formFieldSignature = ComboboxFormFieldSignature.fromField(searchOptions, cloneable);
        }

		if (formFieldSignature == null)
        {
			formFieldSignature = DigitalFormFieldSignature.fromField(searchOptions, cloneable);
        }

		if (formFieldSignature != null) {
			// The page number is set even when no rectangle is available, so such a signature
			// carries its page but no position or size.
			formFieldSignature.setPageNumber(cloneable.getPageIndex());

			if (cloneable == null || cloneable.getRect() == null)
				return formFieldSignature;

			Page page = document.getPages().get_Item(cloneable.getPageIndex());

			// The field rectangle is converted against the page found by the field's own page
			// index, and its top, left, width and height are copied onto the signature.
			Rectangle rect = StampUtils.toAwtRectangleOnPage(cloneable.getRect(), page);

            formFieldSignature.setTop(rect.getTop());
            formFieldSignature.setLeft(rect.getLeft());
            formFieldSignature.setWidth(rect.getWidth());
            formFieldSignature.setHeight(rect.getHeight());
        }

		return formFieldSignature;
	}

    /**
     * Gets the instance type.
     *
     * @return Instance of type class/interface
     */
    @Override
    protected Class<FormFieldSearch> getClazz() {
        return FormFieldSearch.class;
    }

    /**
     * Create instance of class
     *
     * @return Instance of type class/interface
     */
    public static FormFieldSearch create() {
        return getInstance(FormFieldSearch.class);
    }
}
