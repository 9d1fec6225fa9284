/*
 * Declares an empty abstract type with no members or behavior.
 */
package com.belvovio.signature.internal.c.a.a.g.imaging;

public abstract class ColorSpaceNames
{
}
