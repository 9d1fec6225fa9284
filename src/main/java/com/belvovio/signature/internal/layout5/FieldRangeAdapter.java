/*
 * Exposes a field as a range provider by building a range from the field's start node.
 */
package com.belvovio.signature.internal.layout5;

final class FieldRangeAdapter implements RangeProvider {

	private Field field;

	FieldRangeAdapter(Field field) {
		this.field = field;
	}

	@Override
	public final PropertyCollection3 toRange() {
		FieldStart startCopy;
		return TableUtil.createRange(startCopy = this.field.getStart(), 1);
	}
}
