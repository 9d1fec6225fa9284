/*
 * Turns SVG markup into a tree of SvgElement nodes under a synthetic "root" element and expands
 * CSS-style declarations into attribute dictionaries. parseSvg streams the markup through an
 * XmlReader and keeps a stack of open elements. Each node's plain attributes, plus the entries
 * parseStyle extracts from its style attribute, become that node's AttributeMap. parseStyle splits
 * declarations on ';' and line or tab characters, lets later declarations replace earlier ones,
 * and breaks the font shorthand into four separate properties using fontPattern.
 */
package com.belvovio.signature.internal.svgstyle;

import com.belvovio.signature.internal.slides.Collections.Generic.Dictionary;
import com.belvovio.signature.internal.slides.Collections.Generic.Stack;
import com.belvovio.signature.internal.io4.StringReader2;
import com.belvovio.signature.internal.compat.lib.slides.internal.regex.PatternCompiler;
import com.belvovio.signature.internal.svg.dom.AttributeMap;
import com.belvovio.signature.internal.svg.dom.ElementFactory;
import com.belvovio.signature.internal.svg.dom.SvgElement;
import com.belvovio.signature.internal.svg.dom.SvgElementData;
import com.belvovio.signature.internal.c.a.s.internal.svgtext.RawTextNode;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

import java.util.regex.Matcher;

public class SvgParser {
	/**
	 * Group 1 is the style, 3 the weight, 4 the size, 6 the line height and 8 the family list;
	 * groups 2, 5, 6 and 7 are matched but not stored.
	 */
	public static final PatternCompiler fontPattern;

	/**
	 * Writes into the caller's dictionary in place, so entries already present with the same key
	 * are replaced rather than duplicated.
	 */
	public static void parseStyle(final Dictionary<String, String> styleDictionary, final String style) {
		String styleKey = StringHelper.Empty;
		String styleValue = StringHelper.Empty;
		final String[] styleArray = StringHelper.split(style, new String[] { ";", "\r", "\n", "\t" }, 1);
		for (final String styleItem : styleArray) {
			final String[] styleItemArray = StringHelper.split(styleItem, new String[] { ":" }, 1);
			// Items without a colon, such as the empty piece after a trailing ';', are skipped.
			if (styleItemArray.length >= 2) {
				if ("font".equals(StringHelper.toLowerCase(StringHelper.trim(styleItemArray[0])))) {
					// the font shorthand is expanded into its separate properties
					final Matcher matcher = PatternCompiler.getPattern(SvgParser.fontPattern)
							.matcher(styleItemArray[1]);
					// Example: "italic bold 12px Arial" gives group 1 "italic", group 3 "bold",
					// group 4 "12px" and group 8 "Arial".
					if (matcher.find()) {
						final String fontStyle = matcher.group(1);
						// A leading "normal" also matches group 1 but is not stored, so an
						// existing font-style is kept.
						if (fontStyle != null && ("italic".equals(fontStyle) || "oblique".equals(fontStyle))) {
							if (styleDictionary.containsKey("font-style")) {
								styleDictionary.removeItemByKey("font-style");
							}
							styleDictionary.addItem("font-style", fontStyle);
						}
						final String fontWeight = matcher.group(3);
						if (fontWeight != null) {
							if (styleDictionary.containsKey("font-weight")) {
								styleDictionary.removeItemByKey("font-weight");
							}
							styleDictionary.addItem("font-weight", fontWeight);
						}
						final String fontSize = matcher.group(4);
						if (fontSize != null) {
							if (styleDictionary.containsKey("font-size")) {
								styleDictionary.removeItemByKey("font-size");
							}
							styleDictionary.addItem("font-size", fontSize);
						}
						// Group 8 is not optional, so after a match it is never null; font-family
						// is always set, possibly to an empty string.
						final String fontFamily = matcher.group(8);
						if (fontFamily != null) {
							if (styleDictionary.containsKey("font-family")) {
								styleDictionary.removeItemByKey("font-family");
							}
							styleDictionary.addItem("font-family", fontFamily);
						}
					}
				} else {
					// Key and value are trimmed, so " fill : red " is stored as "fill" -> "red".
					styleKey = StringHelper.trim(styleItemArray[0]);
					styleValue = StringHelper.trim(styleItemArray[1]);
					if (styleDictionary.containsKey(styleKey)) {
						styleDictionary.removeItemByKey(styleKey);
					}
					styleDictionary.addItem(styleKey, styleValue);
				}
			}
		}
	}

	/**
	 * Returns the root holder even when parsing stops early and the error is suppressed, holding
	 * the nodes built up to that point.
	 */
	public static SvgElementData parseSvg(String svg) {
		final SvgElementData root = new SvgElementData();
		// renamed here and restored as "xlink:href" when the attributes are read
		svg = StringHelper.replace(svg, "xlink:href", "xlinkhref");
		try {
			final SvgElement container = new SvgElement("root", new AttributeMap(), null);
			root.element = container;
			// Keeps the text from the first "<svg" to the end, dropping anything before it, such
			// as an XML declaration.
			final String newSvg = StringHelper
					.trim(StringHelper.substring(svg, StringHelper.indexOf(svg, "<svg"),
							svg.length() - StringHelper.indexOf(svg, "<svg")));
			final XmlReader rdr = new XmlReader(new StringReader2(newSvg));
			// The container stays at the bottom of the stack, so top-level nodes become its
			// children.
			final Stack<SvgElement> st = new Stack<SvgElement>();
			st.push(container);
			while (rdr.read()) {
				// A fresh dictionary for each reader node, so attributes never carry over between
				// nodes.
				final Dictionary<String, String> styleDictionary = new Dictionary<String, String>();
				String style = StringHelper.Empty;
				if (rdr.hasAttributes()) {
					while (rdr.moveToNextAttribute()) {
						if ("xlinkhref".equals(rdr.getName())) {
							styleDictionary.addItem("xlink:href", rdr.getValue());
						} else if ("style".equals(rdr.getName())) {
							// The style value is parsed only after all attributes are read, so its
							// declarations replace same-named plain attributes whatever order they
							// appear in.
							style = rdr.getAttribute("style");
						} else {
							styleDictionary.addItem(rdr.getName(), rdr.getValue());
						}
					}
					if (!StringHelper.isNullOrEmpty(style)) {
						parseStyle(styleDictionary, style);
					}
					// Returns the reader from the last attribute to its element, so the node type
					// and names checked below belong to the element.
					rdr.moveToElement();
				}
				// For node types 3, 4 and 13 the reader's value becomes a RawTextNode under the
				// current top of the stack.
				if (rdr.getNodeType() == 3 || rdr.getNodeType() == 4 || rdr.getNodeType() == 13) {
					final RawTextNode newNode = new RawTextNode();
					newNode.attributes = new AttributeMap((Dictionary) styleDictionary);
					newNode.parent = st.peek();
					newNode.text = rdr.getValue();
					// The text node is attached only when the reader reports a name other than
					// "svg" and the stack top is non-null.
					if (rdr.getName() != null) {
						if (!StringHelper.equalsIgnoreCase(rdr.getName(), "svg")) {
							if (st.peek() != null) {
								st.peek().getChildren().insert(st.peek().getChildren().size(), newNode);
							}
						}
					}
				}
				// Type 1 creates an element from the local name and appends it to the current
				// parent.
				if (rdr.getNodeType() == 1) {
					final SvgElement newNode2 = ElementFactory.create(rdr.getLocalName());
					newNode2.attributes = new AttributeMap((Dictionary) styleDictionary);
					newNode2.parent = st.peek();
					st.peek().getChildren().insert(st.peek().getChildren().size(), newNode2);
					// An empty element such as <rect/> stays a leaf and is not pushed, so the
					// stack top remains its parent.
					if (!rdr.isEmptyElement()) {
						st.push(newNode2);
					}
				} else if (rdr.getNodeType() == 15
						&& StringHelper.equalsIgnoreCase(rdr.getLocalName(), st.peek().tagName)) {
					// Pops only when the closing name matches the top's tagName, ignoring case;
					// any other closing node leaves the stack unchanged.
					st.pop();
				}
			}

		} catch (RuntimeException e2) {

			// With suppressErrors true, the exception is swallowed and the partial tree is
			// returned.
			if (!ParseSettings.suppressErrors) {
				throw e2;
			}

		}

		return root;

	}

	static {
		fontPattern = new PatternCompiler(
				"\\s*(normal|italic|oblique)?\\s*(normal|small\\-caps)?\\s*(normal|bold|100|200|300|400|500|600|700|800|900)?\\s*(\\d+(px|%|pt|em|mm|in|cm)?)?\\s*(/+normal|\\d+(px|%|pt|em|mm|in|cm)?)?\\s*(([^,]*(\\s|,)*)*);?",
				74);
	}
}
