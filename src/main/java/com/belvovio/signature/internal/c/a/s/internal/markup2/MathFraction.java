/*
 * Models a math fraction: optional fraction properties plus a numerator and a denominator, each
 * held as a MathElement2. The reading constructor fills these from the fPr, num and den children.
 * writeTo emits them in that order under prefix m. The no-argument constructor creates the
 * numerator and denominator so that writeTo can rely on them.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

public class MathFraction extends ElementBase {
    private FractionProperties properties;
    private MathElement2 numerator;
    private MathElement2 denominator;

    public MathFraction(XmlReader reader) {
        // The handler returns true for the three known children and false for any other, so
        // readChildren deals with unknown children itself. A repeated child overwrites the earlier
        // one.
        this.readChildren(reader, new ChildHandler() {
            @Override
            public boolean handle(XmlReader current) {
                switch (childNames.indexOf(reader.getName())) {
                    case 0:
                        MathFraction.this.properties = new FractionProperties(reader);
                        break;
                    case 1:
                        // When reading, numerator and denominator are set only if the matching
                        // child appears in the input.
                        MathFraction.this.numerator = new MathElement2(reader);
                        break;
                    case 2:
                        MathFraction.this.denominator = new MathElement2(reader);
                        break;
                    default:
                        return false;
                }
                return true;
            }
        });
    }

    public MathFraction() {
        // Both are created here because writeTo writes num and den without a null check.
        // properties stays null, so fPr is left out.
        this.numerator = new MathElement2();
        this.denominator = new MathElement2();
    }

    @Override
    public void writeTo(String prefix, XmlWriter writer, String localName) {
        writer.writeStartElement(prefix, localName, null);
        if (properties != null) {
            properties.writeTo("m", writer, "fPr");
        }
        // num and den are written after the optional fPr, whatever order they had in the input.
        numerator.writeTo("m", writer, "num");
        denominator.writeTo("m", writer, "den");
        writer.writeEndElement();
    }

    public final void setProperties(FractionProperties properties) {
        this.properties = properties;
    }

    public final FractionProperties getProperties() {
        return this.properties;
    }

    public final MathElement2 getNumerator() {
        return this.numerator;
    }

    public final MathElement2 getDenominator() {
        return this.denominator;
    }

    private static final KeywordTable childNames = new KeywordTable("fPr", "num", "den");
}
