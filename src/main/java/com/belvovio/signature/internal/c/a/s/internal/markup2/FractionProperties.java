/*
 * Holds the two optional children of a fraction's property element: a `type` value and a `ctrlPr`
 * run-properties holder. The reading constructor fills them from the child elements, and writeTo
 * emits them back in a fixed order, `type` then `ctrlPr`. Callers can also build an instance empty
 * and set `type` or add `ctrlPr`.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.exceptions.Exception;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

public class FractionProperties extends ElementBase {
    private MathValue4 type;

    private RunPropertiesHolder controlProperties;

    //----------------- Keywords-----------------
    private static final KeywordTable KEYWORDS = new KeywordTable("type", "ctrlPr");

    public FractionProperties(XmlReader reader) {
        readChildren(reader, new ChildHandler() {

            @Override
            public boolean handle(XmlReader childReader) {
                // The child name's index in KEYWORDS picks the field: 0 is "type" and 1 is
                // "ctrlPr". Any other name falls to the default branch and returns false instead
                // of true, so no field is set.
                switch (KEYWORDS.indexOf(reader.getName())) {
                    case 0:
                        type = new MathValue4(reader);
                        break;

                    case 1:
                        controlProperties = new RunPropertiesHolder(reader);
                        break;

                    default:
                        return false;
                }

                return true;
            }
        });
    }

    public FractionProperties() {}


    @Override
    public void writeTo(String prefix, XmlWriter writer, String localName) {
        // Both children are always written with the "m" prefix, whatever prefix the element itself
        // gets. A null child is left out.
        writer.writeStartElement(prefix, localName, null);

        if (type != null) {
            type.writeTo("m", writer, "type");
        }

        if (controlProperties != null) {
            controlProperties.writeTo("m", writer, "ctrlPr");
        }

        writer.writeEndElement();
    }

    public final void setType(MathValue4 type) {
        this.type = type;
    }

    /**
     * Creates the holder on the first call and throws on any later one. It also throws when a
     * ctrlPr was already read by the reading constructor.
     */
    public final RunPropertiesHolder addControlProperties() {
        if (controlProperties != null) {
            throw new Exception("Only one <ctrlPr> element can be added.");
        }

        controlProperties = new RunPropertiesHolder();
        return controlProperties;
    }

    public final MathValue4 getType() {
        return type;
    }

    public final RunPropertiesHolder getControlProperties() {
        return controlProperties;
    }
}
