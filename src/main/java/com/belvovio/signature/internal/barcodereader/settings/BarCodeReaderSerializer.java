/*
 * Converts the options of a BarCodeReader to and from XML, handing the nested groups to
 * QualitySettingsSerializer and BarcodeSettingsSerializer. Those are built on demand around the
 * reader's own sub-objects, so nested reads update the reader in place. The read type comes from
 * an attribute on the start tag, while the timeout and the nested groups come from child elements.
 * Element and attribute names are passed through ErrorText.toLowerCaseInvariant and then looked up
 * as indexes in the shared readerKeys table.
 */
package com.belvovio.signature.internal.barcodereader.settings;

import com.belvovio.signature.internal.barcode.parameterserializers.ParameterSerializer;
import com.belvovio.signature.internal.c.a.b.internal.arrayutil.ErrorText;
import com.belvovio.signature.internal.codec.core.barcode.barcoderecognition.BarCodeReader;
import com.belvovio.signature.internal.codec.core.barcode.barcoderecognition.BaseDecodeType;
import com.belvovio.signature.internal.codec.core.barcode.barcoderecognition.DecodeType;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.XmlErrorException;
import com.belvovio.signature.internal.engine.core.base.internal.lang.MetadataKeyTable;
import com.belvovio.signature.internal.c.a.b.internal.sqltypes.XmlReader;
import com.belvovio.signature.internal.c.a.b.internal.sqltypes.XmlWriter;

public class BarCodeReaderSerializer extends ParameterSerializer {
    /**
     * The reader whose settings are filled by deserialize and written by writeNamedElement. It is
     * held by reference, not copied.
     */
    private final BarCodeReader barCodeReader;

    public BarCodeReaderSerializer(final BarCodeReader source) {
        barCodeReader = source;
    }


    @Override
    public void deserialize(final XmlReader xml) {
        final BarCodeReader barCodeReader = this.barCodeReader;

        // The name is taken before readAttributes moves the reader, so the loop can stop at the
        // matching closing tag.
        String elementName = xml.getName();
        readAttributes(xml, barCodeReader);
        if (xml.isEmptyElement()) {
            return;
        }

        // node type 15 closes an element, node type 1 opens one
        for (; xml.hasNext()
               && !xml.isEnd()
               && ((xml.getNodeType()) != 15
                   || !ErrorText.isEqual(xml.getName(), elementName)); ) {
            // Each child start tag is mapped to its position in readerKeys. For example,
            // "qualitysettings" is at index 4 and "timeout" at index 6, and a name with no case
            // below falls through to skip.
            if ((xml.getNodeType()) == 1) {
                try {
                    // indexes into readerKeys
                    int index = readerKeys.indexOf(ErrorText.toLowerCaseInvariant(xml.getName()));
                    switch (index) {
                        // The nested serializer reads the BarcodeSettings subtree in its own loop,
                        // up to that element's closing tag, and writes directly into the reader's
                        // settings object.
                        case 0: {
                            BarcodeSettingsSerializer serializer = new BarcodeSettingsSerializer(
                                barCodeReader.getBarcodeSettings());
                            serializer.deserialize(xml);
                            break;
                        }

                        case 4: {
                            QualitySettingsSerializer serializer = new QualitySettingsSerializer(
                                barCodeReader.getQualitySettings());
                            serializer.deserialize(xml);
                            break;
                        }

                        // The timeout text is converted with ParameterSerializer.stringToInt, the
                        // counterpart of the intToString used in writeNamedElement.
                        case 6: {
                            barCodeReader.setTimeout(stringToInt(xml.readString()));
                            break;
                        }

                        // Indexes 1, 2, 3 and 5 are in readerKeys but have no case here, so those
                        // elements are skipped at this level. Those names are read inside
                        // BarcodeSettingsSerializer and AustraliaPostSettingsSerializer instead.
                        default:
                            xml.skip();
                    }
                } catch (XmlErrorException exception) {
                    // A child that fails to parse is skipped, and the loop goes on to the next
                    // sibling.
                    xml.skip();
                }
            }
        }
    }


    @Override
    public void writeElement(final XmlWriter w) {
        writeNamedElement(w, "Aspose.BarCode.Reader.Properties");
    }

    @Override
    public void writeNamedElement(final XmlWriter xml, final String name) {
        final BarCodeReader barCodeReader = this.barCodeReader;
        xml.writeElementName(name);

        QualitySettingsSerializer qualitySettingsSerializer = new QualitySettingsSerializer(
            barCodeReader.getQualitySettings());
        // QualitySettings is written before BarcodeSettings. Reading accepts either order, since
        // each child is dispatched by its name.
        qualitySettingsSerializer.writeNamedElement(xml, "QualitySettings");
        BarcodeSettingsSerializer barcodeSettingsSerializer = new BarcodeSettingsSerializer(
            barCodeReader.getBarcodeSettings());
        barcodeSettingsSerializer.writeNamedElement(xml, "BarcodeSettings");
        xml.writeValueElement("Timeout", intToString(barCodeReader.getTimeout()));
        xml.writeEndElement();
    }

    /**
     * Only index 7, "barcodereadtype", is taken from an attribute. Other attributes and
     * xmlns-prefixed declarations are passed over, and readEndElement is called once all
     * attributes have been visited.
     */
    private void readAttributes(final XmlReader xml, final BarCodeReader barCodeReader) {
        for (; xml.moveToNextAttribute(); ) {
            if ("xmlns".equals(xml.getPrefix())) {
                continue;
            }

            switch (readerKeys.indexOf(ErrorText.toLowerCaseInvariant(xml.getLocalName()))) {
                case 7: {
                    // readText returns the attribute's value, which parseDecodeType turns into a
                    // decode type.
                    barCodeReader.setBarCodeReadType(parseDecodeType(xml.readText()));
                    break;
                }

                default:
            }
        }

        xml.readEndElement();
    }

    /**
     * Returns value.toString(), so a null value throws NullPointerException.
     */
    private static String typeToString(BaseDecodeType value) {
        return (value.toString());
    }

    /**
     * If BaseDecodeType.tryParseBaseDecodeType does not recognise the text and gives null, the
     * method returns DecodeType.NONE instead of that null.
     */
    private static BaseDecodeType parseDecodeType(String value) {
        BaseDecodeType result = null;
        if ((result = BaseDecodeType.tryParseBaseDecodeType(value)) != null) {
            return result;
        }

        return DecodeType.NONE;
    }

    /**
     * The position of each entry is the case number used in deserialize and readAttributes, so
     * inserting or reordering entries requires renumbering those cases. Every entry is lower-case
     * to match the lowered names being looked up.
     */
    private static final MetadataKeyTable readerKeys = new MetadataKeyTable(
        "barcodesettings",
        "checksumvalidation",
        "customerinformationinterpretingtype",
        "detectencoding",
        "qualitysettings",
        "stripfnc",
        "timeout",
        "barcodereadtype"

    );
}
