/*
 * Reads an element with an optional tri-state text:fixed attribute plus text content, and writes
 * both back. The constructor parses the attribute with XmlElementBase.parseTriState, then collects
 * text nodes up to the matching end element while skipping child elements. writeTo writes the
 * attribute only when it is set, then the text through escapeText.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.util2.KeywordTable;

public class TextFixedElement5 extends XmlElementBase
{
    /**
     * -1 means unset and suppresses the attribute; on output 1 gives "true" and any other value
     * gives "false".
     */
    private byte fixed;
    private String text;
    private static final KeywordTable attributeNames;
    
    public TextFixedElement5(final XmlReader reader) {
        this.initFixed();
        this.readAttributes(reader, new AttributeHandler() {
            @Override
            public boolean handle(final String s, final String value) {
                switch (TextFixedElement5.attributeNames.indexOf(s)) {
                    case 0: {
                        TextFixedElement5.this.fixed = XmlElementBase.parseTriState(value);
                        return true;
                    }
                    default: {
                        return false;
                    }
                }
            }
        });
        // An empty element has no end node to stop the loop, so construction ends here and text
        // stays null.
        if (reader.isEmptyElement()) {
            return;
        }
        final String name = reader.getName();
        // Collects text content up to the matching end element; child elements are skipped.
        boolean skipped = false;
        // The skipped flag stops readNext from being called right after skipElement, which has
        // already advanced the reader, unless the reader is at the end.
        while ((skipped && !reader.isAtEnd() || reader.readNext())
                && (reader.getNodeType() != 15 || !StringHelper.isEqual(reader.getName(), name))) {
            skipped = false;
            if (reader.getNodeType() == 1) {
                switch (TextFixedElement5.attributeNames.indexOf(reader.getName())) {
                    default: {
                        reader.skipElement();
                        skipped = true;
                        continue;
                    }
                }
            }
            if (reader.getNodeType() == 3 || reader.getNodeType() == 13 || reader.getNodeType() == 14) {
                this.text = StringHelper.concat(this.text, reader.getText());
            }
        }
    }
    
    public TextFixedElement5() {
        this.initFixed();
    }
    
    private void initFixed() {
        this.fixed = -1;
    }
    
    @Override
    public void writeTo(final String s, final XmlWriter xmlWriter, final String s2) {
        xmlWriter.writeStartElement(s, s2, null);
        if (this.fixed != -1) {
            xmlWriter.writeAttribute("text:fixed", (this.fixed == 1) ? "true" : "false");
        }
        if (this.text != null) {
            // writeRaw emits the collected text with &, < and > escaped.
            xmlWriter.writeRaw(escapeText(this.text));
        }
        xmlWriter.writeEndElement();
    }

    /**
     * & is replaced first so that the & in the &lt; and &gt; produced next is not escaped again;
     * "a<b&c" becomes "a&lt;b&amp;c".
     */
    private static String escapeText(final String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
    
    static {
        attributeNames = new KeywordTable("text:fixed");
    }
}
