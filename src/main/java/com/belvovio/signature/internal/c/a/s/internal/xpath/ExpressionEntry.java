package com.belvovio.signature.internal.c.a.s.internal.xpath;

/**
 * Entry carrying a kind code that resolves to a value against a context.
 */
public interface ExpressionEntry {
	int getKind();
	
	Object resolve(ExpressionBase context);
}
