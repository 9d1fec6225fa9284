package com.belvovio.signature.options.search;

import com.belvovio.signature.domain.barcodes.BarcodeType;
import com.belvovio.signature.domain.barcodes.BarcodeTypes;
import com.belvovio.signature.domain.documentpreview.FileType;
import com.belvovio.signature.domain.enums.SignatureType;
import com.belvovio.signature.internal.c.a.b.barcoderecognition.BaseDecodeType;
import com.belvovio.signature.internal.c.a.ms.System.StringExtensions;
import com.belvovio.signature.options.BarcodeOptionsContext;
import com.belvovio.signature.options.PageProvider;
import com.belvovio.signature.utils.common.Public;

import java.util.List;

/**
 * Represents Options for barcode search.
 */
public class BarcodeSearchOptions extends SearchOptions
{
	/**
	 * Null means no type is chosen, and buildDecodeTypes then searches with every barcode decoder.
	 */
	private BarcodeType encodeType;

	/**
	 * Gets the barcode encode type.
	 * In general cases barcode type should not be specified. In such case all
	 * barcode types are searched.
	 */
	@Public
	public final BarcodeType getEncodeType()
	{
		return encodeType;
	}

	@Public
	public final void setEncodeType(BarcodeType value)
	{
		encodeType = value;
	}

	private String text;

	/**
	 * Gets the values of Barcode value.
	 */
	@Public
	public final String getText()
	{
		return text;
	}

	@Public
	public final void setText(String value)
	{
		text = value;
	}

	private int matchType;

	/**
	 * Gets the value of text match type.
	 */
	@Public
	public final int getMatchType()
	{
		return matchType;
	}

	@Public
	public final void setMatchType(int value)
	{
		matchType = value;
	}

	private boolean returnContent;

	/**
	 * Gets or sets a value indicating whether need to return Barcode content.
	 */
	@Public
	public final boolean getReturnContent()
	{
		return returnContent;
	}

	@Public
	public final void setReturnContent(boolean value)
	{
		returnContent = value;
	}

	private FileType returnContentType;

	/**
	 * Gets or sets the type of returned content.
	 */
	@Public
	public final FileType getReturnContentType()
	{
		return returnContentType;
	}

	@Public
	public final void setReturnContentType(FileType value)
	{
		returnContentType = value;
	}

	/**
	 * Initializes a new instance of the
	 * {@link #BarcodeSearchOptions() } class
	 */
	@Public
	public BarcodeSearchOptions()
	{
		// barcode signature type
		super(SignatureType.Barcode);
		// These restate the defaults: page 1, empty text rather than null, no encode type, match
		// type 0 and no returned content.
		setPageNumber(1);
		setText(StringExtensions.Empty);
		setEncodeType(null);
		setMatchType(0);
		setReturnContent(false);
		setReturnContentType(null);
	}

	/**
	 * Initializes a new instance of the
	 * {@link #BarcodeSearchOptions(BarcodeType) } class
	 * @param encodeType Specified type of barcode
	 */
	@Public
	public BarcodeSearchOptions(final BarcodeType encodeType)
	{
		// Runs the default constructor first, so every field not set here keeps its default.
		this();
		setEncodeType(encodeType);
	}

	/**
	 * Initializes a new instance of the
	 * {@link #BarcodeSearchOptions(BarcodeType, String)} class
	 * @param encodeType Specified type of barcode
	 * @param text Specify barcode text value to seach
	 */
	@Public
	public BarcodeSearchOptions(final BarcodeType encodeType, final String text)
	{
		this();
		setEncodeType(encodeType);
		setText(text);
	}

	/**
	 * Infrastructure method, used internally for processing searches.
	 * This method typically should not be used directly.
	 */
	public final BarcodeOptionsContext toCriteria() {
		// Signature type 3 matches the type passed to the base constructor, so this context and
		// the option's index entry agree.
		BarcodeOptionsContext context = new BarcodeOptionsContext();
		context.setSignatureType(SignatureType.Barcode);
		context.setText(getText());
		context.setDecodeTypes(buildDecodeTypes());
		context.setMatch(getMatchType());
		context.setOptions(this);
		
		final BarcodeSearchOptions self = this;
		// Pages are resolved later, once the document page count is known, from this option's page
		// settings at that moment.
		context.setPageProvider(new PageProvider() {
            @Override
            public List<Integer> getPages(int pagesCount) {
                return self.resolvePages(pagesCount);
            }
        });
        // Barcode search always sends no encryption, unlike QR code search.
        context.setDataEncryption(null);

		return context;
	}

	/**
	 * Returns a one-element array holding the chosen type's decoder. Returns every known barcode
	 * decoder when no type is set or the type has no decoder.
	 */
	final BaseDecodeType[] buildDecodeTypes()
	{
		BaseDecodeType[] result;

		// A type without a decoder widens the search to all types rather than searching none.
		if (getEncodeType() != null && getEncodeType().getDecodeType() != null)
		{
			result = new BaseDecodeType[] {getEncodeType().getDecodeType()};
		}
		else
		{
			result = new BaseDecodeType[BarcodeTypes.getDecodeTypes().size()];
			for (int i = 0; i < BarcodeTypes.getDecodeTypes().size(); i++)
			{
				result[i] = BarcodeTypes.getDecodeTypes().get(i);
			}
		}

		return result;
	}
}
