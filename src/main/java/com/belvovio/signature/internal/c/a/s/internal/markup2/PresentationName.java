/*
 * Holds a presentation name attribute and the element's text. The reading constructor walks the
 * element's nodes itself, collecting text and whitespace and skipping every child element.
 * writeContent writes the attribute, then the escaped text through writeRaw.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

public class PresentationName extends ElementBase {

	// Element attributes.
	private String name;

	// Text element.
	private String text;

	// Attribute names.
	private static final KeywordTable attributeNames = new KeywordTable("presentation:name");

	// Reading constructor.
	public PresentationName(XmlReader reader) {
		this.readAttributes(reader, new AttributeHandler() {
			@Override
			public boolean handle(String name, String value) {
				switch (attributeNames.indexOf(name)) {
				case 0: // presentation:name
					PresentationName.this.name = value;
					return true;
				default:
					return false;
				}
			}
		});

		// An empty element has no text and no end tag, so reading stops here and text stays null.
		if(reader.isEmptyElement()) {
			return;
		}

		String endTag = reader.getLocalName();
		// skip() already leaves the reader on the next node, so the flag tells the loop not to
		// call read() again and lose that node; the isEOF check stops the loop at the end of
		// input.
		boolean advanced = false; 
		while ((advanced && !reader.isEOF()) || reader.read()) {
			advanced = false;
			// Node types: 1 element, 3 text, 13 whitespace, 14 significant whitespace, 15 end element.
			if (reader.getNodeType() == 1) {
				// The switch has only a default case, so every child element is skipped whole,
				// along with any text inside it.
				switch (attributeNames.indexOf(reader.getLocalName())) {
				default:
					reader.skip(); advanced = true;
					continue; // skip unknown child elements.
				}
			} else if (reader.getNodeType() == 3 || reader.getNodeType() == 13 
					|| reader.getNodeType() == 14) {
				// Text, whitespace and significant whitespace are appended in order, so text on
				// both sides of a skipped child is joined into one string.
				text = StringHelper.concat(text, reader.getValue());
				continue;
			} else if (reader.getNodeType() == 15 
					&& StringHelper.areEqual(reader.getLocalName(), endTag)) {
				// Only an end tag with this element's local name stops the loop; other node types
				// fall through to the next read.
				break; // we've reached end of current element				
			}
		}
	}

	// Builder constructor

	public PresentationName() {
	}

	@Override
	public void writeContent(String nsPrefix, XmlWriter writer, String elementName) {
		writer.writeStartElement(nsPrefix, elementName, null);

		// Attributes.
		writer.writeAttribute("presentation:name", name);

		// text
		if (text != null) {
			// writeRaw bypasses the writer's own escaping, so escapeText alone decides which
			// characters become entities.
			writer.writeRaw(escapeText(text));
		}

		writer.writeEndElement();
	}

	/**
	 * Example: "a<b & c" becomes "a&lt;b &amp; c"; quotes pass through unchanged.
	 */
	private static String escapeText(String value) {
		StringBuilder sb = new StringBuilder(value.length());
		for (int i = 0; i < value.length(); i++) {
			char c = value.charAt(i);
			switch (c) {
			case '&':
				sb.append("&amp;");
				break;
			case '<':
				sb.append("&lt;");
				break;
			case '>':
				sb.append("&gt;");
				break;
			default:
				sb.append(c);
			}
		}
		return sb.toString();
	}
}
