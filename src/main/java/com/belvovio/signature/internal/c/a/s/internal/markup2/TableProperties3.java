/*
 * Models table shape properties: seven boolean style flags read from attributes, plus at most one
 * fill choice, one effect choice, one table-style choice and an extension list read from child
 * elements. One keyword table indexes both the attributes (slots 0 to 6) and the child names
 * (slots 7 to 17). Each chosen child is stored in a NamedValue together with its element name.
 * writeElement looks that name up again to pick the concrete type and writes it with prefix a. The
 * create methods build an empty choice for a given name and refuse to run once that slot is
 * filled.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.exceptions.Exception;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.ClassType;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.LongFormatter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

/**
 * Table Guide Style Shape Properties
 */
public class TableProperties3 extends ElementBase {
    /**
     * Right To Left Style Flag
     */
    private boolean rtl;

    /**
     * First Row Style Flag
     */
    private boolean firstRow;

    /**
     * First Column Style Flag
     */
    private boolean firstCol;

    /**
     * Last Row Style Flag
     */
    private boolean lastRow;

    /**
     * Last Column Style Flag
     */
    private boolean lastCol;

    /**
     * Band Row Style Flag
     */
    private boolean bandRow;

    /**
     * Band Column Style Flag
     */
    private boolean bandCol;

    /**
     * FillProperties
     */
    private NamedValue fillProperties;

    /**
     * EffectProperties
     */
    private NamedValue effectProperties;

    /**
     * TableStyle
     */
    private NamedValue tableStyle;

    /**
     * Extension List
     */
    private ExtensionList4 extLst;
    /**
     * Positions in this table drive every switch in the class, so inserting a name shifts all
     * later cases. For example, "solidFill" sits at 8, which the constructor, writeElement and
     * createFillProperties all map to ColorElement3.
     */
    private static final KeywordTable attributeNames = new KeywordTable("rtl", "firstRow", "firstCol", "lastRow",
            "lastCol", "bandRow", "bandCol", "noFill", "solidFill", "gradFill", "blipFill", "pattFill", "grpFill",
            "effectLst", "effectDag", "tableStyle", "tableStyleId", "extLst");

    public TableProperties3(final XmlReader reader) {
        // All flags are cleared before attributes are read, so any flag whose attribute is absent
        // stays false.
        resetFlags();

        readAttributes(reader, new AttributeHandler() {
            @Override
            public boolean handleAttribute(String name, String value) {
                switch (attributeNames.indexOf(name)) {
                    case 0: {
                        // Each flag attribute is parsed from its text by
                        // LongFormatter.parseBoolean; slots 0 to 6 are only ever matched as
                        // attributes.
                        rtl = LongFormatter.parseBoolean(value);
                        return true;
                    }
                    case 1: {
                        firstRow = LongFormatter.parseBoolean(value);
                        return true;
                    }
                    case 2: {
                        firstCol = LongFormatter.parseBoolean(value);
                        return true;
                    }
                    case 3: {
                        lastRow = LongFormatter.parseBoolean(value);
                        return true;
                    }
                    case 4: {
                        lastCol = LongFormatter.parseBoolean(value);
                        return true;
                    }
                    case 5: {
                        bandRow = LongFormatter.parseBoolean(value);
                        return true;
                    }
                    case 6: {
                        bandCol = LongFormatter.parseBoolean(value);
                        return true;
                    }
                    default: {
                        return false;
                    }
                }
            }
        });

        readChildren(reader, new ChildHandler() {
            @Override
            public boolean handleChild(XmlReader childReader) {
                // Child names map to slots 7 to 17. A later child in the same group overwrites an
                // earlier one; for example, noFill followed by solidFill leaves only the solidFill
                // choice.
                switch (attributeNames.indexOf(reader.getLocalName())) {
                    case 7: {
                        // Each fill child is parsed by its own element class and wrapped with its
                        // element name, so writeElement can later recover the concrete type from
                        // that name.
                        fillProperties = new NamedValue("noFill", new MainNamespaceElement(reader));
                        break;
                    }
                    case 8: {
                        fillProperties = new NamedValue("solidFill", new ColorElement3(reader));
                        break;
                    }
                    case 9: {
                        fillProperties = new NamedValue("gradFill", new GradientFillProperties(reader));
                        break;
                    }
                    case 10: {
                        fillProperties = new NamedValue("blipFill", new BlipFill(reader));
                        break;
                    }
                    case 11: {
                        fillProperties = new NamedValue("pattFill", new PatternFill(reader));
                        break;
                    }
                    case 12: {
                        fillProperties = new NamedValue("grpFill", new GenericElement6(reader));
                        break;
                    }
                    case 13: {
                        effectProperties = new NamedValue("effectLst", new EffectList(reader));
                        break;
                    }
                    case 14: {
                        effectProperties = new NamedValue("effectDag", new EffectContainer(reader));
                        break;
                    }
                    case 15: {
                        tableStyle = new NamedValue("tableStyle", new TableStyle2(reader));
                        break;
                    }
                    case 16: {
                        // tableStyleId carries its id as content: the reader steps to the next
                        // node, and that node's value is wrapped in a ClassType.
                        reader.read();
                        tableStyle = new NamedValue("tableStyleId", new ClassType(reader.getValue()));
                        break;
                    }
                    case 17: {
                        // The extension list has only one form, so it is stored directly rather
                        // than in a NamedValue.
                        extLst = new ExtensionList4(reader);
                        break;
                    }
                    // Unknown names, and attribute names that appear as children, fall through and
                    // are reported as not handled.
                    default: {
                        return false;
                    }
                }

                return true;
            }
        });
    }

    public TableProperties3() {
        // Like the reading constructor, the no-argument constructor starts with every flag false;
        // all child slots stay null.
        resetFlags();
    }

    private void resetFlags() {
        rtl = false;
        firstRow = false;
        firstCol = false;
        lastRow = false;
        lastCol = false;
        bandRow = false;
        bandCol = false;
    }

    /**
     * Perform element serialization to the XmlWriter object.
     */
    @Override
    public void writeElement(String prefix, XmlWriter xmlWriter, String name) {
        xmlWriter.writeStartElement(prefix, name, null);
        // Each flag is written only when true, so the ternary always yields "1"; a false flag is
        // left out rather than written as "0".
        if (rtl) {
            xmlWriter.writeAttribute("rtl", rtl ? "1" : "0");
        }

        if (firstRow) {
            xmlWriter.writeAttribute("firstRow", firstRow ? "1" : "0");
        }

        if (firstCol) {
            xmlWriter.writeAttribute("firstCol", firstCol ? "1" : "0");
        }

        if (lastRow) {
            xmlWriter.writeAttribute("lastRow", lastRow ? "1" : "0");
        }

        if (lastCol) {
            xmlWriter.writeAttribute("lastCol", lastCol ? "1" : "0");
        }

        if (bandRow) {
            xmlWriter.writeAttribute("bandRow", bandRow ? "1" : "0");
        }

        if (bandCol) {
            xmlWriter.writeAttribute("bandCol", bandCol ? "1" : "0");
        }

        // The children are always written in a fixed order, whatever order they were read in:
        // fill, then effect, then table style, then the extension list.
        if (fillProperties != null) {
            // The stored name is looked up in the keyword table again to choose the cast. A name
            // outside slots 7 to 12 matches no case, and nothing is written.
            switch (attributeNames.indexOf(fillProperties.getName())) {
                case 7: {
                    ((MainNamespaceElement) (fillProperties.getValue())).writeElement("a", xmlWriter, fillProperties.getName());
                    break;
                }
                case 8: {
                    ((ColorElement3) (fillProperties.getValue())).writeElement("a", xmlWriter, fillProperties.getName());
                    break;
                }
                case 9: {
                    ((GradientFillProperties) (fillProperties.getValue())).writeElement("a", xmlWriter, fillProperties.getName());
                    break;
                }
                case 10: {
                    ((BlipFill) (fillProperties.getValue())).writeElement("a", xmlWriter, fillProperties.getName());
                    break;
                }
                case 11: {
                    ((PatternFill) (fillProperties.getValue())).writeElement("a", xmlWriter, fillProperties.getName());
                    break;
                }
                case 12: {
                    ((GenericElement6) (fillProperties.getValue())).writeElement("a", xmlWriter, fillProperties.getName());
                    break;
                }
            }
        }

        if (effectProperties != null) {
            // Only slots 13 and 14 produce output here; an effect entry with any other name is
            // silently skipped.
            switch (attributeNames.indexOf(effectProperties.getName())) {
                case 13: {
                    ((EffectList) (effectProperties.getValue())).writeElement("a", xmlWriter, effectProperties.getName());
                    break;
                }
                case 14: {
                    ((EffectContainer) (effectProperties.getValue())).writeElement("a", xmlWriter, effectProperties.getName());
                    break;
                }
            }
        }

        if (tableStyle != null) {
            switch (attributeNames.indexOf(tableStyle.getName())) {
                case 15: {
                    ((TableStyle2) (tableStyle.getValue())).writeElement("a", xmlWriter, tableStyle.getName());
                    break;
                }
                case 16: {
                    // The stored ClassType is copied, formatted by LongFormatter, upper-cased and
                    // wrapped in braces; for example, formatted text "ab12" is written as
                    // "{AB12}".
                    writeTextElement("a", xmlWriter, "tableStyleId", StringHelper.concatAll(new String[]{"{", StringHelper.toUpper(LongFormatter.format(TypeHelper.castTo(
                            tableStyle.getValue(), ClassType.class).copy()
                    )), "}"}), false);
                    break;
                }
            }
        }

        if (extLst != null) {
            // The extension list is always written last, just before the element is closed.
            extLst.writeElement("a", xmlWriter, "extLst");
        }
        xmlWriter.writeEndElement();
    }

    /**
     * Sets Extension List
     */
    public final void setExtLst(CopyableElement value) {
        // The value is cast, so anything that is not an ExtensionList4 throws ClassCastException;
        // null is stored as it is.
        extLst = (ExtensionList4) value;
    }

    /**
     * Creates EffectProperties for the given element name
     */
    public final NamedValue createEffectProperties(String name) {
        // Each create method works only once per slot: calling it a second time, or after a
        // matching child was read, throws.
        if (effectProperties != null) {
            throw new Exception("EffectProperties already is initialized.");
        }

        // Only effectLst and effectDag are accepted. Any other name, including a fill name, throws
        // "Wrong element" and leaves the slot null.
        switch (attributeNames.indexOf(name)) {
            case 13: {
                effectProperties = new NamedValue("effectLst", new EffectList());
                break;
            }
            case 14: {
                effectProperties = new NamedValue("effectDag", new EffectContainer());
                break;
            }
            default: {
                throw new Exception(StringHelper.concatAll(new String[]{"Wrong element: ", name}));
            }
        }

        // The stored NamedValue is returned, so the caller can fill the new empty element in
        // place.
        return effectProperties;
    }

    /**
     * Creates FillProperties for the given element name
     */
    public final NamedValue createFillProperties(String name) {
        if (fillProperties != null) {
            throw new Exception("FillProperties already is initialized.");
        }

        // Only the six fill names in slots 7 to 12 are accepted; each maps to a fresh empty
        // element of the type the reading constructor uses for that name.
        switch (attributeNames.indexOf(name)) {
            case 7: {
                fillProperties = new NamedValue("noFill", new MainNamespaceElement());
                break;
            }
            case 8: {
                fillProperties = new NamedValue("solidFill", new ColorElement3());
                break;
            }
            case 9: {
                fillProperties = new NamedValue("gradFill", new GradientFillProperties());
                break;
            }
            case 10: {
                fillProperties = new NamedValue("blipFill", new BlipFill());
                break;
            }
            case 11: {
                fillProperties = new NamedValue("pattFill", new PatternFill());
                break;
            }
            case 12: {
                fillProperties = new NamedValue("grpFill", new GenericElement6());
                break;
            }
            default: {
                throw new Exception(StringHelper.concatAll(new String[]{"Wrong element: ", name}));
            }
        }

        return fillProperties;
    }

    /**
     * Creates TableStyle for the given element name
     */
    public final NamedValue createTableStyle(String name) {
        if (tableStyle != null) {
            throw new Exception("TableStyle already is initialized.");
        }

        // Slot 15 gives an empty TableStyle2. Slot 16 gives a new ClassType that writeElement
        // later formats inside braces.
        switch (attributeNames.indexOf(name)) {
            case 15: {
                tableStyle = new NamedValue("tableStyle", new TableStyle2());
                break;
            }
            case 16: {
                tableStyle = new NamedValue("tableStyleId", new ClassType());
                break;
            }
            default: {
                throw new Exception(StringHelper.concatAll(new String[]{"Wrong element: ", name}));
            }
        }

        return tableStyle;
    }

    /**
     * Gets Right To Left Style Flag
     */
    public final boolean isRtl() {
        return rtl;
    }

    /**
     * Sets Right To Left Style Flag
     */
    public final void setRtl(boolean value) {
        rtl = value;
    }

    /**
     * Gets First Row Style Flag
     */
    public final boolean isFirstRow() {
        return firstRow;
    }

    /**
     * Sets First Row Style Flag
     */
    public final void setFirstRow(boolean value) {
        firstRow = value;
    }

    /**
     * Gets First Column Style Flag
     */
    public final boolean isFirstCol() {
        return firstCol;
    }

    /**
     * Sets First Column Style Flag
     */
    public final void setFirstCol(boolean value) {
        firstCol = value;
    }

    /**
     * Gets Last Row Style Flag
     */
    public final boolean isLastRow() {
        return lastRow;
    }

    /**
     * Sets Last Row Style Flag
     */
    public final void setLastRow(boolean value) {
        lastRow = value;
    }

    /**
     * Gets Last Column Style Flag
     */
    public final boolean isLastCol() {
        return lastCol;
    }

    /**
     * Sets Last Column Style Flag
     */
    public final void setLastCol(boolean value) {
        lastCol = value;
    }

    /**
     * Gets Band Row Style Flag
     */
    public final boolean isBandRow() {
        return bandRow;
    }

    /**
     * Sets Band Row Style Flag
     */
    public final void setBandRow(boolean value) {
        bandRow = value;
    }

    /**
     * Gets Band Column Style Flag
     */
    public final boolean isBandCol() {
        return bandCol;
    }

    /**
     * Sets Band Column Style Flag
     */
    public final void setBandCol(boolean value) {
        bandCol = value;
    }

    /**
     * Gets FillProperties
     */
    public final NamedValue getFillProperties() {
        // Returns null until a fill child has been read or createFillProperties has run.
        return fillProperties;
    }

    /**
     * Gets EffectProperties
     */
    public final NamedValue getEffectProperties() {
        return effectProperties;
    }

    /**
     * Gets TableStyle
     */
    public final NamedValue getTableStyle() {
        return tableStyle;
    }

    /**
     * Sets TableStyle
     */
    public final void setTableStyle(NamedValue value) {
        // This setter replaces the value without the already-initialized check that
        // createTableStyle performs. writeElement outputs it only if its name is tableStyle or
        // tableStyleId.
        tableStyle = value;
    }

    /**
     * Gets Extension List
     */
    public final CopyableElement getExtLst() {
        // The extension list is returned under its CopyableElement type, the same type setExtLst
        // accepts.
        return extLst;
    }
}
