/*
 * Models a text field made of a GUID string, a formula string and an optional field table cache.
 * The parts are read from child elements and written back with the "c" prefix. Each of the two
 * strings is read as text content, and further text pieces are joined onto it until the end of its
 * element is reached. The cache is parsed into a PointCache. writeTo always writes the GUID and
 * formula text elements first, then the cache if one is present.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

public class TextField2 extends ElementBase {

    private String guid;
    private String formula;
    private PointCache fieldTableCache;
    private static final KeywordTable tagNames = new KeywordTable("txfldGUID", "f", "dlblFieldTableCache");

    public TextField2(final XmlReader reader) {
        parseChildren(
                reader,
                new ElementBase.ChildHandler() {
                    @Override
                    public boolean handle(XmlReader childReader) {
                        switch (TextField2.tagNames.indexOf(reader.getLocalName())) {
                            case 0: // txfldGUID

                                // The loop below must be skipped for an empty element such as
                                // <txfldGUID/>. Such an element has no end tag to wait for, so
                                // looping would read past it.
                                guid = reader.readString();
                                if (reader.isEmptyElement()) {
                                    break;
                                }

                                // 15 is the end-element node type
                                while (reader.getNodeType() != 15) {
                                    // Each step advances the reader and appends the next text, so
                                    // text split across several nodes is joined into one string.
                                    reader.read();
                                    guid = StringHelper.concat(guid, reader.readString());
                                }
                                break;

                            case 1: // f

                                formula = reader.readString();
                                if (reader.isEmptyElement()) {
                                    break;
                                }

                                // This uses the same joining as for the GUID: read, append, and
                                // stop at the element's end tag.
                                while (reader.getNodeType() != 15) {
                                    reader.read();
                                    formula = StringHelper.concat(formula, reader.readString());
                                }
                                break;

                            case 2: // dlblFieldTableCache

                                // A repeated cache child replaces the one read before it.
                                fieldTableCache = new PointCache(reader);
                                break;

                            default:
                                return false;
                        }

                        return true;
                    }
                }
        );
    }

    public TextField2() {
    }

    @Override
    public void writeTo(String prefix, XmlWriter writer, String elementName) {
        writer.writeStartElement(prefix, elementName, null);
        // The GUID is written before the formula, matching their order in tagNames, and both are
        // written even when never read.
        this.writeTextElement("c", writer, "txfldGUID", this.guid, false);
        this.writeTextElement("c", writer, "f", this.formula, false);
        if (fieldTableCache != null) {
            fieldTableCache.writeTo("c", writer, "dlblFieldTableCache");
        }

        writer.writeEndElement();
    }

    /**
     * The class has no setters, so this returns null unless a txfldGUID child was read.
     */
    public final String getGuid() {
        return guid;
    }

    public final PointCache getFieldTableCache() {
        return fieldTableCache;
    }
}
