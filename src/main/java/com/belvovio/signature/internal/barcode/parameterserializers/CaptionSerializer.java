/*
 * Reads and writes a caption parameter object as an XML element with alignment, font, padding,
 * text, text colour, visibility and no-wrap children. readElement matches child names
 * case-insensitively against a fixed table, sets scalar values directly and passes the font and
 * padding subtrees to their own serializers. writeNamedElement emits the same children in a fixed
 * order under the name it is given, which the generation serializer sets to CaptionAbove or
 * CaptionBelow.
 */
package com.belvovio.signature.internal.barcode.parameterserializers;

import com.belvovio.signature.internal.c.a.b.generation.CaptionParameters;
import com.belvovio.signature.internal.c.a.b.generation.TextAlignment;
import com.belvovio.signature.internal.drawing4.DrawingColor;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.XmlErrorException;
import com.belvovio.signature.internal.components.imaging.barcode.internal.sqltypes.XmlReader;
import com.belvovio.signature.internal.c.a.b.internal.sqltypes.XmlWriter;
import com.belvovio.signature.internal.engine.core.base.internal.lang.MetadataKeyTable;
import com.belvovio.signature.internal.arrayutil.StringHelper;

class CaptionSerializer extends ParameterSerializer {
    /**
     * Wraps the caption object that reads fill in and writes read from.
     */
    public CaptionSerializer(CaptionParameters captionParams) {
        parameters = captionParams;
    }

    private final CaptionParameters parameters;

    /**
     * Case numbers in readElement are positions in this list, e.g. "textcolor" is 4 and "nowrap"
     * is 6, so the two must change together.
     */
    private static final MetadataKeyTable elementNames = new MetadataKeyTable("alignment", "font", "padding", "text", "textcolor", "visible", "nowrap");

    // Walks over the attributes of the current element; none of them is mapped to a parameter.
    private void skipAttributes(XmlReader reader, CaptionParameters parameters) {
        while (reader.moveToNextAttribute()) {
            if ("xmlns".equals(reader.getAttributeName())) continue;
            switch (elementNames.indexOf(StringHelper.toLowerCaseInvariant(reader.getAttributeLocalName()))) {
                case 0:

            }
        }
        // Moves the reader back from the attributes to the element so the emptiness check below
        // applies to it.
        reader.moveToElement();
    }

    @Override
    public void readElement(XmlReader reader) {
        CaptionParameters parameters = this.parameters;

        // Recorded while the reader is still on the element, before attributes are visited, so the
        // loop can spot this element's closing node.
        String cPatchCode1 = reader.getLocalName();
        skipAttributes(reader, parameters);

        // A self-closing caption element changes no setting.
        if (reader.isEmptyElement())
            return;

        while (reader.read() && !reader.atEnd()) {
            // The walk stops only at a type-15 node carrying this element's own name; other nodes
            // that are not type 1 are passed over by the next check.
            if (reader.getNodeType() == 15 && StringHelper.isEqual(reader.getLocalName(), cPatchCode1))
                break;
            if (reader.getNodeType() != 1)
                continue;
            try {
                switch (elementNames.indexOf(StringHelper.toLowerCaseInvariant(reader.getLocalName()))) {
                    case 0:
                        // valueOf requires the exact constant spelling that name() writes below;
                        // any other spelling throws an exception that the XmlErrorException
                        // handler does not catch.
                        parameters.setAlignment(TextAlignment.valueOf(reader.readValue()));
                        break;
                    case 1:
                        FontUnitSerializer serializer = new FontUnitSerializer(parameters.getFont());
                        serializer.readElement(reader);
                        break;
                    case 2:
                        PaddingSerializer paddingSerializer = new PaddingSerializer(parameters.getPadding());
                        paddingSerializer.readElement(reader);
                        break;
                    case 3:
                        // The text goes to setText exactly as readValue returns it, with no
                        // conversion.
                        parameters.setText(reader.readValue());
                        break;
                    case 4:
                        parameters.setTextColor(stringToColor(reader.readValue()).toColor());
                        break;
                    case 5:
                        // stringToBoolean parses the value; the writer emits it in lowercase.
                        parameters.setVisible(stringToBoolean(reader.readValue()));
                        break;
                    case 6:
                        parameters.setNoWrap(stringToBoolean(reader.readValue()));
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
        // Fixed root name for standalone output; a nested caption is written through
        // writeNamedElement instead.
        writeNamedElement(writer, "Aspose.BarCode.Reader.Properties.CaptionParameters");
    }

    @Override
    public void writeNamedElement(XmlWriter writer, String elemName) {
        CaptionParameters parameters = this.parameters;

        writer.writeElementName(elemName);

        writer.writeElementString("Alignment", parameters.getAlignment().name());
        FontUnitSerializer fontSerializer = new FontUnitSerializer(parameters.getFont());
        fontSerializer.writeNamedElement(writer, "Font");

        PaddingSerializer paddingSerializer = new PaddingSerializer(parameters.getPadding());
        paddingSerializer.writeNamedElement(writer, "Padding");

        // Text is written without conversion, mirroring the read side.
        writer.writeElementString("Text", parameters.getText());
        // Same ARGB-to-CSS-name conversion that stringToColor reverses on read.
        writer.writeElementString("TextColor", colorToString(DrawingColor.fromArgbInt(parameters.getTextColor().getRGB())));
        writer.writeElementString("Visible", booleanToString(parameters.getVisible()));
        writer.writeElementString("NoWrap", booleanToString(parameters.getNoWrap()));

        writer.writeEndElement();
    }
}
