/*
 * Maps a HanXinParameters object to and from XML as four child elements: ECI encoding, encode
 * mode, error level and version. readElement dispatches each child by its lowercased name through
 * propertyNames and converts the text with the enum's valueOf or, for the ECI encoding,
 * EnumBase.parse. writeNamedElement writes the same four in table order, using EnumBase.getName
 * for the ECI value so that it reads back through EnumBase.parse. Unknown children, and any that
 * raise XmlErrorException, are skipped.
 */
package com.belvovio.signature.internal.barcode.parameterserializers;

import com.belvovio.signature.internal.c.a.b.generation.ECIEncodings;
import com.belvovio.signature.internal.c.a.b.generation.HanXinEncodeMode;
import com.belvovio.signature.internal.c.a.b.generation.HanXinErrorLevel;
import com.belvovio.signature.internal.c.a.b.generation.HanXinParameters;
import com.belvovio.signature.internal.c.a.b.generation.HanXinVersion;
import com.belvovio.signature.internal.engine.core.base.internal.lang.MetadataKeyTable;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.XmlErrorException;
import com.belvovio.signature.internal.arrayutil.EnumBase;
import com.belvovio.signature.internal.arrayutil.StringHelper;
import com.belvovio.signature.internal.c.a.b.internal.sqltypes.XmlReader;
import com.belvovio.signature.internal.c.a.b.internal.sqltypes.XmlWriter;

class HanXinParametersSerializer extends ParameterSerializer
{
	public HanXinParametersSerializer(HanXinParameters parameters)
	{
		this.parameters = parameters;
	}

	@Override
	public void readElement(XmlReader reader)
	{
		HanXinParameters entity = parameters;
		// Reading continues until an end element with this saved name is reached.
		String nodeName = reader.getLocalName();

		skipAttributes(reader, entity);

		// A self-closing element has no children, so none of the four properties is set.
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

				// Only element nodes leave this switch by break and reach the lookup; other nodes
				// take continue.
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
				// Example: a child named "HanXinVersion" lowercases to index 3 and is converted
				// with HanXinVersion.valueOf.
				switch (propertyNames.getKeyIndex(StringHelper.toLowerCaseInvariant(reader.getLocalName())))
				{

					case 0:
						// EnumBase.parse maps the text to an ECIEncodings value, which is cast to
						// int because the setter stores the encoding as an int.
						entity.setHanXinECIEncoding((int)EnumBase.parse(ECIEncodings.class, reader.getValue()));
						break;

					case 1:
						entity.setHanXinEncodeMode(HanXinEncodeMode.valueOf(reader.getValue()));
						break;

					case 2:
						entity.setHanXinErrorLevel(HanXinErrorLevel.valueOf(reader.getValue()));
						break;

					case 3:
						entity.setHanXinVersion(HanXinVersion.valueOf(reader.getValue()));
						break;

					default:
						reader.skip();
						break;
				}
			}
			catch (XmlErrorException ex)
			{
				// A child that raises XmlErrorException is skipped, and the rest of the element is
				// still read.
				reader.skip();
			}
		}
	}

	@Override
	public void writeElement(XmlWriter writer)
	{
		writeNamedElement(writer, "Aspose.BarCode.Reader.Properties.BarcodeParameters.HanXinParameters");
	}

	@Override
	public void writeNamedElement(XmlWriter writer, String nodeName)
	{
		HanXinParameters entity = parameters;

		writer.writeElementName(nodeName);
		// EnumBase.getName turns the stored int back into an ECIEncodings name, the form that
		// EnumBase.parse accepts in readElement.
		writer.writeElementString("HanXinECIEncoding", EnumBase.getName(ECIEncodings.class, entity.getHanXinECIEncoding()));
		writer.writeElementString("HanXinEncodeMode", enumToString(entity.getHanXinEncodeMode()));
		writer.writeElementString("HanXinErrorLevel", enumToString(entity.getHanXinErrorLevel()));
		writer.writeElementString("HanXinVersion", enumToString(entity.getHanXinVersion()));

		writer.writeEndElement();
	}

	private void skipAttributes(XmlReader reader, HanXinParameters entity)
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
		// Returns the reader to the element after the attributes have been walked.
		reader.moveToContainingElement();
	}

	private final HanXinParameters parameters;
	/**
	 * The key order here fixes the case numbers 0 to 3 in readElement.
	 */
	private static final MetadataKeyTable propertyNames
	    = new MetadataKeyTable(
	        "hanxineciencoding",
	        "hanxinencodemode",
	        "hanxinerrorlevel",
	        "hanxinversion"
	    );
}
