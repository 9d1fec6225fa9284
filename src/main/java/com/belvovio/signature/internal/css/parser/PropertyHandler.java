package com.belvovio.signature.internal.css.parser;

/**
 * Interface PropertyHandler.
 */
public interface PropertyHandler
{

    /**
     * Handles single property input.
     * 
     * @param propertyName
     *            the property name
     * @param value
     *            the property values
     * @param important
     *            the important flag
     */
    void handleProperty(String propertyName, TermValue value, boolean important);
}
