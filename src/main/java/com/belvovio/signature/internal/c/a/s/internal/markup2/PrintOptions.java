package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlConvert;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.util2.KeywordTable;

/**
 This complex type contains flags for which of the row and column headings in this spreadsheet shall be printed as part
 of the reported output, as well as flags for whether the gridinesthat are part of the sheet shall be printed.
*/
public class PrintOptions extends XmlElementBase
{
	private boolean horizontalCentered;
	private boolean verticalCentered;
	private boolean headings;
	private boolean gridLines;
	private boolean gridLinesSet;

	private static final KeywordTable printNames = new KeywordTable("horizontalCentered", "verticalCentered",
		"headings", "gridLines", "gridLinesSet");

	public PrintOptions(XmlReader reader)
	{
		initFields();

		readAttributes(reader, new AttributeHandler()
		{
			@Override
			public boolean handle(String name, String value)
			{
				switch (printNames.indexOf(name))
				{
					case 0:
						horizontalCentered = XmlConvert.toBoolean(value);
						return true;

					case 1:
						verticalCentered = XmlConvert.toBoolean(value);

						return true;

					case 2:
						headings = XmlConvert.toBoolean(value);
						return true;

					case 3:
						gridLines = XmlConvert.toBoolean(value);
						return true;

					case 4:
						gridLinesSet = XmlConvert.toBoolean(value);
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
	 Initializes a new instance of the PrintOptions class.
	*/
	public PrintOptions()
	{
		initFields();
	}

	/**
	 * All flags default to false except gridLinesSet, which defaults to true.
	 */
	private void initFields()
	{
		horizontalCentered = false;
		verticalCentered = false;
		headings = false;
		gridLines = false;
		gridLinesSet = true;
	}

	@Override
	public void writeTo(String nodeName, XmlWriter writer, String nsPrefix)
	{
		writer.writeStartElement(nodeName, nsPrefix, null);

		// Each attribute is written only when it differs from its default. The first four are
		// therefore always written as "1", and gridLinesSet only ever as "0".
		if (horizontalCentered)
		{
			writer.writeAttribute("horizontalCentered", horizontalCentered ? "1" : "0");
		}
		if (verticalCentered)
		{
			writer.writeAttribute("verticalCentered", verticalCentered ? "1" : "0");
		}
		if (headings)
		{
			writer.writeAttribute("headings", headings ? "1" : "0");
		}
		if (gridLines)
		{
			writer.writeAttribute("gridLines", gridLines ? "1" : "0");
		}
		if (!gridLinesSet)
		{
			writer.writeAttribute("gridLinesSet", gridLinesSet ? "1" : "0");
		}

		writer.writeEndElement();
	}
}
