/*
 * Base exception for CSS parse failures, with an optional cause to chain the underlying error.
 */
package com.belvovio.signature.internal.c.a.s.internal.props;

public class CssException extends com.belvovio.signature.internal.c.a.s.exceptions.Exception {
	public CssException(String reason) {
		super(reason);
	}

	public CssException(String reason, Throwable cause) {
		super(reason, cause);
	}
}
