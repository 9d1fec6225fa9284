package com.belvovio.signature.options.barcodesearch;

import com.belvovio.signature.domain.barcodes.BarcodeType;
import com.belvovio.signature.domain.helpers.BarcodeTypeConverter;
import com.belvovio.signature.domain.rendering.PageSelector;
import com.belvovio.signature.internal.c.a.ms.System.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.ms.System.StringExtensions;
import com.belvovio.signature.options.BarcodeSearchParameters;
import com.belvovio.signature.options.SearchFilter;
import com.belvovio.signature.options.SearchOptions;
import com.belvovio.signature.utils.common.Public;

///<summary>
///Base class for barcode search options
///</summary>
public abstract class SearchBarcodeOptions extends SearchOptions
{
	/**
	 * Gets a kind of barcode that should be found.
	 * @return Kind of barcode that should be found.
	 */
	@Public
	public final BarcodeType getEncodeType()
	{
		return encodeType;
	}
	/**
	 * Sets a kind of barcode that should be found.
	
	 *
	 * @value Kind of barcode that should be found.
	 */
	@Public
	public final void setEncodeType(BarcodeType value)
	{
		encodeType = value;
	}
	private BarcodeType encodeType;

	/**
	 * Gets barcode text that should be found.
	 * @return Barcode text that should be found.
	 */
	@Public
	public final String getText()
	{
		return text;
	}
	/**
	 * Sets barcode text that should be found.
	
	 *
	 * @value Barcode text that should be found.
	 */
	@Public
	public final void setText(String value)
	{
		text = value;
	}
	private String text;

	/**
	 * Gets match type which should be applied to determine success of search.
	 * @return Match type which should be applied to determine success of search.
	 */
	@Public
	public final int getMatchType()
	{
		return matchType;
	}
	/**
	 * Sets match type which should be applied to determine success of search.
	
	 *
	 * @value Match type which should be applied to determine success of search.
	 */
	@Public
	public final void setMatchType(int value)
	{
		matchType = value;
	}
	private int matchType;

	/**
	 * Initializes options instance to search all available barcode in the document.
	 */
	@Public
	public SearchBarcodeOptions()
	{
		// Defaults are page 1, empty text, no encode type and match type 0, so every barcode kind
		// is searched.
		initDefaults();
	}

	/**
	 * Initializes options instance to search for barcode of specified kind.
	 *
	 * @param encodeType Kind of barcode to search for.
	 */
	@Public
	public SearchBarcodeOptions(BarcodeType encodeType)
	{
		initDefaults();
		// Must follow initDefaults, which resets the encode type to null.
		setEncodeType(encodeType);
	}

	/**
	 * Initializes options instance to search for barcode of specified kind and with text.
	 *
	 * @param encodeType Kind of barcode to search for.
	 * @param text Barcode text which should match.
	 */
	@Public
	public SearchBarcodeOptions(BarcodeType encodeType, String text)
	{
		initDefaults();
		setEncodeType(encodeType);
		// Both setters run after initDefaults; in the reverse order the empty default text and
		// null type would overwrite them.
		setText(text);
	}

	/**
	 * Initialize class properties default values.
	 */
	private void initDefaults()
	{
		//first page number applied by default
		setDocumentPageNumber(1);
		setPageSearchMode(3);

		//initialize properties with default values
		setText(StringExtensions.Empty);
		// A null encode type places no restriction on barcode kind.
		setEncodeType(null);
		setMatchType(0);
	}


	/**
	 * Gets resulting list of page numbers which should be searched
	 * @return List of page numbers which should be searched
	 */
	@Override
	public List<Integer> getPagesToSearch(int documentPagesCount)
	{
		// Delegates to PageSelector with the search-all flag, page setup, the single page
		// number and the document's page count.
		return PageSelector.collectPages(getSearchAllPages(), getPagesSetup(), getDocumentPageNumber(), documentPagesCount);
	}
	/**
	 * Converts specific Signature options to <see cref="BarcodeSearchParameters"/>.
	 * @return Barcode search parameters built from these options.
	 */
	public final BarcodeSearchParameters toSearchParameters()
	{
		SearchBarcodeOptions that = this;
		BarcodeSearchParameters searchParameters = new BarcodeSearchParameters();
		searchParameters.setText(getText());
		searchParameters.setBarcodeEncodeType(BarcodeTypeConverter.convert(getEncodeType()));
		searchParameters.assignMatchType(getMatchType());

		// Keeps a reference back to these options on the parameters.
		searchParameters.setSourceOptions(this);
		searchParameters.setFilter(new SearchFilter()
		{

		});
		// Search parameters built here never carry data encryption.
		searchParameters.setDataEncryption(null);
		return searchParameters;
	}
}
