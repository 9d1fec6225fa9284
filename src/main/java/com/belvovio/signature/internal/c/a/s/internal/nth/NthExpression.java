package com.belvovio.signature.internal.c.a.s.internal.nth;

import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.render.lexing.NthKeywordLexer;
import com.belvovio.signature.internal.buffer3.TextBuilder2;
import com.belvovio.signature.internal.c.a.s.ms.System.Int32Helper;

/**
 * Parsed form of an "an+b" expression. Each part keeps its own flag so that toExpressionString
 * rebuilds only the parts that were given.
 */
public class NthExpression {
	/**
	 * For example, "2n+1" gives multiplier 2, N and offset 1, and "-n+3" gives multiplier -1, N
	 * and offset 3. The lexer is disposed on every exit, including the odd and even shortcuts,
	 * which parse their own strings.
	 */
	public static NthExpression parse(String expression) {
		NthExpression result = new NthExpression();

		NthKeywordLexer lexer = new NthKeywordLexer(expression);
		try {
			boolean hasCoef = false;
			int multiplier = 1;
			int offset = 0;

			// token codes: -1 end, 1 plus, 2 minus, 3 number, 4 N, 5 odd, 6 even
			int token = lexer.nextToken();
			switch (token) {
				case 1:
					hasCoef = true;
					multiplier = 1;
					token = lexer.nextToken();
					break;
				case 2:
					hasCoef = true;
					multiplier = -1;
					token = lexer.nextToken();
					break;
				case 5:
					return NthExpression.parse("2n+1");
				case 6:
					return NthExpression.parse("2n");
			}

			// parse multiplier
			if (token == 3) {
				hasCoef = true;
				multiplier *= Int32Helper.parse(lexer.getTokenText());
				token = lexer.nextToken();
			}

			// no N follows: the parsed value is the offset
			if (token == -1) {
				result.hasOffset = true;
				result.offset = multiplier;
				return result;
			}

			// parse N
			if (token == 4) {
				if (hasCoef) {
					result.hasMultiplier = true;
					result.multiplier = multiplier;
				}

				result.hasN = true;
				token = lexer.nextToken();
			}

			// check end of input
			if (token == -1) {
				return result;
			}

			// next should be offset sign
			switch (token) {
				case 1:
					result.hasOffset = true;
					lexer.nextToken();
					offset = Int32Helper.parse(lexer.getTokenText());
					result.offset = offset;
					break;
				case 2:
					result.hasOffset = true;
					lexer.nextToken();
					offset = Int32Helper.parse(lexer.getTokenText());
					result.offset = -offset;
					break;
			}
		} finally {
			if (lexer != null) {
				lexer.dispose();
			}
		}

		return result;
	}

	private boolean hasMultiplier;
	private boolean hasN;
	private boolean hasOffset;
	private int multiplier;
	private int offset;

	/// <summary>
	/// Returns the value as an Nth expression string.
	/// </summary>
	/// <returns>Nth expression.</returns>
	public final String toExpressionString() {
		TextBuilder2 b = new TextBuilder2();

		if (hasMultiplier)
			b.appendInt(multiplier);
		if (hasN)
			b.append('N');
		if (hasOffset) {
			if (offset >= 0)
				b.append("+");
			b.appendInt(offset);
		}

		return b.toString();
	}

	/// <summary>
	/// Validates the N expression for given value.
	/// </summary>
	/// <param name="n">Value of N to check.</param>
	/// <returns>True if matches expression; False, otherwise.</returns>
	public final boolean matches(int n) {
		if (!hasN) {
			return n == offset;
		}

		// A zero multiplier is handled here because it would divide by zero below. "0n+5" matches
		// only 5, and "0n" matches nothing.
		if (hasMultiplier && multiplier == 0) {
			if (hasOffset) {
				return n == offset;
			}

			return false;
		}

		float temp = (float) n;

		if (hasOffset) {
			temp -= offset;
		}

		if (hasMultiplier) {
			temp /= multiplier;
		}

		if (temp < 0) {
			return false;
		}

		return temp - TypeHelper.castToInt32(temp, 13) == 0;
	}
}
