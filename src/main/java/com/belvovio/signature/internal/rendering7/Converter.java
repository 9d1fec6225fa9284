/*
 * Contract for turning any value, guided by TextArgs, into EncodedText.
 */
package com.belvovio.signature.internal.rendering7;

public interface Converter {
	EncodedText convert(Object value, TextArgs textArgs);
}
