/*
 * Loads a fresh ValueBuffer from the step's reader, then hands it to consume.
 */
package com.belvovio.signature.internal.document.layout.internal;

final class CaptureStep extends StepBase {
	@Override
	protected final void execute() throws Exception {
		ValueBuffer buffer;
		(buffer = new ValueBuffer()).load(getReader());
		consume(buffer);
	}
}
