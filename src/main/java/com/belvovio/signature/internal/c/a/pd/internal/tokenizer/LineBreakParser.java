/*
 * Classifies the current character as a line break or as horizontal whitespace. A lone '\n', or a
 * '\r' optionally followed by '\n', yields one newline token. Any other character yields a
 * whitespace token extended over the spaces and tabs after it.
 */
package com.belvovio.signature.internal.c.a.pd.internal.tokenizer;

import com.belvovio.signature.internal.c.a.pd.internal.tokens3.ScannerState;
import com.belvovio.signature.internal.c.a.pd.internal.tokens.AutoLinkNode;
import com.belvovio.signature.internal.c.a.pd.internal.tokens.Token;
import com.belvovio.signature.internal.c.a.pd.internal.tokens.TokenFactory;

public class LineBreakParser extends TokenFactory {

	@Override
	protected Token createToken(AutoLinkNode node) {
		ScannerState scanner = node.getScanner();

		int line = scanner.getLine();
		int column = scanner.getColumn();
		int startIndex = scanner.getIndex();

		int ch = scanner.charAt(0);

		if (ch == '\n') {
			// a lone line feed is already a complete line break
		}
		else if (ch == '\r') {
			// Folding the '\n' into the '\r' keeps a CRLF pair from producing two newline tokens.
			if (scanner.lookahead() == '\n') {
				scanner.consume();
			}
		}
		else {
			// Only spaces and tabs extend the run; a line feed, carriage return or end of input
			// stops it.
			while ((ch = scanner.lookahead()) != -1 && (' ' == ch || '\t' == ch)) {
				scanner.consume();
			}
			return Token.whitespace(scanner.sliceText(startIndex, scanner.getIndex()), line, column, startIndex, scanner.getIndex());
		}

		return Token.newline(scanner.sliceText(startIndex, scanner.getIndex()), line, column, startIndex, scanner.getIndex());
	}
}
