package com.belvovio.signature.internal.c.a.s.internal.codecerrors;

import com.belvovio.signature.internal.c.a.s.exceptions.Exception;

/**
 * Throws when input data ended unexpectedly.
 */
public class TruncatedDataException extends Exception {
}
