/*
 * Reads and writes a table scenario element made of nine attributes; the reading constructor
 * parses attributes through a keyword table and then reads children without registering a child
 * handler. Defaults are true for display-border and the three copy flags, -1 for the protected
 * tri-state, false for is-active, and null for the strings. On output, scenario-ranges and
 * is-active are always written. Each true-by-default flag appears only when false, each string
 * only when non-null, and protected only when it was given.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.LongFormatter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

public class TableScenario extends XmlElementBase {
    private String scenarioRanges;
    private boolean isActive;
    private boolean displayBorder;
    private String borderColor;
    private boolean copyBack;
    private boolean copyStyles;
    private boolean copyFormulas;
    private String comment;
    /**
     * Tri-state byte: -1 means not given, 1 is written as "true", and any other value is written
     * as "false".
     */
    private byte protectedFlag;
    private static final KeywordTable ATTRIBUTE_KEYS = new KeywordTable(
        "table:scenario-ranges", 
        "table:is-active", 
        "table:display-border", 
        "table:border-color", 
        "table:copy-back", 
        "table:copy-styles", 
        "table:copy-formulas", 
        "table:comment", 
        "table:protected"
    );

    public TableScenario(XmlReader reader) {
        resetDefaults();
        registerAttributeHandler(reader, new AttributeHandler(){
            
            @Override
            public boolean handle(String localName, String value) {
                // Each index from 0 to 8 selects one field in the table's order. Flag attributes
                // go through LongFormatter.parseBoolean, except protected, which keeps the byte
                // result of parseByte.
                switch (ATTRIBUTE_KEYS.indexOf(localName)) {
                    case 0:
                        scenarioRanges = value;
                        break;
                    case 1:
                        isActive = LongFormatter.parseBoolean(value);
                        break;
                    case 2:
                        displayBorder = LongFormatter.parseBoolean(value);
                        break;
                    case 3:
                        borderColor = value;
                        break;
                    case 4:
                        copyBack = LongFormatter.parseBoolean(value);
                        break;
                    case 5:
                        copyStyles = LongFormatter.parseBoolean(value);
                        break;
                    case 6:
                        copyFormulas = LongFormatter.parseBoolean(value);
                        break;
                    case 7:
                        comment = value;
                        break;
                    case 8:
                        protectedFlag = parseByte(value);
                        break;
                    default:
                        return false;
                }
                return true;
            }
        });
        // Children are read after the attribute handler is registered; no child handler is
        // registered in this class.
        readChildren(reader);
    }

    public TableScenario() {
        resetDefaults();
    }

    /**
     * Only the non-zero defaults need setting here; isActive and the string fields keep the Java
     * defaults false and null.
     */
    private void resetDefaults() {
        displayBorder = true;
        copyBack = true;
        copyStyles = true;
        copyFormulas = true;
        protectedFlag = -1;
    }

    @Override
    public void writeElement(String s, XmlWriter writer, String s1) {
        writer.writeStartElement(s, s1, null);
        // These two attributes are written without any check, unlike the optional attributes
        // below.
        writer.writeAttribute("table:scenario-ranges", scenarioRanges);
        writer.writeAttribute("table:is-active", isActive ? "true" : "false");
        // Because the attribute is written only when displayBorder is false, the value emitted is
        // always "false"; the copy flags below follow the same rule.
        if(!displayBorder)
            writer.writeAttribute("table:display-border", displayBorder ? "true" : "false");
        if(borderColor != null)
            writer.writeAttribute("table:border-color", borderColor);
        if(!copyBack)
            writer.writeAttribute("table:copy-back", copyBack ? "true" : "false");
        if(!copyStyles)
            writer.writeAttribute("table:copy-styles", copyStyles ? "true" : "false");
        if(!copyFormulas)
            writer.writeAttribute("table:copy-formulas", copyFormulas ? "true" : "false");
        if(comment != null)
            writer.writeAttribute("table:comment", comment);
        // -1 leaves the attribute out; otherwise 1 writes "true" and any other byte writes
        // "false".
        if(protectedFlag != -1)
            writer.writeAttribute("table:protected", protectedFlag == 1 ? "true" : "false");
        writer.writeEndElement();
    }

}
