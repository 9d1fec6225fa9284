/*
 * Serializes PostalParameters, whose one handled setting is the short bar height, held as a unit
 * value. In both directions that value is handed to UnitSerializer and nested as a child element
 * named PostalShortBarHeight. readElement finds it by lowercased name through propertyNames and
 * skips any other child.
 */
package com.belvovio.signature.internal.barcode.parameterserializers;

import com.belvovio.signature.internal.arrayutil.StringHelper;
import com.belvovio.signature.internal.c.a.b.generation.PostalParameters;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.XmlErrorException;
import com.belvovio.signature.internal.engine.core.base.internal.lang.MetadataKeyTable;
import com.belvovio.signature.internal.shaded.vendor.barcode.internal.sqltypes.XmlReader;
import com.belvovio.signature.internal.c.a.b.internal.sqltypes.XmlWriter;

class PostalParametersSerializer extends ParameterSerializer
{
	private final PostalParameters parameters;

	public PostalParametersSerializer(PostalParameters parameters)
	{
		this.parameters = parameters;
	}

	@Override
	public void readElement(XmlReader reader)
	{
		final PostalParameters parameters = this.parameters;
		// Captured before the attribute pass so that the loop stops at this element's own type 15
		// end node.
		String ownerElement = reader.getLocalName();
		readAttributes(reader, parameters);
		// Without children there is nothing to read, and no end node would come to stop the loop.
		if (reader.isEmptyElement()) return;

		while (reader.readNext() && !reader.isEndOfDocument() && !(reader.getNodeType() == 15 && StringHelper.isEqual(reader.getLocalName(), ownerElement)))
		{
			if (reader.getNodeType() != 1) continue;
			try
			{
				switch (propertyNames.indexOf(StringHelper.toLowerCaseInvariant(reader.getLocalName())))
				{
					// UnitSerializer reads the current child into the object returned by
					// getPostalShortBarHeight(). No setter is called afterwards.
					case 0:
					{
						(new UnitSerializer(parameters.getPostalShortBarHeight())).readElement(reader);
						break;
					}
					default:
					{
						// Any other child name is skipped without changing the parameters.
						reader.skipElement();
					}
				}
			}
			catch (XmlErrorException e)
			{
				// A failing child is skipped, and reading moves on to the next child.
				reader.skipElement();
			}
		}
	}

	@Override
	public void writeElement(XmlWriter writer)
	{
		// Uses a fixed element name for standalone output.
		writeNamedElement(writer, "Aspose.BarCode.Reader.Properties.BarcodeParameters.PostalParameters");
	}

	@Override
	public void writeNamedElement(XmlWriter writer, String elementName)
	{
		final PostalParameters parameters = this.parameters;
		writer.writeElementName(elementName);
		// PostalShortBarHeight lowercases to postalshortbarheight, index 0, so this output reads
		// back through case 0.
		new UnitSerializer(parameters.getPostalShortBarHeight()).writeNamedElement(writer, "PostalShortBarHeight");
		// Closed after the nested element so that the element stays inside.
		writer.writeEndElement();
	}

	private void readAttributes(XmlReader reader, PostalParameters parameters)
	{
		while (reader.moveToNextAttribute())
		{
			if ("xmlns".equals(reader.getAttributeName()))
			{
				continue;
			}
			// The lookup result only reaches an empty default branch, so attributes set nothing.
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
	 * There is a single entry, so index 0 is the only case readElement handles.
	 */
	private static final MetadataKeyTable propertyNames = new MetadataKeyTable("postalshortbarheight");
}
