/*
 * Reads an integer rectangle from its input on execute; getResult returns null until then.
 */
package com.belvovio.signature.internal.document.layout.internal;

final class ResultHolder extends ActionBase {
	private RectInt result;

	@Override
	protected final void execute() throws Exception {
		final RectInt readIntRect = getInput().readIntRect();
		final ResultHolder resultHolder = this;
		result = readIntRect;
	}

	public final RectInt getResult() {
		return result;
	}
}
