/*
 * Models an inline drawing: four edge distances held as longs, plus extent, effect-extent,
 * document-properties, graphic-frame-properties and graphic children. A single KeywordTable serves
 * both reading passes. Positions 0 to 3 are the distance attributes and 4 to 8 the child elements,
 * so each handler reacts only to its own range. Distances start at an all-ones 32-bit value that
 * means unset, and writeTo emits a distance only when it differs from that value. The extent,
 * document-properties and graphic children are written without a null check, so the no-argument
 * constructor creates them; the other two are written only when present.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.LongFormatter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

public class WpDrawingInline extends ElementBase
{
    /**
     * The four distances are longs so they can hold the unset value 4294967295 beside any parsed
     * value.
     */
    private long distT;
    
    private long distB;
    
    private long distL;
    
    private long distR;
    
    private Extent extent;
    
    private RectBounds effectExtent;
    
    private NonVisualProperties2 docPr;
    
    private GraphicFrameProperties cNvGraphicFramePr;
    
    private GraphicFrameData graphic;
    
    /**
     * Attribute names and child names share one table, so cases 0 to 3 appear only in the
     * attribute handler and 4 to 8 only in the child handler.
     */
    private static final KeywordTable childNames;
    
    public WpDrawingInline(final XmlReader reader) {
        // Reset runs before attributes are read, so a distance attribute that is absent stays at
        // the unset value and is omitted by writeTo.
        this.resetDistances();
        this.readAttributes(reader, new AttributeHandler() {
            @Override
            public boolean handleAttribute(final String name, final String value) {
                // A child name such as "extent" found among the attributes returns an index of 4
                // or more, hits default, and is reported as unhandled.
                switch (WpDrawingInline.childNames.indexOf(name)) {
                    case 0: {
                        WpDrawingInline.this.distT = ElementBase.parseLong(value);
                        return true;
                    }
                    case 1: {
                        WpDrawingInline.this.distB = ElementBase.parseLong(value);
                        return true;
                    }
                    case 2: {
                        WpDrawingInline.this.distL = ElementBase.parseLong(value);
                        return true;
                    }
                    case 3: {
                        WpDrawingInline.this.distR = ElementBase.parseLong(value);
                        return true;
                    }
                    default: {
                        return false;
                    }
                }
            }
        });
        this.readChildren(reader, new ChildHandler() {
            @Override
            public boolean handleChild(final XmlReader childReader) {
                // Child elements are matched with getName, and a name found at positions 0 to 3
                // falls through to default and returns false.
                switch (WpDrawingInline.childNames.indexOf(reader.getName())) {
                    case 4: {
                        WpDrawingInline.this.extent = new Extent(reader);
                        return true;
                    }
                    case 5: {
                        WpDrawingInline.this.effectExtent = new RectBounds(reader);
                        return true;
                    }
                    case 6: {
                        WpDrawingInline.this.docPr = new NonVisualProperties2(reader);
                        return true;
                    }
                    case 7: {
                        WpDrawingInline.this.cNvGraphicFramePr = new GraphicFrameProperties(reader);
                        return true;
                    }
                    case 8: {
                        WpDrawingInline.this.graphic = new GraphicFrameData(reader);
                        return true;
                    }
                    default: {
                        return false;
                    }
                }
            }
        });
    }
    
    public WpDrawingInline() {
        // extent, docPr and graphic are created here because writeTo calls them without a null
        // check, while effectExtent and cNvGraphicFramePr may stay null.
        this.resetDistances();
        this.extent = new Extent();
        this.docPr = new NonVisualProperties2();
        this.graphic = new GraphicFrameData();
    }
    
    /**
     * 4294967295 equals 0xFFFFFFFF, all 32 low bits set, which writeTo treats as unset.
     */
    private void resetDistances() {
        this.distT = 4294967295L;
        this.distB = 4294967295L;
        this.distL = 4294967295L;
        this.distR = 4294967295L;
    }
    
    @Override
    public void writeTo(final String prefix, final XmlWriter writer, final String localName) {
        writer.writeStartElement(prefix, localName, null);
        // Only the low 32 bits are compared. A distance of 0 gives 0 != 0xFFFFFFFF and is written
        // as "0", while one never set gives 0xFFFFFFFF and is skipped. A parsed value with all low
        // 32 bits set is skipped as well.
        if ((this.distT & 0xFFFFFFFFL) != 0xFFFFFFFFL) {
            writer.writeAttribute("distT", LongFormatter.formatLong(this.distT));
        }
        if ((this.distB & 0xFFFFFFFFL) != 0xFFFFFFFFL) {
            writer.writeAttribute("distB", LongFormatter.formatLong(this.distB));
        }
        if ((this.distL & 0xFFFFFFFFL) != 0xFFFFFFFFL) {
            writer.writeAttribute("distL", LongFormatter.formatLong(this.distL));
        }
        if ((this.distR & 0xFFFFFFFFL) != 0xFFFFFFFFL) {
            writer.writeAttribute("distR", LongFormatter.formatLong(this.distR));
        }
        // Child order is fixed: extent, effectExtent, docPr, cNvGraphicFramePr, graphic. The first
        // four use the "wp" prefix regardless of the prefix argument.
        this.extent.writeTo("wp", writer, "extent");
        if (this.effectExtent != null) {
            this.effectExtent.writeTo("wp", writer, "effectExtent");
        }
        this.docPr.writeTo("wp", writer, "docPr");
        if (this.cNvGraphicFramePr != null) {
            this.cNvGraphicFramePr.writeTo("wp", writer, "cNvGraphicFramePr");
        }
        // The graphic child takes the "a" prefix, unlike the "wp" children before it.
        this.graphic.writeTo("a", writer, "graphic");
        writer.writeEndElement();
    }
    
    static {
        childNames = new KeywordTable("distT", "distB", "distL", "distR", "extent", "effectExtent", "docPr", "cNvGraphicFramePr", "graphic");
    }
}
