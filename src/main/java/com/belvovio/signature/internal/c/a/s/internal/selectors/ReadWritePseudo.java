package com.belvovio.signature.internal.c.a.s.internal.selectors;

import com.belvovio.signature.internal.c.a.s.internal.nodes.Element2;

/**
 * Represents the :read-write pseudo class.
 */
public class ReadWritePseudo extends FormPseudoSelectorBase
{
	/**
	 * Initializes a new instance of the ReadWritePseudo class.
	 */
	public ReadWritePseudo()
	{
		super("read-write");
	}

	/**
	 * Determines whether the given element matches this selector. Mimics to run
	 * {@code document.querySelectorAll}.
	 */
	@Override
	public boolean matches(Element2 element, String pseudoElement)
	{
		// Only form controls qualify. A readonly attribute with any value, even empty, makes the
		// control not read-write.
		if (!matchesFormControl(element))
		{
			return false;
		}
		return !element.hasAttribute("readonly");
	}
}
