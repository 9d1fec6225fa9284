/*
 * Serializes the three QR structured-append values (parity byte, sequence indicator and total
 * count) as attributes of one element, and reads them back from attributes or child elements.
 * Reading applies the attributes first and then the child elements up to the matching end tag, so
 * a child value overrides the attribute of the same name. This handler uses the standard String
 * methods with Locale.ROOT in place of StringHelper; Locale.ROOT keeps the lower-casing of names
 * such as 'TotalCount' independent of the default locale.
 */
package com.belvovio.signature.internal.barcode.parameterserializers;

import com.belvovio.signature.internal.c.a.b.generation.QrStructuredAppendParameters;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.XmlErrorException;
import com.belvovio.signature.internal.com.vendor.barcode.internal.sqltypes.XmlReader;
import com.belvovio.signature.internal.c.a.b.internal.sqltypes.XmlWriter;

import java.util.Locale;

public class QrStructuredAppendParamsXmlHandler extends ParameterSerializer {

    private final QrStructuredAppendParameters parameters;

    public QrStructuredAppendParamsXmlHandler(QrStructuredAppendParameters parameters) {
        this.parameters = parameters;
    }

    @Override
    public void readElement(XmlReader reader) {
        QrStructuredAppendParameters params = this.parameters;
        // Stored before the attributes are read, so the loop knows which end tag closes this
        // element.
        String startName = reader.getLocalName();
        this.readAttributes(reader, params);
        // A self-closing element has only its attributes to contribute.
        if (reader.isEmptyElement()) return;
        readLoop:
        while (reader.hasNextNode()) {
            switch (reader.getNodeType()) {
                case 15: // end element
                    // String.equals is case-sensitive, so only an end tag spelled exactly like the
                    // start tag ends the loop.
                    if (reader.getLocalName().equals(startName)) break readLoop;
                    break;

                case 1: // element
                    try {
                        // For example, 'SequenceIndicator' becomes 'sequenceindicator' here
                        // whatever the default locale is.
                        switch (reader.getLocalName().toLowerCase(Locale.ROOT)) {
                            case "paritybyte":
                                // The parity byte is parsed with stringToByte, matching
                                // byteToString on write, while the two counts are ints.
                                params.setParityByte(stringToByte(reader.readValue()));
                                break;
                            case "sequenceindicator":
                                params.setSequenceIndicator(stringToInt(reader.readValue()));
                                break;
                            case "totalcount":
                                params.setTotalCount(stringToInt(reader.readValue()));
                                break;
                            default:
                                // Unknown children are skipped with their content so the loop
                                // moves on to the next sibling.
                                reader.skipNode();
                        }
                    } catch (XmlErrorException ex) {
                        // A child that raises an XML error is skipped, leaving that value as it
                        // was.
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
        // Uses the fixed, fully qualified default name for when this object is written on its own.
        writeNamedElement(writer, "Aspose.BarCode.Reader.Properties.BarcodeParameters.QrParameters.QrStructuredAppend");
    }

    @Override
    public void writeNamedElement(XmlWriter writer, java.lang.String elementName) {
        QrStructuredAppendParameters params = this.parameters;
        writer.writeElementName(elementName);
        // All three values go on the start tag as attributes; the element has no children on
        // write.
        writer.writeAttribute("ParityByte", byteToString(params.getParityByte()));
        writer.writeAttribute("SequenceIndicator", intToString(params.getSequenceIndicator()));
        writer.writeAttribute("TotalCount", intToString(params.getTotalCount()));
        writer.writeEndElement();
    }

    private void readAttributes(XmlReader reader, QrStructuredAppendParameters parameters) {
        while (reader.hasMoreAttributes()) {
            // An attribute named exactly xmlns is passed over before the name is lower-cased.
            if (reader.getAttributeName().equals("xmlns")) continue;
            // These are the same three labels as the child switch, so each value is accepted in
            // either form.
            switch (reader.getAttributeName().toLowerCase(Locale.ROOT)) {
                case "paritybyte":
                    parameters.setParityByte(stringToByte(reader.getAttributeValue()));
                    break;
                case "sequenceindicator":
                    parameters.setSequenceIndicator(stringToInt(reader.getAttributeValue()));
                    break;
                case "totalcount":
                    parameters.setTotalCount(stringToInt(reader.getAttributeValue()));
                    break;
                default:
                    break;
            }
        }

        // Moves the reader back from the attributes to the element, which readElement's
        // empty-element check and child loop expect.
        reader.moveToElement();
    }
}
