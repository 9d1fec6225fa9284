/*
 * Factory without state that builds a new selector part on every call, so instances from create
 * are interchangeable. Attribute-style parts take the namespace first, then the attribute or class
 * name, then the value where there is one, and are returned as CssSelectorPart. Pseudo classes and
 * keyword states take no argument or one, and are returned as CssSelector.
 */
package com.belvovio.signature.internal.c.a.a.g.selectors;

import com.belvovio.signature.internal.core.engine.base.platform.formulas.NthFormula;
import com.belvovio.signature.internal.core.engine.base.system.collections.generic.IList2;

/**
 * Factory for selectors.
 *
 */
public class SelectorPartFactory {
    /**
     * Creates a new factory.
     *
     * @return SelectorPartFactory
     */
    public static SelectorPartFactory create() {
        return new SelectorPartFactory();
    }

    /**
     * The arguments are the namespace and the class name; for example, (null, "note") renders as
     * .note.
     */
    public CssSelectorPart createClassSelector(String first, String second) {
        return new ClassSelector(first, second);
    }

    public CssSelectorPart createIdSelector(String first, String second) {
        return new IdSelector(first, second);
    }

    /**
     * The arguments are the namespace and the attribute name; the part has no value and renders as
     * [name].
     */
    public CssSelectorPart createHasAttributeSelector(String first, String second) {
        return new HasAttributeSelector(first, second);
    }

    /**
     * The arguments are the namespace, the attribute name and the value; for example, (ns, "type",
     * "text") renders as [type="text"].
     */
    public CssSelectorPart createEqualsSelector(String first, String second, String third) {
        return new EqualsSelector(first, second, third);
    }

    public CssSelectorPart createIncludesSelector(String first, String second, String third) {
        return new AttributeIncludesSelector(first, second, third);
    }

    /**
     * Renders with |=; for example, attribute lang and value en give [lang|="en"].
     */
    public CssSelectorPart createDashMatchSelector(String first, String second, String third) {
        return new DashMatchSelector(first, second, third);
    }

    public CssSelectorPart createPrefixSelector(String first, String second, String third) {
        return new AttributePrefixSelector(first, second, third);
    }

    /**
     * Renders with *=; for example, attribute href and value x give [href*="x"].
     */
    public CssSelectorPart createSubstringSelector(String first, String second, String third) {
        return new SubstringSelector(first, second, third);
    }

    /**
     * Renders with $=; for example, attribute src and value .png give [src$=".png"].
     */
    public CssSelectorPart createSuffixSelector(String first, String second, String third) {
        return new SuffixSelector(first, second, third);
    }

    public CssSelector createFirstChildSelector() {
        return new FirstChildSelector();
    }

    public CssSelector createLastChildSelector() {
        return new LastChildSelector();
    }

    public CssSelector createOnlyChildSelector() {
        return new OnlyChildSelector();
    }

    public CssSelector createFirstOfTypeSelector() {
        return new FirstOfTypeSelector();
    }

    public CssSelector createLastOfTypeSelector() {
        return new LastOfTypeSelector();
    }

    public CssSelector createOnlyOfTypeSelector() {
        return new OnlyOfTypeSelector();
    }

    /**
     * Returns a RootPseudoClass, rendered as :root.
     */
    public CssSelector createRootSelector() {
        return new RootPseudoClass();
    }

    public CssSelector createLinkSelector() {
        return new LinkSelector();
    }

    public CssSelector createNthChildSelector(NthFormula formula) {
        return new NthChildSelector(formula);
    }

    public CssSelector createNthLastChildSelector(NthFormula formula) {
        return new NthLastChildSelector(formula);
    }

    public CssSelector createNthOfTypeSelector(NthFormula formula) {
        return new NthOfTypeSelector(formula);
    }

    public CssSelector createNthLastOfTypeSelector(NthFormula formula) {
        return new NthLastOfTypeSelector(formula);
    }

    public CssSelector createLanguageSelector(IList2<String> languages) {
        return new LanguageSelector(languages);
    }

    public CssSelector createNotSelector(Selector2 selector) {
        return new NotSelector(selector);
    }

    public CssSelector createEnabledSelector() {
        return new EnabledSelector();
    }

    public CssSelector createDisabledSelector() {
        return new DisabledSelector();
    }

    /**
     * Returns a CheckedPseudoClass, rendered as :checked.
     */
    public CssSelector createCheckedSelector() {
        return new CheckedPseudoClass();
    }

    public CssSelector createEmptySelector() {
        return new EmptySelector();
    }

    public CssSelector createIndeterminateSelector() {
        return new IndeterminateSelector();
    }

    /**
     * Returns a ValidPseudoClass, a keyword selector for valid.
     */
    public CssSelector createValidSelector() {
        return new ValidPseudoClass();
    }

    public CssSelector createInvalidSelector() {
        return new InvalidSelector();
    }

    /**
     * Returns a RequiredPseudoClass, a keyword selector for required.
     */
    public CssSelector createRequiredSelector() {
        return new RequiredPseudoClass();
    }

    /**
     * Returns an OptionalPseudoClass, a keyword selector for optional.
     */
    public CssSelector createOptionalSelector() {
        return new OptionalPseudoClass();
    }

    public CssSelector createInRangeSelector() {
        return new InRangeSelector();
    }

    /**
     * Returns an OutOfRangePseudoClass, a keyword selector for out-of-range.
     */
    public CssSelector createOutOfRangeSelector() {
        return new OutOfRangePseudoClass();
    }

    /**
     * Returns a ReadOnlyPseudoClass, a keyword selector for read-only.
     */
    public CssSelector createReadOnlySelector() {
        return new ReadOnlyPseudoClass();
    }

    /**
     * Returns a ReadWritePseudoClass, a keyword selector for read-write.
     */
    public CssSelector createReadWriteSelector() {
        return new ReadWritePseudoClass();
    }

    public CssSelector createDirectionSelector(String direction) {
        return new DirectionSelector(direction);
    }
}
