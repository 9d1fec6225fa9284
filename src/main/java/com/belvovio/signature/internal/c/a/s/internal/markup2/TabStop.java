/*
 * Represents a tab stop whose alignment, relative-to and leader settings are held as integer
 * codes. Attributes are converted to codes through AlignMapper, IndentTypes and EmphasisMark, and
 * other content is skipped. writeElement converts the codes back with the same mappers.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

public class TabStop extends ElementBase {
    private int alignment;
    private int relativeTo;
    private int leader;

    /**
     * Names are matched with their underscore spelling exactly as given; any other attribute
     * returns false.
     */
    private static final com.belvovio.signature.internal.util2.KeywordTable attrNames = new com.belvovio
            .signature.internal.util2.KeywordTable("w_Alignment", "w_RelativeTo", "w_Leader");

    public TabStop(com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader reader) {
        setDefaults();

        readAttributes(reader, new ElementBase.AttributeHandler() {
            @Override
            public boolean handleAttribute(String name, String value) {
                switch (attrNames.indexOf(name)) {
                    case 0: {
                        alignment = AlignMapper.parseAlign(value);
                        return true;
                    }
                    case 1: {
                        relativeTo = IndentTypes.parse(value);
                        return true;
                    }
                    case 2: {
                        leader = EmphasisMark.fromName(value);
                        return true;
                    }
                }

                return false;
            }
        });
        skipContent(reader);
    }

    /**
     * Each field starts at 0, and a field whose attribute is absent from the input keeps that
     * value.
     */
    private void setDefaults() {
        alignment = 0;
        relativeTo = 0;
        leader = 0;
    }

    @Override
    public void writeElement(String element, com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter writer,
                             String ns) {
        writer.writeStartElement(element, ns, null);
        // All three attributes are written every time, including the 0 defaults, so a tab stop
        // read without them is written with whatever names the mappers give for code 0.
        writer.writeAttributeString("w:alignment", AlignMapper.formatAlign(alignment));
        writer.writeAttributeString("w:relativeTo", IndentTypes.format(relativeTo));
        writer.writeAttributeString("w:leader", EmphasisMark.toName(leader));
        writer.writeEndElement();
    }

    public TabStop() {
        setDefaults();
    }
}
