/*
 * Wraps a lookup flag word and tests one bit of it.
 */
package com.belvovio.signature.internal.c.a.a.g.opentype;

public class LookupFlags {
	private int flags;

	public LookupFlags(int flags) {
		this.flags = flags;
	}

	/**
	 * True when value 16 is set in the low 16 bits, e.g. 0x0018 gives true.
	 */
	public final boolean isMarkFilteringSetUsed() {
		return (this.flags & 65535 & 16) != 0;
	}
}
