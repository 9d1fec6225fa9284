package com.belvovio.signature.internal.icc.transform;

import com.belvovio.signature.internal.c.a.b.internal.exceptions.ApplicationException2;

/**
 * Carries no message; only the default constructor exists.
 */
public class IccTagException extends ApplicationException2 {
}
