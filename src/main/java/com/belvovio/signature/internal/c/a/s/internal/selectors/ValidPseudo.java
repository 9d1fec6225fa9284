package com.belvovio.signature.internal.c.a.s.internal.selectors;

import com.belvovio.signature.internal.c.a.s.internal.nodes.Element2;
import com.belvovio.signature.internal.compat.lib.slides.internal.regex.PatternCompiler;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

/**
 * Represents the :valid pseudo class.
 */
public class ValidPseudo extends FormPseudoSelectorBase
{
	/**
	 * Initializes a new instance of the ValidPseudo class.
	 */
	public ValidPseudo()
	{
		super("valid");
	}

	/**
	 * Determines whether the element can be selected by this selector. Mimics to
	 * run {@code document.querySelectorAll}.
	 */
	@Override
	public boolean matches(Element2 element, String pseudoElement)
	{
		// Only an input with a non-empty pattern can be valid. Without one, the element never
		// matches.
		if (!StringHelper.equals("input", element.getLocalName(), (short) 5))
		{
			return false;
		}

		if (!element.hasAttribute("pattern"))
		{
			return false;
		}

		String pattern = element.getAttribute("pattern");

		if (StringHelper.isNullOrEmpty(pattern))
		{
			return false;
		}

		// A missing or empty value counts as valid. InvalidPseudo, by contrast, needs a value.
		if (!element.hasAttribute("value"))
		{
			return true;
		}

		String value = element.getAttribute("value");

		if (StringHelper.isNullOrEmpty(value))
		{
			return true;
		}

		// If the pattern fails to compile, the element is not valid. InvalidPseudo rejects the
		// same case, so it is not invalid either.
		try
		{
			PatternCompiler compiler = new PatternCompiler("^(?:" + pattern + ")$");
			return compiler.match(value).isSuccess();
		}
		catch (RuntimeException e)
		{
			return false;
		}
	}
}
