package com.belvovio.signature.internal.c.a.pd.internal.css5;

/**
 * One simple selector. Compound selectors are chained through next, and a null next ends the
 * chain.
 */
class CssSelector {
    /**
     * The relative specificity.
     */
    private int specificity;
    /**
     * The name in the selector.
     */
    private String name;
    /**
     * The namespace in the selector.
     */
    private String namespace;
    /**
     * The value used by the selector.
     */
    private String value;
    /**
     * The selector kind.
     */
    private CssSelectorKind kind;

    /**
     * Gets the relative specificity.
     */
    public int getSpecificity() {
        return specificity;
    }

    /**
     * Sets the relative specificity.
     */
    public void setSpecificity(final int value) {
        specificity = value;
    }

    /**
     * Gets the name in the selector.
     */
    public String getName() {
        return name;
    }

    /**
     * Sets the name in the selector.
     */
    public void setName(final String value) {
        name = value;
    }

    /**
     * Gets the namespace in the selector.
     */
    public String getNamespace() {
        return namespace;
    }

    /**
     * Sets the namespace in the selector.
     */
    public void setNamespace(final String value) {
        namespace = value;
    }

    /**
     * Gets the value used by the selector.
     */
    public String getValue() {
        return value;
    }

    /**
     * Sets the value used by the selector.
     */
    public void setValue(final String value) {
        this.value = value;
    }

    /**
     * Gets the selector kind.
     */
    public CssSelectorKind getKind() {
        return kind;
    }

    /**
     * Sets the selector kind.
     */
    public void setKind(final CssSelectorKind value) {
        kind = value;
    }

    /**
     * Held apart from name, namespace and value; setting one never updates the others.
     */
    private String text;

    /**
     * Gets the selector text.
     */
    public String getText() {
        return text;
    }

    /**
     * Sets the selector text.
     */
    public void setText(final String value) {
        text = value;
    }

    private CssSelector next;

    /**
     * Gets the next selector in the chain.
     */
    public CssSelector getNext() {
        return next;
    }

    /**
     * Sets the next selector in the chain.
     */
    public void setNext(final CssSelector value) {
        next = value;
    }
}
