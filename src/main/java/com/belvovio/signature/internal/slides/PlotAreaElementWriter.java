/*
 * Moves plot-area data between a chart plot area and its PlotArea2 element. writePlotArea copies
 * the element's shape properties, layout and extension list onto the plot area and its axes.
 * writePlotAreaWithDelegates goes the other way, handing the serializers providers that create the
 * element's shape-properties and layout children only when invoked. Both methods require format to
 * be a ChartPlotArea.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.internal.functional.ValueProvider;
import com.belvovio.signature.internal.c.a.s.internal.markup2.LayoutElement;
import com.belvovio.signature.internal.c.a.s.internal.markup2.PlotArea2;
import com.belvovio.signature.internal.c.a.s.internal.markup2.ShapeProperties5;
import com.belvovio.signature.internal.c.a.s.ms.System.SingleUtils;

class PlotAreaElementWriter {
    public static void writePlotArea(final IChartPlotArea format, final PlotArea2 plotAreaElementData,
                                     final PresentationContext4 responder) {
        // A null element throws before any part of the plot area is changed.
        if (plotAreaElementData == null) {
            throw new com.belvovio.signature.internal.c.a.s.exceptions.Exception("plotAreaElementData must not be null.");
        }
        ShapeFormatSerializer.writeFormat(format.getFormat(), plotAreaElementData.getShapeProperties(), responder);
        // The layout is applied to the axes object rather than the plot area itself, and the check
        // below reads the position and size back from there.
        final ChartAxes chartAxes = ((ChartPlotArea) format).getAxes();
        ShapeLayoutHelper.applyLayout(chartAxes, plotAreaElementData.getLayout());
        // a fully specified manual layout turns automatic layout off
        if (!SingleUtils.isNaN(chartAxes.getWidth()) && !SingleUtils.isNaN(chartAxes.getHeight())
                && !SingleUtils.isNaN(chartAxes.getX()) && !SingleUtils.isNaN(chartAxes.getY())) {
            ((ChartPlotArea) format).autoLayout = false;
        }
        // The element's extension list is stored on the axes through setLegend.
        chartAxes.setLegend(plotAreaElementData.getExtensionList());
    }

    public static void writePlotAreaWithDelegates(final IChartPlotArea format, final PlotArea2 plotAreaElementData,
                                                  final PptxExportContext writter) {
        // The delegate id joins the element's identity hash with a fixed text, tying each id to
        // this element and keeping the two providers here apart.
        ShapeFormatSerializer.applyFormat(format.getFormat(),
                new ValueProvider() {
                    @Override
                    public String getDelegateId() {
                        return System.identityHashCode(plotAreaElementData)
                                + "Aspose.Slides.PptxSerialization.PartParser.XmlParser.cht_CT_PlotAreaElementData.AddSpPr()";
                    }

                    public ShapeProperties5 getShapeProperties() {
                        // Adds the shape-properties child only when the provider is invoked.
                        return plotAreaElementData.addShapeProperties();
                    }

                    @Override
                    public Object invoke() {
                        return getShapeProperties();
                    }
                }, writter, null, false);
        final ChartAxes chartAxes = ((ChartPlotArea) format).getAxes();
        // The layout also goes through a deferred provider; addLayout runs only when it is
        // invoked.
        ShapeLayoutHelper.applyLayoutDeferred(chartAxes,
                new ValueProvider() {
                    @Override
                    public String getDelegateId() {
                        return System.identityHashCode(plotAreaElementData)
                                + "Aspose.Slides.PptxSerialization.PartParser.XmlParser.cht_CT_PlotAreaElementData.AddLayout()";
                    }

                    public LayoutElement getLayout() {
                        return plotAreaElementData.addLayout();
                    }

                    @Override
                    public Object invoke() {
                        return getLayout();
                    }
                });
        // The axes' getLegend value becomes the element's extension list, the reverse of the last
        // step in writePlotArea.
        plotAreaElementData.setExtensionList(chartAxes.getLegend());
    }

}
