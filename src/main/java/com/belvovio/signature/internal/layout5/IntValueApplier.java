/*
 * Holds one int from construction and, when run, writes it to the given ByteSink with writeInt.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.ByteSink;

final class IntValueApplier implements ThrowingAction {
	private int value;

	IntValueApplier(int value) {
		this.value = value;
	}

	@Override
	public final void run(ByteSink writeTo) throws Exception {
		writeTo.writeInt(value);
	}
}
