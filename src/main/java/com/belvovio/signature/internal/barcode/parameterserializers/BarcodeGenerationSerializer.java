/*
 * Reads and writes a barcode generation parameter object as an XML element whose children hold the
 * background colour, the nested barcode, border and caption settings, image height and width,
 * resolution, rotation, auto-size mode and the anti-aliasing flag. readElement walks the children
 * in any order and matches each name case-insensitively against a fixed table. It either sets a
 * scalar value or hands the child's subtree to another serializer for the nested object.
 * writeNamedElement emits every child in a fixed order and delegates nested objects to the same
 * serializers under their element names, so its output can be read back by readElement.
 */
package com.belvovio.signature.internal.barcode.parameterserializers;

import com.belvovio.signature.internal.c.a.b.generation.AutoSizeMode;
import com.belvovio.signature.internal.c.a.b.generation.BaseGenerationParameters;
import com.belvovio.signature.internal.drawing4.DrawingColor;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.XmlErrorException;
import com.belvovio.signature.internal.components.imaging.barcode.internal.sqltypes.XmlReader;
import com.belvovio.signature.internal.c.a.b.internal.sqltypes.XmlWriter;
import com.belvovio.signature.internal.engine.core.base.internal.lang.MetadataKeyTable;
import com.belvovio.signature.internal.arrayutil.StringHelper;

class BarcodeGenerationSerializer extends ParameterSerializer {
    /**
     * Keeps the parameter object that readElement fills and writeNamedElement reads from; nothing
     * here checks it for null, so a null argument only fails once a read or write touches it.
     */
    public BarcodeGenerationSerializer(BaseGenerationParameters generationParams) {
        parameters = generationParams;
    }

    private final BaseGenerationParameters parameters;

    /**
     * Lowercased child names whose positions are the case numbers in readElement, e.g.
     * "rotationangle" at index 6 selects setRotationAngle, so inserting or reordering a name here
     * shifts every case after it.
     */
    private static final MetadataKeyTable elementNames = new MetadataKeyTable("backcolor", "barcode", "border", "captionabove", "captionbelow", "resolution", "rotationangle", "autosizemode", "imageheight", "imagewidth", "useantialias");

    // Walks over the attributes of the current element; none of them is mapped to a parameter.
    private void skipAttributes(XmlReader reader, BaseGenerationParameters parameters) {
        while (reader.moveToNextAttribute()) {
            if ("xmlns".equals(reader.getAttributeName())) continue;
            switch (elementNames.indexOf(StringHelper.toLowerCaseInvariant(reader.getAttributeLocalName()))) {
                case 0:

            }
        }
        // Returns the reader from the last attribute to the element node, so isEmptyElement and
        // the next read apply to the element itself.
        reader.moveToElement();
    }

    @Override
    public void readElement(XmlReader reader) {
        BaseGenerationParameters parameters = this.parameters;

        // Taken before the attribute walk, while the reader still sits on the element, so the loop
        // can recognise this element's own closing node.
        String cPatchCode2 = reader.getLocalName();
        skipAttributes(reader, parameters);

        // A self-closing element has no children and no closing node, so reading on would consume
        // content that belongs to the parent.
        if (reader.isEmptyElement())
            return;
        // Each pass advances one node; the walk ends at end of input or at a type-15 node bearing
        // this element's name, and only type-1 nodes reach the switch.
        while (reader.read() && !reader.atEnd()) {
            if (reader.getNodeType() == 15 && StringHelper.isEqual(reader.getLocalName(), cPatchCode2))
                break;
            if (reader.getNodeType() != 1)
                continue;
            try {
                // Matching ignores case: "ImageHeight" becomes "imageheight", index 8, and its
                // subtree goes to a UnitSerializer; a name that maps to no index from 0 to 10
                // takes the default branch and is skipped.
                switch (elementNames.indexOf(StringHelper.toLowerCaseInvariant(reader.getLocalName()))) {
                    case 0:
                        // An empty value yields the predefined default colour from stringToColor
                        // rather than a parse error.
                        parameters.setBackColor(stringToColor(reader.readValue()).toColor());
                        break;
                    case 1:
                        // No setter is called for nested objects; the child serializer is built
                        // around the object returned by the getter and reads the whole subtree
                        // from the current position.
                        BarcodeParamsXmlHandler serializer = new BarcodeParamsXmlHandler(parameters.getBarcode());
                        serializer.readElement(reader);
                        break;
                    case 2:
                        BorderParametersSerializer borderSerializer = new BorderParametersSerializer(parameters.getBorder());
                        borderSerializer.readElement(reader);
                        break;
                    case 3:
                        CaptionSerializer captionAboveSerializer = new CaptionSerializer(parameters.getCaptionAbove());
                        captionAboveSerializer.readElement(reader);
                        break;
                    case 4:
                        CaptionSerializer captionBelowSerializer = new CaptionSerializer(parameters.getCaptionBelow());
                        captionBelowSerializer.readElement(reader);
                        break;
                    case 5:
                        // stringToFloat turns commas into dots and falls back to 0, so "1,5" gives
                        // 1.5 while "abc" silently gives 0.
                        parameters.setResolution(stringToFloat(reader.readValue()));
                        break;
                    case 6:
                        parameters.setRotationAngle(stringToFloat(reader.readValue()));
                        break;
                    case 7:
                        // Enum valueOf needs the exact constant name that writeNamedElement writes
                        // with name(); its IllegalArgumentException is not an XmlErrorException,
                        // so it passes this catch and reaches the caller.
                        parameters.setAutoSizeMode(AutoSizeMode.valueOf(reader.readValue()));
                        break;
                    case 8:
                        UnitSerializer height = new UnitSerializer(parameters.getImageHeight());
                        height.readElement(reader);
                        break;
                    case 9:
                        UnitSerializer width = new UnitSerializer(parameters.getImageWidth());
                        width.readElement(reader);
                        break;
                    case 10:
                        parameters.setUseAntiAlias(stringToBoolean(reader.readValue()));
                        break;
                    default:
                        reader.skip();
                        break;
                }
            } catch (XmlErrorException e) {
                reader.skip();
            }
        }
    }

    @Override
    public void writeElement(XmlWriter writer) {
        // Uses a fixed root name for standalone output; a parent serializer instead calls
        // writeNamedElement with its own child name.
        writeNamedElement(writer, "Aspose.BarCode.Generator.Properties");
    }

    @Override
    public void writeNamedElement(XmlWriter writer, String elemName) {
        BaseGenerationParameters parameters = this.parameters;

        // Opens the element that writeEndElement closes at the end; each nested serializer opens
        // and closes its own child in between.
        writer.writeElementName(elemName);

        // The colour goes out as an ARGB int converted to a CSS-style name, the form stringToColor
        // parses on read.
        writer.writeElementString("BackColor", colorToString(DrawingColor.fromArgbInt(parameters.getBackColor().getRGB())));

        BarcodeParamsXmlHandler barcodeSerializer = new BarcodeParamsXmlHandler(parameters.getBarcode());
        barcodeSerializer.writeNamedElement(writer, "Barcode");

        BorderParametersSerializer borderSerializer = new BorderParametersSerializer(parameters.getBorder());
        borderSerializer.writeNamedElement(writer, "Border");

        CaptionSerializer captionAboveSerializer = new CaptionSerializer(parameters.getCaptionAbove());
        captionAboveSerializer.writeNamedElement(writer, "CaptionAbove");

        CaptionSerializer captionBelowSerializer = new CaptionSerializer(parameters.getCaptionBelow());
        captionBelowSerializer.writeNamedElement(writer, "CaptionBelow");

        writer.writeElementString("Resolution", floatToString(parameters.getResolution()));
        writer.writeElementString("RotationAngle", floatToString(parameters.getRotationAngle()));
        // Written with name() so that valueOf in readElement can restore it.
        writer.writeElementString("AutoSizeMode", parameters.getAutoSizeMode().name());

        UnitSerializer heightSerializer = new UnitSerializer(parameters.getImageHeight());
        heightSerializer.writeNamedElement(writer, "ImageHeight");

        UnitSerializer widthSerializer = new UnitSerializer(parameters.getImageWidth());
        widthSerializer.writeNamedElement(writer, "ImageWidth");
        // booleanToString lowercases the flag, so false is written as "false".
        writer.writeElementString("UseAntiAlias", booleanToString(parameters.getUseAntiAlias()));

        writer.writeEndElement();
    }
}
