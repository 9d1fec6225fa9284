/*
 * Reads and writes a Padding as one XML element with four children, bottom, left, right and top,
 * each a Unit serialized by UnitSerializer. readElement walks the children of the current element
 * and picks a side by the child's position in attributeNames. It then lets UnitSerializer fill the
 * Unit that the matching getter returns. writeNamedElement writes the four sides in the same order
 * under capitalised names that match the keys in lowercase.
 */
package com.belvovio.signature.internal.barcode.parameterserializers;

import com.belvovio.signature.internal.c.a.b.generation.Padding;
import com.belvovio.signature.internal.shaded.vendor.barcode.internal.exceptions.BoundedCodeSymbology;
import com.belvovio.signature.internal.engine.core.base.internal.lang.MetadataKeyTable;
import com.belvovio.signature.internal.shaded.vendor.barcode.internal.sqltypes.XmlReader;
import com.belvovio.signature.internal.c.a.b.internal.sqltypes.XmlWriter;
import com.belvovio.signature.internal.shaded.vendor.barcode.internal.arrayutil.ErrorText;

class PaddingSerializer extends ParameterSerializer {

    private final Padding padding;

    public PaddingSerializer(Padding padding) {
        this.padding = padding;
    }

    @Override
    public void readElement(XmlReader reader) {
        Padding padding = this.padding;
        // Saved before the attributes are visited, because each side is itself an element with its
        // own end node and only the end node with this name may stop the loop.
        String elementName = reader.getLocalName();
        skipAttributes(reader, padding);
        // An empty element carries no sides, so every side keeps its current Unit values.
        if (reader.isEmptyElement()) {
            return;
        }
        // read child elements until the closing tag of this element
        while (reader.read() && !reader.isEof() && (reader.getNodeType() != 15 || !ErrorText.areEqual(reader.getLocalName(), elementName))) {
            // Only type 1 nodes are dispatched; other node types are passed over by the loop's
            // read().
            if (reader.getNodeType() == 1) {
                try {
                    // Cases 0 to 3 follow the table order bottom, left, right, top; any other
                    // child is skipped.
                    switch (attributeNames.indexOf(ErrorText.toLower(reader.getLocalName()))) {
                        case 0:
                            // UnitSerializer reads the whole side element and updates the Unit
                            // returned by getBottom(); the same pattern applies to the other three
                            // sides.
                            new UnitSerializer(padding.getBottom()).readElement(reader);
                            break;
                        case 1:
                            new UnitSerializer(padding.getLeft()).readElement(reader);
                            break;
                        case 2:
                            new UnitSerializer(padding.getRight()).readElement(reader);
                            break;
                        case 3:
                            new UnitSerializer(padding.getTop()).readElement(reader);
                            break;
                        default:
                            reader.skip();
                            break;
                    }
                } catch (BoundedCodeSymbology boundedCodeSymbology) {
                    // A BoundedCodeSymbology while reading one side skips that side only, and the
                    // sides already read keep their new values.
                    reader.skip();
                }
            }
        }
    }

    @Override
    public void writeElement(XmlWriter writer) {
        // The generic name Element is also UnitSerializer's default; callers that nest a padding
        // pass their own name to writeNamedElement.
        writeNamedElement(writer, "Element");
    }

    @Override
    public void writeNamedElement(XmlWriter writer, String name) {
        Padding padding = this.padding;
        writer.writeStartElement(name);
        // Each side becomes a child whose name is the capitalised form of its attributeNames key,
        // so readElement maps it back to the same side.
        new UnitSerializer(padding.getBottom()).writeNamedElement(writer, "Bottom");
        new UnitSerializer(padding.getLeft()).writeNamedElement(writer, "Left");
        new UnitSerializer(padding.getRight()).writeNamedElement(writer, "Right");
        new UnitSerializer(padding.getTop()).writeNamedElement(writer, "Top");
        writer.writeEndElement();
    }

    /**
     * No attribute is mapped, so padding is never changed here; xmlns-prefixed ones are skipped
     * before the lookup.
     */
    private void skipAttributes(XmlReader reader, Padding padding) {
        while (reader.moveToNextAttribute()) {
            if ("xmlns".equals(reader.getPrefix())) {
                continue;
            }
            // no attribute is mapped
            switch (attributeNames.indexOf(ErrorText.toLower(reader.getName()))) {
                default:
            }
        }
        // Moves back to the element so the empty check and child loop in readElement start from
        // it.
        reader.moveToElement();
    }

    /**
     * The order of these keys fixes the case numbers in readElement.
     */
    private static final MetadataKeyTable attributeNames =
            new MetadataKeyTable("bottom", "left", "right", "top");
}
