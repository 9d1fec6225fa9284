package com.belvovio.signature.internal.c.a.s.internal.selectors;

import com.belvovio.signature.internal.c.a.s.internal.nodes.Element2;

/**
 * Represents the :required pseudo class.
 */
public class RequiredPseudo extends FormPseudoSelectorBase
{
	/**
	 * Initializes a new instance of the RequiredPseudo class.
	 */
	public RequiredPseudo()
	{
		super("required");
	}

	/**
	 * Determines whether the given element matches this selector. Mimics to run
	 * {@code document.querySelectorAll}.
	 */
	@Override
	public boolean matches(Element2 element, String pseudoElement)
	{
		// Only form controls qualify. Presence alone decides, so required="false" still matches.
		if (!matchesFormControl(element))
		{
			return false;
		}
		return element.hasAttribute("required");
	}
}
