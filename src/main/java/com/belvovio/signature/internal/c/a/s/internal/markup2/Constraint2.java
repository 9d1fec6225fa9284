/*
 * Holds one layout constraint as integer codes and numbers parsed from attributes, plus an
 * optional extension list child, and writes it back compactly. Each enumerated attribute is turned
 * into an int through its own lookup (AttributeNameTable, HierarchyValues, NodeTypeSelector,
 * ComparisonOperator3), and the matching formatter turns it back into text on write. Both
 * constructors call initDefaults first, so any attribute missing from the input keeps its default.
 * write then leaves out every attribute still equal to its default, except type, which is always
 * written.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.LongFormatter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

/**
 * Specifies a numerical constraint that should be applied to the layout
 * algorithm.
 */
public class Constraint2 extends ElementBase {

    private int type;
    private int forTarget;
    private String forName;
    private int ptType;
    private int refType;
    private int refFor;
    private String refForName;
    private int refPtType;
    private int op;
    private double val;
    private double fact;
    private ExtensionList4 extLst;

    /**
     * Defaults are computed once from the lookup tables when the class loads; write compares
     * fields against these constants, so they must stay equal to what initDefaults assigns.
     */
    public static final int FOR_DEFAULT = HierarchyValues.parseHierarchy("self");
    public static final int PT_TYPE_DEFAULT = NodeTypeSelector.fromName("all");
    public static final int REF_TYPE_DEFAULT = AttributeNameTable.indexOf("none");
    public static final int REF_FOR_DEFAULT = HierarchyValues.parseHierarchy("self");
    public static final int REF_PT_TYPE_DEFAULT = NodeTypeSelector.fromName("all");
    public static final int OP_DEFAULT = ComparisonOperator3.parseOperator("none");

    public Constraint2(final XmlReader reader) {
        initDefaults();
        parseAttributes(reader, new AttributeHandler() {
            @Override
            public boolean handleAttribute(String name, String value) {
                // Case numbers are positions in KEYWORDS; reordering that array without
                // renumbering these cases would send values to the wrong fields.
                switch (KEYWORDS.indexOf(name)) {
                    case 0:
                        type = AttributeNameTable.indexOf(value);
                        return true;
                    case 1:
                        forTarget = HierarchyValues.parseHierarchy(value);
                        return true;
                    case 2:
                        forName = value;
                        return true;
                    case 3:
                        ptType = NodeTypeSelector.fromName(value);
                        return true;
                    case 4:
                        refType = AttributeNameTable.indexOf(value);
                        return true;
                    case 5:
                        refFor = HierarchyValues.parseHierarchy(value);
                        return true;
                    case 6:
                        refForName = value;
                        return true;
                    case 7:
                        refPtType = NodeTypeSelector.fromName(value);
                        return true;
                    case 8:
                        op = ComparisonOperator3.parseOperator(value);
                        return true;
                    case 9:
                        val = parseDouble(value);
                        return true;
                    case 10:
                        fact = parseDouble(value);
                        return true;
                    default:
                        return false;
                }
            }
        });
        parseChildren(reader, new ChildHandler() {
            @Override
            public boolean handleChild(XmlReader xmlReader) {
                // Only position 11, extLst, is taken as a child; an attribute named extLst reaches
                // the attribute switch's default and is left unhandled.
                switch (KEYWORDS.indexOf(reader.getLocalName())) {
                    case 11:
                        extLst = new ExtensionList4(reader);
                        return true;
                }
                return false;
            }
        });
    }

    public Constraint2() {
        initDefaults();
    }

    private void initDefaults() {
        // -1 marks a type that was never set; unlike the other codes it has no named default
        // constant and no omit check in write.
        type = -1;
        forTarget = FOR_DEFAULT;
        forName = "";
        ptType = PT_TYPE_DEFAULT;
        refType = REF_TYPE_DEFAULT;
        refFor = REF_FOR_DEFAULT;
        refForName = "";
        refPtType = REF_PT_TYPE_DEFAULT;
        op = OP_DEFAULT;
        val = 0.0;
        fact = 1.0;
    }

    @Override
    public void write(String xmlNS, XmlWriter writer, String elementName) {
        writer.writeStartElement(xmlNS, elementName, null);
        // type is written unconditionally, so an object built without a type attribute passes -1
        // to nameOf.
        writer.writeAttribute("type", AttributeNameTable.nameOf(type));

        // An explicit default on input is dropped on output: for="self" parses to FOR_DEFAULT,
        // fails this test, and no for attribute is written.
        if (forTarget != FOR_DEFAULT) {
            writer.writeAttribute("for", HierarchyValues.formatHierarchy(forTarget));
        }

        // Empty string is the default for both name attributes, so an explicit forName="" also
        // disappears on write.
        if (!"".equals(forName)) {
            writer.writeAttribute("forName", forName);
        }

        if (ptType != PT_TYPE_DEFAULT) {
            writer.writeAttribute("ptType", NodeTypeSelector.toName(ptType));
        }

        if (refType != REF_TYPE_DEFAULT) {
            writer.writeAttribute("refType", AttributeNameTable.nameOf(refType));
        }

        if (refFor != REF_FOR_DEFAULT) {
            writer.writeAttribute("refFor", HierarchyValues.formatHierarchy(refFor));
        }

        if (!"".equals(refForName)) {
            writer.writeAttribute("refForName", refForName);
        }

        if (refPtType != REF_PT_TYPE_DEFAULT) {
            writer.writeAttribute("refPtType", NodeTypeSelector.toName(refPtType));
        }

        if (op != OP_DEFAULT) {
            writer.writeAttribute("op", ComparisonOperator3.formatOperator(op));
        }

        // Exact double comparison: val="0.5" is written, while val="0" parses to 0.0 and is
        // omitted; likewise fact="1" is omitted because it equals the 1.0 default.
        if (val != 0.0) {
            writer.writeAttribute("val", LongFormatter.formatDouble(val));
        }

        if (fact != 1.0) {
            writer.writeAttribute("fact", LongFormatter.formatDouble(fact));
        }

        // The extension list is written last, after every attribute, as a dgm-prefixed child.
        if (extLst != null) {
            extLst.write("dgm", writer, "extLst");
        }

        writer.writeEndElement();
    }

    /**
     * These getters return the raw int codes; callers map them back to names through the same
     * lookups used in write.
     */
    public final int getType() {
        return type;
    }

    public final int getFor() {
        return forTarget;
    }

    public final String getForName() {
        return forName;
    }

    public final int getPtType() {
        return ptType;
    }

    public final int getRefType() {
        return refType;
    }

    public final int getRefFor() {
        return refFor;
    }

    public final String getRefForName() {
        return refForName;
    }

    public final int getRefPtType() {
        return refPtType;
    }

    public final int getOp() {
        return op;
    }

    public final double getVal() {
        return val;
    }

    public final double getFact() {
        return fact;
    }

    private static final KeywordTable KEYWORDS = new KeywordTable(
            new String[] { "type", "for", "forName", "ptType", "refType", "refFor", "refForName", "refPtType", "op",
                    "val", "fact", "extLst" });

}
