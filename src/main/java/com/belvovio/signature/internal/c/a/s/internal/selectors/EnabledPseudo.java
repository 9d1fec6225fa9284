package com.belvovio.signature.internal.c.a.s.internal.selectors;

import com.belvovio.signature.internal.c.a.s.internal.nodes.Element2;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

public class EnabledPseudo extends FormPseudoSelectorBase
{
	// <summary>
	// Initializes a new instance of the <see cref="EnabledPseudo"/> class.
	// </summary>
	public EnabledPseudo()
	{
		super("enabled");
	}

	// <summary>
	// Determines whether the given element matches this selector. Mimics to run
	// <c>document.querySelectorAll</c> .
	// </summary>
	// <param name="element">The element to run the selector on.</param>
	// <returns>
	// <c>true</c> , if the element matches, otherwise <c>false</c> .
	// </returns>
	@Override
	public boolean matches(Element2 element, String pseudoElement)
	{
		// Non-form elements are neither enabled nor disabled.
		if (!FormPseudoSelectorBase.FormControlTags.INSTANCE.isFormTag(element.getLocalName()))
		{
			return false;
		}

		// No disabled attribute means enabled. Any value other than "disabled", even an empty one,
		// also counts as enabled.
		if (!element.hasAttribute("disabled"))
		{
			return true;
		}

		return !StringHelper.equals("disabled", element.getAttribute("disabled"), (short) 5);
	}
}
