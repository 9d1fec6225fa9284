/*
 * Round-trips the single Code128 encode mode setting. It is written as an attribute named
 * Code128EncodeMode and read back from an attribute or a child element of that name, matched after
 * lower-casing through the one-entry table. Values are converted with enumToString when writing
 * and with Code128EncodeMode.valueOf when reading.
 */
package com.belvovio.signature.internal.barcode.parameterserializers;

import com.belvovio.signature.internal.c.a.b.generation.Code128EncodeMode;
import com.belvovio.signature.internal.c.a.b.generation.Code128Parameters;
import com.belvovio.signature.internal.arrayutil.StringHelper;
import com.belvovio.signature.internal.engine.core.base.internal.lang.MetadataKeyTable;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.XmlErrorException;
import com.belvovio.signature.internal.com.vendor.barcode.internal.sqltypes.XmlReader;
import com.belvovio.signature.internal.c.a.b.internal.sqltypes.XmlWriter;

class Code128ParamsXmlHandler extends ParameterSerializer {

    private final Code128Parameters parameters;
    /**
     * The one entry has index 0, the only case label in readElement and readAttributes.
     */
    private static final MetadataKeyTable attributeNames = new MetadataKeyTable("code128encodemode");

    public Code128ParamsXmlHandler(Code128Parameters parameters) {
        this.parameters = parameters;
    }

    @Override
    public void readElement(XmlReader reader) {
        Code128Parameters params = this.parameters;
        // Remembered so the loop ends at this element's own end tag and not at a child's.
        String startName = reader.getLocalName();
        this.readAttributes(reader, params);
        // A self-closing element leaves the encode mode as set by its attribute, or unchanged if
        // there is none.
        if (reader.isEmptyElement()) return;
        readLoop:
        while (reader.hasNextNode()) {
            switch (reader.getNodeType()) {
                case 15: // end element
                    if (StringHelper.isEqual(reader.getLocalName(), startName)) break readLoop;
                    break;

                case 1: // element
                    try {
                        // Only the element name is lower-cased; the text is handed to valueOf
                        // exactly as written.
                        switch (Code128ParamsXmlHandler.attributeNames.indexOf(StringHelper.toLowerCaseInvariant(reader.getLocalName()))) {
                            case 0:
                                params.setCode128EncodeMode(Code128EncodeMode.valueOf(reader.readValue()));
                                break;
                            default:
                                // Any other child is skipped with its content, so unrelated markup
                                // does not stop the read.
                                reader.skipNode();
                        }
                    } catch (XmlErrorException ex) {
                        // A child that raises an XML error is skipped, leaving the encode mode as
                        // it was.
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
        // under the short name 'Code128' instead.
        writeNamedElement(writer, "Aspose.BarCode.Reader.Properties.BarcodeParameters.Code128Parameters");
    }

    @Override
    public void writeNamedElement(XmlWriter writer, java.lang.String elementName) {
        Code128Parameters params = this.parameters;
        writer.writeElementName(elementName);
        // Written with enumToString; reading back depends on Code128EncodeMode.valueOf accepting
        // that same text.
        writer.writeAttribute("Code128EncodeMode", enumToString(params.getCode128EncodeMode()));
        writer.writeEndElement();
    }

    private void readAttributes(XmlReader reader, Code128Parameters parameters) {
        while (reader.hasMoreAttributes()) {
            // An attribute named exactly xmlns is ignored before lookup.
            if ("xmlns".equals(reader.getAttributeName())) continue;
            switch (Code128ParamsXmlHandler.attributeNames.indexOf(StringHelper.toLowerCaseInvariant(reader.getAttributeName()))) {
                case 0:
                    parameters.setCode128EncodeMode(Code128EncodeMode.valueOf(reader.getAttributeValue()));
                    break;
                default:
                    break;
            }
        }
        // Moves back from the attributes to the element, which readElement needs before checking
        // isEmptyElement.
        reader.moveToElement();
    }
}
