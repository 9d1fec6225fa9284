/*
 * Maps a GS1CompositeBarParameters object to and from XML through three child elements: the
 * only-GS1 flag, the linear component type and the 2D component type. readElement matches each
 * child's lowercased name to an index in propertyNames and converts its text. The linear component
 * goes through parseEncodeType, which falls back to CODE_128 when the name cannot be parsed.
 * writeNamedElement writes the same three in table order, and encodeTypeName is the inverse of the
 * parse.
 */
package com.belvovio.signature.internal.barcode.parameterserializers;

import com.belvovio.signature.internal.c.a.b.generation.BaseEncodeType;
import com.belvovio.signature.internal.c.a.b.generation.EncodeTypes;
import com.belvovio.signature.internal.c.a.b.generation.GS1CompositeBarParameters;
import com.belvovio.signature.internal.c.a.b.generation.TwoDComponentType;
import com.belvovio.signature.internal.engine.core.base.internal.lang.MetadataKeyTable;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.XmlErrorException;
import com.belvovio.signature.internal.arrayutil.StringHelper;
import com.belvovio.signature.internal.c.a.b.internal.sqltypes.XmlReader;
import com.belvovio.signature.internal.c.a.b.internal.sqltypes.XmlWriter;

class GS1CompositeBarParametersSerializer extends ParameterSerializer
{
	public GS1CompositeBarParametersSerializer(GS1CompositeBarParameters parameters)
	{
		this.parameters = parameters;
	}

	@Override
	public void readElement(XmlReader reader)
	{
		GS1CompositeBarParameters entity = parameters;
		// The saved name marks the end of this element, so reading stops there and not at a nested
		// child's end tag.
		String nodeName = reader.getLocalName();

		skipAttributes(reader, entity);

		// An empty element has no children, so the method returns before the loop.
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

				// Element nodes break out here to reach the name dispatch; everything else
				// continues past it.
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
						entity.setAllowOnlyGS1Encoding(stringToBoolean(reader.getValue()));
						break;

					case 1:
						// An unrecognised type name does not fail here, because parseEncodeType
						// substitutes CODE_128.
						entity.setLinearComponentType(parseEncodeType(reader.getValue()));
						break;

					case 2:
						entity.setTwoDComponentType(TwoDComponentType.valueOf(reader.getValue()));
						break;

					default:
						reader.skip();
						break;
				}
			}
			catch (XmlErrorException ex)
			{
				// If a conversion raises XmlErrorException, the child is skipped and that property
				// keeps its earlier value.
				reader.skip();
			}
		}
	}

	@Override
	public void writeElement(XmlWriter writer)
	{
		writeNamedElement(writer, "Aspose.BarCode.Reader.Properties.BarcodeParameters.AustralianPostParameters");
	}

	@Override
	public void writeNamedElement(XmlWriter writer, String nodeName)
	{
		GS1CompositeBarParameters entity = parameters;

		writer.writeElementName(nodeName);
		// The name "IsAllowOnlyGS1Encoding" lowercases to "isallowonlygs1encoding", which is index
		// 0, so the flag round-trips through stringToBoolean.
		writer.writeElementString("IsAllowOnlyGS1Encoding", booleanToString(entity.isAllowOnlyGS1Encoding()));
		writer.writeElementString("LinearComponentType", encodeTypeName(entity.getLinearComponentType()));
		writer.writeElementString("TwoDComponentType", enumToString(entity.getTwoDComponentType()));

		writer.writeEndElement();
	}

	private void skipAttributes(XmlReader reader, GS1CompositeBarParameters entity)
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

	/**
	 * BaseEncodeType.parse returns null for a name it does not know. In that case CODE_128 is
	 * used, so, for example, the text "NoSuchType" is stored as CODE_128.
	 */
	private static BaseEncodeType parseEncodeType(String typeName)
	{
		BaseEncodeType parsed = BaseEncodeType.parse(typeName);

		return (parsed == null) ? EncodeTypes.CODE_128 : parsed;
	}

	/**
	 * This gives the type's name string, the same kind of text that BaseEncodeType.parse accepts
	 * on reading.
	 */
	private static String encodeTypeName(BaseEncodeType type)
	{
		return type.getTypeName();
	}

	private final GS1CompositeBarParameters parameters;
	/**
	 * These keys are matched against lowercased child names, and their order gives the case
	 * numbers 0 to 2.
	 */
	private static final MetadataKeyTable propertyNames
	    = new MetadataKeyTable(
	        "isallowonlygs1encoding",
	        "linearcomponenttype",
	        "twodcomponenttype"
	    );
}
