/*
 * Declares a callable with argument count and bounds, invoked with a context, an argument array
 * and a navigator.
 */
package com.belvovio.signature.internal.c.a.s.internal.xpath;

import com.belvovio.signature.internal.c.a.s.internal.navigator.XPathNavigator;

public interface CompiledExpression {
	int getArgCount();
	int getMinArgs();
	int getMaxArgs();
	
	Object invoke(ExpressionBase context, Object[] args, XPathNavigator navigator);
}
