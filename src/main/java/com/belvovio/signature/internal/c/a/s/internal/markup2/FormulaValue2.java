/*
 * Holds a formula value element with a tm time attribute, an fmla formula attribute and an
 * optional val child, and reads it from XML or writes it back. Each attribute keeps a default
 * ("indefinite" and the empty string) that writeTo treats as absent, so defaults do not appear in
 * the output.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.exceptions.Exception;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

public class FormulaValue2 extends ElementBase
{
    private static final KeywordTable keyTable;
    private String timeValue;
    private String formula;
    private ValueElement13 valueNode;
    
    /**
     * resetDefaults runs before attributes are read, so a missing tm or fmla attribute keeps the
     * same default that writeTo later omits.
     */
    public FormulaValue2(final XmlReader xmlReader) {
        this.resetDefaults();
        this.readAttribute(xmlReader, new AttributeHandler() {
            @Override
            public boolean handle(final String name, final String value) {
                // Case numbers follow the order of the names in keyTable: tm, fmla, val.
                switch (FormulaValue2.keyTable.lookup(name)) {
                    case 0: {
                        FormulaValue2.this.timeValue = value;
                        return true;
                    }
                    case 1: {
                        FormulaValue2.this.formula = value;
                        return true;
                    }
                    default: {
                        return false;
                    }
                }
            }
        });
        this.readChild(xmlReader, new ChildHandler() {
            @Override
            public boolean handle(final XmlReader reader) {
                // Only val is handled as a child; attribute names found here also reach default
                // and return false.
                switch (FormulaValue2.keyTable.lookup(xmlReader.getName())) {
                    case 2: {
                        FormulaValue2.this.valueNode = new ValueElement13(xmlReader);
                        return true;
                    }
                    default: {
                        return false;
                    }
                }
            }
        });
    }
    
    public FormulaValue2() {
        this.resetDefaults();
    }
    
    /**
     * These values must match the comparisons in writeTo; changing one without the other would
     * start writing default attributes or drop real ones.
     */
    private void resetDefaults() {
        this.timeValue = "indefinite";
        this.formula = "";
    }
    
    @Override
    public void writeTo(final String prefix, final XmlWriter xmlWriter, final String tagName) {
        xmlWriter.writeStartElement(prefix, tagName, null);
        // A value equal to the default is omitted; for example, after setTimeValue("indefinite")
        // no tm attribute is written, and a reader restores "indefinite" anyway.
        if (!"indefinite".equals(this.timeValue)) {
            xmlWriter.writeAttribute("tm", this.timeValue);
        }
        if (!"".equals(this.formula)) {
            xmlWriter.writeAttribute("fmla", this.formula);
        }
        if (this.valueNode != null) {
            // The val child is always written with the "p" prefix, whatever prefix the element
            // itself uses.
            this.valueNode.writeElement("p", xmlWriter, "val");
        }
        xmlWriter.writeEndElement();
    }
    
    /**
     * Throws if a val child already exists, so only one val can be attached through this method.
     */
    public final ValueElement13 createValue() {
        if (this.valueNode != null) {
            throw new Exception("Only one <val> element can be added.");
        }
        return this.valueNode = new ValueElement13();
    }
    
    public final String getTimeValue() {
        return this.timeValue;
    }
    
    public final void setTimeValue(final String value) {
        this.timeValue = value;
    }
    
    public final String getFormula() {
        return this.formula;
    }
    
    public final void setFormula(final String value) {
        this.formula = value;
    }
    
    public final ValueElement13 getValueNode() {
        return this.valueNode;
    }
    
    static {
        keyTable = new KeywordTable("tm", "fmla", "val");
    }
}
