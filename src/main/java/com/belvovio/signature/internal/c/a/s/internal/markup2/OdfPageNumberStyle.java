/*
 * Reads a page number element's five attributes and its text content, and writes both back. Two
 * attributes are three-state flags, and two are integers whose default of 0 means absent. The
 * element's text is gathered into one string, and any child element is skipped. writeElement
 * escapes that text before writing it raw after the attributes.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.LongFormatter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;

public class OdfPageNumberStyle extends XmlElementBase {
	private String numFormat;
	private byte numLetterSync;
	private byte fixed;
	private int pageAdjust;
	private int selectPage;
	private String extraContent;
	private static final KeywordTable ATTRIBUTE_NAMES = new KeywordTable(new String[] { "style:num-format", "style:num-letter-sync", "text:fixed", "text:page-adjust",
			"text:select-page"

	});

	public OdfPageNumberStyle(XmlReader reader) {
		this.resetDefaults();
		this.readAttributes(reader, new XmlElementBase.AttributeHandler() {
			@Override
			public boolean handle(String name, String value) {
				switch (OdfPageNumberStyle.ATTRIBUTE_NAMES.indexOf(name)) {
				case 0:
					OdfPageNumberStyle.this.numFormat = value;
					return true;
				case 1:
					OdfPageNumberStyle.this.numLetterSync = XmlElementBase.parseOptionalBoolean(value);
					return true;
				case 2:
					OdfPageNumberStyle.this.fixed = XmlElementBase.parseOptionalBoolean(value);
					return true;
				case 3:
					OdfPageNumberStyle.this.pageAdjust = LongFormatter.parseInt(value);
					return true;
				case 4:
					OdfPageNumberStyle.this.selectPage = XmlNumberConverter.parse(value);
					return true;
				default:
					return false;
				}
			}
		});
		if (!reader.isEmptyElement()) {
			// Set when the previous pass called reader.skip(); while it is set and the reader is
			// not at end of file, the loop tests the current node again instead of calling read(),
			// so the node the skip stopped on is not passed over.
			boolean skipped = false;
			String elementName = reader.getLocalName();

			// Collect text content up to the matching end element, skipping child elements.
			while ((skipped && !reader.isEof() || reader.read())
					&& (reader.getNodeType() != 15 || !StringHelper.equalsText(reader.getLocalName(), elementName))) {
				skipped = false;
				if (reader.getNodeType() == 1) {
					// The switch has no named cases, so every child element, whatever its name, is
					// skipped along with its content.
					switch(ATTRIBUTE_NAMES.indexOf(reader.getLocalName())) {
					default:
						reader.skip();
						skipped = true;
						break;
					}
				} else if (reader.getNodeType() == 3 || reader.getNodeType() == 13 || reader.getNodeType() == 14) {
					// Text from several nodes is appended in order, so text split by a skipped
					// child, as in a<x/>b, is stored as ab.
					this.extraContent = StringHelper.concat(this.extraContent, reader.getValue());
				}
			}

		}
	}

	public OdfPageNumberStyle() {
		this.resetDefaults();
	}

	private void resetDefaults() {
		this.numLetterSync = -1;
		this.fixed = -1;
		this.pageAdjust = 0;
		this.selectPage = 0;
	}

	@Override
	public void writeElement(String prefix, XmlWriter writer, String localName) {
		writer.writeStartElement(prefix, localName, null);
		if (this.numFormat != null) {
			writer.writeAttributeString("style:num-format", this.numFormat);
		}

		if (this.numLetterSync != -1) {
			writer.writeAttributeString("style:num-letter-sync", this.numLetterSync == 1 ? "true" : "false");
		}

		if (this.fixed != -1) {
			writer.writeAttributeString("text:fixed", this.fixed == 1 ? "true" : "false");
		}

		// A page adjustment of 0 is never written, so it cannot be told apart from an absent
		// attribute; the same holds for selectPage below.
		if (this.pageAdjust != 0) {
			writer.writeAttributeString("text:page-adjust", LongFormatter.formatInt(this.pageAdjust));
		}

		if (this.selectPage != 0) {
			writer.writeAttributeString("text:select-page", XmlNumberConverter.format(this.selectPage));
		}

		if (this.extraContent != null) {
			// The ampersand is replaced first so that the entities added afterwards are not
			// escaped again: a<b&c becomes a&lt;b&amp;c, whereas replacing < first would turn &lt;
			// into &amp;lt;.
			writer.writeRaw(this.extraContent.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;"));
		}

		writer.writeEndElement();
	}
}
