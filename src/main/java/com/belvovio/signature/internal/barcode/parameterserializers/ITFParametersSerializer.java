/*
 * Maps an ITFParameters object to and from XML as three children: border thickness, border type
 * and quiet zone coefficient. The thickness is a nested unit element, so both directions delegate
 * it to a UnitSerializer built over the object that getItfBorderThickness returns. The other two
 * are converted as text. readElement finds each child's index by lowercased name in propertyNames
 * and skips unknown children and those that raise XmlErrorException. writeNamedElement writes the
 * three in table order.
 */
package com.belvovio.signature.internal.barcode.parameterserializers;

import com.belvovio.signature.internal.c.a.b.generation.ITF14BorderType;
import com.belvovio.signature.internal.c.a.b.generation.ITFParameters;
import com.belvovio.signature.internal.engine.core.base.internal.lang.MetadataKeyTable;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.XmlErrorException;
import com.belvovio.signature.internal.arrayutil.StringHelper;
import com.belvovio.signature.internal.c.a.b.internal.sqltypes.XmlReader;
import com.belvovio.signature.internal.c.a.b.internal.sqltypes.XmlWriter;

class ITFParametersSerializer extends ParameterSerializer
{
	public ITFParametersSerializer(ITFParameters parameters)
	{
		this.parameters = parameters;
	}

	@Override
	public void readElement(XmlReader reader)
	{
		ITFParameters entity = parameters;
		// The loop's exit test compares against this name, so it must be read before the reader
		// moves onto the attributes.
		String nodeName = reader.getLocalName();

		skipAttributes(reader, entity);

		// An empty element leaves every property unchanged.
		if (reader.isEmptyElement())
		{
			return;
		}

		while (reader.hasNext() && !reader.isEndOfStream())
		{
			// node type 15 is an end element
			if (reader.getNodeType() == 15 &&
				StringHelper.isEqual(reader.getLocalName(), nodeName))
			{
				break;
			}

			switch (reader.getNodeType())
			{
				case 15: // end element
					continue;

				case 1: // element
				{
					// do by default
				}
				break;

				default:
				{
					continue;
				}
			}

			try
			{
				switch (propertyNames.getKeyIndex(StringHelper.toLowerCaseInvariant(reader.getLocalName())))
				{

					case 0:
						// The thickness is a nested element, so UnitSerializer reads it from the
						// reader's current position rather than from a text value.
						new UnitSerializer(entity.getItfBorderThickness()).readElement(reader);
						break;

					case 1:
						// The border type must match an ITF14BorderType constant name, the form
						// that writeNamedElement produces with name().
						entity.setItfBorderType(ITF14BorderType.valueOf(reader.getValue()));
						break;

					case 2:
						entity.setQuietZoneCoef(stringToInt(reader.getValue()));
						break;

					default:
						reader.skip();
						break;
				}
			}
			catch (XmlErrorException ex)
			{
				// On XmlErrorException the child is skipped, so one bad value does not stop the
				// remaining properties from being read.
				reader.skip();
			}
		}
	}

	@Override
	public void writeElement(XmlWriter writer)
	{
		writeNamedElement(writer, "Aspose.BarCode.Reader.Properties.BarcodeParameters.ITFParameters");
	}

	@Override
	public void writeNamedElement(XmlWriter writer, String nodeName)
	{
		ITFParameters entity = parameters;

		writer.writeElementName(nodeName);
		// The nested element is named "ItfBorderThickness", which lowercases to index 0, the
		// UnitSerializer case in readElement.
		new UnitSerializer(entity.getItfBorderThickness()).writeNamedElement(writer, "ItfBorderThickness");
		writer.writeElementString("ItfBorderType", entity.getItfBorderType().name());
		writer.writeElementString("QuietZoneCoef", intToString(entity.getQuietZoneCoef()));

		writer.writeEndElement();
	}

	private void skipAttributes(XmlReader reader, ITFParameters entity)
	{
		while (reader.moveToNextAttribute())
		{
			if ("xmlns".equals(reader.getAttributePrefix()))
			{
				continue;
			}

			switch (propertyNames.getKeyIndex(StringHelper.toLowerCaseInvariant(reader.getAttributeLocalName())))
			{
				default:
					break;
			}
		}
		reader.moveToContainingElement();
	}

	private final ITFParameters parameters;
	/**
	 * Index 0 is itfborderthickness, 1 is itfbordertype and 2 is quietzonecoef, and these match
	 * the cases in readElement.
	 */
	private static final MetadataKeyTable propertyNames
	    = new MetadataKeyTable(
	        "itfborderthickness",
	        "itfbordertype",
	        "quietzonecoef"
	    );
}
