/*
 * Maps the whole BarcodeParameters tree to and from XML through a single name table. Seven scalar
 * settings are stored as attributes of the root element. Each nested group is delegated to a
 * per-group serializer built around the object its getter returns. Reading runs readAttributes
 * first and then the child loop, so for any scalar given both ways, the child element's value
 * wins. Every name written in writeNamedElement lower-cases to an entry of that table, which is
 * what lets readElement find it again.
 */
package com.belvovio.signature.internal.barcode.parameterserializers;

import com.belvovio.signature.internal.c.a.b.generation.BarcodeParameters;
import com.belvovio.signature.internal.c.a.b.generation.EnableChecksum;
import com.belvovio.signature.internal.arrayutil.StringHelper;
import com.belvovio.signature.internal.engine.core.base.internal.lang.MetadataKeyTable;
import com.belvovio.signature.internal.drawing4.DrawingColor;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.XmlErrorException;
import com.belvovio.signature.internal.com.vendor.barcode.internal.sqltypes.XmlReader;
import com.belvovio.signature.internal.c.a.b.internal.sqltypes.XmlWriter;

/**
 * Top-level serializer for BarcodeParameters. Scalar settings are set from attributes or element
 * text; each nested parameter group is handed to its own serializer along with the object from the
 * matching getter.
 */
class BarcodeParamsXmlHandler extends ParameterSerializer {

    private final BarcodeParameters parameters;
    /**
     * Holds thirty lower-cased names in alphabetical order. The case labels in readElement and
     * readAttributes are these positions: barcolor is 2 and xdimension is 29. Inserting or
     * reordering an entry therefore means renumbering every later case in both switches.
     */
    private static final MetadataKeyTable attributeNames = new MetadataKeyTable(
            "australianpost",
            "aztec",
            "barcolor",
            "barheight",
            "checksumalwaysshow",
            "codabar",
            "codablock",
            "code128",
            "code16k",
            "codetextparameters",
            "coupon",
            "databar",
            "datamatrix",
            "dotcode",
            "enableescape",
            "filledbars",
            "gs1compositebar",
            "hanxin",
            "ischecksumenabled",
            "itf",
            "maxicode",
            "padding",
            "patchcode",
            "pdf417",
            "postal",
            "qr",
            "supplement",
            "throwexceptionwhencodetextincorrect",
            "widenarrowratio",
            "xdimension"
    );

    public BarcodeParamsXmlHandler(BarcodeParameters parameters) {
        this.parameters = parameters;
    }

    @Override
    public void readElement(XmlReader reader) {
        BarcodeParameters params = this.parameters;
        // Recorded before the attributes are consumed, so the loop can recognise this element's
        // own end tag.
        String startName = reader.getLocalName();
        this.readAttributes(reader, params);
        // A self-closing root carries only the seven scalar attributes, and every group keeps
        // whatever values it already had.
        if (reader.isEmptyElement()) return;
        readLoop:
        while (reader.hasNextNode()) {
            switch (reader.getNodeType()) {
                case 15: // end element
                    if (StringHelper.isEqual(reader.getLocalName(), startName)) break readLoop;
                    break;

                case 1: // element
                    try {
                        // One lookup covers both kinds of child. Scalar cases read the element
                        // text with readValue and convert it. Group cases pass the reader, still
                        // on the child's start tag, to that group's serializer. The group
                        // serializers shown here read up to their own end tag before returning.
                        switch (BarcodeParamsXmlHandler.attributeNames.indexOf(StringHelper.toLowerCaseInvariant(reader.getLocalName()))) {
                            case 0:
                                new AustralianPostParamsXmlHandler(params.getAustralianPost()).readElement(reader);
                                break;
                            case 1:
                                new AztecParametersSerializer(params.getAztec()).readElement(reader);
                                break;
                            case 2:
                                // The text goes through stringToColor into a DrawingColor and then
                                // toColor. This mirrors the DrawingColor.fromColor and
                                // colorToString pair used when writing.
                                params.setBarColor(stringToColor(reader.readValue()).toColor());
                                break;
                            case 3:
                                // Bar height is a nested element handled by UnitSerializer, and it
                                // has no attribute form in readAttributes.
                                new UnitSerializer(params.getBarHeight()).readElement(reader);
                                break;
                            case 4:
                                params.setChecksumAlwaysShow(stringToBoolean(reader.readValue()));
                                break;
                            case 5:
                                new CodabarParametersSerializer(params.getCodabar()).readElement(reader);
                                break;
                            case 6:
                                new CodablockParamsXmlHandler(params.getCodablock()).readElement(reader);
                                break;
                            case 7:
                                new Code128ParamsXmlHandler(params.getCode128()).readElement(reader);
                                break;
                            case 8:
                                new Code16KParametersSerializer(params.getCode16K()).readElement(reader);
                                break;
                            case 9:
                                new CodetextSerializer(params.getCodeTextParameters()).readElement(reader);
                                break;
                            case 10:
                                new CouponParametersSerializer(params.getCoupon()).readElement(reader);
                                break;
                            case 11:
                                new DataBarParametersSerializer(params.getDataBar()).readElement(reader);
                                break;
                            case 12:
                                new DataMatrixParametersSerializer(params.getDataMatrix()).readElement(reader);
                                break;
                            case 13:
                                new DotCodeParametersSerializer(params.getDotCode()).readElement(reader);
                                break;
                            case 14:
                                params.setEnableEscape(stringToBoolean(reader.readValue()));
                                break;
                            case 15:
                                params.setFilledBars(stringToBoolean(reader.readValue()));
                                break;
                            case 16:
                                new GS1CompositeBarParametersSerializer(params.getGS1CompositeBar()).readElement(reader);
                                break;
                            case 17:
                                new HanXinParametersSerializer(params.getHanXin()).readElement(reader);
                                break;
                            case 18:
                                // IsChecksumEnabled is written with enumToString but read with
                                // EnableChecksum.valueOf, so the text the first produces must be
                                // accepted by the second for a round trip.
                                params.setChecksumEnabled(EnableChecksum.valueOf(reader.readValue()));
                                break;
                            case 19:
                                new ITFParametersSerializer(params.getITF()).readElement(reader);
                                break;
                            case 20:
                                new MaxiCodeParamsXmlHandler(params.getMaxiCode()).readElement(reader);
                                break;
                            case 21:
                                new PaddingSerializer(params.getPadding()).readElement(reader);
                                break;
                            case 22:
                                new PatchCodeSerializer(params.getPatchCode()).readElement(reader);
                                break;
                            case 23:
                                new Pdf417ParametersSerializer(params.getPdf417()).readElement(reader);
                                break;
                            case 24:
                                new PostalParametersSerializer(params.getPostal()).readElement(reader);
                                break;
                            case 25:
                                new QrParametersSerializer(params.getQR()).readElement(reader);
                                break;
                            case 26:
                                new SupplementParametersSerializer(params.getSupplement()).readElement(reader);
                                break;
                            case 27:
                                params.setThrowExceptionWhenCodeTextIncorrect(stringToBoolean(reader.readValue()));
                                break;
                            case 28:
                                // Parsed with stringToFloat, the counterpart of the floatToString
                                // call used when writing.
                                params.setWideNarrowRatio(stringToFloat(reader.readValue()));
                                break;
                            case 29:
                                new UnitSerializer(params.getXDimension()).readElement(reader);
                                break;
                            default:
                                // Unknown children, including a misspelled group name, are skipped
                                // whole instead of ending the loop.
                                reader.skipNode();
                        }
                    } catch (XmlErrorException ex) {
                        // A child that fails to parse as XML is skipped, so the later groups are
                        // still read.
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
        // Uses the fixed, fully qualified name for when these parameters form the root element.
        writeNamedElement(writer, "Aspose.BarCode.Reader.Properties.BarcodeParameters");
    }

    @Override
    public void writeNamedElement(XmlWriter writer, java.lang.String elementName) {
        BarcodeParameters params = this.parameters;
        // Each scalar becomes an attribute, written first; then each group becomes a child
        // element named after it. Both follow the same alphabetical order as the table.
        writer.writeElementName(elementName);
        // All scalar attributes go out before any child element is opened, since they belong to
        // this element's start tag.
        writer.writeAttribute("BarColor", colorToString(DrawingColor.fromColor(params.getBarColor())));
        writer.writeAttribute("ChecksumAlwaysShow", booleanToString(params.getChecksumAlwaysShow()));
        writer.writeAttribute("EnableEscape", booleanToString(params.getEnableEscape()));
        writer.writeAttribute("FilledBars", booleanToString(params.getFilledBars()));
        writer.writeAttribute("IsChecksumEnabled", enumToString(params.isChecksumEnabled()));
        writer.writeAttribute("ThrowExceptionWhenCodeTextIncorrect", booleanToString(params.getThrowExceptionWhenCodeTextIncorrect()));
        writer.writeAttribute("WideNarrowRatio", floatToString(params.getWideNarrowRatio()));
        // Each group gets a fresh serializer wrapping the sub-object its getter returns. The short
        // child names here are what readElement matches after lower-casing; for example,
        // 'GS1CompositeBar' becomes 'gs1compositebar', which is entry 16.
        new AustralianPostParamsXmlHandler(params.getAustralianPost()).writeNamedElement(writer, "AustralianPost");
        new AztecParametersSerializer(params.getAztec()).writeNamedElement(writer, "Aztec");
        new UnitSerializer(params.getBarHeight()).writeNamedElement(writer, "BarHeight");
        new CodabarParametersSerializer(params.getCodabar()).writeNamedElement(writer, "Codabar");
        new CodablockParamsXmlHandler(params.getCodablock()).writeNamedElement(writer, "Codablock");
        new Code128ParamsXmlHandler(params.getCode128()).writeNamedElement(writer, "Code128");
        new Code16KParametersSerializer(params.getCode16K()).writeNamedElement(writer, "Code16K");
        new CodetextSerializer(params.getCodeTextParameters()).writeNamedElement(writer, "CodeTextParameters");
        new CouponParametersSerializer(params.getCoupon()).writeNamedElement(writer, "Coupon");
        new DataBarParametersSerializer(params.getDataBar()).writeNamedElement(writer, "DataBar");
        new DataMatrixParametersSerializer(params.getDataMatrix()).writeNamedElement(writer, "DataMatrix");
        new DotCodeParametersSerializer(params.getDotCode()).writeNamedElement(writer, "DotCode");
        new GS1CompositeBarParametersSerializer(params.getGS1CompositeBar()).writeNamedElement(writer, "GS1CompositeBar");
        new HanXinParametersSerializer(params.getHanXin()).writeNamedElement(writer, "HanXin");
        new ITFParametersSerializer(params.getITF()).writeNamedElement(writer, "ITF");
        new MaxiCodeParamsXmlHandler(params.getMaxiCode()).writeNamedElement(writer, "MaxiCode");
        new PaddingSerializer(params.getPadding()).writeNamedElement(writer, "Padding");
        new PatchCodeSerializer(params.getPatchCode()).writeNamedElement(writer, "PatchCode");
        new Pdf417ParametersSerializer(params.getPdf417()).writeNamedElement(writer, "Pdf417");
        new PostalParametersSerializer(params.getPostal()).writeNamedElement(writer, "Postal");
        new QrParametersSerializer(params.getQR()).writeNamedElement(writer, "QR");
        new SupplementParametersSerializer(params.getSupplement()).writeNamedElement(writer, "Supplement");
        new UnitSerializer(params.getXDimension()).writeNamedElement(writer, "XDimension");
        // Closes the element opened by writeElementName at the top of this method.
        writer.writeEndElement();
    }

    /**
     * Only the seven scalar positions (2, 4, 14, 15, 18, 27 and 28) are honoured as attributes. A
     * group name given as an attribute falls to default and is ignored.
     */
    private void readAttributes(XmlReader reader, BarcodeParameters parameters) {
        while (reader.hasMoreAttributes()) {
            // An attribute named exactly xmlns is skipped before the lookup.
            if ("xmlns".equals(reader.getAttributeName())) continue;
            switch (BarcodeParamsXmlHandler.attributeNames.indexOf(StringHelper.toLowerCaseInvariant(reader.getAttributeName()))) {
                case 2:
                    parameters.setBarColor(stringToColor(reader.getAttributeValue()).toColor());
                    break;
                case 4:
                    parameters.setChecksumAlwaysShow(stringToBoolean(reader.getAttributeValue()));
                    break;
                case 14:
                    parameters.setEnableEscape(stringToBoolean(reader.getAttributeValue()));
                    break;
                case 15:
                    parameters.setFilledBars(stringToBoolean(reader.getAttributeValue()));
                    break;
                case 18:
                    parameters.setChecksumEnabled(EnableChecksum.valueOf(reader.getAttributeValue()));
                    break;
                case 27:
                    parameters.setThrowExceptionWhenCodeTextIncorrect(stringToBoolean(reader.getAttributeValue()));
                    break;
                case 28:
                    parameters.setWideNarrowRatio(stringToFloat(reader.getAttributeValue()));
                    break;
                default:
                    break;
            }
        }
        // Returns the reader from the attributes to the element node itself, which readElement's
        // isEmptyElement check and child loop depend on.
        reader.moveToElement();
    }
}
