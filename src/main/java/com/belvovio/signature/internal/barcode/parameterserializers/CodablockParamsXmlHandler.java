/*
 * Stores the three Codablock layout numbers as attributes and accepts each of them back either as
 * an attribute or as a child element whose text is the value. The child form is applied after the
 * attributes, so it wins when both are present. The same three-entry table drives both read paths,
 * so a new name has to be added to the table and to both switches together.
 */
package com.belvovio.signature.internal.barcode.parameterserializers;

import com.belvovio.signature.internal.c.a.b.generation.CodablockParameters;
import com.belvovio.signature.internal.arrayutil.StringHelper;
import com.belvovio.signature.internal.engine.core.base.internal.lang.MetadataKeyTable;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.XmlErrorException;
import com.belvovio.signature.internal.com.vendor.barcode.internal.sqltypes.XmlReader;
import com.belvovio.signature.internal.c.a.b.internal.sqltypes.XmlWriter;

/**
 * Serializes CodablockParameters: aspect ratio, columns and rows are written as attributes and
 * read back from attributes or child elements.
 */
class CodablockParamsXmlHandler extends ParameterSerializer {

    private final CodablockParameters parameters;
    /**
     * Position 0 is aspectratio, 1 is columns and 2 is rows; these positions are the case labels
     * in both switches.
     */
    private static final MetadataKeyTable attributeNames = new MetadataKeyTable(
            "aspectratio", "columns", "rows");

    public CodablockParamsXmlHandler(CodablockParameters parameters) {
        this.parameters = parameters;
    }

    @Override
    public void readElement(XmlReader reader) {
        CodablockParameters params = this.parameters;
        // Kept so that only the end tag carrying this same local name stops the child loop.
        String startName = reader.getLocalName();
        this.readAttributes(reader, params);
        // For a self-closing element, the attribute values are the only input.
        if (reader.isEmptyElement()) return;
        readLoop:
        while (reader.hasNextNode()) {
            switch (reader.getNodeType()) {
                case 15: // end element
                    if (StringHelper.isEqual(reader.getLocalName(), startName)) break readLoop;
                    break;

                case 1: // element
                    try {
                        // A child named 'Columns' lower-cases to 'columns', which is entry 1, and
                        // its text is parsed with stringToInt.
                        switch (CodablockParamsXmlHandler.attributeNames.indexOf(StringHelper.toLowerCaseInvariant(reader.getLocalName()))) {
                            case 0:
                                params.setAspectRatio(stringToFloat(reader.readValue()));
                                break;
                            case 1:
                                params.setColumns(stringToInt(reader.readValue()));
                                break;
                            case 2:
                                params.setRows(stringToInt(reader.readValue()));
                                break;
                            default:
                                // An unrecognised child is skipped with all its content, so the
                                // loop continues at the next sibling.
                                reader.skipNode();
                        }
                    } catch (XmlErrorException ex) {
                        // A child that raises an XML error is skipped rather than aborting the
                        // rest of the element.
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
        // Uses the fixed, fully qualified default name; BarcodeParamsXmlHandler passes the short
        // name 'Codablock' instead.
        writeNamedElement(writer, "Aspose.BarCode.Reader.Properties.BarcodeParameters.CodablockParameters");
    }

    @Override
    public void writeNamedElement(XmlWriter writer, java.lang.String elementName) {
        CodablockParameters params = this.parameters;
        writer.writeElementName(elementName);
        // The aspect ratio is a float written with floatToString, while columns and rows are ints
        // written with intToString. The read side uses the matching stringToFloat and stringToInt.
        writer.writeAttribute("AspectRatio", floatToString(params.getAspectRatio()));
        writer.writeAttribute("Columns", intToString(params.getColumns()));
        writer.writeAttribute("Rows", intToString(params.getRows()));
        writer.writeEndElement();
    }

    private void readAttributes(XmlReader reader, CodablockParameters parameters) {
        while (reader.hasMoreAttributes()) {
            // An attribute named exactly xmlns is not looked up.
            if ("xmlns".equals(reader.getAttributeName())) continue;
            switch (CodablockParamsXmlHandler.attributeNames.indexOf(StringHelper.toLowerCaseInvariant(reader.getAttributeName()))) {
                case 0:
                    parameters.setAspectRatio(stringToFloat(reader.getAttributeValue()));
                    break;
                case 1:
                    parameters.setColumns(stringToInt(reader.getAttributeValue()));
                    break;
                case 2:
                    parameters.setRows(stringToInt(reader.getAttributeValue()));
                    break;
                default:
                    break;
            }
        }
        // Puts the reader back on the element node after walking its attributes, ready for
        // readElement's empty check.
        reader.moveToElement();
    }
}
