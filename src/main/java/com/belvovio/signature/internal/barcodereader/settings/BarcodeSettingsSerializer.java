/*
 * Reads and writes a BarcodeSettings object as XML: three flat options as value elements, plus a
 * nested AustraliaPost element. That nested element is handed to an
 * AustraliaPostSettingsSerializer built around the settings' own AustraliaPost object. deserialize
 * follows the same pattern as the other serializers in this package. It passes over the start
 * tag's attributes, then matches child start tags by lower-cased name until this element's closing
 * tag, changing the wrapped settings in place. BarCodeReaderSerializer creates an instance for its
 * BarcodeSettings child.
 */
package com.belvovio.signature.internal.barcodereader.settings;

import com.belvovio.signature.internal.barcode.parameterserializers.ParameterSerializer;
import com.belvovio.signature.internal.codec.core.barcode.barcoderecognition.BarcodeSettings;
import com.belvovio.signature.internal.codec.core.barcode.barcoderecognition.ChecksumValidation;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.XmlErrorException;
import com.belvovio.signature.internal.c.a.b.internal.sqltypes.XmlReader;
import com.belvovio.signature.internal.c.a.b.internal.sqltypes.XmlWriter;

public class BarcodeSettingsSerializer extends ParameterSerializer {
    /**
     * The settings object is held by reference, so both reading and the nested AustraliaPost
     * serializer change the caller's object.
     */
    private final BarcodeSettings barcodeSettings;

    public BarcodeSettingsSerializer(final BarcodeSettings source) {
        barcodeSettings = source;
    }

    @Override
    public void deserialize(final XmlReader xml) {
        final BarcodeSettings barcodeSettings = this.barcodeSettings;

        // The name is taken before readAttributes moves the reader, so the loop can stop at this
        // element's closing tag.
        String elementName = xml.getName();
        readAttributes(xml, barcodeSettings);
        if (xml.isEmptyElement()) {
            return;
        }

        // node type 15 closes an element, node type 1 opens one
        for (; xml.hasNext() && !xml.isEnd() && ((xml.getNodeType()) != 15 || !xml.getName().equals(elementName)); ) {
            if ((xml.getNodeType()) == 1) {
                try {
                    switch (xml.getName().toLowerCase()) {
                        // The nested serializer reads the whole AustraliaPost subtree into the
                        // existing AustraliaPost object rather than replacing it.
                        case "australiapost":
                            AustraliaPostSettingsSerializer serializer = new AustraliaPostSettingsSerializer(
                                barcodeSettings.getAustraliaPost());
                            serializer.deserialize(xml);
                            break;
                        case "checksumvalidation":
                            // The text is converted by ChecksumValidation.valueOf, which reads
                            // back what enumToString wrote in writeNamedElement.
                            barcodeSettings.setChecksumValidation(ChecksumValidation.valueOf(xml.readString()));
                            break;
                        case "detectencoding":
                            barcodeSettings.setDetectEncoding(stringToBoolean(xml.readString()));
                            break;
                        case "stripfnc":
                            barcodeSettings.setStripFNC(stringToBoolean(xml.readString()));
                            break;
                        // Unrecognised elements are skipped whole, so their children are not read
                        // as settings at this level.
                        default:
                            xml.skip();
                    }
                } catch (XmlErrorException exception) {
                    // A value that fails to parse drops only its own element, and the loop
                    // continues with the next sibling.
                    xml.skip();
                }
            }
        }
    }

    @Override
    public void writeElement(final XmlWriter w) {
        writeNamedElement(w, "Aspose.BarCode.Reader.Properties.BarcodeSettings");
    }

    @Override
    public void writeNamedElement(final XmlWriter xml, final String name) {
        final BarcodeSettings barcodeSettings = this.barcodeSettings;
        xml.writeElementName(name);

        AustraliaPostSettingsSerializer serializer = new AustraliaPostSettingsSerializer(
            barcodeSettings.getAustraliaPost());
        // The nested AustraliaPost element is written first, then the three flat values, and the
        // element is closed last.
        serializer.writeNamedElement(xml, "AustraliaPost");
        xml.writeValueElement("ChecksumValidation", enumToString(barcodeSettings.getChecksumValidation()));
        xml.writeValueElement("DetectEncoding", booleanToString(barcodeSettings.getDetectEncoding()));
        xml.writeValueElement("StripFNC", booleanToString(barcodeSettings.getStripFNC()));
        xml.writeEndElement();
    }

    /**
     * All values of this type come from child elements, so every attribute is passed over,
     * including xmlns declarations.
     */
    private void readAttributes(final XmlReader xml, final BarcodeSettings barcodeSettings) {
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
