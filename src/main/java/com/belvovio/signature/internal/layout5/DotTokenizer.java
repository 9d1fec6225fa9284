/*
 * Configures the base tokenizer with the default run characters, the '.' character and the value
 * 3.
 */
package com.belvovio.signature.internal.layout5;

final class DotTokenizer extends TokenizerBase {
	DotTokenizer() {
		super(RunAttributes.DEFAULT_CHARS, '.', 3);
	}
}
