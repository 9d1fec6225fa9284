package com.belvovio.signature.internal.c.a.s.internal.selectors;

import com.belvovio.signature.internal.c.a.s.internal.nodes.Element2;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

/**
 * A selector that matches for specified tag names.
 */
public class TypeSelector2 extends NamespacedSelector
{
	public TypeSelector2(String name)
	{
		// The argument is a namespace prefix: "svg" prints as "svg|*" and null as "*".
		super(name, null);
	}

	@Override
	public int getPriority()
	{
		return 1;
	}

	/**
	 * Generates the text representation of the selector.
	 */
	@Override
	public String toCssString()
	{
		if (getName() != null)
		{
			return StringHelper.format("{0}|*", new Object[]{getName()});
		}
		return "*";
	}

	/**
	 * Determines whether the specified element matches the current class. Mimics to
	 * run {@code document.querySelectorAll}.
	 */
	@Override
	public boolean matches(Element2 element, String pseudoElement)
	{
		// null matches every element. An empty prefix means no namespace, and "*" means any
		// namespace.
		if (getName() != null)
		{
			if (getName().length() == 0)
			{
				return StringHelper.isNullOrEmpty(element.getNamespaceURI());
			}
			else if ("*".equals(getName()))
			{
				return true;
			}

            // With no context, or a prefix that cannot be resolved, the element never matches.
            if (getContext() != null && getContext().getSourceItem() != null) {
                String namespace = getContext().getSourceItem().getParent().lookupNamespace(getName());
                if (namespace != null) {
                    return StringHelper.equals(namespace, element.getNamespaceURI());
                }
            }
            return false;
		}
		return true;
	}

	@Override
	public int getSpecificity()
	{
		return 0;
	}
}
