/*
 * Maps a DotCodeParameters object to and from XML, with one child element per property.
 * readElement walks the child elements of the current element. It finds each child's index by its
 * lowercased name in propertyNames and converts the text to the setter's type, skipping children
 * it does not know and any that raise XmlErrorException. writeNamedElement writes all eight table
 * entries in table order, so the write and read directions line up name for name. The wrapped
 * parameters object holds the shared state.
 */
package com.belvovio.signature.internal.barcode.parameterserializers;

import com.belvovio.signature.internal.c.a.b.generation.DotCodeEncodeMode;
import com.belvovio.signature.internal.c.a.b.generation.DotCodeParameters;
import com.belvovio.signature.internal.c.a.b.generation.ECIEncodings;
import com.belvovio.signature.internal.engine.core.base.internal.lang.MetadataKeyTable;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.XmlErrorException;
import com.belvovio.signature.internal.arrayutil.ManagedType;
import com.belvovio.signature.internal.arrayutil.StringHelper;
import com.belvovio.signature.internal.c.a.b.internal.sqltypes.XmlReader;
import com.belvovio.signature.internal.c.a.b.internal.sqltypes.XmlWriter;

class DotCodeParametersSerializer extends ParameterSerializer
{
	public DotCodeParametersSerializer(DotCodeParameters parameters)
	{
		this.parameters = parameters;
	}

	@Override
	public void readElement(XmlReader reader)
	{
		DotCodeParameters entity = parameters;
		// The name is captured before skipAttributes moves the reader, because the loop's exit
		// test compares against it.
		String nodeName = reader.getLocalName();

		skipAttributes(reader, entity);

		// With no children there is nothing to dispatch, so the parameters keep their current
		// values.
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

				// The break lets element nodes fall through to property dispatch; other node kinds
				// take the default continue instead.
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
				// Example: "IsReaderInitialization" lowercases to "isreaderinitialization", the
				// last key at index 7, so its text becomes a boolean through stringToBoolean.
				switch (propertyNames.getKeyIndex(StringHelper.toLowerCaseInvariant(reader.getLocalName())))
				{

					case 0:
						entity.setAspectRatio(stringToFloat(reader.getValue()));
						break;

					case 1:
						entity.setDotCodeStructuredAppendModeBarcodeId(stringToInt(reader.getValue()));
						break;

					case 2:
						entity.setDotCodeStructuredAppendModeBarcodesCount(stringToInt(reader.getValue()));
						break;

					case 3:
						entity.setDotCodeEncodeMode(DotCodeEncodeMode.valueOf(reader.getValue()));
						break;

					case 4:
						// The type name written out here as a literal is the same fully qualified
						// ECIEncodings name that writeNamedElement gets from
						// ECIEncodings.class.getName().
						entity.setECIEncoding(parseEnumValue(ManagedType.getTypeByName("com.belvovio.signature.internal.c.a.b.generation.ECIEncodings"), reader.getValue()));
						break;
						
					case 5:
						entity.setRows(stringToInt(reader.getValue()));
						break;

					case 6:
						entity.setColumns(stringToInt(reader.getValue()));
						break;

					case 7:
						entity.setReaderInitialization(stringToBoolean(reader.getValue()));
						break;

					default:
						reader.skip();
						break;
				}
			}
			catch (XmlErrorException ex)
			{
				// A child whose conversion raises XmlErrorException is skipped, and its property
				// is left as it was.
				reader.skip();
			}
		}
	}

	@Override
	public void writeElement(XmlWriter writer)
	{
		writeNamedElement(writer, "Aspose.BarCode.Reader.Properties.BarcodeParameters.DotCodeParameters");
	}

	@Override
	public void writeNamedElement(XmlWriter writer, String nodeName)
	{
		DotCodeParameters entity = parameters;

		writer.writeElementName(nodeName);
		// Each name below lowercases to the propertyNames key at the same position, from
		// AspectRatio at 0 to IsReaderInitialization at 7.
		writer.writeElementString("AspectRatio", floatToString(entity.getAspectRatio()));
		writer.writeElementString("DotCodeStructuredAppendModeBarcodeId", intToString(entity.getDotCodeStructuredAppendModeBarcodeId()));
		writer.writeElementString("DotCodeStructuredAppendModeBarcodesCount", intToString(entity.getDotCodeStructuredAppendModeBarcodesCount()));
		writer.writeElementString("DotCodeEncodeMode", enumToString(entity.getDotCodeEncodeMode()));
		// enumValueToString is the inverse of the parseEnumValue call in case 4, and both use the
		// same ECIEncodings type.
		writer.writeElementString("ECIEncoding", enumValueToString(ManagedType.getTypeByName(ECIEncodings.class.getName()), entity.getECIEncoding()));
		writer.writeElementString("Rows", intToString(entity.getRows()));
		writer.writeElementString("Columns", intToString(entity.getColumns()));
		writer.writeElementString("IsReaderInitialization", booleanToString(entity.isReaderInitialization()));

		writer.writeEndElement();
	}

	private void skipAttributes(XmlReader reader, DotCodeParameters entity)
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
		// Leaves the reader on the element again after its attributes have been walked.
		reader.moveToContainingElement();
	}

	private final DotCodeParameters parameters;
	/**
	 * Keys are lowercase because readElement lowercases each child's name before the lookup.
	 */
	private static final MetadataKeyTable propertyNames
	    = new MetadataKeyTable(
	        "aspectratio",
	        "dotcodestructuredappendmodebarcodeid",
	        "dotcodestructuredappendmodebarcodescount",
	        "dotcodeencodemode",
	        "eciencoding",
	        "rows",
	        "columns",
	        "isreaderinitialization"
	    );
}
