/*
 * Reads and writes an AustralianPostParameters object as one XML element. The encoding table
 * travels as an attribute. The short bar height is a nested element, handled by a UnitSerializer
 * wrapped around the object that getAustralianPostShortBarHeight returns. Reading applies the
 * attributes first and then walks the child nodes until the matching end tag, so when the encoding
 * table appears both ways, the child element's value is the one left in place. The handler works
 * on the parameters object passed to its constructor through its setters and getters rather than
 * building a new one.
 */
package com.belvovio.signature.internal.barcode.parameterserializers;

import com.belvovio.signature.internal.codec.core.barcode.barcoderecognition.CustomerInformationInterpretingType;
import com.belvovio.signature.internal.c.a.b.generation.AustralianPostParameters;
import com.belvovio.signature.internal.arrayutil.StringHelper;
import com.belvovio.signature.internal.engine.core.base.internal.lang.MetadataKeyTable;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.XmlErrorException;
import com.belvovio.signature.internal.com.vendor.barcode.internal.sqltypes.XmlReader;
import com.belvovio.signature.internal.c.a.b.internal.sqltypes.XmlWriter;

class AustralianPostParamsXmlHandler extends ParameterSerializer {

    private final AustralianPostParameters parameters;
    /**
     * Holds lower-cased names whose positions are the case labels below. Entry 0 is matched both
     * as an attribute and as a child element. Entry 1 is matched only as a child element, because
     * readAttributes has no case 1.
     */
    private static final MetadataKeyTable attributeNames = new MetadataKeyTable(
            "australianpostencodingtable",
            "australianpostshortbarheight");

    public AustralianPostParamsXmlHandler(AustralianPostParameters parameters) {
        this.parameters = parameters;
    }

    @Override
    public void readElement(XmlReader reader) {
        AustralianPostParameters params = this.parameters;
        // Captured before the attributes are read, so the loop below knows which end tag closes
        // this element.
        String startName = reader.getLocalName();
        this.readAttributes(reader, params);
        // A self-closing element has no children, so once the attributes are applied there is
        // nothing more to read.
        if (reader.isEmptyElement()) return;
        readLoop:
        while (reader.hasNextNode()) {
            switch (reader.getNodeType()) {
                case 15: // end element
                    if (StringHelper.isEqual(reader.getLocalName(), startName)) break readLoop;
                    break;

                case 1: // element
                    try {
                        // Only the child's name is lower-cased before the lookup, so
                        // 'AustralianPostEncodingTable' and 'australianpostencodingtable' both
                        // reach case 0. The value text is passed on unchanged.
                        switch (attributeNames.indexOf(StringHelper.toLowerCaseInvariant(reader.getLocalName()))) {
                            case 0:
                                params.setAustralianPostEncodingTable(CustomerInformationInterpretingType.valueOf(reader.readValue()));
                                break;
                            case 1:
                                // The reader is still on the child's start tag here, and
                                // UnitSerializer takes over reading that child.
                                new UnitSerializer(params.getAustralianPostShortBarHeight()).readElement(reader);
                                break;
                            default:
                                reader.skipNode();
                        }
                    } catch (XmlErrorException ex) {
                        // A child that raises an XML error is skipped whole, so the remaining
                        // siblings can still be read.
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
        // Uses a fixed, fully qualified default element name. When this group sits inside
        // BarcodeParamsXmlHandler, that class calls writeNamedElement with the short name
        // 'AustralianPost' instead.
        writeNamedElement(writer, "Aspose.BarCode.Reader.Properties.BarcodeParameters.AustralianPostParameters");
    }

    @Override
    public void writeNamedElement(XmlWriter writer, java.lang.String elementName) {
        AustralianPostParameters params = this.parameters;
        writer.writeElementName(elementName);
        // Attributes belong to the open start tag, so this one is written before the nested unit
        // element is started.
        writer.writeAttribute("AustralianPostEncodingTable", params.getAustralianPostEncodingTable().toString());
        new UnitSerializer(params.getAustralianPostShortBarHeight()).writeNamedElement(writer, "AustralianPostShortBarHeight");
        writer.writeEndElement();
    }

    private void readAttributes(XmlReader reader, AustralianPostParameters parameters) {
        while (reader.hasMoreAttributes()) {
            // An attribute named exactly xmlns is passed over without a table lookup.
            if ("xmlns".equals(reader.getAttributeName())) continue;
            switch (attributeNames.indexOf(StringHelper.toLowerCaseInvariant(reader.getAttributeName()))) {
                case 0:
                    parameters.setAustralianPostEncodingTable(CustomerInformationInterpretingType.valueOf(reader.getAttributeValue()));
                    break;
                default:
                    break;
            }
        }
        // Moves the reader from the last attribute back to the element node, so that
        // isEmptyElement and the child loop in readElement see the element itself.
        reader.moveToElement();
    }
}
