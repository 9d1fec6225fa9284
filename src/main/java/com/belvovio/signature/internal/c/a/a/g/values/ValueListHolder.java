package com.belvovio.signature.internal.c.a.a.g.values;

/**
 * Described item holding a list of string values.
 */
public interface ValueListHolder extends Described {
    /**
     Gets the list of string values.

     @return The list of string values.
     */
    StringList getValueList();
}
