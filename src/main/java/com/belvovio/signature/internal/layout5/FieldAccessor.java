/*
 * Adapts a Field to ThrowingAction2, so running the action updates that field.
 */
package com.belvovio.signature.internal.layout5;

final class FieldAccessor implements ThrowingAction2 {
	private Field field;

	FieldAccessor(Field field) {
		this.field = field;
	}

	@Override
	public final void run() throws Exception {
		field.update();
	}
}
