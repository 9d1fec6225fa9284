/*
 * Encoder whose writeTo emits only tag 4, shared through INSTANCE.
 */
package com.belvovio.signature.internal.document.layout.internal;

final class OctetStringEncoder extends Encoder {

	public static OctetStringEncoder INSTANCE = new OctetStringEncoder();

	@Override
	public final void writeTo(ASN1Writer output) {
		output.writeTag(4);
	}

}
