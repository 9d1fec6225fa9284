package com.belvovio.signature.internal.c.a.s.internal.selectors;

import com.belvovio.signature.internal.c.a.s.internal.nodes.Element2;
import com.belvovio.signature.internal.compat.lib.slides.internal.regex.PatternCompiler;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

/**
 * Represents the :invalid pseudo class.
 */
public class InvalidPseudo extends FormPseudoSelectorBase
{
	// <summary>
	// Initializes a new instance of the <see cref="InvalidPseudo"/> class.
	// </summary>
	public InvalidPseudo()
	{
		super("invalid");
	}

	// <summary>
	// Determines whether the current selector matches the specified element.
	// </summary>
	// <param name="element">The element to match against.</param>
	@Override
	public boolean matches(Element2 element, String pseudoElement)
	{
		// Only an input with a non-empty pattern and a non-empty value can be invalid. Any missing
		// piece means no match.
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

		if (!element.hasAttribute("value"))
		{
			return false;
		}

		String value = element.getAttribute("value");

		if (StringHelper.isNullOrEmpty(value))
		{
			return false;
		}

		// The pattern is compiled on every call. If it fails to compile, the element counts as not
		// invalid and nothing is thrown.
		try
		{
			PatternCompiler compiler = new PatternCompiler("^(?:" + pattern + ")$");
			// Invalid means the pattern does not match the value.
			return !compiler.match(value).isSuccess();
		}
		catch (RuntimeException e)
		{
			return false;
		}
	}
}
