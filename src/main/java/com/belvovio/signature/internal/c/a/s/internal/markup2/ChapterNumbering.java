/*
 * Models an element with three attributes: a name, an outline level parsed as a long, and an
 * optional separation character. The reader constructor sets defaults, matches attributes against
 * the keyword table by index, then consumes the element. writeXml emits the name and level every
 * time and the separator only when one was set.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.ms.System.Xml.LongFormatter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;

public class ChapterNumbering extends XmlElementBase
{
	private String name;
	/// Outline level to be displayed
	private long outlineLevel;
	/// Separating character to display
	private char separationCharacter;

	private static final KeywordTable attributeNames = new KeywordTable(
		"text:name",
		"text:display-outline-level",
		"text:separation-character");

	public ChapterNumbering(XmlReader reader)
	{
		resetFields();
		readAttributes(reader, new AttributeHandler()
		{
			@Override
			public boolean handle(String _name, String _value)
			{
				switch (attributeNames.indexOf(_name))
				{
					case 0:
						ChapterNumbering.this.name = _value;
						return true;
					case 1:
						ChapterNumbering.this.outlineLevel = XmlElementBase.parseLong(_value);
						return true;
					case 2:
						ChapterNumbering.this.separationCharacter = LongFormatter.parseChar(_value);
						return true;
				}
				return false;
			}
		});

		readElement(reader);
	}

	public ChapterNumbering()
	{
		resetFields();
	}

	/**
	 * The NUL character marks the separator as unset; both constructors call this so writeXml can
	 * tell a parsed separator from none.
	 */
	private void resetFields()
	{
		this.separationCharacter = '\0';
	}

	@Override
	public void writeXml(String _prefix, XmlWriter writer, String _name)
	{
        writer.writeStartElement(_prefix, _name, null);
		writer.writeAttribute("text:name", this.name);
		writer.writeAttribute("text:display-outline-level", LongFormatter.format(this.outlineLevel));
		// A separator left at NUL, or parsed as NUL, is dropped from the output.
		if (this.separationCharacter != '\0')
			writer.writeAttribute("text:separation-character", LongFormatter.formatChar(this.separationCharacter));

		writer.writeEndElement();
	}
}
