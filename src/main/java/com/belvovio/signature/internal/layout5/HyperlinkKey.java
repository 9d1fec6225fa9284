package com.belvovio.signature.internal.layout5;

final class HyperlinkKey
{
	String target;
	PropertyCollection3 properties = new PropertyCollection3();

	@Override
	public final int hashCode() {
		int itemHash;
		int hashCode;
		// A null target or null properties contributes 0. The target hash is multiplied by 397
		// before the XOR.
		return hashCode = (itemHash = this.target != null?this.target.hashCode():0) * 397 ^ (this.properties != null?this.properties.hashCode():0);
	}
}
