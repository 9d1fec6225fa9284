/*
 * Reads an element with an optional text:fixed flag and text content, and writes both back. After
 * the attributes, the constructor walks the reader itself up to the type-15 node whose name
 * matches the start element. On the way it appends text from nodes of types 3, 13 and 14 and skips
 * any nested type-1 element whole. The flag is a tri-state byte in which -1 means absent.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.compat.vendor.slides.ms.System.StringHelper;
import com.belvovio.signature.internal.compat.vendor.slides.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;

public class FixedTextElement extends ElementBase {
	private static final KeywordTable FIXED_KEY = new KeywordTable("text:fixed");
	/**
	 * -1 means unset; write treats 1 as true and any other value as false.
	 */
	private byte fixed;
	private String text;

	public FixedTextElement(XmlReader reader) {
		this.resetFixed();
		readAttributes(reader, (attrName, attrValue) ->
		{
			switch (FIXED_KEY.indexOf(attrName)) {
				case 0: {
					this.fixed = parseByte(attrValue);
					return true;
				}
				default:
					return false;
			}
		});
		// An empty element has no content or closing node to look for, so reading stops here.
		if (reader.isEmptyElement()) {
			return;
		}
		// Captured before the loop moves the reader, because the current name changes on every
		// advance.
		String endName = reader.getName();
		boolean skip = false;
		// Collect text content up to the matching end element, skipping child elements
		while (true) {
			// After a skip, the current node is processed without advancing unless it is an end
			// element. The loop also ends when advance returns false.
			if (!(skip && !reader.atEndElement() || reader.advance())) {
				break;
			}
			if (reader.getNodeType() == 15 && StringHelper.isEqual(reader.getName(), endName)) {
				break;
			}
			skip = false;
			if (reader.getNodeType() == 1) {
				// The switch has only a default branch, so every nested element is skipped.
				switch (FIXED_KEY.indexOf(reader.getName())) {
					default:
						reader.skip();
						skip = true;
						break;
				}
			} else if (reader.getNodeType() == 3 || reader.getNodeType() == 13 || reader.getNodeType() == 14) {
				// Text split across several nodes is joined in document order.
				this.text = StringHelper.concat(this.text, reader.readText());
			}
		}
	}

	public FixedTextElement() {
		this.resetFixed();
	}

	private void resetFixed() {
		this.fixed = (byte) -1;
	}

	@Override
	public void write(String ns, XmlWriter writer, String name) {
		writer.writeStartElement(ns, name, null);
		// -1 leaves the attribute out; any other value writes "true" or "false".
		if (this.fixed != -1) {
			writer.writeAttribute("text:fixed", ((this.fixed == 1) ? "true" : "false"));
		}
		if (this.text != null) {
			writer.writeText(this.text);
		}
		writer.writeEndElement();
	}
}
