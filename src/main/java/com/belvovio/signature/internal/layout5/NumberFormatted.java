/*
 * Contract for objects exposing a readable and replaceable NumberFormatSettings and an inheritance
 * flag.
 */
package com.belvovio.signature.internal.layout5;

interface NumberFormatted {
    NumberFormatSettings getNumFmt_INumberFormatProvider();

    void setNumFmt_INumberFormatProvider(NumberFormatSettings numberFormat);

    boolean isInherited();
}
