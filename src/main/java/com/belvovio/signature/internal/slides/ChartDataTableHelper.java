/*
 * Copies data-table settings between markup and a chart in both directions. applyDataTable reads a
 * DataTable2 into the chart. applyDataTableLazy writes the chart's data table back into a
 * DataTable2 that it gets from a provider. Each direction handles the border flags, the legend-key
 * flag, the shape format, the text format and the extension list.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.internal.functional.ValueProvider;
import com.belvovio.signature.internal.c.a.s.internal.markup2.DataTable2;
import com.belvovio.signature.internal.c.a.s.internal.markup2.ShapePropertiesData;
import com.belvovio.signature.internal.c.a.s.internal.markup2.TextPropertiesData;

class ChartDataTableHelper {
    /**
     * A null markup table switches the chart's data table off. Otherwise the table is switched on
     * first, so getChartDataTable has a table to return before any settings are copied onto it.
     */
    public static void applyDataTable(IChart chart, DataTable2 dataTable, ConversionContext2 conversionContext) {
        if (dataTable == null) {
            chart.setDataTable(false);
            return;
        }
        chart.setDataTable(true);
        IDataTable chartDataTable = chart.getChartDataTable();
        // Each flag is copied only when the markup holds it, so a flag the markup leaves out keeps
        // whatever value the chart table already had.
        if (dataTable.getHorzBorder() != null) {
            chartDataTable.setBorderHorizontal(dataTable.getHorzBorder().getValue());
        }
        if (dataTable.getVertBorder() != null) {
            chartDataTable.setBorderVertical(dataTable.getVertBorder().getValue());
        }
        if (dataTable.getOutline() != null) {
            chartDataTable.setBorderOutline(dataTable.getOutline().getValue());
        }
        if (dataTable.getKeys() != null) {
            chartDataTable.setShowLegendKey(dataTable.getKeys().getValue());
        }
        ShapeFormatSerializer.writeFormat(chartDataTable.getFormat(), dataTable.getShapeProperties(), conversionContext);
        ChartTextFormatConverter.applyTextFormat(chartDataTable.getTextFormat(), dataTable.getTextProperties(), conversionContext);
        ((DataTable) chartDataTable).getProperties().setExtensionList(dataTable.getExtensionList());
    }

    /**
     * The provider is invoked only after the chart is found to have a data table, so a chart
     * without one never creates a markup element.
     */
    public static void applyDataTableLazy(IChart chart, ValueProvider<DataTable2> provider, ExportContext exportContext) {
        if (!chart.hasDataTable()) {
            return;
        }
        DataTable2 dataTable = provider.invoke();
        IDataTable chartDataTable = chart.getChartDataTable();
        // Unlike the import path, all four flags are always written, each from the chart's current
        // value.
        dataTable.addHorzBorder().setValue(chartDataTable.hasBorderHorizontal());
        dataTable.addVertBorder().setValue(chartDataTable.hasBorderVertical());
        dataTable.addOutline().setValue(chartDataTable.hasBorderOutline());
        dataTable.addKeys().setValue(chartDataTable.getShowLegendKey());
        // The shape-properties element is created only when the format serializer invokes this
        // provider. The delegate id joins the identity hash of this DataTable2 with a fixed
        // string, so ids differ between data-table instances.
        ShapeFormatSerializer.applyFormat(chartDataTable.getFormat(), new ValueProvider<ShapePropertiesData>() {
            @Override
            public ShapePropertiesData invoke() {
                return getShapeProperties();
            }

            public ShapePropertiesData getShapeProperties() {
                return dataTable.addShapeProperties();
            }

            @Override
            public String getDelegateId() {
                return System.identityHashCode(dataTable) + "Aspose.Slides.PptxSerialization.PartParser.XmlParser.cht_CT_DTableElementData.AddSpPr()";
            }
        }, exportContext, null, false);
        // The same lazy pattern applies to text properties: addTextProperties runs only if the
        // text-format converter asks for them.
        ChartTextFormatConverter.applyTextFormatLazy(chartDataTable.getTextFormat(), new ValueProvider<TextPropertiesData>() {
            @Override
            public TextPropertiesData invoke() {
                return getTextProperties();
            }

            public TextPropertiesData getTextProperties() {
                return dataTable.addTextProperties();
            }

            @Override
            public String getDelegateId() {
                return System.identityHashCode(dataTable) + "Aspose.Slides.PptxSerialization.PartParser.XmlParser.cht_CT_DTableElementData.AddTxPr()";
            }
        }, exportContext);
        dataTable.setExtensionList(((DataTable) chartDataTable).getProperties().getExtensionList());
    }
}
