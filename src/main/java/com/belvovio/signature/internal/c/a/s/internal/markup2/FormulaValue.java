/*
 * Reads and writes an element with an optional formula child "f" and an optional text child "v".
 * Both stay null until they are read or set through the accessors, and writeElement emits each one
 * under the "cx" prefix only when it is non-null.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

public class FormulaValue extends XmlElementBase {
    private Direction4 formula;
    private String value;
    private static final KeywordTable ATTRIBUTE_KEYS = new KeywordTable("f", "v");

    public FormulaValue(XmlReader reader) {
        registerChildHandler(reader, new ChildHandler(){
            
            @Override
            public boolean handle(XmlReader element) {
                // An "f" child is parsed as a Direction4 object. A "v" child is read as text, and
                // any other name returns false so the base class can handle it.
                switch (ATTRIBUTE_KEYS.indexOf(reader.getLocalName())) {
                    case 0:
                        formula = new Direction4(reader);
                        break;
                    case 1:
                        value = reader.readText();
                        // An empty element keeps only the first readText result and skips the loop
                        // below.
                        if(reader.isEmptyElement())
                            break;
                        // The loop keeps reading nodes and appends each readText result until the
                        // reader reports node type 15. The final value is the concatenation of all
                        // those text pieces.
                        while(reader.getNodeType() != 15) {
                            reader.read();
                            value = StringHelper.concat(value, reader.readText());
                        }
                        break;
                    default:
                        return false;
                }
                return true;
            }
        });
    }
    
    public FormulaValue() {
    }
    
    @Override
    public void writeElement(String s, XmlWriter writer, String s1) {
        writer.writeStartElement(s, s1, null);
        if(formula != null)
            formula.writeElement("cx", writer, "f");
        // A value set to null through setValue removes the "v" child from the output.
        if(value != null)
            writeValueElement("cx", writer, "v", value, false);
        writer.writeEndElement();
    }

    public final void setFormula(Direction4 value) {
        formula = value;
    }

    public final Direction4 getFormula() {
        return formula;
    }

    public final String getValue() {
        return value;
    }

    public final void setValue(String value) {
        this.value = value;
    }

}
