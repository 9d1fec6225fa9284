/*
 * Holds a line's formatting, read from or written as a DrawingML element: width, cap, compound and
 * alignment attributes plus fill, dash, join, head end, tail end and extension children. The
 * reading constructor sets defaults, handles attributes, then handles child elements, and both
 * handlers dispatch by position in one shared keyword table. writeTo emits everything in a fixed
 * order whatever the input order was. Unset scalars hold sentinels (NaN or -1) and unset children
 * stay null, so writeTo leaves them out. The create methods build each child at most once and
 * throw if that child already exists.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.exceptions.Exception;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.DoubleUtils;
import com.belvovio.signature.internal.c.a.s.ms.System.MathUtil;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.LongFormatter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

public class LineProperties extends ElementBase {
    /**
     * Width in points; NaN means not set, and writeTo then leaves out the w attribute.
     */
    private double width;
    /**
     * Each of these three bytes uses -1 as "not set", and writeTo skips the matching attribute
     * while the value is -1.
     */
    private byte capType;
    private byte compoundType;
    private byte alignType;
    /**
     * Fill, dash and join each hold one choice from a group of alternative child elements, paired
     * with the element's tag name so writeTo can pick the right cast and tag.
     */
    private NamedValue fill;
    private NamedValue dash;
    private NamedValue join;
    private LineStyle headEnd;
    private LineStyle tailEnd;
    private ExtensionList4 extList;

    /**
     * Attribute names and child tag names share this table; every switch index below depends on
     * this exact order, so inserting a name shifts all later cases.
     */
    private static final KeywordTable ELEMENT_NAMES = new KeywordTable("w", "cap", "cmpd", "algn", "noFill", "solidFill", "gradFill", "pattFill", "prstDash", "custDash", "round", "bevel", "miter", "headEnd", "tailEnd", "extLst");

    /**
     * Defaults are set first so that attributes missing from the input keep their sentinels.
     */
    public LineProperties(XmlReader reader) {
        initDefaults();
        final XmlReader reader2 = reader;
        readAttributes(reader, new ElementBase.AttributeHandler() {
            @Override
            public boolean handle(String name, String value) {
                // Only indices 0 to 3 are attributes; any other name, including a child tag name
                // used as an attribute, returns false to report it as unhandled.
                switch (ELEMENT_NAMES.indexOf(name)) {
                    case 0:
                        // the attribute is in EMUs, 12700 per point
                        LineProperties.this.width = LongFormatter.parseLong(value) / 12700.0;
                        break;
                    case 1:
                        LineProperties.this.capType = LineCapConverter.parse(value);
                        break;
                    case 2:
                        LineProperties.this.compoundType = CompoundLine.parseCompoundLine(value);
                        break;
                    case 3:
                        LineProperties.this.alignType = TextAnchor2.parseAnchor(value);
                        break;
                    default:
                        return false;
                }
                return true;
            }


        });
        readChildren(reader, new ElementBase.ChildHandler() {
            @Override
            public boolean handle(XmlReader reader) {
                // Children are matched by local name, so the namespace prefix is ignored; a later
                // child from the same group replaces the earlier one, so a solidFill after a
                // noFill leaves only the solidFill.
                switch (ELEMENT_NAMES.indexOf(reader2.getLocalName())) {
                    case 4:
                        LineProperties.this.fill = new NamedValue("noFill", new MainNamespaceElement(reader2));
                        break;
                    case 5:
                        LineProperties.this.fill = new NamedValue("solidFill", new ColorElement3(reader2));
                        break;
                    case 6:
                        LineProperties.this.fill = new NamedValue("gradFill", new GradientFillProperties(reader2));
                        break;
                    case 7:
                        LineProperties.this.fill = new NamedValue("pattFill", new PatternFill(reader2));
                        break;
                    case 8:
                        LineProperties.this.dash = new NamedValue("prstDash", new ByteValueElement3(reader2));
                        break;
                    case 9:
                        LineProperties.this.dash = new NamedValue("custDash", new DataSourceList(reader2));
                        break;
                    case 10:
                        LineProperties.this.join = new NamedValue("round", new EmptyElement2(reader2));
                        break;
                    case 11:
                        LineProperties.this.join = new NamedValue("bevel", new GenericElement4(reader2));
                        break;
                    case 12:
                        LineProperties.this.join = new NamedValue("miter", new LimitValueElement(reader2));
                        break;
                    case 13:
                        LineProperties.this.headEnd = new LineStyle(reader2);
                        break;
                    case 14:
                        LineProperties.this.tailEnd = new LineStyle(reader2);
                        break;
                    case 15:
                        LineProperties.this.extList = new ExtensionList4(reader2);
                        break;
                    default:
                        return false;
                }
                return true;
            }
        });
    }

    /**
     * Creates an empty line with every attribute unset and no children.
     */
    public LineProperties() {
        initDefaults();
    }

    /**
     * Only the scalar fields need sentinels, because the object fields already start as null.
     */
    private void initDefaults() {
        width = Double.NaN;
        capType = -1;
        compoundType = -1;
        alignType = -1;
    }

    @Override
    public void writeTo(String prefix, XmlWriter writer, String name) {
        // When prefix "a" is not already bound to the DrawingML namespace, the start element is
        // given that URI; otherwise null is passed and the existing binding is used.
        if (!"a".equals(writer.getPrefix("http://schemas.openxmlformats.org/drawingml/2006/main"))) {
            writer.writeStartElement(prefix, name, "http://schemas.openxmlformats.org/drawingml/2006/main");
        } else {
            writer.writeStartElement(prefix, name, null);
        }
        if (!DoubleUtils.isNaN(width)) {
            // Converts points back to EMUs, rounding to the nearest integer with ties to even; for
            // example, 1.5 points gives 19050.
            writer.writeAttributeString("w", LongFormatter.formatLong(TypeHelper.convert(Double.valueOf(MathUtil.roundToEven(width * 12700.0)), 14)));
        }
        if (capType != -1) {
            writer.writeAttributeString("cap", LineCapConverter.format(capType));
        }
        if (compoundType != -1) {
            writer.writeAttributeString("cmpd", CompoundLine.formatCompoundLine(compoundType));
        }
        if (alignType != -1) {
            writer.writeAttributeString("algn", TextAnchor2.formatAnchor(alignType));
        }
        // The cast follows the stored tag name, and a name outside the listed cases writes
        // nothing.
        if (fill != null) {
            switch (ELEMENT_NAMES.indexOf(fill.getName())) {
                case 4:
                    ((MainNamespaceElement) fill.getValue()).writeTo("a", writer, fill.getName());
                    break;
                case 5:
                    ((ColorElement3) fill.getValue()).writeTo("a", writer, fill.getName());
                    break;
                case 6:
                    ((GradientFillProperties) fill.getValue()).writeTo("a", writer, fill.getName());
                    break;
                case 7:
                    ((PatternFill) fill.getValue()).writeTo("a", writer, fill.getName());
                    break;
                default:
                    break;
            }
        }
        if (dash != null) {
            switch (ELEMENT_NAMES.indexOf(dash.getName())) {
                case 8:
                    ((ByteValueElement3) dash.getValue()).writeTo("a", writer, dash.getName());
                    break;
                case 9:
                    ((DataSourceList) dash.getValue()).writeTo("a", writer, dash.getName());
                    break;
                default:
                    break;
            }
        }
        if (join != null) {
            switch (ELEMENT_NAMES.indexOf(join.getName())) {
                case 10:
                    ((EmptyElement2) join.getValue()).writeTo("a", writer, join.getName());
                    break;
                case 11:
                    ((GenericElement4) join.getValue()).writeTo("a", writer, join.getName());
                    break;
                case 12:
                    ((LimitValueElement) join.getValue()).writeTo("a", writer, join.getName());
                    break;
                default:
                    break;
            }
        }
        // Head and tail ends come after join and before extLst, matching the order of their
        // indices in the table.
        if (headEnd != null) {
            headEnd.writeTo("a", writer, "headEnd");
        }
        if (tailEnd != null) {
            tailEnd.writeTo("a", writer, "tailEnd");
        }
        if (extList != null) {
            extList.writeTo("a", writer, "extLst");
        }
        // Closes the element opened at the top; everything between is nested content.
        writer.writeEndElement();
    }

    /**
     * Creates an empty head end for building a line in code; a second call throws instead of
     * replacing the first, even when the first came from parsing.
     */
    public final LineStyle createHeadEnd() {
        if (headEnd != null) {
            throw new Exception("Only one <headEnd> element can be added.");
        }
        headEnd = new LineStyle();
        return headEnd;
    }

    public final LineStyle createTailEnd() {
        if (tailEnd != null) {
            throw new Exception("Only one <tailEnd> element can be added.");
        }
        tailEnd = new LineStyle();
        return tailEnd;
    }

    /**
     * The argument must be an ExtensionList4 or the cast throws ClassCastException; null is
     * accepted and clears the extension list.
     */
    public final void setExtension(CopyableElement element) {
        extList = (ExtensionList4) element;
    }

    /**
     * Takes the element tag name, "prstDash" or "custDash"; any other name throws, including other
     * names from the table, and so does any call once a dash exists.
     */
    public final NamedValue createDash(String name) {
        if (dash != null) {
            throw new Exception("LineDashProperties already is initialized.");
        }
        switch (ELEMENT_NAMES.indexOf(name)) {
            case 8:
                dash = new NamedValue("prstDash", new ByteValueElement3());
                break;
            case 9:
                dash = new NamedValue("custDash", new DataSourceList());
                break;
            default:
                throw new Exception(StringHelper.concat(new String[]{"Wrong element: ", name}));
        }
        return dash;
    }

    /**
     * Same pattern for fill: accepts "noFill", "solidFill", "gradFill" or "pattFill" and returns
     * the stored pair so the caller can fill in its value.
     */
    public final NamedValue createFill(String name) {
        if (fill != null) {
            throw new Exception("LineFillProperties already is initialized.");
        }
        switch (ELEMENT_NAMES.indexOf(name)) {
            case 4:
                fill = new NamedValue("noFill", new MainNamespaceElement());
                break;
            case 5:
                fill = new NamedValue("solidFill", new ColorElement3());
                break;
            case 6:
                fill = new NamedValue("gradFill", new GradientFillProperties());
                break;
            case 7:
                fill = new NamedValue("pattFill", new PatternFill());
                break;
            default:
                throw new Exception(StringHelper.concat(new String[]{"Wrong element: ", name}));
        }
        return fill;
    }

    /**
     * Join accepts "round", "bevel" or "miter"; for example, createJoin("miter") stores a
     * LimitValueElement under the tag miter.
     */
    public final NamedValue createJoin(String name) {
        if (join != null) {
            throw new Exception("LineJoinProperties already is initialized.");
        }
        switch (ELEMENT_NAMES.indexOf(name)) {
            case 10:
                join = new NamedValue("round", new EmptyElement2());
                break;
            case 11:
                join = new NamedValue("bevel", new GenericElement4());
                break;
            case 12:
                join = new NamedValue("miter", new LimitValueElement());
                break;
            default:
                throw new Exception(StringHelper.concat(new String[]{"Wrong element: ", name}));
        }
        return join;
    }

    /**
     * Returns NaN when no width was read or set.
     */
    public final double getWidth() {
        return width;
    }

    /**
     * Setting NaN removes the w attribute from output.
     */
    public final void setWidth(double value) {
        width = value;
    }

    /**
     * A value of -1 means the cap attribute is absent.
     */
    public final byte getCapType() {
        return capType;
    }

    public final void setCapType(byte value) {
        capType = value;
    }

    public final byte getCompoundType() {
        return compoundType;
    }

    public final void setCompoundType(byte value) {
        compoundType = value;
    }

    public final byte getAlignType() {
        return alignType;
    }

    public final void setAlignType(byte value) {
        alignType = value;
    }

    /**
     * Returns the tag-name and element pair, or null if no fill exists.
     */
    public final NamedValue getFill() {
        return fill;
    }

    public final NamedValue getDash() {
        return dash;
    }

    public final NamedValue getJoin() {
        return join;
    }

    public final LineStyle getHeadEnd() {
        return headEnd;
    }

    public final LineStyle getTailEnd() {
        return tailEnd;
    }

    /**
     * Returns the extension list through its CopyableElement interface, or null.
     */
    public final CopyableElement getExtension() {
        return extList;
    }
}
