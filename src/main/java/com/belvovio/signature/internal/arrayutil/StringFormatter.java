package com.belvovio.signature.internal.arrayutil;

/**
 * Formats a value with a format string and a provider.
 */
public interface StringFormatter
{
    /**
     * The format text comes first, then the value to format.
     */
    String format(String format, Object object, Converter provider);
}
