/*
 * Reads an element with an optional count attribute and reference children, kept as PivotField
 * objects, and writes them back. The reading constructor makes two passes over the same keyword
 * table: attributes first, then children.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.vendor.office.core.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.vendor.office.core.ms.System.IDisposable;
import com.belvovio.signature.internal.vendor.office.core.ms.System.Xml.LongFormatter;
import com.belvovio.signature.internal.vendor.office.core.ms.System.Xml.XmlReader;

import java.util.Iterator;

public class ReferenceList extends ElementBase {
    /**
     * The value 4294967295 marks count as absent; writeContent omits the attribute while count
     * holds it.
     */
    private long count;
    private List<PivotField> references;

    /**
     * One table serves both passes. Index 0 is accepted only as an attribute and index 1 only as a
     * child element, so a child named count or an attribute named reference is not handled.
     */
    private static final KeywordTable attrNames = new KeywordTable("count", "reference");


    public ReferenceList(XmlReader reader) {
        initDefaults();
        readAttributes(reader, new AttributeHandler() {
            @Override
            public final boolean handle(String name, String value) {
                switch (attrNames.indexOf(name)) {
                    case 0:
                        ReferenceList.this.count = parseLong(value);
                        return true;
                }
                return false;
            }
        });

        readChildren(reader, new ChildHandler() {
            @Override
            public final boolean handle(XmlReader XmlReader) {
                switch (attrNames.indexOf(reader.getLocalName())) {
                    case 1:
                        PivotField pivotField = new PivotField(reader);
                        references.addItem(pivotField);
                        return true;
                }
                return false;
            }
        });
    }

    public ReferenceList() {
        initDefaults();
    }

    private void initDefaults() {
        count = 4294967295L; //UInt32.MaxValue
        references = new List<PivotField>();
    }

    @Override
    public void writeContent(String ns, XmlWriter writer, String name) {
        writer.writeStartElement(ns, name, null);
        // Only the low 32 bits are compared. The default 4294967295 is still 4294967295 after
        // masking, so the attribute is skipped; a read count of 3 masks to 3 and is written.
        boolean flag = (count & 0xFFFFFFFFL) != 4294967295L; //count != UInt32.MaxValue
        if (flag) {
            writer.writeAttribute("count", LongFormatter.formatLong(count));
        }
        // References are written in input order as ssml reference elements, whatever ns the caller
        // passes.
        Iterator iterator = references.iterator();
        try {
            while (iterator.hasNext()) {
                ((PivotField) iterator.next()).writeContent("ssml", writer, "reference");
            }
        } finally {
            if (TypeHelper.isInstance(iterator, IDisposable.class)) {
                ((IDisposable) iterator).dispose();
            }
        }
        writer.writeEndElement();
    }
}
