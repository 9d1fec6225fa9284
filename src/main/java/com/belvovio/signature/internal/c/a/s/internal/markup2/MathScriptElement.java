/*
 * Represents a math script element with an optional sPrePr properties child and three math content
 * children, sub, sup and e. The reading constructor assigns whichever of these children are
 * present, matched by name. The no-arg constructor instead creates the three content children
 * empty. writeTo writes them in the order sPrePr, sub, sup, e under the m prefix.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.exceptions.Exception;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

public class MathScriptElement extends XmlElementBase {
    
    private ControlPropertiesContainer sPrePr;
    private MathElement2 sub;
    private MathElement2 sup;
    private MathElement2 expression;
    
    /**
     * Table positions 0 to 3 are the case numbers below, and e maps to the expression field.
     */
    private static final KeywordTable lookupKeys = new KeywordTable("sPrePr", "sub", "sup", "e");
    
    public MathScriptElement(final XmlReader elementReader) {
        readChildren(elementReader, new ChildHandler() {
            @Override
            public boolean handleChild(XmlReader childReader) {
                // A repeated child replaces the earlier one, and unknown names return false.
                switch (lookupKeys.lookup(
                        elementReader.getName())) {
                    case 0:
                        sPrePr = new ControlPropertiesContainer(elementReader);
                        break;
                        
                    case 1:
                        sub = new MathElement2(elementReader);
                        break;
                        
                    case 2:
                        sup = new MathElement2(elementReader);
                        break;
                        
                    case 3:
                        expression = new MathElement2(elementReader);
                        break;
                        
                    default:
                        return false;
                }
                return true;
            }
        });
    }
    
    /**
     * sub, sup and expression are created here because writeTo calls them without a null check;
     * sPrePr stays null until createSPrePr is called.
     */
    public MathScriptElement() {
        sub = new MathElement2();
        sup = new MathElement2();
        expression = new MathElement2();
    }
    
    @Override
    public void writeTo(String prefix, XmlWriter writer, String elementName) {
        writer.writeStartElement(prefix, elementName, null);
        // Only sPrePr is tested for null on output.
        if (sPrePr != null) sPrePr.writeTo("m", writer, "sPrePr");
        sub.writeTo("m", writer, "sub");
        sup.writeTo("m", writer, "sup");
        expression.writeTo("m", writer, "e");
        writer.writeEndElement();
    }
    
    /**
     * Throws if sPrePr already exists, whether from input or from an earlier call; otherwise it
     * stores and returns a new empty container for the caller to fill.
     */
    public final ControlPropertiesContainer createSPrePr() {
        if (sPrePr != null) {
            throw new Exception("Only one <sPrePr> element can be added.");
        }
        sPrePr = new ControlPropertiesContainer();
        return sPrePr;
    }
    
    public final ControlPropertiesContainer getSPrePr() {
        return sPrePr;
    }
    
    public final MathElement2 getSub() {
        return sub;
    }
    
    public final MathElement2 getSup() {
        return sup;
    }
    
    public final MathElement2 getExpression() {
        return expression;
    }
}
