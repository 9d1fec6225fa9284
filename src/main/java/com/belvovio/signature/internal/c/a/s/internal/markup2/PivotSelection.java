/*
 * Holds the attributes and single pivotArea child of a pivot selection element, either read from
 * an XmlReader or built empty, and writes them back out as XML. Both constructors first apply the
 * defaults from initFields and create an empty PivotField3, and the reading constructor then
 * overwrites fields from the attributes present and may replace pivotArea from a child.
 * writeElement emits only the attributes that differ from those defaults, followed by the
 * pivotArea child.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.ms.System.Xml.LongFormatter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;

public class PivotSelection extends ElementBase {
    private int pane;
    private boolean showHeader;
    private boolean label;
    private boolean data;
    private boolean extendable;
    private long count;
    private int axis;
    private long dimension;
    private long start;
    private long min;
    private long max;
    private long activeRow;
    private long activeCol;
    private long previousRow;
    private long previousCol;
    private long click;
    private String rId;
    private PivotField3 pivotArea;

    /**
     * Default pane value; writeElement leaves out the pane attribute whenever pane still equals
     * it.
     */
    public static final int topLeft = CornerPositionValues.parse("topLeft");
    /**
     * The switch cases in both handlers use positions in this table: 0 is pane, 16 is "r:id" and
     * 17 is pivotArea, so inserting or reordering a name shifts every case after it.
     */
    private static final KeywordTable selectionKeys = new KeywordTable("pane", "showHeader", "label", "data", "extendable", "count", "axis", "dimension", "start", "min", "max", "activeRow", "activeCol", "previousRow", "previousCol", "click", "r:id", "pivotArea");

    /**
     * Defaults are set before attributes are read, so any attribute missing from the element keeps
     * its initFields value.
     */
    public PivotSelection(final XmlReader reader) {
        this.initFields();
        this.pivotArea = new PivotField3();
        this.readAttributes(reader, new ElementBase.AttributeHandler() {
            @Override
            public boolean handle(String name, String val) {
                // Names outside indices 0–16 reach the default branch and return false, leaving
                // every field unchanged; "r:id" is matched by its prefixed form as stored in the
                // table.
                switch (selectionKeys.indexOf(name)) {
                    case 0: {
                        PivotSelection.this.pane = CornerPositionValues.parse(val);
                        return true;
                    }
                    case 1: {
                        PivotSelection.this.showHeader = LongFormatter.parseBoolean(val);
                        return true;
                    }
                    case 2: {
                        PivotSelection.this.label = LongFormatter.parseBoolean(val);
                        return true;
                    }
                    case 3: {
                        PivotSelection.this.data = LongFormatter.parseBoolean(val);
                        return true;
                    }
                    case 4: {
                        PivotSelection.this.extendable = LongFormatter.parseBoolean(val);
                        return true;
                    }
                    case 5: {
                        // All numeric attributes from count through click are parsed with
                        // ElementBase.parseLong and kept as long.
                        PivotSelection.this.count = ElementBase.parseLong(val);
                        return true;
                    }
                    case 6: {
                        PivotSelection.this.axis = AxisPosition.parseAxisPosition(val);
                        return true;
                    }
                    case 7: {
                        PivotSelection.this.dimension = ElementBase.parseLong(val);
                        return true;
                    }
                    case 8: {
                        PivotSelection.this.start = ElementBase.parseLong(val);
                        return true;
                    }
                    case 9: {
                        PivotSelection.this.min = ElementBase.parseLong(val);
                        return true;
                    }
                    case 10: {
                        PivotSelection.this.max = ElementBase.parseLong(val);
                        return true;
                    }
                    case 11: {
                        PivotSelection.this.activeRow = ElementBase.parseLong(val);
                        return true;
                    }
                    case 12: {
                        PivotSelection.this.activeCol = ElementBase.parseLong(val);
                        return true;
                    }
                    case 13: {
                        PivotSelection.this.previousRow = ElementBase.parseLong(val);
                        return true;
                    }
                    case 14: {
                        PivotSelection.this.previousCol = ElementBase.parseLong(val);
                        return true;
                    }
                    case 15: {
                        PivotSelection.this.click = ElementBase.parseLong(val);
                        return true;
                    }
                    case 16: {
                        PivotSelection.this.rId = val;
                        return true;
                    }
                    default: {
                        return false;
                    }
                }
            }
        });
        this.readChildren(reader, new ElementBase.ChildHandler() {
            @Override
            public boolean handle(XmlReader childReader) {
                // Only the name at index 17 (pivotArea) is consumed here; every other child name
                // returns false.
                switch (selectionKeys.indexOf(reader.getName())) {
                    case 17: {
                        // pivotArea is replaced when a pivotArea child is present.
                        PivotSelection.this.pivotArea = new PivotField3(reader);
                        return true;
                    }
                    default: {
                        return false;
                    }
                }
            }
        });
    }

    public PivotSelection() {
        this.initFields();
        this.pivotArea = new PivotField3();
    }

    /**
     * rId is not set here, so it stays null unless an r:id attribute is read, and writeElement
     * then writes no r:id.
     */
    private void initFields() {
        this.pane = topLeft;
        this.showHeader = false;
        this.label = false;
        this.data = false;
        this.extendable = false;
        this.count = 0L;
        this.axis = 0;
        this.dimension = 0L;
        this.start = 0L;
        this.min = 0L;
        this.max = 0L;
        this.activeRow = 0L;
        this.activeCol = 0L;
        this.previousRow = 0L;
        this.previousCol = 0L;
        this.click = 0L;
    }

    @Override
    public void writeElement(String ns, XmlWriter writer, String elementName) {
        writer.writeStartElement(ns, elementName, null);
        // Each attribute is written only when it differs from its initFields value, so a
        // default-constructed instance writes a start tag with no attributes, then the pivotArea
        // child.
        if (this.pane != topLeft) {
            writer.writeAttribute("pane", CornerPositionValues.format(this.pane));
        }
        // Booleans are written only when true, so the conditional always yields "1"; a false value
        // is omitted rather than written as "0".
        if (this.showHeader) {
            writer.writeAttribute("showHeader", this.showHeader ? "1" : "0");
        }
        if (this.label) {
            writer.writeAttribute("label", this.label ? "1" : "0");
        }
        if (this.data) {
            writer.writeAttribute("data", this.data ? "1" : "0");
        }
        if (this.extendable) {
            writer.writeAttribute("extendable", this.extendable ? "1" : "0");
        }
        // Only the low 32 bits decide whether the attribute appears: count 5 is written as "5",
        // while count 4294967296 masks to 0 and is omitted; the text written comes from the full
        // long.
        if ((this.count & 4294967295L) != 0L) {
            writer.writeAttribute("count", LongFormatter.formatLong(this.count));
        }
        if (this.axis != 0) {
            writer.writeAttribute("axis", AxisPosition.formatAxisPosition(this.axis));
        }
        if ((this.dimension & 4294967295L) != 0L) {
            writer.writeAttribute("dimension", LongFormatter.formatLong(this.dimension));
        }
        if ((this.start & 4294967295L) != 0L) {
            writer.writeAttribute("start", LongFormatter.formatLong(this.start));
        }
        if ((this.min & 4294967295L) != 0L) {
            writer.writeAttribute("min", LongFormatter.formatLong(this.min));
        }
        if ((this.max & 4294967295L) != 0L) {
            writer.writeAttribute("max", LongFormatter.formatLong(this.max));
        }
        if ((this.activeRow & 4294967295L) != 0L) {
            writer.writeAttribute("activeRow", LongFormatter.formatLong(this.activeRow));
        }
        if ((this.activeCol & 4294967295L) != 0L) {
            writer.writeAttribute("activeCol", LongFormatter.formatLong(this.activeCol));
        }
        if ((this.previousRow & 4294967295L) != 0L) {
            writer.writeAttribute("previousRow", LongFormatter.formatLong(this.previousRow));
        }
        if ((this.previousCol & 4294967295L) != 0L) {
            writer.writeAttribute("previousCol", LongFormatter.formatLong(this.previousCol));
        }
        if ((this.click & 4294967295L) != 0L) {
            writer.writeAttribute("click", LongFormatter.formatLong(this.click));
        }
        if (this.rId != null) {
            // The relationships namespace is declared with prefix r on this element when the
            // writer has no prefix bound to it yet, so the prefixed r:id attribute that follows
            // resolves.
            if (writer.lookupPrefix("http://schemas.openxmlformats.org/officeDocument/2006/relationships") == null) {
                writer.writeAttributeNs("xmlns", "r", null, "http://schemas.openxmlformats.org/officeDocument/2006/relationships");
            }
            writer.writeAttribute("r:id", this.rId);
        }
        // The pivotArea child is written on every call, always under "ssml" rather than the ns
        // argument, and only after all attributes, since no attribute can be added once a child
        // has started.
        this.pivotArea.writeElement("ssml", writer, "pivotArea");
        writer.writeEndElement();
    }
}
