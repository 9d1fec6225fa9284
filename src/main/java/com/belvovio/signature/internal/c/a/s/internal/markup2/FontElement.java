/*
 * Models a font entry with an optional face description and up to four relationship references,
 * one per style: regular, bold, italic and boldItalic. Parsing fills each field from the matching
 * child of the current element, and each add method creates a missing reference when building from
 * code. writeElement then emits whichever parts are set, always in the fixed order font, regular,
 * bold, italic, boldItalic under the p prefix, regardless of the order they were read or added.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;

public class FontElement extends ElementBase {
    private FontFace3 font;
    private RelationshipReference2 regular;
    private RelationshipReference2 bold;
    private RelationshipReference2 italic;
    private RelationshipReference2 boldItalic;
    /**
     * A name's position in this table is its case number in the reading switch: 0 font, 1 regular,
     * 2 bold, 3 italic, 4 boldItalic.
     */
    private static final KeywordTable names = new KeywordTable("font", "regular", "bold", "italic", "boldItalic");

    public FontElement(XmlReader reader) {
        readContent(reader, new ChildHandler() {
            @Override
            public boolean handle(XmlReader childReader) {
                // A repeated child of the same name replaces the earlier object, so only the last
                // one read is kept; unknown names return false to report them as not handled.
                switch (names.indexOf(reader.getLocalName())) {
                    case 0:
                        // <font>
                        font = new FontFace3(reader);
                        break;

                    case 1:
                        // <regular>
                        regular = new RelationshipReference2(reader);
                        break;

                    case 2:
                        // <bold>
                        bold = new RelationshipReference2(reader);
                        break;

                    case 3:
                        // <italic>
                        italic = new RelationshipReference2(reader);
                        break;

                    case 4:
                        // <boldItalic>
                        boldItalic = new RelationshipReference2(reader);
                        break;

                    default:
                        return false;
                }
                return true;
            }
        });
    }

    public FontElement() {
        // Only this constructor creates font. The reading constructor sets it only when a <font>
        // child is present. writeElement writes font only when it is set.
        font = new FontFace3();
    }

    @Override
    public void writeElement(String prefix, XmlWriter writer, String name) {
        writer.writeStartElement(prefix, name, null);
        if (font != null) {
            // The face is written with writeTo while the style references use writeContent; each
            // child name is fixed here, so the output names do not depend on the names that were
            // read.
            font.writeTo("p", writer, "font");
        }
        if (regular != null) {
            regular.writeContent("p", writer, "regular");
        }
        if (bold != null) {
            bold.writeContent("p", writer, "bold");
        }
        if (italic != null) {
            italic.writeContent("p", writer, "italic");
        }
        if (boldItalic != null) {
            boldItalic.writeContent("p", writer, "boldItalic");
        }
        writer.writeEndElement();
    }

    /**
     * Throws if a regular reference already exists, whether read from XML or added earlier, so
     * there is at most one; otherwise returns the new empty reference for the caller to fill.
     */
    public final RelationshipReference2 addRegular() {
        if (this.regular != null) {
            throw new com.belvovio.signature.internal.c.a.s.exceptions.Exception("Only one <regular> element can be added.");
        }
        this.regular = new RelationshipReference2();
        return this.regular;
    }

    public final RelationshipReference2 addBold() {
        if (this.bold != null) {
            throw new com.belvovio.signature.internal.c.a.s.exceptions.Exception("Only one <bold> element can be added.");
        }
        this.bold = new RelationshipReference2();
        return this.bold;
    }

    public final RelationshipReference2 addItalic() {
        if (this.italic != null) {
            throw new com.belvovio.signature.internal.c.a.s.exceptions.Exception("Only one <italic> element can be added.");
        }
        this.italic = new RelationshipReference2();
        return this.italic;
    }

    public final RelationshipReference2 addBoldItalic() {
        if (this.boldItalic != null) {
            throw new com.belvovio.signature.internal.c.a.s.exceptions.Exception("Only one <boldItalic> element can be added.");
        }
        this.boldItalic = new RelationshipReference2();
        return this.boldItalic;
    }

    public final FontFace3 getFont() {
        return font;
    }

    /**
     * Each getter returns the field itself, so changes made to the returned object appear in the
     * next writeElement output; a getter returns null for a part never read or added.
     */
    public final RelationshipReference2 getRegular() {
        return regular;
    }

    public final RelationshipReference2 getBold() {
        return bold;
    }

    public final RelationshipReference2 getItalic() {
        return italic;
    }

    public final RelationshipReference2 getBoldItalic() {
        return boldItalic;
    }
}
