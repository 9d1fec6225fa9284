/*
 * Creates selector objects through factory methods. getInstance returns a new factory on every
 * call, and the private constructor blocks direct construction. Each method passes its arguments
 * unchanged to a single selector constructor. The class built is the one named in each method
 * body, and it does not always follow the method name: createTagSelector, for example, returns a
 * UniversalSelector.
 */
package com.belvovio.signature.internal.c.a.pd.internal.selectors;

public class SelectorFactory2 {
	private SelectorFactory2() {
	}
	
	/**
	 * Nothing is cached; the factory has no fields, so a fresh instance behaves the same as any
	 * other.
	 */
	public static SelectorFactory2 getInstance() {
        return new SelectorFactory2();
    }

	public AbstractSelector createAttributeValueSelector(String name, String value) {
		return new TypeSelector(name, value);
	}

	public AbstractSelector createTagSelector(String name) {
		return new UniversalSelector(name);
	}

	public AbstractSelector createUniversalSelector() {
		return new AnySelector();
	}

	/**
	 * This is the only method whose declared return type is CompoundSelector rather than
	 * AbstractSelector.
	 */
	public CompoundSelector createNthSelector(AbstractSelector sel, SelectorCondition cond) {
		return new CompoundSelector(sel, cond);
	}

	public AbstractSelector createDescendantSelector(Selector2 parent, Selector2 descendant) {
		return new DescendantSelector(parent, descendant);
	}

	public AbstractSelector createSiblingSelector(Selector2 elder, Selector2 younger) {
		return new AdjacentSiblingSelector(elder, younger);
	}

	public AbstractSelector createChildSelector(Selector2 parent, Selector2 child) {
		return new SubsequentSiblingSelector(parent, child);
	}

	public AbstractSelector createNamespacedSelector(String namespaceUri, String pseudoElement) {
		return new PseudoElementSelector(namespaceUri, pseudoElement);
	}

	public AbstractSelector createListSelector(AbstractSelector selector1, AbstractSelector selector2) {
		return new ChildSelector(selector1, selector2);
	}

	/**
	 * Returns a CompoundSelector2, which needs both selectors to match the same element.
	 */
	public AbstractSelector createCompoundSelector(AbstractSelector sel1, AbstractSelector sel2) {
		return new CompoundSelector2(sel1, sel2);
	}

}
