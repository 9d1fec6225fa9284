/*
 * Matches XML elements whose prefix equals a fixed style name and whose text content the owning
 * condition set accepts. createSelector pairs this filter with an extension matcher in an
 * AndCondition. The name is checked once, in the constructor, and every instance reports the same
 * shared priority.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;
import com.belvovio.signature.internal.document.layout.internal.StringUtil;
import com.belvovio.signature.internal.document.layout.internal.StringUtil2;

class StyleNameFilter extends ElementBase
{
	private ConditionOwner styleSet;
	private String styleName;
	private static Version2 defaultPriority = new Version2(0, 0, 1);

	StyleNameFilter(ConditionOwner styleSet, String styleName)
	{
		StringUtil2.isNotEmpty(styleName);
		StringUtil2.validateName(styleName);
		this.styleSet = styleSet;
		this.styleName = styleName;
	}

	final AndCondition createSelector(String prefix)
	{
		ExtensionMatcher extensionMatcher = createMatcher(prefix);
		return new AndCondition(this, extensionMatcher);
	}

	@Override
	final boolean matchesElement(XmlElementNode node, int specificity)
	{
		// The specificity argument plays no part here. Only prefix equality and the owner's
		// accepts check decide the result.
		if (StringUtil.areEqual(node.getPrefix(), this.styleName))
		{
			if (this.styleSet.accepts(node.getTextContent()))
			{
				return true;
			}
		}
		return false;

	}

	@Override
	final Version2 getPriority()
	{
		return StyleNameFilter.defaultPriority;
	}

	@Override
	final String getLocalizedName()
	{
		// The name is cut to its local part and then qualified with the owner's default namespace,
		// so any prefix in styleName is replaced.
		String localeName = ObjectUtil.toLocalName(this.styleName);
		return this.styleSet.qualifyName(localeName, ConditionOwner.defaultNamespace.getName());
	}

	final String getName()
	{
		return this.styleName;
	}

	@Override
	protected final String getIdentifier()
	{
		return this.styleName;
	}
}
