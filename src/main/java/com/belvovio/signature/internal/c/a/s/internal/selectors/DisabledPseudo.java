package com.belvovio.signature.internal.c.a.s.internal.selectors;

import com.belvovio.signature.internal.c.a.s.internal.nodes.Element2;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

/**
 * Exact complement of EnabledPseudo among form controls. Non-form elements match neither.
 */
public class DisabledPseudo extends FormPseudoSelectorBase
{
	// <summary>
	// Initializes a new instance of the <see cref="DisabledPseudo"/> class.
	// </summary>
	public DisabledPseudo()
	{
		super("disabled");
	}

	// <summary>
	// Determines whether the given element matches this selector. Mimics to run
	// <c>document.querySelectorAll</c>.
	// </summary>
	// <param name="element">The element to run the selector on.</param>
	// <returns>
	// <c>true</c> , if the element matches, otherwise <c>false</c> .
	// </returns>
	@Override
	public boolean matches(Element2 element, String pseudoElement)
	{
		// Only form control tags qualify. The attribute must be present and equal "disabled", so
		// an empty value does not match.
		if (!FormPseudoSelectorBase.FormControlTags.INSTANCE.isFormTag(element.getLocalName()))
		{
			return false;
		}

		if (!element.hasAttribute("disabled"))
		{
			return false;
		}

		return StringHelper.equals("disabled", element.getAttribute("disabled"), (short) 5);
	}
}
