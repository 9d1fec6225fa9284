/*
 * Reads and writes a list level element made of a level number, optional link attributes, an
 * optional binary-data child holding text, and an optional list-level-properties child. A single
 * table, ATTRIBUTE_NAMES, serves both reading passes, with indices 0 to 4 as attributes and 5 to 6
 * as child elements, so the table order must not change. The defaults set by initDefaults are the
 * values that writeElement leaves out. As a result, a file that omits one of those attributes
 * omits it again when read and written back.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.LongFormatter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.exceptions.Exception;

public class ListLevel extends ElementBase {
    private long level;
    private String href;
    /**
     * Holds a SimpleFieldType code, while show and actuate below hold codes from EmbedType and
     * LinkActuateCodes, each parsed on read and formatted on write.
     */
    private int type;
    private int show;
    private int actuate;
    private String binaryData;
    private ListLevelProperties listLevelProperties;
    /**
     * The parsed code for "simple" doubles as the default link type, so a level whose type is
     * simple writes no xlink:type attribute.
     */
    public static final int SIMPLE_TYPE = SimpleFieldType.parseSimpleFieldType("simple");
    private static final KeywordTable ATTRIBUTE_NAMES = new KeywordTable("text:level", "xlink:href", "xlink:type", "xlink:show", "xlink:actuate", "binary-data", "list-level-properties");

    public ListLevel(XmlReader xmlReader) {
        initDefaults();
        readAttributes(xmlReader, new ElementBase.AttributeHandler() {
            @Override
            public boolean handle(String str, String str2) {
                // A name such as list-level-properties matches index 6 and falls to default here,
                // since only indices 0 to 4 are attributes.
                switch (ListLevel.ATTRIBUTE_NAMES.indexOf(str)) {
                    case 0:
                        ListLevel.this.level = ElementBase.parseLong(str2);
                        return true;
                    case 1:
                        ListLevel.this.href = str2;
                        return true;
                    case 2:
                        ListLevel.this.type = SimpleFieldType.parseSimpleFieldType(str2);
                        return true;
                    case 3:
                        ListLevel.this.show = EmbedType.parseEmbedType(str2);
                        return true;
                    case 4:
                        ListLevel.this.actuate = LinkActuateCodes.parseActuate(str2);
                        return true;
                    default:
                        return false;
                }
            }
        });
        readChildren(xmlReader, new ElementBase.ChildHandler() {
            @Override
            public boolean handle(XmlReader xmlReader2) {
                switch (ListLevel.ATTRIBUTE_NAMES.indexOf(xmlReader.getLocalName())) {
                    case 5:
                        // The text read first starts the value, and for a non-empty element the
                        // loop then appends each further chunk until the end element. For an empty
                        // element, this first result is kept as the whole value.
                        ListLevel.this.binaryData = xmlReader.readString();
                        if (!xmlReader.isEmptyElement()) {
                            // Collect text until the end element (node type 15) is reached
                            while (xmlReader.getNodeType() != 15) {
                                xmlReader.read();
                                ListLevel.this.binaryData = StringHelper.concat(ListLevel.this.binaryData, xmlReader.readString());
                            }
                            break;
                        }
                        break;
                    case 6:
                        ListLevel.this.listLevelProperties = new ListLevelProperties(xmlReader);
                        break;
                    default:
                        return false;
                }
                return true;
            }
        });
    }

    public ListLevel() {
        initDefaults();
    }

    private void initDefaults() {
        this.type = SIMPLE_TYPE;
        this.show = 0;
        this.actuate = 0;
    }

    @Override // com.belvovio.signature.internal.c.a.s.internal.markup2.ElementBase
    public void writeElement(String str, XmlWriter xmlWriter, String str2) {
        xmlWriter.writeStartElement(str, str2, null);
        // The level is written even when it was never set, in which case it is 0.
        xmlWriter.writeAttributeString("text:level", LongFormatter.format(this.level));
        if (this.href != null) {
            xmlWriter.writeAttributeString("xlink:href", this.href);
        }
        // Each optional attribute is written only when it differs from its default: href when
        // non-null, type when not simple, and show and actuate when non-zero.
        if (this.type != SIMPLE_TYPE) {
            xmlWriter.writeAttributeString("xlink:type", SimpleFieldType.formatSimpleFieldType(this.type));
        }
        if (this.show != 0) {
            xmlWriter.writeAttributeString("xlink:show", EmbedType.formatEmbedType(this.show));
        }
        if (this.actuate != 0) {
            xmlWriter.writeAttributeString("xlink:actuate", LinkActuateCodes.formatActuate(this.actuate));
        }
        if (this.binaryData != null) {
            // The binary data is written as a text-valued child under the "office" prefix, and the
            // properties child follows it under "style".
            writeValueElement("office", xmlWriter, "binary-data", this.binaryData, false);
        }
        if (this.listLevelProperties != null) {
            this.listLevelProperties.writeElement("style", xmlWriter, "list-level-properties");
        }
        xmlWriter.writeEndElement();
    }

    /**
     * Creates and returns empty list-level properties, and throws once properties exist, whether
     * they were read or added earlier.
     */
    public final ListLevelProperties addListLevelProperties() {
        if (this.listLevelProperties != null) {
            throw new Exception("Only one <list_level_properties> element can be added.");
        }
        this.listLevelProperties = new ListLevelProperties();
        return this.listLevelProperties;
    }

    public final long getLevel() {
        return this.level;
    }

    public final void setLevel(long j) {
        this.level = j;
    }

    public final String getHref() {
        return this.href;
    }

    public final void setHref(String str) {
        this.href = str;
    }

    public final void setType(int i) {
        this.type = i;
    }

    public final void setShow(int i) {
        this.show = i;
    }

    public final void setActuate(int i) {
        this.actuate = i;
    }

    public final ListLevelProperties getListLevelProperties() {
        return this.listLevelProperties;
    }
}
