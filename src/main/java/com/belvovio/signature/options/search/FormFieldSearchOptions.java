package com.belvovio.signature.options.search;

import com.belvovio.signature.domain.enums.SignatureType;
import com.belvovio.signature.internal.c.a.ms.System.StringExtensions;
import com.belvovio.signature.internal.c.a.ms.System.Text.RegularExpressions.Regex;
import com.belvovio.signature.utils.common.Public;

/**
 * Represents Options for search form field signatures.
 */
public class FormFieldSearchOptions extends SearchOptions
{
	/**
	 * Null lets fields of any type match; see matchesType.
	 */
	private Integer type = null;

	/**
	 * Gets or sets the form field type.
	 * When type is not specified, fields of any type match.
	 */
	@Public
	public final Integer getType()
	{
		return type;
	}

	@Public
	public final void setType(Integer value)
	{
		type = value;
	}

	private String name;

	/**
	 * Gets the values of formfield name.
	 */
	@Public
	public final String getName()
	{
		return name;
	}

	@Public
	public final void setName(String value)
	{
		name = value;
	}

	private Object value;

	/**
	 * Gets the value of formfield value.
	 */
	@Public
	public final Object getValue()
	{
		return value;
	}

	@Public
	public final void setValue(Object value)
	{
		this.value = value;
	}

	/**
	 * Initializes a new instance of the <see cref="FormFieldSearchOptions"/> class
	 */
	@Public
	public FormFieldSearchOptions()
	{
		// form field signature type
		super(SignatureType.FormField);
		setPageNumber(1);
		setType(null);
		// An empty name turns off name filtering in matchesName.
		setName(StringExtensions.Empty);
		setValue(null);
	}

	/**
	 * Infrastructure method, used internally by filter logic.
	 * This method typically should not be used directly.
	 * @param name the field name to test
	 */
	public final boolean matchesName(String name)
	{
		// A null or empty pattern matches every field, even one with no name. A set pattern never
		// matches a null or empty field name.
		boolean result = StringExtensions.isNullOrEmpty(getName());
		if (!result)
		{
			result = !StringExtensions.isNullOrEmpty(name);
			if (result)
			{
				// The stored name is a regular expression, not a literal, so characters such as
				// dots or brackets keep their pattern meaning.
				Regex re = new Regex(getName(), 66);
				result = re.isMatch(name);
			}
		}
		return result;
	}

	/**
	 * Infrastructure method, used internally by filter logic.
	 * @param fieldType the field type to test
	 */
	public final boolean matchesType(int fieldType)
	{
		boolean result = true;
		if (getType() != null)
		{
			result = (getType() != null && fieldType == getType());
		}
		return result;
	}

	/**
	 * Infrastructure method, used internally by filter logic.
	 * @param boolValue the boolean field value to test
	 */
	public final boolean matchesBooleanValue(boolean boolValue)
	{
		boolean result = true;
		// A null value accepts any field. A value that is not a Boolean rejects every boolean
		// field.
		if (getValue() != null)
		{
			if (getValue() instanceof Boolean)
			{
				result = (boolean)getValue() == boolValue;
			}
			else
			{
				result = false;
			}
		}
		return result;
	}

	/**
	 * Infrastructure method, used internally by filter logic.
	 * @param strValue the string field value to test
	 */
	public final boolean matchesStringValue(String strValue)
	{
		boolean result = true;
		// A null value accepts any field. A value that is not a String rejects every string field,
		// and a String must be equal to match.
		if (getValue() != null)
		{
			if (getValue() instanceof String)
			{
				result = StringExtensions.equals((String)getValue(), strValue);
			}
			else
			{
				result = false;
			}
		}
		return result;
	}
}
