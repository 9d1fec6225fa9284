package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.util2.KeywordTable;

// Element with a frame name and link attributes.
public class DrawFrameLink extends XmlElementBase {
    /**
     * Gets or sets the name of the frame.
     */
    private String frameName;
    /**
     * Gets or sets the href.
     */
    private String href;
    /**
     * Gets or sets the type of the link.
     */
    private int type;
    /**
     * Gets or sets the show.
     */
    private int show;
    /**
     * Gets or sets the actuate.
     */
    private int actuate;
    // Default attribute values
    public final static int defaultType =
            SimpleFieldType.parseSimpleFieldType("simple");

    // Parse helpful information
    private static final KeywordTable attributeNames =
            new KeywordTable(
                    "draw:frame-name",
                    "xlink:href",
                    "xlink:type",
                    "xlink:show",
                    "xlink:actuate"
            );

    // Initializes a new instance from the specified reader.
    public DrawFrameLink(XmlReader reader) {
        // Type starts at "simple" and show and actuate at 0; these are exactly the values writeXml
        // leaves out.
        reset();

        readAttributes(
                reader,
                new AttributeHandler() {

                    @Override
                    public boolean handle(String name, String value) {

                        switch (attributeNames.indexOf(name)) {
                            case 0:
                                DrawFrameLink.this.frameName = value;
                                return true;

                            case 1:
                                DrawFrameLink.this.href = value;
                                return true;

                            case 2:
                                DrawFrameLink.this.type = SimpleFieldType.parseSimpleFieldType(value);
                                return true;

                            case 3:
                                // show and actuate are parsed with separate tables; 0 in either
                                // means unset.
                                DrawFrameLink.this.show = EmbedType.parseEmbedType(value);
                                return true;

                            case 4:
                                DrawFrameLink.this.actuate = LinkActuateCodes.parseActuate(value);
                                return true;

                            default:
                                return false;
                        }
                    }
                }
        );

        readChildren(reader);
    }

    // Create blank instance ready to recreate from source markup
    public DrawFrameLink() {
        reset();
    }

    // Reset properties
    private void reset() {
        this.type = defaultType;
        this.show = 0;
        this.actuate = 0;
    }

    // Write XML code
    @Override
    public void writeXml(String prefix, XmlWriter writer, String elementName) {
        writer.writeStartElement(prefix, elementName, null);

        // The frame name is optional, but href is written on every call.
        if (this.frameName != null)
            writer.writeAttribute("draw:frame-name", this.frameName);
        writer.writeAttribute("xlink:href", this.href);
        // An explicit xlink:type="simple" equals the default and is dropped on write.
        if (this.type != defaultType)
            writer.writeAttribute("xlink:type", SimpleFieldType.formatSimpleFieldType(this.type));
        if (this.show != 0)
            writer.writeAttribute("xlink:show", EmbedType.formatEmbedType(this.show));
        if (this.actuate != 0)
            writer.writeAttribute("xlink:actuate", LinkActuateCodes.formatActuate(this.actuate));

        writer.writeEndElement();
    }

}
