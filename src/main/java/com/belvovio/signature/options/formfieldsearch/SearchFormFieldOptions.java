package com.belvovio.signature.options.formfieldsearch;

import com.belvovio.signature.domain.rendering.PageSelector;
import com.belvovio.signature.internal.c.a.ms.System.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.ms.System.StringExtensions;
import com.belvovio.signature.internal.c.a.ms.System.Text.RegularExpressions.Regex;
import com.belvovio.signature.internal.c.a.ms.lang.Operators;
import com.belvovio.signature.options.SearchOptions;
import com.belvovio.signature.utils.common.Public;

/**
 * The options to form field search in the documents
 */
public abstract class SearchFormFieldOptions extends SearchOptions
{
	private Integer type = null;
	/**
	 * Gets Form field Type.
	 * @return Type of signature.
	*/
	@Public 
	public final Integer getType()
	{
		return this.type;
	}

	/**
	 * Sets Form field Type.
	 * @param value Type of signature.
	*/
	@Public 
	public final void setType(Integer value)
	{
		this.type = value;
	}

	private String name;
	/**
	 * Gets full name of required field.
	 * @return Full name of required field
	*/
	@Public 
	public final String getName()
	{
		return this.name;
	}

	/**
	 * Sets full name of required field.
	 * @param value Full name of required field
	*/
	@Public 
	public final void setName(String value)
	{
		this.name = value;
	}

	private Object value;
	/**
	 * Gets value of required field.
	 * @return value of required field
	*/
	@Public 
	public final Object getValue()
	{
		return this.value;
	}

	/**
	 * Sets value of required field.
	 * @param value value of required field
	*/
	@Public 
	public final void setValue(Object value)
	{
		this.value = value;
	}

	/**
	 * Ctor
	 */
	protected SearchFormFieldOptions()
	{
		super();
		// resetDefaults is private, so a subclass cannot override it to change these defaults.
		resetDefaults();
	}

	/**
	 * Sets default values for instance properties 
	 */
	private void resetDefaults()
	{
		this.setDocumentPageNumber(1);
		this.setSearchFlags(7);

		this.setType(null);
		// The name starts empty, not null; matchesName treats both as no name filter.
		this.setName(StringExtensions.Empty);
		this.setValue(null);
	}

	/**
	 * Gets the page numbers to search.
	 * @param pageNumberCount The page number count.
	 * @return The page numbers
	 */
	@Override
	public List<Integer> getPagesToSearch(int pageNumberCount)
	{
		return PageSelector.collectPages(this.getSearchAllPages(), this.getPagesSetup(), this.getDocumentPageNumber(), pageNumberCount);
	}

	public final boolean matchesName(String fullName)
	{
		// A null or empty field name never matches, even when no name filter is set.
		boolean result = !StringExtensions.isNullOrEmpty(fullName);
		// The name filter is a regular expression, not a literal, so "Text.*" matches "Text1"; it
		// is compiled again on every call.
		if (result && !StringExtensions.isNullOrEmpty(this.getName())) result = (new Regex(this.getName(), 66) ).isMatch(fullName);
		return result;
	}

	public final boolean matchesType(int controlType)
	{
		boolean result = true;
		// A null type filter accepts every control type.
		if (this.getType() != null) result = this.getType() != null && (controlType == this.getType().intValue());
		return result;
	}

	public final boolean matchesBooleanValue(boolean value)
	{
		boolean result = true;
		// A null value accepts everything; a value that is not a Boolean, such as the string
		// "true", rejects every boolean field.
		if (this.getValue() != null) result = (Operators.is(this.getValue(), Boolean.class) ? Operators.unboxing(this.getValue(), boolean.class).booleanValue() == value : false);
		return result;
	}

	public final boolean matchesStringValue(String value)
	{
		boolean result = true;
		// A value that is not a String rejects every string field; strings must be equal exactly.
		if (this.getValue() != null) result = (Operators.is(this.getValue(), String.class) ? StringExtensions.equals(((String)this.getValue()), value) : false);
		return result;
	}
}
