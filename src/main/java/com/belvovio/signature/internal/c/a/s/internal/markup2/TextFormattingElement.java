/*
 * Reads and writes an element whose children lit, nor, scr, sty, brk and aln each fill one field,
 * written back under the m prefix in that same order. It has no attributes; a repeated child
 * replaces the earlier one, and any field left null is omitted on write. Setters let callers build
 * or change an instance without a reader.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

public class TextFormattingElement extends ElementBase {
    private static final com.belvovio.signature.internal.c.a.s.internal.helpers.NameIndex ATTRIBUTES = new com.belvovio.signature.internal.c.a.s.internal.helpers.NameIndex("lit", "nor", "scr", "sty", "brk", "aln");

    private MathValElement2 literal;
    private MathValue6 script;
    private MathValue3 style;
    /**
     * Unlike the other fields, nor is kept inside a NamedValue whose name becomes the element name
     * when writing.
     */
    private NamedValue normal;
    private MathAlignment breaks;
    private MathValElement2 alignment;

    public TextFormattingElement(com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader reader) {
        readChildren(reader, new ChildHandler() {
            @Override
            public boolean onChild(com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader child) {
                switch (ATTRIBUTES.indexOf(reader.getLocalName())) {
                    case 0:
                        literal = new MathValElement2(reader);
                        break;
                    case 1:
                        // Wraps the value under the name nor so writeTo finds index 1 for it.
                        normal = new NamedValue("nor", new MathValElement2(reader));
                        break;
                    case 2:
                        script = new MathValue6(reader);
                        break;
                    case 3:
                        style = new MathValue3(reader);
                        break;
                    case 4:
                        breaks = new MathAlignment(reader);
                        break;
                    case 5:
                        alignment = new MathValElement2(reader);
                        break;
                    default:
                        // Unknown children return false and change no field.
                        return false;
                }
                return true;
            }
        });
    }

    public TextFormattingElement() {
    }

    @Override
    public void writeTo(String prefix, com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter writer, String localName) {
        writer.writeStartElement(prefix, localName, null);
        if (literal != null)
            literal.writeElement("m", writer, "lit");
        // The stored name must map to index 1 (nor); a NamedValue with any other name, such as one
        // passed to setNormal, is skipped without error.
        if (normal != null) {
            switch (ATTRIBUTES.indexOf(normal.getName())) {
                case 1:
                    ((MathValElement2) normal.getValue()).writeElement("m", writer, normal.getName());
                    break;
            }
        }
        if (script != null)
            script.writeTo("m", writer, "scr");
        if (style != null)
            style.writeTo("m", writer, "sty");
        if (breaks != null)
            breaks.writeTo("m", writer, "brk");
        if (alignment != null)
            alignment.writeElement("m", writer, "aln");
        writer.writeEndElement();
    }

    public final void setLiteral(MathValElement2 value) {
        literal = value;
    }

    public final void setScript(MathValue6 value) {
        script = value;
    }

    public final void setStyle(MathValue3 value) {
        style = value;
    }

    public final void setBreaks(MathAlignment value) {
        breaks = value;
    }

    public final void setAlignment(MathValElement2 value) {
        alignment = value;
    }

    /**
     * The value inside must be a MathValElement2, since writeTo casts it when the name is nor.
     */
    public final void setNormal(NamedValue value) {
        normal = value;
    }
}
