/*
 * Builds a string token by consuming characters while the next one is not whitespace, ASCII
 * punctuation or end of input (-1). It then slices the text from the start index to the scanner's
 * new index and records the starting line, column and both indexes.
 */
package com.belvovio.signature.internal.c.a.pd.internal.tokenizer;

import com.belvovio.signature.internal.c.a.pd.internal.chars.CharUtils;
import com.belvovio.signature.internal.c.a.pd.internal.tokens3.ScannerState;
import com.belvovio.signature.internal.c.a.pd.internal.tokens.AutoLinkNode;
import com.belvovio.signature.internal.c.a.pd.internal.tokens.Token;
import com.belvovio.signature.internal.c.a.pd.internal.tokens.TokenFactory;

public class DelimitedTextParser extends TokenFactory {

	@Override
	protected Token createToken(AutoLinkNode node) {
		ScannerState scanner = node.getScanner();

		int line = scanner.getLine();
		int column = scanner.getColumn();
		int startIndex = scanner.getIndex();

		int ch;

		while (true) {
			ch = scanner.lookahead();

			// The stop character is only peeked, never consumed, so it stays in the input after
			// this token.
			if (CharUtils.isWhitespace(ch) || isAsciiPunctuation(ch) || -1 == ch) {
				break;
			}
			else {
				scanner.consume();
			}
		}

		return Token.string(scanner.sliceText(startIndex, scanner.getIndex()), line, column, startIndex, scanner.getIndex());
	}
}
