/*
 * Reads a message box element: a title, a display flag, a message type, and any number of p
 * children parsed as OdfTextContainer, and writes them back under the given name. Attributes left
 * at their defaults are left out on write, so a box with no title, display false and the default
 * type writes only its paragraphs.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.LongFormatter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

import java.util.Iterator;

public class MessageBox extends ElementBase
{
	private String title;
	private boolean display;
	private int messageType;
	private List<OdfTextContainer> paragraphs;

	/**
	 * The message type used when none is read, taken from SeverityLevel's code for "stop"; writeTo
	 * compares against it to decide whether to emit the attribute.
	 */
	public static final int defaultMessageType = SeverityLevel.parseSeverityLevel("stop");
	
	/**
	 * Indices 0 to 2 are attribute names and 3 is the only child name.
	 */
	private static final KeywordTable keys = new KeywordTable(
		"table:title",
		"table:display",
		"table:message-type",
		"p");

	public MessageBox(final XmlReader reader)
	{
		initialize();
		readAttributes(reader,
			new AttributeHandler() { 
				@Override
				public boolean handle(String name, String value) {
					switch (keys.indexOf(name))
					{
					case 0:
						title = value;
						return true;
					case 1:
						display = LongFormatter.parseBoolean(value);
						return true;
					case 2:
						messageType = SeverityLevel.parseSeverityLevel(value);
						return true;
					}
					return false;	
				}});
		readChildren(reader,
			new ChildHandler() {
				@Override
				public boolean handle(XmlReader current)
				{
					switch (keys.indexOf(reader.getLocalName()))
					{
					case 3:
						final OdfTextContainer paragraph = new OdfTextContainer(reader);
						paragraphs.addItem(paragraph);
						return true;
					}
					return false;
				}});		
	}
	public MessageBox()
	{
		initialize();
	}
	private void initialize()
	{
		display = false;
		messageType = defaultMessageType;
		paragraphs = new List<OdfTextContainer>();
	}

	@Override
	public void writeTo(String prefix, XmlWriter writer, String name)
	{
		writer.writeStartElement(prefix, name, null);
		if (title != null)
			writer.writeAttribute("table:title", title);
		// display is written only when true, so a false value read from input is not written back.
		if (display)
			writer.writeAttribute("table:display", display ? "true" : "false");
		if (messageType != defaultMessageType)
			writer.writeAttribute("table:message-type", SeverityLevel.formatSeverityLevel(messageType));
		// Paragraphs are written in the order they were read or added, each as text:p.
		Iterator iterator = paragraphs.iterator();
		try {
			while (iterator.hasNext()) {
				((OdfTextContainer) iterator.next()).writeTo("text", writer, "p");
			}
		} finally {
			if (TypeHelper.isInstanceOf(iterator, IDisposable.class)) {
				((IDisposable) iterator).dispose();
			}
		}
		writer.writeEndElement();
	}
}
