/*
 * Models one chart axis element. The reader constructor fills fields from matching child elements,
 * and the no-arg constructor creates only axId, scaling, axPos and crossAx. writeTo emits the
 * children with the c prefix in a fixed order, and writes those four without a null check, so they
 * must be set first; the reader path sets them only when the matching children appear. Optional
 * parts are added once through the create methods, which throw if the part already exists, and are
 * read through the getters. The crosses and crossesAt children share one crossing field, tagged by
 * name, and writeTo uses that name to recover the value's type.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.compat.formats.common.exceptions.Exception;
import com.belvovio.signature.internal.compat.formats.common.ms.System.StringHelper;
import com.belvovio.signature.internal.compat.formats.common.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;

public class ChartAxis5 extends ElementProperties implements IFontSet {
    private IntValue3 axId;
    private ChartScaling scaling;
    private OnOffValue delete;
    private IntValueElement2 axPos;
    private ShapeProperties3 majorGridlines;
    private ShapeProperties3 minorGridlines;
    private Title title;
    private NumberFormat2 numFmt;
    private AxisCrossing majorTickMark;
    private AxisCrossing minorTickMark;
    private NumericValue tickLblPos;
    private ShapeProperties5 spPr;
    private TextBody txPr;
    private IntValue3 crossAx; // REQUIRED
    /**
     * Holds either a crosses child or a crossesAt child, never both: the name is "crosses" with a
     * ValueElement9 or "crossesAt" with a DoubleValueElement2. When both appear in the input, the
     * one read later replaces the earlier one.
     */
    private NamedValue crossing;
    private IntegerValue2 tickLblSkip;
    private IntegerValue2 tickMarkSkip;
    private ExtensionList3 extLst;

    public ChartAxis5(XmlReader reader) {
        readChildren(reader, new XmlElementBase.ChildHandler() {
            @Override
            public boolean handleChild(XmlReader element) {
                // Dispatches on the child's local name by its position in AXIS_CHILD_NAMES, so the
                // case numbers must follow that table's order; an unknown name returns false as
                // not handled. A repeated child replaces the earlier one, because each case simply
                // assigns.
                switch (AXIS_CHILD_NAMES.indexOf(reader.getLocalName())) {
                    case 0:
                        axId = new IntValue3(reader);
                        break;
                    case 1:
                        scaling = new ChartScaling(reader);// REQUIRED
                        break;
                    case 2:
                        delete = new OnOffValue(reader);
                        break;
                    case 3:
                        axPos = new IntValueElement2(reader); // REQUIRED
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
                        tickLblPos = new NumericValue(reader);
                        break;
                    case 11:
                        spPr = new ShapeProperties5(reader);
                        break;
                    case 12:
                        txPr = new TextBody(reader);
                        break;
                    case 13:
                        crossAx = new IntValue3(reader); // REQUIRED
                        break;
                    case 14:
                        // The value is wrapped with its element name so that writeTo can cast it
                        // back to the right type.
                        crossing = new NamedValue("crosses", new ValueElement9(reader));
                        break;
                    case 15:
                        crossing = new NamedValue("crossesAt", new DoubleValueElement2(reader));
                        break;
                    case 16:
                        tickLblSkip = new IntegerValue2(reader);
                        break;
                    case 17:
                        tickMarkSkip = new IntegerValue2(reader);
                        break;
                    case 18:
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
     * Creates only the parts that writeTo prints unconditionally; every optional part stays null
     * until it is read or created.
     */
    public ChartAxis5() {
        axId = new IntValue3();
        scaling = new ChartScaling();
        axPos = new IntValueElement2();
        crossAx = new IntValue3();
    }

    @Override
    public void writeTo(String prefix, XmlWriter writer, String name) {
        // Children are written in the same order as AXIS_CHILD_NAMES, with crossAx after txPr;
        // reordering these calls changes the order of the output elements.
        writer.writeStartElement(prefix, name, null);
        // axId, scaling, axPos and crossAx have no null check, so a reader-built axis that lacked
        // any of them throws NullPointerException here.
        axId.writeElement("c", writer, "axId");
        scaling.writeTo("c", writer, "scaling");
        if (delete != null)
            delete.writeTo("c", writer, "delete");
        axPos.writeContent("c", writer, "axPos");
        if (majorGridlines != null)
            majorGridlines.writeTo("c", writer, "majorGridlines");
        if (minorGridlines != null)
            minorGridlines.writeTo("c", writer, "minorGridlines");
        if (title != null)
            title.writeTo("c", writer, "title");
        if (numFmt != null)
            numFmt.writeTo("c", writer, "numFmt");
        if (majorTickMark != null)
            majorTickMark.writeXml("c", writer, "majorTickMark");
        if (minorTickMark != null)
            minorTickMark.writeXml("c", writer, "minorTickMark");
        if (tickLblPos != null)
            tickLblPos.writeTo("c", writer, "tickLblPos");
        if (spPr != null)
            spPr.writeTo("c", writer, "spPr");
        if (txPr != null)
            txPr.writeElement("c", writer, "txPr");
        crossAx.writeElement("c", writer, "crossAx");
        if (crossing != null) {
            // Recovers the value's type from the stored name: "crosses" is index 14 and is cast to
            // ValueElement9, and "crossesAt" is index 15 and is cast to DoubleValueElement2. Any
            // other name writes nothing.
            switch (AXIS_CHILD_NAMES.indexOf(crossing.getName())) {
                case 14:
                    ((ValueElement9) crossing.getValue()).writeElement("c", writer, crossing.getName());
                    break;
                case 15:
                    ((DoubleValueElement2) crossing.getValue()).writeTo("c", writer, crossing.getName());
                    break;
            }
        }
        if (tickLblSkip != null)
            tickLblSkip.writeTo("c", writer, "tickLblSkip");
        if (tickMarkSkip != null)
            tickMarkSkip.writeTo("c", writer, "tickMarkSkip");
        if (extLst != null)
            extLst.writeElement("c", writer, "extLst");
        writer.writeEndElement();
    }

    @Override
    public OnOffValue createDelete() {
        // Each create method follows this pattern. It throws if the part already exists; otherwise
        // it stores a fresh empty instance and returns it for the caller to fill, and writeTo
        // later writes that same object.
        if (delete != null)
            throw new Exception("Only one <delete> element can be added.");

        delete = new OnOffValue();
        return delete;
    }

    @Override
    public ShapeProperties3 createMajorGridlines() {
        if (majorGridlines != null)
            throw new Exception("Only one <majorGridlines> element can be added.");

        majorGridlines = new ShapeProperties3();
        return majorGridlines;
    }

    @Override
    public ShapeProperties3 createMinorGridlines() {
        if (minorGridlines != null)
            throw new Exception("Only one <minorGridlines> element can be added.");

        minorGridlines = new ShapeProperties3();
        return minorGridlines;
    }

    @Override
    public Title createTitle() {
        if (title != null)
            throw new Exception("Only one <title> element can be added.");

        title = new Title();
        return title;
    }

    @Override
    public NumberFormat2 createNumFmt() {
        if (numFmt != null)
            throw new Exception("Only one <numFmt> element can be added.");

        numFmt = new NumberFormat2();
        return numFmt;
    }

    @Override
    public AxisCrossing createMajorTickMark() {
        if (majorTickMark != null)
            throw new Exception("Only one <majorTickMark> element can be added.");

        majorTickMark = new AxisCrossing();
        return majorTickMark;
    }

    @Override
    public AxisCrossing createMinorTickMark() {
        if (minorTickMark != null)
            throw new Exception("Only one <minorTickMark> element can be added.");
        minorTickMark = new AxisCrossing();
        return minorTickMark;
    }

    @Override
    public NumericValue createTickLblPos() {
        if (tickLblPos != null)
            throw new Exception("Only one <tickLblPos> element can be added.");

        tickLblPos = new NumericValue();
        return tickLblPos;
    }

    @Override
    public ShapeProperties5 createSpPr() {
        if (spPr != null)
            throw new Exception("Only one <spPr> element can be added.");

        spPr = new ShapeProperties5();
        return spPr;
    }

    @Override
    public TextBody createTxPr() {
        if (txPr != null)
            throw new Exception("Only one <txPr> element can be added.");

        txPr = new TextBody();
        return txPr;
    }

    /**
     * Creates and returns a new tickLblSkip child, throwing if one is already set; getTickLblSkip
     * reads it afterwards.
     */
    @Override
    public final IntegerValue2 getMajorFont() {
        if (tickLblSkip != null)
            throw new Exception("Only one <tickLblSkip> element can be added.");

        tickLblSkip = new IntegerValue2();
        return tickLblSkip;
    }

    /**
     * Creates and returns a new tickMarkSkip child, throwing if one is already set.
     */
    @Override
    public final IntegerValue2 getMinorFont() {
        if (tickMarkSkip != null)
            throw new Exception("Only one <tickMarkSkip> element can be added.");

        tickMarkSkip = new IntegerValue2();
        return tickMarkSkip;
    }

    @Override
    public void setExtLst(CopyableElement element) {
        // The argument must be an ExtensionList3 or null, because any other CopyableElement makes
        // the cast throw ClassCastException. Unlike the create methods, this replaces an existing
        // list without checking.
        extLst = (ExtensionList3) element;
    }

    @Override
    public NamedValue createCrossing(String name) {
        // Only one crossing is allowed, whether crosses or crossesAt, so once either has been
        // created the other cannot be added.
        if (crossing != null)
            throw new Exception("Crossing already is initialized.");

        // Maps the requested name through AXIS_CHILD_NAMES. For example, "crossesAt" gives index
        // 15 and a DoubleValueElement2 value, while "axId" gives index 0, reaches the exception
        // and leaves crossing null.
        switch (AXIS_CHILD_NAMES.indexOf(name)) {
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
     * The getters return the stored objects themselves, so changes made through them appear in the
     * next writeTo; optional parts return null until they are read or created.
     */
    @Override
    public IntValue3 getAxId() {
        return this.axId;
    }

    @Override
    public ChartScaling getScaling() {
        return this.scaling;
    }

    @Override
    public OnOffValue getDelete() {
        return this.delete;
    }

    @Override
    public IntValueElement2 getAxPos() {
        return this.axPos;
    }

    @Override
    public ShapeProperties3 getMajorGridlines() {
        return this.majorGridlines;
    }

    @Override
    public ShapeProperties3 getMinorGridlines() {
        return this.minorGridlines;
    }

    @Override
    public Title getTitle() {
        return this.title;
    }

    @Override
    public NumberFormat2 getNumFmt() {
        return this.numFmt;
    }

    @Override
    public AxisCrossing getMajorTickMark() {
        return this.majorTickMark;
    }

    @Override
    public AxisCrossing getMinorTickMark() {
        return this.minorTickMark;
    }

    @Override
    public NumericValue getTickLblPos() {
        return this.tickLblPos;
    }

    @Override
    public ShapeProperties5 getSpPr() {
        return this.spPr;
    }

    @Override
    public TextBody getTxPr() {
        return this.txPr;
    }

    @Override
    public IntValue3 getCrossAx() {
        return this.crossAx;
    }

    @Override
    public NamedValue getCrossing() {
        return this.crossing;
    }

    @Override
    public IntegerValue2 getTickLblSkip() {
        return this.tickLblSkip;
    }

    @Override
    public IntegerValue2 getTickMarkSkip() {
        return this.tickMarkSkip;
    }

    @Override
    public CopyableElement getExtLst() {
        return this.extLst;
    }

    /**
     * A name's position here is the case number used by the reader switch, writeTo and
     * createCrossing, so inserting or reordering names shifts every case; crosses and crossesAt
     * must stay at 14 and 15.
     */
    private static final KeywordTable AXIS_CHILD_NAMES = new KeywordTable("axId", "scaling", "delete", "axPos",
            "majorGridlines", "minorGridlines", "title", "numFmt", "majorTickMark", "minorTickMark", "tickLblPos",
            "spPr", "txPr", "crossAx", "crosses", "crossesAt", "tickLblSkip", "tickMarkSkip", "extLst");
}
