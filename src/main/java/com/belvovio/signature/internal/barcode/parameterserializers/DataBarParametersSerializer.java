/*
 * Reads and writes the five DataBarParameters values as child elements of one XML element: aspect
 * ratio, columns, two flags and rows. readElement walks the children of the current element and
 * maps each lowercase name, by its position in attributeNames, to a setter. It converts the text
 * with stringToFloat, stringToInt or stringToBoolean. writeNamedElement writes the same five
 * values in table order with the matching to-string helpers, so its output reads back into the
 * same fields.
 */
package com.belvovio.signature.internal.barcode.parameterserializers;

import com.belvovio.signature.internal.c.a.b.generation.DataBarParameters;
import com.belvovio.signature.internal.shaded.vendor.barcode.internal.exceptions.BoundedCodeSymbology;
import com.belvovio.signature.internal.engine.core.base.internal.lang.MetadataKeyTable;
import com.belvovio.signature.internal.shaded.vendor.barcode.internal.sqltypes.XmlReader;
import com.belvovio.signature.internal.c.a.b.internal.sqltypes.XmlWriter;
import com.belvovio.signature.internal.shaded.vendor.barcode.internal.arrayutil.ErrorText;

class DataBarParametersSerializer extends ParameterSerializer {

    private final DataBarParameters parameters;

    public DataBarParametersSerializer(DataBarParameters parameters) {
        this.parameters = parameters;
    }

    @Override
    public void readElement(XmlReader reader) {
        DataBarParameters parameters = this.parameters;
        String elementName = reader.getLocalName();
        // Attributes are visited first and the reader is moved back to the element before the
        // empty check and the child loop.
        skipAttributes(reader, parameters);
        // Empty element: no children to read and no end node to wait for, so all five values keep
        // their current settings.
        if (reader.isEmptyElement()) {
            return;
        }
        // read child elements until the closing tag of this element
        while (reader.read() && !reader.isEof() && (reader.getNodeType() != 15 || !ErrorText.areEqual(reader.getLocalName(), elementName))) {
            // Only type 1 nodes reach the switch; text and other node types are stepped over by
            // the loop's read().
            if (reader.getNodeType() == 1) {
                try {
                    // Cases run 0 to 4 in table order: aspectratio, columns,
                    // is2dcompositecomponent, isallowonlygs1encoding and rows; unknown names fall
                    // to default and are skipped.
                    switch (attributeNames.indexOf(ErrorText.toLower(reader.getLocalName()))) {
                        case 0:
                            parameters.setAspectRatio(stringToFloat(reader.readElementString()));
                            break;
                        case 1:
                            parameters.setColumns(stringToInt(reader.readElementString()));
                            break;
                        case 2:
                            // The flag is set through set2DCompositeComponent but written from
                            // is2DCompositeComponent under the name Is2DCompositeComponent, which
                            // lowercases to the key at index 2.
                            parameters.set2DCompositeComponent(stringToBoolean(reader.readElementString()));
                            break;
                        case 3:
                            parameters.setAllowOnlyGS1Encoding(stringToBoolean(reader.readElementString()));
                            break;
                        case 4:
                            // Columns and rows both use stringToInt, so each round-trips with
                            // intToString from the write side.
                            parameters.setRows(stringToInt(reader.readElementString()));
                            break;
                        default:
                            reader.skip();
                            break;
                    }
                } catch (BoundedCodeSymbology boundedCodeSymbology) {
                    // A BoundedCodeSymbology from conversion or a setter skips only this child;
                    // values already set from earlier children stay.
                    reader.skip();
                }
            }
        }
    }

    @Override
    public void writeElement(XmlWriter writer) {
        // Default root name, used when no caller-chosen name is given.
        writeNamedElement(writer, "Aspose.BarCode.Reader.Properties.BarcodeParameters.DataBarParameters");
    }

    @Override
    public void writeNamedElement(XmlWriter writer, String name) {
        DataBarParameters parameters = this.parameters;
        writer.writeStartElement(name);
        // Children are written in the same order as the keys in attributeNames, although
        // readElement accepts them in any order because it matches each one by name.
        writer.writeElementString("AspectRatio", floatToString(parameters.getAspectRatio()));
        writer.writeElementString("Columns", intToString(parameters.getColumns()));
        writer.writeElementString("Is2DCompositeComponent", booleanToString(parameters.is2DCompositeComponent()));
        writer.writeElementString("IsAllowOnlyGS1Encoding", booleanToString(parameters.isAllowOnlyGS1Encoding()));
        writer.writeElementString("Rows", intToString(parameters.getRows()));
        writer.writeEndElement();
    }

    /**
     * Attributes are walked but none is mapped; xmlns-prefixed ones are skipped and the rest reach
     * an empty default branch.
     */
    private void skipAttributes(XmlReader reader, DataBarParameters parameters) {
        while (reader.moveToNextAttribute()) {
            if ("xmlns".equals(reader.getPrefix())) {
                continue;
            }
            // no attribute is mapped
            switch (attributeNames.indexOf(ErrorText.toLower(reader.getName()))) {
                default:
            }
        }
        reader.moveToElement();
    }

    /**
     * The two flag keys keep the is prefix carried by the written names, so they must stay equal
     * to those names in lowercase or the flags will not be read back.
     */
    private static final MetadataKeyTable attributeNames =
            new MetadataKeyTable("aspectratio", "columns", "is2dcompositecomponent", "isallowonlygs1encoding", "rows");
}
