/*
 * Reads and writes a color-change element made of a useA flag attribute and two color children,
 * clrFrom and clrTo. The reading constructor first sets useA to its default of true. It then
 * overrides the flag from the attribute and fills the two colors from child elements. writeTo
 * writes the flag only when it differs from the default, followed by both colors under the "a"
 * prefix.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.LongFormatter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

public class ColorChange extends XmlElementBase
{
    private boolean useA;
    private ColorChoice5 clrFrom;
    private ColorChoice5 clrTo;
    /**
     * Holds the attribute name at index 0 and the child names at indexes 1 and 2. The attribute
     * handler and child handler share this one table but match different indexes.
     */
    private static final KeywordTable childNames;
    
    public ColorChange(final XmlReader xmlReader) {
        this.resetUseA();
        this.readAttributes(xmlReader, (XmlElementBase.AttributeHandler)new XmlElementBase.AttributeHandler() {
            @Override
            public boolean handle(final String s, final String s2) {
                switch (ColorChange.childNames.indexOf(s)) {
                    case 0: {
                        ColorChange.this.useA = LongFormatter.parseBoolean(s2);
                        return true;
                    }
                    default: {
                        return false;
                    }
                }
            }
        });
        this.readChildren(xmlReader, (XmlElementBase.ChildHandler)new XmlElementBase.ChildHandler() {
            @Override
            public boolean handle(final XmlReader child) {
                // Only indexes 1 and 2 are children, so a child named useA falls to the default
                // and returns false.
                switch (ColorChange.childNames.indexOf(xmlReader.getLocalName())) {
                    case 1: {
                        ColorChange.this.clrFrom = new ColorChoice5(xmlReader);
                        break;
                    }
                    case 2: {
                        ColorChange.this.clrTo = new ColorChoice5(xmlReader);
                        break;
                    }
                    default: {
                        return false;
                    }
                }
                return true;
            }
        });
    }
    
    /**
     * Both colors are created here because writeTo writes them without a null check.
     */
    public ColorChange() {
        this.resetUseA();
        this.clrFrom = new ColorChoice5();
        this.clrTo = new ColorChoice5();
    }
    
    private void resetUseA() {
        this.useA = true;
    }
    
    @Override
    public void writeTo(final String s, final XmlWriter xmlWriter, final String s2) {
        xmlWriter.writeStartElement(s, s2, null);
        // useA is written only when false, and in that branch the value is always "0". The default
        // of true is never written.
        if (!this.useA) {
            xmlWriter.writeAttribute("useA", (this.useA ? "1" : "0"));
        }
        this.clrFrom.writeElement("a", xmlWriter, "clrFrom");
        this.clrTo.writeElement("a", xmlWriter, "clrTo");
        xmlWriter.writeEndElement();
    }
    
    public final boolean getUseA() {
        return this.useA;
    }
    
    public final void setUseA(final boolean useA) {
        this.useA = useA;
    }
    
    public final ColorChoice5 getClrFrom() {
        return this.clrFrom;
    }
    
    public final ColorChoice5 getClrTo() {
        return this.clrTo;
    }
    
    static {
        childNames = new KeywordTable("useA", "clrFrom", "clrTo");
    }
}
