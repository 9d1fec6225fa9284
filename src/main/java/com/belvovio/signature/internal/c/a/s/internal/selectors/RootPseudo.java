package com.belvovio.signature.internal.c.a.s.internal.selectors;

import com.belvovio.signature.internal.c.a.s.internal.nodes.Element2;

/**
 * Represents the :root pseudo class.
 */
public class RootPseudo extends PseudoClassSelectorBase
{
	/**
	 * Initializes a new instance of the RootPseudo class.
	 */
	public RootPseudo()
	{
		super("root");
	}
    
    /**
     * Determines whether the given element matches this selector. Mimics to run
     * {@code document.querySelectorAll}.
     */
    @Override
    public boolean matches(Element2 element, String pseudoElement)
    {
        // Matches an element whose parent is the tree root itself. When the root is a Document,
        // that is its top element.
        return element.getParentElement() == element.getRoot();
    }
}
