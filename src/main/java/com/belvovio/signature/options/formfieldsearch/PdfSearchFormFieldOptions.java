package com.belvovio.signature.options.formfieldsearch;

import com.belvovio.signature.utils.common.Public;

/**
 * The options to form field search in the Pdf document
 */
public class PdfSearchFormFieldOptions extends SearchFormFieldOptions
{
	/**
	 * Ctor
	 */
	@Public 
	public PdfSearchFormFieldOptions()
	{
		super();
		// Sets page 1 again, after the base constructor has already applied it.
		this.setDocumentPageNumber(1);
	}
}
