/*
 * Serializes SupplementParameters as XML: the supplement data as a plain text value, and the
 * supplement space as a unit value nested through UnitSerializer. readElement dispatches children
 * by lowercased name through propertyNames and skips unknown or failing children.
 * writeNamedElement writes the data, then the space element, and then closes.
 */
package com.belvovio.signature.internal.barcode.parameterserializers;

import com.belvovio.signature.internal.arrayutil.StringHelper;
import com.belvovio.signature.internal.c.a.b.generation.SupplementParameters;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.XmlErrorException;
import com.belvovio.signature.internal.engine.core.base.internal.lang.MetadataKeyTable;
import com.belvovio.signature.internal.shaded.vendor.barcode.internal.sqltypes.XmlReader;
import com.belvovio.signature.internal.c.a.b.internal.sqltypes.XmlWriter;

class SupplementParametersSerializer extends ParameterSerializer
{
	private final SupplementParameters parameters;

	public SupplementParametersSerializer(SupplementParameters parameters)
	{
		this.parameters = parameters;
	}

	@Override
	public void readElement(XmlReader reader)
	{
		final SupplementParameters parameters = this.parameters;
		// Captured first so that the loop can recognise this element's own type 15 end node.
		String ownerElement = reader.getLocalName();
		readAttributes(reader, parameters);
		// An empty element has no children to read and no end node to stop the loop.
		if (reader.isEmptyElement()) return;

		while (reader.readNext() && !reader.isEndOfDocument() && !(reader.getNodeType() == 15 && StringHelper.isEqual(reader.getLocalName(), ownerElement)))
		{
			// Node types other than 1 are ignored.
			if (reader.getNodeType() != 1) continue;
			try
			{
				switch (propertyNames.indexOf(StringHelper.toLowerCaseInvariant(reader.getLocalName())))
				{
					case 0:
					{
						// Stored as the raw element text with no conversion, the same form that
						// writeValue emits.
						parameters.setSupplementData(reader.getValue());
						break;
					}
					// UnitSerializer reads from the current child into the object returned by
					// getSupplementSpace(). No setter follows, so the result lives only in that
					// object.
					case 1:
					{
						(new UnitSerializer(parameters.getSupplementSpace())).readElement(reader);
						break;
					}
					default:
					{
						// Children with names outside the table are skipped.
						reader.skipElement();
					}
				}
			}
			catch (XmlErrorException e)
			{
				// A child that fails with XmlErrorException is skipped, so the other field can
				// still be read.
				reader.skipElement();
			}
		}
	}

	@Override
	public void writeElement(XmlWriter writer)
	{
		// Uses a fixed element name for standalone output.
		writeNamedElement(writer, "Aspose.BarCode.Reader.Properties.BarcodeParameters.SupplementParameters");
	}

	@Override
	public void writeNamedElement(XmlWriter writer, String elementName)
	{
		final SupplementParameters parameters = this.parameters;
		writer.writeElementName(elementName);
		writer.writeValue("SupplementData", parameters.getSupplementData());
		// SupplementSpace lowercases to supplementspace, index 1, so this nested element reads
		// back through case 1.
		new UnitSerializer(parameters.getSupplementSpace()).writeNamedElement(writer, "SupplementSpace");
		// Closed after the nested space element so that it stays a child.
		writer.writeEndElement();
	}

	private void readAttributes(XmlReader reader, SupplementParameters parameters)
	{
		while (reader.moveToNextAttribute())
		{
			if ("xmlns".equals(reader.getAttributeName()))
			{
				continue;
			}
			// The lookup result only reaches an empty default branch, so attributes have no
			// effect.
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
	 * Index 0 holds the plain text value and index 1 holds the nested unit element, matching the
	 * cases in readElement.
	 */
	private static final MetadataKeyTable propertyNames = new MetadataKeyTable("supplementdata",
			"supplementspace");
}
