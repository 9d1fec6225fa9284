package com.belvovio.signature.internal.c.a.s.internal.fonts3;

/**
 * Font constants declaration class.
 */
class FontConstants
{
}
