/*
 * Serializes an SvgElement tree back to indented XML text, the reverse of SvgParser.parseSvg.
 * nodeToXmlIndented creates a string writer and an XmlNamespaceWriterBase, walks the tree
 * recursively through writeNodeElements, flushes, and disposes the string writer in a finally
 * block. A "root" element emits only its children, a RawTextNode emits its text, and any other
 * element emits a start tag, its attributes, its children and an end tag. Attribute names
 * containing a hyphen are folded into one style attribute.
 */
package com.belvovio.signature.internal.svgstyle;

import com.belvovio.signature.internal.slides.Collections.Generic.KeyValuePair;
import com.belvovio.signature.internal.io4.StringWriter2;
import com.belvovio.signature.internal.svg.dom.SvgElement;
import com.belvovio.signature.internal.svg.dom.SvgElementData;
import com.belvovio.signature.internal.c.a.s.internal.svgtext.RawTextNode;
import com.belvovio.signature.internal.buffer3.TextBuilder2;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlNamespaceWriterBase;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlWriter;

import java.util.Iterator;

public class SvgXmlWriter {
	/**
	 * document.element is the "root" container, so the output carries no wrapper element for it.
	 */
	public static String documentToXml(final SvgElementData document) {
		return nodeToXml(document.element);
	}

	public static String nodeToXml(final SvgElement source) {
		return nodeToXmlIndented(source, 1);
	}

	public static String nodeToXmlIndented(final SvgElement source, final int indents) {
		final StringWriter2 sw = new StringWriter2();
		try {
			final XmlNamespaceWriterBase xw = new XmlNamespaceWriterBase(sw);
			xw.setIndentation(indents);
			writeNode(source, xw);
			// Flushing before reading the string writer ensures buffered output is included.
			xw.flush();
			return sw.toString();
		} finally {
			if (sw != null) {
				sw.dispose();
			}
		}
	}

	public static void writeNode(final SvgElement source, final XmlNamespaceWriterBase writer) {
		writeNodeElements(source, writer);
	}

	private static void writeNodeElements(final SvgElement source, final XmlWriter writer) {
		// The "root" tag writes no element of its own, so several top-level children come out as
		// siblings.
		if ("root".equals(source.tagName)) {
			for (int i = 0; i < source.getChildren().size(); ++i) {
				writeNodeElements(source.getChildren().get(i), writer);
			}
			return;
		}
		if (TypeHelper.isInstanceOf(source, RawTextNode.class)) {
			final RawTextNode rawTextNode = (RawTextNode) source;
			// Text marked to preserve whitespace is written as raw markup; other text goes through
			// writeText.
			if (rawTextNode.preserveWhitespace) {
				writer.writeRaw(rawTextNode.text);
			} else {
				writer.writeText(rawTextNode.text);
			}
			return;
		}
		writer.writeStartElement(source.tagName);
		if (source.attributes.size() > 0) {
			// hyphenated attributes are collected into the style attribute
			final TextBuilder2 style = new TextBuilder2();
			final Iterator iterator = source.attributes.iterator();
			try {
				while (iterator.hasNext()) {
					final KeyValuePair pair = (KeyValuePair) iterator.next();
					// An existing style entry is skipped here and appended after the collected
					// declarations below.
					if ("style".equals(pair.getKey())) {
						continue;
					}
					// Example: fill="red" and stroke-width="2" give a fill attribute and the style
					// text "stroke-width:2;".
					if (StringHelper.contains((String) pair.getKey(), "-")) {
						style.appendFormat("{0}:{1};", new Object[] { pair.getKey(), pair.getValue() });
					} else {
						writer.writeAttribute((String) pair.getKey(), (String) pair.getValue());
					}
				}
			} finally {
				if (TypeHelper.implementsType(iterator, IDisposable.class)) {
					((IDisposable) iterator).dispose();
				}
			}
			// Collected declarations come first, then any stored style value: "stroke-width:2;"
			// plus "opacity:0.5" gives "stroke-width:2;opacity:0.5".
			final String styleString = StringHelper.concat(new String[] { style.toString(),
					source.attributes.getOrDefault("style", "") });
			// Written only when something other than whitespace remains, though the untrimmed
			// string is what gets written.
			if (!StringHelper.isNullOrEmpty(StringHelper.trim(styleString))) {
				writer.writeAttribute("style", styleString);
			}
		}
		// Children are written after all attributes, because attributes must precede child content
		// in the open start tag.
		if (source.hasChildren()) {
			for (int i = 0; i < source.getChildren().size(); ++i) {
				writeNodeElements(source.getChildren().get(i), writer);
			}
		}
		writer.writeEndElement();
	}
}
