/*
 * Reads and writes the seven recognition-quality options of a QualitySettings object as XML value
 * elements. The class is package-private and is used by BarCodeReaderSerializer for its
 * QualitySettings child, both when reading and when writing. Reading passes over the start tag's
 * attributes, then maps each child start tag to a slot in qualityKeys by its lower-cased name and
 * stores the converted value directly into the wrapped object. Writing emits the same seven
 * elements in the order of the qualityKeys table, so each written name has a matching entry when
 * it is read back.
 */
package com.belvovio.signature.internal.barcodereader.settings;

import com.belvovio.signature.internal.barcode.parameterserializers.ParameterSerializer;
import com.belvovio.signature.internal.c.a.b.internal.arrayutil.ErrorText;
import com.belvovio.signature.internal.codec.core.barcode.barcoderecognition.BarcodeQualityMode;
import com.belvovio.signature.internal.codec.core.barcode.barcoderecognition.ComplexBackgroundMode;
import com.belvovio.signature.internal.codec.core.barcode.barcoderecognition.DeconvolutionMode;
import com.belvovio.signature.internal.codec.core.barcode.barcoderecognition.InverseImageMode;
import com.belvovio.signature.internal.codec.core.barcode.barcoderecognition.QualitySettings;
import com.belvovio.signature.internal.codec.core.barcode.barcoderecognition.XDimensionMode;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.XmlErrorException;
import com.belvovio.signature.internal.engine.core.base.internal.lang.MetadataKeyTable;
import com.belvovio.signature.internal.c.a.b.internal.sqltypes.XmlReader;
import com.belvovio.signature.internal.c.a.b.internal.sqltypes.XmlWriter;

class QualitySettingsSerializer extends ParameterSerializer {
    /**
     * The wrapped settings are held by reference, and deserialize writes each value into this
     * object as soon as its element is read.
     */
    private final QualitySettings qualitySettings;

    public QualitySettingsSerializer(final QualitySettings source) {
        qualitySettings = source;
    }

    @Override
    public void deserialize(final XmlReader xml) {
        final QualitySettings qualitySettings = this.qualitySettings;

        // The name is taken before readAttributes moves the reader, so the loop can recognise the
        // closing tag of this element.
        String elementName = xml.getName();
        readAttributes(xml, qualitySettings);
        if (xml.isEmptyElement()) {
            return;
        }

        // node type 15 closes an element, node type 1 opens one
        for (; xml.hasNext()
               && !xml.isEnd()
               && ((xml.getNodeType()) != 15
                   || !ErrorText.isEqual(xml.getName(), elementName)); ) {
            // Child start tags are looked up by their lowered name. For example, Deconvolution
            // becomes "deconvolution" at index 3, which calls setDeconvolution, and a name not in
            // the table falls through to skip.
            if ((xml.getNodeType()) == 1) {
                try {
                    // indexes into qualityKeys
                    switch (qualityKeys.indexOf(ErrorText.toLowerCaseInvariant(xml.getName()))) {
                        // Boolean text goes through stringToBoolean, the counterpart of the
                        // booleanToString used by writeNamedElement.
                        case 0:
                            qualitySettings.setAllowIncorrectBarcodes(stringToBoolean(xml.readString()));
                            break;
                        case 1:
                            // Indexes 1 to 4 and 6 convert the text with each mode type's valueOf,
                            // which reads back the enumToString output written below.
                            qualitySettings.setBarcodeQuality(BarcodeQualityMode.valueOf(xml.readString()));
                            break;
                        case 2:
                            qualitySettings.setComplexBackground(ComplexBackgroundMode.valueOf(xml.readString()));
                            break;
                        case 3:
                            qualitySettings.setDeconvolution(DeconvolutionMode.valueOf(xml.readString()));
                            break;
                        case 4:
                            qualitySettings.setInverseImage(InverseImageMode.valueOf(xml.readString()));
                            break;
                        // MinimalXDimension is the only numeric option, read with stringToFloat to
                        // match the floatToString used when writing.
                        case 5:
                            qualitySettings.setMinimalXDimension(stringToFloat(xml.readString()));
                            break;
                        case 6:
                            qualitySettings.setXDimension(XDimensionMode.valueOf(xml.readString()));
                            break;
                        // Unmatched elements are skipped whole, so their children are not mistaken
                        // for quality options.
                        default:
                            xml.skip();
                    }
                } catch (XmlErrorException exception) {
                    // A value that cannot be read skips only its own element, and options read
                    // earlier stay set.
                    xml.skip();
                }
            }
        }
    }

    @Override
    public void writeElement(final XmlWriter w) {
        // This default name is used only through writeElement. BarCodeReaderSerializer calls
        // writeNamedElement with "QualitySettings" instead.
        writeNamedElement(w, "Aspose.BarCode.Reader.Properties.QualitySettings");
    }

    @Override
    public void writeNamedElement(final XmlWriter xml, final String name) {
        final QualitySettings qualitySettings = this.qualitySettings;
        // The seven values are written in the same order as the qualityKeys table, and then the
        // element is closed.
        xml.writeElementName(name);
        xml.writeValueElement("AllowIncorrectBarcodes", booleanToString(qualitySettings.getAllowIncorrectBarcodes()));
        xml.writeValueElement("BarcodeQuality", enumToString(qualitySettings.getBarcodeQuality()));
        xml.writeValueElement("ComplexBackground", enumToString(qualitySettings.getComplexBackground()));
        xml.writeValueElement("Deconvolution", enumToString(qualitySettings.getDeconvolution()));
        xml.writeValueElement("InverseImage", enumToString(qualitySettings.getInverseImage()));
        xml.writeValueElement("MinimalXDimension", floatToString(qualitySettings.getMinimalXDimension()));
        xml.writeValueElement("XDimension", enumToString(qualitySettings.getXDimension()));
        xml.writeEndElement();
    }

    /**
     * Attribute names are looked up in qualityKeys, but no index has a case, so every attribute is
     * passed over before readEndElement is called.
     */
    private void readAttributes(final XmlReader xml, final QualitySettings qualitySettings) {
        for (; xml.moveToNextAttribute(); ) {
            if ("xmlns".equals(xml.getPrefix())) {
                continue;
            }
            switch (qualityKeys.indexOf(ErrorText.toLowerCaseInvariant(xml.getLocalName()))) {
                default:
            }
        }

        xml.readEndElement();
    }

    /**
     * Each entry's position is the case number used in deserialize, so reordering or inserting
     * entries requires renumbering those cases. All entries are lower-case to match the lowered
     * element names.
     */
    private static final MetadataKeyTable qualityKeys = new MetadataKeyTable(
        "allowincorrectbarcodes",
        "barcodequality",
        "complexbackground",
        "deconvolution",
        "inverseimage",
        "minimalxdimension",
        "xdimension"

    );
}
