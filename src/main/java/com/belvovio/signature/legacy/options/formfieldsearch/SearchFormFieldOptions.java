/*
 * Holds the criteria a form-field search uses: a field type, a name pattern and an expected value,
 * plus the page selection inherited from SearchOptions. Each matches method tests one attribute of
 * a candidate field against one criterion, so a caller combines them to accept a field. A value
 * criterion is type-checked: a Boolean is compared only by matchesBooleanValue and a String only
 * by matchesStringValue, and the other method then rejects the field.
 */
package com.belvovio.signature.legacy.options.formfieldsearch;

import com.belvovio.signature.internal.c.a.ms.System.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.ms.System.StringExtensions;
import com.belvovio.signature.internal.c.a.ms.System.Text.RegularExpressions.Regex;
import com.belvovio.signature.internal.c.a.ms.lang.Operators;
import com.belvovio.signature.legacy.domain.helpers.n;
import com.belvovio.signature.legacy.options.SearchOptions;
import com.belvovio.signature.utils.common.Public;

/**
 * Options for finding form fields. A null type or a null value places no limit on matching, and
 * neither does a name that fails the isNullOrEmpty check.
 */
public abstract class SearchFormFieldOptions extends SearchOptions
{
	@Public
	public final Integer getType()
	{
		return this.type;
	}

	@Public
	public final void setType(Integer value)
	{
		this.type = value;
	}

	@Public
	public final String getName()
	{
		return this.name;
	}

	@Public
	public final void setName(String value)
	{
		this.name = value;
	}

	@Public
	public final Object getValue()
	{
		return this.value;
	}

	@Public
	public final void setValue(Object value)
	{
		this.value = value;
	}

	private Integer type = null;
	private String name;
	private Object value;

	protected SearchFormFieldOptions()
	{
		initialize();
	}

	private void initialize()
	{
		this.setDocumentPageNumber(1);
		this.setType(7);
		// The type ends as null, overwriting the 7 set just before, so by default no field type is
		// excluded.
		this.setType(null);
		this.setName(StringExtensions.Empty);
		this.setValue(null);
	}

	@Override
	public List<Integer> getPages(int countDocumentPages)
	{
		// Pages come from n.a, fed with the search-all flag, the pages setup, the single page
		// number and the document's page count.
		return n.a(this.getSearchAllPages(), this.getPagesSetup(), this.getDocumentPageNumber(), countDocumentPages);
	}

	public final boolean matchesName(String formFieldName)
	{
		// A field name that fails the isNullOrEmpty check never matches. A pattern that fails the same check
		// lets every other name match.
		boolean result = !StringExtensions.isNullOrEmpty(formFieldName);
		if (result)
		{
			if (!StringExtensions.isNullOrEmpty(this.getName()))
			{
				// The stored name is a regular-expression pattern, so characters such as '.' or
				// '*' in it act as pattern syntax rather than literal text.
				Regex regex = new Regex(this.getName(), 66);
				result = regex.isMatch(formFieldName);
			}
		}
		return result;
	}

	public final boolean matchesType(int formFieldType)
	{
		boolean result = true;
		if (this.getType() != null)
		{
			result = this.getType() != null && formFieldType == this.getType().intValue();
		}
		return result;
	}

	public final boolean matchesBooleanValue(boolean buttonSelected)
	{
		boolean result = true;
		if (this.getValue() != null)
		{
			// A non-Boolean value, such as the String "on", rejects every button, whether it is
			// selected or not.
			if (Operators.is(this.getValue(), Boolean.class))
			{
				result = Operators.unboxing(this.getValue(), boolean.class).booleanValue() == buttonSelected;
			}
			else
			{
				result = false;
			}
		}
		return result;
	}

	public final boolean matchesStringValue(String formFieldValue)
	{
		boolean result = true;
		if (this.getValue() != null)
		{
			if (Operators.is(this.getValue(), String.class))
			{
				// A Boolean value never reaches this comparison, so such a value rejects every
				// text value.
				result = StringExtensions.equals((String)this.getValue(), formFieldValue);
			}
			else
			{
				result = false;
			}
		}
		return result;
	}
}
