/*
 * Abstract font lookup by family name, with and without style.
 */
package com.belvovio.signature.internal.fonts7;

public abstract class FontBase {
	public abstract FontMatch findMatch(String family, int fontStyle);

	public abstract RecordSet getRecordSet(String family);
}
