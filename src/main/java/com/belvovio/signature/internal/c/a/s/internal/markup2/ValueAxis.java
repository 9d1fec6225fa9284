/*
 * Holds the children of a chart value axis, reads them from XML and writes them back in a fixed
 * order under the c prefix. The reading constructor dispatches each child to a field by its index
 * in axChildNames. writeElement walks the same fields in table order and skips optional ones that
 * are null. The overridden creator methods add an optional child once and throw if it already
 * exists, while the getters return the current field. The crossing field holds whichever of
 * crosses or crossesAt was read or created, tagged with its element name.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.exceptions.Exception;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

/**
 * c:valAx (Value Axis)
 */
public class ValueAxis extends ElementProperties
{
    /**
     * writeElement writes axId, scaling, axPos and crossAx without a null check, so they must be
     * set before writing. The no-argument constructor creates all four, while the reading
     * constructor sets them only if the input has those children.
     */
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
    private IntValue3 crossAx;
    // holds either <crosses> or <crossesAt>
    private NamedValue crossing;
    private IntValueElement5 crossBetween;
    private ValueElement11 majorUnit;
    private ValueElement11 minorUnit;
    private DispUnits dispUnits;
    private ExtensionList3 extLst;

    /**
     * The indices serve as dispatch codes. The reader switch uses 0 to 20, and both writeElement
     * and findChild rely on crosses being 14 and crossesAt 15, so reordering names breaks all
     * three.
     */
    private static final KeywordTable axChildNames = new KeywordTable(
        "axId",
        "scaling",
        "delete",
        "axPos",
        "majorGridlines",
        "minorGridlines",
        "title",
        "numFmt",
        "majorTickMark",
        "minorTickMark",
        "tickLblPos",
        "spPr",
        "txPr",
        "crossAx",
        "crosses",
        "crossesAt",
        "crossBetween",
        "majorUnit",
        "minorUnit",
        "dispUnits",
        "extLst");

    /**
     * Creates only the four children that writeElement writes unconditionally. Every optional
     * field starts null and is added through the creator methods.
     */
    public ValueAxis() {
        axId = new IntValue3();
        scaling = new ChartScaling();
        axPos = new IntValueElement2();
        crossAx = new IntValue3();
    }

    public ValueAxis(XmlReader reader) {
        readElement(reader, new ChildHandler() {
            @Override
            public boolean handle(XmlReader childReader) {
                // A child that appears again replaces the earlier one, so the last occurrence
                // wins. A matched case breaks to return true, and an unknown name reaches default
                // and returns false.
                switch (axChildNames.indexOf(reader.getName())) {
                    case 0: {
                        axId = new IntValue3(reader);
                        break;
                    }
                    case 1: {
                        scaling = new ChartScaling(reader);
                        break;
                    }
                    case 2: {
                        delete = new OnOffValue(reader);
                        break;
                    }
                    case 3: {
                        axPos = new IntValueElement2(reader);
                        break;
                    }
                    case 4: {
                        majorGridlines = new ShapeProperties3(reader);
                        break;
                    }
                    case 5: {
                        minorGridlines = new ShapeProperties3(reader);
                        break;
                    }
                    case 6: {
                        title = new Title(reader);
                        break;
                    }
                    case 7: {
                        numFmt = new NumberFormat2(reader);
                        break;
                    }
                    case 8: {
                        majorTickMark = new AxisCrossing(reader);
                        break;
                    }
                    case 9: {
                        minorTickMark = new AxisCrossing(reader);
                        break;
                    }
                    case 10: {
                        tickLblPos = new NumericValue(reader);
                        break;
                    }
                    case 11: {
                        spPr = new ShapeProperties5(reader);
                        break;
                    }
                    case 12: {
                        txPr = new TextBody(reader);
                        break;
                    }
                    case 13: {
                        crossAx = new IntValue3(reader);
                        break;
                    }
                    case 14: {
                        // Both crossing cases assign the same field, so if crosses and crossesAt
                        // both appear only the later one is kept. The name stored with the value
                        // is what writeElement looks up afterwards.
                        crossing = new NamedValue("crosses", new ValueElement9(reader));
                        break;
                    }
                    case 15: {
                        crossing = new NamedValue("crossesAt", new DoubleValueElement2(reader));
                        break;
                    }
                    case 16: {
                        crossBetween = new IntValueElement5(reader);
                        break;
                    }
                    case 17: {
                        majorUnit = new ValueElement11(reader);
                        break;
                    }
                    case 18: {
                        minorUnit = new ValueElement11(reader);
                        break;
                    }
                    case 19: {
                        dispUnits = new DispUnits(reader);
                        break;
                    }
                    case 20: {
                        extLst = new ExtensionList3(reader);
                        break;
                    }
                    default: {
                        return false;
                    }
                }
                return true;
            }
        });
    }

    @Override
    public void writeElement(String prefix, XmlWriter writer, String name) {
        // Children always get the c prefix, whatever prefix is passed in. They are written in
        // table order, even if the input had them in another order.
        writer.writeStartElement(prefix, name, null);
        axId.writeElement("c", writer, "axId");
        scaling.writeElement("c", writer, "scaling");
        // An optional child that is null is left out rather than written empty.
        if (delete != null) {
            delete.writeElement("c", writer, "delete");
        }
        axPos.writeElement("c", writer, "axPos");
        if (majorGridlines != null) {
            majorGridlines.writeElement("c", writer, "majorGridlines");
        }
        if (minorGridlines != null) {
            minorGridlines.writeElement("c", writer, "minorGridlines");
        }
        if (title != null) {
            title.writeElement("c", writer, "title");
        }
        if (numFmt != null) {
            numFmt.writeElement("c", writer, "numFmt");
        }
        if (majorTickMark != null) {
            majorTickMark.writeElement("c", writer, "majorTickMark");
        }
        if (minorTickMark != null) {
            minorTickMark.writeElement("c", writer, "minorTickMark");
        }
        if (tickLblPos != null) {
            tickLblPos.writeElement("c", writer, "tickLblPos");
        }
        if (spPr != null) {
            spPr.writeElement("c", writer, "spPr");
        }
        if (txPr != null) {
            txPr.writeElement("c", writer, "txPr");
        }
        crossAx.writeElement("c", writer, "crossAx");
        if (crossing != null) {
            // The stored name selects the cast. "crosses" gives index 14 and a ValueElement9, and
            // "crossesAt" gives 15 and a DoubleValueElement2; a name outside these two writes
            // nothing.
            switch (axChildNames.indexOf(crossing.getName())) {
                case 14: {
                    ((ValueElement9) crossing.getValue()).writeElement("c", writer, crossing.getName());
                    break;
                }
                case 15: {
                    ((DoubleValueElement2) crossing.getValue()).writeElement("c", writer, crossing.getName());
                    break;
                }
            }
        }
        if (crossBetween != null) {
            crossBetween.writeElement("c", writer, "crossBetween");
        }
        if (majorUnit != null) {
            majorUnit.writeElement("c", writer, "majorUnit");
        }
        if (minorUnit != null) {
            minorUnit.writeElement("c", writer, "minorUnit");
        }
        if (dispUnits != null) {
            dispUnits.writeElement("c", writer, "dispUnits");
        }
        if (extLst != null) {
            extLst.writeElement("c", writer, "extLst");
        }
        writer.writeEndElement();
    }

    /**
     * Each creator method below follows one pattern: throw if the field is already set, otherwise
     * create an empty child, store it and return it for the caller to fill. For example, a second
     * call to this one throws with the <delete> message.
     */
    @Override
    public OnOffValue getColorRef() {
        if (delete != null)
            throw new Exception("Only one <delete> element can be added.");

        delete = new OnOffValue();
        return delete;
    }

    @Override
    public ShapeProperties3 getLeftIndent() {
        if (majorGridlines != null)
            throw new Exception("Only one <majorGridlines> element can be added.");

        majorGridlines = new ShapeProperties3();
        return majorGridlines;
    }

    @Override
    public ShapeProperties3 getRightMargin() {
        if (minorGridlines != null)
            throw new Exception("Only one <minorGridlines> element can be added.");

        minorGridlines = new ShapeProperties3();
        return minorGridlines;
    }

    @Override
    public Title getRightIndent() {
        if (title != null)
            throw new Exception("Only one <title> element can be added.");

        title = new Title();
        return title;
    }

    @Override
    public NumberFormat2 getHanging() {
        if (numFmt != null)
            throw new Exception("Only one <numFmt> element can be added.");

        numFmt = new NumberFormat2();
        return numFmt;
    }

    @Override
    public AxisCrossing getSpaceAfter() {
        if (majorTickMark != null)
            throw new Exception("Only one <majorTickMark> element can be added.");

        majorTickMark = new AxisCrossing();
        return majorTickMark;
    }

    @Override
    public AxisCrossing getWidth() {
        if (minorTickMark != null)
            throw new Exception("Only one <minorTickMark> element can be added.");

        minorTickMark = new AxisCrossing();
        return minorTickMark;
    }

    @Override
    public NumericValue getAlignment() {
        if (tickLblPos != null)
            throw new Exception("Only one <tickLblPos> element can be added.");

        tickLblPos = new NumericValue();
        return tickLblPos;
    }

    @Override
    public ShapeProperties5 getPadding() {
        if (spPr != null)
            throw new Exception("Only one <spPr> element can be added.");

        spPr = new ShapeProperties5();
        return spPr;
    }

    @Override
    public TextBody getTextDirection() {
        if (txPr != null)
            throw new Exception("Only one <txPr> element can be added.");

        txPr = new TextBody();
        return txPr;
    }

    @Override
    public IntValueElement5 getEndNumbering() {
        if (crossBetween != null)
            throw new Exception("Only one <crossBetween> element can be added.");

        crossBetween = new IntValueElement5();
        return crossBetween;
    }

    @Override
    public ValueElement11 getEndTab() {
        if (majorUnit != null)
            throw new Exception("Only one <majorUnit> element can be added.");

        majorUnit = new ValueElement11();
        return majorUnit;
    }

    @Override
    public ValueElement11 getEndShading() {
        if (minorUnit != null)
            throw new Exception("Only one <minorUnit> element can be added.");

        minorUnit = new ValueElement11();
        return minorUnit;
    }

    @Override
    public DispUnits getEndColor() {
        if (dispUnits != null)
            throw new Exception("Only one <dispUnits> element can be added.");

        dispUnits = new DispUnits();
        return dispUnits;
    }

    /**
     * Replaces extLst without the once-only check used by the creators. The cast throws
     * ClassCastException for any CopyableElement that is not an ExtensionList3, and null clears
     * the field so writeElement skips it.
     */
    @Override
    public void applyContent(CopyableElement content) {
        this.extLst = (ExtensionList3)content;
    }

    /**
     * Creates the crossing child by element name. For example, findChild("crossesAt") stores and
     * returns a NamedValue holding an empty DoubleValueElement2, later written as crossesAt. The
     * already-set check runs first, so a second call throws even when the name is wrong.
     */
    @Override
    public NamedValue findChild(String name) {
        if (crossing != null)
            throw new Exception("Crossing already is initialized.");

        switch (axChildNames.indexOf(name)) {
            case 14: {
                crossing = new NamedValue("crosses", new ValueElement9());
                return crossing;
            }
            case 15: {
                crossing = new NamedValue("crossesAt", new DoubleValueElement2());
                return crossing;
            }
            default:
                // Any name other than crosses or crossesAt throws and leaves crossing null, so a
                // later call with a valid name still succeeds.
                throw new Exception(StringHelper.concat(new String[]{"Wrong element: ", name}));
        }
    }

    /**
     * The getters from here on return the field as it is, without creating it. Optional children
     * may be null, and axId, scaling, axPos and crossAx are null only when the reading constructor
     * found no such child.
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
        return axPos;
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
    public Title getTitle() {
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
        return tickLblPos;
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

    @Override
    public NamedValue getLastChild() {
        // Returns the NamedValue wrapper. Its getName() shows whether the value is a ValueElement9
        // or a DoubleValueElement2, and it is null when no crossing was read or created.
        return crossing;
    }

    @Override
    public IntValueElement5 getStartNumbering() {
        return crossBetween;
    }

    @Override
    public ValueElement11 getStartTab() {
        return majorUnit;
    }

    @Override
    public ValueElement11 getStartShading() {
        return minorUnit;
    }

    @Override
    public DispUnits getStartColor() {
        return dispUnits;
    }

    @Override
    public CopyableElement getContentRef() {
        return extLst;
    }
}
