/*
 * Holds a width and height in points, converting from the EMU values in the cx and cy attributes
 * on read and back to EMU on write. Both start as NaN through init, so a value that is never read
 * or set stays NaN.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.nc;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.yd;
import com.belvovio.signature.internal.c.a.s.ms.System.di;

public class Extent extends ElementBase {
    private double cx;
    private double cy;
    private static final KeywordTable NAMES = new KeywordTable("cx", "cy");

    public Extent(yd reader) {
        init();
        readAttributes(reader, new AttributeHandler() {
            @Override
            public boolean handle(String name, String value) {
                switch (NAMES.indexOf(name)) {
                    // With 12700 EMU per point, cx="127000" becomes 10.0 points; cy in case 1 uses
                    // the same divisor.
                    case 0:
                        // stored in points, read as EMU
                        cx = nc.b3(value) / 12700.0d;
                        break;
                    case 1:
                        cy = nc.b3(value) / 12700.0d;
                        break;
                    default:
                        return false;
                }
                return true;
            }
        });
        readBody(reader);
    }

    public Extent() {
        init();
    }

    /**
     * NaN marks an unset size, and both constructors call this before anything else.
     */
    private void init() {
        this.cx = Double.NaN;
        this.cy = Double.NaN;
    }

    @Override
    public void writeTo(String ns, XmlWriter e, String name) {
        // If the DrawingML main namespace is not bound to the prefix a, the namespace URI is
        // passed along with the element; when a is already bound to it, null is passed instead.
        if (!"a".equals(e.lookupPrefix("http://schemas.openxmlformats.org/drawingml/2006/main"))) {
            e.writeStartElement(ns, name, "http://schemas.openxmlformats.org/drawingml/2006/main");
        } else {
            e.writeStartElement(ns, name, null);
        }
        // Multiplies back to EMU before formatting, so 10.0 points is written as 127000; cy
        // follows the same steps.
        e.writeAttribute("cx",
                nc.l0(TypeHelper.formatNumber(Double.valueOf(di.ic(this.cx * 12700.0d)), 14)));
        e.writeAttribute("cy",
                nc.l0(TypeHelper.formatNumber(Double.valueOf(di.ic(this.cy * 12700.0d)), 14)));
        e.writeEndElement();
    }

    public final double getCx() {
        return this.cx;
    }

    /**
     * Setters take points, not EMU, matching what the reader constructor stores.
     */
    public final void setCx(double value) {
        this.cx = value;
    }

    public final double getCy() {
        return this.cy;
    }

    public final void setCy(double value) {
        this.cy = value;
    }
}
