package com.belvovio.signature.internal.c.a.s.internal.selectors;

import com.belvovio.signature.internal.c.a.s.internal.nodes.Element2;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

/**
 * Represents the :checked pseudo class.
 */
public class CheckedPseudo extends PseudoClassSelectorBase
{
	/**
	 * Initializes a new instance of the CheckedPseudo class.
	 */
	public CheckedPseudo()
	{
		super("checked");
	}

	/**
	 * Determines whether the given element matches this selector. Mimics to run
	 * {@code document.querySelectorAll}.
	 */

	@Override
	public boolean matches(Element2 element, String pseudoElement)
	{
		// Any element type qualifies. The attribute must be present and equal "checked", so an
		// empty value does not match.
		if (!element.hasAttribute("checked"))
		{
			return false;
		}

		return StringHelper.equals("checked", element.getAttribute("checked"), (short) 5);
	}
}
