/*
 * Moves plot-area settings between the ChartPlotArea model and its PlotArea markup element.
 * Loading marks the model dirty, then stores the element's extension lists, its layout and the
 * region axes' Z-axis value in the model's ChartAxes, and reads shape formatting. Saving copies
 * the same values back and writes the formatting through a lazily invoked provider.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.internal.markup2.PlotArea;
import com.belvovio.signature.internal.c.a.s.internal.markup2.ChartExContainer;
import com.belvovio.signature.internal.c.a.s.internal.markup2.ShapeProperties5;
import com.belvovio.signature.internal.c.a.s.internal.functional.ValueProvider;

class PlotAreaSerializer {
    public static void loadPlotArea(IChartPlotArea plotArea, PlotArea plotAreaElement, PresentationContext4 context) {
        ((ChartPlotArea)plotArea).dirty = true;
        ChartAxes axes = ((ChartPlotArea)plotArea).getAxes();
        axes.setAxisX(plotAreaElement.getExtensionList());
        axes.setAxisY(plotAreaElement.getRegion().getExtensionList());
        axes.setPlotArea(plotAreaElement.getLayout());
        // Without a region axes element, neither the Z-axis value nor the shape formatting is
        // read, so both keep their earlier values.
        if (plotAreaElement.getRegion().getAxes() != null) {
            axes.setAxisZ(plotAreaElement.getRegion().getAxes().getAxisZ());
            ShapeProperties5 shapeProperties = plotAreaElement.getRegion().getAxes().getShapeProperties();
            ShapeFormatSerializer.writeFormat(plotArea.getFormat(), shapeProperties, context);
        }

    }

    public static void savePlotArea(IChartPlotArea plotArea, ChartExContainer container, final IdAllocator idAllocator) {
        final PlotArea plotAreaElement = container.getChart().getPlotArea();
        ChartAxes axes = ((ChartPlotArea)plotArea).getAxes();
        plotAreaElement.setLayout(axes.getPlotArea());
        plotAreaElement.setExtensionList(axes.getAxisX());
        plotAreaElement.getRegion().setExtensionList(axes.getAxisY());
        // initialize is called before getAxes is used. Unlike loading, saving does not check the
        // region axes for null.
        plotAreaElement.getRegion().initialize();
        plotAreaElement.getRegion().getAxes().setAxisZ(axes.getAxisZ());
        ShapeFormatSerializer.applyFormat(plotArea.getFormat(), new ValueProvider() {
            @Override
            public Object invoke() {
                return this.getShapeProperties();
            }

            @Override
            public String getDelegateId() {
                // The identity hash ties this provider's id to the specific axes element.
                return System.identityHashCode(plotAreaElement.getRegion().getAxes()) + "Aspose.Slides.PptxSerialization.PartParser.XmlParser.cx_CT_PlotSurfaceElementData.AddSpPr()";
            }

            public ShapeProperties5 getShapeProperties() {
                return plotAreaElement.getRegion().getAxes().addShapeProperties();
            }
        }, idAllocator.getOwner().getContext(), null, false);
    }
}
