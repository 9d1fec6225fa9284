/*
 * Holds the children of a chart axis element. It reads them from an XmlReader by looking up each
 * child name in ELEMENT_NAMES, and writes them back in table order under the "c" prefix. The
 * no-arg constructor creates axId, scaling, axPos and crossAx, which writeContents writes without
 * a null check; every other child stays null until it is parsed or created. Optional children are
 * added through overridden create-style methods, each of which throws if that slot is already
 * filled, and are read back through matching getters. The crosses and crossesAt children share one
 * slot, held as a NamedValue, and its name decides which value type is stored and how it is
 * written.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.exceptions.Exception;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

public class ChartAxis2 extends ElementProperties implements StyledElement {
    private IntValue3 axId;
    private ChartScaling scaling;
    private OnOffValue delete;
    private IntValueElement2 axPosition;
    private ShapeProperties3 majorGridlines;
    private ShapeProperties3 minorGridlines;
    private Title title;
    private NumberFormat2 numFmt;
    private AxisCrossing majorTickMark;
    private AxisCrossing minorTickMark;
    private NumericValue tickLabelPosition;
    private ShapeProperties5 spPr;
    private TextBody txPr;
    private IntValue3 crossAx;
    /**
     * Holds either a crosses child or a crossesAt child, never both. When parsing meets both, the
     * one read later replaces the earlier one.
     */
    private NamedValue crossing;
    private OnOffValue auto;
    private PercentageValue lblOffset;
    private DayUnitElement baseTimeUnit;
    private ValueElement11 majorUnit;
    private DayUnitElement majorTimeUnit;
    private ValueElement11 minorUnit;
    private DayUnitElement minorTimeUnit;
    private ExtensionList3 extLst;
    /**
     * The position of each name is its case number in the constructor switch and in writeContents
     * and findChild, which use 14 for crosses and 15 for crossesAt. Inserting or reordering names
     * shifts every one of those cases.
     */
    private static final KeywordTable ELEMENT_NAMES = new KeywordTable("axId", "scaling", "delete", "axPos",
            "majorGridlines", "minorGridlines", "title", "numFmt", "majorTickMark", "minorTickMark", "tickLblPos",
            "spPr", "txPr", "crossAx", "crosses", "crossesAt", "auto", "lblOffset", "baseTimeUnit", "majorUnit",
            "majorTimeUnit", "minorUnit", "minorTimeUnit", "extLst");

    /**
     * The handler maps each child name to its table index and parses the child into the matching
     * field, returning true. Names not in the table return false and leave their handling to
     * readChildren. A repeated child overwrites the field set earlier, so only the last occurrence
     * is kept.
     */
    public ChartAxis2(final XmlReader reader) {
        readChildren(reader, new ChildHandler() {
            @Override
            public boolean handle(XmlReader child) {
                switch (ELEMENT_NAMES.indexOf(reader.getName())) {
                    case 0:
                        axId = new IntValue3(reader);
                        break;
                    case 1:
                        scaling = new ChartScaling(reader);
                        break;
                    case 2:
                        delete = new OnOffValue(reader);
                        break;
                    case 3:
                        axPosition = new IntValueElement2(reader);
                        break;
                    case 4:
                        majorGridlines = new ShapeProperties3(reader);
                        break;
                    case 5:
                        minorGridlines = new ShapeProperties3(reader);
                        break;
                    case 6:
                        title = new Title(reader);
                        break;
                    case 7:
                        numFmt = new NumberFormat2(reader);
                        break;
                    case 8:
                        majorTickMark = new AxisCrossing(reader);
                        break;
                    case 9:
                        minorTickMark = new AxisCrossing(reader);
                        break;
                    case 10:
                        tickLabelPosition = new NumericValue(reader);
                        break;
                    case 11:
                        spPr = new ShapeProperties5(reader);
                        break;
                    case 12:
                        txPr = new TextBody(reader);
                        break;
                    case 13:
                        crossAx = new IntValue3(reader);
                        break;
                    case 14:
                        // The element name is stored with the value so that writeContents can
                        // recover the concrete type. For example, a <crossesAt> child becomes
                        // NamedValue("crossesAt", DoubleValueElement2).
                        crossing = new NamedValue("crosses", new ValueElement9(reader));
                        break;
                    case 15:
                        crossing = new NamedValue("crossesAt", new DoubleValueElement2(reader));
                        break;
                    case 16:
                        auto = new OnOffValue(reader);
                        break;
                    case 17:
                        lblOffset = new PercentageValue(reader);
                        break;
                    case 18:
                        baseTimeUnit = new DayUnitElement(reader);
                        break;
                    case 19:
                        majorUnit = new ValueElement11(reader);
                        break;
                    case 20:
                        majorTimeUnit = new DayUnitElement(reader);
                        break;
                    case 21:
                        minorUnit = new ValueElement11(reader);
                        break;
                    case 22:
                        minorTimeUnit = new DayUnitElement(reader);
                        break;
                    case 23:
                        extLst = new ExtensionList3(reader);
                        break;
                    default:
                        return false;
                }
                return true;
            }
        });
    }

    /**
     * Creates the four children that writeContents writes unconditionally, so an axis built this
     * way can be written at once. The other children stay null until one of the create methods is
     * called.
     */
    public ChartAxis2() {
        axId = new IntValue3();
        scaling = new ChartScaling();
        axPosition = new IntValueElement2();
        crossAx = new IntValue3();
    }

    @Override
    public void writeContents(String namespaceIri, XmlWriter writer, String elementName) {
        // Opens the element under the caller's namespace and name, then emits children in the same
        // order as ELEMENT_NAMES. Moving any of these blocks changes the order of the output.
        writer.writeStartElement(namespaceIri, elementName, null);
        axId.writeElement("c", writer, "axId");
        scaling.writeContents("c", writer, "scaling");
        if (delete != null) {
            delete.writeContents("c", writer, "delete");
        }
        axPosition.writeContent("c", writer, "axPos");
        if (majorGridlines != null) {
            majorGridlines.writeContents("c", writer, "majorGridlines");
        }
        if (minorGridlines != null) {
            minorGridlines.writeContents("c", writer, "minorGridlines");
        }
        if (title != null) {
            title.writeContents("c", writer, "title");
        }
        if (numFmt != null) {
            numFmt.writeContents("c", writer, "numFmt");
        }
        if (majorTickMark != null) {
            majorTickMark.writeXml("c", writer, "majorTickMark");
        }
        if (minorTickMark != null) {
            minorTickMark.writeXml("c", writer, "minorTickMark");
        }
        if (tickLabelPosition != null) {
            tickLabelPosition.writeTo("c", writer, "tickLblPos");
        }
        if (spPr != null) {
            spPr.writeContents("c", writer, "spPr");
        }
        if (txPr != null) {
            txPr.writeContents("c", writer, "txPr");
        }
        crossAx.writeElement("c", writer, "crossAx");
        if (crossing != null) {
            // The stored name selects the cast. Index 14 must hold a ValueElement9 and index 15 a
            // DoubleValueElement2, matching what the constructor and findChild store. Any other
            // name writes nothing.
            switch (ELEMENT_NAMES.indexOf(crossing.getName())) {
                case 14:
                    ((ValueElement9) crossing.getValue()).writeElement("c", writer, crossing.getName());
                    break;
                case 15:
                    ((DoubleValueElement2) crossing.getValue()).writeContents("c", writer, crossing.getName());
                    break;
            }
        }
        if (auto != null) {
            auto.writeContents("c", writer, "auto");
        }
        if (lblOffset != null) {
            lblOffset.writeElement("c", writer, "lblOffset");
        }
        if (baseTimeUnit != null) {
            baseTimeUnit.writeAttributes("c", writer, "baseTimeUnit");
        }
        if (majorUnit != null) {
            majorUnit.write("c", writer, "majorUnit");
        }
        if (majorTimeUnit != null) {
            majorTimeUnit.writeAttributes("c", writer, "majorTimeUnit");
        }
        if (minorUnit != null) {
            minorUnit.write("c", writer, "minorUnit");
        }
        if (minorTimeUnit != null) {
            minorTimeUnit.writeAttributes("c", writer, "minorTimeUnit");
        }
        if (extLst != null) {
            extLst.writeElement("c", writer, "extLst");
        }
        writer.writeEndElement();
    }

    /**
     * Creates a new delete child, stores it and returns it for the caller to fill. It throws if
     * delete is already set, whether by parsing or by an earlier call, so it can succeed only once
     * per axis. The create methods that follow use the same pattern, each on its own field.
     */
    @Override
    public OnOffValue getColorRef() {
        if (delete != null) {
            throw new Exception("Only one <delete> element can be added.");
        }
        delete = new OnOffValue();
        return delete;
    }

    @Override
    public ShapeProperties3 getBottomMargin() {
        if (majorGridlines != null) {
            throw new Exception("Only one <majorGridlines> element can be added.");
        }
        majorGridlines = new ShapeProperties3();
        return majorGridlines;
    }

    @Override
    public ShapeProperties3 getRightMargin() {
        if (minorGridlines != null) {
            throw new Exception("Only one <minorGridlines> element can be added.");
        }
        minorGridlines = new ShapeProperties3();
        return minorGridlines;
    }

    @Override
    public Title getRightIndent() {
        if (title != null) {
            throw new Exception("Only one <title> element can be added.");
        }
        title = new Title();
        return title;
    }

    @Override
    public NumberFormat2 getHanging() {
        if (numFmt != null) {
            throw new Exception("Only one <numFmt> element can be added.");
        }
        numFmt = new NumberFormat2();
        return numFmt;
    }

    @Override
    public AxisCrossing getSpaceAfter() {
        if (majorTickMark != null) {
            throw new Exception("Only one <majorTickMark> element can be added.");
        }
        majorTickMark = new AxisCrossing();
        return majorTickMark;
    }

    @Override
    public AxisCrossing getWidth() {
        if (minorTickMark != null) {
            throw new Exception("Only one <minorTickMark> element can be added.");
        }
        minorTickMark = new AxisCrossing();
        return minorTickMark;
    }

    @Override
    public NumericValue getAlignment() {
        if (tickLabelPosition != null) {
            throw new Exception("Only one <tickLblPos> element can be added.");
        }
        tickLabelPosition = new NumericValue();
        return tickLabelPosition;
    }

    @Override
    public ShapeProperties5 getPadding() {
        if (spPr != null) {
            throw new Exception("Only one <spPr> element can be added.");
        }
        spPr = new ShapeProperties5();
        return spPr;
    }

    @Override
    public TextBody getTextDirection() {
        if (txPr != null) {
            throw new Exception("Only one <txPr> element can be added.");
        }
        txPr = new TextBody();
        return txPr;
    }

    /**
     * This one is final, unlike its siblings, so subclasses cannot change how the auto child is
     * created.
     */
    @Override
    public final OnOffValue getStyle() {
        if (auto != null) {
            throw new Exception("Only one <auto> element can be added.");
        }
        auto = new OnOffValue();
        return auto;
    }

    @Override
    public PercentageValue getTabOverride() {
        if (lblOffset != null) {
            throw new Exception("Only one <lblOffset> element can be added.");
        }
        lblOffset = new PercentageValue();
        return lblOffset;
    }

    @Override
    public DayUnitElement getRunMark() {
        if (baseTimeUnit != null) {
            throw new Exception("Only one <baseTimeUnit> element can be added.");
        }
        baseTimeUnit = new DayUnitElement();
        return baseTimeUnit;
    }

    @Override
    public ValueElement11 getEndTab() {
        if (majorUnit != null) {
            throw new Exception("Only one <majorUnit> element can be added.");
        }
        majorUnit = new ValueElement11();
        return majorUnit;
    }

    @Override
    public DayUnitElement getEndBorder() {
        if (majorTimeUnit != null) {
            throw new Exception("Only one <majorTimeUnit> element can be added.");
        }
        majorTimeUnit = new DayUnitElement();
        return majorTimeUnit;
    }

    @Override
    public ValueElement11 getEndShading() {
        if (minorUnit != null) {
            throw new Exception("Only one <minorUnit> element can be added.");
        }
        minorUnit = new ValueElement11();
        return minorUnit;
    }

    @Override
    public DayUnitElement getBottomBorder() {
        if (minorTimeUnit != null) {
            throw new Exception("Only one <minorTimeUnit> element can be added.");
        }
        minorTimeUnit = new DayUnitElement();
        return minorTimeUnit;
    }

    /**
     * Replaces extLst without the already-set check the other children use. The argument must be
     * an ExtensionList3, or the cast throws ClassCastException.
     */
    @Override
    public void applyContent(ExtensionBase value) {
        extLst = (ExtensionList3) value;
    }

    /**
     * Creates the crossing slot from an element name: "crosses" stores a ValueElement9 and
     * "crossesAt" stores a DoubleValueElement2. The set check comes first, so a second call throws
     * even when it passes the same name. Any other name throws "Wrong element: " followed by that
     * name.
     */
    @Override
    public NamedValue findChild(String name) {
        if (crossing != null) {
            throw new Exception("Crossing already is initialized.");
        }
        switch (ELEMENT_NAMES.indexOf(name)) {
            case 14:
                crossing = new NamedValue("crosses", new ValueElement9());
                break;
            case 15:
                crossing = new NamedValue("crossesAt", new DoubleValueElement2());
                break;
            default:
                throw new Exception(StringHelper.concat(new String[]{"Wrong element: ", name}));
        }
        return crossing;
    }

    /**
     * The getters return the current field with no copying or creation. They return null for an
     * optional child that was neither parsed nor created, and after a read from XML they also
     * return null for a required child that was missing.
     */
    @Override
    public IntValue3 getStyleRef() {
        return axId;
    }

    @Override
    public ChartScaling getTextRef() {
        return scaling;
    }

    @Override
    public OnOffValue getFontRef() {
        return delete;
    }

    @Override
    public IntValueElement2 getBorderRef() {
        return axPosition;
    }

    @Override
    public ShapeProperties3 getTopMargin() {
        return majorGridlines;
    }

    @Override
    public ShapeProperties3 getLeftMargin() {
        return minorGridlines;
    }

    @Override
    public Title getLeftIndent() {
        return title;
    }

    @Override
    public NumberFormat2 getFirstLine() {
        return numFmt;
    }

    @Override
    public AxisCrossing getSpaceBefore() {
        return majorTickMark;
    }

    @Override
    public AxisCrossing getLineSpacing() {
        return minorTickMark;
    }

    @Override
    public NumericValue getHeight() {
        return tickLabelPosition;
    }

    @Override
    public ShapeProperties5 getShading() {
        return spPr;
    }

    @Override
    public TextBody getVerticalAlign() {
        return txPr;
    }

    @Override
    public IntValue3 getLastRun() {
        return crossAx;
    }

    /**
     * Callers must check getName() on the result before casting getValue(), because the value type
     * depends on whether crosses or crossesAt was chosen.
     */
    @Override
    public NamedValue getLastChild() {
        return crossing;
    }

    @Override
    public OnOffValue getFontOverride() {
        return auto;
    }

    @Override
    public PercentageValue getNumberingOverride() {
        return lblOffset;
    }

    @Override
    public DayUnitElement getParagraphMark() {
        return baseTimeUnit;
    }

    @Override
    public ValueElement11 getStartTab() {
        return majorUnit;
    }

    @Override
    public DayUnitElement getStartBorder() {
        return majorTimeUnit;
    }

    @Override
    public ValueElement11 getStartShading() {
        return minorUnit;
    }

    @Override
    public DayUnitElement getTopBorder() {
        return minorTimeUnit;
    }

    /**
     * Returns extLst typed as ExtensionBase, matching the type applyContent accepts.
     */
    @Override
    public ExtensionBase getContentRef() {
        return extLst;
    }
}
