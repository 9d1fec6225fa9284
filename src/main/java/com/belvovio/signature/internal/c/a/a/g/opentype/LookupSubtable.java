/*
 * Base for lookup subtables: keeps the format value read by the loader and requires a type name
 * that subclasses use in error messages.
 */
package com.belvovio.signature.internal.c.a.a.g.opentype;

public abstract class LookupSubtable extends OpenTypeTable {
	protected int formatIndex;

	LookupSubtable(long offset, int format) {
		super(offset);
		this.formatIndex = format;
	}

	abstract String getTypeName();
}
