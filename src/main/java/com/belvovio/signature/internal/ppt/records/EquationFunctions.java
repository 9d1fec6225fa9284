/*
 * Registers seventeen named equation functions with the Enum registry in a static block, pairing
 * each name with a numeric value and using Integer as the underlying type.
 */
package com.belvovio.signature.internal.ppt.records;

import com.belvovio.signature.internal.c.a.s.ms.System.Enum;

/**
 * Equation functions.
 */
public final class EquationFunctions extends Enum {
	static {
		// Values run in list order from 0 for Sum to 16 for Tan, with no gaps or duplicates.
		Enum.register(new Enum.PlainEnumInfo(EquationFunctions.class, Integer.class) {{
			addConstant("Sum", 0L);
			addConstant("Product", 1L);
			addConstant("Mid", 2L);
			addConstant("Absolute", 3L);
			addConstant("Min", 4L);
			addConstant("Max", 5L);
			addConstant("If", 6L);
			addConstant("Mod", 7L);
			addConstant("ATan2", 8L);
			addConstant("Sin", 9L);
			addConstant("Cos", 10L);
			addConstant("CosATan2", 11L);
			addConstant("SinATan2", 12L);
			addConstant("Sqrt", 13L);
			addConstant("SumAngle", 14L);
			addConstant("Ellipse", 15L);
			addConstant("Tan", 16L);
		}});
	}

	private EquationFunctions() {
	}
}
