package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.util2.KeywordTable;

/** 
 The text:style-ref element. 
*/
public class TextStyleRef2 extends ElementBase {
    private String styleName;

    /**
     * Only text:style-name is recognised, matched by its qualified name as written in the source.
     */
    private static final KeywordTable STYLE_ATTR = new KeywordTable("text:style-name");

    /** 
     Initializes a new instance of the TextStyleRef2 class. 
     @param reader The xml reader. 
    */
    public TextStyleRef2(final XmlReader reader) {
        this.readAttributes(reader, new ElementBase.AttributeHandler(){ @Override public boolean handle(String name, String value) {
            switch (STYLE_ATTR.indexOf(name)) {
                case 0:
                    styleName = value;
                    return true;
                default:
                    return false;
            }
        }});

        // Any further content of the element is read through here, and only the style name is
        // kept.
        this.readContent(reader);
    }

    /** 
     Initializes a new instance of the TextStyleRef2 class. 
    */
    public TextStyleRef2() {
    }

    /** 
     Writes the element. 
     @param prefix The prefix. 
     @param writer The xml writer. 
     @param name the element name. 
    */
    @Override
    public void writeElement(String prefix, XmlWriter writer, String name) {
        writer.writeStartElement(prefix, name, null);
        // Attributes other than the style name are not kept, so the element is written back with
        // at most this one attribute.
        if (this.styleName != null) {
            writer.writeAttributeString("text:style-name", this.styleName);
        }

        writer.writeEndElement();
    }


}
