/*
 * Models a VML stroke element and round-trips it through XML. Attributes either stay as raw
 * strings or are turned into int or byte codes by the matching value helpers. Five child elements,
 * left, top, right, bottom and column, are each read into a VmlShapeStyle. Both constructors call
 * initDefaults so every code field starts at its unset sentinel. writeTo emits only attributes
 * that differ from those sentinels, followed by the children, and the getters and setters expose
 * part of the fields and store codes without checking them.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

public class Stroke2 extends ElementBase {
    private String shapeId;
    /**
     * Boolean code from BooleanValues2; 0 means unset and keeps the on attribute out of the
     * output.
     */
    private int visible;
    private String weight;
    private String color;
    private String opacity;
    /**
     * lineStyle, joinStyle and endCap use -1 as their unset value, unlike the int codes, which use
     * 0.
     */
    private byte lineStyle;
    private String miterLimit;
    private byte joinStyle;
    private byte endCap;
    private String dashStyle;
    private int fillType;
    private String source;
    /**
     * imageAspect is an OverflowModes code, written back through overflowName.
     */
    private int imageAspect;
    private String imageSize;
    private int imageAlignShape;
    private String secondaryColor;
    private int startArrow;
    /**
     * Arrow width and length codes come from SizeValues and LengthFormat; 0 leaves the attribute
     * unwritten.
     */
    private int startArrowWidth;
    private int startArrowLength;
    private int endArrow;
    private int endArrowWidth;
    private int endArrowLength;
    private String href;
    private String altHref;
    private String title;
    private int forceDash;
    /**
     * relId holds r:id and relationId holds o:relid; they are separate attributes with separate
     * fields.
     */
    private String relId;
    private int insetPen;
    private String relationId;
    /**
     * The five edge children stay null unless a matching child element was read.
     */
    private VmlShapeStyle leftEdge;
    private VmlShapeStyle topEdge;
    private VmlShapeStyle rightEdge;
    private VmlShapeStyle bottomEdge;
    private VmlShapeStyle columnEdge;

    /**
     * One table serves both handlers: indices 0 to 28 are attribute names for the attribute
     * handler and 29 to 33 are child element names for the child handler, so both sets of case
     * labels depend on this exact order.
     */
    private static final KeywordTable attributeNames = new KeywordTable(new String[] {
            "id", "on", "weight", "color", "opacity", "linestyle",
            "miterlimit", "joinstyle", "endcap", "dashstyle", "filltype",
            "src",
            "imageaspect", "imagesize", "imagealignshape", "color2",
            "startarrow", "startarrowwidth", "startarrowlength",
            "endarrow", "endarrowwidth", "endarrowlength",
            "o:href", "o:althref", "o:title", "o:forcedash",
            "r:id", "insetpen", "o:relid", "left", "top", "right", "bottom", "column"
    });

    public Stroke2(XmlReader reader) {
        // Defaults are set before reading so any attribute absent from the XML keeps its unset
        // sentinel and is not written back.
        initDefaults();
        readAttributes(reader, new AttributeHandler() {
            @Override
            public boolean Handle(String name, String value) {
                // The case number selects the field; enumerated values go through their helper
                // parse method, while free-form values such as colours and sizes are stored as
                // given.
                switch (attributeNames.indexOf(name)) {
                    case 0: /* id */
                        shapeId = value;
                        return true;
                    case 1: /* on */
                        visible = BooleanValues2.parseBoolean(value);
                        return true;
                    case 2: /* weight */
                        weight = value;
                        return true;
                    case 3: /* color */
                        color = value;
                        return true;
                    case 4: /* opacity */
                        opacity = value;
                        return true;
                    case 5: /* linestyle */
                        lineStyle = CompoundLineType.parseLineType(value);
                        return true;
                    case 6: /* miterlimit */
                        miterLimit = value;
                        return true;
                    case 7: /* joinstyle */
                        joinStyle = LineJoinValues.parseLineJoin(value);
                        return true;
                    case 8: /* endcap */
                        endCap = LineCap.parse(value);
                        return true;
                    case 9: /* dashstyle */
                        dashStyle = value;
                        return true;
                    case 10: /* filltype */
                        fillType = FillTypeValues.parseFillType(value);
                        return true;
                    case 11: /* src */
                        source = value;
                        return true;
                    case 12: /* imageaspect */
                        imageAspect = OverflowModes.parseOverflow(value);
                        return true;
                    case 13: /* imagesize */
                        imageSize = value;
                        return true;
                    case 14: /* imagealignshape */
                        imageAlignShape = BooleanValues2.parseBoolean(value);
                        return true;
                    case 15: /* color2 */
                        secondaryColor = value;
                        return true;
                    case 16: /* startarrow */
                        startArrow = LineEndType.parse(value);
                        return true;
                    case 17: /* startarrowwidth */
                        startArrowWidth = SizeValues.sizeFromName(value);
                        return true;
                    case 18: /* startarrowlength */
                        startArrowLength = LengthFormat.parseLengthFormat(value);
                        return true;
                    case 19: /* endarrow */
                        endArrow = LineEndType.parse(value);
                        return true;
                    case 20: /* endarrowwidth */
                        endArrowWidth = SizeValues.sizeFromName(value);
                        return true;
                    case 21: /* endarrowlength */
                        endArrowLength = LengthFormat.parseLengthFormat(value);
                        return true;
                    case 22: /* o:href */
                        href = value;
                        return true;
                    case 23: /* o:althref */
                        altHref = value;
                        return true;
                    case 24: /* o:title */
                        title = value;
                        return true;
                    case 25: /* o:forcedash */
                        // o:forcedash is parsed with BoolFormatMap rather than BooleanValues2, and
                        // writeTo formats it back with the same map.
                        forceDash = BoolFormatMap.parse(value);
                        return true;
                    case 26: /* r:id */
                        relId = value;
                        return true;
                    case 27: /* insetpen */
                        insetPen = BooleanValues2.parseBoolean(value);
                        return true;
                    case 28: /* o:relid */
                        relationId = value;
                        return true;
                }
                // Unknown attributes, and the child names at indices 29 to 33 when they appear as
                // attributes, fall through to here and are reported as unhandled.
                return false;
            }
        });

        // Children are read only after every attribute has been handled.
        readChildren(reader, new ChildHandler() {
            @Override
            public boolean Handle(XmlReader childReader) {
                // Children are matched on their full name from getName, so only a name equal to
                // one of the entries at 29 to 33 is accepted, and a later element with the same
                // name replaces the earlier one.
                switch (attributeNames.indexOf(reader.getName())) {
                    case 29: /* left */
                        leftEdge = new VmlShapeStyle(reader);
                        break;
                    case 30: /* top */
                        topEdge = new VmlShapeStyle(reader);
                        break;
                    case 31: /* right */
                        rightEdge = new VmlShapeStyle(reader);
                        break;
                    case 32: /* bottom */
                        bottomEdge = new VmlShapeStyle(reader);
                        break;
                    case 33: /* column */
                        columnEdge = new VmlShapeStyle(reader);
                        break;
                    default:
                        return false;
                }
                return true;
            }
        });

    }

    /**
     * Builds an empty stroke for use in code; with only defaults set, writeTo emits a bare element
     * with no attributes or children.
     */
    public Stroke2() {
        initDefaults();
    }

    /**
     * These values are exactly the ones writeTo treats as unset; string fields need no entry
     * because they already start null.
     */
    private void initDefaults() {
        this.visible = 0;
        this.lineStyle = -1;
        this.joinStyle = -1;
        this.endCap = -1;
        this.fillType = 0;
        this.imageAspect = 0;
        this.startArrow = 0;
        this.imageAlignShape = 0;
        this.startArrowWidth = 0;
        this.startArrowLength = 0;
        this.endArrow = 0;
        this.endArrowWidth = 0;
        this.endArrowLength = 0;
        this.forceDash = 0;
        this.insetPen = 0;
    }

    @Override
    public void writeTo(String uri, XmlWriter writer, String qName) {
        // The element takes uri and qName from the caller, while its attributes are written
        // unprefixed or with literal o: and r: prefixes.
        writer.writeStartElement(uri, qName, null);
        if (shapeId != null)
            writer.writeAttributeString("id", shapeId);
        // Because 0 means unset, a parsed value whose code is 0 is dropped on write, and the same
        // holds for every other code compared with its sentinel below.
        if (visible != 0)
            writer.writeAttributeString("on", BooleanValues2.formatBoolean(visible));
        if (weight != null)
            writer.writeAttributeString("weight", weight);
        if (color != null)
            writer.writeAttributeString("color", color);
        if (opacity != null)
            writer.writeAttributeString("opacity", opacity);
        // -1 is the unset value for the three byte codes, so for these a code of 0 is written out.
        if (lineStyle != -1)
            writer.writeAttributeString("linestyle", CompoundLineType.formatLineType(lineStyle));
        if (miterLimit != null)
            writer.writeAttributeString("miterlimit", miterLimit);
        if (joinStyle != -1)
            writer.writeAttributeString("joinstyle", LineJoinValues.formatLineJoin(joinStyle));
        if (endCap != -1)
            writer.writeAttributeString("endcap", LineCap.format(endCap));
        if (dashStyle != null)
            writer.writeAttributeString("dashstyle", dashStyle);
        if (fillType != 0)
            writer.writeAttributeString("filltype", FillTypeValues.formatFillType(fillType));
        if (source != null)
            writer.writeAttributeString("src", source);
        if (imageAspect != 0)
            writer.writeAttributeString("imageaspect", OverflowModes.overflowName(imageAspect));
        if (imageSize != null)
            writer.writeAttributeString("imagesize", imageSize);
        if (imageAlignShape != 0)
            writer.writeAttributeString("imagealignshape", BooleanValues2.formatBoolean(imageAlignShape));
        if (secondaryColor != null)
            writer.writeAttributeString("color2", secondaryColor);
        if (startArrow != 0)
            writer.writeAttributeString("startarrow", LineEndType.format(startArrow));
        if (startArrowWidth != 0)
            writer.writeAttributeString("startarrowwidth", SizeValues.sizeToName(startArrowWidth));
        if (startArrowLength != 0)
            writer.writeAttributeString("startarrowlength", LengthFormat.formatLengthFormat(startArrowLength));
        if (endArrow != 0)
            writer.writeAttributeString("endarrow", LineEndType.format(endArrow));
        if (endArrowWidth != 0)
            writer.writeAttributeString("endarrowwidth", SizeValues.sizeToName(endArrowWidth));
        if (endArrowLength != 0)
            writer.writeAttributeString("endarrowlength", LengthFormat.formatLengthFormat(endArrowLength));
        if (href != null)
            writer.writeAttributeString("o:href", href);
        if (altHref != null)
            writer.writeAttributeString("o:althref", altHref);
        if (title != null)
            writer.writeAttributeString("o:title", title);
        if (forceDash != 0)
            writer.writeAttributeString("o:forcedash", BoolFormatMap.format(forceDash));
        if (relId != null) {
            // If the writer has no prefix bound to the relationships namespace, xmlns:r is
            // declared first so that the r prefix in r:id resolves.
            if (writer.lookupPrefix("http://schemas.openxmlformats.org/officeDocument/2006/relationships") == null)
                writer.writeAttributeString("xmlns", "r", null, "http://schemas.openxmlformats.org/officeDocument/2006/relationships");
            writer.writeAttributeString("r:id", relId);
        }
        if (insetPen != 0)
            writer.writeAttributeString("insetpen", BooleanValues2.formatBoolean(insetPen));
        if (relationId != null)
            writer.writeAttributeString("o:relid", relationId);
        // Child elements come after every attribute and go out in a fixed order, with o passed as
        // the first argument to each writeTo.
        if (leftEdge != null) leftEdge.writeTo("o", writer, "left");
        if (topEdge != null) topEdge.writeTo("o", writer, "top");
        if (rightEdge != null) rightEdge.writeTo("o", writer, "right");
        if (bottomEdge != null) bottomEdge.writeTo("o", writer, "bottom");
        if (columnEdge != null) columnEdge.writeTo("o", writer, "column");
        writer.writeEndElement();
    }

    
    /**
     * Setters store codes as given; passing the sentinel, 0 here, removes the attribute from
     * output.
     */
    public final int getVisible() { return this.visible; }
    public final void setVisible(int value) { this.visible = value; }
    
    public final String getWeight() { return this.weight; }
    public final void setWeight(String value) { this.weight = value; }
    
    public final String getColor() { return this.color; }
    public final void setColor(String value) { this.color = value; }
    
    /**
     * opacity has no setter, so only the reading constructor assigns it.
     */
    public final String getOpacity() { return this.opacity; }
    
    /**
     * Setting -1 clears linestyle, and the same holds for joinStyle and endCap below.
     */
    public final byte getLineStyle() { return this.lineStyle; }
    public final void setLineStyle(byte value) { this.lineStyle = value; }
    
    public final String getMiterLimit() { return this.miterLimit; }
    public final void setMiterLimit(String value) { this.miterLimit = value; }
    
    public final byte getJoinStyle() { return this.joinStyle; }
    public final void setJoinStyle(byte value) { this.joinStyle = value; }
    
    public final byte getEndCap() { return this.endCap; }
    public final void setEndCap(byte value) { this.endCap = value; }
    
    public final String getDashStyle() { return this.dashStyle; }
    public final void setDashStyle(String value) { this.dashStyle = value; }
    
    /**
     * fillType is a FillTypeValues code, with 0 leaving filltype unwritten.
     */
    public final int getFillType() { return this.fillType; }
    public final void setFillType(int value) { this.fillType = value; }
    
    /**
     * secondaryColor is the raw color2 attribute string.
     */
    public final String getSecondaryColor() { return this.secondaryColor; }
    public final void setSecondaryColor(String value) { this.secondaryColor = value; }
}
