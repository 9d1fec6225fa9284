/*
 * Maps QR settings to and from XML, with one child element per value. The structured-append
 * settings are nested as a child element handled by QrStructuredAppendParamsXmlHandler.
 * readElement looks up each lowercased child name in propertyNames and converts the text for the
 * matching setter. writeNamedElement writes the values, then the nested block, and then closes.
 * The case numbers follow the table order.
 */
package com.belvovio.signature.internal.barcode.parameterserializers;

import com.belvovio.signature.internal.arrayutil.ManagedType;
import com.belvovio.signature.internal.arrayutil.StringHelper;
import com.belvovio.signature.internal.c.a.b.generation.ECIEncodings;
import com.belvovio.signature.internal.c.a.b.generation.MicroQRVersion;
import com.belvovio.signature.internal.c.a.b.generation.QREncodeMode;
import com.belvovio.signature.internal.c.a.b.generation.QREncodeType;
import com.belvovio.signature.internal.c.a.b.generation.QRErrorLevel;
import com.belvovio.signature.internal.c.a.b.generation.QRVersion;
import com.belvovio.signature.internal.c.a.b.generation.QrParameters;
import com.belvovio.signature.internal.c.a.b.generation.RectMicroQRVersion;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.XmlErrorException;
import com.belvovio.signature.internal.engine.core.base.internal.lang.MetadataKeyTable;
import com.belvovio.signature.internal.shaded.vendor.barcode.internal.ms.System.Text.Encoding;
import com.belvovio.signature.internal.shaded.vendor.barcode.internal.sqltypes.XmlReader;
import com.belvovio.signature.internal.c.a.b.internal.sqltypes.XmlWriter;

class QrParametersSerializer extends ParameterSerializer
{
	private final QrParameters parameters;

	public QrParametersSerializer(QrParameters parameters)
	{
		this.parameters = parameters;
	}

	@Override
	public void readElement(XmlReader reader)
	{
		final QrParameters parameters = this.parameters;
		// Captured before the attribute pass; only a type 15 node with this name ends the loop.
		String ownerElement = reader.getLocalName();
		readAttributes(reader, parameters);
		// An empty element has no children and no end node to stop at.
		if (reader.isEmptyElement()) return;

		// The loop also ends when readNext fails or the document ends, so truncated input stops
		// quietly.
		while (reader.readNext() && !reader.isEndOfDocument() && !(reader.getNodeType() == 15 && StringHelper.isEqual(reader.getLocalName(), ownerElement)))
		{
			// Only type 1 nodes reach the switch.
			if (reader.getNodeType() != 1) continue;
			try
			{
				// Matching ignores case. For example, the written name MicroQrVersion lowercases
				// to microqrversion, index 7, and reaches setMicroQRVersion.
				switch (propertyNames.indexOf(StringHelper.toLowerCaseInvariant(reader.getLocalName())))
				{
					case 0:
					{
						parameters.setAspectRatio(stringToFloat(reader.getValue()));
						break;
					}
					case 1:
					{
						// The text becomes an encoding through stringToEncoding and then the Java
						// form through Encoding.toJava. encodingToString reverses this on write.
						parameters.setCodeTextEncoding(Encoding.toJava(stringToEncoding(reader.getValue())));
						break;
					}
					case 2:
					{
						// Parsed with the ECIEncodings type, matching enumValueToString in
						// writeNamedElement.
						parameters.setQrECIEncoding(parseEnumValue(ManagedType.getTypeByName(ECIEncodings.class.getName()), reader.getValue()));
						break;
					}
					case 3:
					{
						// Encode mode, encode type, error level and version are written with
						// name() and read with valueOf, so the text must be the exact constant
						// name.
						parameters.setQrEncodeMode(QREncodeMode.valueOf(reader.getValue()));
						break;
					}
					case 4:
					{
						parameters.setQrEncodeType(QREncodeType.valueOf(reader.getValue()));
						break;
					}
					case 5:
					{
						parameters.setQrErrorLevel(QRErrorLevel.valueOf(reader.getValue()));
						break;
					}
					case 6:
					{
						parameters.setQrVersion(QRVersion.valueOf(reader.getValue()));
						break;
					}
					case 7:
					{
						parameters.setMicroQRVersion(MicroQRVersion.valueOf(reader.getValue()));
						break;
					}
					case 8:
					{
						parameters.setRectMicroQrVersion(RectMicroQRVersion.valueOf(reader.getValue()));
						break;
					}
					// The structured-append child is read by its own handler from the current
					// position. Nothing is set afterwards, so the results persist only through the
					// object that getStructuredAppend() returns.
					case 9:
					{
						(new QrStructuredAppendParamsXmlHandler(parameters.getStructuredAppend())).readElement(reader);
						break;
					}
					default:
					{
						// Unlisted names are skipped.
						reader.skipElement();
					}
				}
			}
			catch (XmlErrorException e)
			{
				// A child that fails conversion is skipped, and the settings already read are
				// kept.
				reader.skipElement();
			}
		}
	}

	@Override
	public void writeElement(XmlWriter writer)
	{
		// Uses a fixed element name; nested use goes through writeNamedElement.
		writeNamedElement(writer, "Aspose.BarCode.Reader.Properties.BarcodeParameters.QrParameters");
	}

	@Override
	public void writeNamedElement(XmlWriter writer, String elementName)
	{
		final QrParameters parameters = this.parameters;
		writer.writeElementName(elementName);
		writer.writeValue("AspectRatio", floatToString(parameters.getAspectRatio()));
		writer.writeValue("CodeTextEncoding", encodingToString(parameters.getCodeTextEncoding()));
		writer.writeValue("QrECIEncoding", enumValueToString(ManagedType.getTypeByName(ECIEncodings.class.getName()), parameters.getQrECIEncoding()));
		// name() is called on each of these four values, so each must be non-null before writing.
		writer.writeValue("QrEncodeMode", parameters.getQrEncodeMode().name());
		writer.writeValue("QrEncodeType", parameters.getQrEncodeType().name());
		writer.writeValue("QrErrorLevel", parameters.getQrErrorLevel().name());
		writer.writeValue("QrVersion", parameters.getQrVersion().name());
		writer.writeValue("MicroQrVersion", enumToString(parameters.getMicroQRVersion()));
		writer.writeValue("RectMicroQrVersion", enumToString(parameters.getRectMicroQrVersion()));
		(new QrStructuredAppendParamsXmlHandler(parameters.getStructuredAppend())).writeNamedElement(writer, "StructuredAppend");
		// Closed after the structured-append block so that the block ends up inside this element.
		writer.writeEndElement();
	}

	private void readAttributes(XmlReader reader, QrParameters parameters)
	{
		while (reader.moveToNextAttribute())
		{
			if ("xmlns".equals(reader.getAttributeName()))
			{
				continue;
			}
			// The lookup result only reaches an empty default branch, so attributes leave the QR
			// settings unchanged.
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
	 * The position in this list is the case number in readElement, from aspectratio at 0 to
	 * structuredappend at 9.
	 */
	private static final MetadataKeyTable propertyNames = new MetadataKeyTable("aspectratio",
			"codetextencoding",
			"qreciencoding",
			"qrencodemode",
			"qrencodetype",
			"qrerrorlevel",
			"qrversion",
			"microqrversion",
			"rectmicroqrversion",
			"structuredappend");
}
