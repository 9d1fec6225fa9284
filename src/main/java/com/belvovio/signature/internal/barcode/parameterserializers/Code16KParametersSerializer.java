/*
 * Reads and writes the three Code16KParameters values as child elements of one XML element: the
 * aspect ratio and the left and right quiet-zone coefficients. readElement walks the children of
 * the current element and maps each one by its name, through attributeNames, to a setter. It
 * converts the text with the base class's stringToFloat or stringToInt. writeNamedElement emits
 * the same values in the same order using the matching floatToString and intToString helpers, so
 * output from this class is what readElement expects back.
 */
package com.belvovio.signature.internal.barcode.parameterserializers;

import com.belvovio.signature.internal.c.a.b.generation.Code16KParameters;
import com.belvovio.signature.internal.shaded.vendor.barcode.internal.exceptions.BoundedCodeSymbology;
import com.belvovio.signature.internal.engine.core.base.internal.lang.MetadataKeyTable;
import com.belvovio.signature.internal.shaded.vendor.barcode.internal.sqltypes.XmlReader;
import com.belvovio.signature.internal.c.a.b.internal.sqltypes.XmlWriter;
import com.belvovio.signature.internal.shaded.vendor.barcode.internal.arrayutil.ErrorText;

class Code16KParametersSerializer extends ParameterSerializer {

    private final Code16KParameters parameters;

    public Code16KParametersSerializer(Code16KParameters parameters) {
        this.parameters = parameters;
    }

    @Override
    public void readElement(XmlReader reader) {
        Code16KParameters parameters = this.parameters;
        String elementName = reader.getLocalName();
        // Attributes are visited first and the reader is returned to the element, so the empty
        // check and the child loop start from the element node.
        skipAttributes(reader, parameters);
        if (reader.isEmptyElement()) {
            return;
        }
        // read child elements until the closing tag of this element
        while (reader.read() && !reader.isEof() && (reader.getNodeType() != 15 || !ErrorText.areEqual(reader.getLocalName(), elementName))) {
            // Only type 1 nodes reach the switch; all others are stepped over by the loop's
            // read().
            if (reader.getNodeType() == 1) {
                try {
                    // Case 0 is aspectratio, 1 is quietzoneleftcoef and 2 is quietzonerightcoef,
                    // taken from the table order; any other child name goes to default and is
                    // skipped.
                    switch (attributeNames.indexOf(ErrorText.toLower(reader.getLocalName()))) {
                        case 0:
                            // The aspect ratio is a float while both quiet-zone coefficients are
                            // ints, so the converter differs between case 0 and cases 1 and 2.
                            parameters.setAspectRatio(stringToFloat(reader.readElementString()));
                            break;
                        case 1:
                            parameters.setQuietZoneLeftCoef(stringToInt(reader.readElementString()));
                            break;
                        case 2:
                            parameters.setQuietZoneRightCoef(stringToInt(reader.readElementString()));
                            break;
                        default:
                            reader.skip();
                            break;
                    }
                } catch (BoundedCodeSymbology boundedCodeSymbology) {
                    // A BoundedCodeSymbology from conversion or a setter abandons just this child
                    // and leaves any values already set in place.
                    reader.skip();
                }
            }
        }
    }

    @Override
    public void writeElement(XmlWriter writer) {
        // Default root name; writeNamedElement accepts any name when the parameters sit inside
        // another element.
        writeNamedElement(writer, "Aspose.BarCode.Reader.Properties.BarcodeParameters.Code16KParameters");
    }

    @Override
    public void writeNamedElement(XmlWriter writer, String name) {
        Code16KParameters parameters = this.parameters;
        writer.writeStartElement(name);
        // Each value goes through the to-string counterpart of the converter readElement uses for
        // it, so a written child reads back into the same field.
        writer.writeElementString("AspectRatio", floatToString(parameters.getAspectRatio()));
        writer.writeElementString("QuietZoneLeftCoef", intToString(parameters.getQuietZoneLeftCoef()));
        writer.writeElementString("QuietZoneRightCoef", intToString(parameters.getQuietZoneRightCoef()));
        writer.writeEndElement();
    }

    /**
     * Walks all attributes, skipping xmlns-prefixed ones; the switch has only a default branch, so
     * attributes never change the parameters.
     */
    private void skipAttributes(XmlReader reader, Code16KParameters parameters) {
        while (reader.moveToNextAttribute()) {
            if ("xmlns".equals(reader.getPrefix())) {
                continue;
            }
            // no attribute is mapped
            switch (attributeNames.indexOf(ErrorText.toLower(reader.getName()))) {
                default:
            }
        }
        // Required so that readElement's isEmptyElement and read() start from the element rather
        // than its last attribute.
        reader.moveToElement();
    }

    /**
     * Lowercase keys whose order defines the case numbers in readElement.
     */
    private static final MetadataKeyTable attributeNames =
            new MetadataKeyTable("aspectratio", "quietzoneleftcoef", "quietzonerightcoef");
}
