package com.belvovio.signature.internal.c.a.s.internal.selectors;

import com.belvovio.signature.internal.c.a.s.internal.nodes.Element2;
import com.belvovio.signature.internal.c.a.s.internal.nodes.Node2;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

/**
 * Represents the :first-of-type pseudo class.
 */
public class FirstOfTypePseudo extends PseudoClassSelectorBase
{
	/**
	 * Initializes a new instance of the FirstOfTypePseudo class.
	 */
	public FirstOfTypePseudo()
	{
		super("first-of-type");
	}

	/**
	 * Determines whether the given element matches this selector. Mimics to run
	 * {@code document.querySelectorAll}.
	 */
	@Override
	public boolean matches(Element2 element, String pseudoElement)
	{
		// An element whose parent is not an element, such as the root, never matches.
		if (element.getParentElement() != null && element.getParentElement().getNodeType() == 1) // Element.ELEMENT_NODE
		{
			Node2 n = element.getPreviousSibling();
			while (n != null)
			{
				if (n.getNodeType() == 1)
				{
					// Only earlier element siblings with the same local name disqualify.
					// Namespaces are not compared.
					if (StringHelper.equals(((Element2) n).getLocalName(), element.getLocalName()))
					{
						return false;
					}
				}
				n = n.getPreviousSibling();
			}

			return true;
		}
		return false;
	}
}
