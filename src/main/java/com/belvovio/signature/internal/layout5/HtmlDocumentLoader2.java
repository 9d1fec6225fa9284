/*
 * Parses HTML or XML input into a Document2 tree and wraps the root together with a depth value.
 * Text and encoded streams go through HtmlTokenizer and HtmlParser, while loadFromSource builds
 * the tree with XmlTreeBuilder. Every factory calls completeLoad on the root before handing the
 * loader back. Construction also walks the tree looking for a content-language meta element.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.CharStream;
import com.belvovio.signature.internal.document.layout.internal.EncodedInputReader;
import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;
import com.belvovio.signature.internal.document.layout.internal.StringSource;
import com.belvovio.signature.internal.document.layout.internal.StringUtil;
import com.belvovio.signature.internal.document.layout.internal.StringUtil2;
import com.belvovio.signature.internal.document.layout.internal.TextEncoding;
import com.belvovio.signature.internal.document.layout.internal.XmlInput;

final class HtmlDocumentLoader2 {
	private Document2 root;
	private int depth;

	HtmlDocumentLoader2(Document2 root, int depth) {
		this.root = root;
		this.depth = depth;
		findDocumentLanguage(this.root);
	}

	static HtmlDocumentLoader2 loadFromStream(XmlInput input, TextEncoding encoding,
			AttributeSet4 attributes, boolean flag1, boolean flag2) throws Exception {
		return loadFromCharStream(new EncodedInputReader(input, encoding), attributes, flag1, flag2);
	}

	static HtmlDocumentLoader2 loadFromString(String str) throws Exception {
		return loadFromText(str, new AttributeSet4(), false, false);
	}

	static HtmlDocumentLoader2 loadFromText(String str, AttributeSet4 attributes, boolean flag1, boolean flag2)
			throws Exception {
		// The string-backed stream is closed in finally, so it is released even when parsing
		// throws.
		StringSource charStream = new StringSource(str);
		try {
			return HtmlDocumentLoader2.loadFromCharStream(charStream, attributes, flag1, flag2);
		} finally {
			charStream.close();
		}
	}

	static HtmlDocumentLoader2 loadFromSource(XmlInput source) {
		HtmlDocumentLoader2 documentLoader = XmlTreeBuilder.buildTree(source);
		documentLoader.root.completeLoad();
		return documentLoader;
	}

	final Document2 getRoot() {
		return this.root;
	}

	final int getDepth() {
		return this.depth;
	}

	private static HtmlDocumentLoader2 loadFromCharStream(CharStream stream, AttributeSet4 attributes, boolean flag1,
			boolean flag2) throws Exception {
		HtmlTokenizer htmlTokenizer = new HtmlTokenizer(stream.getReader(), attributes);
		HtmlDocumentLoader2 documentLoader = HtmlParser.parse(htmlTokenizer, flag1, flag2);
		documentLoader.root.completeLoad();
		return documentLoader;
	}

	private static String findDocumentLanguage(Document2 document) {
		String language = "";
		NodeCursor7 elementWalker = new NodeCursor7(document);
		String value = null;
		Document2 element = null;
		while (elementWalker.moveNext()) {
			element = ObjectUtil.safeCast(elementWalker.getCurrent(), Document2.class);
			// Only descending visits of Document2 nodes are checked, and each later non-empty
			// match overwrites the earlier one, so the last such meta element in walk order wins;
			// with none, the result is the empty string.
			if (elementWalker.isDescending() && element != null
					&& !StringUtil.areEqual((value = HtmlDocumentLoader2.readContentLanguage(element)), "")) {
				language = value;
			}
		}
		return language;
	}

	// Returns the first token of a <meta http-equiv="content-language"> element's content, or "".
	private static String readContentLanguage(Document2 element) {
		String result;
		// The element name test is case-sensitive, whereas the http-equiv value is compared
		// ignoring case.
		if (!"meta".equals(element.getName())) {
			result = "";
		} else {
			NameValuePair nvp;
			if ((nvp = element.getAttributes().getAttribute("http-equiv")) == null) {
				result = "";
			} else if (!StringUtil2.equalsIgnoreCase(nvp.getValue(), "content-language")) {
				result = "";
			} else {
				if ((nvp = element.getAttributes().getAttribute("content")) == null) {
					result = "";
				} else {
					String str;
					int length = 0;
					// Content holding a comma yields an empty result instead of picking one of
					// several values.
					if ((StringUtil2.contains((str = nvp.getValue()), ",", false))) {
						return "";
					}
					// Skips leading whitespace, then takes characters up to the next whitespace.
					// For example, "  en-GB fr" gives start 2 and length 5, so "en-GB"; blank
					// content gives "".
					int index = 0;
					while (index < str.length()) {
						if (!CharUtil.isWhitespace(str.charAt(index))) {
							break;
						}
						index++;
					}
					while ((index + length) < str.length()) {
						if (CharUtil.isWhitespace(str.charAt((index + length)))) {
							break;
						}
						length++;
					}
					return str.substring(index, (index + length));
				}
			}
		}
		return result;
	}
}
