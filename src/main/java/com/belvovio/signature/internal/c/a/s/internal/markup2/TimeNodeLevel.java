/*
 * Reads and writes an element with an optional numeric "lvl" attribute and one "tnLst" child held
 * as a TimeNodeContainer. The reader constructor parses attributes first and then children.
 * writeElement writes "lvl" only when it is nonzero and always writes the container with prefix
 * "p".
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.common.api.slides.ms.System.Xml.XmlReader;

public class TimeNodeLevel extends ElementBase {
    /**
     * Only the low 32 bits are tested on write, so both 0 and 0x100000000L leave "lvl" out.
     */
    private long level;
    private TimeNodeContainer timeNodeList;
    private static final KeywordTable LEVEL_NAMES = new KeywordTable("lvl", "tnLst");

    public TimeNodeLevel(XmlReader reader) {
        resetLevel();
        readAttributes(reader, new AttributeHandler() {
            @Override
            public boolean handle(String name, String value) {
                switch (LEVEL_NAMES.indexOf(name)) {
                    case 0:
                        // Stores the parsed number as is; the zero test happens only when writing.
                        level = parseLong(value);
                        return true;
                    default:
                        return false;
                }
            }
        });
        readChildren(reader, new ChildHandler() {
            @Override
            public boolean handle(XmlReader childReader) {
                switch (LEVEL_NAMES.indexOf(reader.getLocalName())) {
                    case 1:
                        timeNodeList = new TimeNodeContainer(reader);
                        return true;
                    default:
                        return false;
                }
            }
        });
    }

    public TimeNodeLevel() {
        resetLevel();
        // The no-arg instance gets an empty container because writeElement calls it without a null
        // check.
        this.timeNodeList = new TimeNodeContainer();
    }

    private void resetLevel() {
        this.level = 0;
    }

    @Override
    public void writeElement(String prefix, XmlWriter writer, String localName) {
        writer.writeStartElement(prefix, localName, null);
        // Example: level 3 writes lvl="3", while the default 0 writes no attribute at all.
        if ((level & 0xffffffffL) != 0) {
            writer.writeAttribute("lvl", com.belvovio.signature.internal.common.api.slides.ms.System.Xml.LongFormatter.format(level));
        }
        timeNodeList.writeElement("p", writer, "tnLst");
        writer.writeEndElement();
    }
}
