/*
 * Thrown by validate methods when a tag's type signature does not match.
 */
package com.belvovio.signature.internal.icc.profile;

import com.belvovio.signature.internal.c.a.s.exceptions.ApplicationException;

public class TagSignatureException extends ApplicationException {
}
