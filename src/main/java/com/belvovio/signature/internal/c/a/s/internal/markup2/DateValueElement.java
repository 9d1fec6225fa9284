/*
 * Reads and writes a date element with an optional w:fullDate attribute and up to four optional
 * children: dateFormat, lid, storeMappedDataAs and calendar. The date starts at DateTime2.MinValue
 * and is written only when it differs from that default, so an element read without the attribute
 * writes back without it. writeTo emits the children under the w prefix in a fixed order, whatever
 * order they were read in.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

public class DateValueElement extends ElementBase {
    /**
     * Serves as the unset marker: resetDefaults loads it into dateValue, and writeTo compares
     * against it.
     */
    public static final com.belvovio.signature.internal.c.a.s.ms.System.DateTime2 DEFAULT_DATE = com.belvovio
            .signature.internal.c.a.s.ms.System
            .DateTime2.MinValue.copy();
    private static final com.belvovio.signature.internal.c.a.s.internal.helpers.NameIndex ATTRIBUTES = new com.belvovio
            .signature.internal.c.a.s.internal.helpers
            .NameIndex("w:fullDate", "dateFormat", "lid", "storeMappedDataAs", "calendar");
    private com.belvovio.signature.internal.c.a.s.ms.System.DateTime2 dateValue = new com.belvovio.signature.internal
            .c.a.s.ms.System.DateTime2();
    private WordValueElement2 dateFormat;
    private LanguageElement lid;
    private WValueFlagElement storeMappedDataAs;
    private WordValue calendar;

    public DateValueElement(com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader reader) {
        resetDefaults();
        readAttributes(reader, new AttributeHandler() {
            @Override
            public boolean onAttribute(String name, String value) {
                switch (ATTRIBUTES.indexOf(name)) {
                    case 0:
                        // Parses with the invariant culture so the result does not depend on the
                        // machine's locale, then writes the parsed value into the existing
                        // dateValue object through copyTo instead of replacing the field.
                        com.belvovio.signature.internal.c.a.s.ms.System.DateTime2.parse(value, com
                                .belvovio.signature.internal.c.a.s.internal.calendars
                                .CultureInfo2.getInvariantCulture(),
                                16)
                                .copyTo(dateValue);
                        return true;
                    default:
                        return false;
                }
            }
        });
        readChildren(reader, new ChildHandler() {
            @Override
            public boolean onChild(com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader child) {
                // A repeated child element replaces the one read before it, so only the last of
                // each kind is kept.
                switch (ATTRIBUTES.indexOf(reader.getLocalName())) {
                    case 1:
                        dateFormat = new WordValueElement2(reader);
                        break;
                    case 2:
                        lid = new LanguageElement(reader);
                        break;
                    case 3:
                        storeMappedDataAs = new WValueFlagElement(reader);
                        break;
                    case 4:
                        calendar = new WordValue(reader);
                        break;
                    default:
                        return false;
                }
                return true;
            }
        });
    }

    public DateValueElement() {
        resetDefaults();
    }

    /**
     * Both constructors run this before reading, so dateValue holds the default until a w:fullDate
     * attribute arrives.
     */
    private void resetDefaults() {
        DEFAULT_DATE.copyTo(dateValue);
    }

    @Override
    public void writeTo(String prefix, com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter writer, String localName) {
        writer.writeStartElement(prefix, localName, null);
        // The date is formatted with seven fractional-second digits and a K zone designator.
        if (com.belvovio.signature.internal.c.a.s.ms.System.DateTime2.notEquals(dateValue, DEFAULT_DATE))
            writer.writeAttributeString("w:fullDate", com.belvovio.signature.internal.c.a.s.ms.System.Xml.LongFormatter.formatDateTime(dateValue
                            .copy(),
                    "yyyy-MM-ddTHH:mm:ss.fffffffK"));
        if (dateFormat != null)
            dateFormat.write("w", writer, "dateFormat");
        if (lid != null)
            lid.writeTo("w", writer, "lid");
        if (storeMappedDataAs != null)
            storeMappedDataAs.writeElement("w", writer, "storeMappedDataAs");
        if (calendar != null)
            calendar.writeElement("w", writer, "calendar");
        writer.writeEndElement();
    }
}
