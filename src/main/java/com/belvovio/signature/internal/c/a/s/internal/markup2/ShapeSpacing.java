/*
 * Holds two float attributes, "d" and "sp". Each is read either as a percent-suffixed number or as
 * a plain value scaled by 1/1000. NaN marks an attribute as unset, and unset attributes are not
 * written. On output, writer.usePercent picks one form for both attributes, whichever form they
 * were read in.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

public class ShapeSpacing
        extends ElementBase {
    /**
     * Both fields are on the same scale whichever input form they came from. NaN means the
     * attribute is absent.
     */
    private float distance;
    private float spacing;
    private static final com.belvovio.signature.internal.util2.KeywordTable names = new com.belvovio.signature.internal.util2.KeywordTable(
            "d", "sp");

    public ShapeSpacing(com.belvovio.signature.internal.c.a.s.ms.System.Xml.yd reader) {
        resetValues();

        readAttributes(reader, new AttributeHandler() {
            @Override
            public boolean handle(String attrName, String attrValue) {
                switch (names.indexOf(attrName)) {
                    case 0:
                        // A value ending in '%' is parsed without its last character and stored as
                        // that number. A plain value is parsed and divided by 1000.0F. An empty
                        // value makes charAt(-1) throw StringIndexOutOfBoundsException.
                        distance = (attrValue.charAt(attrValue.length() - 1) == '%') ? (float) (com.belvovio.signature.internal.c.a.s.ms.System.Xml.nc.b3(com.belvovio.signature.internal.c.a.s.ms.System.qn.ql(attrValue, 0, attrValue.length() - 1))) : com.belvovio.signature.internal.c.a.s.ms.System.Xml.nc.x7(attrValue) / 1000.0F;
                        return true;
                    case 1:
                        spacing = (attrValue.charAt(attrValue.length() - 1) == '%') ? (float) (com.belvovio.signature.internal.c.a.s.ms.System.Xml.nc.b3(com.belvovio.signature.internal.c.a.s.ms.System.qn.ql(attrValue, 0, attrValue.length() - 1))) : com.belvovio.signature.internal.c.a.s.ms.System.Xml.nc.x7(attrValue) / 1000.0F;
                        return true;
                }
                return false;
            }
        });

        // Runs after the attributes have been handled by readAttributes.
        readContent(reader);
    }

    public ShapeSpacing() {
        resetValues();
    }

    private void resetValues() {
        // Both attributes start unset and are omitted on write until a value is read or set.
        this.distance = Float.NaN;
        this.spacing = Float.NaN;
    }

    @Override
    public void writeElement(String prefix, com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter writer, String elementName) {
        writer.writeStartElement(prefix, elementName, null);

        // Percent form writes the stored value followed by '%'. Integer form multiplies by 1000
        // and rounds, so 12.5 is written as "12500". An attribute is written only when its value is set.
        if (!Float.isNaN(this.distance)) {
            // The output form depends only on the writer. For example, "d" read as "50%" is stored
            // as 50 and written as "50000" when usePercent is false.
            if (writer.usePercent) {
                writer.writeAttribute("d", com.belvovio.signature.internal.c.a.s.ms.System.qn.l0(new String[]{com.belvovio.signature.internal.c.a.s.ms.System.Xml.nc.l0(this.distance), "%"}));
            } else {
                writer.writeAttribute("d", com.belvovio.signature.internal.c.a.s.ms.System.Xml.nc.l0(com.belvovio.signature.internal.util2.TypeHelper.roundTo(Double.valueOf(com.belvovio.signature.internal.c.a.s.ms.System.di.ic(this.distance * 1000.0F)), 14)));
            }
        }

        if (!Float.isNaN(this.spacing)) {
            if (writer.usePercent) {
                writer.writeAttribute("sp", com.belvovio.signature.internal.c.a.s.ms.System.qn.l0(new String[]{com.belvovio.signature.internal.c.a.s.ms.System.Xml.nc.l0(this.spacing), "%"}));
            } else {
                writer.writeAttribute("sp", com.belvovio.signature.internal.c.a.s.ms.System.Xml.nc.l0(com.belvovio.signature.internal.util2.TypeHelper.roundTo(Double.valueOf(com.belvovio.signature.internal.c.a.s.ms.System.di.ic(this.spacing * 1000.0F)), 14)));
            }
        }

        writer.writeEndElement();
    }

    
    public final float getDistance() {
        return this.distance;
    }

    /**
     * Any float is accepted. Setting NaN makes writeElement omit the attribute again.
     */
    public final void setDistance(float value) {
        this.distance = value;
    }

    
    public final float getSpacing() {
        return this.spacing;
    }

    public final void setSpacing(float value) {
        this.spacing = value;
    }
}
