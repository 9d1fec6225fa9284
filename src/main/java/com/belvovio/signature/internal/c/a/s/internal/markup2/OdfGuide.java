/*
 * Holds the name and formula strings of a guide element. The reader constructor fills them from
 * the draw:name and draw:formula attributes through a keyword lookup, then hands the reader to
 * readContent. The setters replace them, and writeTo emits the element with only the non-null
 * attributes.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;

/**
 * Element with draw:name and draw:formula attributes.
 */
public class OdfGuide extends ElementBase {
    private String name;
    private String formula;
    /**
     * The position of each key is what the switch in the constructor matches, so index 0 fills
     * name and index 1 fills formula.
     */
    private final static KeywordTable attributeKeys = new KeywordTable("draw:name", "draw:formula");
    /**
     * Initializes a new instance of the OdfGuide class.
     */
    public OdfGuide(final XmlReader reader) {
        readAttributes(reader, new AttributeHandler() {
            @Override
            public boolean handle(String name, String value) {
                switch(attributeKeys.indexOf(name))
                {
                    case 0:
                        // The handler's parameter is also called name, so the field needs the
                        // OdfGuide.this qualifier; without it the value would land in the
                        // parameter.
                        OdfGuide.this.name = value;
                        return true;
                    case 1:
                        formula = value;
                        return true;
                }
                return false;
            }
        });
        readContent(reader);
    }

    /**
     * Initializes a new instance of the OdfGuide class.
     */
    public OdfGuide() {
    }

    /**
     * Optional. The name of the guide (draw:name).
     */
    public final String getName() {
        return name;
    }

    public final void setName(String value) {
        name = value;
    }

    /**
     * Optional. The formula of the guide (draw:formula).
     */
    public final String getFormula() {
        return formula;
    }

    public final void setFormula(String value) {
        this.formula = value;
    }

    @Override
    public void writeTo(String prefix, XmlWriter writer, String elementName) {
        writer.writeStartElement(prefix, elementName, null);
        // An instance from the no-argument constructor has both fields null, so it writes an empty
        // element with no attributes.
        if (name != null)
            writer.writeAttribute("draw:name", name);
        if (formula != null)
            writer.writeAttribute("draw:formula", formula);
        writer.writeEndElement();
    }
}
