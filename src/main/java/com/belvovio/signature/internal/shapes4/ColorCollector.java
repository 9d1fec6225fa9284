/*
 * Gathers the distinct colors a workbook uses, from its fonts, cell styles, differential (dxf)
 * styles and every worksheet's charts. The top-level collectColors walks each source and hands
 * items to the overloads for styles, fonts, charts, series, points, axes, frames, lines and areas,
 * which all end in addColor. One ArrayList is passed through every call as shared state. It keeps
 * colors in first-seen order and rejects any whose RGB matches one already present. At the end the
 * list is copied into a Color array.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.vendor.office.shapes4.base.common.collections.ListUtil;
import java.util.ArrayList;

class ColorCollector {
    static Color[] collectColors(Workbook book) {
        // Untyped list rather than a set, because sameness is decided by RGB in addColor and not
        // by Color.equals; the first occurrence wins.
        ArrayList colorSet = new ArrayList();
        FontCollection2 fonts = book.getWorksheets().getFontCollection();
        int fontCount = fonts.getCount();

        int index;
        for (index = 0; index < fontCount; ++index) {
            collectColors(fonts.getFont(index), colorSet);
        }

        StyleCollection2 styles = book.getWorksheets().getStyleCollection();
        int styleCount = styles.getStyleCount();

        for (index = 0; index < styleCount; ++index) {
            Style style = styles.getStyleByIndex(index);
            // Empty style slots are skipped; font and dxf entries are used without a null check.
            if (style != null) {
                collectColors(style, colorSet);
            }
        }

        DxfCollection dxfs = book.getWorksheets().getDxfs();
        int dxfCount = dxfs.getCount();

        for (index = 0; index < dxfCount; ++index) {
            collectDxfColors(dxfs.get(index), colorSet);
        }

        // Worksheet count and each sheet's chart count are re-read on every pass through the
        // loops.
        for (index = 0; index < book.getWorksheets().getCount(); ++index) {
            ChartCollection charts = book.getWorksheets().get(index).getCharts();

            for (int chartIndex = 0; chartIndex < charts.getCount(); ++chartIndex) {
                collectColors(charts.get(chartIndex), colorSet);
            }
        }

        // The copy keeps insertion order, so the earliest source of each RGB value fixes both its
        // position and its alpha.
        Color[] result = new Color[colorSet.size()];

        for (int i = 0; i < colorSet.size(); ++i) {
            result[i] = (Color) colorSet.get(i);
        }

        return result;
    }

    /**
     * The font color always comes first. A gradient contributes both fill colors whatever the
     * pattern; otherwise pattern 0 adds nothing, pattern 1 only the foreground, and any other
     * pattern both. For example, a non-gradient style with pattern 1 and a red foreground adds
     * only red.
     */
    static void collectColors(Style style, ArrayList colorSet) {
        collectColors(style.getFont(), colorSet);
        if (style.isGradient()) {
            addColor(colorSet, style.getForegroundColor());
            addColor(colorSet, style.getBackgroundColor());
        } else {
            switch (style.getPattern()) {
                case 0:
                    break;
                case 1:
                    addColor(colorSet, style.getForegroundColor());
                    break;
                default:
                    addColor(colorSet, style.getForegroundColor());
                    addColor(colorSet, style.getBackgroundColor());
            }
        }
    }

    static void collectDxfColors(Style dxfStyle, ArrayList colorSet) {
        // Each flag is tested on its own, so a dxf can add its font color, either fill color, both
        // or none; the gradient check below may offer the same colors again, and addColor discards
        // those.
        if (dxfStyle.isModified(3)) {
            collectColors(dxfStyle.getFont(), colorSet);
        }

        if (dxfStyle.isModified(8388608)) {
            addColor(colorSet, dxfStyle.getForegroundColor());
        }

        if (dxfStyle.isModified(16777216)) {
            addColor(colorSet, dxfStyle.getBackgroundColor());
        }

        if (dxfStyle.isGradient()) {
            addColor(colorSet, dxfStyle.getForegroundColor());
            addColor(colorSet, dxfStyle.getBackgroundColor());
        }
    }

    static void collectColors(Font font, ArrayList colorSet) {
        // Empty font colors are ignored so they never take a slot.
        if (!font.getColor().isEmpty()) {
            addColor(colorSet, font.getColor());
        }
    }

    static void collectColors(Chart chart, ArrayList colorSet) {
        // Chart area, plot area and legend are read unconditionally. Data table, axes, floor and
        // walls are read only when present or visible, and floor and walls only when the chart
        // type is 3D.
        collectColors(chart.getChartArea(), colorSet);
        collectColors(chart.getPlotArea(), colorSet);
        collectColors(chart.getLegend(), colorSet);
        if (chart.getTitleIfSet() != null) {
        }

        if (chart.getDataTableIfSet() != null) {
            collectColors(chart.getDataTableIfSet(), colorSet);
        }

        if (chart.getCategoryAxis().isVisible()) {
            collectColors(chart.getCategoryAxis(), colorSet);
        }

        if (chart.getValueAxis().isVisible()) {
            collectColors(chart.getValueAxis(), colorSet);
        }

        // The series axis is checked for being set before its visibility is read.
        if (chart.getSeriesAxisIfSet() != null && chart.getSeriesAxis().isVisible()) {
            collectColors(chart.getSeriesAxis(), colorSet);
        }

        if (chart.getSecondCategoryAxis().isVisible()) {
            collectColors(chart.getSecondCategoryAxis(), colorSet);
        }

        if (chart.getSecondValueAxis().isVisible()) {
            collectColors(chart.getSecondValueAxis(), colorSet);
        }

        for (int i = 0; i < chart.getNSeries().getCount(); ++i) {
            collectColors(chart.getNSeries().get(i), colorSet);
        }

        if (ChartTypeUtils.is3DType(chart.getType())) {
            if (chart.getFloorIfSet() != null) {
                collectColors(chart.getFloorIfSet(), colorSet);
            }

            if (chart.getWallsIfSet() != null) {
                collectColors(chart.getWallsIfSet(), colorSet);
            }
        }

    }

    static void collectColors(Floor floor, ArrayList colorSet) {
        // A floor is handled first as a plain Area and then through its own fill area.
        collectColors((Area) floor, colorSet);
        if (floor.fillArea != null) {
            collectColors(floor.fillArea, colorSet);
        }

    }

    static void collectColors(Series series, ArrayList colorSet) {
        if (series.line != null) {
            collectColors(series.line, colorSet);
        }

        if (series.getAreaIfSet() != null) {
            collectColors(series.getAreaIfSet(), colorSet);
        }

        if (series.getBorderIfSet() != null) {
            collectColors(series.getBorderIfSet(), colorSet);
        }

        // Per-point overrides are visited after the series-level line, area and border.
        if (series.getPointsIfSet() != null) {
            ArrayList points = series.getPointsIfSet().items;

            for (int i = 0; i < points.size(); ++i) {
                collectColors((ChartPoint) points.get(i), colorSet);
            }
        }

    }

    static void collectColors(ChartPoint point, ArrayList colorSet) {
        if (point.getAreaIfSet() != null) {
            collectColors(point.getAreaIfSet(), colorSet);
        }

        if (point.getBorderIfSet() != null) {
            collectColors(point.getBorderIfSet(), colorSet);
        }

        if (point.getFontIfSet() != null) {
            collectColors(point.getFontIfSet(), colorSet);
        }

    }

    static void collectColors(Axis axis, ArrayList colorSet) {
        if (axis.getLineIfSet() != null) {
            collectColors(axis.getLineIfSet(), colorSet);
        }
    }

    static void collectColors(ChartFrame frame, ArrayList colorSet) {
        if (frame.getFontIfSet() != null) {
            collectColors(frame.getFont(), colorSet);
        }

        if (frame.getAreaIfSet() != null) {
            collectColors(frame.getAreaIfSet(), colorSet);
        }

        if (frame.getBorderIfSet() != null) {
            collectColors(frame.getBorderIfSet(), colorSet);
        }

    }

    static void collectColors(Line line, ArrayList colorSet) {
        // Hidden lines and automatically colored lines add nothing.
        if (line.isVisible()) {
            if (!line.isAutomaticColor()) {
                addColor(colorSet, line.getColor());
            }

        }
    }

    static void collectColors(Area area, ArrayList colorSet) {
        // Only formatting value 2 contributes the foreground color; other values add nothing.
        if (area.getFormatting() == 2) {
            addColor(colorSet, area.getForegroundColor());
        }

    }

    // Adds the color unless one with the same RGB value (alpha ignored) is already listed.
    static void addColor(ArrayList colorSet, Color color) {
        // Linear scan over what has been collected so far. Example: with 0xFF336699 listed,
        // 0x80336699 masks to the same 0x336699 and is dropped.
        for (int i = 0; i < colorSet.size(); ++i) {
            Color existing = (Color) colorSet.get(i);
            if ((existing.toArgb() & 16777215) == (color.toArgb() & 16777215)) {
                return;
            }
        }

        ListUtil.add(colorSet, color);
    }

}
