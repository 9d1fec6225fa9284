package com.belvovio.signature.internal.c.a.s.internal.codecerrors;

import com.belvovio.signature.internal.c.a.s.exceptions.Exception;

/**
 * Throws when input data is not present (zero length).
 */
public class EmptyDataException extends Exception {
}
