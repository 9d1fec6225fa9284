/*
 * Writes a worksheet's sparkline groups as calcext XML through the given XmlWriter. The output is
 * one sparkline-groups element holding a sparkline-group per group, each with setting elements
 * followed by a sparklines list of cell addresses and data ranges. Every start element is matched
 * by writeEndElement within the same method, so the caller's open element is left as it was.
 * Optional flags are written only when true, and colors only when they are not automatic.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.shapes4.ms.system.StringUtil;

class SparklineXmlWriter {
    private Worksheet worksheet;
    private XmlWriter writer;

    SparklineXmlWriter(Worksheet ws, XmlWriter writer) {
        this.worksheet = ws;
        this.writer = writer;
    }

    void writeSparklineGroups() throws Exception {
        SparklineGroupCollection groups = this.worksheet.sparklineGroups;
        // With no groups, not even the wrapper element is written.
        if (groups == null || groups.getCount() == 0) {
            return;
        }
        this.writer.writeStartElement("calcext:sparkline-groups");
        for (SparklineGroup gr : (Iterable<SparklineGroup>) groups) {
            this.writer.writeStartElement("calcext:sparkline-group");
            this.writer.writeElement("calcext:id", "{00000000-0000-0000-0000-000000000000}");
            writer.writeElement("calcext:type", sparklineTypeName(gr.getType()));

            writer.writeElement("calcext:min-axis-type", Convert2.axisValueTypeName(gr.getVerticalAxisMinValueType()));
            writer.writeElement("calcext:max-axis-type", Convert2.axisValueTypeName(gr.getVerticalAxisMaxValueType()));

            // A value type of 2 is the only one for which the stored manual bound is written;
            // other types are described by the axis type element alone.
            if (gr.getVerticalAxisMaxValueType() == 2) {
                writer.writeElement("calcext:manual-max", com.belvovio.signature.internal.dateformat.util.DateFormatter.formatDouble(gr.manualMax));
            }

            if (gr.getVerticalAxisMinValueType() == 2) {
                writer.writeElement("calcext:manual-min", com.belvovio.signature.internal.dateformat.util.DateFormatter.formatDouble(gr.manualMin));
            }
            // Type 0 is written as line by sparklineTypeName, so line width and markers appear
            // only for line groups; the width is formatted by DateFormatter.formatDouble with pt
            // appended.
            if (gr.getType() == 0) {
                writer.writeElement("calcext:line-width", com.belvovio.signature.internal.dateformat.util.DateFormatter.formatDouble(gr.getLineWeight()) + "pt");
            }
            if (gr.getHorizontalAxisDateRange() != null)
                writer.writeElement("calcext:date-axis", "true");

            // Type 1 maps to zero, the same name any unknown value gets, so the element is left
            // out for it.
            if (gr.getPlotEmptyCellsType() != 1)
                this.writer.writeElement("calcext:display-empty-cells-as", emptyCellsName(gr.getPlotEmptyCellsType()));
            if (gr.getType() == 0 && gr.getShowMarkers()) this.writer.writeElement("calcext:markers", "true");
            if (gr.getShowHighPoint()) this.writer.writeElement("calcext:high", "true");
            if (gr.getShowLowPoint()) this.writer.writeElement("calcext:low", "true");
            if (gr.getShowFirstPoint()) this.writer.writeElement("calcext:first", "true");
            if (gr.getShowLastPoint()) this.writer.writeElement("calcext:last", "true");
            if (gr.getShowNegativePoints()) this.writer.writeElement("calcext:negative", "true");
            if (gr.getShowHorizontalAxis()) this.writer.writeElement("calcext:display-x-axis", "true");
            if (gr.getDisplayHidden()) this.writer.writeElement("calcext:display-hidden", "true");
            if (gr.getPlotRightToLeft()) this.writer.writeElement("calcext:right-to-left", "true");
            // Each color element is written only when that color is not automatic, as a hex string
            // from ColumnLabels.toHex.
            if (!gr.getSeriesColor().isAutomatic())
                this.writer.writeElement("calcext:color-series", ColumnLabels.toHex(gr.getSeriesColor().getColor()));
            if (!gr.getNegativePointsColor().isAutomatic())
                this.writer.writeElement("calcext:color-negative", ColumnLabels.toHex(gr.getNegativePointsColor().getColor()));
            if (!gr.getHorizontalAxisColor().isAutomatic())
                this.writer.writeElement("calcext:color-axis", ColumnLabels.toHex(gr.getHorizontalAxisColor().getColor()));
            if (!gr.getMarkersColor().isAutomatic())
                this.writer.writeElement("calcext:color-markers", ColumnLabels.toHex(gr.getMarkersColor().getColor()));
            if (!gr.getFirstPointColor().isAutomatic())
                this.writer.writeElement("calcext:color-first", ColumnLabels.toHex(gr.getFirstPointColor().getColor()));
            if (!gr.getLastPointColor().isAutomatic())
                this.writer.writeElement("calcext:color-last", ColumnLabels.toHex(gr.getLastPointColor().getColor()));
            if (!gr.getHighPointColor().isAutomatic())
                this.writer.writeElement("calcext:color-high", ColumnLabels.toHex(gr.getHighPointColor().getColor()));
            if (!gr.getLowPointColor().isAutomatic())
                this.writer.writeElement("calcext:color-low", ColumnLabels.toHex(gr.getLowPointColor().getColor()));

            // Sparklines come last, inside the group element, before it is closed.
            writeSparklines(gr.getSparklines());

            this.writer.writeEndElement();
        }
        this.writer.writeEndElement();
    }

    private void writeSparklines(SparklineCollection sparklines) throws Exception {
        this.writer.writeStartElement("calcext:sparklines");
        for (Sparkline sparkline : (Iterable<Sparkline>) sparklines) {
            this.writer.writeStartElement("calcext:sparkline");
            // The address is the worksheet name, a dot, and then the cell name from
            // CellsHelper.cellIndexToName for the sparkline's row and column.
            this.writer.writeElement("calcext:cell-address", worksheet.getName() + "." + CellsHelper.cellIndexToName(sparkline.getRow(), sparkline.getColumn()));
            // An equals sign is prefixed before FormulaHelper.normalize, and the data-range
            // element is skipped when the result is null or empty.
            String rf = FormulaHelper.normalize("=" + sparkline.getDataRange());
            if (!StringUtil.isNullOrEmpty(rf)) this.writer.writeElement("calcext:data-range", rf);
            this.writer.writeEndElement();
        }
        this.writer.writeEndElement();
    }

    /**
     * 0 gives gap, 2 gives span, and 1 or any other value gives zero.
     */
    static String emptyCellsName(int val) {
        switch (val) {
            case 0:
                return "gap";
            case 1:
            default:
                return "zero";
            case 2:
                return "span";
        }
    }

    /**
     * 1 gives column, 2 gives stacked, and 0 or any other value gives line.
     */
    static String sparklineTypeName(int val) {
        switch (val) {
            case 0:
            default:
                return "line";
            case 1:
                return "column";
            case 2:
                return "stacked";
        }
    }

}
