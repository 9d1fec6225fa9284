package com.belvovio.signature.internal.shapes4;

/**
 * Creates a result that matches the specified input value.
 */
interface ResultFactory
{
    /**
     * Creates a result that matches the specified input value.
     *
     * @param value The value.
     * @return A result that matches the value.
     */
    EvalResult create(Object value, TextValue lastNode);
}
