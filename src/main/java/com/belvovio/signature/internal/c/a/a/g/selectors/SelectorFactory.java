package com.belvovio.signature.internal.c.a.a.g.selectors;

/**
 * Factory for CSS selectors.
 *
 */
public class SelectorFactory {
    /**
     * Instances come only from create.
     */
    private SelectorFactory() {
    }

    /**
     * Creates a new factory instance.
     *
     * @return SelectorFactory
     */
    public static SelectorFactory create() {
        // Every call returns a new factory, and the factory holds no state.
        return new SelectorFactory();
    }

    /**
     * Creates node representing a type selector.
     *
     * @param namespace Namespace.
     * @param name      Name of an HMTL node.
     * @return TypeSelector
     */
    public Selector2 createTypeSelector(String namespace, String name) {
        // Renders as the bare name, or as namespace|name when a namespace is given. Its
        // specificity is 4.
        return new TypeSelector(namespace, name);
    }

    /**
     * Creates node representing a universal selector.
     *
     * @param namespace Namespace.
     * @return UniversalSelector
     */
    public Selector2 createUniversalSelector(String namespace) {
        // A null namespace renders as *, and any other namespace as namespace|*. Its specificity
        // is 1.
        return new UniversalSelector(namespace);
    }

    /**
     * Creates node representing a wildcard selector.
     *
     * @return WildcardSelector
     */
    public Selector2 createWildcardSelector() {
        return new WildcardSelector();
    }

    /**
     * Creates node representing a conditional selector.
     *
     * @param first          Selector to condition.
     * @param second Condition.
     * @return ConditionalSelector
     */
    public ConditionalSelector createConditionalSelector(Selector2 first, CssFormattable second) {
        // visit casts first to Selector2 and second to SelectorPart, so any other argument types
        // fail only when the selector is visited.
        return new ConditionalSelector(first, second);
    }

    /**
     * Creates node representing a descendant selector.
     *
     * @param first      Left hand side of descendant.
     * @param second Right hand side of descendant.
     * @return DescendantSelector
     */
    public Selector2 createDescendantSelector(CssNode first, CssNode second) {
        // BinarySelector.visit casts both sides to Selector2. The left side must not be null; the
        // right side may be.
        return new DescendantSelector(first, second);
    }

    /**
     * Creates node representing an adjacent sibling selector.
     *
     * @param first      Left hand side of sibling selector.
     * @param second Right hand side of sibling selector.
     * @return AdjacentSiblingSelector
     */
    public Selector2 createAdjacentSiblingSelector(CssNode first, CssNode second) {
        return new AdjacentSiblingSelector(first, second);
    }

    /**
     * Creates node representing a general sibling selector.
     *
     * @param first      Left hand side of sibling selector.
     * @param second Right hand side of sibling selector.
     * @return GeneralSiblingSelector
     */
    public Selector2 createGeneralSiblingSelector(CssNode first, CssNode second) {
        return new GeneralSiblingSelector(first, second);
    }

    /**
     * Creates node representing a pseudo element selector.
     *
     * @param pseudoElementName      Pseudo element name.
     * @param parameters Parameters.
     * @return PseudoSelector
     */
    public Selector2 createPseudoSelector(String pseudoElementName, String parameters) {
        return new PseudoSelector(pseudoElementName, parameters);
    }

    /**
     * Creates node representing a child selector.
     *
     * @param parent     Left hand side of child selector.
     * @param child Right hand side of child selector.
     * @return ChildSelector
     */
    public Selector2 createChildSelector(Selector2 parent, Selector2 child) {
        // Renders as parent > child with specificity 11, one above a descendant selector.
        return new ChildSelector(parent, child);
    }

    /**
     * Creates node representing a compound selector.
     *
     * @param first      Left hand side of compound selector.
     * @param second Right hand side of compound selector.
     * @return CompoundSelector
     */
    public Selector2 createCompoundSelector(Selector2 first, Selector2 second) {
        // Both parts must not be null, because toCss and visit call each of them. They are joined
        // with no separator.
        return new CompoundSelector(first, second);
    }
}
