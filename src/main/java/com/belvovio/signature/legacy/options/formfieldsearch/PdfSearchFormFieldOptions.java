package com.belvovio.signature.legacy.options.formfieldsearch;

import com.belvovio.signature.utils.common.Public;

/**
 * Search form field on PDF format document pages options.
 */
public class PdfSearchFormFieldOptions extends SearchFormFieldOptions
{
	/**
	 * Initializes a new instance of the {@link PdfSearchFormFieldOptions} class.
	 */
	@Public
	public PdfSearchFormFieldOptions()
	{
		// This runs after the base constructor's initialize, which also selects page 1. Page 1
		// therefore stays the default for this type.
		this.setDocumentPageNumber(1);
	}
}
