/*
 * Static whitespace helpers that scan by index and create a builder only once a change is needed,
 * so input that needs no change is returned as the same string. One helper trims and squeezes
 * whitespace runs, one turns tabs and line breaks into spaces, and one checks a letter-and-hyphen
 * pattern in a char range.
 */
package com.belvovio.signature.internal.c.a.b.internal.sqltypes;

import com.belvovio.signature.internal.arrayutil.StringHelper;
import com.belvovio.signature.internal.c.a.b.internal.config.NameValidator;
import com.belvovio.signature.internal.core.engine.impl.internal.ms.System.Text.StringBuilderHelper;

public class WhitespaceUtil
{
	public static String collapseWhitespace(String value) {
		int len = value.length();
		if (len <= 0) {
			return StringHelper.empty;
		}
		int state = 0;
		StringBuilderHelper sb = null;
		int end = 0;
		XmlChars xmlChars = XmlChars.getInstance().getDefault();

        // Skips leading whitespace; if the whole string is whitespace, the result is empty when
        // NameValidator.isStrict is true and a single space otherwise.
        while (xmlChars.isWhitespace(value.charAt(state))) {
            if (++state == len) {
                if (NameValidator.isStrict()) {
                    return "";
                }
                return " ";
            }
        }

		for (end = state; end < len; end++) {

            if (xmlChars.isWhitespace(value.charAt(end))) {
                // start moves to the first non-whitespace character after this run; a run that
                // reaches the end is dropped. For "  a \t b  ", "a" is kept, " \t " becomes one
                // space and the tail is dropped, giving "a b".
                int start = end + 1;
                while (start < len && xmlChars.isWhitespace(value.charAt(start))) {
					start++;
				}
				if (start == len) {
					if (sb == null) {
						return StringHelper.substring(value, state, end - state);
					}
					sb.append(value, state, end - state);
					return sb.toString();
				}
				// A lone space stays in place without copying. A longer run, or a single other
				// whitespace character, is copied out as one space. Setting end to start lets the
				// loop increment skip the character start already found to be non-whitespace.
				if (start > end + 1 || value.charAt(end) != ' ') {
					if (sb == null) {
						sb = new StringBuilderHelper(len);
					}
					sb.append(value, state, end - state);
					sb.append(' ');
					state = start;
					end = start;
					continue;
				}
			}
		}
		if (sb != null) {
			if (state < end) {
				sb.append(value, state, end - state);
			}
			return sb.toString();
		}
		// With no builder the only change is leading whitespace, removed by substring; otherwise
		// the original string is returned.
		if (state > 0) {
            return StringHelper.substring(value, state, len - state);
		}
        return value;
	}
	
	public static String replaceLineBreaks(String value) {
		int len = value.length();
		if (len <= 0) {
			return StringHelper.empty;
		}
		int state = 0;
		int end = 0;
		StringBuilderHelper sb = null;

        for (end = state; end < len; end++) {
            char ch = value.charAt(end);
            // The ch < ' ' test is a cheap filter before the tab, LF and CR checks. Each of these
            // becomes one space, and a CR followed directly by LF also becomes a single space.
            if (ch < ' ' && (ch == '\t' || ch == '\n' || ch == '\r')) {
                if (sb == null) {
					sb = new StringBuilderHelper(len);
				}
				if (state < end) {
					sb.append(value, state, end - state);
				}
				sb.append(' ');
				if (ch == '\r' && end + 1 < len && value.charAt(end + 1) == '\n') {
					end += 2;
				} else {
					end++;
				}
				// state marks the first uncopied character, and end steps back so the loop
				// increment lands on it. For "a\r\nb" this copies "a", a space, then "b" after the
				// loop, giving "a b".
				state = end;
				end--;
			}
		}		
		if (sb == null) {
			return value;
		}
		if (end > state) {
			sb.append(value, state, end - state);
		}
		return sb.toString();
	}
	
	// Two letters alone, or a two-letter or i/x prefix followed by hyphen-separated letter groups.
	public static boolean isHyphenatedDigits(char[] s, int offset, int len) {
        // Fewer than two characters fail, which also keeps the read of the second character inside
        // the range.
        if (len < 2) {
            return false;
        }
        boolean afterHyphen = false;
        int sp = offset;
        XmlChars xmlChars = XmlChars.getInstance().getDefault();
        char ch = s[sp];
        if (xmlChars.isLetter(ch)) {
            sp++;
            if (xmlChars.isLetter(s[sp])) {
                if (len == 2) {
					return true;
				}
                // With a two-letter prefix, len drops once more so that after subtracting 2 it
                // counts only the characters after the hyphen; for "en-us", 5 - 1 - 2 leaves 2.
                --len;
                sp++;
            } else {
                // A one-letter prefix is accepted only for i or x, in either case.
                if ('I' != ch && 'i' != ch && 'X' != ch && 'x' != ch) {
					return false;
				}
            }
            if (s[sp] != '-') {
                return false;
            }
            len -= 2;
            // Each letter sets afterHyphen. A hyphen is allowed only right after a letter, so
            // doubled hyphens fail, and the final check rejects a trailing hyphen.
            while (len-- > 0) {
                ch = s[++sp];
                if (xmlChars.isLetter(ch)) {
					afterHyphen = true;
				} else {
					if (ch != '-' || !afterHyphen) {
						return false;
					}
					afterHyphen = false;
				}
            }
            if (afterHyphen) {
				return true;
			}
        }
        return false;
    }
	
}
