/*
 * Reads and writes one form option element, keeping its two selection flags, label and value from
 * attributes and any text inside it as extra content. The reading constructor first routes each
 * attribute through a keyword switch and then walks the element's inner nodes until its own
 * closing node, discarding child elements. The write method emits only the attributes that differ
 * from the reset state, except the value, which it always writes, and then the collected text.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.LongFormatter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.util2.KeywordTable;

/**
 * Form Option
 */
public class FormOption extends ElementBase {

    /**
     * Both flags start false in reset and are written only when true.
     */
    private boolean currentSelected;
    private boolean selected;	private String label;	private String value;
    /**
     * Concatenation of every text-like node found inside the element, in document order; null when
     * none was found.
     */
    private String extraContent;
    /**
     * Positions 0 to 3 in this table drive the attribute switch; the child-element switch has no
     * matching case, so the table plays no part there.
     */
    private static final KeywordTable ELEMENT_NAMES = new KeywordTable("form:current-selected", "form:selected", "form:label", "form:value");

    public FormOption(final XmlReader xmlReader) {
        reset();
        readAttributes(xmlReader, new ElementBase.AttributeHandler() {
            @Override
            public boolean handleAttribute(String localName, String value) {
                // Returning false leaves an attribute whose name is not in the table to the base
                // class's reading code.
                switch (ELEMENT_NAMES.indexOf(localName)) {
                    case 0:
                        {
                            FormOption.this.currentSelected = LongFormatter.toBoolean(value);
                            return true;
                        }
                    case 1:
                        {
                            FormOption.this.selected = LongFormatter.toBoolean(value);
                            return true;
                        }
                    case 2:
                        {
                            FormOption.this.label = value;
                            return true;
                        }
                    case 3:
                        {
                            FormOption.this.value = value;
                            return true;
                        }
                    default:
                        return false;
                }
            }
        });
        // An empty element has no inner nodes, so reading further would run into the parent's
        // content.
        if (xmlReader.isEmptyElement())
            return;
        String str = xmlReader.getLocalName();
        // Set after skip(), which already moves the reader past the child element; on the next
        // pass the loop then tests isEof() instead of calling read(), so the node the reader now
        // sits on is not jumped over.
        boolean flag = false;
        // Collect the text content of the element, skipping child elements.
        while ((flag && !xmlReader.isEof() || xmlReader.read())
                && (xmlReader.getNodeType() != 15 || !StringHelper.equals(xmlReader.getLocalName(), str))) {
            flag = false;
            // Every child element takes the default branch regardless of its name, so nested
            // markup is dropped and only its surrounding text survives.
            if (xmlReader.getNodeType() == 1) {
                switch (ELEMENT_NAMES.indexOf(xmlReader.getLocalName())) {
                    default:
                        xmlReader.skip();
                        flag = true;
                        continue;
                }
            }
            // Only node types 3, 13 and 14 add their value to extraContent; any other node is
            // passed over.
            if (xmlReader.getNodeType() != 3 && xmlReader.getNodeType() != 13 && xmlReader.getNodeType() != 14)
                continue;
            extraContent = StringHelper.concat(extraContent, xmlReader.getValue());
        }
    }

    public FormOption() {
        reset();
    }

    /**
     * Label, value and extra content are left null here; only the two flags get explicit defaults.
     */
    private void reset() {
        selected = (currentSelected = false);
    }

    /**
     * Write content to xml writer.
     *
     * @param prefix    Prefix of the element
     * @param xmlWriter Xml writer
     * @param localName Local name of the element
     */
    @Override
    public void write(String prefix, XmlWriter xmlWriter, String localName) {
        xmlWriter.writeStartElement(prefix, localName, null);
        if (currentSelected)
            xmlWriter.writeAttribute("form:current-selected", currentSelected ? "true" : "false");
        if (selected)
            xmlWriter.writeAttribute("form:selected", selected ? "true" : "false");
        if (label != null)
            xmlWriter.writeAttribute("form:label", label);
        // Unlike label, the value attribute has no null guard, so it is written even when never
        // set.
        xmlWriter.writeAttribute("form:value", value);
        // Extra content is written after all attributes and before the end tag, so the element
        // keeps its text body on output.
        if (extraContent != null)
            xmlWriter.writeString(extraContent);
        xmlWriter.writeEndElement();
    }
}
