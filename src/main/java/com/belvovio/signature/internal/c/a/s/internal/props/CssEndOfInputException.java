/*
 * Distinct CssException raised when value parsing reaches the end-of-input token.
 */
package com.belvovio.signature.internal.c.a.s.internal.props;

public class CssEndOfInputException extends CssException {
	public CssEndOfInputException(String reason) {
		super(reason);
	}
}
