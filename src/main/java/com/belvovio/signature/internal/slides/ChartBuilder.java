/*
 * Builds chart models from chart package parts and writes them back out as new parts. createChart
 * takes the part URI from the graphic frame's target. It reads the chart with ChartPartReader for
 * the extended format or with ChartWriter for the classic one, then loads any linked color style
 * and chart style parts into the chart's ChartFormatter. populateChart runs the other way: it
 * picks the format from the series types, creates a numbered chart part, writes the chart into it,
 * points the frame's reference at that part by relationship id, and adds color and style parts
 * when the formatter holds them. In both directions the formatter carries the palette and the
 * style.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.internal.markup2.ChartExReference;
import com.belvovio.signature.internal.c.a.s.internal.markup2.ChartReference;
import com.belvovio.signature.internal.c.a.s.internal.markup2.GraphicFrame;
import com.belvovio.signature.internal.c.a.s.internal.openxml.ChartColorStylePart;
import com.belvovio.signature.internal.c.a.s.internal.openxml.ChartExPart;
import com.belvovio.signature.internal.c.a.s.internal.openxml.ChartPart;
import com.belvovio.signature.internal.c.a.s.internal.openxml.ChartStyleType;
import com.belvovio.signature.internal.c.a.s.internal.openxml.OpcDocumentLoader;
import com.belvovio.signature.internal.slides.internal.openxml.PartRelationship;
import com.belvovio.signature.internal.c.a.s.internal.openxml.RelationshipPart;
import com.belvovio.signature.internal.slides.ms.System.IDisposable;
import com.belvovio.signature.internal.util2.TypeHelper;

import java.util.Iterator;

/// <summary>
/// Reads chart models from chart parts and writes them back to chart parts.
/// </summary>
class ChartBuilder {
    /**
     * Returns null for a null frame. chartEx must match the frame's target, because it decides
     * both which name is read from the target part and which reader parses the part.
     */
    public static IChart createChart(IShapeCollection parent, GraphicFrame target, SlideComponentRegistry r, boolean chartEx) {
        if (target == null)
            return null;
        String uri = chartEx
                ? target.getTarget().getPart().getChartExName().getValue()
                : target.getTarget().getPart().getChartName().getValue();

        // The relationship part found at this URI serves the chart reader and also the later
        // lookups of the color and style relationships.
        RelationshipPart part = r.getOptions().getPackage().getPart(uri).getRelationshipPart();
        IChart chart = chartEx
                ? new ChartPartReader(part, r.getOptions()).readChart(parent, null, target, r)
                : new ChartWriter(part, r.getOptions()).readChart(parent, null, target, r);

        // Styles are read only when a chart came back; a null chart is returned unchanged.
        if (chart != null) {
            /*
             * Read the optional chart color style part into the chart formatter.
             */
            PartRelationship[] colStyleRs = part.getRelationships().getPartsByType(ChartColorStylePart.relationshipType);
            // The cast relies on both readers returning a Chart, since the formatter is reached
            // only through that class.
            ChartFormatter f = ((Chart) chart).getFormatter();
            // Only the first relationship of each type is read, so any further color or style
            // parts are ignored.
            if (colStyleRs.length > 0) {
                new ColorStyleSerializer(colStyleRs[0].getPart(), r.getOptions()).readColorStyle(f);
            }
            /*
             * Read the optional chart style part into the chart formatter.
             */
            PartRelationship[] styleRs = part.getRelationships().getPartsByType(ChartStyleType.relationshipType);
            if (styleRs.length > 0) {
                new ChartStyleWriter(styleRs[0].getPart(), r.getOptions()).readChartStyle(f);
            }
        }
        return chart;
    }

    /**
     * Chooses the extended format if any series has a type that ChartTypeCharacterizer reports as
     * extended. The scan stops at the first such series, and a chart with no series is written in
     * the classic format.
     */
    public static void populateChart(IChart chart, GraphicFrame target, SlideRenderContext context) {
        boolean chartEx = false;
        java.util.Iterator iterator = chart.getChartData().getSeries().iterator();
        try {
            while (iterator.hasNext()) {
                IChartSeries s = (IChartSeries) iterator.next();
                if (ChartTypeCharacterizer.isChartEx(s.getType())) {
                    chartEx = true;
                    break;
                }
            }
        } finally {
            // Disposing in finally releases the iterator even when a series cast or type check
            // throws.
            if (TypeHelper.isInstance(iterator, IDisposable.class))
                ((IDisposable) iterator).dispose();
        }

        if (chartEx)
            writeChartEx(chart, target, context);
        else
            writeChart(chart, target, context);
    }


    private static void writeChartEx(IChart chart, final GraphicFrame f, final SlideRenderContext context) {

        ChartExReference ref = f.getTarget().getPart().getTarget();
        final ExportContext c = context.getExportContext();
        // The {0} in the path is filled with the number that getNextNumber returns. getDelegateId
        // gives a key made of the context's identity hash plus a fixed label, so keys from
        // different contexts differ.
        RelationshipPart part = c.getDocumentContext().createPart("/ppt/charts/chartEx{0}.xml", new OpcDocumentLoader.FormatInfo() {
            @Override
            public String getDelegateId() {
                return System.identityHashCode(c)
                        + "Aspose.Slides.PptxSerialization.PptxSerializationContext.GetNextChartExFileNumber()";
            }

            @Override
            public int getNextNumber() {
                return c.nextSlideNumber();
            }
        }, new ChartExPart());

        // The chart is written before the relationship id is set, and the id comes from the part
        // registry for this new part, so the frame's reference ends up naming it.
        new ChartPartReader(part, c).writeChart(chart, f, context);
        ref.setRelationshipId(c.getPartRegistry().getOrAddRelationship(part).getRelationshipId());
        // Color and style parts hang off the chart part's own relationships, which is where
        // createChart looks for them on load.
        writeChartParts(chart, c, part);
    }

    private static void writeChart(IChart chart, final GraphicFrame f, final SlideRenderContext context) {

        ChartReference ref = f.getTarget().getPart().getReference();
        final ExportContext c = context.getExportContext();
        // Same flow as writeChartEx, but for a classic chart part with its own path pattern and
        // key label.
        RelationshipPart part = c.getDocumentContext().createPart("/ppt/charts/chart{0}.xml", new OpcDocumentLoader.FormatInfo() {
            @Override
            public String getDelegateId() {
                return System.identityHashCode(c)
                        + "Aspose.Slides.PptxSerialization.PptxSerializationContext.GetNextChartFileNumber()";
            }

            @Override
            public int getNextNumber() {
                return c.nextMasterNumber();
            }
        }, new ChartPart());

        new ChartWriter(part, c).writeChart(chart, f, context);
        ref.setRelationshipId(c.getPartRegistry().getOrAddRelationship(part).getRelationshipId());
        writeChartParts(chart, c, part);
    }

    /**
     * Each extra part is created only when the formatter holds its value: a null palette gives no
     * colors part, and a null chart style gives no style part.
     */
    private static void writeChartParts(IChart chart, final ExportContext context, RelationshipPart part) {
        ChartFormatter f = ((Chart) chart).getFormatter();
        if (f.getColorPalette() != null) {
            RelationshipPart colorPart = context.getDocumentContext().createPart("/ppt/charts/colors{0}.xml", new OpcDocumentLoader.FormatInfo() {
                @Override
                public String getDelegateId() {
                    return System.identityHashCode(context)
                            + "Aspose.Slides.PptxSerialization.PptxSerializationContext.GetNextChartColorsFileNumber()";
                }

                @Override
                public int getNextNumber() {
                    return context.nextHandoutNumber();
                }
            }, new ChartColorStylePart());
            // The colors part is filled before it is linked from the chart part.
            new ColorStyleSerializer(colorPart, context).writeColorStyle(f);
            part.getRelationships().addPart(colorPart);
        }
        if (f.getChartStyle() != null) {
            // The style part gets its own FormatInfo, so it is numbered separately from the colors
            // part.
            RelationshipPart stylePart = context.getDocumentContext().createPart("/ppt/charts/style{0}.xml", new OpcDocumentLoader.FormatInfo() {
                @Override
                public String getDelegateId() {
                    return System.identityHashCode(context)
                            + "Aspose.Slides.PptxSerialization.PptxSerializationContext.GetNextChartStyleFileNumber()";
                }

                @Override
                public int getNextNumber() {
                    return context.nextEmbeddingNumber();
                }
            }, new ChartStyleType());
            new ChartStyleWriter(stylePart, context).writeChartStyle(f);
            part.getRelationships().addPart(stylePart);
        }
    }
}
