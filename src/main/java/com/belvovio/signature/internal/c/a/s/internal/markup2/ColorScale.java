/*
 * Holds up to three optional colour stops, read from minColor, midColor and maxColor children, and
 * writes them back in min, mid, max order under the caller's element name.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.yd;

public class ColorScale extends ElementBase {
    private ColorElement3 minColor;
    private ColorElement3 midColor;
    private ColorElement3 maxColor;
    private static final KeywordTable NAMES = new KeywordTable("minColor", "midColor", "maxColor");

    public ColorScale(yd reader) {
        readChildren(reader, new ChildHandler() {
            @Override
            public boolean handle(yd child) {
                // A repeated child replaces the earlier one, and names outside the table return
                // false.
                switch (NAMES.indexOf(reader.t9())) {
                    case 0:
                        minColor = new ColorElement3(reader);
                        break;
                    case 1:
                        midColor = new ColorElement3(reader);
                        break;
                    case 2:
                        maxColor = new ColorElement3(reader);
                        break;
                    default:
                        return false;
                }
                return true;
            }
        });
    }

    public ColorScale() {
    }

    @Override
    public void writeTo(String ns, XmlWriter e, String name) {
        // The outer element takes the caller's prefix with no namespace URI, but the stops always
        // use the cx prefix. Any stop left null, as all three are after the no-argument
        // constructor, is skipped.
        e.writeStartElement(ns, name, null);
        if (this.minColor != null) {
            this.minColor.writeTo("cx", e, "minColor");
        }
        if (this.midColor != null) {
            this.midColor.writeTo("cx", e, "midColor");
        }
        if (this.maxColor != null) {
            this.maxColor.writeTo("cx", e, "maxColor");
        }
        e.writeEndElement();
    }
}
