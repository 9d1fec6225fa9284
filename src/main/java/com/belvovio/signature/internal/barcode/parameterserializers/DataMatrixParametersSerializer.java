/*
 * Maps a DataMatrixParameters object to and from XML, with one child element per property.
 * readElement saves the start element's name, walks past its attributes, then dispatches each
 * child element by its lowercased name through the propertyNames table to the matching setter.
 * Along the way it converts the text to a float, int, boolean, charset or enum. writeNamedElement
 * emits the properties at table indexes 0 to 6 in table order, and each is converted back to text
 * by the helper that pairs with the reader's parser. Both directions share the wrapped parameters
 * object.
 */
package com.belvovio.signature.internal.barcode.parameterserializers;

import com.belvovio.signature.internal.c.a.b.generation.DataMatrixEccType;
import com.belvovio.signature.internal.c.a.b.generation.DataMatrixEncodeMode;
import com.belvovio.signature.internal.c.a.b.generation.DataMatrixParameters;
import com.belvovio.signature.internal.c.a.b.generation.DataMatrixVersion;
import com.belvovio.signature.internal.c.a.b.generation.ECIEncodings;
import com.belvovio.signature.internal.c.a.b.generation.MacroCharacter;
import com.belvovio.signature.internal.engine.core.base.internal.lang.MetadataKeyTable;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.XmlErrorException;
import com.belvovio.signature.internal.c.a.b.internal.ms.System.Text.CharsetHolder;
import com.belvovio.signature.internal.arrayutil.ManagedType;
import com.belvovio.signature.internal.arrayutil.StringHelper;
import com.belvovio.signature.internal.c.a.b.internal.sqltypes.XmlReader;
import com.belvovio.signature.internal.c.a.b.internal.sqltypes.XmlWriter;

class DataMatrixParametersSerializer extends ParameterSerializer
{
	public DataMatrixParametersSerializer(DataMatrixParameters parameters)
	{
		this.parameters = parameters;
	}
	
	@Override
	public void readElement(XmlReader reader)
	{
		DataMatrixParameters entity = parameters;
		// The loop below looks for an end element with this name, so the name has to be captured
		// while the reader still sits on the start element.
		String nodeName = reader.getLocalName();

		skipAttributes(reader, entity);

		// An empty element ends reading at once, and no property is changed.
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

				// The break sends element nodes on to the name lookup below; the default branch's
				// continue keeps text and other nodes away from it.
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
				// Example: a child named "Columns" lowercases to "columns", which is index 2, so
				// its text goes through stringToInt into setColumns.
				switch (propertyNames.getKeyIndex(StringHelper.toLowerCaseInvariant(reader.getLocalName())))
				{

					case 0:
						entity.setAspectRatio(stringToFloat(reader.getValue()));
						break;

					case 1:
						// The text is first resolved to an encoding by stringToEncoding, then
						// passed through CharsetHolder.toJava, and the result is handed to
						// setCodeTextEncoding.
						entity.setCodeTextEncoding(CharsetHolder.toJava(stringToEncoding(reader.getValue())));
						break;

					case 2:
						entity.setColumns(stringToInt(reader.getValue()));
						break;

					case 3:
						entity.setDataMatrixEcc(DataMatrixEccType.valueOf(reader.getValue()));
						break;

					case 4:
						entity.setDataMatrixEncodeMode(DataMatrixEncodeMode.valueOf(reader.getValue()));
						break;

					case 5:
						entity.setMacroCharacters(MacroCharacter.valueOf(reader.getValue()));
						break;

					case 6:
						entity.setRows(stringToInt(reader.getValue()));
						break;

					case 7:
						entity.setDataMatrixVersion(DataMatrixVersion.valueOf(reader.getValue()));
						break;

					case 8:
						entity.setStructuredAppendBarcodeId(stringToInt(reader.getValue()));
						break;

					case 9:
						entity.setStructuredAppendBarcodesCount(stringToInt(reader.getValue()));
						break;

					case 10:
						entity.setStructuredAppendFileId(stringToInt(reader.getValue()));
						break;

					case 11:
						// The key at index 11 carries an "is" prefix, so a child must be named
						// "IsReaderProgramming" (in any case) to reach this setter.
						entity.setReaderProgramming(stringToBoolean(reader.getValue()));
						break;
						
					case 12:
						// The ECI encoding is parsed against the ECIEncodings type looked up by
						// its class name, and the result is stored unchanged.
						entity.setECIEncoding(parseEnumValue(ManagedType.getTypeByName(ECIEncodings.class.getName()), reader.getValue()));
						break;
						
					default:
						reader.skip();
						break;
				}
			}
			catch (XmlErrorException ex)
			{
				// An XmlErrorException from any conversion makes the reader skip that child, and
				// the loop carries on with the rest.
				reader.skip();
			}
		}
	}

	@Override
	public void writeElement(XmlWriter writer)
	{
		writeNamedElement(writer, "Aspose.BarCode.Reader.Properties.BarcodeParameters.DataMatrixParameters");
	}

	@Override
	public void writeNamedElement(XmlWriter writer, String nodeName)
	{
		DataMatrixParameters entity = parameters;

		writer.writeElementName(nodeName);
		// Each element name here lowercases to a key in propertyNames, so the values written can
		// be read back into the same properties.
		writer.writeElementString("AspectRatio", floatToString(entity.getAspectRatio()));
		writer.writeElementString("CodeTextEncoding", encodingToString(entity.getCodeTextEncoding()));
		writer.writeElementString("Columns", intToString(entity.getColumns()));
		writer.writeElementString("DataMatrixEcc", enumToString(entity.getDataMatrixEcc()));
		writer.writeElementString("DataMatrixEncodeMode", enumToString(entity.getDataMatrixEncodeMode()));
		writer.writeElementString("MacroCharacters", enumToString(entity.getMacroCharacters()));
		writer.writeElementString("Rows", intToString(entity.getRows()));

		writer.writeEndElement();
	}

	private void skipAttributes(XmlReader reader, DataMatrixParameters entity)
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
		// This returns the reader from the attributes to the element, so the isEmptyElement check
		// in readElement sees the element.
		reader.moveToContainingElement();
	}

	private final DataMatrixParameters parameters;
	/**
	 * Index order sets the case numbers in readElement: 0 is aspectratio and 12 is eciencoding.
	 */
	private static final MetadataKeyTable propertyNames
	    = new MetadataKeyTable(
	        "aspectratio",
	        "codetextencoding",
	        "columns",
	        "datamatrixecc",
	        "datamatrixencodemode",
	        "macrocharacters",
	        "rows",
	        "datamatrixversion",
	        "structuredappendbarcodeid",
	        "structuredappendbarcodescount",
	        "structuredappendfileid",
	        "isreaderprogramming",//11
	        "eciencoding"//12
	    );
}
