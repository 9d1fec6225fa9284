/*
 * Holds the attributes of a draw handle element. The reading constructor maps eleven attribute
 * names to fields, three as booleans and eight as raw strings, then calls readContent, and
 * writeContent emits the attributes again. Both constructors run initDefaults, so the three flags
 * start false. Absent string attributes stay null and are left out on output, except the position,
 * which is always written.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.LongFormatter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

public class DrawHandle extends ElementBase {
    /**
     * All three flags default to false and are written only when true, so a false value read from
     * XML is not written back.
     */
    private boolean mirrorVertical;
    private boolean mirrorHorizontal;
    private boolean switched;
    /**
     * Unlike the other string fields, this one is written without a null check. Only the reading
     * constructor assigns it.
     */
    private String position;
    private String rangeXMinimum;
    private String rangeXMaximum;
    private String rangeYMinimum;
    private String rangeYMaximum;
    private String polar;
    private String radiusRangeMinimum;
    private String radiusRangeMaximum;
    /**
     * Positions 0 to 10 of this table are the case labels in the handler below, so inserting a
     * name shifts every later case.
     */
    private static final KeywordTable ATTRIBUTE_NAMES = new KeywordTable("draw:handle-mirror-vertical", "draw:handle-mirror-horizontal", "draw:handle-switched", "draw:handle-position", "draw:handle-range-x-minimum", "draw:handle-range-x-maximum", "draw:handle-range-y-minimum", "draw:handle-range-y-maximum", "draw:handle-polar", "draw:handle-radius-range-minimum", "draw:handle-radius-range-maximum");

    public DrawHandle(XmlReader reader) {
        this.initDefaults();
        this.readAttributes(reader, new AttributeHandler() {
            @Override
            public boolean handle(String name, String value) {
                // Indexes 0 to 2 parse booleans through LongFormatter.parseBoolean. Indexes 3 to
                // 10 keep the text as given, with no validation here.
                switch (DrawHandle.ATTRIBUTE_NAMES.indexOf(name)) {
                    case 0: {
                        DrawHandle.this.mirrorVertical = LongFormatter.parseBoolean(value);
                        return true;
                    }
                    case 1: {
                        DrawHandle.this.mirrorHorizontal = LongFormatter.parseBoolean(value);
                        return true;
                    }
                    case 2: {
                        DrawHandle.this.switched = LongFormatter.parseBoolean(value);
                        return true;
                    }
                    case 3: {
                        DrawHandle.this.position = value;
                        return true;
                    }
                    case 4: {
                        DrawHandle.this.rangeXMinimum = value;
                        return true;
                    }
                    case 5: {
                        DrawHandle.this.rangeXMaximum = value;
                        return true;
                    }
                    case 6: {
                        DrawHandle.this.rangeYMinimum = value;
                        return true;
                    }
                    case 7: {
                        DrawHandle.this.rangeYMaximum = value;
                        return true;
                    }
                    case 8: {
                        DrawHandle.this.polar = value;
                        return true;
                    }
                    case 9: {
                        DrawHandle.this.radiusRangeMinimum = value;
                        return true;
                    }
                    case 10: {
                        DrawHandle.this.radiusRangeMaximum = value;
                        return true;
                    }
                    default: {
                        return false;
                    }
                }
            }
        });
        // Runs after the attribute pass. This class defines no handler of its own for child
        // content.
        this.readContent(reader);
    }

    public DrawHandle() {
        this.initDefaults();
    }

    /**
     * The no-argument constructor relies on this as well, giving a handle with all flags false and
     * all strings null.
     */
    private void initDefaults() {
        this.mirrorVertical = false;
        this.mirrorHorizontal = false;
        this.switched = false;
    }

    @Override
    public void writeContent(String prefix, XmlWriter writer, String name) {
        writer.writeStart(prefix, name, null);
        // The ternary always yields "true" here, because this branch runs only when the flag is
        // set.
        if (this.mirrorVertical) {
            writer.writeAttribute("draw:handle-mirror-vertical", this.mirrorVertical ? "true" : "false");
        }
        if (this.mirrorHorizontal) {
            writer.writeAttribute("draw:handle-mirror-horizontal", this.mirrorHorizontal ? "true" : "false");
        }
        if (this.switched) {
            writer.writeAttribute("draw:handle-switched", this.switched ? "true" : "false");
        }
        // Written even when position is null, for example on a handle made with the no-argument
        // constructor. How a null value is handled is left to XmlWriter.
        writer.writeAttribute("draw:handle-position", this.position);
        // Each range and polar attribute is skipped when null, so a handle read without them is
        // written without them.
        if (this.rangeXMinimum != null) {
            writer.writeAttribute("draw:handle-range-x-minimum", this.rangeXMinimum);
        }
        if (this.rangeXMaximum != null) {
            writer.writeAttribute("draw:handle-range-x-maximum", this.rangeXMaximum);
        }
        if (this.rangeYMinimum != null) {
            writer.writeAttribute("draw:handle-range-y-minimum", this.rangeYMinimum);
        }
        if (this.rangeYMaximum != null) {
            writer.writeAttribute("draw:handle-range-y-maximum", this.rangeYMaximum);
        }
        if (this.polar != null) {
            writer.writeAttribute("draw:handle-polar", this.polar);
        }
        if (this.radiusRangeMinimum != null) {
            writer.writeAttribute("draw:handle-radius-range-minimum", this.radiusRangeMinimum);
        }
        if (this.radiusRangeMaximum != null) {
            writer.writeAttribute("draw:handle-radius-range-maximum", this.radiusRangeMaximum);
        }
        writer.writeEnd();
    }
}
