/*
 * Reads and writes a Unit as an XML element with two children, its pixel value and its resolution,
 * both as floats. readElement walks the children of the current element and maps each lowercase
 * name through attributeNames to setPixels or updateResolution. writeNamedElement writes the same
 * two values, and the padding and coupon serializers rely on it for each nested Unit they handle.
 */
package com.belvovio.signature.internal.barcode.parameterserializers;

import com.belvovio.signature.internal.c.a.b.generation.Unit;
import com.belvovio.signature.internal.shaded.vendor.barcode.internal.exceptions.BoundedCodeSymbology;
import com.belvovio.signature.internal.engine.core.base.internal.lang.MetadataKeyTable;
import com.belvovio.signature.internal.shaded.vendor.barcode.internal.sqltypes.XmlReader;
import com.belvovio.signature.internal.c.a.b.internal.sqltypes.XmlWriter;
import com.belvovio.signature.internal.shaded.vendor.barcode.internal.arrayutil.ErrorText;

class UnitSerializer extends ParameterSerializer {

    private final Unit unit;

    public UnitSerializer(Unit unit) {
        this.unit = unit;
    }

    @Override
    public void readElement(XmlReader reader) {
        Unit unit = this.unit;
        // Kept so that only the end node with this name stops the loop; a Unit element normally
        // holds just the two value children.
        String elementName = reader.getLocalName();
        skipAttributes(reader, unit);
        // An empty element leaves both pixels and resolution unchanged.
        if (reader.isEmptyElement()) {
            return;
        }
        // read child elements until the closing tag of this element
        while (reader.read() && !reader.isEof() && (reader.getNodeType() != 15 || !ErrorText.areEqual(reader.getLocalName(), elementName))) {
            // Only type 1 nodes reach the switch; other node types are stepped over by the loop's
            // read().
            if (reader.getNodeType() == 1) {
                try {
                    // Case 0 is pixels and case 1 is resolution, following the table order; other
                    // names are skipped.
                    switch (attributeNames.indexOf(ErrorText.toLower(reader.getLocalName()))) {
                        case 0:
                            unit.setPixels(stringToFloat(reader.readElementString()));
                            break;
                        case 1:
                            // Resolution is applied through updateResolution rather than a plain
                            // setter, so the order of the Pixels and Resolution children in the
                            // input decides which of the two calls runs first.
                            unit.updateResolution(stringToFloat(reader.readElementString()));
                            break;
                        default:
                            reader.skip();
                            break;
                    }
                } catch (BoundedCodeSymbology boundedCodeSymbology) {
                    // A BoundedCodeSymbology from stringToFloat or a setter drops only this child,
                    // leaving the other value as read.
                    reader.skip();
                }
            }
        }
    }

    @Override
    public void writeElement(XmlWriter writer) {
        // Default name Element, used when no caller-chosen name is given; nesting serializers pass
        // names such as Bottom or SupplementSpace.
        writeNamedElement(writer, "Element");
    }

    @Override
    public void writeNamedElement(XmlWriter writer, String name) {
        Unit unit = this.unit;
        writer.writeStartElement(name);
        // Pixels is written before Resolution, so reading this output back calls setPixels before
        // updateResolution.
        writer.writeElementString("Pixels", floatToString(unit.getPixels()));
        writer.writeElementString("Resolution", floatToString(unit.getResolution()));
        writer.writeEndElement();
    }

    /**
     * No attribute is mapped; xmlns-prefixed ones are skipped and the rest reach an empty default
     * branch.
     */
    private void skipAttributes(XmlReader reader, Unit unit) {
        while (reader.moveToNextAttribute()) {
            if ("xmlns".equals(reader.getPrefix())) {
                continue;
            }
            // no attribute is mapped
            switch (attributeNames.indexOf(ErrorText.toLower(reader.getName()))) {
                default:
            }
        }
        // Moves back to the element before readElement checks isEmptyElement and starts reading
        // children.
        reader.moveToElement();
    }

    /**
     * Key order fixes the case numbers in readElement: index 0 is pixels and index 1 is
     * resolution.
     */
    private static final MetadataKeyTable attributeNames =
            new MetadataKeyTable("pixels", "resolution");
}
