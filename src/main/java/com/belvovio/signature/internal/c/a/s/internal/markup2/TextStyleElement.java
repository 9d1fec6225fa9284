/*
 * Reads an element's text:style-name attribute and its text content, skipping any child elements,
 * and writes both back. The reader constructor walks the nodes up to the matching end element and
 * joins text and whitespace nodes into one string. writeContent writes the attribute and the
 * string only when each is non-null.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

public class TextStyleElement extends ElementBase {
	private String styleName;
	private String text;

	private static final KeywordTable attributeNames = new KeywordTable("text:style-name");

	public TextStyleElement(XmlReader reader) {
            readAttributes(reader, new ElementBase.AttributeHandler() {
                @Override
                public boolean handle(String attname, String attvalue) {
                    switch (attributeNames.indexOf(attname)) {
                        case 0:
                            styleName = attvalue;
                            return true;
                    }
                    return false;
                }
            });

		// An empty element has no content to walk, so text stays null.
		if (reader.isEmptyElement()) {
			return;
		}
		String startName = reader.getName();
            // After reader.skip() the next loop test uses isAtEnd() rather than hasMore(), so the
            // node that skip stopped on is looked at on the next pass, not stepped past.
            boolean emptyRead = false;
            // node types: 1 = element, 3 = text, 13 = whitespace, 14 = significant whitespace, 15 = end element
            while ((emptyRead && !reader.isAtEnd() || reader.hasMore())
                    && (reader.getNodeType() != 15 || !StringHelper.equals(reader.getName(), startName))) {
                emptyRead = false;

                if (reader.getNodeType() == 1) {
                    // The switch has only a default branch, so every child element is skipped.
                    switch (attributeNames.indexOf(reader.getName())) {
                        default: {
                            reader.skip();
                            emptyRead = true;
                            continue;
                        }
                    }
                }
                if (reader.getNodeType() == 3 || reader.getNodeType() == 13
                        || reader.getNodeType() == 14) {
                    // Text, whitespace and significant whitespace are appended in document order,
                    // so "a", then " ", then "b" gives "a b".
                    text = StringHelper.concat(text, reader.getText());
                }
            }
	}

	public TextStyleElement() {
	}

	@Override
	public void writeContent(final String ns, XmlWriter writer, String name) {
		writer.writeStartElement(ns, name, null);

		if (this.styleName != null) {
			writer.writeAttribute("text:style-name", this.styleName);
		}

		if (this.text != null) {
			writer.writeString(this.text);
		}

		writer.writeEndElement();
	}
}
