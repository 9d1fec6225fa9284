package com.belvovio.signature.internal.c.a.s.internal.selectors;

import com.belvovio.signature.internal.c.a.s.internal.dom.Element;
import com.belvovio.signature.internal.c.a.s.internal.elements.CssRuleBase;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

/**
 * Represents a compound of a selector and a further selectable part.
 */
public class CompoundSelector extends SelectorBase2 {
    /**
     * The first part is a full selector; the second only needs to be selectable and is printed as
     * selector text.
     */
    private final Selector2 first;
    private final CssSelectable second;

    /**
     * Initializes a new instance of the CompoundSelector class.
     * @param a
     *            The selector A.
     *            @param b
     *            The selector B.
     */
    public CompoundSelector(Selector2 a, CssSelectable b) {
        this.first = a;
        this.second = b;
    }

    /**
     * Gets the first selector.
     */
    public final Selector2 getFirst() {
        return this.first;
    }

    /**
     * Gets the second selector.
     */
    public final CssSelectable getSecond() {
        return this.second;
    }

    /**
     * Gets the priority of this selector.
     */
    @Override
    public int getPriority() {
        // A compound always reports priority 0, whatever its parts report.
        return 0;
    }

    /**
     * Translates the selector to its string representation.
     */
    @Override
    public String toCssString() {
        // The parts are printed back to back with no separator, e.g. "div" and ".a" give "div.a".
        return StringHelper.concat(new String[]{this.getFirst().toCssString(),
                this.getSecond().toSelectorText()});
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
        // Both parts must match the same element with the same pseudo element. The second is
        // skipped once the first fails.
        return (this.first.matches(element, pseudoElement) && this.second.matches(element, pseudoElement));
    }

    @Override
    public int getSpecificity() {
        // Specificities add up; a type selector (1) with an id selector (100) gives 101.
        return (getFirst().getSpecificity() + getSecond()
                .getSpecificity());
    }

    /**
     * Sets the context of the selectors.
     * @param context
     *            The context to set.
     */
    @Override
    public void setContext(CssRuleBase context) {
        ((SelectorBase) second).setContext(context);
        ((SelectorBase2) first).setContext(context);
        // The second part gets the context before the first, and both before this selector. The
        // casts require the second part to be a SelectorBase and the first a SelectorBase2,
        // otherwise a ClassCastException is thrown.
        super.setContext(context);
    }
}
