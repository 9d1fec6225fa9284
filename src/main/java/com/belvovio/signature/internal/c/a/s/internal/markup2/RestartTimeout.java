/*
 * Holds a restart value read from a "restart" attribute, with a default of 5 * 60 * 1000 = 300000.
 * The reader constructor resets to that default, parses the attribute with parseLong in the
 * handler, and then calls readFrom. writeTo leaves the attribute out when the value matches the
 * default, so the default round-trips as an empty element.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.LongFormatter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

/**
 * Element with a "restart" attribute.
 */
public class RestartTimeout extends ElementBase {

    public RestartTimeout(XmlReader r) {
        resetRestart();
        readAttributes(r, new AttributeHandler() {
            @Override
            public boolean handle(String value, String name) {
                // The first argument is the attribute key; the second is the text passed to
                // parseLong.
                switch (restartKey.indexOf(value)) {
                    case 0:
                        RestartTimeout.this.restart = parseLong(name);
                        return true;
                    default:
                        return false;
                }
            }
        });

        readFrom(r);
    }

    public RestartTimeout() {
        resetRestart();
    }

    private void resetRestart() {
        // Both constructors start here, so a reader without "restart" keeps 300000.
        restart = 5 * 60 * 1000;
    }

    @Override
    public void writeTo(String prefix, XmlWriter writer, String localName) {
        writer.writeStartElement(prefix, localName, null);
        // Only the low 32 bits are compared. 300000 is left out, and so is any value whose low 32
        // bits equal it, such as 4295267296 (2^32 + 300000).
        if ((restart & 0xFFFFFFFFL) != 5 * 60 * 1000) {
            writer.writeAttribute("restart", LongFormatter.formatLong(restart));
        }
        writer.writeEndElement();
    }

    private long restart;
    private static final KeywordTable restartKey = new KeywordTable(
            "restart");
}
