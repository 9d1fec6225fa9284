/*
 * Reads and writes an index section with four text-prefixed attributes and two child parts, an
 * illustration index source and an index body. Both constructors mark the protected flag as unset
 * and create empty child parts first. writeTo therefore always has both children to write, even
 * when the input had none; the reader constructor replaces them from matching children. writeTo
 * writes each optional attribute only when it is set, then the two children under the "text"
 * prefix.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

public class IndexSection extends ElementBase {

    private String styleName;
    private String name;
    private byte protectedFlag;
    private String protectionKey;
    private TextIndex indexSource;
    private ContentBody2 indexBody;

    /**
     * Attribute keys at 0 to 3 carry the "text:" prefix, while the child names at 4 and 5 do not,
     * because children are matched by local name.
     */
    private static final KeywordTable KNOWN_KEYS = new KeywordTable(
            "text:style-name", "text:name", "text:protected",
            "text:protection-key", "illustration-index-source", "index-body");

    public IndexSection(XmlReader reader) {
        initDefaults();
        // Created before reading so that an element lacking these children still yields non-null
        // parts for writeTo.
        indexSource = new TextIndex();
        indexBody = new ContentBody2();
        readAttributes(reader, new AttributeHandler() {
            @Override
            public boolean handle(String key, String value) {
                switch (KNOWN_KEYS.indexOf(key)) {
                    case 0:
                        styleName = value;
                        return true;
                    case 1:
                        name = value;
                        return true;
                    case 2:
                        protectedFlag = parseFlag(value);
                        return true;
                    case 3:
                        protectionKey = value;
                        return true;
                    default:
                        return false;
                }
            }
        });
        readChildren(reader, new ChildHandler() {
            @Override
            public boolean handle(XmlReader child) {
                // Matches the local name of the reader's current element; if a name repeats, the
                // later child replaces the earlier one, and any other name returns false.
                switch (KNOWN_KEYS.indexOf(reader.getLocalName())) {
                    case 4:
                        indexSource = new TextIndex(reader);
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

    public IndexSection() {
        initDefaults();
        indexSource = new TextIndex();
        indexBody = new ContentBody2();
    }

    // -1 marks the protected flag as not set
    private void initDefaults() {
        protectedFlag = -1;
    }

    @Override
    public void writeTo(String prefix, XmlWriter writer, String localName) {
        writer.writeStartElement(prefix, localName, null);
        if (styleName != null)
            writer.writeAttribute("text:style-name", styleName);
        // text:name is written unconditionally; the other three attributes only when set.
        writer.writeAttribute("text:name", name);
        // Example: a flag of -1 writes nothing, 1 writes "true", and 0 writes "false".
        if (protectedFlag != -1)
            writer.writeAttribute("text:protected", (protectedFlag == 1 ? "true" : "false"));
        if (protectionKey != null)
            writer.writeAttribute("text:protection-key", protectionKey);
        indexSource.writeTo("text", writer, "illustration-index-source");
        indexBody.writeTo("text", writer, "index-body");
        writer.writeEndElement();
    }

}
