/*
 * Hash key pairing a target string with a PropertyCollection3, compared null-safely on both
 * fields.
 */
package com.belvovio.signature.internal.layout5;

import java.util.Objects;

final class HyperlinkKey
{
	String target;
	PropertyCollection3 properties = new PropertyCollection3();

	@Override
	public final int hashCode() {
		int itemHash;
		int hashCode;
		// Multiplies the target hash by 397 and XORs in the properties hash. A null field
		// contributes 0, consistent with equals.
		return hashCode = (itemHash = this.target != null?this.target.hashCode():0) * 397 ^ (this.properties != null?this.properties.hashCode():0);
	}

	@Override
	public final boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (!(obj instanceof HyperlinkKey)) {
			return false;
		}
		HyperlinkKey other = (HyperlinkKey) obj;
		return Objects.equals(this.target, other.target) && Objects.equals(this.properties, other.properties);
	}
}
