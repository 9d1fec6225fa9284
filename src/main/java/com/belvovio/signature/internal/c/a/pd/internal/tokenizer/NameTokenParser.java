package com.belvovio.signature.internal.c.a.pd.internal.tokenizer;

import com.belvovio.signature.internal.c.a.pd.internal.chars.CharUtils;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.tokens3.ScannerState;
import com.belvovio.signature.internal.c.a.pd.internal.tokens.AutoLinkNode;
import com.belvovio.signature.internal.c.a.pd.internal.tokens.AutoLinks;
import com.belvovio.signature.internal.c.a.pd.internal.tokens.Token;
import com.belvovio.signature.internal.c.a.pd.internal.tokens.TokenFactory;

/**
 * Builds a named token from the next link the node's detector reports, with its prefix as content;
 * bracketed links get trailing characters trimmed first.
 */
public class NameTokenParser extends TokenFactory {

	@Override
	protected Token createToken(AutoLinkNode node) {
		ScannerState scanner = node.getScanner();

		int line = scanner.getLine();
		int column = scanner.getColumn();
		int startIndex = scanner.getIndex();
		AutoLinks.AutoLink link = node.getDetector().next();

		scanner.mark();

		String text = link.getText();
		int endIndex = text.length();

		// Strip trailing punctuation and unbalanced closing parentheses from the link text
		if (link.isBracketed()) {
			// Net count of '(' minus ')' over the whole text; a negative value is the number of
			// surplus closing parentheses that may be trimmed from the end, e.g. "x(y))" gives -1
			// and becomes "x(y)".
			int parens = 0;
			for (int i = 0; i < text.length(); i++) {
				switch (text.charAt(i)) {
					case '(':
						parens++;
						break;

					case ')':
						parens--;
						break;
				}
			}

			boolean trimming = true;
			while (trimming) {
				switch (text.charAt(endIndex - 1)) {
					case ':':
					case '!':
					case '.':
					case ',':
					case '?':
					case '_':
					case '*':
					case '~':
						endIndex--;
						break;

					case ')':
						if (parens < 0) {
							parens++;
							endIndex--;
						}
						else {
							trimming = false;
						}
						break;

					case ';':
						// A trailing ';' may close an entity reference such as "&amp;"; if so the whole entity is dropped
						trimming = false;

						boolean require_word = false;
						// Walks back from the character before ';' over letters and digits; only
						// an '&' with at least one of them after it counts, so "a&amp;" trims to
						// "a" while "&;" stops trimming.
						for (int i = endIndex - 2; i >= 0; i--) {
							if (text.charAt(i) == '&') {
								if (require_word) {
									// trim this token to exclude the entity name detected
									trimming = true;
									endIndex = i;
								}
								break;
							}
							else if (CharUtils.isLetter(text.charAt(i)) || CharUtils.isDigit(text.charAt(i))) {
								require_word = true;
							}
							else {
								break;
							}
						}
						break;

					default:
						trimming = false;
						break;
				}
			}

			text = StringHelper.substring(text, 0, endIndex);
		}

		// The end index is inclusive: start plus trimmed length minus one, plus the delimiter
		// length; start 10, length 5, delimiter 0 gives 14.
		Token.NamedToken token = Token.named(text, line, column, startIndex, startIndex + text.length() - 1 + link.getDelimiterLength());
		token.setContent(link.getPrefix());
		return token;
	}
}
