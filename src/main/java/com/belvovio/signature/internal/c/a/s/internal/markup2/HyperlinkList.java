/*
 * Holds an ordered list of hyperlink children. It is filled either by reading consecutive
 * "hyperlink" elements or left empty by the parameterless constructor, and writeTo writes each
 * entry back out in list order.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

import java.util.Iterator;

public class HyperlinkList extends ElementBase {
	private List<Hyperlink5> hyperlinks;
	private static final KeywordTable hyperlinkName = new KeywordTable("hyperlink");

	public HyperlinkList(XmlReader reader) {
		// The list must exist before readChildren runs, because the handler adds to it for every
		// matched child.
		initList();

		readChildren(reader, new ChildHandler() {
			@Override
			public boolean handleChild(XmlReader child) {
				switch (hyperlinkName.indexOf(reader.getLocalName())) {
					case 0:
						final Hyperlink5 hyperlink = new Hyperlink5(reader);
						// Hyperlinks are appended in document order, and duplicates are kept as
						// separate entries.
						hyperlinks.addItem(hyperlink);
						break;
					default:
						return false;
				}
				return true;
			}
		});
	}

	public HyperlinkList() {
		initList();
	}

	private void initList() {
		hyperlinks = new List<>();
	}

	@Override
	public void writeTo(String prefix, XmlWriter writer, String localName) {
		// With an empty list this still writes the wrapper element, just with no children.
		writer.writeStartElement(prefix, localName, null);

		final Iterator iterator = hyperlinks.iterator();
		try {
			while (iterator.hasNext()) {
				Hyperlink5 hyperlink = (Hyperlink5) iterator.next();
				// Each entry is written with the fixed "ssml" prefix, whatever prefix was passed
				// for the wrapper.
				hyperlink.writeElement("ssml", writer, "hyperlink");
			}
		} finally {
			// The finally block disposes the iterator if it implements IDisposable, even when
			// writing an entry throws partway through.
			if (TypeHelper.isInstance(iterator, IDisposable.class)) {
				((IDisposable) iterator).dispose();
			}
		}

		writer.writeEndElement();
	}
}
