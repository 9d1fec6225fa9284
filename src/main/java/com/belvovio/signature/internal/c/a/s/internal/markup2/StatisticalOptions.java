/*
 * Keeps five on/off options as tri-state bytes read from one element's attributes and written back
 * as 1 or 0. Each option starts unset (-1), which marks an absent attribute and is left out on
 * write; values that are read come from parseOnOffByte. Children of the element are skipped and
 * unknown attributes are ignored.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

public class StatisticalOptions extends ElementBase
{
    /**
     * Each field is -1 for unset, 1 for on, and any other value counts as off when written.
     */
    private byte connectorLines;
    private byte meanLine;
    private byte meanMarker;
    private byte nonoutliers;
    private byte outliers;
    private static final KeywordTable ATTRIBUTE_NAMES;

    public StatisticalOptions(final XmlReader reader) {
        this.resetDefaults();
        this.readAttributes(reader, new AttributeHandler() {
            @Override
            public boolean onAttribute(final String localName, final String attributeValue) {
                switch (StatisticalOptions.ATTRIBUTE_NAMES.indexOf(localName)) {
                    case 0: {
                        StatisticalOptions.this.connectorLines = parseOnOffByte(attributeValue);
                        return true;
                    }
                    case 1: {
                        StatisticalOptions.this.meanLine = parseOnOffByte(attributeValue);
                        return true;
                    }
                    case 2: {
                        StatisticalOptions.this.meanMarker = parseOnOffByte(attributeValue);
                        return true;
                    }
                    case 3: {
                        StatisticalOptions.this.nonoutliers = parseOnOffByte(attributeValue);
                        return true;
                    }
                    case 4: {
                        StatisticalOptions.this.outliers = parseOnOffByte(attributeValue);
                        return true;
                    }
                    default: {
                        return false;
                    }
                }
            }
        });
        this.skipContent(reader);
    }

    public StatisticalOptions() {
        this.resetDefaults();
    }

    private void resetDefaults() {
        // -1 marks an option as unset so writeElement can tell an absent attribute from one that
        // is explicitly off.
        final byte unset = -1;
        this.meanMarker = unset;
        this.meanLine = unset;
        this.connectorLines = unset;
        this.outliers = unset;
        this.nonoutliers = unset;
    }

    @Override
    public void writeElement(final String prefix, final XmlWriter writer, final String name) {
        writer.writeStartElement(prefix, name, null);
        // Any value other than -1 and 1 is written as 0; a setter call with 2 produces
        // connectorLines="0".
        if (this.connectorLines != -1) {
            writer.writeAttribute("connectorLines", (this.connectorLines == 1) ? "1" : "0");
        }
        if (this.meanLine != -1) {
            writer.writeAttribute("meanLine", (this.meanLine == 1) ? "1" : "0");
        }
        if (this.meanMarker != -1) {
            writer.writeAttribute("meanMarker", (this.meanMarker == 1) ? "1" : "0");
        }
        if (this.nonoutliers != -1) {
            writer.writeAttribute("nonoutliers", (this.nonoutliers == 1) ? "1" : "0");
        }
        if (this.outliers != -1) {
            writer.writeAttribute("outliers", (this.outliers == 1) ? "1" : "0");
        }
        writer.writeEndElement();
    }

    /**
     * Getters return the raw byte, so callers must check for -1 before treating the value as on or
     * off.
     */
    public final byte getConnectorLines() {
        return this.connectorLines;
    }

    /**
     * Setters store any byte without checking; passing -1 drops the attribute from the output.
     */
    public final void setConnectorLines(final byte connectorLines) {
        this.connectorLines = connectorLines;
    }

    public final byte getMeanLine() {
        return this.meanLine;
    }

    public final void setMeanLine(final byte meanLine) {
        this.meanLine = meanLine;
    }

    public final byte getMeanMarker() {
        return this.meanMarker;
    }

    public final void setMeanMarker(final byte meanMarker) {
        this.meanMarker = meanMarker;
    }

    public final byte getNonoutliers() {
        return this.nonoutliers;
    }

    public final void setNonoutliers(final byte nonoutliers) {
        this.nonoutliers = nonoutliers;
    }

    public final byte getOutliers() {
        return this.outliers;
    }

    public final void setOutliers(final byte outliers) {
        this.outliers = outliers;
    }

    static {
        // The switch in the reading constructor matches names by their position here, so case
        // numbers follow this order.
        ATTRIBUTE_NAMES = new KeywordTable("connectorLines", "meanLine", "meanMarker", "nonoutliers", "outliers");
    }
}
