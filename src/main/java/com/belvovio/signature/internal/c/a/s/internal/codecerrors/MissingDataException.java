package com.belvovio.signature.internal.c.a.s.internal.codecerrors;

import com.belvovio.signature.internal.c.a.s.exceptions.Exception;

/**
 * Throws when some data which should be in the input is missing.
 */
public class MissingDataException extends Exception {
}
