/*
 * Contract for turning an input object plus a TextValue into an EncodedBytes result.
 */
package com.belvovio.signature.internal.c.a.s.internal.resources3;

public interface Resolver
{
    EncodedBytes resolve(Object input, TextValue data);
}
