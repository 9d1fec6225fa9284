package com.belvovio.signature.internal.layout5;

/**
 * Selector matching any element ({@code *}); the match is decided
 * by its condition owner against the element's text content.
 *
 */
final class AnySelector extends ElementBase {
    private ConditionOwner matcher;
    /**
     * A single static zero weight is shared, and every AnySelector returns this same object.
     */
    private static Version2 anyValue = new Version2(0, 0, 0);

    /**
     * Creates a new selector matching all nodes.
     *
     * @param matcher the condition owner used for attribute value matching
     */
    AnySelector(ConditionOwner matcher) {
        this.matcher = matcher;
    }

    /**
     * Checks the node's text content against the condition owner.
     *
     * @param counter the node to test
     * @param depth   the current tree depth (unused)
     * @return {@code true} if the text content matches
     */
    @Override
    final boolean matches(XmlElementNode counter, int depth) {
        // The element name is never checked: any element matches when the condition owner accepts
        // its text content.
        return this.matcher.matchesText(counter.getTextContent());
    }

    /**
     * Returns the zero specificity weight because this selector matches any node.
     *
     * @return a zero-weight {@link Version2}
     */
    @Override
    final Version2 getWeight() {
        return anyValue;
    }

    @Override
    final String toCssString() {
        // Serialized as "*" together with the default type name taken from ConditionOwner.
        return this.matcher.formatSelector("*", ConditionOwner.defaultType.getName());
    }

    /**
     * Returns the type name of this selector.
     *
     * @return the string {@code "any"}
     */
    @Override
    protected final String getTypeName() {
        return "any";
    }
}
