/*
 * Matches an element when its local name equals the language, or starts with the language followed
 * by a hyphen, with both checks done through StringUtil2.equalsText.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;
import com.belvovio.signature.internal.document.layout.internal.StringUtil2;

/// <summary>
/// Represents a selector used to find style by language name.
/// </summary>
final class LangSelector extends AbstractVersioned
{
	private String language;

	LangSelector(String language)
	{
		StringUtil2.requireNonNull(language);
		this.language = language;
	}

	@Override
	final boolean matches(XmlElementNode node, int idx)
	{
		String value = node.getLocalName();
		if (StringUtil2.equalsText(value, language))
		{
			return true;
		}
		// For language "en": "en" matches directly, and "en-US" matches because its first three
		// characters equal "en-". "eng" does not match. Names shorter than the prefix are rejected
		// before substring is called.
		String pattern = language + '-';
		if (value.length() < pattern.length())
		{
			return false;
		}
		String matched;
		return StringUtil2.equalsText(matched = value.substring(0, 0 + pattern.length()), pattern);
	}

	@Override
	final String toSelector()
	{
		// The selector form quotes the language through ObjectUtil.quote, while toText uses it
		// unquoted.
		return ":lang(" + ObjectUtil.quote(language) + ")";
	}

	@Override
	protected final String toText()
	{
		return "lang(" + language + ")";
	}
}
