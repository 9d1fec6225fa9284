/*
 * Holds three type handling modes as int constants 0, 1 and 2, and registers them with EnumBase as
 * TypesWhenNeeded, TypesAlways and XsdString under the same values.
 */
package com.belvovio.signature.internal.enumerations;

import com.belvovio.signature.internal.arrayutil.EnumBase;
import com.belvovio.signature.internal.arrayutil.FormatInfoMarker;

@FormatInfoMarker()
public final class TypeHandling extends EnumBase {
	private TypeHandling() {
	}

	public final static int typesWhenNeeded = 0;
	public final static int typesAlways = 1;
	public final static int xsdString = 2;

	static {
		EnumBase.register(new ValueEnumInfo(TypeHandling.class, Integer.class) {
			{
				addValue("TypesWhenNeeded", 0L);
				addValue("TypesAlways", 1L);
				addValue("XsdString", 2L);
			}
		});
	}
}
