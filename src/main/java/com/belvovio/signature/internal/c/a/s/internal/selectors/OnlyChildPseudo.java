package com.belvovio.signature.internal.c.a.s.internal.selectors;

import com.belvovio.signature.internal.c.a.s.internal.nodes.Element2;
import com.belvovio.signature.internal.c.a.s.internal.nodes.Node2;

/**
 * Represents the :only-child pseudo class.
 */
public class OnlyChildPseudo extends PseudoClassSelectorBase
{
	/**
	 * Initializes a new instance of the OnlyChildPseudo class.
	 */
	public OnlyChildPseudo()
	{
		super("only-child");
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
			// Only element siblings count. Text and comment nodes on either side are skipped.
			Node2 n = element.getPreviousSibling();
			while (n != null)
			{
				if (n.getNodeType() == 1)
				{
					return false;
				}
				n = n.getPreviousSibling();
			}

			n = element.getNextSibling();
			while (n != null)
			{
				if (n.getNodeType() == 1)
				{
					return false;
				}
				n = n.getNextSibling();
			}

			return true;
		}
		return false;
	}
}
