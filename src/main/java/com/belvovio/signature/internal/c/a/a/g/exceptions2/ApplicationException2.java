package com.belvovio.signature.internal.c.a.a.g.exceptions2;

/**
 * The application specific exception.
 */
public class ApplicationException2 extends SignatureException {
}
