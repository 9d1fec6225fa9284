/*
 * Sniffs a byte source for HTML markup and a declared character set, returning a FileFormatInfo
 * with the encoding and, when enough HTML evidence was seen, load format 50. parse starts from the
 * reader's detected encoding, then loops skipToTagOpen and parseTag. The tag readers share one
 * reader position, one StringBuilder and the parseState counter. Scanning ends once parseState
 * reaches 3 and an encoding is settled, when a tag cannot be read, or at end of input.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.Arrays;
import com.belvovio.signature.internal.document.layout.internal.AttributeMap;
import com.belvovio.signature.internal.document.layout.internal.KeywordTable;
import com.belvovio.signature.internal.document.layout.internal.Match;
import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;
import com.belvovio.signature.internal.document.layout.internal.PatternMatcher;
import com.belvovio.signature.internal.document.layout.internal.StringComparison;
import com.belvovio.signature.internal.document.layout.internal.StringSet;
import com.belvovio.signature.internal.document.layout.internal.StringUtil;
import com.belvovio.signature.internal.document.layout.internal.StringUtil2;
import com.belvovio.signature.internal.document.layout.internal.TextEncoding;

final class HtmlEncodingDetector
{
	// Caters for <!DOCTYPE HTML...>, <?xml version="1.0" ...?> and <html> ... also comment.
	private static final KeywordTable knownTags = new KeywordTable("?xml", "!doctype", "html", "head", "title", "meta", "/head", "body", "script", "!--", "style", "", "table", "tr", "td", "h1", "h2", "h3", "h4", "h5", "h6", "div", "p", "img", "ol", "ul");

	private Arrays reader;
	private StringBuilder buffer = new StringBuilder();
	/**
	 * Tally of HTML evidence from counted tags; 3 or more means past the head, and an html tag, a
	 * charset meta or a text/html content type sets it straight to 3.
	 */
	private int parseState;
	private TextEncoding encoding;
	private boolean encodingFound;
	private StringSet<String> skipTags;

	private HtmlEncodingDetector(Arrays reader)
	{
		this.reader = reader;

		this.skipTags = new StringSet<>();
		this.skipTags.add("head");
		this.skipTags.add("title");
		this.skipTags.add("body");
	}

	static FileFormatInfo detect(Arrays bytes) throws Exception
	{
		return new HtmlEncodingDetector(bytes).parse();
	}

	private FileFormatInfo parse() throws Exception
	{
		encoding = reader.detectEncoding();
		if (isUnicode(encoding))
			encodingFound = true;

		// isInHead is false only while parseState is 0 to 2, so the loop runs until parseState
		// reaches 3, then continues only while no encoding is settled; a Unicode result from
		// detectEncoding settles it up front.
		while (!isInHead() || (isPastHead() && !encodingFound))
		{
			if (!skipToTagOpen() || !parseTag())
				break;
		}

		FileFormatInfo info = new FileFormatInfo();

		if (isPastHead())
			info.setLoadFormat(50); // HTML

		info.setEncoding(encoding);
		return info;
	}

	/**
	 * A '>' met before any '<' returns false and ends the whole scan; on '<' the character is
	 * unread so readTagName sees the full tag.
	 */
	private boolean skipToTagOpen() throws Exception
	{
		while (reader.hasMore())
		{
			char ch = reader.readChar();
			switch (ch)
			{
				case '<':
					reader.unread();
					return true;
				case '>':
					return false;
			}
		}

		return false;
	}

	private boolean parseTag() throws Exception
	{
		String name = readTagName();
		// Unknown names and tags 0 to 7 go on to processTag after marking progress or the body
		// start; script and style bodies are skipped whole, and an empty name stops the scan.
		switch (knownTags.indexOf(name))
		{
			case 0: // ?xml
			case 1: // !doctype
			case 2: // html
			case 3: // head
			case 4: // title
			case 5: // meta
				reader.markProgress();
				break;

			case 6: // /head
			case 7: // body
				reader.markBodyStart();
				break;

			case 8: // script
				return skipRawText("</script>", ";{}");

			case 9: // !--
				return skipComment();

			case 10: // style
				return skipRawText("</style>", ";{},");

			case 11: // empty name
				return false;
		}

		return processTag(name);
	}

	/**
	 * Consumes the '<', then gathers lowercased characters up to whitespace (consumed) or '>'
	 * (left unread); a NUL or end of input yields an empty name. '<!--' is cut at its third
	 * character so a comment with no space after the dashes still matches.
	 */
	private String readTagName() throws Exception
	{
		if (!reader.hasMore())
			return "";

		reader.readChar();

		buffer.setLength(0);

		while (reader.hasMore())
		{
			char ch;
			if ((ch = reader.readChar()) == 0)
				return "";
			if (ch == '>')
			{
				reader.unread();
				return buffer.toString();
			}
			if (StringUtil2.isWhitespace(ch))
				return buffer.toString();
			if (ch == '-' && "!-".equals(buffer.toString()))
				return "!--";
			buffer.append(StringUtil2.toLowerInvariant(ch));
		}

		return "";
	}

	/**
	 * Counts consecutive dashes; a '>' after two or more ends the comment, as in '-->' or '--->',
	 * and any other character resets the count.
	 */
	private boolean skipComment() throws Exception
	{
		int matchCount = 0;
		while (reader.hasMore())
		{
			char ch;
			switch (ch = reader.readChar())
			{
				case '>':
					if (matchCount >= 2)
					{
						return true;
					}
					matchCount = 0;
					break;

				case '-':
					matchCount++;
					break;

				case '\n':
				case '\r':
					reader.markProgress();
					matchCount = 0;
					break;

				default:
					matchCount = 0;
					break;
			}
		}

		return false;
	}

	/**
	 * Lowercasing before feeding the TailMatcher lets '</SCRIPT>' match '</script>'; each
	 * character listed in tokens marks progress.
	 */
	private boolean skipRawText(String tagEnd, String tokens) throws Exception
	{
		TailMatcher matcher = new TailMatcher(tagEnd);

		while (reader.hasMore())
		{
			char ch;
			if (matcher.feed(StringUtil2.toLowerInvariant(ch = reader.readChar())))
			{
				reader.markProgress();
				return true; // closing tag found
			}

			if (tokens.indexOf(ch) != -1)
			{
				reader.markProgress();
			}
		}

		return false;
	}

	private boolean processTag(String tag) throws Exception
	{
		AttributeMap<String> attrs;
		if ((attrs = readAttributes()) == null)
			return false;

		// The first head, title or body only raises parseState and skips the switch; later ones
		// reach the switch, which has no case for them.
		if (skipTags.contains(tag))
		{
			skipTags.remove(tag);
			parseState++;
			return true;
		}

		switch (knownTags.indexOf(tag))
		{
			case 0: // ?xml
				if (!encodingFound)
					applyXmlEncoding(attrs);
				break;

			case 1: // !doctype
				checkHtmlRoot(attrs);
				break;

			case 2: // html
				parseState = 3; // quit
				break;

			case 5: // meta
				parseState++;
				if (!encodingFound)
					checkMetaCharset(attrs);
				break;

			case 12: // table
			case 13: // tr
			case 14: // td
			case 15: // h1
			case 16: // h2
			case 17: // h3
			case 18: // h4
			case 19: // h5
			case 20: // h6
			case 21: // div
			case 22: // p
			case 23: // img
			case 24: // ol
			case 25: // ul
				parseState++;
				break;

		}

		return true;
	}

	private AttributeMap<String> readAttributes() throws Exception
	{
		final AttributeMap<String> attrs = new AttributeMap<>();

		HtmlAttribute res;
		while (readAttribute(res = new HtmlAttribute()))
		{
			addAttribute(attrs, res);
		}

		// After the last attribute a '>' must be one of the next two characters, admitting '>',
		// '/>' and '?>'; otherwise null makes processTag fail and the scan end.
		return atTagEnd() ? attrs : null;
	}

	/**
	 * Names are read with readAttributeValue, so a quoted name is accepted. Without '=' the next
	 * character is unread and the value stays empty, as with the word 'html' in '<!DOCTYPE html>'.
	 */
	private boolean readAttribute(HtmlAttribute res) throws Exception
	{
		res.name = readAttributeValue();
		if ("".equals(res.name))
		{
			return false;
		}

		while (reader.hasMore())
		{
			char ch;
			if (StringUtil2.isWhitespace(ch = reader.readChar()))
			{
				continue;
			}

			if (ch == '=')
			{
				break;
			}

			reader.unread();
			return true;
		}

		res.value = readAttributeValue();
		return true;
	}

	private String readAttributeValue() throws Exception
	{
		while (reader.hasMore())
		{
			char ch;
			if (StringUtil2.isWhitespace(ch = reader.readChar()))
				continue;

			if (ch != '\'' && ch != '\"')
			{
				reader.unread();
				// A read that starts on '/' or '>' returns an empty string, which is how
				// readAttribute learns the attribute list has ended.
				return readUnquotedValue();
			}

			return readQuotedValue(ch);
		}

		return "";
	}

	private String readQuotedValue(char delimiter) throws Exception
	{
		buffer.setLength(0);

		while (reader.hasMore())
		{
			char ch;
			if ((ch = reader.readChar()) == delimiter)
			{
				break;
			}

			buffer.append(ch);
		}

		if (buffer.length() > 0)
		{
			return buffer.toString();
		}
		else
		{
			// An empty quoted value becomes the literal 'empty', so a quoted empty name does not
			// end the attribute list.
			return "empty";
		}
	}

	private String readUnquotedValue() throws Exception
	{
		buffer.setLength(0);

		while (reader.hasMore())
		{
			char ch;
			if (StringUtil2.isWhitespace(ch = reader.readChar()))
			{
				break;
			}

			if (ch == '/' || ch == '>' || ch == '=')
			{
				reader.unread();
				break;
			}

			buffer.append(ch);
		}

		return buffer.toString();
	}

	private void addAttribute(AttributeMap<String> attrs, HtmlAttribute res)
	{
		if ("".equals(res.name))
			return;

		String name = StringUtil.normalize(res.name);
		attrs.set(name, StringUtil.normalize(res.value));

		if (StringUtil.startsWith(name, "xmlns:", StringComparison.ORDINAL))
		{
			reader.markProgress();
		}
	}

	private boolean atTagEnd() throws Exception
	{
		char ch;
		if (!reader.hasMore())
			return false;

		if ((ch = reader.readChar()) == '>')
			return true;

		if (!reader.hasMore())
			return false;

		if ((ch = reader.readChar()) == '>')
			return true;

		return false;
	}

	private void applyXmlEncoding(AttributeMap<String> attrs)
	{
		String encodingName;
		if ((encodingName = ObjectUtil.getOrNull(attrs, "encoding")) == null)
			return;

		applyCharset(encodingName);
	}

	private void checkHtmlRoot(AttributeMap<String> attributes)
	{
		if (attributes.getCount() > 0 && attributes.containsKey("html"))
		{
			parseState++; // start 'in root'
		}
	}

	private void checkMetaCharset(AttributeMap<String> attributes)
	{
		String httpEquiv = ObjectUtil.getOrNull(attributes, "http-equiv");

		String charset;
		// A charset attribute with no http-equiv settles the encoding and sets parseState to 3 at
		// once; with both present, it falls through to the content check.
		if ((charset = ObjectUtil.getOrNull(attributes, "charset")) != null && httpEquiv == null)
		{
			applyCharset(charset);
			parseState = 3; // quit
			return;
		}

		if (httpEquiv == null || !StringUtil.areEqual(httpEquiv, "content-type", StringComparison.ORDINAL_IGNORE_CASE))
			return;

		String content;
		if ((content = ObjectUtil.getOrNull(attributes, "content")) == null)
			return;

		Match contentTypeMatch;
		// Example: content 'text/html; charset=windows-1252' gives 'text/html' from the leading
		// pattern, setting parseState to 3, and 'windows-1252' from the charset pattern.
		if ((contentTypeMatch = leadingValuePattern.match(content)).isSuccess() && "text/html".equals(StringUtil.normalize(contentTypeMatch.getGroups().get(1).getValue())))
		{
			parseState = 3; // quit
		}

		Match charsetPatternMatch;
		if ((charsetPatternMatch = charsetPattern.match(content)).isSuccess())
		{
			applyCharset(charsetPatternMatch.getGroups().get(1).getValue());
		}
	}

	private void applyCharset(String charset)
	{
		TextEncoding temp;
		try
		{
			// Only a non-Unicode charset replaces the encoding and sets encodingFound, so a
			// declared UTF-8 leaves the detected encoding in place and does not end the loop.
			if (!isUnicode(temp = TextEncoding.getEncoding(charset)))
			{
				this.encoding = temp;
				this.encodingFound = true;
			}
		}
		catch (IllegalArgumentException ex)
		{
			// Unknown charset names are ignored.
		}
	}

	private static PatternMatcher leadingValuePattern = new PatternMatcher("^['\"]?([^'\"; ]*)", 66);

	private static PatternMatcher charsetPattern = new PatternMatcher("charset=([^'\"; ]*)", 66);

	private static boolean isUnicode(TextEncoding encoding)
	{
		if (!(encoding.equals(TextEncoding.getUtf8()) || encoding.equals(TextEncoding.getUnicode()) || encoding.equals(TextEncoding.fromCodePage(12001)) || encoding.equals(TextEncoding.getBigEndianUnicode()) || encoding.equals(TextEncoding.getUtf32())))
			return false;

		return true;
	}

	private boolean isPastHead()
	{
		return parseState >= 3;
	}

	private boolean isInHead()
	{
		return isPastHead() || parseState < 0;
	}

	static final class TailMatcher
	{
		private String pattern;
		private char[] ring;
		private int position;
		private int matched;

		/**
		 A special representation of the pattern matching using ring buffer array
		 */
		TailMatcher(String pattern)
		{
			StringUtil2.requireNotNull(pattern);
			this.pattern = pattern;
			this.ring = new char[pattern.length()];
		}

		/**
		 * position always points at the oldest stored character, so comparing pattern index i with
		 * ring[(position + i) % length] checks the tail in order. With '</style>' the first seven
		 * feeds return false and the eighth compares all eight; matched is held at the pattern
		 * length so it cannot overflow.
		 */
		final boolean feed(char ch)
		{
			ring[position] = ch;
			position = (position + 1) % ring.length;
			matched++;
			if (matched < pattern.length())
			{
				return false;
			}

			matched = pattern.length();
			for (int i = 0; i < pattern.length(); i++)
			{
				if (pattern.charAt(i) != ring[(position + i) % pattern.length()])
				{
					return false;
				}
			}

			return true;
		}
	}

	private static final class HtmlAttribute
	{
		String name = "";
		String value = "";
	}
}
