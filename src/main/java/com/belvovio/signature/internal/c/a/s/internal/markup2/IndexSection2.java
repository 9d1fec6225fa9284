/*
 * Reads and writes an index section element with four attributes and two child elements,
 * user-index-source and index-body. One table, ATTRIBUTE_NAMES, serves both passes: the attribute
 * handler accepts indices 0 to 3 and the child handler accepts indices 4 and 5, so the table order
 * must stay fixed. Attributes are read before children. Both children are created empty first, so
 * writeElement can always write them even when the source lacks one.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.util2.KeywordTable;

public class IndexSection2 extends ElementBase {
    private String styleName;
    private String name;
    /**
     * Tri-state flag that is -1 when the attribute was absent and otherwise holds the byte
     * returned by parseBooleanByte.
     */
    private byte protectedState;
    private String protectionKey;
    private TocIndexElement userIndexSource;
    private ContentBody2 indexBody;
    private static final KeywordTable ATTRIBUTE_NAMES = new KeywordTable("text:style-name", "text:name", "text:protected", "text:protection-key", "user-index-source", "index-body");

    public IndexSection2(XmlReader xmlReader) {
        initDefaults();
        this.userIndexSource = new TocIndexElement();
        this.indexBody = new ContentBody2();
        readAttributes(xmlReader, new ElementBase.AttributeHandler() {
            @Override
            public boolean handle(String str, String str2) {
                // Only indices 0 to 3 are attributes, so a name such as index-body matches index 5
                // and returns false here.
                switch (IndexSection2.ATTRIBUTE_NAMES.indexOf(str)) {
                    case 0:
                        IndexSection2.this.styleName = str2;
                        return true;
                    case 1:
                        IndexSection2.this.name = str2;
                        return true;
                    case 2:
                        IndexSection2.this.protectedState = ElementBase.parseBooleanByte(str2);
                        return true;
                    case 3:
                        IndexSection2.this.protectionKey = str2;
                        return true;
                    default:
                        return false;
                }
            }
        });
        readChildren(xmlReader, new ElementBase.ChildHandler() {
            @Override
            public boolean handle(XmlReader xmlReader2) {
                switch (IndexSection2.ATTRIBUTE_NAMES.indexOf(xmlReader.getLocalName())) {
                    case 4:
                        IndexSection2.this.userIndexSource = new TocIndexElement(xmlReader);
                        return true;
                    case 5:
                        IndexSection2.this.indexBody = new ContentBody2(xmlReader);
                        return true;
                    default:
                        return false;
                }
            }
        });
    }

    public IndexSection2() {
        initDefaults();
        this.userIndexSource = new TocIndexElement();
        this.indexBody = new ContentBody2();
    }

    private void initDefaults() {
        // -1 means the protected attribute is not set
        this.protectedState = (byte)-1;
    }

    @Override // com.belvovio.signature.internal.c.a.s.internal.markup2.ElementBase
    public void writeElement(String str, XmlWriter xmlWriter, String str2) {
        xmlWriter.writeStartElement(str, str2, null);
        if (this.styleName != null) {
            xmlWriter.writeAttributeString("text:style-name", this.styleName);
        }
        // Unlike the style name and protection key, the name attribute is written on every call.
        xmlWriter.writeAttributeString("text:name", this.name);
        // An absent value stays absent on output. A value of 1 writes "true", and any other value
        // except -1 writes "false".
        if (this.protectedState != -1) {
            xmlWriter.writeAttributeString("text:protected", this.protectedState == 1 ? "true" : "false");
        }
        if (this.protectionKey != null) {
            xmlWriter.writeAttributeString("text:protection-key", this.protectionKey);
        }
        // Both children are written in a fixed order after all attributes, under the "text"
        // prefix.
        this.userIndexSource.writeElement("text", xmlWriter, "user-index-source");
        this.indexBody.writeElement("text", xmlWriter, "index-body");
        xmlWriter.writeEndElement();
    }
}
