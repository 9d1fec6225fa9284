package com.belvovio.signature.internal.c.a.s.internal.codecerrors;

import com.belvovio.signature.internal.c.a.s.exceptions.Exception;

/**
 * Throws when the format of the input can not be resolved.
 */
public class UnknownFormatException extends Exception {
}
