package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.ArrayUtil;
import com.belvovio.signature.internal.document.layout.internal.ListUtil;
import com.belvovio.signature.internal.document.layout.internal.NumberParser;
import com.belvovio.signature.internal.document.layout.internal.StringComparison;
import com.belvovio.signature.internal.document.layout.internal.StringUtil;
import com.belvovio.signature.internal.document.layout.internal.StringUtil2;

final class MarkdownHelper {
	private static String[] punctuationChars = new String[] {
		"'",
		".",
		"+",
		"-",
		"=",
		"*",
		"_",
		"`",
		"~",
		":",
		"!",
		"#",
		"$",
		"%",
		"&",
		"@",
		"/",
		"?",
		"^",
		"|",
		";",
		"\\",
		"\"",
		"<",
		">",
		"[",
		"]",
		"(",
		")",
		"{",
		"}"
	};

	private static char[] emphasisChars = new char[] { '*', '_' };
	private static String[] angleBrackets = new String[] { "(", ")", "<", ">" };
	private static String[] squareBrackets = new String[] { "[", "]" };

	static char getSetextHeadingChar(int level) {
		switch (level) {
			case 1:
				return '=';
			case 2:
				return '-';
			default:
				throw new IllegalStateException(StringUtil.format("Invalid level for a SetextHeading: '{0}'", level));
		}
	}

	static int getLeftFlankRank(char c) {
		return ListUtil.isUnicodeWhitespace(c) ? 0 : c == '+' ? 2 : c == '*' ? 3 : c == '.' ? 4 : c == ')' ? 5 : 1;
	}

	static int getRightFlankRank(char c) {
		return ListUtil.isUnicodeWhitespace(c) ? 0 : c == ')' ? 5 : 4;
	}

	static int getEmphasisRank(char c) {
		return ListUtil.isUnicodeWhitespace(c) ? 0 : c == '+' ? 2 : c == '*' ? 3 : 1;
	}

	static char getListMarker(int rank) {
		switch (rank) {
			case 0:
				return ' ';
			case 1:
				return '-';
			case 2:
				return '+';
			case 3:
				return '*';
			case 4:
				return '.';
			case 5:
				return ')';
			default:
				throw new IllegalStateException(StringUtil.format("Unknown list marker: '{0}'", rank));
		}
	}

	static byte getStyleCode(Style style) {
		return (byte)(style == null ? 13
				: StringUtil.equals(style.getName(), "Quote", StringComparison.ORDINAL) ? 17
				: StringUtil.equals(style.getName(), "List", StringComparison.ORDINAL) ? 25
				: StringUtil.equals(style.getName(), "IndentedCode", StringComparison.ORDINAL) ? 23
				: StringUtil.equals(style.getName(), "FencedCode", StringComparison.ORDINAL) ? 24
				: StringUtil.equals(style.getName(), "SetextHeading", StringComparison.ORDINAL) ? 16
				: StringUtil.equals(style.getName(), "InlineCode", StringComparison.ORDINAL) ? 4
				: style.isHeading() ? 15 : 13);
	}

	static boolean isOrderedListMarker(char ch) {
		return ch == '.' || ch == ')';
	}

	static boolean isBulletListStart(StringBuilder sb) {
		if (sb.length() < 2) {
			return false;
		}
		if (!isBulletMarker(sb.charAt(0))) {
			return false;
		}
		if (!StringUtil2.isSpace(sb.charAt(1))) {
			return false;
		}
		return true;
	}

	static boolean isOrderedListStart(StringBuilder sb) {
		int length = 0;
		while (length < sb.length() && StringUtil2.isDigit(sb.charAt(length))) {
			++length;
		}
		if (length == 0 || length >= 10) {
			return false;
		}
		if (length + 1 >= sb.length()) {
			return false;
		}
		if (!isOrderedListMarker(sb.charAt(length))) {
			return false;
		}
		if (!StringUtil2.isSpace(sb.charAt(length + 1))) {
			return false;
		}
		return true;
	}

	static boolean isAlphanumericPair(char c1, char c2) {
		return Character.isLetterOrDigit(c1) && Character.isLetterOrDigit(c2);
	}

	static int getDelimiterType(char c1, char c2) {
		boolean left = isLeftFlanking(c1, c2);
		boolean right = isRightFlanking(c1, c2);
		return left && right ? 3 : left ? 1 : right ? 2 : 0;
	}

	static String normalizeSpaces(String text) {
		String result = StringUtil.replaceChar(text, '\u000B', ' ');
		if (!StringUtil2.isNullOrEmpty(result) && result.length() > 1 && result.charAt(0) == ' ' && result.charAt(result.length() - 1) == ' ') {
			result = result.substring(1, 1 + (result.length() - 2));
		}
		return result;
	}

	static int getCharWidth(char ch) {
		return ch == '\t' ? 4 : 1;
	}

	static int getStringWidth(String str) {
		if (!StringUtil2.isNotEmpty(str)) {
			return 0;
		}
		int i = 0;
		int width = 0;
		while (i < str.length()) {
			width += (int)getCharWidth(str.charAt(i));
			++i;
		}
		return width;
	}

	static int getLengthForWidth(String str, int startIndex, int requiredWidth) {
		if (!StringUtil2.isNotEmpty(str)) {
			return 0;
		}
		int i = startIndex;
		while (requiredWidth > 0 && i < str.length()) {
			requiredWidth -= getCharWidth(str.charAt(i));
			++i;
		}
		return i - startIndex;
	}

	static String escapeQuotes(String text) {
		if (text == null) {
			return null;
		}
		text = text.replace("\\\"", "\"");
		text = text.replace("\"", "\\\"");
		return text;
	}

	static String unescapeLinkTitle(String text) {
		if (text == null) {
			return null;
		}
		text = text.replace("\\'", "'");
		text = text.replace("\\)", ")");
		return text;
	}

	static String escapeAngleBrackets(String text) {
		return escapeAll(text, angleBrackets);
	}

	static String unescapePunctuation(String text) {
		return unescapeAll(text, punctuationChars);
	}

	static String escapeSquareBrackets(String text) {
		return escapeAll(text, squareBrackets);
	}

	static int indexOfWhitespace(String str, int startIndex, int endIndex) {
		if (str != null) {
			int i = startIndex;
			while (i <= endIndex) {
				if (isWhitespace(str.charAt(i))) {
					return i;
				}
				++i;
			}
		}
		return -1;
	}

	static int indexOfNonWhitespace(String str, int startIndex, int endIndex) {
		if (str != null) {
			int i = startIndex;
			while (i <= endIndex) {
				if (!isWhitespace(str.charAt(i))) {
					return i;
				}
				++i;
			}
		}
		return -1;
	}

	static int indexOfUnescaped(String sb, char ch, int startIndex, int endIndex) {
		int i = startIndex;
		while (i < endIndex) {
			i = StringUtil.indexOfChar(sb, ch, i, endIndex - i + 1);
			if (i == -1) {
				return -1;
			}
			if (!isEscaped(sb, i)) {
				return i;
			}
			++i;
		}
		return -1;
	}

	static boolean isWhitespace(char ch) {
		return ch == ' ' || ch == '\t' || ch == '\n' || ch == '\u000B' || ch == '\f' || ch == '\r';
	}

	static int parseOrderedNumber(String text, String prefix) {
		int start;
		if ((start = StringUtil.indexOfString(text, prefix, StringComparison.INVARIANT_CULTURE_IGNORE_CASE)) == -1) {
			return -1;
		}
		if ((start += prefix.length()) < text.length() && text.charAt(start) == '.') {
			++start;
		}
		int length = 0;
		while (start + length < text.length() && StringUtil2.isDigit(text.charAt(start + length))) {
			++length;
		}
		if (length == 0) {
			return 0;
		}
		String numStr;
		int number = NumberParser.parseInt((numStr = text.substring(start, start + length)));
		return number;
	}

	static boolean isBalancedParens(String str, int startIndex, int endIndex, char openChar, char closeChar) {
		boolean result = true;
		int openCount = 0;
		int closeCount = 0;
		char prevCh = 0;
		int i = startIndex;
		while (i <= endIndex) {
			char currCh = str.charAt(i);
			if (prevCh != '\\') {
				if (currCh == '(') {
					++openCount;
				} else if (currCh == ')') {
					++closeCount;
				}
				result = openCount >= closeCount;
				if (!result) {
					break;
				}
			}
			prevCh = currCh;
			++i;
		}
		if (result) {
			result = openCount == closeCount;
		}
		return result;
	}

	static boolean isBalancedBrackets(AbstractRenderStep startNode, AbstractRenderStep endNode, char openChar, char closeChar) {
		boolean result = true;
		String str = startNode.getText();
		int startIndex = startNode.getStart() + 1;
		int endIndex = endNode.getEnd() - 1;
		int openCount = 0;
		int closeCount = 0;
		char prevCh = 0;
		int i = startIndex;
		while (i <= endIndex) {
			char currCh;
			if (findPriority(i, startNode, endNode) > endNode.getPriority()) {
				prevCh = 0;
			} else {
				currCh = str.charAt(i);
				if (prevCh != '\\') {
					if (currCh == '[') {
						++openCount;
					} else if (currCh == ']') {
						++closeCount;
					}
					result = openCount >= closeCount;
					if (!result) {
						break;
					}
				}
				prevCh = currCh;
			}
			++i;
		}
		if (result) {
			result = openCount == closeCount;
		}
		return result;
	}

	static boolean isEscaped(String str, int index) {
		int i;
		if (index >= 0 && index < str.length()) {
		}
		i = index - 1;
		while (i >= 0 && str.charAt(i) == '\\') {
			--i;
		}
		// an odd number of preceding backslashes escapes the character
		int count;
		if ((count = index - i + 1) % 2 == 1) {
			return true;
		} else {
			return false;
		}
	}

	static boolean containsUnescapedAny(String str, int startIndex, int endIndex, char... checkChars) {
		char prevCh = 0;
		int i = startIndex;
		while (i <= endIndex) {
			char currCh = str.charAt(i);
			if (ArrayUtil.contains(checkChars, currCh)) {
				if (prevCh != '\\') {
					return true;
				}
			}
			prevCh = currCh;
			++i;
		}
		return false;
	}

	static boolean isEmphasisChar(char ch) {
		return ArrayUtil.contains(emphasisChars, ch);
	}

	static StringBuilder unescapeEmphasis(String text) {
		StringBuilder result = new StringBuilder();
		if (text.length() == 0) {
			return result;
		}
		char prevCh = text.charAt(0);
		int i = 1;
		while (i < text.length()) {
			char currCh = text.charAt(i);
			if (prevCh != '\\' || !ArrayUtil.contains(emphasisChars, currCh)) {
				result.append(prevCh);
			}
			prevCh = currCh;
			++i;
		}
		result.append(prevCh);
		return result;
	}

	static AbstractRenderStep findOpeningNode(int endIndex, AbstractRenderStep firstDel, AbstractRenderStep secondDel) {
		AbstractRenderStep firstNode = firstDel.precedes(secondDel) ? firstDel : secondDel;
		AbstractRenderStep lastNode = firstDel == firstNode ? secondDel : firstDel;
		AbstractRenderStep result = null;
		AbstractRenderStep node = (AbstractRenderStep)firstNode.getNext();
		for (; node != lastNode; node = (AbstractRenderStep)node.getNext()) {
			if (!node.isDeleted() && node.isLinked() && node.getType() == 6) {
				result = node;
				break;
			}
		}
		return result;
	}

	private static int findPriority(int index, AbstractRenderStep startNode, AbstractRenderStep endNode) {
		startNode.precedes(endNode);
		int result = -2147483648;
		AbstractRenderStep node = startNode;
		while (node != endNode) {
			if (!node.isDeleted() && node.isLinked()) {
				if (node.getStart() < index && index < node.getEndNode().getEnd()) {
					result = (int)node.getPriority();
				}
			}
			node = (AbstractRenderStep)node.getNext();
		}
		return result;
	}

	private static String escapeAll(String str, String[] mappings) {
		String[] values = mappings;
		int count = values.length;
		int index = 0;
		for (; index < count; ++index) {
			String mapping = values[index];
			str = str.replace(mapping, StringUtil.format("{0}{1}", Character.valueOf('\\'), mapping));
		}
		return str;
	}

	private static String unescapeAll(String str, String[] mappings) {
		if (str.contains(Character.toString('\\'))) {
			String[] values = mappings;
			int count = values.length;
			int index = 0;
			for (; index < count; ++index) {
				String oldValue = values[index];
				str = str.replace(StringUtil.format("{0}{1}", Character.valueOf('\\'), oldValue), oldValue);
			}
		}
		return str;
	}

	private static boolean isBulletMarker(char ch) {
		return ch == '-' || ch == '+' || ch == '*';
	}

	private static boolean isLeftFlanking(char prev, char next) {
		if (ListUtil.isUnicodeWhitespace(next)) {
			return false;
		}
		if (!isPunctuation(next)) {
			return true;
		}
		if (!ListUtil.isUnicodeWhitespace(prev) && !isPunctuation(prev)) {
			return false;
		}
		return true;
	}

	private static boolean isRightFlanking(char prev, char next) {
		if (ListUtil.isUnicodeWhitespace(prev)) {
			return false;
		}
		if (!isPunctuation(prev)) {
			return true;
		}
		if (!ListUtil.isUnicodeWhitespace(next) && !isPunctuation(next)) {
			return false;
		}
		return true;
	}

	private static boolean isPunctuation(char ch) {
		return ch == '\\' || ch == '<' || ch == '>' || ch == '`' || ch == '~' || ch == '^' || ch == '=' || ch == '+' || ch == '$' || ListUtil.isSpecialChar(ch) || ch == '|';
	}
}
