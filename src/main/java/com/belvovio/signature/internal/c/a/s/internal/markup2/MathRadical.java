/*
 * Represents a radical with optional properties, a degree and a base, each read from its own child
 * element. writeTo always writes them back in the fixed order radPr, deg, e. Child elements with
 * any other name are reported as unhandled by returning false from the handler.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;

/**
 * Radical Object
 */
public class MathRadical extends ElementBase {
    private DegreeHiddenControl radicalProperties;

    public final DegreeHiddenControl getRadicalProperties() {
        return this.radicalProperties;
    }

    public final void setRadicalProperties(DegreeHiddenControl value) {
        radicalProperties = value;
    }

    private MathElement2 degree;

    public final MathElement2 getDegree() {
        return this.degree;
    }

    private MathElement2 base;

    public final MathElement2 getBase() {
        return this.base;
    }

    private static final KeywordTable ATTRIBUTE_NAMES = new KeywordTable("radPr",
            "deg", "e");

    public MathRadical(XmlReader reader) {
        readChildren(reader, new ChildHandler() {
            @Override
            public boolean handle(XmlReader childReader) {
                // Index 0 maps to radPr, 1 to deg and 2 to e; a repeated child replaces the object
                // stored from the earlier one.
                switch (ATTRIBUTE_NAMES.indexOf(reader.getName())) {
                    case 0:
                        radicalProperties = new DegreeHiddenControl(reader);
                        break;
                    case 1:
                        degree = new MathElement2(reader);
                        break;
                    case 2:
                        base = new MathElement2(reader);
                        break;
                    default:
                        return false;
                }
                return true;
            }
        });
    }

    public MathRadical() {
        // For a radical built in code, the degree and base start as empty elements so writeTo can
        // emit them; the properties stay null and are left out.
        degree = new MathElement2();
        base = new MathElement2();
    }

    @Override
    public void writeTo(String namespaceUri, XmlWriter writer, String name) {
        writer.writeStartElement(namespaceUri, name, null);

        // radPr is optional and written only when set, while deg and e are always written.
        if (radicalProperties != null) {
            radicalProperties.writeTo("m", writer, "radPr");
        }

        degree.writeTo("m", writer, "deg");

        base.writeTo("m", writer, "e");

        writer.writeEndElement();
    }
}
