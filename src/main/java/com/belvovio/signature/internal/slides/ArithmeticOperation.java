/*
 * Registers six named operation constants, Addition to Percent, with codes 0 to 5 and Integer as
 * the underlying type.
 */
package com.belvovio.signature.internal.slides;

final class ArithmeticOperation extends com.belvovio.signature.internal.slides.ms.System.Enum
{
	private ArithmeticOperation()
	{
	}

	static
	{
		register(new PlainEnumInfo(ArithmeticOperation.class, Integer.class)
		{
			{
				addConstant("Addition", 0L);
				addConstant("Subtraction", 1L);
				addConstant("Multiplication", 2L);
				addConstant("Division", 3L);
				addConstant("Power", 4L);
				addConstant("Percent", 5L);
			}
		});
	}
}
