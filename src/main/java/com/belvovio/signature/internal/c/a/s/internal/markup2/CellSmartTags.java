/*
 * Reads and writes a cell smart tag element made of a numeric type, two on/off flags and a list of
 * cellSmartTagPr children, each held as a KeyValuePair2. The reading constructor calls resetFields
 * for defaults and then makes two readElement passes over the same reader, one for attributes and
 * one for children. writeElement writes the attributes and then each stored child in list order.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.LongFormatter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

import java.util.Iterator;

/**
 * Cell smart tag with type, deleted and xmlBased attributes and cellSmartTagPr children.
 */
public class CellSmartTags extends ElementBase
{
    /**
     * resetFields does not touch this field, so it stays 0 unless the type attribute is read, and
     * writeElement always writes it.
     */
    private long type;
    private boolean deleted;
    private boolean xmlBased;
    /**
     * The child pass fills this list in document order. The empty list from resetFields means
     * writeElement writes no children.
     */
    private List<KeyValuePair2> smartTagPrs;

    /**
     * Both handlers share this table. Indices 0 to 2 are attribute names and index 3 is the only
     * child name, so an attribute called cellSmartTagPr reaches return false.
     */
    private static final KeywordTable attrNames = new KeywordTable(
        "type",
        "deleted",
        "xmlBased",
        "cellSmartTagPr");

    private void resetFields() {
        deleted = false;
        xmlBased = false;
        smartTagPrs = new List<KeyValuePair2>();
    }

    public CellSmartTags() {
        resetFields();
    }

    public CellSmartTags(XmlReader reader) {
        resetFields();
        readElement(reader, new AttributeHandler() {
            @Override
            public boolean handle(String name, String value) {
                switch (attrNames.indexOf(name)) {
                    case 0: {
                        type = ElementBase.parseLong(value);
                        return true;
                    }
                    case 1: {
                        deleted = LongFormatter.parse(value);
                        return true;
                    }
                    case 2: {
                        xmlBased = LongFormatter.parse(value);
                        return true;
                    }
                }
                return false;
            }
        });

        // Looks up reader.getName() in the same table. Only index 3 is stored, and any other child
        // name returns false.
        readElement(reader, new ChildHandler() {
            @Override
            public boolean handle(XmlReader childReader) {
                switch (attrNames.indexOf(reader.getName())) {
                    case 3: {
                        KeyValuePair2 keyValuePair = new KeyValuePair2(reader);
                        smartTagPrs.addItem(keyValuePair);
                        return true;
                    }
                }
                return false;
            }
        });
    }

    @Override
    public void writeElement(String prefix, XmlWriter writer, String name) {
        writer.writeStartElement(prefix, name, null);
        writer.writeAttribute("type", LongFormatter.format(type));
        // A flag is written only when it is true, so the ternary always yields "1" here, and a
        // false flag is left out.
        if (deleted != false)
            writer.writeAttribute("deleted", deleted ? "1" : "0");
        if (xmlBased != false)
            writer.writeAttribute("xmlBased", xmlBased ? "1" : "0");

        Iterator iterator = smartTagPrs.iterator();
        try {
            // Children always get the ssml prefix, whatever prefix was passed for this element.
            while (iterator.hasNext()) {
                ((KeyValuePair2) iterator.next()).writeElement("ssml", writer, "cellSmartTagPr");
            }
        } finally {
            // release the iterator when it holds resources
            if (TypeHelper.isInstanceOf(iterator, IDisposable.class)) {
                ((IDisposable) iterator).dispose();
            }
        }
        writer.writeEndElement();
    }
}
