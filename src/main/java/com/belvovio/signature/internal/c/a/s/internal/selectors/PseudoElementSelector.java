package com.belvovio.signature.internal.c.a.s.internal.selectors;

import com.belvovio.signature.internal.c.a.s.internal.dom.Element;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

/**
 * Represents a pseudo selector matching elements just like ::x.
 */
public class PseudoElementSelector extends NamespacedSelector {
    /**
     * Creates a new pseudo selector with the given name and prefix.
     * @param name
     *            The global prefix.
     * @param type
     *            The function.
     */
    public PseudoElementSelector(String name, String type) {
        super(name, type);
    }

    /**
     * Gets the priority of this selector.
     */
    @Override
    public int getPriority() {
        return 9;
    }

    /**
     * Translates the type name to its string representation.
     */
    @Override
    public String toCssString() {
        // Prints with a single colon followed by the stored namespace string.
        return StringHelper.concat(new String[]{":", this.getNamespace()});
    }

    /**
     * Checks if the current element matches this selector.
     *
     * @param element
     *            The element to examine.
     * @param pseudoElement
     *            If set the selector will match pseudo elements (no regular
     *            matching if specified).
     * @return True in case the current element core matches this selector.
     */
    @Override
    public boolean matches(Element element, String pseudoElement) {
        // The element itself is ignored. The result depends only on the pseudoElement argument
        // equalling the stored namespace string.
        return StringHelper.equalsWithComparison(this.getNamespace(), pseudoElement,
                (short) 3);
    }

    @Override
    public int getSpecificity() {
        // Fixed at 1000, so a compound containing this part outweighs any id selector, which
        // reports 100.
        return 1000;
    }

    @Override
    public boolean needsContext() {
        return true;
    }
}
