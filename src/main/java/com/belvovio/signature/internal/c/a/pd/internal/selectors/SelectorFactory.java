/*
 * Builds selector objects, with one method per selector kind, and each call returns a new
 * instance. Simple and attribute selectors are returned as AttributeInfo and pseudo-classes as
 * PseudoClassCondition. The nth methods take an NthExpression, langSelector takes a list of
 * language strings, notSelector takes the selector to negate and directionSelector takes a
 * direction string.
 */
package com.belvovio.signature.internal.c.a.pd.internal.selectors;

import com.belvovio.signature.internal.c.a.pd.internal.nth.NthExpression;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.IGenericList;

/**
 * SelectorFactory.
 */
public class SelectorFactory {
    /**
     * Creates the instance of SelectorFactory.
     * @return SelectorFactory instance.
     */
    public static SelectorFactory create() {
        // Every call allocates a new factory; instances are interchangeable because the class has
        // no fields.
        return new SelectorFactory();
    }

    /**
     * Builds a ClassSelector from the namespace and element name, while classSelector below builds
     * a ClassNameSelector.
     */
    public AttributeInfo elementSelector(String namespace, String name) {
        return new ClassSelector(namespace, name);
    }

    /**
     * The IdSelector always reads the "id" attribute, so only the namespace and value vary.
     */
    public AttributeInfo idSelector(String namespace, String value) {
        return new IdSelector(namespace, value);
    }

    public AttributeInfo classSelector(String namespace, String name) {
        return new ClassNameSelector(namespace, name);
    }

    /**
     * The six attribute methods take the same namespace, localName and value arguments and differ
     * only in the class they build.
     */
    public AttributeInfo attributeEqualsSelector(String namespace, String localName, String value) {
        return new AttributeEqualsSelector(namespace, localName, value);
    }

    public AttributeInfo attributeIncludesSelector(String namespace, String localName, String value) {
        // An empty value, or one containing a space, is accepted here and only rejected when
        // matching.
        return new AttributeIncludesSelector(namespace, localName, value);
    }

    public AttributeInfo attributeDashSelector(String namespace, String localName, String value) {
        return new AttributeDashSelector(namespace, localName, value);
    }

    public AttributeInfo attributeStartsWithSelector(String namespace, String localName, String value) {
        return new AttributeStartsWithSelector(namespace, localName, value);
    }

    public AttributeInfo attributeContainsSelector(String namespace, String localName, String value) {
        return new AttributeContainsSelector(namespace, localName, value);
    }

    /**
     * Ends-with, like starts-with, never matches an empty selector value or an empty attribute
     * value.
     */
    public AttributeInfo attributeEndsWithSelector(String namespace, String localName, String value) {
        return new AttributeEndsWithSelector(namespace, localName, value);
    }

    /**
     * The structural pseudo-classes take no arguments, so each call just builds a fresh object.
     */
    public PseudoClassCondition firstChildSelector() {
        return new FirstChildPseudoClass();
    }

    public PseudoClassCondition lastChildSelector() {
        return new LastChildPseudoClass();
    }

    public PseudoClassCondition noSubstantialBeforeSelector() {
        return new NoSubstantialBeforeSelector();
    }

    public PseudoClassCondition noSubstantialAfterSelector() {
        return new NoSubstantialAfterPseudoClass();
    }

    public PseudoClassCondition blankSelector() {
        return new BlankPseudoClass();
    }

    public PseudoClassCondition rootSelector() {
        return new RootPseudoClass();
    }

    public PseudoClassCondition firstOfTypeSelector() {
        return new FirstOfTypeSelector();
    }

    public PseudoClassCondition lastOfTypeSelector() {
        return new LastOfTypePseudoClass();
    }

    public PseudoClassCondition onlyOfTypeSelector() {
        return new OnlyOfTypePseudoClass();
    }

    public PseudoClassCondition emptySelector() {
        return new EmptyPseudoClass();
    }

    public PseudoClassCondition linkSelector() {
        return new LinkPseudoClass();
    }

    public PseudoClassCondition defaultSelector() {
        return new DefaultPseudoClass();
    }

    public PseudoClassCondition readWriteSelector() {
        return new ReadWritePseudoClass();
    }

    public PseudoClassCondition readOnlySelector() {
        return new ReadOnlyPseudoClass();
    }

    public PseudoClassCondition requiredSelector() {
        return new RequiredPseudoClass();
    }

    public PseudoClassCondition optionalSelector() {
        return new OptionalPseudoClass();
    }

    public PseudoClassCondition validSelector() {
        return new ValidPseudoClass();
    }

    public PseudoClassCondition invalidSelector() {
        return new InvalidPseudoClass();
    }

    public PseudoClassCondition indeterminateSelector() {
        return new IndeterminatePseudoClass();
    }

    public PseudoClassCondition disabledSelector() {
        return new DisabledPseudoClass();
    }

    public PseudoClassCondition inRangeSelector() {
        return new InRangePseudoClass();
    }

    public PseudoClassCondition outOfRangeSelector() {
        return new OutOfRangePseudoClass();
    }

    public PseudoClassCondition enabledSelector() {
        return new EnabledPseudoClass();
    }

    public PseudoClassCondition checkedSelector() {
        return new CheckedPseudoClass();
    }

    /**
     * The four nth methods differ only in the class they build, and each passes its NthExpression
     * straight to the constructor.
     */
    public PseudoClassCondition nthChildSelector(NthExpression nth) {
        return new NthChildPseudoClass(nth);
    }

    public PseudoClassCondition nthLastChildSelector(NthExpression nth) {
        return new NthLastChildPseudoClass(nth);
    }

    public PseudoClassCondition nthOfTypeSelector(NthExpression nth) {
        return new NthOfTypePseudoClass(nth);
    }

    public PseudoClassCondition nthLastOfTypeSelector(NthExpression nth) {
        return new NthLastOfTypePseudoClass(nth);
    }

    public PseudoClassCondition langSelector(IGenericList<String> languages) {
        return new LangPseudoClass(languages);
    }

    /**
     * The result matches exactly the elements that the given selector does not match.
     */
    public PseudoClassCondition notSelector(AbstractSelector first) {
        return new NotSelector(first);
    }

    /**
     * Throws InvalidDirectionException for anything other than "ltr", "rtl" or "auto", because the
     * DirectionSelector constructor checks its argument at once.
     */
    public PseudoClassCondition directionSelector(String direction) {
        return new DirectionSelector(direction);
    }
}
