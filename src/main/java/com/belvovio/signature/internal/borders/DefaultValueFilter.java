/*
 * Values of kind 97 pass through unchanged. Every other value goes through the resolution
 * inherited from NumericValue.Converter.
 */
package com.belvovio.signature.internal.borders;

import com.belvovio.signature.internal.c.a.s.internal.drawing4.AbstractFoNode;
import com.belvovio.signature.internal.c.a.s.internal.drawing4.FoPropertyList;

public class DefaultValueFilter extends NumericValue.Converter {

	public DefaultValueFilter(int propertyId) {
		super(propertyId);
	}

	@Override
	public LengthValue resolve(LengthValue value,
			FoPropertyList owner, AbstractFoNode propOwner) {
		// Returning early here means the parent's resolution never runs for this kind.
		if (value.getKind() == 97) {
			return value;
		}
		return super.resolve(value, owner, propOwner);
	}
}
