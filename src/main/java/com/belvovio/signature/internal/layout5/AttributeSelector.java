package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;
import com.belvovio.signature.internal.document.layout.internal.StringUtil2;

/**
 * Represents a CSS attribute selector.
 * Provides support for both simple attribute existence selectors and 
 * attribute value matching selectors.
 * 
 */
abstract class AttributeSelector extends ElementBase
{
	private ConditionOwner namespace;
	private String name;
	private String operator;
	private String attrValue;
	/**
	 * A single version instance is shared by all attribute selectors.
	 */
	private static Version2 version = new Version2(0, 1, 0);

	/**
	 * Initializes instance of AttributeSelector class.
	 */
	protected AttributeSelector(ConditionOwner namespace, String name, String operator, String value)
	{
		// Only ensureNotEmpty constrains the name. An empty operator selects the existence form of
		// the selector.
		StringUtil2.isNotEmpty(name);
		StringUtil2.ensureNotEmpty(name);
		StringUtil2.isNotEmpty(operator);

		this.namespace = namespace;
		this.name = name;
		this.operator = operator;
		this.attrValue = value;
	}

	/**
	 * Gets the version of this selector.
	 */
	@Override
	final Version2 getVersion()
	{
		return version;
	}

	/**
	 * Returns the string representation of the attribute selector.
	 */
	@Override
	final String buildSelector()
	{
		String attr = ObjectUtil.escapeIdentifier(this.name);
		// namespace is dereferenced here, so it must not be null.
		String attrNamespace = this.namespace.qualify(attr, ConditionOwner.DEFAULT.getName());

		// The value is escaped and double-quoted. For example, name lang, operator |= and value en
		// give [lang|="en"] around the qualified name.
		if (StringUtil2.isNotEmpty(this.operator))
		{
			// Attribute selector has operator and value
			String value = ObjectUtil.escapeValue(this.attrValue);
			return new StringBuilder("[")
				.append(attrNamespace)
				.append(this.operator)
				.append("\"")
				.append(value)
				.append("\"]")
				.toString();
		}
		else
		{
			// Attribute selector has no operator or value
			return new StringBuilder("[")
				.append(attrNamespace)
				.append("]")
				.toString();
		}
	}

	/**
	 * Gets a key representing the attribute selector.
	 */
	@Override
	protected final String getKey()
	{
		if (StringUtil2.isNotEmpty(this.operator))
		{
			// Name, operator and value are joined with no separator, so a=b gives the key "a=b".
			// The existence form uses the bare name.
			return new StringBuilder().append(this.name).append(this.operator).append(this.attrValue).toString();
		}

		return this.name;
	}

	/**
	 * Gets the namespace qualifier for the attribute selector.
	 */
	protected final ConditionOwner getNamespace()
	{
		return namespace;
	}

	/**
	 * Gets the name of the attribute being selected.
	 */
	protected final String getName()
	{
		return name;
	}

	/**
	 * Gets the value to match against in the attribute selector.
	 */
	protected final String getValue()
	{
		return attrValue;
	}
}
