package com.belvovio.signature.internal.c.a.a.g.domerror;

/**
 * Defines error details.
 */
public interface ErrorDetails
{
}
