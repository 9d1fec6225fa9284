/*
 * Reads and writes a code-text parameter object as an XML element with alignment, colour, font,
 * font mode, location, spacing, 2D display text and no-wrap children. readElement walks the
 * children in any order, matches names case-insensitively against a fixed table and passes the
 * font and space subtrees to FontUnitSerializer and UnitSerializer. writeNamedElement emits all
 * eight children in a fixed order under the supplied name. Enum values are written with name() and
 * read with valueOf, so the two sides agree.
 */
package com.belvovio.signature.internal.barcode.parameterserializers;

import com.belvovio.signature.internal.c.a.b.generation.CodeLocation;
import com.belvovio.signature.internal.c.a.b.generation.CodetextParameters;
import com.belvovio.signature.internal.c.a.b.generation.FontMode;
import com.belvovio.signature.internal.c.a.b.generation.TextAlignment;
import com.belvovio.signature.internal.drawing4.DrawingColor;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.XmlErrorException;
import com.belvovio.signature.internal.components.imaging.barcode.internal.sqltypes.XmlReader;
import com.belvovio.signature.internal.c.a.b.internal.sqltypes.XmlWriter;
import com.belvovio.signature.internal.engine.core.base.internal.lang.MetadataKeyTable;
import com.belvovio.signature.internal.arrayutil.StringHelper;

class CodetextSerializer extends ParameterSerializer {
    /**
     * Holds the code-text object that readElement fills and writeNamedElement reads.
     */
    public CodetextSerializer(CodetextParameters codeTextParams) {
        parameters = codeTextParams;
    }

    private final CodetextParameters parameters;

    /**
     * Index order drives the switch in readElement: "space" is 5 and "twoddisplaytext" is 6, so a
     * new name belongs at the end unless every later case is renumbered.
     */
    private static final MetadataKeyTable elementNames = new MetadataKeyTable("alignment", "color", "font", "fontmode", "location", "space", "twoddisplaytext", "nowrap");

    // Walks over the attributes of the current element; none of them is mapped to a parameter.
    private void skipAttributes(XmlReader reader, CodetextParameters parameters) {
        while (reader.moveToNextAttribute()) {
            if ("xmlns".equals(reader.getAttributeName())) continue;
            switch (elementNames.indexOf(StringHelper.toLowerCaseInvariant(reader.getAttributeLocalName()))) {
                case 0:

            }
        }

        // Returns the reader to the element node after its attributes have been visited.
        reader.moveToElement();
    }

    @Override
    public void readElement(XmlReader reader) {
        CodetextParameters parameters = this.parameters;
        // Captured before the attribute walk moves the reader off the element.
        String cPatchCode1 = reader.getLocalName();
        skipAttributes(reader, parameters);
        // Without this return, the nodes after an empty element would be read as its children.
        if (reader.isEmptyElement())
            return;

        while (reader.read() && !reader.atEnd()) {
            // Only a type-15 node with this element's own name ends the walk.
            if (reader.getNodeType() == 15 && StringHelper.isEqual(reader.getLocalName(), cPatchCode1)) break;

            if (reader.getNodeType() != 1) continue;

            try {
                // For example, <FontMode> lowercases to "fontmode", index 3, and its text must
                // equal a FontMode constant name exactly, since valueOf is case-sensitive.
                switch (elementNames.indexOf(StringHelper.toLowerCaseInvariant(reader.getLocalName()))) {
                    case 0:
                        parameters.setAlignment(TextAlignment.valueOf(reader.readValue()));
                        break;
                    case 1:
                        parameters.setColor(stringToColor(reader.readValue()).toColor());
                        break;
                    case 2:
                        FontUnitSerializer serializer = new FontUnitSerializer(parameters.getFont());
                        serializer.readElement(reader);
                        break;
                    case 3:
                        parameters.setFontMode(FontMode.valueOf(reader.readValue()));
                        break;
                    case 4:
                        parameters.setLocation(CodeLocation.valueOf(reader.readValue()));
                        break;
                    case 5:
                        // The space value is read by a UnitSerializer built around getSpace(); no
                        // setter is called here.
                        UnitSerializer spaceSerializer = new UnitSerializer(parameters.getSpace());
                        spaceSerializer.readElement(reader);
                        break;
                    case 6:
                        parameters.setTwoDDisplayText(reader.readValue());
                        break;
                    case 7:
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
        // Standalone output uses the generic name "Element"; parents choose their own name through
        // writeNamedElement.
        writeNamedElement(writer, "Element");
    }

    @Override
    public void writeNamedElement(XmlWriter writer, String elemName) {
        CodetextParameters parameters = this.parameters;

        writer.writeElementName(elemName);

        writer.writeElementString("Alignment", parameters.getAlignment().name());
        // Colour is written as a CSS-style name built from its ARGB int, the form stringToColor
        // reads back.
        writer.writeElementString("Color", colorToString(DrawingColor.fromArgbInt(parameters.getColor().getRGB())));

        FontUnitSerializer fontSerializer = new FontUnitSerializer(parameters.getFont());
        fontSerializer.writeNamedElement(writer, "Font");

        writer.writeElementString("FontMode", parameters.getFontMode().name());
        writer.writeElementString("Location", parameters.getLocation().name());

        UnitSerializer unitSerializer = new UnitSerializer(parameters.getSpace());
        unitSerializer.writeNamedElement(writer, "Space");

        // The 2D display text is written as is and restored by setTwoDDisplayText on read.
        writer.writeElementString("TwoDDisplayText", parameters.getTwoDDisplayText());
        writer.writeElementString("NoWrap", booleanToString(parameters.getNoWrap()));

        writer.writeEndElement();
    }
}
