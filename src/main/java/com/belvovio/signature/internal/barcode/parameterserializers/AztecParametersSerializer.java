/*
 * Maps an AztecParameters object to and from XML, with one child element per setting. readElement
 * walks the children of the current element and lowercases each child name. It looks that name up
 * in propertyNames and passes the element text through a base-class converter to the matching
 * setter. writeNamedElement writes the same settings as named values inside one element. The
 * lookup index selects the switch case, so the table order and the case numbers must stay in step.
 */
package com.belvovio.signature.internal.barcode.parameterserializers;

import com.belvovio.signature.internal.arrayutil.ManagedType;
import com.belvovio.signature.internal.arrayutil.StringHelper;
import com.belvovio.signature.internal.c.a.b.generation.AztecEncodeMode;
import com.belvovio.signature.internal.c.a.b.generation.AztecParameters;
import com.belvovio.signature.internal.c.a.b.generation.AztecSymbolMode;
import com.belvovio.signature.internal.c.a.b.generation.ECIEncodings;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.XmlErrorException;
import com.belvovio.signature.internal.engine.core.base.internal.lang.MetadataKeyTable;
import com.belvovio.signature.internal.shaded.vendor.barcode.internal.ms.System.Text.Encoding;
import com.belvovio.signature.internal.shaded.vendor.barcode.internal.sqltypes.XmlReader;
import com.belvovio.signature.internal.c.a.b.internal.sqltypes.XmlWriter;

class AztecParametersSerializer extends ParameterSerializer
{
	/**
	 * The instance being filled or written. The constructor stores the reference directly, so
	 * reading changes the caller's object.
	 */
	private final AztecParameters parameters;

	public AztecParametersSerializer(AztecParameters parameters)
	{
		this.parameters = parameters;
	}

	@Override
	public void readElement(XmlReader reader)
	{
		final AztecParameters parameters = this.parameters;
		// Captured before the attribute pass moves the reader onto attributes. The loop below
		// stops only at a type 15 node with this name, so nested children with other names don't
		// end it.
		String ownerElement = reader.getLocalName();
		readAttributes(reader, parameters);
		// An empty element has no children and no end node of its own, so scanning for one would
		// run on into the content that follows.
		if (reader.isEmptyElement()) return;

		// The loop also stops when readNext fails or the document ends, so a truncated document
		// ends the read without throwing here.
		while (reader.readNext() && !reader.isEndOfDocument() && !(reader.getNodeType() == 15 && StringHelper.isEqual(reader.getLocalName(), ownerElement)))
		{
			// Only nodes of type 1 are dispatched; every other node type is passed over.
			if (reader.getNodeType() != 1) continue;
			try
			{
				// Matching ignores case. For example, AztecErrorLevel lowercases to
				// aztecerrorlevel, which is index 8, so its text reaches setAztecErrorLevel
				// through stringToInt.
				switch (propertyNames.indexOf(StringHelper.toLowerCaseInvariant(reader.getLocalName())))
				{
					case 0:
					{
						parameters.setAspectRatio(stringToFloat(reader.getValue()));
						break;
					}
					case 1:
					{
						parameters.setAztecEncodeMode(AztecEncodeMode.valueOf(reader.getValue()));
						break;
					}
					case 2:
					{
						// Parsed through the type-driven enum helper with the ECIEncodings type,
						// the counterpart of enumValueToString on the write side.
						parameters.setECIEncoding(parseEnumValue(ManagedType.getTypeByName(ECIEncodings.class.getName()), reader.getValue()));
						break;
					}
					case 3:
					{
						parameters.setStructuredAppendBarcodeId(stringToInt(reader.getValue()));
						break;
					}
					case 4:
					{
						parameters.setStructuredAppendBarcodesCount(stringToInt(reader.getValue()));
						break;
					}
					case 5:
					{
						parameters.setStructuredAppendFileId(reader.getValue());
						break;
					}
					case 6:
					{
						parameters.setReaderInitialization(stringToBoolean(reader.getValue()));
						break;
					}
					case 7:
					{
						parameters.setLayersCount(stringToInt(reader.getValue()));
						break;
					}
					case 8:
					{
						parameters.setAztecErrorLevel(stringToInt(reader.getValue()));
						break;
					}
					case 9:
					{
						parameters.setAztecSymbolMode(AztecSymbolMode.valueOf(reader.getValue()));
						break;
					}
					case 10:
					{
						parameters.setCodeTextEncoding(Encoding.toJava(stringToEncoding(reader.getValue())));
						break;
					}
					default:
					{
						// Names that are not in the table land here and are skipped.
						reader.skipElement();
					}
				}
			}
			catch (XmlErrorException e)
			{
				// A value that fails conversion with XmlErrorException leaves that setting as it
				// was and skips the element, so one bad value does not stop the remaining children
				// from being read.
				reader.skipElement();
			}
		}
	}

	@Override
	public void writeElement(XmlWriter writer)
	{
		// Uses a fixed element name. Callers that nest these settings under a different name call
		// writeNamedElement directly.
		writeNamedElement(writer, "Aspose.BarCode.Reader.Properties.BarcodeParameters.AztecParameters");
	}

	@Override
	public void writeNamedElement(XmlWriter writer, String elementName)
	{
		final AztecParameters parameters = this.parameters;
		writer.writeElementName(elementName);
		// The write order differs from propertyNames. Reading matches by name, so the order does
		// not affect a round trip.
		writer.writeValue("AspectRatio", floatToString(parameters.getAspectRatio()));
		writer.writeValue("AztecErrorLevel", intToString(parameters.getAztecErrorLevel()));
		writer.writeValue("AztecSymbolMode", enumToString(parameters.getAztecSymbolMode()));
		writer.writeValue("CodeTextEncoding", encodingToString(parameters.getCodeTextEncoding()));
		writer.writeValue("AztecEncodeMode", enumToString(parameters.getAztecEncodeMode()));
		writer.writeValue("ECIEncoding", enumValueToString(ManagedType.getTypeByName(ECIEncodings.class.getName()), parameters.getECIEncoding()));
		writer.writeValue("StructuredAppendBarcodeId", intToString(parameters.getStructuredAppendBarcodeId()));
		writer.writeValue("StructuredAppendBarcodesCount", intToString(parameters.getStructuredAppendBarcodesCount()));
		// The file id is written as raw text, and case 5 reads it back unchanged.
		writer.writeValue("StructuredAppendFileId", parameters.getStructuredAppendFileId());
		writer.writeValue("LayersCount", intToString(parameters.getLayersCount()));
		// The name IsReaderInitialization lowercases to the table entry isreaderinitialization,
		// index 6.
		writer.writeValue("IsReaderInitialization", booleanToString(parameters.isReaderInitialization()));
		writer.writeEndElement();
	}

	private void readAttributes(XmlReader reader, AztecParameters parameters)
	{
		// Every attribute ends without touching the parameters, because the lookup result only
		// reaches an empty default branch.
		while (reader.moveToNextAttribute())
		{
			if ("xmlns".equals(reader.getAttributeName()))
			{
				continue;
			}
			switch (propertyNames.indexOf(StringHelper.toLowerCaseInvariant(reader.getAttributeLocalName())))
			{
				default:
				{
					break;
				}
			}
		}
		// Ends the attribute pass before readElement checks isEmptyElement and scans the children.
		reader.finishAttributes();
	}

	/**
	 * The position in this list is the case number in readElement. Entries are lowercase because
	 * child names are lowercased before lookup.
	 */
	private static final MetadataKeyTable propertyNames = new MetadataKeyTable("aspectratio",
			"aztecencodemode",
			"eciencoding",
			"structuredappendbarcodeid",
			"structuredappendbarcodescount",
			"structuredappendfileid",
			"isreaderinitialization",
			"layerscount",
			"aztecerrorlevel",
			"aztecsymbolmode",
			"codetextencoding");
}
