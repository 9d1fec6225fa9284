package com.belvovio.signature.internal.c.a.s.internal.selectors;

import com.belvovio.signature.internal.c.a.s.internal.elements.CssRuleBase;
import com.belvovio.signature.internal.c.a.s.internal.nodes.Element2;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

/**
 * Represents the :not pseudo class, which negates an inner selector.
 */
public class NotSelector extends PseudoClassSelectorBase
{
	private SelectorBase2 inner;

	/**
	 * Initializes a new instance of the NotSelector class.
	 * 
	 * @param inner The selector to be negated.
	 */
	public NotSelector(SelectorBase2 inner)
	{
		super("not(");
		this.inner = inner;
	}

	/**
	 * Determines whether the given element matches this selector. Mimics to run
	 * {@code document.querySelectorAll}.
	 */
	@Override
	public boolean matches(Element2 element, String pseudoElement)
	{
		// Plain negation of the inner result, with no other checks.
		return !this.inner.matches(element, pseudoElement);
	}

	/**
	 * Generates the text representation of the NOT selector.
	 */
	@Override
	public String toSelectorText()
	{
		// E.g. inner ".a" gives ":not(.a)". The closing parenthesis is added here.
		return StringHelper.format(":{0}{1})", new Object[] { "not(", this.inner.toCssString() });
	}

    @Override
    public void setContext(CssRuleBase value)
    {
        // The inner selector gets the context too, so namespace lookups inside the negation can
        // resolve.
        this.inner.setContext(value);
        super.setContext(value);
    }
}
