package com.belvovio.signature.internal.c.a.s.internal.selectors;

import com.belvovio.signature.internal.slides.Collections.Generic.IGenericList;
import com.belvovio.signature.internal.c.a.s.internal.nth.NthExpression;

/**
 * Handles the creation of selectors.
 */
public class SelectorFactory {

    /**
     * Creates a new instance of the selector factory.
     */
    public static SelectorFactory create() {
        // Every call returns a fresh factory. It has no fields, so any instance behaves the same.
        return new SelectorFactory();
    }

    /**
     * Creates a new attribute selector for the given class value.
     *
     * @param name
     *            The namespace of the attribute.
     * @param value
     *            The value of the attribute.
     * @return The instantiated class selector.
     */
    public final AttributeSelector newClassSelector(String name, String value) {
        // A class value containing a space can never match, because ClassSelector compares single
        // whitespace-separated words.
        return new ClassSelector(name, value);
    }

    /**
     * Creates a new attribute selector for the given id value.
     *
     * @param name
     *            The namespace of the attribute.
     * @param id
     *            The value of the attribute.
     * @return The instantiated id selector.
     */
    public final AttributeSelector newIdSelector(String name, String id) {
        // Matches the "id" attribute by whole-value equality. The value is not split on
        // whitespace, so "a b" is one id.
        return new IdSelector(name, id);
    }

    /**
     * Creates a new {@link PseudoClassSelector}.
     *
     * @param name
     *            The first value passed to the selector.
     * @param argument
     *            The second value passed to the selector.
     * @return The instantiated selector.
     */
    public final AttributeSelector newPseudoClassSelector(String name, String argument) {
        // Both strings are passed through unchanged. No check is made that the name is a known
        // pseudo class.
        return new PseudoClassSelector(name, argument);
    }

    /**
     * Creates a new attribute selector for the given attribute name and value.
     *
     * @param namespace
     *            The namespace of the attribute.
     * @param name
     *            The name of the attribute, e.g. "title".
     * @param value
     *            The value that has to be matched to the attribute.
     * @return The instantiated attribute selector for equality.
     */
    public final AttributeSelector newAttributeEqualsSelector(String namespace, String name, String value) {
        return new AttributeEqualsSelector(namespace, name, value);
    }

    /**
     * Creates a new attribute selector for the given attribute name and value.
     *
     * @param namespace
     *            The namespace of the attribute.
     * @param name
     *            The name of the attribute, e.g. "title".
     * @param value
     *            The value that has to be matched to the attribute.
     * @return The instantiated attribute selector for value in list.
     */
    public final AttributeSelector newAttributeWordSelector(String namespace, String name, String value) {
        // The namespace is handed to the selector untouched. An empty value string gets no special
        // handling here.
        return new AttributeWordSelector(namespace, name, value);
    }

    /**
     * Creates a new attribute selector for the given attribute name and value.
     *
     * @param namespace
     *            The namespace of the attribute.
     * @param name
     *            The name of the attribute, e.g. "title".
     * @param value
     *            The value that has to be matched to the attribute.
     * @return The instantiated attribute selector for dash-separated values.
     */
    public final AttributeSelector newAttributeDashSelector(String namespace, String name, String value) {
        // The value must equal the attribute or be followed by '-' in it, so "en" matches "en-US"
        // but not "english".
        return new AttributeDashMatchSelector(namespace, name, value);
    }

    /**
     * Creates a new attribute selector for the given attribute name and value.
     *
     * @param namespace
     *            The namespace of the attribute.
     * @param name
     *            The name of the attribute, e.g. "title".
     * @param value
     *            The value that has to be matched to the attribute.
     * @return The instantiated attribute selector for prefix value.
     */
    public final AttributeSelector newAttributePrefixSelector(String namespace, String name, String value) {
        // Both an empty expected value and an empty attribute value make the selector never match.
        return new AttributePrefixSelector(namespace, name, value);
    }

    /**
     * Creates a new attribute selector for the given attribute name and value.
     *
     * @param namespace
     *            The namespace of the attribute.
     * @param name
     *            The name of the attribute, e.g. "title".
     * @param value
     *            The value that has to be matched to the attribute.
     * @return The instantiated attribute selector for substring value.
     */
    public final AttributeSelector newAttributeSubstringSelector(String namespace, String name, String value) {
        // Any empty-value behaviour belongs to AttributeSubstringSelector. The factory adds none.
        return new AttributeSubstringSelector(namespace, name, value);
    }

    /**
     * Creates a new attribute selector for the given attribute name and value.
     *
     * @param namespace
     *            The namespace of the attribute.
     * @param name
     *            The name of the attribute, e.g. "title".
     * @param value
     *            The value that has to be matched to the attribute.
     * @return The instantiated attribute selector for suffix value.
     */
    public final AttributeSelector newAttributeSuffixSelector(String namespace, String name, String value) {
        // Both an empty expected value and an empty attribute value make the selector never match.
        return new AttributeSuffixSelector(namespace, name, value);
    }

    /**
     * Creates a new pseudo selector for matching the first child element.
     *
     * @return The instantiated pseudo (class) selector for matching the first
     *         element.
     */
    public final PseudoSelector newFirstChildSelector() {
        // Only element siblings count. Text or other non-element nodes before the element are
        // ignored, and an element whose parent is not an element never matches.
        return new FirstChildSelector();
    }

    /**
     * Creates a new pseudo selector for matching the last child element.
     *
     * @return The instantiated pseudo (class) selector for matching the last
     *         element.
     */
    public final PseudoSelector newLastChildSelector() {
        // Mirror of the first-child check: later element siblings decide, and an element without
        // an element parent never matches.
        return new LastChildSelector();
    }

    /**
     * Creates a new pseudo selector for matching an element being the single
     * child of a parent node.
     *
     * @return The instantiated pseudo (class) selector for matching a single
     *         child element.
     */
    public final PseudoSelector newOnlyChildSelector() {
        return new OnlyChildPseudo();
    }

    /**
     * Creates a new pseudo selector for matching the first element of its
     * type.
     *
     * @return The instantiated pseudo (class) selector for matching the first
     *         element of a type.
     */
    public final PseudoSelector newFirstOfTypeSelector() {
        // Matching for this type is done by FirstOfTypePseudo, not by the first-of-type logic
        // shown elsewhere.
        return new FirstOfTypePseudo();
    }

    /**
     * Creates a new pseudo selector for matching the last element of its
     * type.
     *
     * @return The instantiated pseudo (class) selector for matching the last
     *         element of a type.
     */
    public final PseudoSelector newLastOfTypeSelector() {
        // Only later siblings with an equal tag name cause a mismatch, so siblings with other tags
        // are irrelevant.
        return new LastOfTypeSelector();
    }

    /**
     * Creates a new pseudo selector for matching the only element of its
     * type.
     *
     * @return The instantiated pseudo (class) selector for matching only
     *         elements of a type.
     */
    public final PseudoSelector newOnlyOfTypeSelector() {
        // Siblings with the same tag name on either side cause a mismatch. Non-element siblings
        // are skipped.
        return new OnlyOfTypeSelector();
    }

    /**
     * Creates a new pseudo selector for matching the root element.
     *
     * @return The instantiated pseudo (class) selector for matching the root
     *         element.
     */
    public final PseudoSelector newRootSelector() {
        return new RootPseudo();
    }

    /**
     * Creates a new pseudo selector for matching all elements matching the
     * given selector function.
     *
     * @param nthExpression
     *            Pseudo selector functions.
     * @return The instantiated pseudo (class) selector for matching the nth
     *         child elements.
     */
    public final PseudoSelector newNthChildSelector(NthExpression nthExpression) {
        return new NthChildSelector(nthExpression);
    }

    /**
     * Creates a new pseudo selector for matching all elements matching the
     * given selector function.
     *
     * @param nthExpression
     *            Pseudo selector functions.
     * @return The instantiated pseudo (class) selector for matching the last nth
     *         child elements.
     */
    public final PseudoSelector newNthLastChildSelector(NthExpression nthExpression) {
        // Same expression type as nth-child; the selector counts positions from the end.
        return new NthLastChildSelector(nthExpression);
    }

    /**
     * Creates a new pseudo selector for matching all typed elements matching
     * the given selector function.
     *
     * @param nthExpression
     *            Pseudo selector functions.
     * @return The instantiated pseudo (class) selector for matching the nth
     *         type elements.
     */
    public final PseudoSelector newNthOfTypeSelector(NthExpression nthExpression) {
        return new NthOfTypeSelector(nthExpression);
    }

    /**
     * Creates a new pseudo selector for matching all typed elements matching
     * the given selector function.
     *
     * @param nthExpression
     *            Pseudo selector functions.
     * @return The instantiated pseudo (class) selector for matching the last nth
     *         type elements.
     */
    public final PseudoSelector newNthLastOfTypeSelectorFor(NthExpression nthExpression) {
        // The only factory method ending in "For"; callers must use this exact name.
        return new NthLastOfTypeSelector(nthExpression);
    }

    /**
     * Creates a new pseudo selector for matching elements by language.
     *
     * @param languages
     *            The languages to match.
     * @return The instantiated pseudo (class) selector for matching languages.
     */
    public final PseudoSelector newLangSelector(IGenericList<String> languages) {
        // The list of languages is handed to LangPseudo as is.
        return new LangPseudo(languages);
    }

    /**
     * Creates a new pseudo selector for negating a given selector.
     *
     * @param selector
     *            The selector that should not be matched.
     * @return The instantiated pseudo (class) selector matching reversed
     *         selectors.
     */
    public final PseudoSelector newNotSelector(SelectorBase2 selector) {
        // The negated selector is handed over as it is.
        return new NotSelector(selector);
    }

    /**
     * Creates a new pseudo selector for matching enabled elements.
     *
     * @return The instantiated pseudo (class) selector for matching elements
     *         that are enabled.
     */
    public final PseudoSelector newEnabledSelector() {
        return new EnabledPseudo();
    }

    /**
     * Creates a new pseudo-selector for matching disabled elements.
     *
     * @return The instantiated pseudo class selector for matching elements
     *         that are disabled.
     */
    public final PseudoSelector newDisabledSelector() {
        return new DisabledPseudo();
    }

    /**
     * Creates a new pseudo selector for matching checked elements.
     *
     * @return The instantiated pseudo (class) selector for matching elements
     *         that are checked.
     */
    public final PseudoSelector newCheckedSelector() {
        return new CheckedPseudo();
    }

    /**
     * Creates a new pseudo selector for matching empty elements.
     *
     * @return The instantiated pseudo (class) selector for matching elements
     *         that are empty.
     */
    public final PseudoSelector newEmptySelector() {
        return new EmptyPseudo();
    }

    /**
     * Creates a new pseudo selector for matching indeterminate elements.
     *
     * @return The instantiated pseudo (class) selector for matching elements
     *         that are in a state of indeterminate.
     */
    public final PseudoSelector newIndeterminateSelector() {
        // Matches form controls whose "indeterminate" attribute is "true" or "1", in any letter
        // case.
        return new IndeterminateSelector();
    }

    /**
     * Creates a new pseudo selector for matching valid elements.
     *
     * @return The instantiated pseudo (class) selector for matching elements
     *         that are valid.
     */
    public final PseudoSelector newValidSelector() {
        return new ValidPseudo();
    }

    /**
     * Creates a new pseudo selector for matching invalid elements.
     *
     * @return The instantiated pseudo (class) selector for matching elements
     *         that are in an invalid state.
     */
    public final PseudoSelector newInvalidSelector() {
        return new InvalidPseudo();
    }

    /**
     * Creates a new pseudo selector for matching required elements.
     *
     * @return The instantiated pseudo (class) selector for matching elements
     *         that are required.
     */
    public final PseudoSelector newRequiredSelector() {
        // Whether the element is required is decided by RequiredPseudo.
        return new RequiredPseudo();
    }

    /**
     * Creates a new pseudo selector for matching optional elements.
     *
     * @return The instantiated pseudo (class) selector for matching elements
     *         that are optional.
     */
    public final PseudoSelector newOptionalSelector() {
        // Any form control without a "required" attribute matches, including form, label and
        // fieldset.
        return new OptionalSelector();
    }

    /**
     * Creates a new pseudo selector for matching elements having a value that
     * is in range.
     *
     * @return The instantiated pseudo (class) selector for matching elements
     *         that are in range.
     */
    public final PseudoSelector newInRangeSelector() {
        // Only type="number" controls can fail. A missing or unparsable value still counts as in
        // range.
        return new InRangeSelector();
    }

    /**
     * Creates a new pseudo selector for matching elements having a value that
     * is out of range.
     *
     * @return The instantiated pseudo (class) selector for matching elements
     *         that are out of range.
     */
    public final PseudoSelector newOutOfRangeSelector() {
        return new OutOfRangePseudo();
    }

    /**
     * Creates a new pseudo selector for matching elements that are readonly.
     *
     * @return The instantiated pseudo (class) selector for matching elements
     *         that are readonly.
     */
    public final PseudoSelector newReadOnlySelector() {
        // Only presence of "readonly" counts, so readonly="false" still matches.
        return new ReadOnlySelector();
    }

    /**
     * Creates a new pseudo selector for matching elements that are read-write.
     *
     * @return The instantiated pseudo (class) selector for matching elements
     *         that are read-write.
     */
    public final PseudoSelector newReadWriteSelector() {
        return new ReadWritePseudo();
    }

    /**
     * Creates a new pseudo selector for matching elements having the given
     * direction.
     *
     * @param direction
     *            The direction (state) that has to match.
     * @return The instantiated pseudo (class) selector for matching elements
     *         that have a direction.
     */
    public final PseudoSelector newDirectionSelector(String direction) {
        // The direction string is passed through without validation.
        return new DirectionPseudo(direction);
    }
}
