/*
 * Empty package-private class with no members or behavior of its own.
 */
package com.belvovio.signature.internal.c.a.s.internal.fonts3;

class FontPlaceholder
{
}
