/*
 * Reads a pattern fill element with an optional patternType attribute and optional fgColor and
 * bgColor children, and writes it back with the colors under the ssml prefix. Defaults are set
 * first, then attributes and children override them. On output, a pattern type equal to the
 * default and colors that were never read are left out.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

public class PatternFill2 extends ElementBase {
    private int patternType;
    private ColorElement2 foregroundColor;
    private ColorElement2 backgroundColor;
    /**
     * One table serves both handlers. Index 0 is matched only as an attribute, and indexes 1 and 2
     * only as child element names, so an fgColor attribute or a patternType child is not handled.
     */
    private static final com.belvovio.signature.internal.util2.KeywordTable patternKeys = new com.belvovio.signature.internal.util2.KeywordTable("patternType", "fgColor", "bgColor");

    public PatternFill2(com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader reader) {
        resetDefaults();
        parseAttributes(reader, new ElementBase.AttributeHandler() {
            @Override
            public boolean handle(String name, String value) {
                switch (patternKeys.indexOf(name)) {
                    case 0:
                        patternType = PatternTypes2.parse(value);
                        return true;
                    default:
                        return false;
                }
            }
        });
        // A child whose name matches neither color key returns false, reporting it as not handled
        // here.
        parseChildren(reader, new ElementBase.ChildHandler() {
            @Override
            public boolean handle(com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader childReader) {
                switch (patternKeys.indexOf(reader.getName())) {
                    case 1:
                        foregroundColor = new ColorElement2(reader);
                        break;
                    case 2:
                        backgroundColor = new ColorElement2(reader);
                        break;
                    default:
                        return false;
                }
                return true;
            }
        });
    }

    public PatternFill2() {
        resetDefaults();
    }

    private void resetDefaults() {
        // 0 is the unset pattern type; writeContent omits the attribute while it is 0.
        patternType = 0;
    }

    @Override
    public void writeContent(String prefix, com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter writer, String name) {
        writer.writeStartElement(prefix, name, null);
        if (patternType != 0)
            writer.writeAttributeString("patternType", PatternTypes2.format(patternType));
        // Colors are written only when their child was read, foreground before background.
        if (foregroundColor != null)
            foregroundColor.writeContent("ssml", writer, "fgColor");
        if (backgroundColor != null)
            backgroundColor.writeContent("ssml", writer, "bgColor");
        writer.writeEndElement();
    }
}
