/*
 * Holds text display properties: a display mode parsed through PathModes, a fixed flag and any
 * text content. Attributes are read first. Unless the element is self-closing, the body loop then
 * skips nested elements and collects text and whitespace until the end tag with the start
 * element's name. writeTo emits each attribute only when it differs from the defaults in
 * resetDefaults, then writes the escaped text.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;

public class TextProperties2 extends ElementBase {
    private int display;

    /**
     * Tri-state flag where -1 means absent and not written; 1 is written as "true" and any other
     * value as "false".
     */
    private byte fixed;

    private String extension;

    private static final KeywordTable ATTRIBUTE_NAMES = new KeywordTable("text:display",
            "text:fixed");

    public TextProperties2(XmlReader reader) {
        resetDefaults();
        readAttributes(reader, new AttributeHandler() {
            @Override
            public boolean handle(String name, String value) {
                switch (ATTRIBUTE_NAMES.indexOf(name)) {
                    case 0:
                        display = PathModes.parse(value);
                        return true;
                    case 1:
                        fixed = parseBool(value);
                        return true;
                }
                return false;
            }
        });

        if (reader.isEmptyElement()) {
            return;
        }

        String startName = reader.getName();
        boolean skipped = false;
        // node types: 1 element, 3 text, 13 whitespace, 14 significant whitespace, 15 end element
        while (skipped || reader.hasNextNode()) {
            skipped = false;
            if (reader.getNodeType() == 1) {
                switch (ATTRIBUTE_NAMES.indexOf(reader.getName())) {
                    default:
                        reader.skip();
                        // The flag makes the next pass inspect the node that skip() moved to,
                        // rather than calling hasNextNode again.
                        skipped = true;
                        continue;
                }
            } else if (reader.getNodeType() != 3
                    && reader.getNodeType() != 13 && reader
                    .getNodeType() != 14) {
                if (reader.getNodeType() == 15)
                    if (StringHelper.isEqual(reader.getName(), startName))
                        break;
                continue;
            }

            // Text is appended in document order and later written with &, < and > escaped.
            extension = StringHelper.concat(extension, reader.readText());
        }
    }

    public TextProperties2() {
        resetDefaults();
    }

    private void resetDefaults() {
        display = 0;
        fixed = -1;
    }

    @Override
    public void writeTo(String namespaceUri, XmlWriter writer, String name) {
        writer.writeStartElement(namespaceUri, name, null);

        // 0 is the reset default, so a display value parsed to 0 is left out just like an absent
        // one.
        if (display != 0) {
            writer.writeAttribute("text:display", PathModes.format(display));
        }

        if (fixed != -1) {
            writer.writeAttribute("text:fixed", fixed == 1 ? "true" : "false");
        }

        if (extension != null)
            writer.writeRaw(escapeText(extension));

        writer.writeEndElement();
    }

    private static String escapeText(String s) {
        // Replacing & first keeps the later &lt; and &gt; from being escaped twice; for example
        // "x>&" becomes "x&gt;&amp;".
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }


}
