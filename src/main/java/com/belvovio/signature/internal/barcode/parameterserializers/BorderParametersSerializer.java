/*
 * Reads and writes a border's color, dash style, visibility and width as XML child elements.
 * readElement matches lowercased child names against propertyNames and sets each field. The width
 * goes through UnitSerializer in both directions, so it appears as a nested element rather than a
 * single value.
 */
package com.belvovio.signature.internal.barcode.parameterserializers;

import com.belvovio.signature.internal.arrayutil.StringHelper;
import com.belvovio.signature.internal.c.a.b.generation.BorderDashStyle;
import com.belvovio.signature.internal.c.a.b.generation.BorderParameters;
import com.belvovio.signature.internal.drawing4.DrawingColor;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.XmlErrorException;
import com.belvovio.signature.internal.engine.core.base.internal.lang.MetadataKeyTable;
import com.belvovio.signature.internal.shaded.vendor.barcode.internal.sqltypes.XmlReader;
import com.belvovio.signature.internal.c.a.b.internal.sqltypes.XmlWriter;

class BorderParametersSerializer extends ParameterSerializer
{
	private final BorderParameters parameters;

	public BorderParametersSerializer(BorderParameters parameters)
	{
		this.parameters = parameters;
	}

	@Override
	public void readElement(XmlReader reader)
	{
		final BorderParameters parameters = this.parameters;
		// Captured first so that the loop ends at the type 15 node carrying this element's own
		// name.
		String ownerElement = reader.getLocalName();
		readAttributes(reader, parameters);
		// An empty element has no end node to wait for, so the method returns straight after the
		// attributes.
		if (reader.isEmptyElement()) return;

		while (reader.readNext() && !reader.isEndOfDocument() && !(reader.getNodeType() == 15 && StringHelper.isEqual(reader.getLocalName(), ownerElement)))
		{
			if (reader.getNodeType() != 1) continue;
			try
			{
				switch (propertyNames.indexOf(StringHelper.toLowerCaseInvariant(reader.getLocalName())))
				{
					case 0:
					{
						// The text is parsed by stringToColor and converted with toColor before it
						// is stored. The write side goes back through getRGB and
						// DrawingColor.fromArgbInt.
						parameters.setColor(stringToColor(reader.getValue()).toColor());
						break;
					}
					case 1:
					{
						// Read with valueOf and written with name(), so the text must be the exact
						// constant name.
						parameters.setDashStyle(BorderDashStyle.valueOf(reader.getValue()));
						break;
					}
					case 2:
					{
						parameters.setVisible(stringToBoolean(reader.getValue()));
						break;
					}
					// UnitSerializer reads Width from the current reader position. No setter
					// follows, so the value read is kept only through the object that getWidth()
					// returns.
					case 3:
					{
						(new UnitSerializer(parameters.getWidth())).readElement(reader);
						break;
					}
					default:
					{
						reader.skipElement();
					}
				}
			}
			catch (XmlErrorException e)
			{
				// A failed conversion skips only this child; the other border fields are still
				// read.
				reader.skipElement();
			}
		}
	}

	@Override
	public void writeElement(XmlWriter writer)
	{
		// Uses a fixed element name; writeNamedElement lets a parent choose another.
		writeNamedElement(writer, "Aspose.BarCode.Reader.Properties.BorderParameters");
	}

	@Override
	public void writeNamedElement(XmlWriter writer, String elementName)
	{
		final BorderParameters parameters = this.parameters;
		writer.writeElementName(elementName);
		writer.writeValue("Color", colorToString(DrawingColor.fromArgbInt(parameters.getColor().getRGB())));
		writer.writeValue("DashStyle", parameters.getDashStyle().name());
		writer.writeValue("Visible", booleanToString(parameters.getVisible()));
		(new UnitSerializer(parameters.getWidth())).writeNamedElement(writer, "Width");
		// Closed only after the nested Width element has been written, so Width stays a child of
		// the border element.
		writer.writeEndElement();
	}

	private void readAttributes(XmlReader reader, BorderParameters parameters)
	{
		while (reader.moveToNextAttribute())
		{
			if ("xmlns".equals(reader.getAttributeName()))
			{
				continue;
			}
			// The lookup result only reaches an empty default branch, so attributes never change
			// the border.
			switch (propertyNames.indexOf(StringHelper.toLowerCaseInvariant(reader.getAttributeLocalName())))
			{
				default:
				{
					break;
				}
			}
		}
		reader.finishAttributes();
	}

	/**
	 * Indices 0 to 3 correspond to the cases in readElement; Width, at index 3, is the only nested
	 * entry.
	 */
	private static final MetadataKeyTable propertyNames = new MetadataKeyTable("color",
			"dashstyle",
			"visible",
			"width");
}
