/*
 * A DecimalValueType with type code 54 whose values are TimeOffset objects. parseValue hands its
 * text to parseTyped, which runs the inherited normalize on it and then converts it with
 * TextStyleSet.toTimeOffset. It reports one dimension and is not numeric, signed or a reference.
 */
package com.belvovio.signature.internal.c.a.i.internal.xsd;

import com.belvovio.signature.internal.array.AbstractType;
import com.belvovio.signature.internal.array.NullableChecks;
import com.belvovio.signature.internal.array.TimeOffset;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;

class TextSequenceType extends DecimalValueType {
	@Override
	public int getTypeCode() {
		return 54;
	}

	@Override
	public AbstractType getValueClass() {
		return TypeHelper.typeOf(TimeOffset.class);
	}

	@Override
	public Object parseValue(String s, NameTable nameTable, NodeBase namespaceResolver) {
		return parseTyped(s, nameTable, namespaceResolver);
	}

	@Override
	NullableChecks parseTyped(String s, NameTable nameTable, NodeBase namespaceResolver) {
		// Normalizing first means the converter sees text in the form that normalize produces, not
		// the raw input.
		TimeOffset dur = TextStyleSet.toTimeOffset(normalize(s));
		return dur;
	}

	@Override
	public int getDimensions() {
		return 1;
	}

	@Override
	public boolean isNumeric() {
		return false;
	}

	@Override
	public boolean isSigned() {
		return false;
	}

	@Override
	public boolean isReference() {
		return false;
	}
}
