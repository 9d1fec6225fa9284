/*
 * Callback that receives each parsed property name with its value and its important flag.
 */
package com.belvovio.signature.internal.c.a.s.internal.props;

public interface PropertyHandler {
	void setProperty(String name, CssValue value, boolean important);
}
