/*
 * Declares a single accessor for objects that expose their name as a String.
 */
package com.belvovio.signature.internal.names;

public interface Named
{
    String getName();
}
