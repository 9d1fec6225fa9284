/*
 * Receives CSS exceptions, reported either as errors or as warnings.
 */
package com.belvovio.signature.internal.c.a.s.internal.props;

public interface ErrorHandler {
	void onError(CssException error);

	void onWarning(CssException warning);
}
