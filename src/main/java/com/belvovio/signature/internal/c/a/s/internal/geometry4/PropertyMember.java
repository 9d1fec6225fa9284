/*
 * Compares two strings and returns an int. CssBoxValue.getPropertyMember hands out an instance of
 * this type.
 */
package com.belvovio.signature.internal.c.a.s.internal.geometry4;

public interface PropertyMember {
    int compare(String left, String right);
}
