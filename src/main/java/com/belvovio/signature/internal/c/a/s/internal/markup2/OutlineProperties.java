/*
 * Reads and writes four outline display flags as attributes. The defaults are applyStyles false
 * and the other three true. Parsing overwrites them from recognised attributes, and write emits a
 * flag only when it differs from its default, using 1 for true and 0 for false.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.LongFormatter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

public class OutlineProperties extends XmlElementBase {
    private boolean applyStyles;
    private boolean summaryBelow;
    private boolean summaryRight;
    private boolean showOutlineSymbols;
    private static final KeywordTable ATTRIBUTE_NAMES = new KeywordTable("applyStyles", "summaryBelow",
            "summaryRight", "showOutlineSymbols");

    public OutlineProperties(XmlReader reader) {
        // Defaults are applied before reading, so a flag missing from the element keeps its
        // default and is not written back.
        initDefaults();
        readAttributes(reader, new AttributeHandler() {

            @Override
            public boolean handle(String name, String value) {
                switch (ATTRIBUTE_NAMES.indexOf(name)) {
                    case 0:
                        // Each flag is parsed through LongFormatter.parseBoolean, and write emits
                        // it as 1 or 0.
                        applyStyles = LongFormatter.parseBoolean(value);
                        return true;
                    case 1:
                        summaryBelow = LongFormatter.parseBoolean(value);
                        return true;
                    case 2:
                        summaryRight = LongFormatter.parseBoolean(value);
                        return true;
                    case 3:
                        showOutlineSymbols = LongFormatter.parseBoolean(value);
                        return true;
                    default:
                        return false;
                }
            }
        });
        // readContent consumes the rest of the element; no children are stored.
        readContent(reader);
    }

    public OutlineProperties() {
        initDefaults();
    }

    private void initDefaults() {
        applyStyles = false;
        summaryBelow = true;
        summaryRight = true;
        showOutlineSymbols = true;
    }

    @Override
    public void write(String prefix, XmlWriter writer, String name) {
        writer.writeStartElement(prefix, name, null);
        if (applyStyles) {
            // Inside this branch applyStyles is always true, so the emitted value is "1".
            writer.writeAttribute("applyStyles", applyStyles ? "1" : "0");
        }
        if (!summaryBelow) {
            // This branch is reached only when summaryBelow is false, so "0" is emitted. The same
            // holds for the two flags below.
            writer.writeAttribute("summaryBelow", summaryBelow ? "1" : "0");
        }
        if (!summaryRight) {
            writer.writeAttribute("summaryRight", summaryRight ? "1" : "0");
        }
        if (!showOutlineSymbols) {
            writer.writeAttribute("showOutlineSymbols", showOutlineSymbols ? "1" : "0");
        }
        writer.writeEndElement();
    }
}
