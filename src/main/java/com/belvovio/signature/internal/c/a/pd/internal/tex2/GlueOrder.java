/*
 * Integer constants 0 to 3 ranking glue orders from Normal through Fil and Fill to Filll,
 * registered with EnumBase under display names; the private constructor blocks instantiation.
 */
package com.belvovio.signature.internal.c.a.pd.internal.tex2;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.EnumBase;

final class GlueOrder extends EnumBase {
	public static final int NORMAL = 0;
	public static final int FIL = 1;
	public static final int FILL = 2;
	public static final int FILLL = 3;

	static {
		EnumBase.register(new EnumDefinition(GlueOrder.class, Integer.class) {
			{
				addConstant("Normal", 0L);
				addConstant("Fil", 1L);
				addConstant("Fill", 2L);
				addConstant("Filll", 3L);
			}
		});
	}

	private GlueOrder() {
	}
}
