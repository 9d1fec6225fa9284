/*
 * Declares an empty class with no fields, methods or state.
 */
package com.belvovio.signature.internal.c.a.s.internal.placeholders;

public class PlaceholderType {
}
