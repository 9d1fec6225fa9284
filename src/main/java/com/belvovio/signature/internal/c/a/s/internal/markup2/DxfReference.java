/*
 * Holds a dxfId number and a cellColor flag read from element attributes, and writes each back
 * only when it differs from the default set by initDefaults.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.compat.ms.System.Xml.LongFormatter;
import com.belvovio.signature.internal.compat.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.util2.KeywordTable;

public class DxfReference extends XmlElementBase {
    private long dxfId;
    private boolean cellColor;

    public DxfReference(XmlReader reader) {
        initDefaults();

        readAttributes(reader, new AttributeHandler() {
            @Override
            public boolean handle(String name, String value) {
                switch (KEYWORDS.indexOf(name)) {
                    case 0:
                        dxfId = parseLong(value);
                        return true;

                    case 1:
                        cellColor = LongFormatter.parseBoolean(value);
                        return true;

                    default:
                        return false;
                }
            }
        });

        readContent(reader);
    }

    public DxfReference() {
        initDefaults();
    }

    private void initDefaults() {
        // All ones in the low 32 bits marks dxfId as absent; writeTo compares against this value
        // to decide whether to emit the attribute.
        this.dxfId = 0xffffffffl;
        this.cellColor = true;
    }

    @Override
    public void writeTo(String schema, XmlWriter writer, String tagName) {
        writer.writeStartElement(schema, tagName, null);

        // Masking keeps only the low 32 bits, so a dxfId of 5 is written as "5" while the default
        // 0xffffffff is left out.
        if ((dxfId & 0xffffffffl) != 0xffffffffl) {
            writer.writeAttribute("dxfId", LongFormatter.format(dxfId));
        }

        // cellColor defaults to true, so it is emitted only when false, which makes the written
        // value always "0".
        if (!cellColor) {
            writer.writeAttribute("cellColor", cellColor ? "1" : "0");
        }

        writer.writeEndElement();
    }

    private static final KeywordTable KEYWORDS = new KeywordTable(
            "dxfId",
            "cellColor");
}
