/*
 * Models a math n-ary operator element with optional naryPr properties and sub, sup and e
 * (operand) children. The reading constructor fills each field from a matching child. write emits
 * them in the fixed order naryPr, sub, sup, e under the "m" prefix.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

public class NaryOperator extends XmlElementBase
{
    private MathNary naryPr;
    private MathElement2 sub;
    private MathElement2 sup;
    private MathElement2 operand;
    private static final KeywordTable names;

    public NaryOperator(final XmlReader reader) {
        this.readChildren(reader, new XmlElementBase.ChildHandler(){

            @Override
            public boolean handleChild(final XmlReader child) {
                // Case numbers follow the order of the names table, so "e" at index 3 maps to
                // operand.
                switch (NaryOperator.names.lookup(reader.getLocalName())) {
                    case 0: {
                        NaryOperator.this.naryPr = new MathNary(reader);
                        break;
                    }
                    case 1: {
                        NaryOperator.this.sub = new MathElement2(reader);
                        break;
                    }
                    case 2: {
                        NaryOperator.this.sup = new MathElement2(reader);
                        break;
                    }
                    case 3: {
                        NaryOperator.this.operand = new MathElement2(reader);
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
     * The three child parts start empty here, and write emits them without null checks. naryPr
     * stays null and is written only once it is set.
     */
    public NaryOperator() {
        this.sub = new MathElement2();
        this.sup = new MathElement2();
        this.operand = new MathElement2();
    }

    @Override
    public void write(final String namespacePrefix, final XmlWriter writer, final String name) {
        writer.writeStartElement(namespacePrefix, name, null);
        if (this.naryPr != null) {
            this.naryPr.write("m", writer, "naryPr");
        }
        this.sub.write("m", writer, "sub");
        this.sup.write("m", writer, "sup");
        // The operand field is written under the element name "e".
        this.operand.write("m", writer, "e");
        writer.writeEndElement();
    }

    /**
     * Setting null leaves the naryPr child out of the output.
     */
    public final void setNaryPr(final MathNary naryPr) {
        this.naryPr = naryPr;
    }

    public final MathNary getNaryPr() {
        return this.naryPr;
    }

    public final MathElement2 getSub() {
        return this.sub;
    }

    public final MathElement2 getSup() {
        return this.sup;
    }

    public final MathElement2 getOperand() {
        return this.operand;
    }

    static {
        names = new KeywordTable("naryPr", "sub", "sup", "e");
    }
}
