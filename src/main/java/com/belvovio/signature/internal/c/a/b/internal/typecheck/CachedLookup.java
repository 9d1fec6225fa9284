/*
 * Implements TypeLookup by checking a name first against the shared default Code39Lookup and then,
 * if that finds nothing, against TypeNameResolver. It sets the found flag to 1 or 0 and returns a
 * new encoded copy of the detail key given at construction.
 */
package com.belvovio.signature.internal.c.a.b.internal.typecheck;

import com.belvovio.signature.internal.c.a.b.internal.naming.TypeNameResolver;
import com.belvovio.signature.internal.c.a.b.internal.refs.Ref2;

public class CachedLookup implements TypeLookup
{
	private Object defaultTable = Code39Lookup.getDefault();
	private Object keyBytes;

	public CachedLookup(String detailKey)
	{
		keyBytes = new XorEncodedString(detailKey);
	}

	@Override
	public void lookup(Ref2<String> barcodeName, Ref2<Integer> isCode39Type)
	{
		// The simple lookup passes a throwaway holder for the detail code.
		this.lookupDetailed(barcodeName, isCode39Type, new Ref2<XorEncodedString>(null));
	}

	@Override
	public void lookupDetailed(Ref2<String> typeName, Ref2<Integer> isCode39Type, Ref2<XorEncodedString> detailCode)
	{
		Ref2<Integer> isDefault = new Ref2<Integer>(0);

		// Each call hands back a new copy built by decoding and re-encoding, so callers never
		// share the stored object.
		detailCode.value = new XorEncodedString((XorEncodedString) keyBytes);
		isCode39Type.value = 0;

		((Code39Lookup) defaultTable).checkType(typeName, isDefault);
		// Any nonzero result from checkType counts as a match.
		if (0 != isDefault.value)
		{
			isCode39Type.value = 1;
		}

		// The resolver is consulted only when the table check did not already match.
		if (1 != isCode39Type.value && TypeNameResolver.resolve(typeName) == 1)
		{
			isCode39Type.value = 1;
		}
	}
}
