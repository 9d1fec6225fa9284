/*
 * Reads a hyperlink element's five attributes into string fields and writes them back out. The
 * reading constructor matches each attribute name against the keyword table and stores the raw
 * value, then reads the remaining content. writeElement emits the attributes again, skips each
 * optional one that is still null, and declares the relationships namespace when r:id needs it.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.util2.KeywordTable;

/** 
 The Hyperlink element. 
*/
public class Hyperlink5 extends ElementBase {
    private String ref;
    private String rId;
    private String location;
    private String tooltip;
    private String display;

    /**
     * Positions in this table are the case numbers in the constructor's switch, so index 1 is the
     * prefixed r:id attribute; reordering the names changes which field each attribute fills.
     */
    private static final KeywordTable ATTR_NAMES = new KeywordTable("ref", "r:id", "location", "tooltip", "display");

    /** 
     Initializes a new instance of the Hyperlink5 class. 
     @param reader The xml reader. 
    */
    public Hyperlink5(final XmlReader reader) {
        // Values are stored exactly as read, with no parsing; an unmatched name returns false and
        // leaves every field unchanged.
        this.readAttributes(reader, new ElementBase.AttributeHandler(){ @Override public boolean handle(String name, String value) {
            switch (ATTR_NAMES.indexOf(name)) {
                case 0:
                    ref = value;
                    return true;
                case 1:
                    rId = value;
                    return true;
                case 2:
                    location = value;
                    return true;
                case 3:
                    tooltip = value;
                    return true;
                case 4:
                    display = value;
                    return true;
                default:
                    return false;
            }
        }});

        this.readContent(reader);
    }

    /** 
     Initializes a new instance of the Hyperlink5 class. 
    */
    public Hyperlink5() {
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
        // ref is written unconditionally, unlike the four attributes that follow, which are
        // skipped while null.
        writer.writeAttributeString("ref", this.ref);
        if (this.rId != null) {
            // The xmlns:r declaration is added only when no prefix is already bound to the
            // relationships namespace, so a writer that already declares it does not get a second
            // declaration.
            if (writer.lookupPrefix("http://schemas.openxmlformats.org/officeDocument/2006/relationships") == null) {
                writer.writePrefixedAttribute("xmlns", "r", null, "http://schemas.openxmlformats.org/officeDocument/2006/relationships");
            }

            writer.writeAttributeString("r:id", rId);
        }

        if (this.location != null) {
            writer.writeAttributeString("location", this.location);
        }

        if (this.tooltip != null) {
            writer.writeAttributeString("tooltip", this.tooltip);
        }

        if (this.display != null) {
            writer.writeAttributeString("display", this.display);
        }

        writer.writeEndElement();
    }


}
