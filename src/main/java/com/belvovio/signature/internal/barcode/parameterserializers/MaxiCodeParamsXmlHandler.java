/*
 * Handles the five MaxiCode settings without a name table. Both read paths switch directly on the
 * lower-cased name string, so the case labels here and the attribute names in writeNamedElement
 * must lower-case to the same text. Reading applies the attributes first and then the child
 * elements until the matching end tag. The two enum settings take different conversion routes:
 * MaxiCodeMode goes through the generic parseEnumValue and enumValueToString helpers with a type
 * looked up by name through TypeKind, while MaxiCodeEncodeMode uses enumToString and valueOf
 * directly.
 */
package com.belvovio.signature.internal.barcode.parameterserializers;

import com.belvovio.signature.internal.c.a.b.generation.MaxiCodeEncodeMode;
import com.belvovio.signature.internal.c.a.b.generation.MaxiCodeMode;
import com.belvovio.signature.internal.c.a.b.generation.MaxiCodeParameters;
import com.belvovio.signature.internal.arrayutil.StringHelper;
import com.belvovio.signature.internal.com.vendor.barcode.internal.arrayutil.TypeKind;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.XmlErrorException;
import com.belvovio.signature.internal.com.vendor.barcode.internal.sqltypes.XmlReader;
import com.belvovio.signature.internal.c.a.b.internal.sqltypes.XmlWriter;

/**
 * Serializes MaxiCodeParameters to one XML element with its values written as attributes, and
 * reads them back from attributes or child elements matched by lower-cased local name.
 */
class MaxiCodeParamsXmlHandler extends ParameterSerializer {

    private final MaxiCodeParameters parameters;

    public MaxiCodeParamsXmlHandler(MaxiCodeParameters parameters) {
        this.parameters = parameters;
    }

    @Override
    public void readElement(XmlReader reader) {
        MaxiCodeParameters params = this.parameters;
        // Captured before the attributes are consumed, so the loop can find the matching end tag.
        String startName = reader.getLocalName();
        this.readAttributes(reader, params);
        // For a self-closing element, only the attribute values are applied.
        if (reader.isEmptyElement()) return;
        readLoop:
        while (reader.hasNextNode()) {
            switch (reader.getNodeType()) {
                case 15: // end element
                    if (StringHelper.isEqual(reader.getLocalName(), startName)) break readLoop;
                    break;

                case 1: // element
                    try {
                        // Because the switch is on the string itself, a new setting needs a label
                        // here, a label in readAttributes and a write call. For example,
                        // 'MaxiCodeStructuredAppendModeBarcodesCount' must lower-case to
                        // 'maxicodestructuredappendmodebarcodescount'.
                        switch (StringHelper.toLowerCaseInvariant(reader.getLocalName())) {
                            case "aspectratio":
                                params.setAspectRatio(stringToFloat(reader.readValue()));
                                break;
                            case "maxicodemode":
                                // The type handed to parseEnumValue is resolved from
                                // MaxiCodeMode's Java type name, the same lookup writeNamedElement
                                // uses, so reading and writing convert through the same type.
                                params.setMaxiCodeMode(parseEnumValue(
                                        TypeKind.getTypeByName(MaxiCodeMode.class.getTypeName()),
                                        reader.readValue()
                                ));
                                break;
                            case "maxicodeencodemode":
                                // The encode mode text goes straight to valueOf, mirroring the
                                // enumToString call on write.
                                params.setMaxiCodeEncodeMode(MaxiCodeEncodeMode.valueOf(reader.readValue()));
                                break;
                            case "maxicodestructuredappendmodebarcodeid":
                                // Both structured-append numbers are plain ints parsed with
                                // stringToInt.
                                params.setMaxiCodeStructuredAppendModeBarcodeId(stringToInt(reader.readValue()));
                                break;
                            case "maxicodestructuredappendmodebarcodescount":
                                params.setMaxiCodeStructuredAppendModeBarcodesCount(stringToInt(reader.readValue()));
                                break;
                            default:
                                // Unrecognised children are skipped whole so the remaining
                                // settings are still read.
                                reader.skipNode();
                        }
                    } catch (XmlErrorException ex) {
                        // A child that raises an XML error is skipped rather than ending the read.
                        reader.skipNode();
                    }
                    break;

                default:
                    break;
            }
        }
    }

    @Override
    public void writeElement(XmlWriter writer) {
        // Uses the fixed, fully qualified default name; the parent serializer writes this group
        // under the short name 'MaxiCode' instead.
        writeNamedElement(writer, "Aspose.BarCode.Reader.Properties.BarcodeParameters.MaxiCodeParameters");
    }

    @Override
    public void writeNamedElement(XmlWriter writer, java.lang.String elementName) {
        MaxiCodeParameters params = this.parameters;
        writer.writeElementName(elementName);
        writer.writeAttribute("AspectRatio", floatToString(params.getAspectRatio()));
        // Converted with the same TypeKind lookup as the reader, so the text written here is the
        // form parseEnumValue receives on the way back.
        writer.writeAttribute("MaxiCodeMode", enumValueToString(
                TypeKind.getTypeByName(MaxiCodeMode.class.getTypeName()),
                params.getMaxiCodeMode()
        ));
        writer.writeAttribute("MaxiCodeEncodeMode", enumToString(params.getMaxiCodeEncodeMode()));
        writer.writeAttribute("MaxiCodeStructuredAppendModeBarcodeId", intToString(params.getMaxiCodeStructuredAppendModeBarcodeId()));
        writer.writeAttribute("MaxiCodeStructuredAppendModeBarcodesCount", intToString(params.getMaxiCodeStructuredAppendModeBarcodesCount()));
        writer.writeEndElement();
    }

    private void readAttributes(XmlReader reader, MaxiCodeParameters parameters) {
        while (reader.hasMoreAttributes()) {
            // An attribute named exactly xmlns is passed over.
            if ("xmlns".equals(reader.getAttributeName())) continue;
            // These are the same labels as the child switch, so every setting is accepted in
            // either form.
            switch (StringHelper.toLowerCaseInvariant(reader.getAttributeName())) {
                case "aspectratio":
                    parameters.setAspectRatio(stringToFloat(reader.getAttributeValue()));
                    break;
                case "maxicodemode":
                    parameters.setMaxiCodeMode(parseEnumValue(
                            TypeKind.getTypeByName(MaxiCodeMode.class.getTypeName()),
                            reader.getAttributeValue()
                    ));
                    break;
                case "maxicodeencodemode":
                    parameters.setMaxiCodeEncodeMode(MaxiCodeEncodeMode.valueOf(reader.getAttributeValue()));
                    break;
                case "maxicodestructuredappendmodebarcodeid":
                    parameters.setMaxiCodeStructuredAppendModeBarcodeId(stringToInt(reader.getAttributeValue()));
                    break;
                case "maxicodestructuredappendmodebarcodescount":
                    parameters.setMaxiCodeStructuredAppendModeBarcodesCount(stringToInt(reader.getAttributeValue()));
                    break;
                default:
                    break;
            }
        }
        // Returns from the attributes to the element node so readElement's isEmptyElement check
        // applies to the element.
        reader.moveToElement();
    }
}
