/*
 * Converts a chart legend between the parsed LegendElementData markup object and the chart model,
 * in both directions. applyLegend reads. A null element turns the legend off. Otherwise it copies
 * layout, overlay, position, and shape and text formatting, then per-entry hide flags, text
 * formats and extension lists onto the model's existing legend entries. exportLegend writes the
 * reverse, and only when the chart has a legend. It takes the element from a provider and passes
 * child-element creation to callees through further providers. The private helpers
 * applyLegendProperties and applyLegendLayout handle the legend's layout box and extension list
 * for each direction.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.exceptions.FormatException;
import com.belvovio.signature.internal.c.a.s.internal.functional.ValueProvider;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.internal.markup2.ChartAxis;
import com.belvovio.signature.internal.c.a.s.internal.markup2.LayoutElement;
import com.belvovio.signature.internal.c.a.s.internal.xml.LegendElementData;
import com.belvovio.signature.internal.c.a.s.internal.markup2.NamedValue;
import com.belvovio.signature.internal.c.a.s.internal.markup2.OnOffValue;
import com.belvovio.signature.internal.c.a.s.internal.markup2.ShapeProperties5;
import com.belvovio.signature.internal.c.a.s.internal.markup2.TextBody;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.Int32Helper;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

import java.util.Iterator;

class ChartLegendSerializer {
    /**
     * Child element names of a legend entry. Their positions 0 and 1 are the case labels of the
     * switch in applyLegend, so reordering them changes which branch handles each name.
     */
    private static final KeywordTable elementNameMap = new KeywordTable("delete", "txPr");

    /**
     * The legend must be switched on before getLegend is used. Steps run as layout, then overlay
     * and position, then formatting, and finally entries. Entries must already exist on the model,
     * since parsed entries whose index is at or past the entry count are ignored.
     */
    public static void applyLegend(IChart chart, LegendElementData legendElement, ConversionContext2 conversionContext) {
        if (legendElement == null) {
            chart.setLegend(false);
            return;
        }
        chart.setLegend(true);
        final ILegend legend = chart.getLegend();
        ChartLegendSerializer.applyLegendProperties(legend, legendElement);
        if (legendElement.getOverlay() != null) {
            legend.setOverlay(legendElement.getOverlay().getValue());
        } else {
            // Without an explicit value, files written by application version 12 or older get no overlay
            boolean overlay = false;
            // Only a chart on a Slide can reach the document properties. For any other owner,
            // overlay stays false, so the legend is given overlay true.
            final Slide slide = TypeHelper.tryCast(chart.getSlide(), Slide.class);
            if (slide != null) {
                final String appVersion = ((DocumentProperties) slide.getPresentation().getDocumentProperties()).getAppVersion();
                // Example: an app version of 16.0000 splits to 16, which is above 12, so the
                // legend gets overlay true, while 12.0000 gives overlay false. A missing, default
                // or unparsable version also leaves the legend with overlay true, since the
                // FormatException is swallowed.
                if (appVersion != null && !StringHelper.equals(appVersion, StringHelper.DEFAULT_VALUE)) {
                    final String[] versions = StringHelper.split(appVersion, '.');
                    if (versions.length > 0) {
                        try {
                            int version = Int32Helper.parse(versions[0]);
                            if (version <= 12) {
                                overlay = true;
                            }
                        }
                        catch (FormatException ex) {}
                    }
                }
            }
            legend.setOverlay(!overlay);
        }
        if (legendElement.getLegendPos() != null) {
            legend.setPosition(legendElement.getLegendPos().getValue());
        }
        ShapeFormatSerializer.writeFormat(legend.getFormat(), legendElement.getSpPr(), conversionContext);
        ChartTextFormatConverter.applyTextFormat(legend.getTextFormat(), legendElement.getTxPr(), conversionContext);
        for (final ChartAxis chartAxis : legendElement.getLegendEntries()) {
            // The index is compared as an unsigned 32-bit value. An index that would be negative
            // as an int therefore reads as huge and is skipped, like any index at or beyond the
            // current entry count.
            if ((chartAxis.getIdx().getValue() & 0xFFFFFFFFL) >= legend.getEntries().getCount()) {
                continue;
            }
            final ILegendEntryProperties entryProps = legend.getEntries().get_Item((int)chartAxis.getIdx().getValue());
            final NamedValue deleteOrContent = chartAxis.getDeleteOrContent();
            if (deleteOrContent != null) {
                // A delete child sets the hide flag from its on/off value, and a txPr child
                // applies its text body to the entry's text format. Any other name aborts the
                // whole read with an exception.
                switch (ChartLegendSerializer.elementNameMap.indexOf(deleteOrContent.getName())) {
                    case 0: {
                        entryProps.setHide(((OnOffValue)deleteOrContent.getElement()).getValue());
                        break;
                    }
                    case 1: {
                        final TextBody textBody = (TextBody)deleteOrContent.getElement();
                        ChartTextFormatConverter.applyTextFormat(entryProps.getTextFormat(), textBody, conversionContext);
                        break;
                    }
                    default: {
                        throw new com.belvovio.signature.internal.c.a.s.exceptions.Exception(StringHelper.concat(new String[]{"Unknown element: ", deleteOrContent.getName()}));
                    }
                }
            }
            ((LegendEntryProperties)entryProps).getProperties().setExtensionList(chartAxis.getExtensionList());
        }
    }

    /**
     * The model legend is cast to Legend to reach its layout box, which receives both the parsed
     * layout and the element's extension list.
     */
    private static void applyLegendProperties(final ILegend legend, final LegendElementData legendElement) {
        final SeriesFormatHolder seriesFormatHolder = ((Legend)legend).getLayoutBox();
        ShapeLayoutHelper.applyLayout(seriesFormatHolder, legendElement.getLayout());
        seriesFormatHolder.setExtLst(legendElement.getExtLst());
    }

    /**
     * The provider is invoked only when the chart has a legend. Overlay and position are always
     * written, while spPr and txPr are requested through providers whose invoke adds that element.
     */
    public static void exportLegend(final IChart chart, final ValueProvider<LegendElementData> legend, final ExportContext exportContext) {
        if (!chart.hasLegend()) {
            return;
        }
        final ILegend legend2 = chart.getLegend();
        final LegendElementData legendElement = legend.invoke();
        legendElement.addOverlay().setValue(legend2.getOverlay());
        legendElement.addLegendPos().setValue(legend2.getPosition());
        ShapeFormatSerializer.applyFormat(legend2.getFormat(), new ValueProvider() {
            public ShapeProperties5 getSpPr() {
                return legendElement.addSpPr();
            }

            @Override
            public Object invoke() {
                return this.getSpPr();
            }

            @Override
            public String getDelegateId() {
                // The id joins the identity hash of the target element with a fixed label for the
                // add method, so providers for different legend elements get different ids.
                return System.identityHashCode(legendElement) + "Aspose.Slides.PptxSerialization.PartParser.XmlParser.cht_CT_LegendElementData.AddSpPr()";
            }
        }, exportContext, null, false);
        ChartTextFormatConverter.applyTextFormatLazy(legend2.getTextFormat(), new ValueProvider() {
            public TextBody getTxPr() {
                return legendElement.addTxPr();
            }

            @Override
            public Object invoke() {
                return this.getTxPr();
            }

            @Override
            public String getDelegateId() {
                return System.identityHashCode(legendElement) + "Aspose.Slides.PptxSerialization.PartParser.XmlParser.cht_CT_LegendElementData.AddTxPr()";
            }
        }, exportContext);
        final List<ILegendEntryProperties> entries = new List<ILegendEntryProperties>();
        // A single series that varies colors per point, or is a pie or doughnut, has one legend
        // entry per data point. Every other chart has one entry per series across all series
        // groups, followed by the trendline entries.
        if (chart.getChartData().getSeries().size() == 1 && (ChartLayoutHelper.isColorVariedSingleSeries((Chart)chart) || ChartTypeCharacterizer.isChartTypePie(chart.getChartData().getSeries().get_Item(0).getType()) || ChartTypeCharacterizer.isChartTypeDoughnut(chart.getChartData().getSeries().get_Item(0).getType()))) {
            Iterator dataPointIterator = chart.getChartData().getSeries().get_Item(0).getDataPoints().iterator();
            try {
                while (dataPointIterator.hasNext()) {
                    final IChartDataPoint chartDataPoint = (IChartDataPoint)dataPointIterator.next();
                    entries.addItem((LegendEntryProperties)chartDataPoint.getRelatedLegendEntry());
                }
            }
            finally {
                if (TypeHelper.isOfType(dataPointIterator, IDisposable.class)) {
                    ((IDisposable)dataPointIterator).dispose();
                }
            }
        }
        else {
            final List<ILegendEntryProperties> trendEntries = new List<ILegendEntryProperties>();
            Iterator seriesGroupIterator = chart.getChartData().getSeriesGroups().iterator();
            try {
                while (seriesGroupIterator.hasNext()) {
                    final IChartSeriesGroup chartSeriesGroup = (IChartSeriesGroup)seriesGroupIterator.next();
                    Iterator seriesIterator = chartSeriesGroup.getSeries().iterator();
                    try {
                        while (seriesIterator.hasNext()) {
                            final IChartSeries chartSeries = (IChartSeries)seriesIterator.next();
                            entries.addItem((LegendEntryProperties)chartSeries.getRelatedLegendEntry());
                            if (chartSeries.getTrendLines() != null) {
                                Iterator trendlineIterator = chartSeries.getTrendLines().iterator();
                                try {
                                    while (trendlineIterator.hasNext()) {
                                        final ITrendline trendline = (ITrendline)trendlineIterator.next();
                                        trendEntries.addItem((LegendEntryProperties)trendline.getRelatedLegendEntry());
                                    }
                                }
                                finally {
                                    if (TypeHelper.isOfType(trendlineIterator, IDisposable.class)) {
                                        ((IDisposable)trendlineIterator).dispose();
                                    }
                                }
                            }
                        }
                    }
                    finally {
                        if (TypeHelper.isOfType(seriesIterator, IDisposable.class)) {
                            ((IDisposable)seriesIterator).dispose();
                        }
                    }
                }
            }
            finally {
                if (TypeHelper.isOfType(seriesGroupIterator, IDisposable.class)) {
                    ((IDisposable)seriesGroupIterator).dispose();
                }
            }
            // Trendline entries go after all series entries. With two series where the first has
            // one trendline, the order is series 1, series 2, trendline, so the trendline gets
            // index 2.
            entries.addRange(trendEntries);
        }
        Iterator entryIterator = entries.iterator();
        try {
            while (entryIterator.hasNext()) {
                final LegendEntryProperties entryProperties = (LegendEntryProperties)entryIterator.next();
                // An entry that is visible, has no text content and has no extension list has
                // nothing to write and is left out of the markup.
                if (!entryProperties.getHide() && !ChartTextFormatConverter.hasTextContent(entryProperties.getTextFormat()) && entryProperties.getProperties().getExtensionList() == null) {
                    continue;
                }
                final ChartAxis entry = legendElement.addLegendEntry();
                // The idx is the entry's position in the full list, not its position among written
                // entries, so skipped entries leave gaps. If only the third of three entries is
                // written, its idx is 2.
                entry.getIdx().setValue(entries.indexOf(entryProperties) & 0xFFFFFFFFL);
                // A hidden entry gets only a delete child and its text format is not exported.
                // This matches the import side, where delete and txPr are alternatives.
                if (entryProperties.getHide()) {
                    entry.createDeleteOrContent("delete");
                }
                else {
                    // The text format is written under the txPr key through a factory that creates
                    // the entry's delete-or-content child for that key.
                    ChartTextFormatConverter.applyTextFormatByKey(entryProperties.getTextFormat(), new NamedValue.NamedValueFactory() {
                        @Override
                        public String getDelegateId() {
                            return System.identityHashCode(entry) + "Aspose.Slides.PptxSerialization.PartParser.XmlParser.cht_CT_LegendEntryElementData.AddDeleteOrContent(System.String)";
                        }

                        @Override
                        public NamedValue create(final String key) {
                            return entry.createDeleteOrContent(key);
                        }
                    }, "txPr", exportContext);
                }
                entry.setExtensionList(entryProperties.getProperties().getExtensionList());
            }
        }
        finally {
            if (TypeHelper.isOfType(entryIterator, IDisposable.class)) {
                ((IDisposable)entryIterator).dispose();
            }
        }
        // Layout and the legend's extension list are written last, after all entries.
        ChartLegendSerializer.applyLegendLayout(legend2, legendElement);
    }

    /**
     * Export mirror of applyLegendProperties. Layout goes through a provider whose invoke adds a
     * layout element, and the layout box's extensions become the legend element's extension list.
     */
    private static void applyLegendLayout(final ILegend legend, final LegendElementData legendElement) {
        final SeriesFormatHolder seriesFormatHolder = ((Legend)legend).getLayoutBox();
        ShapeLayoutHelper.applyLayoutDeferred(seriesFormatHolder, new ValueProvider() {
            @Override
            public String getDelegateId() {
                return System.identityHashCode(legendElement) + "Aspose.Slides.PptxSerialization.PartParser.XmlParser.cht_CT_LegendElementData.AddLayout()";
            }

            public LayoutElement getLayout() {
                return legendElement.addLayout();
            }

            @Override
            public Object invoke() {
                return this.getLayout();
            }
        });
        legendElement.setExtLst(seriesFormatHolder.getExtensions());
    }
}
