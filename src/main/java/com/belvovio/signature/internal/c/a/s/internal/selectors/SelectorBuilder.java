package com.belvovio.signature.internal.c.a.s.internal.selectors;

/**
 * Handles the creation of selectors.
 */
public class SelectorBuilder {

    /**
     * Creates a new instance of the selector builder.
     */
    public static SelectorBuilder create() {
        SelectorBuilder selectorBuilder = new SelectorBuilder();
        return selectorBuilder;
    }

    /**
     * Private, so instances come only from create().
     */
    private SelectorBuilder() {
    }

    /**
     * Creates a new type selector.
     *
     * @param name
     *            The name of the element.
     * @param prefix
     *            The prefix for the namespace.
     */
    public final SelectorBase2 newTypeAndClassSelector(String name, String prefix) {
        return new TypeSelector(name, prefix);
    }

    /**
     * Creates a new simple selector for the given text.
     *
     */
    public final SelectorBase2 newSimpleSelector(String text) {
        // The given text is handed to UniversalSelector2 unchanged.
        return new UniversalSelector2(text);
    }

    /**
     * Creates a new universal selector matching anything.
     */
    public final SelectorBase2 newUniversalSelector() {
        // The result matches every element and prints as an empty string.
        return new UniversalSelector();
    }

    /**
     * Creates a new compound selector.
     *
     * @param a
     *            The first selector of the compound selector.
     * @param b
     *            The second selector of the compound selector.
     */
    public final CompoundSelector newCompound(SelectorBase2 a, CssSelectable b) {
        // Both parts must match the same element; their specificities add up.
        return new CompoundSelector(a, b);
    }

    /**
     * Creates a new descendant selector matching all descendants of the left.
     *
     * @param a
     *            The left selector.
     * @param b
     *            The right selector.
     */
    public final SelectorBase2 newDescendant(Selector2 a, Selector2 b) {
        // The second selector is the subject. The first is tried on its ancestors up to the first
        // non-element ancestor.
        return new DescendantSelector(a, b);
    }

    /**
     * Creates a new adjacent sibling selector matching the adjacency of the
     * left and right.
     *
     * @param a
     *            The left selector.
     * @param b
     *            The right selector.
     */
    public final SelectorBase2 newChild(Selector2 a, Selector2 b) {
        return new AdjacentSiblingSelector(a, b);
    }

    /**
     * Creates a new general sibling selector matching the general adjacency of
     * the left and right.
     *
     * @param a
     *            The left selector.
     * @param b
     *            The right selector.
     */
    public final SelectorBase2 newAdjacentSibling(Selector2 a, Selector2 b) {
        return new GeneralSiblingSelector(a, b);
    }

    /**
     * Creates a new pseudo selector matching all element used by the browser
     * for rendering (no usual CSS stuff).
     *
     * @param name
     *            The global prefix.
     * @param type
     *            The function.
     */
    public final SelectorBase2 newPseudoElement(String name, String type) {
        // The result matches only when the pseudoElement argument equals type, and it reports
        // specificity 1000.
        return new PseudoElementSelector(name, type);
    }

    /**
     * Creates a new link selector.
     *
     * @return The corresponding link selector.
     */
    public final SelectorBase2 newFocusSelector() {
        return new LinkPseudo();
    }

    /**
     * Creates a new child selector matching all children of the left.
     *
     * @param a
     *            The left selector.
     * @param b
     *            The right selector.
     */
    public final SelectorBase2 newDescendantSelector(SelectorBase2 a, SelectorBase2 b) {
        // The first selector is tested only against the direct parent element.
        return new ChildSelector(a, b);
    }

    /**
     * Creates a new {@link AndSelector} of the given selectors.
     *
     * @param a
     *            The left selector.
     * @param b
     *            The right selector.
     */
    public final SelectorBase2 newNotSelector(SelectorBase2 a, SelectorBase2 b) {
        return new AndSelector(a, b);
    }
}
