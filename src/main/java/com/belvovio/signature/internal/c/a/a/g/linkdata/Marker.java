package com.belvovio.signature.internal.c.a.a.g.linkdata;

/**
 * Empty marker interface. It declares no members and serves only as a type to test for.
 */
public interface Marker
{
}
