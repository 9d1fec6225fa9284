/*
 * Defines how a barcode type name is resolved into a found flag through Ref2 out parameters; the
 * detailed form also returns an XorEncodedString key.
 */
package com.belvovio.signature.internal.c.a.b.internal.typecheck;

import com.belvovio.signature.internal.c.a.b.internal.refs.Ref2;

public interface TypeLookup
{
	void lookup(Ref2<String> name, Ref2<Integer> found);

	void lookupDetailed(Ref2<String> name, Ref2<Integer> found, Ref2<XorEncodedString> key);
}
