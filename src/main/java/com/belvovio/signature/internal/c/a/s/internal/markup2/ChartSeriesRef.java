/*
 * Holds two integer indexes and a build-step code for one element, parsed from XML attributes or
 * set through setters, and writes them back as a single empty element. Both constructors start
 * from the same defaults, and the reading constructor then overwrites only the attributes that are
 * present. On write, -1 marks an index as omitted, while the build step is always written.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.LongFormatter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

public class ChartSeriesRef extends ElementBase {
    // <Field name="seriesIdx" Type="Integer">
    private int seriesIdx;
    // <Field name="categoryIdx" Type="Integer">
    private int categoryIdx;
    // <Field name="bldStep" Type="ChartElementScope">
    private byte bldStep;

    // Keywords
    /// <summary>
    /// seriesIdx
    /// </summary>
    /// <summary>
    /// categoryIdx
    /// </summary>
    /// <summary>
    /// bldStep
    /// </summary>
    private static final KeywordTable KEYS = new KeywordTable("seriesIdx", "categoryIdx", "bldStep");

    // <Constructor Args="reader">
    public ChartSeriesRef(XmlReader reader) {
        // Defaults are applied first so that attributes missing from the input keep these values
        // instead of Java's zero.
        initDefaults();
        readAttributes(reader, new AttributeHandler() {

            @Override
            public boolean handle(String name, String value) {
                switch (KEYS.indexOf(name)) {
                    default:
                        {
                            return false;
                        }
                    case 0:
                        {
                            // parse turns the attribute text into the number; a value of -1 read
                            // here cannot be told apart from an absent attribute and is left out
                            // on write.
                            seriesIdx = LongFormatter.parse(value);
                            return true;
                        }
                    case 1:
                        {
                            categoryIdx = LongFormatter.parse(value);
                            return true;
                        }
                    case 2:
                        {
                            // ChartElementScope turns the text into its byte code;
                            // formatChartElementScope in writeContent does the reverse.
                            bldStep = ChartElementScope.parseChartElementScope(value);
                            return true;
                        }
                }
            }

        });
        // Runs only after readAttributes, so the attribute fields are already set by this point.
        readContent(reader);
    }

    private void initDefaults() {
        seriesIdx = -1;
        categoryIdx = -1;
        // 5 is the build step kept and written when no bldStep attribute was read.
        bldStep = 5;
    }

    // <Constructor>
    public ChartSeriesRef() {
        initDefaults();
    }

    /**
     * <Property Name="SeriesIdx" Type="Integer" Parameters="" Access="ReadWrite" Declaration="Public" Definition="Auto" />
     */
    public final void setSeriesIdx(int value) {
        seriesIdx = value;
    }

    /**
     * <Property Name="CategoryIdx" Type="Integer" Parameters="" Access="ReadWrite" Declaration="Public" Definition="Auto" />
     */
    public final void setCategoryIdx(int value) {
        categoryIdx = value;
    }

    /**
     * <Property Name="BldStep" Type="ChartElementScope" Parameters="" Access="ReadWrite" Declaration="Public" Definition="Auto" />
     */
    public final void setBldStep(byte value) {
        bldStep = value;
    }

    /// <Method Declaration="Public" Name="WriteContent">
    @Override
    public void writeContent(String prefix, XmlWriter writer, String name) {
        writer.writeStartElement(prefix, name, null);
        // For example, a seriesIdx of 3 is written as the text LongFormatter gives for 3, while
        // the default -1 writes no attribute at all.
        if (seriesIdx != -1) {
            writer.writeAttributeString("seriesIdx", LongFormatter.format(seriesIdx));
        }
        if (categoryIdx != -1) {
            writer.writeAttributeString("categoryIdx", LongFormatter.format(categoryIdx));
        }
        // Unlike the two indexes, bldStep has no omission marker, so even the default 5 is
        // formatted and written.
        writer.writeAttributeString("bldStep", ChartElementScope.formatChartElementScope(bldStep));
        writer.writeEndElement();
    }
}
