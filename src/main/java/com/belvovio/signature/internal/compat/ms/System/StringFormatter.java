package com.belvovio.signature.internal.compat.ms.System;

/**
 * Provides functionality to format the value of an object into a string
 * representation.
 *
 */
public interface StringFormatter {

    /**
     * Converts the value of a specified object to an equivalent string
     * representation using specified format and culture-specific format
     * information.
     *
     * @param format   A format string containing formatting specifications.
     * @param arg      An object to format.
     * @param provider An object that supplies culture-specific formatting
     *                 information.
     * @return A string representation of value of arg, formatted as specified by
     * format and provider.
     */
    public String format(String format, Object arg, FormatProvider provider);
}
