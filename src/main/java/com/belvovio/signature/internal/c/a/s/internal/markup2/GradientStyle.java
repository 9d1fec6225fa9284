package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.util2.KeywordTable;

/**
 * Element with direction and pattern attributes.
 */
public class GradientStyle extends XmlElementBase {

    /**
     * Gets or sets the direction.
     */
    private int direction;

    /**
     * Gets or sets the pattern.
     */
    private int pattern;

    // Default attribute values
    public final static int defaultDirection =
            DirectionCodes.parseDirection("l");
    /**
     * Both defaults are computed once from the literal names when the class loads; writeXml
     * compares against them, so they must stay equal to what reset assigns.
     */
    public final static int defaultPattern =
            MarkerShape.parseShape("diamond");

    // Parse helpful information
    private static final KeywordTable attributeNames =
            new KeywordTable(
                    "dir",
                    "pattern"
            );

    /**
     * Initializes a new instance from the specified reader.
     */
    public GradientStyle(XmlReader reader) {
        // Defaults are set before attributes are read, so an absent dir or pattern keeps its
        // default.
        reset();

        readAttributes(
                reader,
                new AttributeHandler() {

                    @Override
                    public boolean handle(String name, String value) {

                        switch (attributeNames.indexOf(name)) {
                            case 0:
                                GradientStyle.this.direction = DirectionCodes.parseDirection(value);
                                return true;

                            case 1:
                                GradientStyle.this.pattern = MarkerShape.parseShape(value);
                                return true;

                            default:
                                return false;
                        }
                    }
                }
        );

        // No child handler is given, so no child content is stored on this element.
        readChildren(reader);
    }

    // Create blank instance ready to recreate from source markup
    public GradientStyle() {
        reset();
    }

    // Reset properties
    private void reset() {
        this.direction = defaultDirection;
        this.pattern = defaultPattern;
    }

    // Write XML code
    @Override
    public void writeXml(String prefix, XmlWriter writer, String elementName) {
        writer.writeStartElement(prefix, elementName, null);

        // An attribute equal to its default is left out, so reading and writing an explicit
        // dir="l" drops the attribute.
        if (this.direction != defaultDirection)
            writer.writeAttribute("dir", DirectionCodes.formatDirection(this.direction));
        if (this.pattern != defaultPattern)
            writer.writeAttribute("pattern", MarkerShape.formatShape(this.pattern));

        writer.writeEndElement();
    }

    /**
     * Gets the direction.
     */
    public final int getDirection() {
        return direction;
    }

    /**
     * Sets the direction.
     */
    public final void setDirection(int value) {
        direction = value;
    }

    /**
     * Gets the pattern.
     */
    public final int getPattern() {
        return pattern;
    }

    /**
     * Sets the pattern.
     */
    public final void setPattern(int value) {
        pattern = value;
    }
}
