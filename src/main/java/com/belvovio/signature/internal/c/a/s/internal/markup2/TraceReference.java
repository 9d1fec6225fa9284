/*
 * Carries four optional string attributes, xml:id, traceDataRef, from and to, between XML and
 * fields. The reader constructor stores any that readAttributes reports under those exact names.
 * writeContent writes back only the non-null ones, in a fixed order.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;

/**
 * Trace reference element.
 */
public class TraceReference extends ElementBase {

    /**
     * Each field is assigned only by the reader constructor, and a null field keeps its attribute
     * out of the output.
     */
    private String xmlId;
    private String traceDataRef;
    private String from;
    private String to;

    public TraceReference() {
    }

    @Override
    public void writeContent(final String ns, final XmlWriter writer,
            final String name) {
        writer.writeStartElement(ns, name, null);

        // The output order is always xml:id, traceDataRef, from, to, whatever order the source
        // element used.
        if (xmlId != null) {
            writer.writeAttributeString("xml:id", xmlId);
        }

        if (traceDataRef != null) {
            writer.writeAttributeString("traceDataRef", traceDataRef);
        }

        if (from != null) {
            writer.writeAttributeString("from", from);
        }

        if (to != null) {
            writer.writeAttributeString("to", to);
        }

        writer.writeEndElement();
    }

    private static final KeywordTable attributeNames = new KeywordTable(
            "xml:id", "traceDataRef", "from", "to");

    public TraceReference(final XmlReader reader) {
        readAttributes(reader, new AttributeHandler() {
            @Override
            public boolean handleAttribute(String name, String value) {
                // Names are matched exactly against the table, so xml:id matches only when the
                // prefixed name is passed in; names not in the table return false.
                switch (attributeNames.indexOf(name)) {
                    case 0:
                        xmlId = value;
                        return true;
                    case 1:
                        traceDataRef = value;
                        return true;
                    case 2:
                        from = value;
                        return true;
                    case 3:
                        to = value;
                        return true;
                }
                return false;
            }
        });

        readContent(reader);
    }
}
