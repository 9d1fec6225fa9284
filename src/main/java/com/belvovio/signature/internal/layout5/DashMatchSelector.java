/*
 * Matches the CSS |= attribute selector: an element matches when its attribute equals the selector
 * value, or begins with that value followed by a hyphen, compared case-sensitively or not
 * according to isCaseSensitive for the attribute name.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.StringUtil;
import com.belvovio.signature.internal.document.layout.internal.StringUtil2;

final class DashMatchSelector extends AttributeSelector
{
	DashMatchSelector(ConditionOwner owner, String attributeName, String attributeValue)
	{
		super(owner, attributeName, "|=", attributeValue);
	}

	@Override
	final boolean matches(XmlElementNode xmlElement, int namespaceVersion)
	{
		// A wildcard namespace lets matching go on only when it is also empty.
		if (getNamespace().isWildcard())
		{
			if (getNamespace().isEmpty())
			{
			}
			else
			{
				return false;
			}
		}
		String xmlAttributeValue = xmlElement.getAttribute(getName());
		if (xmlAttributeValue == null)
			return false;
		if (isCaseSensitive(getName()))
		{
			if (StringUtil2.equals(xmlAttributeValue, getValue()))
			{
				return true;
			}
		}
		else
		{
			if (StringUtil.equalsIgnoreCase(xmlAttributeValue, getValue()))
			{
				return true;
			}
		}
		// E.g. value "en": "en" already matched above; "en-US" is cut to "en-" and matches;
		// "english" fails.
		String langSubtag = getValue() + '-';
		if (xmlAttributeValue.length() < langSubtag.length())
			return false;
		xmlAttributeValue = xmlAttributeValue.substring(0, 0 + langSubtag.length());
		if (isCaseSensitive(getName()))
		{
			return StringUtil2.equals(xmlAttributeValue, langSubtag);
		}
		else
		{
			return StringUtil.equalsIgnoreCase(xmlAttributeValue, langSubtag);
		}
	}
}
