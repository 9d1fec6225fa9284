/*
 * Reads and writes one XML element with two attributes, a build mode string and a background
 * animation flag. Both constructors call reset first, so the reader path changes only the
 * attributes it actually finds. writeTo then leaves out any value still equal to its default,
 * "allAtOnce" or true. Attributes are read before children.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.LongFormatter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.util2.KeywordTable;

public class BuildElement extends XmlElementBase {
	private String build;
	private boolean animateBackground;
	/**
	 * Positions in this table are the case labels in the attribute switch below: 0 is "bld" and 1
	 * is "animBg".
	 */
	private static final KeywordTable ATTRIBUTE_NAMES = new KeywordTable(new String[] { "bld", "animBg" });

	public BuildElement(XmlReader reader) {
		reset();
		readAttributes(reader, new XmlElementBase.AttributeHandler() {
			@Override
			public boolean handle(String localName, String value) {
				// An unlisted name returns false, which hands the attribute back to
				// readAttributes.
				switch (ATTRIBUTE_NAMES.indexOf(localName)) {
				case 0:
					build = value;
					return true;
				case 1:
					animateBackground = LongFormatter.parseBoolean(value);
					return true;
				}
				return false;
			}
		});
		readChildren(reader);
	}

	public BuildElement() {
		reset();
	}

	private void reset() {
		build = "allAtOnce";
		animateBackground = true;
	}

	@Override
	public void writeTo(String localName, XmlWriter w, String ns) {
		w.writeStartElement(localName, ns, null);
		// Only a non-default mode is written, so an element read without "bld" is also written
		// without it.
		if (!("allAtOnce".equals(build)))
			w.writeAttribute("bld", build);
		// This line is reached only when the flag is false, so the value written is always "0".
		if (!animateBackground)
			w.writeAttribute("animBg", animateBackground ? "1" : "0");
		w.writeEndElement();
	}
}
