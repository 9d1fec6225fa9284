/*
 * Exposes the buffered stream to an RTF operand handler for processing.
 */
package com.belvovio.signature.internal.layout5;

final class ValueWriter extends BufferedStream {
	final void writeTo(RtfOperandHandler handler) throws Exception {
		handler.apply(this.getStream());
	}
}
