/*
 * Holds four margin strings read from and written to an element with attributes l, t, r and b. The
 * reader constructor fills them through a keyword lookup, writeContent writes all four back
 * unchanged, and the getters and setters let callers edit them in between.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

public class Margins extends ElementBase {
	/**
	 * Raw attribute text, kept as read with no numeric parsing; the same holds for top, right and
	 * bottom.
	 */
	private String left;
	private String top;
	private String right;
	private String bottom;

	private static final KeywordTable attributeNames = new KeywordTable("l", "t", "r", "b");

	public Margins(XmlReader reader) {
            readAttributes(reader, new ElementBase.AttributeHandler() {
                @Override
                public boolean handle(String attname, String attvalue) {
                    // The attributeNames index picks the field: 0 is l, 1 is t, 2 is r and 3 is b;
                    // any other name returns false, so readAttributes treats it as unhandled.
                    switch (attributeNames.indexOf(attname)) {
                        case 0:
                            left = attvalue;
                            return true;
                        case 1:
                            top = attvalue;
                            return true;
                        case 2:
                            right = attvalue;
                            return true;
                        case 3:
                            bottom = attvalue;
                            return true;
                    }
                    return false;
                }
            });
            readRemaining(reader);
	}

	public Margins() {
	}

	@Override
	public void writeContent(final String ns, XmlWriter writer, String name) {
		writer.writeStartElement(ns, name, null);

		// All four attributes are written on every call, whether or not they were ever set.
		writer.writeAttribute("l", this.left);
		writer.writeAttribute("t", this.top);
		writer.writeAttribute("r", this.right);
		writer.writeAttribute("b", this.bottom);

		writer.writeEndElement();
	}

	public final String getLeft() {
		return left;
	}

	public final void setLeft(String value) {
		this.left = value;
	}

	public final String getTop() {
		return top;
	}

	public final void setTop(String value) {
		this.top = value;
	}

	public final String getRight() {
		return right;
	}

	public final void setRight(String value) {
		this.right = value;
	}

	public final String getBottom() {
		return bottom;
	}

	public final void setBottom(String value) {
		this.bottom = value;
	}
}
