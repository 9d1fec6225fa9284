/*
 * Registers six named constants with values 0 to 5 as an integer-backed enumeration, and the
 * private constructor prevents instances.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.ms.System.Enum;

/**
 Type of aggregate.
*/
final class AggregateKind extends Enum {
	static
	{
		Enum.register(new Enum.PlainEnumInfo(AggregateKind.class, Integer.class) {{addConstant("UpperExtreme", 0L);addConstant("LowerExtreme", 1L);addConstant("UpperMedian", 2L);addConstant("LowerMedian", 3L);addConstant("Mean", 4L);addConstant("Median", 5L);}});
	}

	private AggregateKind() {}
}
