/*
 * Reads a shape element's link attributes and its geometry attributes (kept as raw strings), plus
 * title, desc and event-listeners children. It writes them back as attributes followed by
 * svg/office child elements. The reader constructor resets defaults, then reads attributes (table
 * indices 0–11), then children (indices 12–14). Most optional values are written only when
 * non-null or non-zero, which lets unset values drop out on output.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

public class ShapeElement3 extends XmlElementBase {
    private String href;
    private int linkType;
    private String targetFrameName;
    private int show;
    private String name;
    private int noHref;
    private String x;
    private String y;
    private String width;
    private String height;
    private String viewBox;
    private String points;
    private String title;
    private String desc;
    private EventListeners eventListeners;
    /**
     * Code for "simple". An xlink:type equal to it is not written out.
     */
    public static final int DEFAULT_LINK_TYPE = SimpleFieldType.parseSimpleFieldType("simple");
    /**
     * Indices 0–11 must stay in step with the attribute switch, and 12–14 with the child switch.
     */
    private static final KeywordTable ATTRIBUTE_NAMES = new KeywordTable(
            "xlink:href",
            "xlink:type",
            "office:target-frame-name",
            "xlink:show",
            "office:name",
            "draw:nohref",
            "svg:x",
            "svg:y",
            "svg:width",
            "svg:height",
            "svg:viewBox",
            "draw:points",
            "title",
            "desc",
            "event-listeners"
    );

    public ShapeElement3(XmlReader reader) {
        resetDefaults();
        readAttributes(reader, new AttributeHandler() {
            @Override
            public boolean handle(String name, String value) {
                switch (ATTRIBUTE_NAMES.indexOf(name)) {
                    case 0:
                        href = value;
                        return true;

                    case 1:
                        linkType = SimpleFieldType.parseSimpleFieldType(value);
                        return true;

                    case 2:
                        targetFrameName = value;
                        return true;

                    case 3:
                        show = ReplaceModes.parse(value);
                        return true;

                    case 4:
                        // The qualified form is needed because the handler's parameter "name"
                        // shadows the field.
                        ShapeElement3.this.name = value;
                        return true;

                    case 5:
                        noHref = NoHrefTable.toIndex(value);
                        return true;

                    case 6:
                        x = value;
                        return true;

                    case 7:
                        y = value;
                        return true;

                    case 8:
                        width = value;
                        return true;

                    case 9:
                        height = value;
                        return true;

                    case 10:
                        viewBox = value;
                        return true;

                    case 11:
                        points = value;
                        return true;
                }
                return false;
            }
        });
        readChildren(reader, new ChildHandler() {
            @Override
            public boolean handle(XmlReader element) {
                switch (ATTRIBUTE_NAMES.indexOf(reader.getLocalName())) {
                    // Same text gathering as desc. Start with the start-tag value, then append
                    // each node's value until node type 15, including the end node's own value. An
                    // empty element has no end node to wait for.
                    case 12:
                        title = reader.getValue();
                        if (reader.isEmptyElement()) {
                            break;
                        }

                        // 15 is the end-element node type
                        while (reader.getNodeType() != 15) {
                            reader.read();
                            title = StringHelper.concat(title, reader.getValue());
                        }
                        // A break from any handled case falls through to "return true" below the
                        // switch.
                        break;

                    case 13:
                        desc = reader.getValue();
                        if (reader.isEmptyElement()) {
                            break;
                        }

                        while (reader.getNodeType() != 15) {
                            reader.read();
                            desc = StringHelper.concat(desc, reader.getValue());
                        }
                        break;

                    case 14:
                        eventListeners = new EventListeners(reader);
                        break;

                    // Children not listed in the table are reported as not handled.
                    default:
                        return false;
                }
                return true;
            }
        });
    }

    public ShapeElement3() {
        resetDefaults();
    }

    private void resetDefaults() {
        linkType = DEFAULT_LINK_TYPE;
        show = 0;
        // Zero means unset for show and noHref, matching the checks in writeTo.
        noHref = 0;
    }

    @Override
    public void writeTo(String prefix, XmlWriter writer, String localName) {
        writer.writeStartElement(prefix, localName, null);

        if (href != null) {
            writer.writeAttributeString("xlink:href", href);
        }
        if (linkType != DEFAULT_LINK_TYPE) {
            writer.writeAttributeString("xlink:type", SimpleFieldType.formatSimpleFieldType(linkType));
        }
        if (targetFrameName != null) {
            writer.writeAttributeString("office:target-frame-name", targetFrameName);
        }
        if (show != 0) {
            writer.writeAttributeString("xlink:show", ReplaceModes.format(show));
        }
        if (name != null) {
            writer.writeAttributeString("office:name", name);
        }
        if (noHref != 0) {
            writer.writeAttributeString("draw:nohref", NoHrefTable.toName(noHref));
        }
        if (x != null) {
            writer.writeAttributeString("svg:x", x);
        }
        if (y != null) {
            writer.writeAttributeString("svg:y", y);
        }
        if (width != null) {
            writer.writeAttributeString("svg:width", width);
        }
        if (height != null) {
            writer.writeAttributeString("svg:height", height);
        }
        // viewBox and points are passed to the writer with no null check, whether or not they were
        // read.
        writer.writeAttributeString("svg:viewBox", viewBox);
        writer.writeAttributeString("draw:points", points);

        // Title and desc are written as "svg"-prefixed text children after all attributes.
        if (title != null) {
            writeTextElement("svg", writer, "title", title, false);
        }

        if (desc != null) {
            writeTextElement("svg", writer, "desc", desc, false);
        }

        if (eventListeners != null) {
            // Event listeners are written through writeContent, not writeTo, using the "office"
            // prefix.
            eventListeners.writeContent("office", writer, "event-listeners");
        }

        writer.writeEndElement();
    }
}
