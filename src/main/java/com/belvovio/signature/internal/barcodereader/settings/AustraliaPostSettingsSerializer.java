/*
 * Reads and writes the two Australia Post recognition options of a wrapped AustraliaPostSettings
 * object as XML child elements. deserialize first passes over the start tag's attributes in
 * readAttributes, then walks the child elements until this element's own closing tag, storing each
 * value straight into the wrapped object. writeNamedElement emits the same two values under a name
 * the caller picks, and writeElement supplies a fixed default name. BarcodeSettingsSerializer
 * builds a new instance around its settings' AustraliaPost object each time it reads or writes.
 */
package com.belvovio.signature.internal.barcodereader.settings;

import com.belvovio.signature.internal.barcode.parameterserializers.ParameterSerializer;
import com.belvovio.signature.internal.codec.core.barcode.barcoderecognition.AustraliaPostSettings;
import com.belvovio.signature.internal.codec.core.barcode.barcoderecognition.CustomerInformationInterpretingType;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.XmlErrorException;
import com.belvovio.signature.internal.c.a.b.internal.sqltypes.XmlReader;
import com.belvovio.signature.internal.c.a.b.internal.sqltypes.XmlWriter;

public class AustraliaPostSettingsSerializer extends ParameterSerializer {
    /**
     * The constructor stores the caller's object by reference, so values read by deserialize show
     * up on that same object.
     */
    private final AustraliaPostSettings australiaPostSettings;

    public AustraliaPostSettingsSerializer(final AustraliaPostSettings source) {
        australiaPostSettings = source;
    }

    @Override
    public void deserialize(final XmlReader xml) {
        final AustraliaPostSettings australiaPostSettings = this.australiaPostSettings;

        // The name is taken before readAttributes moves the reader, so the loop below can
        // recognise this element's own closing tag.
        String elementName = xml.getName();
        readAttributes(xml, australiaPostSettings);
        // A self-closing element has no children, so the settings keep the values they already
        // had.
        if (xml.isEmptyElement()) {
            return;
        }

        // node type 15 closes an element, node type 1 opens one
        for (; xml.hasNext() && !xml.isEnd() && ((xml.getNodeType()) != 15 || !xml.getName().equals(elementName)); ) {
            // Only start tags are handled, and they are matched on the lower-cased name, so
            // CustomerInformationInterpretingType and customerinformationinterpretingtype set the
            // same property.
            if ((xml.getNodeType()) == 1) {
                try {
                    switch (xml.getName().toLowerCase()) {
                        case "customerinformationinterpretingtype":
                            australiaPostSettings.setCustomerInformationInterpretingType(
                                CustomerInformationInterpretingType.valueOf(xml.readString()));
                            break;
                        case "ignoreendingfillingpatternsforctable":
                            // The text goes through ParameterSerializer.stringToBoolean, the
                            // counterpart of the booleanToString used when writing.
                            australiaPostSettings.setIgnoreEndingFillingPatternsForCTable(stringToBoolean(xml.readString()));
                            break;
                        // Unrecognised child elements are skipped whole, so their content is not
                        // taken as a setting.
                        default:
                            xml.skip();
                    }
                } catch (XmlErrorException exception) {
                    // A value that cannot be read drops only this one element, and reading
                    // continues with the next sibling while settings already applied stay in
                    // place.
                    xml.skip();
                }
            }
        }
    }

    @Override
    public void writeElement(final XmlWriter w) {
        writeNamedElement(w, "Aspose.BarCode.Reader.Properties.BarcodeSettings.AustraliaPost");
    }

    @Override
    public void writeNamedElement(final XmlWriter xml, final String name) {
        final AustraliaPostSettings australiaPostSettings = this.australiaPostSettings;
        // The write order has no effect on reading, because deserialize dispatches on each
        // element's name.
        xml.writeElementName(name);

        xml.writeValueElement("CustomerInformationInterpretingType",
                              enumToString(australiaPostSettings.getCustomerInformationInterpretingType()));
        xml.writeValueElement("IgnoreEndingFillingPatternsForCTable",
                              booleanToString(australiaPostSettings.getIgnoreEndingFillingPatternsForCTable()));
        xml.writeEndElement();
    }

    /**
     * This type takes all its values from child elements, so every attribute, including xmlns
     * declarations, is passed over before readEndElement is called.
     */
    private void readAttributes(final XmlReader xml, final AustraliaPostSettings australiaPostSettings) {
        for (; xml.moveToNextAttribute(); ) {
            if ("xmlns".equals(xml.getPrefix())) {
                continue;
            }
            String name = xml.getLocalName().toLowerCase();
            switch (name) {
                default:
            }
        }

        xml.readEndElement();
    }
}
