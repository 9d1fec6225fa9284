package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.LongFormatter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.c.a.s.ms.System.DoubleUtils;
import com.belvovio.signature.internal.util2.KeywordTable;

/** 
 The class represents the dgm:param element of DrawingML document. 
*/
public class DataParameter extends ElementBase {
    /** 
     Gets the parameter type. 
    */
    private int typeCode;

    /** 
     Gets the for value. 
    */
    private int forCode;

    /** 
     Gets the for name. 
    */
    private String forName;

    /** 
     Gets the type of the PT. 
    */
    private int ptType;

    /** 
     Gets the parameter value. 
    */
    private double val;

    /** 
     Gets the fact. 
    */
    private double fact;

    /** 
     Gets the max value. 
    */
    private double max;

    /** 
     Gets the extension list. 
    */
    private ExtensionList4 extLst;

    /**
     * These sentinels are computed from the same parsers the attributes use, so a default compares
     * equal to a parsed "self" or "all".
     */
    public static final int SELF = HierarchyValues.parseHierarchy("self");

    public static final int ALL = NodeTypeSelector.fromName("all");

    /**
     * The attribute handler uses only indexes 0 to 6, and the child handler only index 7
     * ("extLst").
     */
    private static final KeywordTable ATTR_NAMES = new KeywordTable("type", "for", "forName", "ptType", "val", "fact", "max", "extLst");

    /** 
     Initializes a new instance of the DataParameter class. 
     @param reader the reader 
    */
    public DataParameter(final XmlReader reader) {
        // Defaults are set before the attributes are read, so any attribute that is absent keeps
        // its sentinel.
        resetDefaults();
        this.readAttributes(reader, new ElementBase.AttributeHandler(){ @Override public boolean handle(String name, String value) {
            switch (ATTR_NAMES.indexOf(name)) {
                case 0:
                    typeCode = AttributeNameTable.indexOf(value);
                    return true;
                case 1:
                    forCode = HierarchyValues.parseHierarchy(value);
                    return true;
                case 2:
                    forName = value;
                    return true;
                case 3:
                    ptType = NodeTypeSelector.fromName(value);
                    return true;
                case 4:
                    val = ElementBase.parseDouble(value);
                    return true;
                case 5:
                    fact = ElementBase.parseDouble(value);
                    return true;
                case 6:
                    max = ElementBase.parseDouble(value);
                    return true;
                default:
                    return false;
            }
        }});

        this.readChildren(reader, new ElementBase.ChildHandler(){ @Override public boolean handle(XmlReader childReader) {
            switch (ATTR_NAMES.indexOf(reader.getLocalName())) {
                // extLst is recognised only as a child element. An attribute named extLst hits
                // index 7, which the attribute handler does not handle.
                case 7:
                    extLst = new ExtensionList4(reader);
                    return true;
                default:
                    return false;
            }
        }});
    }

    /** 
     Initializes a new instance of the DataParameter class. 
    */
    public DataParameter() {
        resetDefaults();
    }

    /** 
     Resets the defaults. 
    */
    private void resetDefaults() {
        // The sentinels are -1 for no type, an empty string for no forName, and NaN for an absent
        // number; writeElement omits each attribute that still holds its sentinel.
        typeCode = -1;
        forCode = SELF;
        forName = "";
        ptType = ALL;
        val = Double.NaN;
        fact = Double.NaN;
        max = Double.NaN;
    }

    /** 
     Writes the element. 
     @param prefix The prefix. 
     @param writer The XmlWriter. 
     @param name The name. 
    */
    @Override
    public void writeElement(String prefix, XmlWriter writer, String name) {
        writer.writeStartElement(prefix, name, null);
        // type is always written, even when it is still -1.
        writer.writeAttributeString("type", AttributeNameTable.nameOf(typeCode));
        // An explicit for="self" or ptType="all" equals the default and is therefore not written
        // back.
        if (forCode != SELF) {
            writer.writeAttributeString("for", HierarchyValues.formatHierarchy(forCode));
        }

        if (!"".equals(forName)) {
            writer.writeAttributeString("forName", forName);
        }

        if (ptType != ALL) {
            writer.writeAttributeString("ptType", NodeTypeSelector.toName(ptType));
        }

        // NaN never compares equal to itself, so absence has to be tested with isNaN and not with
        // ==.
        if (!DoubleUtils.isNaN(val)) {
            writer.writeAttributeString("val", LongFormatter.format(val));
        }

        if (!DoubleUtils.isNaN(fact)) {
            writer.writeAttributeString("fact", LongFormatter.format(fact));
        }

        if (!DoubleUtils.isNaN(max)) {
            writer.writeAttributeString("max", LongFormatter.format(max));
        }

        if (this.extLst != null) {
            extLst.writeElement("dgm", writer, "extLst");
        }

        writer.writeEndElement();
    }

    /** 
     Gets the parameter type. 
    */
    public final int getType() {
        return typeCode;
    }

    /** 
     Gets the for value. 
    */
    public final int getFor() {
        return forCode;
    }

    /** 
     Gets the for name. 
    */
    public final String getForName() {
        return forName;
    }

    /** 
     Gets the type of the PT. 
    */
    public final int getPtType() {
        return ptType;
    }

    /** 
     Gets the fact. 
    */
    public final double getFact() {
        return fact;
    }

    /** 
     Gets the parameter value. 
    */
    public final double getVal() {
        return val;
    }
}
