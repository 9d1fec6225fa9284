/*
 * Maps the attributes of a shape element onto fields and writes them back, skipping any child
 * content on read. String attributes are kept exactly as read. The seven ok flags go through
 * BooleanValues2, connect type through ShapeKind and extrusion through BoolFormatMap, each stored
 * as an int code. resetDefaults sets every int field to 0 before reading, and writeTo treats 0 and
 * null as unset, so an attribute is written only when it was read or set to a nonzero or non-null
 * value. The setters cover only some fields and are the only way to change any field after
 * construction.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.util2.KeywordTable;

public class VmlShapeElement2 extends ElementBase {
    private String shapeId;
    private String shapeType;
    private String limoRef;
    private String textBoxRect;
    private int fillOk;
    private int strokeOk;
    private int shadowOk;
    private int arrowOk;
    private int gradientShapeOk;
    private int textPathOk;
    private int insetPenOk;
    private int connectType;
    private String connectLocs;
    private String connectAngles;
    private int extrusionOk;
    /**
     * The order must match the switch cases: 0 to 3 are plain strings, 4 to 10 are the ok flags,
     * and 11 to 14 are the o-prefixed connect and extrusion attributes.
     */
    private static final KeywordTable attributeNames = new KeywordTable("id", "v", "limo", "textboxrect", "fillok", "strokeok", "shadowok", "arrowok", "gradientshapeok", "textpathok", "insetpenok", "o:connecttype", "o:connectlocs", "o:connectangles", "o:extrusionok");

    public VmlShapeElement2(XmlReader xmlReader) {
        resetDefaults();
        readElement(xmlReader, new AttributeHandler() {
            @Override
            public boolean handle(String localName, String value) {
                // An unmatched name falls out of the switch and returns false. A repeated
                // attribute overwrites the earlier value.
                switch (attributeNames.indexOf(localName)) {

                    case 0: VmlShapeElement2.this.shapeId = value; return true;
                    case 1: VmlShapeElement2.this.shapeType = value; return true;
                    case 2: VmlShapeElement2.this.limoRef = value; return true;
                    case 3: VmlShapeElement2.this.textBoxRect = value; return true;
                    // A flag that parses to 0 cannot be told apart from an absent attribute, and
                    // it will not be written.
                    case 4: VmlShapeElement2.this.fillOk = BooleanValues2.parseBoolean(value); return true;
                    case 5: VmlShapeElement2.this.strokeOk = BooleanValues2.parseBoolean(value); return true;
                    case 6: VmlShapeElement2.this.shadowOk = BooleanValues2.parseBoolean(value); return true;
                    case 7: VmlShapeElement2.this.arrowOk = BooleanValues2.parseBoolean(value); return true;
                    case 8: VmlShapeElement2.this.gradientShapeOk = BooleanValues2.parseBoolean(value); return true;
                    case 9: VmlShapeElement2.this.textPathOk = BooleanValues2.parseBoolean(value); return true;
                    case 10: VmlShapeElement2.this.insetPenOk = BooleanValues2.parseBoolean(value); return true;
                    // connectType and extrusionOk use their own converters, ShapeKind and
                    // BoolFormatMap, and writeTo uses the matching format method for each.
                    case 11: VmlShapeElement2.this.connectType = ShapeKind.parse(value); return true;
                    case 12: VmlShapeElement2.this.connectLocs = value; return true;
                    case 13: VmlShapeElement2.this.connectAngles = value; return true;
                    case 14: VmlShapeElement2.this.extrusionOk = BoolFormatMap.parse(value); return true;
                }

                return false;
            }
        });
        // The reader is moved past the rest of the element, so nested content is dropped and not
        // kept for writing.
        skipElement(xmlReader);
    }

    public VmlShapeElement2() {
        resetDefaults();
    }

    /**
     * Zero is the unset code that writeTo tests for. The string fields need no reset because they
     * start as null.
     */
    private void resetDefaults() {
        this.fillOk = 0;
        this.strokeOk = 0;
        this.shadowOk = 0;
        this.arrowOk = 0;
        this.gradientShapeOk = 0;
        this.textPathOk = 0;
        this.insetPenOk = 0;
        this.connectType = 0;
        this.extrusionOk = 0;
    }

    @Override
    public void writeTo(String namespace, XmlWriter writer, String name) {
        writer.writeStartElement(namespace, name, null);
        if (this.shapeId != null) writer.writeAttribute("id", this.shapeId);
        if (this.shapeType != null) writer.writeAttribute("v", this.shapeType);
        if (this.limoRef != null) writer.writeAttribute("limo", this.limoRef);
        if (this.textBoxRect != null) writer.writeAttribute("textboxrect", this.textBoxRect);
        // For example, after setFillOk(0) the fillok attribute is left out entirely, while a
        // nonzero code is turned back into text by BooleanValues2.formatBoolean.
        if (this.fillOk != 0) writer.writeAttribute("fillok", BooleanValues2.formatBoolean(this.fillOk));
        if (this.strokeOk != 0) writer.writeAttribute("strokeok", BooleanValues2.formatBoolean(this.strokeOk));
        if (this.shadowOk != 0) writer.writeAttribute("shadowok", BooleanValues2.formatBoolean(this.shadowOk));
        if (this.arrowOk != 0) writer.writeAttribute("arrowok", BooleanValues2.formatBoolean(this.arrowOk));
        if (this.gradientShapeOk != 0) writer.writeAttribute("gradientshapeok", BooleanValues2.formatBoolean(this.gradientShapeOk));
        if (this.textPathOk != 0) writer.writeAttribute("textpathok", BooleanValues2.formatBoolean(this.textPathOk));
        if (this.insetPenOk != 0) writer.writeAttribute("insetpenok", BooleanValues2.formatBoolean(this.insetPenOk));
        if (this.connectType != 0) writer.writeAttribute("o:connecttype", ShapeKind.format(this.connectType));
        if (this.connectLocs != null) writer.writeAttribute("o:connectlocs", this.connectLocs);
        if (this.connectAngles != null) writer.writeAttribute("o:connectangles", this.connectAngles);
        if (this.extrusionOk != 0) writer.writeAttribute("o:extrusionok", BoolFormatMap.format(this.extrusionOk));
        writer.writeEndElement();
    }

    /**
     * Returns the limo string as read, or null when the attribute was absent.
     */
    public final String getLimoRef() {
        return limoRef;
    }

    public final void setTextBoxRect(String textBoxRect) {
        this.textBoxRect = textBoxRect;
    }

    /**
     * Setting 0 removes fillok from the output, since writeTo skips zero codes.
     */
    public final void setFillOk(int fillOk) {
        this.fillOk = fillOk;
    }

    public final void setArrowOk(int arrowOk) {
        this.arrowOk = arrowOk;
    }

    public final void setGradientShapeOk(int gradientShapeOk) {
        this.gradientShapeOk = gradientShapeOk;
    }

    /**
     * The code is formatted by ShapeKind.format on write, and 0 leaves o:connecttype out.
     */
    public final void setConnectType(int connectType) {
        this.connectType = connectType;
    }

    public final void setConnectLocs(String connectLocs) {
        this.connectLocs = connectLocs;
    }

    public final void setExtrusionOk(int extrusionOk) {
        this.extrusionOk = extrusionOk;
    }
}
