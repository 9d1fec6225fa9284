package com.belvovio.signature.internal.c.a.e.system;

/**
 * Either argument may be null to request defaults. DateTimeOffset offers a method with the same
 * signature.
 */
public interface IFormattable {

    /**
     * Formats the value of the current instance using the specified format.
     * @param format  The format to use.
     *  -or-
     *  A null reference to use the default format
     *  defined for the type of the IFormattable implementation.
     * @param formatProvider  The provider to use to format the value.
     *  -or-
     *  A null reference to obtain the format information
     *  from the current locale setting of the operating system.
     * @return  The value of the current instance in the specified format.
     */
    public abstract String format(String format, IFormatProvider formatProvider);
}
