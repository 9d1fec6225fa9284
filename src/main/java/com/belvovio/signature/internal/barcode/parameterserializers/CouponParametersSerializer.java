/*
 * Reads and writes CouponParameters, whose only serialized value is the supplement space, a Unit
 * nested as its own child element. Both directions delegate that child to UnitSerializer, which
 * handles the pixels and resolution inside it. This class only opens, walks and closes the outer
 * element, skipping any child it does not know.
 */
package com.belvovio.signature.internal.barcode.parameterserializers;

import com.belvovio.signature.internal.c.a.b.generation.CouponParameters;
import com.belvovio.signature.internal.shaded.vendor.barcode.internal.exceptions.BoundedCodeSymbology;
import com.belvovio.signature.internal.engine.core.base.internal.lang.MetadataKeyTable;
import com.belvovio.signature.internal.shaded.vendor.barcode.internal.sqltypes.XmlReader;
import com.belvovio.signature.internal.c.a.b.internal.sqltypes.XmlWriter;
import com.belvovio.signature.internal.shaded.vendor.barcode.internal.arrayutil.ErrorText;

class CouponParametersSerializer extends ParameterSerializer {

    private final CouponParameters parameters;

    public CouponParametersSerializer(CouponParameters parameters) {
        this.parameters = parameters;
    }

    @Override
    public void readElement(XmlReader reader) {
        CouponParameters parameters = this.parameters;
        // Kept so that only the end node with this name stops the loop, even though the nested
        // SupplementSpace element has its own end node.
        String elementName = reader.getLocalName();
        skipAttributes(reader, parameters);
        // An empty element has no child and no separate end node, so reading stops here and the
        // supplement space stays as it was.
        if (reader.isEmptyElement()) {
            return;
        }
        // read child elements until the closing tag of this element
        while (reader.read() && !reader.isEof() && (reader.getNodeType() != 15 || !ErrorText.areEqual(reader.getLocalName(), elementName))) {
            if (reader.getNodeType() == 1) {
                try {
                    // Only index 0, supplementspace, is mapped, so every other child goes to
                    // default and is skipped.
                    switch (attributeNames.indexOf(ErrorText.toLower(reader.getLocalName()))) {
                        case 0:
                            // UnitSerializer consumes the whole child and calls setPixels and
                            // updateResolution on the Unit returned by getSupplementSpace();
                            // nothing is set on parameters directly.
                            new UnitSerializer(parameters.getSupplementSpace()).readElement(reader);
                            break;
                        default:
                            reader.skip();
                            break;
                    }
                } catch (BoundedCodeSymbology boundedCodeSymbology) {
                    // A BoundedCodeSymbology raised while the Unit is read drops that child
                    // without stopping the outer loop.
                    reader.skip();
                }
            }
        }
    }

    @Override
    public void writeElement(XmlWriter writer) {
        writeNamedElement(writer, "Aspose.BarCode.Reader.Properties.BarcodeParameters.CouponParameters");
    }

    @Override
    public void writeNamedElement(XmlWriter writer, String name) {
        CouponParameters parameters = this.parameters;
        writer.writeStartElement(name);
        // The child is written as SupplementSpace, whose lowercase form is the single key in
        // attributeNames, so readElement finds it again.
        new UnitSerializer(parameters.getSupplementSpace()).writeNamedElement(writer, "SupplementSpace");
        writer.writeEndElement();
    }

    /**
     * No attribute has a mapping; xmlns-prefixed ones are skipped and the rest reach an empty
     * default branch.
     */
    private void skipAttributes(XmlReader reader, CouponParameters parameters) {
        while (reader.moveToNextAttribute()) {
            if ("xmlns".equals(reader.getPrefix())) {
                continue;
            }
            // no attribute is mapped
            switch (attributeNames.indexOf(ErrorText.toLower(reader.getName()))) {
                default:
            }
        }
        // Returns the reader to the element so the empty check and the child loop in readElement
        // start from it.
        reader.moveToElement();
    }

    private static final MetadataKeyTable attributeNames =
            new MetadataKeyTable("supplementspace");
}
