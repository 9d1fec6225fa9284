package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.LongFormatter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.util2.KeywordTable;

/** 
 Class that represents the h element of ODF document. 
*/
public class Heading3 extends ElementBase {
    /** 
     Gets or sets the ID. 
    */
    private String id;

    /** 
     Gets or sets the outline level. 
    */
    private long outlineLevel;

    private static final KeywordTable ATTR_NAMES = new KeywordTable("text:id", "text:outline-level");

    /** 
     Initializes a new instance of the Heading3 class. 
     @param reader The Xml reader. 
    */
    public Heading3(final XmlReader reader) {
        // The level starts at the unsigned 32-bit maximum, which marks it as not set.
        resetOutlineLevel();
        this.readAttributes(reader, new ElementBase.AttributeHandler(){ @Override public boolean handle(String name, String value) {
            switch (ATTR_NAMES.indexOf(name)) {
                case 0:
                    id = value;
                    return true;
                case 1:
                    outlineLevel = ElementBase.parseLong(value);
                    return true;
                default:
                    return false;
            }
        }});

        this.readContent(reader);
    }

    /** 
     Initializes a new instance of the Heading3 class. 
    */
    public Heading3() {
        resetOutlineLevel();
    }

    /** 
     Resets the outline level. 
    */
    private void resetOutlineLevel() {
        // 0xFFFFFFFF, which is 4294967295, is the not-set sentinel tested in writeElement.
        outlineLevel = 0xFFFFFFFFL;
    }

    /** 
     Writes the element. 
     @param prefix The prefix. 
     @param writer The Xml writer. 
     @param name The element name. 
    */
    @Override
    public void writeElement(String prefix, XmlWriter writer, String name) {
        writer.writeStartElement(prefix, name, null);
        // text:id is written unconditionally, even when it was never read or set.
        writer.writeAttributeString("text:id", this.id);
        // Only the low 32 bits are compared, so a parsed 4294967295 also counts as not set and is
        // omitted.
        if ((outlineLevel & 0xFFFFFFFFL) != 0xFFFFFFFFL) {
            writer.writeAttributeString("text:outline-level", LongFormatter.formatUnsigned(outlineLevel));
        }

        writer.writeEndElement();
    }


}
