package com.belvovio.signature.options.search;

import com.belvovio.signature.domain.enums.SignatureType;
import com.belvovio.signature.domain.enums.TextSignatureImplementation;
import com.belvovio.signature.internal.c.a.ms.System.StringExtensions;
import com.belvovio.signature.utils.common.Public;

/**
 * Represents Options for text search.
 */
public class TextSearchOptions extends SearchOptions
{
	private String text;

	/**
	 * Gets the text to search.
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

	/**
	 * Null accepts a signature of any implementation; see matchesSignatureImplementation.
	 */
	private Integer signatureImplementation = null;

	/**
	 * Gets type of text signature to return.
	 * If this property is null, any result can be returned.
	 */
	@Public
	public final Integer getSignatureImplementation()
	{
		return signatureImplementation;
	}

	@Public
	public final void setSignatureImplementation(Integer value)
	{
		signatureImplementation = value;
	}

	/**
	 * Initializes a new instance of the <see cref="TextSearchOptions"/> class
	 */
	@Public
	public TextSearchOptions()
	{
		// text signature type
		super(SignatureType.Text);
		setPageNumber(1);
		// Defaults are empty text and match type 0, and signatureImplementation stays null.
		setText(StringExtensions.Empty);
		setMatchType(0);
	}

	/**
	 * Initializes a new instance of the <see cref="TextSearchOptions"/> class
	 * @param text Text to search.
	 */
	@Public
	public TextSearchOptions(final String text)
	{
		this();
		setText(text);
	}

	/**
	 * Tests whether SignatureImplementation is match of equals to specified value.
	 * @param actualValue tested value.
	 */
	public final boolean matchesSignatureImplementation(int actualValue)
	{
		boolean result = true;
		// With no setting every value matches. Otherwise the values must be equal; for example,
		// setting 2 matches an actual value of 2 only.
		if (getSignatureImplementation() != null)
		{
			if (actualValue == TextSignatureImplementation.Stamp)
			{
				result = getSignatureImplementation() == TextSignatureImplementation.Stamp;
			}
			else
			{
				result = getSignatureImplementation() == actualValue;
			}
		}
		return result;
	}
}
