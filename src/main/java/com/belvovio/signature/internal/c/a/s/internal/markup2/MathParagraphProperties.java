/*
 * Holds the nine optional property children of a math element: baseJc, plcHide, rSpRule, cGpRule,
 * rSp, cSp, cGp, mcs and ctrlPr, each parsed into its own object. The reading constructor
 * dispatches each child by name through the keyword table to the matching type's reading
 * constructor, and writeTo writes each present child under the m prefix. Callers build an instance
 * through setters for eight of the children, while ctrlPr can be added only once, through
 * createControlProperties. Getters return whichever object is present, or null.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.exceptions.Exception;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

public class MathParagraphProperties extends XmlElementBase {
    
    private BaseJustification baseJustification;
    
    private MathValElement2 hiddenPlaceholders;
    
    private MathValue5 rowSpacingRule;
    
    private MathValue5 columnGapRule;
    
    private MathValueElement2 rowSpacing;
    
    private MathValueElement2 columnSpacing;
    
    private MathValueElement2 columnGap;
    
    private AlternateContentBlock mathColumns;
    
    private RunPropertiesHolder controlProperties;
    
    /**
     * Positions in this table are the case numbers in the child switch, and they follow the same
     * order writeTo uses.
     */
    private static final KeywordTable propertyKeys = new KeywordTable("baseJc", "plcHide", "rSpRule", "cGpRule", "rSp", "cSp", "cGp", "mcs", "ctrlPr");
    
    public MathParagraphProperties(final XmlReader elementReader) {
        // Unknown child names return false and are left unhandled; a repeated known child
        // overwrites the earlier object, so only the last one is kept.
        readChildren(elementReader, new ChildHandler() {
            @Override
            public boolean handleChild(XmlReader childReader) {
                switch (propertyKeys.lookup(
                        elementReader.getName())) {
                    case 0:
                        baseJustification = new BaseJustification(elementReader);
                        break;
                        
                    case 1:
                        hiddenPlaceholders = new MathValElement2(elementReader);
                        break;
                        
                    // rSpRule and cGpRule share the MathValue5 type, and rSp, cSp and cGp share
                    // MathValueElement2; only the case number decides which field receives the
                    // object.
                    case 2:
                        rowSpacingRule = new MathValue5(elementReader);
                        break;
                        
                    case 3:
                        columnGapRule = new MathValue5(elementReader);
                        break;
                        
                    case 4:
                        rowSpacing = new MathValueElement2(elementReader);
                        break;
                        
                    case 5:
                        columnSpacing = new MathValueElement2(elementReader);
                        break;
                        
                    case 6:
                        columnGap = new MathValueElement2(elementReader);
                        break;
                        
                    case 7:
                        mathColumns = new AlternateContentBlock(elementReader);
                        break;
                        
                    case 8:
                        controlProperties = new RunPropertiesHolder(elementReader);
                        break;
                        
                    default:
                        return false;
                }
                return true;
            }
        });
    }
    
    public MathParagraphProperties() {
    }
    
    @Override
    public void writeTo(String prefix, XmlWriter writer, String elementName) {
        // Children are written in the fixed table order, not in input order, and absent ones are
        // skipped; e.g. input with cGp before baseJc is written with baseJc first.
        writer.writeStartElement(prefix, elementName, null);
        if (baseJustification != null) baseJustification.writeTo("m", writer, "baseJc");
        if (hiddenPlaceholders != null) hiddenPlaceholders.writeTo("m", writer, "plcHide");
        if (rowSpacingRule != null) rowSpacingRule.writeTo("m", writer, "rSpRule");
        if (columnGapRule != null) columnGapRule.writeTo("m", writer, "cGpRule");
        if (rowSpacing != null) rowSpacing.writeTo("m", writer, "rSp");
        if (columnSpacing != null) columnSpacing.writeTo("m", writer, "cSp");
        if (columnGap != null) columnGap.writeTo("m", writer, "cGp");
        if (mathColumns != null) mathColumns.writeTo("m", writer, "mcs");
        if (controlProperties != null) controlProperties.writeTo("m", writer, "ctrlPr");
        writer.writeEndElement();
    }
    
    /**
     * Setters replace any existing object and accept null, which removes that child from the
     * output because writeTo skips null fields.
     */
    public final void setBaseJustification(BaseJustification value) {
        baseJustification = value;
    }
    
    public final void setHiddenPlaceholders(MathValElement2 value) {
        hiddenPlaceholders = value;
    }
    
    public final void setRowSpacingRule(MathValue5 value) {
        rowSpacingRule = value;
    }
    
    public final void setColumnGapRule(MathValue5 value) {
        columnGapRule = value;
    }
    
    public final void setRowSpacing(MathValueElement2 value) {
        rowSpacing = value;
    }
    
    public final void setColumnSpacing(MathValueElement2 value) {
        columnSpacing = value;
    }
    
    public final void setColumnGap(MathValueElement2 value) {
        columnGap = value;
    }
    
    public final void setMathColumns(AlternateContentBlock value) {
        mathColumns = value;
    }
    
    /**
     * Unlike the setters, this refuses to replace an existing object. It throws once ctrlPr
     * exists, whether it was parsed from input or created by an earlier call. Otherwise it stores
     * and returns a new empty holder for the caller to fill in place.
     */
    public final RunPropertiesHolder createControlProperties() {
        if (controlProperties != null) {
            throw new Exception("Only one <ctrlPr> element can be added.");
        }
        controlProperties = new RunPropertiesHolder();
        return controlProperties;
    }
    
    public final BaseJustification getBaseJustification() {
        return baseJustification;
    }
    
    public final MathValElement2 getHiddenPlaceholders() {
        return hiddenPlaceholders;
    }
    
    public final MathValue5 getRowSpacingRule() {
        return rowSpacingRule;
    }
    
    public final MathValue5 getColumnGapRule() {
        return columnGapRule;
    }
    
    public final MathValueElement2 getRowSpacing() {
        return rowSpacing;
    }
    
    public final MathValueElement2 getColumnSpacing() {
        return columnSpacing;
    }
    
    public final MathValueElement2 getColumnGap() {
        return columnGap;
    }
    
    public final AlternateContentBlock getMathColumns() {
        return mathColumns;
    }
    
    /**
     * Returns null when no ctrlPr was read from input or created.
     */
    public final RunPropertiesHolder getControlProperties() {
        return controlProperties;
    }
}
