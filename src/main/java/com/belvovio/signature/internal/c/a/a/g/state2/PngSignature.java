/*
 * Returns one shared eight-byte signature array, the same instance on every call.
 */
package com.belvovio.signature.internal.c.a.a.g.state2;

public class PngSignature {
	private static final byte[] SIGNATURE = { (byte) 137, 80, 78, 71, 13, 10, 26, 10 };

	public static byte[] getSignatureBytes() {
		return SIGNATURE;
	}
}
