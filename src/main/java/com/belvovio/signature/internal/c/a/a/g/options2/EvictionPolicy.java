/*
 * Enum-style type registered with the runtime enum base, with one constant, Fifo, whose value is
 * 0.
 */
package com.belvovio.signature.internal.c.a.a.g.options2;

import com.belvovio.signature.internal.shared.base.common.runtime.EnumBase;

public final class EvictionPolicy extends EnumBase {
	private EvictionPolicy() {
	}

	static {
		register(new TypeInfo(EvictionPolicy.class, java.lang.Integer.class) {
			{
				addConstant("Fifo", 0L);
			}
		});
	}
}
