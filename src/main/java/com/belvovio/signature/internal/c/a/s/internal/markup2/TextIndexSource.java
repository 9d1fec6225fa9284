/*
 * Models a text index element with four attributes and two child elements. The attribute handler
 * and the child handler share one keyword table: indexes 0 to 3 are attributes and 4 to 5 are
 * children. Both children start as empty objects in either constructor and are replaced when
 * matching children are read. writeElement therefore writes them without null checks, and it emits
 * both children even when the input had neither.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

public class TextIndexSource extends XmlElementBase {
    private String styleName;
    private String name;
    /**
     * Tri-state byte: -1 means not given, 1 is written as "true", and any other value is written
     * as "false".
     */
    private byte protectedFlag;
    private String protectionKey;
    private IndexSection3 bibliographySource;
    private ContentBody2 indexBody;
    private static final KeywordTable ATTRIBUTE_KEYS = new KeywordTable("text:style-name", "text:name", "text:protected", "text:protection-key", "bibliography-source", "index-body");

    public TextIndexSource(XmlReader reader) {
        resetProtectedState();
        // Empty child objects are created before parsing, so the fields are non-null even when the
        // input lacks these children.
        bibliographySource = new IndexSection3();
        indexBody = new ContentBody2();
        registerAttributeHandler(reader, new AttributeHandler(){
            
            @Override
            public boolean handle(String localName, String value) {
                // The child names at indexes 4 and 5 fall to default here, so attributes with
                // those names are reported as not handled.
                switch (ATTRIBUTE_KEYS.indexOf(localName)) {
                    case 0:
                        styleName = value;
                        break;
                    case 1:
                        name = value;
                        break;
                    case 2:
                        protectedFlag = parseByte(value);
                        break;
                    case 3:
                        protectionKey = value;
                        break;
                    default:
                        return false;
                }
                return true;
            }
        });
        registerChildHandler(reader, new ChildHandler(){
            
            @Override
            public boolean handle(XmlReader element) {
                // A later child with the same name replaces the earlier object rather than adding
                // to it.
                switch (ATTRIBUTE_KEYS.indexOf(reader.getLocalName())) {
                    case 4:
                        bibliographySource = new IndexSection3(reader);
                        break;
                    case 5:
                        indexBody = new ContentBody2(reader);
                        break;
                    default:
                        return false;
                }
                return true;
            }
        });
    }

    /**
     * Sets up the same defaults as the reading constructor, so writeElement can run on a new
     * instance without null checks on the children.
     */
    public TextIndexSource() {
        resetProtectedState();
        bibliographySource = new IndexSection3();
        indexBody = new ContentBody2();
    }

    private void resetProtectedState() {
        protectedFlag = -1;
    }

    @Override
    public void writeElement(String s, XmlWriter writer, String s1) {
        writer.writeStartElement(s, s1, null);
        if(styleName != null)
            writer.writeAttribute("text:style-name", styleName);
        // text:name is written with no check, unlike the other attributes, which appear only when
        // non-null or set.
        writer.writeAttribute("text:name", name);
        if(protectedFlag != -1)
            writer.writeAttribute("text:protected", protectedFlag == 1 ? "true" : "false");
        if(protectionKey != null)
            writer.writeAttribute("text:protection-key", protectionKey);
        // Both children are always written, bibliography-source first and index-body second.
        bibliographySource.writeElement("text", writer, "bibliography-source");
        indexBody.writeElement("text", writer, "index-body");
        writer.writeEndElement();
    }
}
