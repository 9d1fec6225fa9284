/*
 * Holds the children of a chart data layout element, parsed from an XmlReader by name and written
 * back in table order under the "cx" prefix. Every child is optional: the no-arg constructor
 * leaves all of them null, and writeContents skips any that are null. The aggregation and binning
 * children are alternatives that share one NamedValue slot. That slot can be filled only once
 * through createAggregationOrBinning, while the plain setters replace their fields freely.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.exceptions.Exception;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

public class ChartDataLayout extends XmlElementBase {
    private ParentLabelLayout parentLabelLayout;
    private ValueElement16 regionLabelLayout;
    private StatisticalOptions visibility;
    /**
     * Holds either an aggregation child or a binning child. The stored name records which one it
     * is and so decides the cast used when writing.
     */
    private NamedValue aggregationOrBinning;
    private MapProjectionSettings geography;
    private StatisticsElement statistics;
    private IndexList subtotals;
    private ExtensionList extLst;
    /**
     * Case numbers in the switches depend on these positions, with aggregation at 3 and binning at
     * 4. Adding or moving a name changes them.
     */
    private static final KeywordTable ELEMENT_NAMES = new KeywordTable("parentLabelLayout", "regionLabelLayout",
            "visibility", "aggregation", "binning", "geography", "statistics", "subtotals", "extLst");

    /**
     * Each recognised child is parsed into its field and the handler returns true; unknown names
     * return false. A repeated child, or a binning child after an aggregation child, replaces the
     * earlier value.
     */
    public ChartDataLayout(final XmlReader reader) {
        readChildren(reader, new ChildHandler() {
            @Override
            public boolean handle(XmlReader child) {
                switch (ELEMENT_NAMES.indexOf(reader.getName())) {
                    case 0:
                        parentLabelLayout = new ParentLabelLayout(reader);
                        break;
                    case 1:
                        regionLabelLayout = new ValueElement16(reader);
                        break;
                    case 2:
                        visibility = new StatisticalOptions(reader);
                        break;
                    case 3:
                        aggregationOrBinning = new NamedValue("aggregation", new EmptyElement6(reader));
                        break;
                    case 4:
                        aggregationOrBinning = new NamedValue("binning", new BinningSettings(reader));
                        break;
                    case 5:
                        geography = new MapProjectionSettings(reader);
                        break;
                    case 6:
                        statistics = new StatisticsElement(reader);
                        break;
                    case 7:
                        subtotals = new IndexList(reader);
                        break;
                    case 8:
                        extLst = new ExtensionList(reader);
                        break;
                    default:
                        return false;
                }
                return true;
            }
        });
    }

    public ChartDataLayout() {
    }

    @Override
    public void writeContents(String namespaceIri, XmlWriter writer, String elementName) {
        // Writes the children in ELEMENT_NAMES order, including the single aggregation-or-binning
        // slot at its table position.
        writer.writeStartElement(namespaceIri, elementName, null);
        if (parentLabelLayout != null) {
            parentLabelLayout.writeContents("cx", writer, "parentLabelLayout");
        }
        if (regionLabelLayout != null) {
            regionLabelLayout.writeXml("cx", writer, "regionLabelLayout");
        }
        if (visibility != null) {
            visibility.writeElement("cx", writer, "visibility");
        }
        if (aggregationOrBinning != null) {
            // The cast must match what was stored under that name: index 3 holds an EmptyElement6
            // and index 4 holds a BinningSettings. Other names are not written.
            switch (ELEMENT_NAMES.indexOf(aggregationOrBinning.getName())) {
                case 3:
                    ((EmptyElement6) aggregationOrBinning.getValue()).write("cx", writer,
                            aggregationOrBinning.getName());
                    break;
                case 4:
                    ((BinningSettings) aggregationOrBinning.getValue()).writeElement("cx", writer,
                            aggregationOrBinning.getName());
                    break;
            }
        }
        if (geography != null) {
            geography.writeContents("cx", writer, "geography");
        }
        if (statistics != null) {
            statistics.writeContents("cx", writer, "statistics");
        }
        if (subtotals != null) {
            subtotals.writeElement("cx", writer, "subtotals");
        }
        if (extLst != null) {
            extLst.writeContent("cx", writer, "extLst");
        }
        writer.writeEndElement();
    }

    /**
     * The setters overwrite without checks, and passing null removes that child from the written
     * output.
     */
    public final void setParentLabelLayout(ParentLabelLayout value) {
        parentLabelLayout = value;
    }

    public final void setVisibility(StatisticalOptions value) {
        visibility = value;
    }

    public final void setGeography(MapProjectionSettings value) {
        geography = value;
    }

    public final void setStatistics(StatisticsElement value) {
        statistics = value;
    }

    public final void setSubtotals(IndexList value) {
        subtotals = value;
    }

    /**
     * Creates the aggregation-or-binning slot from "aggregation" or "binning" and returns it for
     * the caller to fill. It throws if the slot is already set, including when the slot came from
     * parsing, and throws "Wrong element" for any other name.
     */
    public final NamedValue createAggregationOrBinning(String name) {
        if (aggregationOrBinning != null) {
            throw new Exception("AggregationOrBinning already is initialized.");
        }
        switch (ELEMENT_NAMES.indexOf(name)) {
            case 3:
                aggregationOrBinning = new NamedValue("aggregation", new EmptyElement6());
                break;
            case 4:
                aggregationOrBinning = new NamedValue("binning", new BinningSettings());
                break;
            default:
                throw new Exception(StringHelper.concat(new String[]{"Wrong element: ", name}));
        }
        return aggregationOrBinning;
    }

    /**
     * These getters return the stored reference, or null when the child was neither parsed nor
     * set.
     */
    public final ParentLabelLayout getParentLabelLayout() {
        return parentLabelLayout;
    }

    public final StatisticalOptions getVisibility() {
        return visibility;
    }

    public final NamedValue getAggregationOrBinning() {
        return aggregationOrBinning;
    }

    public final MapProjectionSettings getGeography() {
        return geography;
    }

    public final StatisticsElement getStatistics() {
        return statistics;
    }

    public final IndexList getSubtotals() {
        return subtotals;
    }
}
