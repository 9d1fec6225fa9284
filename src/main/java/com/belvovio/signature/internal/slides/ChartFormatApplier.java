/*
 * Moves chart formatting between an IChart and a ChartExContainer in two directions.
 * applyChartFormat copies container settings into the chart: format options and the color map,
 * then the graphic frame, shape format and theme, title and legend, and finally the plot area,
 * data, series and axes. applyChartStyle writes the chart back into a container: it attaches the
 * data workbook as a package part or a relationship, then the frame, shape properties, title and
 * legend, and plot area. Both paths take their options from a shared owner object, which the
 * series holder or the id allocator supplies. seriesTypeToCode maps a series layout index to a
 * numeric code.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.exceptions.Exception;
import com.belvovio.signature.internal.c.a.s.internal.functional.ValueProvider;
import com.belvovio.signature.internal.c.a.s.internal.markup2.ChartExContainer;
import com.belvovio.signature.internal.c.a.s.internal.markup2.ChartExChart;
import com.belvovio.signature.internal.c.a.s.internal.markup2.ChartSeries5;
import com.belvovio.signature.internal.c.a.s.internal.markup2.GraphicFrame;
import com.belvovio.signature.internal.c.a.s.internal.markup2.LineProperties;
import com.belvovio.signature.internal.c.a.s.internal.markup2.NamedValue;
import com.belvovio.signature.internal.c.a.s.internal.markup2.OleObjectLink;
import com.belvovio.signature.internal.c.a.s.internal.markup2.PlotArea;
import com.belvovio.signature.internal.c.a.s.internal.markup2.Scene3D2;
import com.belvovio.signature.internal.c.a.s.internal.markup2.ShapeProperties5;
import com.belvovio.signature.internal.c.a.s.internal.markup2.ThreeDProperties;
import com.belvovio.signature.internal.c.a.s.internal.openxml.BinarySheetMacroEnabledType;
import com.belvovio.signature.internal.c.a.s.internal.openxml.MacroEnabledSheetPart;
import com.belvovio.signature.internal.c.a.s.internal.openxml.PackagePart2;
import com.belvovio.signature.internal.c.a.s.internal.openxml.PackageRelationship;
import com.belvovio.signature.internal.c.a.s.internal.openxml.RelationshipPart;
import com.belvovio.signature.internal.c.a.s.internal.openxml.SheetPart;
import com.belvovio.signature.internal.slides.ms.System.Int32Helper;
import com.belvovio.signature.internal.slides.ms.System.StringHelper;

class ChartFormatApplier
{
    public static void applyChartFormat(IChart chart, GraphicFrame graphicFrame, ChartExContainer chartExSpace, ChartSeriesHolder seriesHolder)
    {
        // A null container applies nothing, not even the graphic frame.
        if (chartExSpace == null)
            return;
        ChartFormatApplier.applyChartSettings(chart, chartExSpace);
        GraphicFrameApplier.applyGraphicFrame(chart, graphicFrame, seriesHolder.getChart());
        ChartFormatApplier.applyThemeText(chart, chartExSpace, seriesHolder.getChart());
        ChartFormatApplier.applyTitleFormat(chart, chartExSpace, seriesHolder);
        ChartFormatApplier.applyPlotAreaFormat(chart, chartExSpace, seriesHolder);
    }

    private static void applyThemeText(IChart chart, ChartExContainer chartExSpace, SlideComponentRegistry chartConverter)
    {
        // These options come from the series holder's chart and are the same ones the title,
        // legend and plot area steps use.
        final PresentationContext4 ctx = chartConverter.getOptions();
        ShapeFormatWriter.applyShapeFormat(chart, chartExSpace.getSpPr(), ctx);

        // The default theme override is applied after the container's shape properties have been
        // written onto the chart.
        ThemeOverrideApplier.applyDefaultOverrideTheme(chart.getThemeManager(), ctx);
    }

    private static void applyChartSettings(IChart chart, ChartExContainer chartExSpace)
    {
        // The casts to Chart fail with ClassCastException for any other IChart implementation.
        ChartFormatOptions chartInternal = ((Chart) chart).getFormatOptions();
        chartInternal.setTextFormat(chartExSpace.getPrintSettings());
        chartInternal.setMarkerFormat(chartExSpace.getFmtOvrs());
        Chart iChart = (Chart) chart;
        ColorMappingHelper.applyColorMap(iChart, chartExSpace.getClrMapOvr());
    }

    private static void applyTitleFormat(IChart chart, ChartExContainer chartExSpace, ChartSeriesHolder seriesHolder)
    {
        ChartExChart chartExChart = chartExSpace.getChart();
        // On this reading path the title and legend are read from the container without checking
        // whether the chart has them.
        ChartTitleApplier.applyChartTitleText(chart.getChartTitle(), chartExChart.getTitle(), seriesHolder.getChart().getOptions());
        LegendConverter.exportLegend(chart, chartExChart.getLegend(), seriesHolder.getChart().getOptions());
    }

    private static void applyPlotAreaFormat(IChart chart, ChartExContainer chartExSpace, ChartSeriesHolder seriesHolder)
    {
        PlotArea plotArea = chartExSpace.getChart().getPlotArea();
        // The plot area is loaded first, then chart data is populated with a null third argument,
        // then series are written from the populated chart data, and axes last.
        PlotAreaSerializer.loadPlotArea(chart.getPlotArea(), plotArea, seriesHolder.getChart().getOptions());

        ChartDataPopulator.populateChartData(chart, seriesHolder.getChart().getOptions(), null, chartExSpace);

        ChartSerializer.writeSeries(chart.getChartData(), chartExSpace, seriesHolder);

        ChartAxisHelper.applyPlotAreaAxes(chart.getAxes(), plotArea, seriesHolder);
    }

    public static void applyChartStyle(final IChart chart, ChartExContainer chartExSpace, GraphicFrame graphicFrame, IdAllocator idAllocator)
    {
        // The workbook is attached first, which also copies the chart's format options into the
        // container before the rest of the write.
        applyChartDataWorkbook(chart, chartExSpace, idAllocator.getOwner().getOptions());
        GraphicFrameApplier.applyGraphicFrame(chart, graphicFrame, idAllocator.getOwner());

        applyShapeProperties(chart, chartExSpace, idAllocator);
        ChartFormatApplier.applyTitleAndLegend(chart, chartExSpace, idAllocator);

        ChartFormatApplier.applyPlotAndAxes(chart, chartExSpace, idAllocator);
    }

    private static void applyTitleAndLegend(IChart chart, ChartExContainer chartExSpace, IdAllocator idAllocator)
    {
        ChartExChart chartEx = chartExSpace.getChart();

        // A title or legend element is added to the container only when the chart reports having
        // one.
        if (chart.hasTitle())
            ChartTitleApplier.applyChartTitle(chart.getChartTitle(), chartEx.addTitle(), idAllocator.getOwner().getOptions());
        if (chart.hasLegend())
            LegendConverter.convertLegend(chart, chartEx.addLegend(), idAllocator.getOwner().getOptions());
    }

    private static void applyShapeProperties(IChart chart, ChartExContainer chartExSpace, IdAllocator idAllocator)
    {
        ExportContext ctx = idAllocator.getOwner().getOptions();

        // A shape-properties element is added only when at least one of these holds: the fill type
        // is not -1, the line format is defined, an effect exists, or 3D effects are present
        // (checked with the flag true).
        if (chart.getFillFormat().getFillType() != -1 || !chart.getLineFormat().isFormatNotDefined()
                || !chart.getEffectFormat().isNoEffects() || ThreeDFormatHelper.hasThreeDEffects(chart.getThreeDFormat(), true))
        {
            final ShapeProperties5 shapeProperties5 = chartExSpace.addSpPr();

            // Each writer gets a factory instead of an element, so a fill, outline, effect or 3D
            // child is created only if the writer calls create or invoke. Each delegate id joins
            // the identity hash of this shapeProperties5 instance with a fixed string per child
            // kind, so ids differ between elements and between child kinds.
            FillFormatHelper.writeFill(chart.getFillFormat(), new NamedValue.NamedValueFactory()
            {
                @Override
                public String getDelegateId()
                {
                    return "" + System.identityHashCode(shapeProperties5) +
                            "Aspose.Slides.PptxSerialization.PartParser.XmlParser.a_CT_ShapePropertiesElementData.AddFillProperties(System.String)";
                }

                @Override
                public NamedValue create(String key)
                {
                    return shapeProperties5.createFill(key);
                }
            }, ctx);
            // invoke returns getLineProperties, so both routes create the same kind of outline on
            // shapeProperties5.
            LineFormatSerializer.readLinePropertiesLazy(chart.getLineFormat(), new ValueProvider()
            {
                @Override
                public String getDelegateId()
                {
                    return "" + System.identityHashCode(shapeProperties5) +
                            "Aspose.Slides.PptxSerialization.PartParser.XmlParser.a_CT_ShapePropertiesElementData.AddLn()";
                }

                public LineProperties getLineProperties()
                {
                    return shapeProperties5.createOutline();
                }

                @Override
                public Object invoke()
                {
                    return getLineProperties();
                }
            });

            EffectListConverter.writeEffectList(chart.getEffectFormat(), new NamedValue.NamedValueFactory()
            {
                @Override
                public String getDelegateId()
                {
                    return "" + System.identityHashCode(shapeProperties5) +
                            "Aspose.Slides.PptxSerialization.PartParser.XmlParser.a_CT_ShapePropertiesElementData.AddEffectProperties(System.String)";
                }

                @Override
                public NamedValue create(String key)
                {
                    return shapeProperties5.createEffects(key);
                }
            }, ctx);

            // Two providers are passed, one for the scene and one for the shape 3D element, and
            // the third argument is null.
            ThreeDFormatHelper.captureFormat(chart.getThreeDFormat(), new ValueProvider()
            {
                @Override
                public String getDelegateId()
                {
                    return "" + System.identityHashCode(shapeProperties5) +
                            "Aspose.Slides.PptxSerialization.PartParser.XmlParser.a_CT_ShapePropertiesElementData.AddScene3d()";
                }

                public Scene3D2 getScene3d()
                {
                    return shapeProperties5.createScene3d();
                }

                @Override
                public Object invoke()
                {
                    return this.getScene3d();
                }
            }, new ValueProvider()
            {
                @Override
                public String getDelegateId()
                {
                    return "" + System.identityHashCode(shapeProperties5) +
                            "Aspose.Slides.PptxSerialization.PartParser.XmlParser.a_CT_ShapePropertiesElementData.AddSp3d()";
                }

                public ThreeDProperties getShape3d()
                {
                    return shapeProperties5.createShape3d();
                }

                @Override
                public Object invoke()
                {
                    return this.getShape3d();
                }
            }, null);
        }

        // Runs whether or not a shape-properties element was added.
        ThemeOverrideApplier.applyOverrideThemeItem(chart.getThemeManager(), ctx.getPackage(), ctx);
    }

    private static void applyPlotAndAxes(IChart chart, ChartExContainer chartExSpace, IdAllocator idAllocator)
    {
        // Order is plot area, then series bindings, then axis scalings read back from the
        // container's plot area.
        PlotAreaSerializer.savePlotArea(chart.getPlotArea(), chartExSpace, idAllocator);

        ChartSerializer.writeSeriesBindings(chart, chartExSpace, idAllocator);

        ChartAxisHelper.applyAxisScalings(chart, chartExSpace.getChart().getPlotArea(), idAllocator.getOwner().getOptions());
    }

    private static void applyChartDataWorkbook(IChart chart, ChartExContainer chartExSpace, ExportContext ctx)
    {
        ChartFormatOptions chartInternal = ((Chart) chart).getFormatOptions();
        chartExSpace.setPrintSettings(chartInternal.getTextFormat());
        chartExSpace.setFmtOvrs(chartInternal.getMarkerFormat());

        ChartData externalDataPackage = (ChartData) chart.getChartData();
        // Only a data source of kind 2 counts as embedded here; otherwise dataWorkbook stays null
        // and later checks fall back to the data source's own format.
        boolean isDataSourceEmbedded = externalDataPackage.getDataSource().getKind() == 2;
        ChartDataWorkbook dataWorkbook =
                !isDataSourceEmbedded ?
                        null : (ChartDataWorkbook) externalDataPackage.getDataSource().getWorkbook();

        PackagePart2 part;
        // Either the workbook's format version or the data source format can select the part type:
        // 1 gives MacroEnabledSheetPart, 4 gives BinarySheetMacroEnabledType, and anything else
        // gives SheetPart.
        if ((dataWorkbook != null && dataWorkbook.getFormatVersion() == 1)
                || externalDataPackage.getDataSource().getFormat() == 1)
            part = new MacroEnabledSheetPart();
        else if ((dataWorkbook != null && dataWorkbook.getFormatVersion() == 4)
                || externalDataPackage.getDataSource().getFormat() == 4)
            part = new BinarySheetMacroEnabledType();
        else
            part = new SheetPart();

        PackageRelationship rel;
        // Any alignment other than 1 stores the workbook bytes as a new package part. Alignment 1
        // adds a relationship built from the description and caption, with type byte 1, and
        // creates no part.
        if (chartInternal.getAlignment() != 1)
        {
            String defaultFileName;
            if (isDataSourceEmbedded)
            {
                // An embedded source takes its suffix from the workbook; otherwise the format
                // picks it: 1 gives .xlsm, 4 gives .xlsb, and anything else gives .xlsx.
                defaultFileName = dataWorkbook.getDefaultPrefix();
            } else
            {
                final int tempVar = externalDataPackage.getDataSource().getFormat();
                if (tempVar == 1)
                    defaultFileName = ".xlsm";
                else if (tempVar == 4)
                    defaultFileName = ".xlsb";
                else
                    defaultFileName = ".xlsx";
            }

            // Each call consumes a tag number, so part names do not repeat within one export. For
            // example, tag 3 with .xlsx gives /ppt/embeddings/Microsoft_Excel_Worksheet3.xlsx.
            String partUri = StringHelper.concat(new String[]{"/ppt/embeddings/Microsoft_Excel_Worksheet", Int32Helper.format(ctx.nextTagNumber()), defaultFileName});

            RelationshipPart packagePart = ctx.getDocumentContext().createPart(partUri, null, part);
            if (isDataSourceEmbedded)
            {
                // Embedded bytes come from the chart data itself, while a non-embedded source
                // supplies its own data bytes.
                packagePart.setBytes(((ChartData) chart.getChartData()).getData().toArray());
            } else
            {
                packagePart.setBytes(externalDataPackage.getDataSource().getData().toArray());
            }
            rel = ctx.getPackage().addPart(packagePart);
        } else
        {
            rel = ctx.getPackage().addRelationship(chartInternal.getDescription(), chartInternal.getCaption(),
                    (byte) 1);
        }

        // Both branches end with one OleObjectLink that carries the relationship id; auto-update
        // is set to 0 after the link is added.
        OleObjectLink oleObjectLink = new OleObjectLink();
        oleObjectLink.setRelationshipId(rel.getRelationshipId());
        chartExSpace.getChartData().add(oleObjectLink);

        oleObjectLink.setAutoUpdate((byte) 0);
    }

    /**
     * Layout indexes 1 to 8 map to fixed codes between 74 and 81; for example, index 3 returns 80.
     * Any other index throws.
     */
    static int seriesTypeToCode(PlotArea plotArea, ChartSeries5 chartSeries5)
    {
        switch (chartSeries5.getLayoutIndex())
        {
            case 1:
                return 78;
            case 2:
                return 76;
            case 3:
                return 80;
            case 4:
                return 77;
            case 5:
                return 81;
            case 6:
                return 75;
            case 7:
                return 74;
            case 8:
                return 79;

        }
        throw new Exception("Unknown series type");
    }
}
