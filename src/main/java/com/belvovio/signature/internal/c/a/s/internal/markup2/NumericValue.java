package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.util2.KeywordTable;

/**
 This element specifies the type of TickLabelPosition for a <c>TickLabels</c> instance.
*/
public class NumericValue extends XmlElementBase
{
	private int value;

	/**
	 * Default position, parsed once when the class loads. It is also the value that writeTo leaves
	 * out.
	 */
	public static final int NEXT_TO = TickLabelPosition.parse("nextTo");

	private static final KeywordTable valNames = new KeywordTable("val");

	public NumericValue(XmlReader reader)
	{
		initFields();

		readAttributes(reader, new AttributeHandler()
		{
			@Override
			public boolean handle(String name, String value)
			{
				switch (valNames.indexOf(name))
				{
					case 0:
						NumericValue.this.value = TickLabelPosition.parse(value);
						return true;

					default:
						return false;

				}

			}
		});

		// Consumes the rest of the element after its attributes.
		read(reader);
	}

	/**
	 Initializes a new instance of the NumericValue class.
	*/
	public NumericValue()
	{
		initFields();
	}


	private void initFields()
	{
		value = NEXT_TO;
	}

	@Override
	public void writeTo(String nodeName, XmlWriter writer, String nsPrefix)
	{
		writer.writeStartElement(nodeName, nsPrefix, null);

		// The default is never written, so an element without val reads back as nextTo.
		if (value != NEXT_TO)
		{
			writer.writeAttribute("val", TickLabelPosition.format(value));
		}

		writer.writeEndElement();
	}

	/**
	 Gets or sets the value indicating the type of TickLabelPosition for the <c>TickLabels</c>.
	*/
	public final int getValue()
	{
		return value;
	}
	public final void setValue(int value)
	{
		this.value = value;
	}
}
