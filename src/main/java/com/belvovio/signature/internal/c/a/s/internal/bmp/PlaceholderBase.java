/*
 * Declares an empty public class with no fields or methods.
 */
package com.belvovio.signature.internal.c.a.s.internal.bmp;

public class PlaceholderBase
{
}
