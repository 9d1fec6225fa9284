/*
 * Reads an embedded-object element, keeping its class id, link target, xlink type/show/actuate
 * codes and the text of a binary-data child. It writes back only the values that differ from their
 * defaults. The reader constructor runs in a set order: reset defaults, read attributes, then read
 * children. A single keyword table serves both handlers. Indices 0–4 are attribute names and index
 * 5 is the child's local name.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

public class OleObjectElement extends XmlElementBase {
    private String classId;
    private String href;
    private int linkType;
    private int show;
    private int actuate;
    private String binaryData;
    /**
     * Parsed code for "simple". writeTo omits xlink:type when it equals this, so an input of
     * "simple" comes back out with no xlink:type attribute.
     */
    public static final int DEFAULT_LINK_TYPE = SimpleFieldType.parseSimpleFieldType("simple");
    private static final KeywordTable ATTRIBUTE_NAMES = new KeywordTable(
            "draw:class-id",
            "xlink:href",
            "xlink:type",
            "xlink:show",
            "xlink:actuate",
            "binary-data"
    );

    public OleObjectElement(XmlReader reader) {
        resetDefaults();

        readAttributes(reader, new AttributeHandler() {
            @Override
            public boolean handle(String name, String value) {
                switch (ATTRIBUTE_NAMES.indexOf(name)) {
                    case 0:
                        classId = value;
                        return true;

                    case 1:
                        href = value;
                        return true;

                    case 2:
                        linkType = SimpleFieldType.parseSimpleFieldType(value);
                        return true;

                    case 3:
                        show = EmbedType.parseEmbedType(value);
                        return true;

                    case 4:
                        actuate = LinkActuateCodes.parseLinkActuate(value);
                        return true;
                }
                return false;
            }
        });

        readChildren(reader, new ChildHandler() {
            @Override
            public boolean handle(XmlReader element) {
                switch (ATTRIBUTE_NAMES.indexOf(reader.getLocalName())) {
                    case 5:
                        // The text starts as the value at the start tag. For a non-empty element,
                        // each following node's value is appended until the end-element node.
                        binaryData = reader.getValue();
                        // An empty element has no end tag to stop the loop, so it returns right
                        // away.
                        if (reader.isEmptyElement()) {
                            return true;
                        }

                        // 15 is the end-element node type
                        while (reader.getNodeType() != 15) {
                            reader.read();
                            binaryData = StringHelper.concat(binaryData, reader.getValue());
                        }
                        return true;
                }
                return false;
            }
        });
    }

    public OleObjectElement() {
        resetDefaults();
    }

    private void resetDefaults() {
        linkType = DEFAULT_LINK_TYPE;
        // Zero means unset for show and actuate, and writeTo skips both at zero. classId, href and
        // binaryData rely on null instead.
        show = 0;
        actuate = 0;
    }

    @Override
    public void writeTo(String prefix, XmlWriter writer, String localName) {
        writer.writeStartElement(prefix, localName, null);

        if (classId != null) {
            writer.writeAttributeString("draw:class-id", classId);
        }
        if (href != null) {
            writer.writeAttributeString("xlink:href", href);
        }
        if (linkType != DEFAULT_LINK_TYPE) {
            writer.writeAttributeString("xlink:type", SimpleFieldType.formatSimpleFieldType(linkType));
        }
        if (show != 0) {
            writer.writeAttributeString("xlink:show", EmbedType.formatEmbedType(show));
        }
        if (actuate != 0) {
            writer.writeAttributeString("xlink:actuate", LinkActuateCodes.formatLinkActuate(actuate));
        }
        if (binaryData != null) {
            // The binary data goes out as an "office"-prefixed child after all attributes.
            writeTextElement("office", writer, "binary-data", binaryData, false);
        }

        writer.writeEndElement();
    }

    public final String getClassId() {
        return classId;
    }

    public final void setClassId(String classId) {
        this.classId = classId;
    }

    public final String getHref() {
        return href;
    }

    public final void setHref(String href) {
        this.href = href;
    }

    public final void setLinkType(int linkType) {
        this.linkType = linkType;
    }

    public final void setShow(int show) {
        this.show = show;
    }

    public final int getActuate() {
        return actuate;
    }

    public final void setActuate(int actuate) {
        this.actuate = actuate;
    }

    public final String getBinaryData() {
        return binaryData;
    }

    public final void setBinaryData(String binaryData) {
        this.binaryData = binaryData;
    }
}
