/*
 * Reads and writes an alphabetical index element. The reading constructor takes the name, style
 * reference, protection flag and key from attributes, and replaces the default source and body
 * with parsed children. write emits these back as text: attributes, followed by the source and
 * body child elements. One keyword table serves both passes: it holds attribute names at indices 0
 * to 3 and child element names at 4 and 5. Both constructors create an empty source and body
 * first, so these are never null and write can call them unconditionally.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.compat.api.shared.ms.System.Xml.XmlReader;

/**
 * Represents an alphabetical index: its name, protection settings, index source and index body.
 */
public class AlphabeticalIndex extends ElementBase {
    //Index Entry Name Object Reference
    private String styleName;

    //Index Name Object Name
    private String name;

    //Alphabetical Index Protected (-1 when not set)
    private byte protection;

    //Alphabetical Index Protection Key
    private String protectionKey;

    // Alphabetical Index Source
    private AlphabeticalIndex2 alphabeticalIndexSource;

    // Index Body
    private ContentBody2 indexBody;

    public AlphabeticalIndex(XmlReader reader) {
        // Protection must be marked unset before attributes are read, so that an absent
        // text:protected attribute stays -1 and is left out on write.
        resetDefaults();
        alphabeticalIndexSource = new AlphabeticalIndex2();
        indexBody = new ContentBody2();

        readAttributes(reader, new AttributeHandler() {
            @Override
            public boolean handleAttribute(String name, String value) {
                // The position of the name in the attribute table picks the field to set;
                // returning false reports an unknown attribute as not handled.
                switch (attributeNames.indexOf(name)) {
                    case 0:
                        //Index Entry Name Object Reference
                        styleName = value;
                        return true;
                    case 1:
                        //Index Name Object Name
                        AlphabeticalIndex.this.name = value;
                        return true;
                    case 2:
                        //Alphabetical Index Protected
                        protection = ElementBase.parseTriState(value);
                        return true;
                    case 3:
                        //Alphabetical Index Protection Key
                        protectionKey = value;
                        return true;
                    default:
                        return false;
                }
            }
        });

        readChildren(reader, new ChildHandler() {
            @Override
            public boolean handleChild(XmlReader childReader) {
                // Child element names are looked up in the same table as attributes, and only
                // positions 4 and 5 match. Any other child returns false and leaves the default
                // source or body in place.
                switch (attributeNames.indexOf(reader.getLocalName())) {
                    case 4:
                        alphabeticalIndexSource = new AlphabeticalIndex2(reader);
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

    public AlphabeticalIndex() {
        resetDefaults();

        alphabeticalIndexSource = new AlphabeticalIndex2();
        indexBody = new ContentBody2();
    }

    private void resetDefaults() {
        protection = -1;
    }

    @Override
    public void write(String prefix, XmlWriter writer, String localName) {
        writer.writeStartElement(prefix, localName, null);

        if (styleName != null)
            writer.writeAttributeString("text:style-name", styleName);

        writer.writeAttributeString("text:name", name);

        // Protection is written only when it has been set. A value of 1 becomes "true", and any
        // other set value becomes "false".
        if (protection != -1)
            writer.writeAttributeString("text:protected", protection == 1 ? "true" : "false");

        if (protectionKey != null)
            writer.writeAttributeString("text:protection-key", protectionKey);

        alphabeticalIndexSource.write("text", writer, "alphabetical-index-source");
        indexBody.write("text", writer, "index-body");

        writer.writeEndElement();
    }

    private static final KeywordTable attributeNames = new KeywordTable(new String[]{
            // Index Entry Name Object Reference
            "text:style-name",
            // Index Name Object Name
            "text:name",
            // Alphabetical Index Protected
            "text:protected",
            // Alphabetical Index Protection Key
            "text:protection-key",
            //Alphabetical Index Source
            "alphabetical-index-source",
            // Index Body
            "index-body"});
}
