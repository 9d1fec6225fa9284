package com.belvovio.signature.internal.c.a.s.internal.codecerrors;

import com.belvovio.signature.internal.c.a.s.exceptions.Exception;

/**
 * Throws when input data has unknown format.
 */
public class UnsupportedFormatException extends Exception {
}
