/*
 * Represents review metadata (an author, a date and a numeric id) read from element attributes and
 * written back. Before reading, the date is reset to a minimum-date default. It is overwritten in
 * place when a date attribute appears and compared with that default to decide whether to write
 * it. Element content is skipped.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

public class ReviewInfo extends ElementBase {
    private String author;
    /**
     * Never reassigned: resetDefaults and the date parser copy into it, so this object stays
     * distinct from the shared defaultDate.
     */
    private com.belvovio.signature.internal.c.a.s.ms.System.DateTime2 date = new com.belvovio.signature.internal.c.a.s.ms.System.DateTime2();
    private int id;

    /**
     * Shared by every instance as the marker for "no date". Instances copy from it and never keep
     * a reference to it, so no field write changes it.
     */
    public static final com.belvovio.signature.internal.c.a.s.ms.System.DateTime2 defaultDate
            = com.belvovio.signature.internal.c.a.s.ms.System.DateTime2.MIN_VALUE.copy();

    private static final com.belvovio.signature.internal.util2.KeywordTable attrNames = new com.belvovio
            .signature.internal.util2.KeywordTable("w_Author", "w_Date", "w_Id");

    public ReviewInfo(com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader reader) {
        resetDefaults();
        readAttributes(reader, new ElementBase.AttributeHandler() {
            @Override
            public boolean handleAttribute(String name, String value) {
                switch (attrNames.indexOf(name)) {
                    case 0: {
                        author = value;
                        return true;
                    }
                    case 1: {
                        // Parsed with the invariant culture and copied into the existing date
                        // object rather than replacing the field.
                        com.belvovio.signature.internal.c.a.s.ms.System.DateTime2.parse(value, com.belvovio.signature.internal
                                .c.a.s.internal.calendars.CultureInfo2.getInvariantCulture(), 16).copyTo(date);
                        return true;
                    }
                    case 2: {
                        id = com.belvovio.signature.internal.c.a.s.ms.System.Xml.LongFormatter.parseInt32(value);
                        return true;
                    }
                }
                return false;
            }
        });
        skipContent(reader);
    }

    public ReviewInfo() {
        resetDefaults();
    }

    private void resetDefaults() {
        defaultDate.copyTo(date);
    }

    @Override
    public void writeElement(String element, com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter writer,
                             String ns) {
        writer.writeStartElement(element, ns, null);
        // Author and id are written every time. The date appears only if it differs from
        // defaultDate, so an element read without a date attribute is written without one.
        writer.writeAttributeString("w:author", author);
        if (com.belvovio.signature.internal.c.a.s.ms.System.DateTime2.notEquals(date, defaultDate))
            writer.writeAttributeString("w:date", com.belvovio.signature.internal.c.a.s.ms.System.Xml.LongFormatter.format(date.copy(), "yyyy-MM-ddTHH:mm:ss.fffffffK"));
        writer.writeAttributeString("w:id", com.belvovio.signature.internal.c.a.s.ms.System.Xml.LongFormatter.format(id));
        writer.writeEndElement();

    }
}
