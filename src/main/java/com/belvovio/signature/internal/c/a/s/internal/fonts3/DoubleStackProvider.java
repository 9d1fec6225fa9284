/*
 * Declares a single accessor through which implementers expose a stack of Double values.
 */
package com.belvovio.signature.internal.c.a.s.internal.fonts3;

import com.belvovio.signature.internal.slides.Collections.Generic.Stack;

public interface DoubleStackProvider
{
	Stack<Double> getDoubleStack();
}
