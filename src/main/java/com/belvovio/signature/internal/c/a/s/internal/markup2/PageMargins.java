/*
 * Holds six page-margin values, read as doubles from the attributes l, r, t, b, header and footer
 * of one element, and writes them back under the same names. The reader constructor sets every
 * value to NaN, lets the attribute handler overwrite the ones present, then hands child content to
 * parseChildren. The no-argument constructor keeps all six at NaN.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

public class PageMargins extends ElementBase {
    /**
     * NaN until the matching attribute is read; the same holds for the five fields below.
     */
    private double left;
    private double right;
    private double top;
    private double bottom;
    private double header;
    private double footer;
    private static final com.belvovio.signature.internal.util2.KeywordTable marginKeys = new com.belvovio.signature.internal.util2.KeywordTable("l", "r", "t", "b",
            "header", "footer");

    public PageMargins(com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader reader) {
        resetDefaults();
        // Attribute names the table does not know return false, reporting them as not handled
        // here.
        parseAttributes(reader, new ElementBase.AttributeHandler() {
            @Override
            public boolean handle(String name, String value) {
                // Table order matches the case order: 0 is l, 1 r, 2 t, 3 b, 4 header, 5 footer.
                switch (marginKeys.indexOf(name)) {
                    case 0:
                        left = ElementBase.parseDouble(value);
                        return true;
                    case 1:
                        right = ElementBase.parseDouble(value);
                        return true;
                    case 2:
                        top = ElementBase.parseDouble(value);
                        return true;
                    case 3:
                        bottom = ElementBase.parseDouble(value);
                        return true;
                    case 4:
                        header = ElementBase.parseDouble(value);
                        return true;
                    case 5:
                        footer = ElementBase.parseDouble(value);
                        return true;
                    default:
                        return false;
                }
            }
        });
        parseChildren(reader);
    }

    public PageMargins() {
        resetDefaults();
    }

    /**
     * NaN is used rather than 0, so an absent margin stays distinct from a margin given as zero.
     */
    private void resetDefaults() {
        left = Double.NaN;
        right = Double.NaN;
        top = Double.NaN;
        bottom = Double.NaN;
        header = Double.NaN;
        footer = Double.NaN;
    }

    @Override
    public void writeContent(String prefix, com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter writer, String name) {
        writer.writeStartElement(prefix, name, null);
        // All six attributes are written on every call, with no NaN check, so an unset margin goes
        // out as whatever formatDouble returns for NaN.
        writer.writeAttributeString("l", com.belvovio.signature.internal.c.a.s.ms.System.Xml.LongFormatter.formatDouble(left));
        writer.writeAttributeString("r", com.belvovio.signature.internal.c.a.s.ms.System.Xml.LongFormatter.formatDouble(right));
        writer.writeAttributeString("t", com.belvovio.signature.internal.c.a.s.ms.System.Xml.LongFormatter.formatDouble(top));
        writer.writeAttributeString("b", com.belvovio.signature.internal.c.a.s.ms.System.Xml.LongFormatter.formatDouble(bottom));
        writer.writeAttributeString("header", com.belvovio.signature.internal.c.a.s.ms.System.Xml.LongFormatter.formatDouble(header));
        writer.writeAttributeString("footer", com.belvovio.signature.internal.c.a.s.ms.System.Xml.LongFormatter.formatDouble(footer));
        writer.writeEndElement();
    }
}
