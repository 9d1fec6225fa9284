/*
 * Contract for objects that format themselves from a format string and a Converter.
 */
package com.belvovio.signature.internal.arrayutil;

public interface FormatProvider
{
    String format(String format, Converter converter);
}
