package com.belvovio.signature.internal.c.a.d;

/**
 * Represents an X.509 certificate.
 */
public class X509Certificate2
{
}
