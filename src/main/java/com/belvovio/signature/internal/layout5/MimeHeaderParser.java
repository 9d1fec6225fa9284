/*
 * Parses a MIME part heading, the header block up to the first blank line, into a MimeContentInfo.
 * parseMimeHeading finds where the heading ends, splits it into unfolded lines and splits each
 * line at its first colon. It hands each name/value pair to applyHeaderField, which dispatches on
 * the headerKeys index. Content-Type and Content-Disposition values are parsed further with
 * parameterPattern and firstValue, and encoded words are decoded through decodeWord and
 * TransferEncodingDecoder. Malformed values raise FieldStateException, which parseMimeHeading
 * turns into an unselected result, or into an IllegalStateException in strict mode.
 */
package com.belvovio.signature.internal.layout5;

final class MimeHeaderParser {
	/**
	 * Matches the first blank line (LF or CRLF pairs) or the end, so a heading with no blank line
	 * runs to the end of the searched range.
	 */
	private static com.belvovio.signature.internal.document.layout.internal.PatternMatcher blankLinePattern = new com.belvovio.signature.internal.document.layout.internal.PatternMatcher(
			"\\r?\\n\\r?\\n|$", 0);
	
	/**
	 * Splits only at line breaks followed by non-whitespace, so lines starting with a space or tab
	 * stay attached to the preceding field.
	 */
	private static com.belvovio.signature.internal.document.layout.internal.PatternMatcher unfoldPattern = new com.belvovio.signature.internal.document.layout.internal.PatternMatcher(
			"\\r?\\n(?=\\S)", 0);
	
	private static com.belvovio.signature.internal.document.layout.internal.PatternMatcher colonPattern = new com.belvovio.signature.internal.document.layout.internal.PatternMatcher(
			"\\s*:\\s*", 0);
	
	/**
	 * Matches a folded line break with its leading space or tab, so it can be replaced by a single
	 * space.
	 */
	private static com.belvovio.signature.internal.document.layout.internal.PatternMatcher continuationPattern = new com.belvovio.signature.internal.document.layout.internal.PatternMatcher(
			"\\r?\\n[ \\t]", 0);
	
	/**
	 * Collapses whitespace around a slash or backslash into "/". For example, "a / b" and "a \ b"
	 * both become "a/b", while "a\b" is left unchanged.
	 */
	private static com.belvovio.signature.internal.document.layout.internal.PatternMatcher pathSeparatorPattern = new com.belvovio.signature.internal.document.layout.internal.PatternMatcher(
			"\\s+[/\\\\]\\s*|[/\\\\]\\s+", 0); 
	
	/**
	 * Captures the leading token up to whitespace or a semicolon and consumes the optional
	 * semicolon, so the match length is where the parameters begin.
	 */
	private static com.belvovio.signature.internal.document.layout.internal.PatternMatcher mainValuePattern = new com.belvovio.signature.internal.document.layout.internal.PatternMatcher(
			"\\A([^\\s;]+)\\s*;?\\s*", 0);
	
	/**
	 * Group 1 is the parameter name. The value is one of three alternatives: group 2 is a quoted
	 * token without spaces, group 3 is quoted text after an optional unquoted prefix, and group 4
	 * is a bare token that stops at whitespace, a quote or a semicolon.
	 */
	private static com.belvovio.signature.internal.document.layout.internal.PatternMatcher parameterPattern = new com.belvovio.signature.internal.document.layout.internal.PatternMatcher(
			"([^\\s=]+)\\s*=\\s*(?:\"([^\"\\s]+)\\s*|(?:(?:[^\"\\s]*\\s*\")([^\"]*)\"|([^\"\\s;]+)))\"?\\s*;?\\s*");
	
	/**
	 * Matches an encoded word with its charset, Q or B flag and text, and absorbs the whitespace
	 * around it.
	 */
	private static com.belvovio.signature.internal.document.layout.internal.PatternMatcher encodedWordPattern = new com.belvovio.signature.internal.document.layout.internal.PatternMatcher(
			"\\s*=\\?([^\\s\\(\\)<>@,;:\"/\\[\\]\\?\\.=]+)\\?([QqBb])\\?([^\\s\\?]*)\\?=\\s*", 0);
	/**
	 * Matches only uppercase hex escapes such as "=2F".
	 */
	private static com.belvovio.signature.internal.document.layout.internal.PatternMatcher hexEscapePattern = new com.belvovio.signature.internal.document.layout.internal.PatternMatcher("=([0-9A-F]{2})", 0);
	
	/**
	 * One table serves header names (0 to 4), parameter names (5 to 9, 14), the multipart subtypes
	 * (10 to 12) and the attachment disposition (13), and every switch in this class relies on
	 * these indices.
	 */
	private static final com.belvovio.signature.internal.document.layout.internal.KeywordTable headerKeys = new com.belvovio.signature.internal.document.layout.internal.KeywordTable("content-type",
					"content-transfer-encoding", "content-id", "content-location", "content-disposition", 
					"boundary", "charset", "type", "name", "start", "related", "alternative", "signed", "attachment", 
					"filename");

	static MimeContentInfo parseMimeHeading(String content, int index, int searchLength, boolean strict) throws Exception {
		// An empty search range, or a heading that starts with a line break, means there is no
		// heading; a zero-length info marked selected is returned.
		if (searchLength == 0 || (index < content.length() && (content.charAt(index) == '\r' || content.charAt(index) == '\n'))) {
			MimeContentInfo info0 = new MimeContentInfo(0);
			info0.setSelected(true);
			return info0;
		}
		
		com.belvovio.signature.internal.document.layout.internal.Match2 match = blankLinePattern.matchAt(content, index, searchLength);
		// The length includes the blank-line separator. For example, "A: b\r\n\r\nbody" at index 0
		// matches at 4 with length 4, giving a length of 8.
		int length = match.getIndex() + match.getLength() - index;
		MimeContentInfo info = new MimeContentInfo(length);
		
		boolean valid = true;
		String error = "";
		int count = 0;
		String heading = com.belvovio.signature.internal.document.layout.internal.StringUtil.trim(content.substring(index, index + length));
		String[] lines;
		int lineCount = (lines = unfoldPattern.split(heading)).length;
		
		label_exit: for (int l = 0; l < lineCount; l++) {
			String line = lines[l];
			String[] pair;
			// Splitting at most in two at the first colon keeps colons inside the value. A line
			// without a colon yields one part and is ignored.
			if ((pair = colonPattern.split(line, 2)).length != 1) {
				if (pair.length < 2) {
					valid = false;
					break;
				}
				// count tallies only recognised fields. A FieldStateException ends the scan and
				// keeps its message for the strict-mode error.
				try {
					if (applyHeaderField(pair[0], pair[1], info))
						count++;
				} catch (com.belvovio.signature.internal.layout5.FieldStateException ex) {
					valid = false;
					error = ex.getMessage();
					break label_exit;
				}
			}
		}
		
		// In non-strict mode an invalid heading is still returned, but it is left unselected.
		if (!valid && strict)
			throw new IllegalStateException(new StringBuilder(
					"Unexpected format of MIME heading. ").append(error).toString());
		
		// A heading is selected only when it is valid and has at least one known field. For
		// example, "X-Foo: 1" alone gives a count of 0, so the heading is not selected.
		info.setSelected(valid && count > 0);
		return info;
	}

	private static boolean applyHeaderField(String name, String value, MimeContentInfo info) throws Exception {
		value = continuationPattern.replaceAll(value, " ");
		boolean result = true;
		// Only indices 0 to 4 are header fields. Any other name, including parameter words such as
		// "boundary", returns false and is not counted.
		switch (headerKeys.lookup(com.belvovio.signature.internal.document.layout.internal.StringUtil.toLower(name))) {
		case 0:
			applyContentType(value, info);
			break;
		case 4:
			applyContentDisposition(value, info);
			info.markEncrypted(true);
			break;
		case 1:
			info.setDescription(com.belvovio.signature.internal.document.layout.internal.StringUtil.toLower(value));
			break;
		case 3:
			// Strips one pair of surrounding double quotes. For example, "\"a b\"" becomes "a b".
			if (value.length() > 1 && value.charAt(0) == '"' && value.charAt(value.length() - 1) == '"')
				value = value.substring(1, 1 + (value.length() - 2));
			// The same unquoted value is stored twice: decoded through setSender and as it is
			// through setSubject.
			info.setSender(decodeEncodedWords(value));
			info.setSubject(value);
			break;
		case 2:
			info.setRecipient(stripAngleBrackets(value));
			break;
		default:
			result = false;
		}
		return result;
	}
	

	private static void applyContentType(String value, MimeContentInfo info) {
		com.belvovio.signature.internal.document.layout.internal.Match2 match;
		// A Content-Type without a main token throws, which makes the whole heading invalid.
		if (!(match = mainValuePattern.match(value)).isSuccess())
			throw new com.belvovio.signature.internal.layout5.FieldStateException("Bad Content-Type declaration.");
		info.setContentType(com.belvovio.signature.internal.document.layout.internal.StringUtil.toLower(match.groups().group(1).getValue()));
		info.setKind(multipartKind(info.getContentType()));
		int i;
		
		// Parameters are searched from the end of the main value, and i advances by each
		// parameter's match length.
		for (com.belvovio.signature.internal.document.layout.internal.Match2 param = parameterPattern.find(value, i = match.getLength()); param.isSuccess(); param = parameterPattern.find(value, i)) {
			// Parameter indices: 5 boundary is stored through setCharset, 9 start through
			// setTitle, 6 charset through setFileName, 8 name through setMainType, and other
			// parameters are ignored.
			switch (headerKeys.lookup(com.belvovio.signature.internal.document.layout.internal.StringUtil.toLower(param.groups().group(1).getValue()))) {
				case 5:
					info.setCharset(firstValue(param));
					break;
				case 9:
					info.setTitle(stripAngleBrackets(com.belvovio.signature.internal.document.layout.internal.StringUtil.toLower(firstValue(param))));
					break;
				case 7:
					com.belvovio.signature.internal.document.layout.internal.StringUtil.toLower(firstValue(param));
					break;
				case 6:
					info.setFileName(com.belvovio.signature.internal.document.layout.internal.StringUtil.toLower(firstValue(param)));
					break;
				case 8:
					info.setMainType(com.belvovio.signature.internal.document.layout.internal.StringUtil.toLower(firstValue(param)));
					break;
			}
			i += param.getLength();
		}
		
		// A multipart type whose boundary was never stored throws. For example, "multipart/mixed"
		// without a boundary parameter fails here.
		if (info.getCharset().length() == 0 && info.getKind() != 0)
			throw new com.belvovio.signature.internal.layout5.FieldStateException("Boundary is missing in MIME heading with multipart Content-Type.");
	}

	/**
	 * Blank input gives "". "<id@x>" gives "id@x", without trimming. Any other value is returned
	 * trimmed.
	 */
	private static String stripAngleBrackets(String s) {
		if (!com.belvovio.signature.internal.document.layout.internal.StringUtil2.hasText(s))
			return "";
		return s.charAt(0) == '<' && s.charAt(s.length() - 1) == '>'
				? s.substring(1, 1 + (s.length() - 2)) : com.belvovio.signature.internal.document.layout.internal.StringUtil.trim(s);
	}

	/**
	 * Returns 0 for non-multipart types. Otherwise the subtype after the 10-character "multipart/"
	 * is looked up: related gives 1, alternative 2, signed 4 and any other subtype 3. For example,
	 * "multipart/mixed" gives 3.
	 */
	private static int multipartKind(String mainType) {
		if (!com.belvovio.signature.internal.document.layout.internal.StringUtil.startsWith(mainType, "multipart/", com.belvovio.signature.internal.document.layout.internal.StringComparison.ORDINAL))
			return 0;
		int ch;
		// subtype after "multipart/"
		switch (headerKeys.lookup(mainType.substring(10))) {
			case 11:
				ch = 2;
				break;
			case 10:
				ch = 1;
				break;
			case 12:
				ch = 4;
				break;
			default:
				ch = 3;
				break;
		}
		return ch;
	}

	private static void applyContentDisposition(String value, MimeContentInfo info) throws Exception {
		com.belvovio.signature.internal.document.layout.internal.Match2 match;
		// Unlike Content-Type, a disposition without a main token is ignored silently.
		if (!(match = mainValuePattern.match(value)).isSuccess())
			return;
		// Only "attachment" is kept as given; any other disposition type is recorded as "inline".
		switch (headerKeys.lookup(com.belvovio.signature.internal.document.layout.internal.StringUtil.toLower(match.groups().group(1).getValue()))) {
		case 13:
			info.setReplyTo("attachment");
		break;
		default:
			info.setReplyTo("inline");
		}
		int i;
		for (com.belvovio.signature.internal.document.layout.internal.Match2 param = parameterPattern.find(value, i = match.getLength()); param.isSuccess(); param = parameterPattern.find(value, i)) {
			switch (headerKeys.lookup(com.belvovio.signature.internal.document.layout.internal.StringUtil.toLower(param.groups().group(1).getValue()))) {			
			// Only the filename parameter is used; it is decoded and stored through
			// setFromAddress.
			case 14:
				info.setFromAddress(decodeEncodedWords(firstValue(param)));
			}
			i += param.getLength();
		}
	}

	/**
	 * Normalises path separators, then rebuilds the text by copying the plain stretches between
	 * encoded words and appending each decoded word. Because the pattern absorbs the surrounding
	 * whitespace, "a =?...?= b" gives "a", then the decoded word, then "b", with no spaces.
	 */
	private static String decodeEncodedWords(String text) throws Exception {
		String result;
		text = pathSeparatorPattern.replaceAll(text, "/");
		com.belvovio.signature.internal.document.layout.internal.Match2 match;
		if ((match = encodedWordPattern.match(text)).isSuccess()) {
			StringBuilder sb = new StringBuilder();
			int pos = 0;
			
			do {
				sb.append(text, pos, pos + (match.getIndex() - pos));
				String charset = com.belvovio.signature.internal.document.layout.internal.StringUtil.toLower(match.groups()
						.group(1).getValue());
				
				String encoding = match.groups().group(2).getValue();
				// The flag "B" or "b" selects base64; "Q" or "q" selects quoted-printable.
				boolean base64 = "B".equals(encoding) || "b".equals(encoding);
				String encodedText;
				com.belvovio.signature.internal.document.layout.internal.ObjectUtil.append(sb, 
						decodeWord(encodedText = match.groups().group(3).getValue(),
								charset, base64));
				pos = match.getIndex() + match.getLength();
			} while ((match = encodedWordPattern.find(text, pos)).isSuccess());
			
			sb.append(text, pos, pos + (text.length() - pos));
			result = sb.toString();
		} else {
			// Without encoded words, hex escapes are turned into percent escapes. For example,
			// "x=2Fy" becomes "x%2Fy".
			result = hexEscapePattern.replaceAll(text, "%$1");
		}
		return result;
	}

	private static String decodeWord(String data, String charset, boolean isBase64) throws Exception {
		com.belvovio.signature.internal.document.layout.internal.MemoryStream2 ms;
		com.belvovio.signature.internal.document.layout.internal.TextEncoding encoding;
		String text;
		// An unrecognised charset makes the word decode to "", so it vanishes from the output.
		if ((encoding = TransferEncodingDecoder.tryParseContentType(charset)) == null)
			return "";
		ms = new com.belvovio.signature.internal.document.layout.internal.MemoryStream2();
		if (isBase64)
			TransferEncodingDecoder.decodeBase64(ms, data, 0, data.length());
		else
			TransferEncodingDecoder.decodeQuotedPrintable(ms, data, 0, data.length());
		// The stream is rewound so that the reader starts from the first decoded byte.
		ms.seek(0L);
		com.belvovio.signature.internal.document.layout.internal.LineReader reader;
		text = (reader = new com.belvovio.signature.internal.document.layout.internal.LineReader(ms, encoding)).readToEnd();
		return text;
	}

	// Returns the first matched alternative among the quoted, partly quoted and bare value groups.
	private static String firstValue(com.belvovio.signature.internal.document.layout.internal.Match2 match) {
		int[] indices = new int[]{2, 3, 4};
		
		for (int l = 0; l < indices.length; l++) {
			int index = indices[l];
			com.belvovio.signature.internal.document.layout.words.internal.MatchGroup valueMatch;
			if ((valueMatch = match.groups().group(index)).isSuccess())
				return valueMatch.getValue();
		}
		
		// This exception propagates through applyHeaderField, so parseMimeHeading marks the
		// heading invalid.
		throw new com.belvovio.signature.internal.layout5.FieldStateException("Malformed MIME heading value.");
	}
}
