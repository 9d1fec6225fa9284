/*
 * Copies chart data between a chart's in-memory model and its workbook cells. When a chart is
 * loaded, l0(IChart, xwl, vs, w3) either connects the chart's workbook source to the first
 * relationship found in the context, or builds a new ChartDataWorkbook and fills it from the
 * cached series text, values, categories and titles held in the plot area or container. Those fill
 * paths dispatch on data-source element names through ql_3 and write point values cell by cell
 * into the ranges that the workbook resolves for each reference. l0(ChartDataWorkbook, IChartData)
 * writes the current series, point, label and category values back into their referenced cells.
 * l0(IChart, i8) reloads the workbook source together with the deduplicated reference list built
 * by l0(ChartData).
 */
package com.belvovio.signature.internal.c.a.s;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;

import java.util.Iterator;

/// <summary>
/// Populates chart data into workbook and handles external data sources
/// </summary>
class moj
{
    // Error values that should be filtered out from data points
    static final String[] l0 =
            {
                    "#DIV/0!", // 0, divide by zero
                    "#NAME?", // 1, unrecognized formula name
                    "#VALUE!", // 2, wrong type of operator or argument
                    "#NULL!", // 3, invalid intersection of two ranges
                    "#NUM!", // 4, invalid floating point numbers
                    "#REF!", // 5, invalid cell reference
                    "#N/A", // 6, value not available
                    "#GETTING_DATA" // 7, data is still being retrieved
            };

    // Element names of data sources, looked up by their index in the switches below
    private static final com.belvovio.signature.internal.c.a.s.internal.in.ek ql_3 =
            new com.belvovio.signature.internal.c.a.s.internal.in.ek(
                    "strRef",
                    "v",
                    "multiLvlStrRef",
                    "numRef",
                    "numLit",
                    "strLit");

    /**
     * Chooses one of two ways to give the chart a workbook, and does nothing when the chart data's
     * source type is 1. If the context yields at least one relationship, only relationships[0] is
     * used and no default datasheet is built. With no relationships, which includes a null
     * context.q3(), a new ChartDataWorkbook is filled from plotArea when it is non-null and from
     * container otherwise. Container must therefore be non-null whenever plotArea is null.
     */
    public static void l0(IChart chart, xwl context, com.belvovio.signature.internal.c.a.s.internal.pj.vs plotArea,
                          com.belvovio.signature.internal.c.a.s.internal.pj.w3 container) {
        // see if we have initial chart data from loaded document
        com.belvovio.signature.internal.c.a.s.internal.jw.e7[] relationships = null;
        // relationships stays null when q3() is null, which sends control to the default-datasheet
        // branch below.
        if (context.q3() != null)
            relationships =
                    context.q3().l0(com.belvovio.signature.internal.c.a.s.internal.jw.lp.l0);
        ChartData chartData = (ChartData) chart.getChartData();
        if (chart.getChartData().getDataSourceType() != 1) {
            if (relationships != null && relationships.length > 0) {
                chartData.ql().ql(new com.belvovio.signature.internal.c.a.s.internal.wu.i8(relationships[0].ql().ic()));
                relationships[0].ql().l0(true);
                ((a6f) chartData.ql())
                        .l0(com.belvovio.signature.internal.c.a.s.internal.wu.z1.l0(relationships[0].ql().ql()));
                // The related part's content type selects the code passed to chartData.ql().l0.
                // The macro-enabled workbook type gives 1 and the binary macro-enabled type gives
                // 4. Any other string, including an unrecognised one, gives 0.
                String contentType = relationships[0].ql().t9().l0();
                if ("application/vnd.ms-excel.sheet.macroEnabled.12".equals(contentType))
                    chartData.ql().l0(1);
                else if ("application/vnd.ms-excel.sheet.binary.macroEnabled.12".equals(contentType))
                    chartData.ql().l0(4);
                else chartData.ql().l0(0);
            } else {
                // otherwise - use default datasheet
                ChartDataWorkbook workbook = new ChartDataWorkbook((ChartData) chart.getChartData());

                // take the data from the plot area if there is one
                if (plotArea != null) l0(workbook, plotArea);
                else l0(workbook, container);
                // This runs only after the workbook has been filled from the plot area or
                // container. A new i8 is then set on the chart's workbook source, and its yw()
                // result is passed to workbook.l0.
                chartData.ql().ql(new com.belvovio.signature.internal.c.a.s.internal.wu.i8());
                workbook.l0(chartData.ql().yw());
            }
        }
    }

    /// <summary>
    /// Fills the chart's workbook source from the given workbook stream
    /// </summary>
    public static void l0(IChart chart, com.belvovio.signature.internal.c.a.s.internal.wu.i8 workbookStream) {
        // A null stream leaves the chart's workbook source untouched and skips the presentation
        // lookup.
        if (workbookStream != null) {
            com.belvovio.signature.internal.c.a.s.internal.uy.ql blobManager =
                    com.belvovio.signature.internal.c.a.s.internal.in.r2.l0(chart.getPresentation(), Presentation.class).b3();
            // The reference list comes from the chart's current series and categories and is
            // passed along with the stream, the presentation's b3() object and the none
            // interruption token.
            List<String> list = l0((ChartData) chart.getChartData());
            ((ChartData) chart.getChartData()).ql()
                    .l0(workbookStream, list, blobManager, InterruptionToken.getNone());
        }
    }

    /**
     * Fills the workbook from a container instead of a plot area. Each xh entry is walked, and
     * every value object is tested against z0 and against hz separately, so an object that passes
     * both tests is sent to both overloads. After all series data, each sz title element is
     * written through the title overload.
     */
    private static void l0(ChartDataWorkbook workbook,
                           com.belvovio.signature.internal.c.a.s.internal.pj.w3 container) {
        // series
        for (com.belvovio.signature.internal.c.a.s.internal.pj.xh dimensions : container.ql().ql()) {
            Iterator iterator = dimensions.ql().iterator();
            try {
                while (iterator.hasNext()) {
                    com.belvovio.signature.internal.c.a.s.internal.pj.mx namedValue =
                            (com.belvovio.signature.internal.c.a.s.internal.pj.mx) iterator.next();
                    if (com.belvovio.signature.internal.c.a.s.internal.in.r2.ql(namedValue.ql(),
                            com.belvovio.signature.internal.c.a.s.internal.pj.z0.class))
                        l0(dimensions, workbook,
                                com.belvovio.signature.internal.c.a.s.internal.in.r2.l0(namedValue.ql(),
                                        com.belvovio.signature.internal.c.a.s.internal.pj.z0.class));
                    if (com.belvovio.signature.internal.c.a.s.internal.in.r2.ql(namedValue.ql(),
                            com.belvovio.signature.internal.c.a.s.internal.pj.hz.class))
                        l0(dimensions, workbook,
                                com.belvovio.signature.internal.c.a.s.internal.in.r2.l0(namedValue.ql(),
                                        com.belvovio.signature.internal.c.a.s.internal.pj.hz.class));
                }
            } finally {
                // Disposal sits in finally so it still runs when a fill throws. It is attempted
                // only when r2.l0(iterator, IDisposable.class) is true.
                if (com.belvovio.signature.internal.c.a.s.internal.in.r2.l0(iterator, IDisposable.class)) {
                    ((IDisposable) iterator).dispose();
                }
            }
        }

        // titles
        for (com.belvovio.signature.internal.c.a.s.internal.pj.sz element : container.r2().ic().ql().ic()) {
            // Titles are written after all series data, so a title cell that a series range also
            // covers ends up holding the title value.
            l0(element, workbook);
        }
    }

    // Builds a default range formula on Sheet1 for the points of the first level
    // of a numeric sequence.
    private static String l0(
            com.belvovio.signature.internal.c.a.s.internal.pj.xh dimensions,
            com.belvovio.signature.internal.c.a.s.internal.pj.z0 sequence,
            ChartDataWorkbook workbook) {
        // Either empty check returns the empty string. The caller then stores that string as the
        // sequence's reference and looks it up again.
        if (sequence.yx().length == 0) return "";
        if (sequence.yx()[0].ic().length == 0) return "";
        com.belvovio.signature.internal.c.a.s.internal.pj.ia[] points =
                sequence.yx()[0].ic();
        // The row is one past dimensions.l0(), columns start at 1, and count is one more than the
        // index stored on the last array element, not the largest index in the array. Example:
        // dimensions.l0() = 2 and a last point index of 4 give row 3, count 5 and an end column of
        // 1 + 5 - 1 = 5.
        int row = (int) dimensions.l0() + 1;
        int firstColumn = 1;
        int count = (int) points[points.length - 1].l0() + 1;
        // With a single point the result is a one-cell reference in the 'Sheet1!{0}' form rather
        // than a start:end pair.
        if (count == 1) {
            String startRef = sa.r2(firstColumn, row);
            String absStart = com.belvovio.signature.internal.c.a.s.ms.System.qn.yw(startRef);
            // The loop finds the first position where x7.ic holds for the character of startRef,
            // applies qn.l0 with "$" at that position, and stops. The return statement then
            // applies qn.l0 with "$" at position 0.
            for (int pos = 0; pos < absStart.length(); pos++) {
                if (com.belvovio.signature.internal.c.a.s.ms.System.x7.ic(startRef.charAt(pos))) {
                    absStart = com.belvovio.signature.internal.c.a.s.ms.System.qn.l0(absStart, pos, "$");
                    break;
                }
            }
            return com.belvovio.signature.internal.c.a.s.ms.System.qn.l0("Sheet1!{0}",
                    new Object[]{com.belvovio.signature.internal.c.a.s.ms.System.qn.l0(absStart, 0, "$")});
        }
        // The multi-point case repeats the same start-cell steps, using column 1 directly.
        String startRef = sa.r2(1, row);
        String absStart = com.belvovio.signature.internal.c.a.s.ms.System.qn.yw(startRef);
        for (int pos = 0; pos < absStart.length(); pos++) {
            if (com.belvovio.signature.internal.c.a.s.ms.System.x7.ic(startRef.charAt(pos))) {
                absStart = com.belvovio.signature.internal.c.a.s.ms.System.qn.l0(absStart, pos, "$");
                break;
            }
        }
        // The end column is firstColumn + count - 1 on the same row, so the range stays within one
        // row. With count 5 it spans columns 1 through 5.
        String endRef = sa.r2(firstColumn + count - 1, row);
        String absEnd = com.belvovio.signature.internal.c.a.s.ms.System.qn.yw(endRef);
        for (int pos = 0; pos < absEnd.length(); pos++) {
            if (com.belvovio.signature.internal.c.a.s.ms.System.x7.ic(endRef.charAt(pos))) {
                absEnd = com.belvovio.signature.internal.c.a.s.ms.System.qn.l0(absEnd, pos, "$");
                break;
            }
        }
        // Both ends get the same "$" insertion at position 0 before they fill the 'Sheet1!{0}:{1}'
        // template.
        return com.belvovio.signature.internal.c.a.s.ms.System.qn.l0("Sheet1!{0}:{1}",
                new Object[]{com.belvovio.signature.internal.c.a.s.ms.System.qn.l0(absStart, 0, "$"),
                        com.belvovio.signature.internal.c.a.s.ms.System.qn.l0(absEnd, 0, "$")});
    }

    // Builds a default range formula on Sheet1 for the points of the first level
    // of a string sequence.
    private static String l0(
            com.belvovio.signature.internal.c.a.s.internal.pj.xh dimensions,
            com.belvovio.signature.internal.c.a.s.internal.pj.hz stringLevels,
            ChartDataWorkbook workbook) {
        // These are the same empty-string returns as in the numeric builder, and again only the
        // first level's points are measured.
        if (stringLevels.yx().length == 0) return "";
        if (stringLevels.yx()[0].r2().length == 0) return "";
        com.belvovio.signature.internal.c.a.s.internal.pj.jh[] points =
                stringLevels.yx()[0].r2();
        // Unlike the numeric builder, the row is fixed at 0 and ignores dimensions, so every
        // string sequence gets its default reference on the same row. A last point index of 2
        // gives columns 1 through 3 on row 0.
        int row = 0;
        int firstColumn = 1;
        int count = (int) points[points.length - 1].l0() + 1;
        if (count == 1) {
            String startRef = sa.r2(1, row);
            String absStart = com.belvovio.signature.internal.c.a.s.ms.System.qn.yw(startRef);
            for (int pos = 0; pos < absStart.length(); pos++) {
                if (com.belvovio.signature.internal.c.a.s.ms.System.x7.ic(startRef.charAt(pos))) {
                    absStart = com.belvovio.signature.internal.c.a.s.ms.System.qn.l0(absStart, pos, "$");
                    break;
                }
            }
            return com.belvovio.signature.internal.c.a.s.ms.System.qn.l0("Sheet1!{0}",
                    new Object[]{com.belvovio.signature.internal.c.a.s.ms.System.qn.l0(absStart, 0, "$")});
        }
        String startRef = sa.r2(firstColumn, row);
        String absStart = com.belvovio.signature.internal.c.a.s.ms.System.qn.yw(startRef);
        for (int pos = 0; pos < absStart.length(); pos++) {
            if (com.belvovio.signature.internal.c.a.s.ms.System.x7.ic(startRef.charAt(pos))) {
                absStart = com.belvovio.signature.internal.c.a.s.ms.System.qn.l0(absStart, pos, "$");
                break;
            }
        }
        String endRef = sa.r2(firstColumn + count - 1, row);
        String absEnd = com.belvovio.signature.internal.c.a.s.ms.System.qn.yw(endRef);
        for (int pos = 0; pos < absEnd.length(); pos++) {
            if (com.belvovio.signature.internal.c.a.s.ms.System.x7.ic(endRef.charAt(pos))) {
                absEnd = com.belvovio.signature.internal.c.a.s.ms.System.qn.l0(absEnd, pos, "$");
                break;
            }
        }
        return com.belvovio.signature.internal.c.a.s.ms.System.qn.l0("Sheet1!{0}:{1}",
                new Object[]{com.belvovio.signature.internal.c.a.s.ms.System.qn.l0(absStart, 0, "$"),
                        com.belvovio.signature.internal.c.a.s.ms.System.qn.l0(absEnd, 0, "$")});
    }

    // Fills the title cell for a chart series with the series name value.
    // Only "txData" content is supported; anything else throws.
    private static void l0(
            com.belvovio.signature.internal.c.a.s.internal.pj.sz element,
            ChartDataWorkbook workbook) {
        // A null yw() means there is no text element, so the method returns without writing
        // anything or throwing.
        com.belvovio.signature.internal.c.a.s.internal.pj.ul textData = element.yw();
        if (textData == null) return;
        String ref = "";
        // Only the "txData" element name is handled. Its reference is the rb object's l0().l0(),
        // which workbook.r2 resolves to a list of ranges.
        if ("txData".equals(textData.l0().l0())) {
            List list =
                    workbook.r2(com.belvovio.signature.internal.c.a.s.internal.in.r2
                            .l0(textData.l0().ql(), com.belvovio.signature.internal.c.a.s.internal.pj.rb.class)
                            .l0().l0());
            if (list.size() == 0) {
                // When the reference resolves to nothing, a fallback is built at column 0 and row
                // element.ap().l0() + 1, given the same "$" steps and resolved again. For
                // ap().l0() = 0 the row argument is 1.
                String cellRef = sa.r2(0, (int) element.ap().l0() + 1);
                String absRef = com.belvovio.signature.internal.c.a.s.ms.System.qn.yw(cellRef);
                for (int index = 0; index < absRef.length(); index++) {
                    if (com.belvovio.signature.internal.c.a.s.ms.System.x7.ic(cellRef.charAt(index))) {
                        absRef = com.belvovio.signature.internal.c.a.s.ms.System.qn.l0(absRef, index, "$");
                        break;
                    }
                }
                list = workbook.r2(com.belvovio.signature.internal.c.a.s.ms.System.qn.l0("Sheet1!{0}",
                        new Object[]{com.belvovio.signature.internal.c.a.s.ms.System.qn.l0(absRef, 0, "$")}));
            }
            // Only the first resolved entry is used. Its l0() selects the worksheet, and its yx()
            // and ql() give the row and column of the single cell that receives rb's ql() value.
            workbook.l0(((gp) list.get_Item(0)).l0()).ql()
                    .ql(((gp) list.get_Item(0)).yx(), ((gp) list.get_Item(0)).ql())
                    .setValue(com.belvovio.signature.internal.c.a.s.internal.in.r2.l0(textData.l0().ql(),
                            com.belvovio.signature.internal.c.a.s.internal.pj.rb.class).ql());
        } else
            throw new com.belvovio.signature.internal.c.a.s.exceptions.Exception(
                    com.belvovio.signature.internal.c.a.s.ms.System.qn.l0(new String[]{"Unknown element \"",
                            textData.l0().l0(), "\""}));
    }

    // Fills numeric data cache for chart series from numeric sequence settings.
    // The cache contains numeric point data indexed by position.
    private static void l0(
            com.belvovio.signature.internal.c.a.s.internal.pj.xh dimensions,
            ChartDataWorkbook workbook,
            com.belvovio.signature.internal.c.a.s.internal.pj.z0 sequence) {
        if (sequence == null) return; // nothing to fill
        // When ic() is missing, l0 is called on sequence.l0() with qn.l0 before the next line
        // reads sequence.ic().
        if (sequence.ic() == null) {
            sequence.l0().l0(com.belvovio.signature.internal.c.a.s.ms.System.qn.l0);
        }
        List list = workbook.r2(sequence.ic().l0());
        // An unresolved reference is overwritten on the sequence with the default one built from
        // dimensions. This fill therefore changes the model as well as the workbook.
        if (list.size() == 0) {
            sequence.ic().l0(l0(dimensions, sequence, workbook));
            list = workbook.r2(sequence.ic().l0());
        }
        int pointIndex = 0;
        // Only the first level is written. ptCount, read as unsigned 32 bits, caps how many cells
        // receive values, and cells past it keep whatever they already held.
        long ptCount = sequence.yx()[0].ql();
        com.belvovio.signature.internal.c.a.s.internal.pj.ia[] points = sequence.yx()[0].ic();
        Iterator rangeIterator = list.iterator();
        try {
            while (rangeIterator.hasNext()) {
                gp range = (gp) rangeIterator.next();
                ChartDataWorksheet ws = workbook.l0(range.l0());
                // Ranges are walked in list order, each one row by row and column by column within
                // a row, and pointIndex carries on from one range to the next. It advances even
                // when no point matches, so gaps stay aligned: points with indexes 0 and 2 fill
                // the first and third cells and leave the second untouched.
                for (int r = range.yx(); r <= range.ek(); r++) {
                    for (int c = range.ql(); c <= range.r2(); c++) {
                        if (pointIndex < (ptCount & 0xffffffffL)) {
                            com.belvovio.signature.internal.c.a.s.internal.pj.ia point = l0(points, pointIndex);
                            if (point != null) {
                                // The point's ql() passes through bl.l0 with gc.ql.r2() before it
                                // is set as the cell value.
                                ws.ql().ql(r, c)
                                        .setValue(com.belvovio.signature.internal.c.a.s.ms.System.bl.l0(point.ql(),
                                                com.belvovio.signature.internal.c.a.s.internal.gc.ql.r2()));
                            }
                        }
                        pointIndex++;
                    }
                }
            }
        } finally {
            if (com.belvovio.signature.internal.c.a.s.internal.in.r2.l0(rangeIterator, IDisposable.class)) {
                ((IDisposable) rangeIterator).dispose();
            }
        }
    }

    // Fills string cache for chart categories and labels.
    // Supports both single-level and multi-level string caches.
    private static void l0(
            com.belvovio.signature.internal.c.a.s.internal.pj.xh dimensions,
            ChartDataWorkbook workbook,
            com.belvovio.signature.internal.c.a.s.internal.pj.hz stringLevels) {
        if (stringLevels == null) return; // nothing to fill
        // The ic() object is created only when it is missing and at least one level exists. With
        // zero levels and no ic(), the next line reads ic() unchanged.
        if (stringLevels.ic() == null && stringLevels.yx().length > 0) {
            stringLevels.l0();
            stringLevels.ic().l0(com.belvovio.signature.internal.c.a.s.ms.System.qn.l0);
        }
        List list = workbook.r2(stringLevels.ic().l0());
        // As with numeric sequences, an unresolved reference is replaced by the default one and
        // resolved again. For strings that default always sits on row 0.
        if (list.size() == 0) {
            stringLevels.ic().l0(l0(dimensions, stringLevels, workbook));
            list = workbook.r2(stringLevels.ic().l0());
        }
        // More than one level uses the multi-level layout. Exactly one level uses the flat
        // row-by-column walk in the else branch.
        if (stringLevels.yx().length > 1) {
            int pointIndex;
            com.belvovio.signature.internal.c.a.s.internal.pj.k9[] levels = stringLevels.yx();
            com.belvovio.signature.internal.c.a.s.internal.pj.jh[][] points =
                    new com.belvovio.signature.internal.c.a.s.internal.pj.jh[levels.length][];
            for (int k = 0; k < points.length; k++) points[k] = levels[k].r2();
            pointIndex = 0;
            Iterator rangeIterator = list.iterator();
            try {
                while (rangeIterator.hasNext()) {
                    gp range = (gp) rangeIterator.next();
                    ChartDataWorksheet ws = workbook.l0(range.l0());
                    // byRow is true when range.ic() equals the level count. In that case outer
                    // runs over rows yx() to ek() and level k is written at column r2() - k.
                    // Otherwise outer runs over columns ql() to r2() and level k is written at row
                    // ek() - k. Example: with 2 levels, byRow and r2() = 3, level 0 lands in
                    // column 3 and level 1 in column 2.
                    boolean byRow = (range.ic() == levels.length);
                    int start = byRow ? range.yx() : range.ql();
                    int end = byRow ? range.ek() : range.r2();
                    for (int outer = start; outer <= end; outer++) {
                        for (int inner = 0; inner < points.length; inner++) {
                            com.belvovio.signature.internal.c.a.s.internal.pj.jh point = l0(points[inner], pointIndex);
                            if (point != null) {
                                ChartDataCell cell =
                                        byRow ? ws.ql().ql(outer, range.r2() - inner)
                                                : ws.ql().ql(range.ek() - inner, outer);
                                cell.setValue(point.ql());
                            }
                        }
                        // pointIndex advances once per outer row or column, so each row or column
                        // carries one point index across every level.
                        pointIndex++;
                    }
                }
            } finally {
                if (com.belvovio.signature.internal.c.a.s.internal.in.r2.l0(rangeIterator, IDisposable.class)) {
                    ((IDisposable) rangeIterator).dispose();
                }
            }
        } else {
            int pointIndex;
            com.belvovio.signature.internal.c.a.s.internal.pj.jh[] points = stringLevels.yx()[0].r2();
            pointIndex = 0;
            // The single level uses the same unsigned-capped, index-aligned walk as the numeric
            // fill, but it writes the point's ql() directly, without the bl.l0 step.
            long ptCount = stringLevels.yx()[0].ql();
            Iterator rangeIterator = list.iterator();
            try {
                while (rangeIterator.hasNext()) {
                    gp range = (gp) rangeIterator.next();
                    ChartDataWorksheet ws = workbook.l0(range.l0());
                    for (int r = range.yx(); r <= range.ek(); r++) {
                        for (int c = range.ql(); c <= range.r2(); c++) {
                            if (pointIndex < (ptCount & 0xffffffffL)) {
                                com.belvovio.signature.internal.c.a.s.internal.pj.jh point =
                                        l0(points, pointIndex);
                                if (point != null) {
                                    ws.ql().ql(r, c).setValue(point.ql());
                                }
                            }
                            pointIndex++;
                        }
                    }
                }
            } finally {
                if (com.belvovio.signature.internal.c.a.s.internal.in.r2.l0(rangeIterator, IDisposable.class)) {
                    ((IDisposable) rangeIterator).dispose();
                }
            }
        }
    }

    // Finds an indexed string value by its point index.
    // Returns null if no matching point is found.
    private static com.belvovio.signature.internal.c.a.s.internal.pj.jh l0(
            com.belvovio.signature.internal.c.a.s.internal.pj.jh[] points,
            int index) {
        // A linear scan returns the first point whose l0(), read as unsigned 32 bits, equals
        // index. A stored -1 becomes 4294967295 and never matches. Each call is O(n), so filling n
        // cells costs O(n squared), and a later point with a duplicate index is never returned.
        for (com.belvovio.signature.internal.c.a.s.internal.pj.jh point : points) {
            if ((point.l0() & 0xffffffffL) == index) return point;
        }
        return null;
    }

    // Finds a numeric point by its point index.
    // Returns null if no matching point is found.
    private static com.belvovio.signature.internal.c.a.s.internal.pj.ia l0(
            com.belvovio.signature.internal.c.a.s.internal.pj.ia[] points, int index) {
        // This is the same unsigned first-match scan as the string lookup, applied to numeric
        // points.
        for (com.belvovio.signature.internal.c.a.s.internal.pj.ia point : points) {
            if ((point.l0() & 0xffffffffL) == index) return point;
        }
        return null;
    }

    /// <summary>
    /// Actualize data from IChartData to linked Excel workbook
    /// </summary>
    /// <param name="workbook">The workbook.</param>
    /// <param name="data">The data.</param>
    static void l0(ChartDataWorkbook workbook, IChartData data) {
        // Series are all written before the categories, so a cell that both reference ends up
        // holding the category value. Each reference is resolved afresh through the workbook for
        // every series.
        Iterator seriesIterator = data.getSeries().iterator();
        try {
            while (seriesIterator.hasNext()) {
                ChartSeries series = (ChartSeries) seriesIterator.next();
                ChartDataPointCollection dataPoints = (ChartDataPointCollection) series.getDataPoints();

                // name cells of the series
                if (series.as() == 0 && series.getName().getDataSourceType() == 0
                        && !com.belvovio.signature.internal.c.a.s.ms.System.qn.l0(series.e1())) {
                    // Name cells are written only when series.as() is 0, the name's data source
                    // type is 0 and qn.l0 is false for e1(). If the resolved cell count equals
                    // series.l0's size, each cell gets its matching entry. Otherwise only the
                    // first cell gets n6(): for example, two cells against three stored entries
                    // write a single value.
                    IChartCellCollection row = workbook.getCellCollection(series.e1(), false);
                    if (row.getCount() > 0 ) {
                        if (row.getCount() == series.l0.size()) {
                            // one value per cell
                            for (int index = 0; index < row.getCount(); index++)
                                row.get_Item(index).setValue(series.l0.get_Item(index));
                        }else {
                            // count mismatch: fill the first cell only
                            row.get_Item(0).setValue(series.n6());
                        }
                    }
                }
                // find each cell range, based on datasourcetype
                if (series.getDataPoints().getDataSourceTypeForValues() == 0
                        && !com.belvovio.signature.internal.c.a.s.ms.System.qn.l0(dataPoints.t9())) {
                    // Each reference block below pairs a reference getter with a value getter on
                    // ChartDataPoint. The pairs are t9 with n6, as with as, e1 with e1, ap with
                    // t9, i8 with ap, x7 with i8, z1 with x7, dj with z1 and zr with dj. Every
                    // block is skipped unless the values' data source type is 0.
                    IChartCellCollection row = workbook.getCellCollection(dataPoints.t9(), false);
                    // count comes from di.ql over the resolved cell count and the point count. The
                    // cell index and the point index advance together from 0 up to count.
                    int count = com.belvovio.signature.internal.c.a.s.ms.System.di.ql(row.getCount(), series.getDataPoints().size());
                    for (int index = 0; index < count; index++)
                        row.get_Item(index)
                                .setValue(com.belvovio.signature.internal.c.a.s.internal.in.r2.l0(series.getDataPoints().get_Item(index), ChartDataPoint.class)
                                        .n6().l0());
                }

                if (series.getDataPoints().getDataSourceTypeForValues() == 0
                        && !com.belvovio.signature.internal.c.a.s.ms.System.qn.l0(dataPoints.as())) {
                    IChartCellCollection row = workbook.getCellCollection(dataPoints.as(), false);
                    int count = com.belvovio.signature.internal.c.a.s.ms.System.di.ql(row.getCount(), series.getDataPoints().size());
                    for (int index = 0; index < count; index++)
                        row.get_Item(index)
                                .setValue(com.belvovio.signature.internal.c.a.s.internal.in.r2.l0(series.getDataPoints().get_Item(index), ChartDataPoint.class)
                                        .as().l0());
                }

                if (series.getDataPoints().getDataSourceTypeForValues() == 0
                        && !com.belvovio.signature.internal.c.a.s.ms.System.qn.l0(dataPoints.e1())) {
                    IChartCellCollection row = workbook.getCellCollection(dataPoints.e1(), false);
                    int count = com.belvovio.signature.internal.c.a.s.ms.System.di.ql(row.getCount(), series.getDataPoints().size());
                    for (int index = 0; index < count; index++)
                        row.get_Item(index)
                                .setValue(com.belvovio.signature.internal.c.a.s.internal.in.r2.l0(series.getDataPoints().get_Item(index), ChartDataPoint.class)
                                        .e1().l0());
                }

                if (series.getDataPoints().getDataSourceTypeForValues() == 0
                        && !com.belvovio.signature.internal.c.a.s.ms.System.qn.l0(dataPoints.ap())) {
                    IChartCellCollection row = workbook.getCellCollection(dataPoints.ap(), false);
                    int count = com.belvovio.signature.internal.c.a.s.ms.System.di.ql(row.getCount(), series.getDataPoints().size());
                    for (int index = 0; index < count; index++)
                        row.get_Item(index)
                                .setValue(com.belvovio.signature.internal.c.a.s.internal.in.r2.l0(series.getDataPoints().get_Item(index), ChartDataPoint.class)
                                        .t9().l0());
                }

                if (series.getDataPoints().getDataSourceTypeForValues() == 0
                        && !com.belvovio.signature.internal.c.a.s.ms.System.qn.l0(dataPoints.i8())) {
                    IChartCellCollection row = workbook.getCellCollection(dataPoints.i8(), false);
                    int count = com.belvovio.signature.internal.c.a.s.ms.System.di.ql(row.getCount(), series.getDataPoints().size());
                    for (int index = 0; index < count; index++)
                        row.get_Item(index)
                                .setValue(com.belvovio.signature.internal.c.a.s.internal.in.r2.l0(series.getDataPoints().get_Item(index), ChartDataPoint.class)
                                        .ap().l0());
                }

                if (series.getDataPoints().getDataSourceTypeForValues() == 0
                        && !com.belvovio.signature.internal.c.a.s.ms.System.qn.l0(dataPoints.x7())) {
                    IChartCellCollection row = workbook.getCellCollection(dataPoints.x7(), false);
                    int count = com.belvovio.signature.internal.c.a.s.ms.System.di.ql(row.getCount(), series.getDataPoints().size());
                    for (int index = 0; index < count; index++)
                        row.get_Item(index)
                                .setValue(com.belvovio.signature.internal.c.a.s.internal.in.r2.l0(series.getDataPoints().get_Item(index), ChartDataPoint.class)
                                        .i8().l0());
                }

                if (series.getDataPoints().getDataSourceTypeForValues() == 0
                        && !com.belvovio.signature.internal.c.a.s.ms.System.qn.l0(dataPoints.z1())) {
                    // This block passes true as getCellCollection's second argument, where the
                    // other value blocks pass false.
                    IChartCellCollection row = workbook.getCellCollection(dataPoints.z1(), true);
                    int count = com.belvovio.signature.internal.c.a.s.ms.System.di.ql(row.getCount(), series.getDataPoints().size());
                    for (int index = 0; index < count; index++)
                        row.get_Item(index)
                                .setValue(com.belvovio.signature.internal.c.a.s.internal.in.r2.l0(series.getDataPoints().get_Item(index), ChartDataPoint.class)
                                        .x7().l0());
                }

                if (series.getDataPoints().getDataSourceTypeForValues() == 0
                        && !com.belvovio.signature.internal.c.a.s.ms.System.qn.l0(dataPoints.dj())) {
                    IChartCellCollection row = workbook.getCellCollection(dataPoints.dj(), false);
                    int count = com.belvovio.signature.internal.c.a.s.ms.System.di.ql(row.getCount(), series.getDataPoints().size());
                    for (int index = 0; index < count; index++)
                        row.get_Item(index)
                                .setValue(com.belvovio.signature.internal.c.a.s.internal.in.r2.l0(series.getDataPoints().get_Item(index), ChartDataPoint.class)
                                        .z1().l0());
                }

                if (series.getDataPoints().getDataSourceTypeForValues() == 0
                        && !com.belvovio.signature.internal.c.a.s.ms.System.qn.l0(dataPoints.zr())) {
                    IChartCellCollection row = workbook.getCellCollection(dataPoints.zr(), false);
                    int count = com.belvovio.signature.internal.c.a.s.ms.System.di.ql(row.getCount(), series.getDataPoints().size());
                    for (int index = 0; index < count; index++)
                        row.get_Item(index).setValue(com.belvovio.signature.internal.c.a.s.internal.in.r2
                                .l0(series.getDataPoints().get_Item(index), ChartDataPoint.class).dj().l0());
                }

                // data label cells
                if (!com.belvovio.signature.internal.c.a.s.ms.System.qn.l0(
                        com.belvovio.signature.internal.c.a.s.internal.in.r2.l0(series.getLabels(), DataLabelCollection.class).l0())) {
                    // Label cells come from workbook.l0 with the labels' reference and two true
                    // flags. Each cell up to the di.ql count receives the getValueFromCell() value
                    // of the label at the same index.
                    List cells = workbook.l0(
                            com.belvovio.signature.internal.c.a.s.internal.in.r2.l0(series.getLabels(), DataLabelCollection.class).l0(), true, true);
                    int count = com.belvovio.signature.internal.c.a.s.ms.System.di.ql(cells.size(), series.getLabels().getCount());
                    for (int index = 0; index < count; index++) {
                        ((ChartDataCell) cells.get_Item(index)).setValue(series.getLabels().get_Item(index).getValueFromCell().getValue());
                    }
                }
            }
        } finally {
            // Disposal runs in finally, so the series iterator is released even when writing a
            // cell throws.
            if (com.belvovio.signature.internal.c.a.s.internal.in.r2.l0(seriesIterator, IDisposable.class)) {
                ((IDisposable) seriesIterator).dispose();
            }
        }

        // fill in primary categories
        if (data.getCategories() != null && data.getCategories().size() > 0) {
            // Primary categories are written only when the collection is non-null and non-empty.
            // Their range reference comes from r2() and is resolved with true as the second
            // argument.
            ChartCategoryCollection primaryCategories = (ChartCategoryCollection) data.getCategories();
            String primaryCategoriesRangeRef = primaryCategories.r2();
            int groupingLevelCount = primaryCategories.getGroupingLevelCount();
            IChartCellCollection primaryCategoriesRow = workbook.getCellCollection(primaryCategoriesRangeRef, true);

            // fill grouped item collection
            if (groupingLevelCount > 1) {
                // In the grouped layout, cells are consumed in sequence, taking each category from
                // its highest level down to level 0. With 2 levels and 3 categories, cellIndex
                // runs from 0 to 5 and holds category 0 level 1, category 0 level 0, category 1
                // level 1, and so on. The resolved collection must hold categories times levels
                // cells.
                int cellIndex = 0;
                for (int categoryIndex = 0; categoryIndex < data.getCategories().size(); categoryIndex++)
                    for (int levelIndex = groupingLevelCount - 1; levelIndex >= 0; levelIndex--) {
                        ChartCategory category = com.belvovio.signature.internal.c.a.s.internal.in.r2.l0(data.getCategories().get_Item(categoryIndex), ChartCategory.class);
                        primaryCategoriesRow.get_Item(cellIndex).setValue(category.ql().l0(levelIndex));
                        cellIndex++;
                    }
            }
            // fill regular collection
            else {
                // In the flat layout, each of the first count categories writes its l0() value to
                // the cell at the same index.
                int count = com.belvovio.signature.internal.c.a.s.ms.System.di.ql(primaryCategoriesRow.getCount(), data.getCategories().size());
                for (int index = 0; index < count; index++)
                    primaryCategoriesRow.get_Item(index).setValue(
                            com.belvovio.signature.internal.c.a.s.internal.in.r2.l0(data.getCategories().get_Item(index), ChartCategory.class).l0());
            }
        }

        // fill in secondary categories
        if (data.getSecondaryCategories() != null && data.getSecondaryCategories().size() > 0
                && data.getSecondaryCategories().getUseCells()) {
            // Secondary categories also require getUseCells(), and without it they are not written
            // at all.
            ChartCategoryCollection secondaryCategories = (ChartCategoryCollection) data.getSecondaryCategories();
            String secondaryCategoriesRangeRef = secondaryCategories.r2();
            int groupingLevelCount = data.getSecondaryCategories().getGroupingLevelCount();
            IChartCellCollection secondaryCategoriesRow =
                    workbook.getCellCollection(secondaryCategoriesRangeRef, true);

            // fill grouped item collection
            if (groupingLevelCount > 1) {
                // Here levels run upward from 0, the reverse of the primary order, and no value is
                // written. Instead each level is bound to its cell through setGroupingItem: with 2
                // levels, category 0 takes cells 0 and 1 for levels 0 and 1.
                int cellIndex = 0;
                for (int categoryIndex = 0; categoryIndex < data.getSecondaryCategories().size(); categoryIndex++)
                    for (int levelIndex = 0; levelIndex < groupingLevelCount; levelIndex++) {
                        data.getSecondaryCategories().get_Item(categoryIndex).getGroupingLevels()
                                .setGroupingItem(levelIndex, secondaryCategoriesRow.get_Item(cellIndex));
                        cellIndex++;
                    }
            }
            // fill regular collection
            else {
                int count =
                        com.belvovio.signature.internal.c.a.s.ms.System.di.ql(secondaryCategoriesRow.getCount(), data.getSecondaryCategories().size());
                for (int index = 0; index < count; index++) {
                    // The category's value is written into the cell first, and the category is
                    // then attached to that same cell through setAsCell.
                    secondaryCategoriesRow.get_Item(index).setValue(
                            com.belvovio.signature.internal.c.a.s.internal.in.r2.l0(data.getSecondaryCategories().get_Item(index), ChartCategory.class).l0());
                    data.getSecondaryCategories().get_Item(index)
                            .setAsCell(secondaryCategoriesRow.get_Item(index));
                }
            }
        }
    }

    /// <summary>
    /// Adds series and data from the plot area to a workbook
    /// </summary>
    static void l0(
            ChartDataWorkbook workbook,
            com.belvovio.signature.internal.c.a.s.internal.pj.vs plotArea
    ) {
        // each chart of the plot area
        Iterator chartIterator = plotArea.yx().iterator();
        // Each entry of plotArea.yx() is cast to mx and its ql() to b3, and that b3's ql() array
        // is filled. An entry of any other type makes the cast throw ClassCastException.
        try {
            while (chartIterator.hasNext()) {
                l0(
                        ((com.belvovio.signature.internal.c.a.s.internal.pj.b3) ((com.belvovio.signature.internal.c.a.s.internal.pj.mx) chartIterator.next()).ql()).ql(),
                        workbook
                );
            }
        } finally {
            if (com.belvovio.signature.internal.c.a.s.internal.in.r2.l0(chartIterator, IDisposable.class)) {
                ((IDisposable) chartIterator).dispose();
            }
        }
    }

    /**
     * Fills one chart's series. Six parts of each element go, in a fixed order, to the overloads
     * that match their static types. The og() array follows, or when og() is null, o0() wrapped in
     * a one-element array, so both reach the same array overload. When both are null nothing more
     * is done for that element.
     */
    private static void l0(
            com.belvovio.signature.internal.c.a.s.internal.pj.h7[] series,
            ChartDataWorkbook workbook
    ) {
        for (com.belvovio.signature.internal.c.a.s.internal.pj.h7 element : series) {
            l0(element.el(), workbook);
            l0(element.aF_(), workbook);
            l0(element.aA_(), workbook);
            l0(element.aB_(), workbook);
            l0(element.aG_(), workbook);
            l0(element.aK_(), workbook);
            if (element.og() != null)
                l0(element.og(), workbook);
            else if (element.o0() != null)
                l0(
                        new com.belvovio.signature.internal.c.a.s.internal.pj.r6[]{element.o0()},
                        workbook
                );
        }
    }

    /**
     * A null argument returns at once. A "strRef" source fills its referenced cells, a "v" source
     * is left alone, and any other name throws ArgumentOutOfRangeException naming the element.
     */
    private static void l0(
            com.belvovio.signature.internal.c.a.s.internal.pj.fy seriesText,
            ChartDataWorkbook workbook
    ) {
        if (seriesText == null) return;
        // The case numbers are positions in ql_3's constructor list, so reordering that list
        // silently retargets every switch in this class.
        switch (ql_3.l0(seriesText.l0().l0())) {
            case 0: // "strRef"
                l0(
                        (com.belvovio.signature.internal.c.a.s.internal.pj.rm) seriesText.l0().ql(),
                        workbook
                );
                break;
            case 1: // "v"
                break;
            default:
                throw new ArgumentOutOfRangeException(com.belvovio.signature.internal.c.a.s.ms.System.qn.l0(
                        new String[]{"Unknown element \"", seriesText.l0().l0(), "\""}));
        }
    }

    /**
     * A null array is skipped. Each entry contributes two parts, t9() and as(), and each one goes
     * to the overload that matches its type.
     */
    private static void l0(
            com.belvovio.signature.internal.c.a.s.internal.pj.r6[] points,
            ChartDataWorkbook workbook
    ) {
        if (points == null) return;
        for (com.belvovio.signature.internal.c.a.s.internal.pj.r6 errorBar : points) {
            l0(errorBar.t9(), workbook);
            l0(errorBar.as(), workbook);
        }
    }

    /**
     * Values accept string, multi-level string and numeric references, and skip the two literal
     * sources. Any other name throws, including "v", which the series-text overload accepts.
     */
    private static void l0(
            com.belvovio.signature.internal.c.a.s.internal.pj.i7 values,
            ChartDataWorkbook workbook
    ) {
        if (values == null) return;
        switch (ql_3.l0(values.yx().l0())) {
            case 0: // "strRef"
                l0(
                        (com.belvovio.signature.internal.c.a.s.internal.pj.rm) values.yx().ql(),
                        workbook
                );
                break;
            case 2: // "multiLvlStrRef"
                l0(
                        (com.belvovio.signature.internal.c.a.s.internal.pj.ll) values.yx().ql(),
                        workbook
                );
                break;
            case 3: // "numRef"
                l0(
                        (com.belvovio.signature.internal.c.a.s.internal.pj.o8) values.yx().ql(),
                        workbook
                );
                break;
            case 4: // "numLit"
            case 5: // "strLit"
                break;
            default:
                throw new ArgumentOutOfRangeException(com.belvovio.signature.internal.c.a.s.ms.System.qn.l0(
                        new String[]{"Unknown element \"", values.yx().l0(), "\""}));
        }
    }

    /**
     * Categories here accept only "numRef", which is filled, and "numLit", which is skipped. A
     * "strRef" or "multiLvlStrRef" name reaches the default branch and throws.
     */
    private static void l0(
            com.belvovio.signature.internal.c.a.s.internal.pj.wl categories,
            ChartDataWorkbook workbook
    ) {
        if (categories == null) return;
        switch (ql_3.l0(categories.yx().l0())) {
            case 3: // "numRef"
                l0(
                        (com.belvovio.signature.internal.c.a.s.internal.pj.o8) categories.yx().ql(),
                        workbook
                );
                break;
            case 4: // "numLit"
                break;
            default:
                throw new ArgumentOutOfRangeException(com.belvovio.signature.internal.c.a.s.ms.System.qn.l0(
                        new String[]{"Unknown element \"", categories.yx().l0(), "\""}));
        }
    }

    private static void l0(
            com.belvovio.signature.internal.c.a.s.internal.pj.rm strRef,
            ChartDataWorkbook workbook
    ) {
        // Nothing is written when the cache or its r2() is missing, when the count read as
        // unsigned 32 bits is 0, or when there are no points. Ranges come from workbook.l0(strRef)
        // and are walked row by row, then column by column, with a pointIndex that is shared
        // across ranges and capped by the count.
        com.belvovio.signature.internal.c.a.s.internal.pj.xk cache = strRef.r2();
        if (cache == null || cache.r2() == null) return;
        com.belvovio.signature.internal.c.a.s.internal.pj.yr[] points = cache.ic();
        long ptCount = cache.r2().l0();
        if ((ptCount & 0xffffffffL) > 0 && points.length > 0) {
            List list = workbook.l0(strRef);
            int pointIndex = 0;
            Iterator rangeIterator = list.iterator();
            try {
                while (rangeIterator.hasNext()) {
                    gp range = (gp) rangeIterator.next();
                    ChartDataWorksheet ws = workbook.l0(range.l0());
                    for (int r = range.yx(); r <= range.ek(); r++) {
                        for (int c = range.ql(); c <= range.r2(); c++) {
                            if (pointIndex < (ptCount & 0xffffffffL)) {
                                com.belvovio.signature.internal.c.a.s.internal.pj.yr point =
                                        l0(points, pointIndex);
                                if (point != null) {
                                    ws.ql().ql(r, c).setValue(point.ql());
                                }
                            }
                            pointIndex++;
                        }
                    }
                }
            } finally {
                if (com.belvovio.signature.internal.c.a.s.internal.in.r2.l0(rangeIterator, IDisposable.class)) {
                    ((IDisposable) rangeIterator).dispose();
                }
            }
        }
    }

    private static void l0(
            com.belvovio.signature.internal.c.a.s.internal.pj.o8 numRef,
            ChartDataWorkbook workbook
    ) {
        // Nothing is written when the cache or its ic() is missing, when the unsigned count is 0,
        // or when the points array is empty. Otherwise the same shared-index walk as the string
        // reference fill applies.
        com.belvovio.signature.internal.c.a.s.internal.pj.gz cache = numRef.r2();
        if (cache == null || cache.ic() == null) return;
        com.belvovio.signature.internal.c.a.s.internal.pj.r0[] points = cache.yx();
        long ptCount = cache.ic().l0();
        if ((ptCount & 0xffffffffL) > 0 && points.length > 0) {
            // containerFormat is read once from cache.r2() and compared with each point's own
            // format below.
            String containerFormat = cache.r2();
            List list = workbook.l0(numRef);
            int pointIndex = 0;
            Iterator rangeIterator = list.iterator();
            try {
                while (rangeIterator.hasNext()) {
                    gp range = (gp) rangeIterator.next();
                    ChartDataWorksheet ws = workbook.l0(range.l0());
                    for (int r = range.yx(); r <= range.ek(); r++) {
                        for (int c = range.ql(); c <= range.r2(); c++) {
                            if (pointIndex < (ptCount & 0xffffffffL)) {
                                com.belvovio.signature.internal.c.a.s.internal.pj.r0 point = l0(points, pointIndex);
                                // A cell is written only when a point is found and qn.l0 is false
                                // for its r2(). The value passes through bl.l0 with gc.ql.r2().
                                if (point != null && !com.belvovio.signature.internal.c.a.s.ms.System.qn.l0(point.r2())) {
                                    ChartDataCell cell = ws.ql().ql(r, c);
                                    cell.setValue(com.belvovio.signature.internal.c.a.s.ms.System.bl.l0(point.r2(),
                                            com.belvovio.signature.internal.c.a.s.internal.gc.ql.r2()));
                                    // The point's ql() becomes the cell's custom number format
                                    // only when qn.l0 is false for it and qn.yx against
                                    // containerFormat is also false.
                                    if (!com.belvovio.signature.internal.c.a.s.ms.System.qn.l0(point.ql())
                                            && !com.belvovio.signature.internal.c.a.s.ms.System.qn.yx(point.ql(), containerFormat))
                                        cell.setCustomNumberFormat(point.ql());
                                }
                            }
                            pointIndex++;
                        }
                    }
                }
            } finally {
                if (com.belvovio.signature.internal.c.a.s.internal.in.r2.l0(rangeIterator, IDisposable.class)) {
                    ((IDisposable) rangeIterator).dispose();
                }
            }
        }
    }

    private static void l0(
            com.belvovio.signature.internal.c.a.s.internal.pj.ll dataSource,
            ChartDataWorkbook workbook
    ) {
        if (dataSource == null) return;
        com.belvovio.signature.internal.c.a.s.internal.pj.cv cache = dataSource.r2();
        if (cache == null || cache.r2() == null) return;
        com.belvovio.signature.internal.c.a.s.internal.pj.co[] levels = cache.ic();
        if ((cache.r2().l0() & 0xffffffffL) > 0 && levels.length > 0) {
            com.belvovio.signature.internal.c.a.s.internal.pj.yr[][] points =
                    new com.belvovio.signature.internal.c.a.s.internal.pj.yr[levels.length][];
            for (int k = 0; k < points.length; k++) points[k] = levels[k].ql();
            // Unlike the single-level reference fills, ranges here come from workbook.r2 applied
            // to the data source's ql() reference.
            List list = workbook.r2(dataSource.ql());
            int pointIndex = 0;
            Iterator rangeIterator = list.iterator();
            try {
                while (rangeIterator.hasNext()) {
                    gp range = (gp) rangeIterator.next();
                    // A range whose el() and ic() both differ from the level count is skipped
                    // without consuming any point indexes, so the next range starts at the same
                    // pointIndex.
                    if (range.el() != levels.length && range.ic() != levels.length) continue;
                    ChartDataWorksheet ws = workbook.l0(range.l0());
                    // The layout matches the multi-level string cache. When ic() equals the level
                    // count, rows are walked and level k goes to column r2() - k; otherwise
                    // columns are walked and level k goes to row ek() - k. With 3 levels, byRow
                    // and r2() = 5, levels 0, 1 and 2 land in columns 5, 4 and 3.
                    boolean byRow = (range.ic() == levels.length);
                    int start = byRow ? range.yx() : range.ql();
                    int end = byRow ? range.ek() : range.r2();
                    for (int outer = start; outer <= end; outer++) {
                        for (int inner = 0; inner < points.length; inner++) {
                            com.belvovio.signature.internal.c.a.s.internal.pj.yr point =
                                    l0(points[inner], pointIndex);
                            if (point != null) {
                                ChartDataCell cell =
                                        byRow ? ws.ql().ql(outer, range.r2() - inner)
                                                : ws.ql().ql(range.ek() - inner, outer);
                                cell.setValue(point.ql());
                            }
                        }
                        pointIndex++;
                    }
                }
            } finally {
                if (com.belvovio.signature.internal.c.a.s.internal.in.r2.l0(rangeIterator, IDisposable.class)) {
                    ((IDisposable) rangeIterator).dispose();
                }
            }
        }
    }

    // Finds a point by its index, skipping points that hold an error value.
    private static com.belvovio.signature.internal.c.a.s.internal.pj.r0 l0(
            com.belvovio.signature.internal.c.a.s.internal.pj.r0[] points, int index) {
        // A point matches only when its unsigned index equals index and ic.l0 over the l0 list and
        // its r2() is negative. A point that fails the second test is passed over, so a later
        // point with the same index can still be returned.
        for (com.belvovio.signature.internal.c.a.s.internal.pj.r0 point : points)
            if ((point.l0() & 0xffffffffL) == index
                    && com.belvovio.signature.internal.c.a.s.ms.System.ic.l0(l0, point.r2()) < 0) return point;
        return null;
    }

    private static com.belvovio.signature.internal.c.a.s.internal.pj.yr l0(
            com.belvovio.signature.internal.c.a.s.internal.pj.yr[] points,
            int index) {
        // This is the same first-match unsigned index scan, without the error-value test.
        for (com.belvovio.signature.internal.c.a.s.internal.pj.yr point : points) {
            if ((point.l0() & 0xffffffffL) == index) return point;
        }
        return null;
    }

    // Collects the distinct, sorted range references used by the chart data.
    private static List<String> l0(ChartData data) {
        // Every series reference for which qn.l0 is false is added, in the same order the
        // write-back method reads them, followed by the primary and secondary category references.
        List<String> names = new List<String>();
        Iterator seriesIterator = data.getSeries().iterator();
        try {
            while (seriesIterator.hasNext()) {
                ChartSeries series = (ChartSeries) seriesIterator.next();
                if (!com.belvovio.signature.internal.c.a.s.ms.System.qn.l0(series.e1())) names.addItem(series.e1());
                ChartDataPointCollection dataPoints = (ChartDataPointCollection) series.getDataPoints();
                if (!com.belvovio.signature.internal.c.a.s.ms.System.qn.l0(dataPoints.t9()))
                    names.addItem(dataPoints.t9());
                if (!com.belvovio.signature.internal.c.a.s.ms.System.qn.l0(dataPoints.as()))
                    names.addItem(dataPoints.as());
                if (!com.belvovio.signature.internal.c.a.s.ms.System.qn.l0(dataPoints.e1()))
                    names.addItem(dataPoints.e1());
                if (!com.belvovio.signature.internal.c.a.s.ms.System.qn.l0(dataPoints.ap()))
                    names.addItem(dataPoints.ap());
                if (!com.belvovio.signature.internal.c.a.s.ms.System.qn.l0(dataPoints.i8()))
                    names.addItem(dataPoints.i8());
                if (!com.belvovio.signature.internal.c.a.s.ms.System.qn.l0(dataPoints.x7()))
                    names.addItem(dataPoints.x7());
                if (!com.belvovio.signature.internal.c.a.s.ms.System.qn.l0(dataPoints.z1()))
                    names.addItem(dataPoints.z1());
                if (!com.belvovio.signature.internal.c.a.s.ms.System.qn.l0(dataPoints.dj()))
                    names.addItem(dataPoints.dj());
                if (!com.belvovio.signature.internal.c.a.s.ms.System.qn.l0(dataPoints.zr()))
                    names.addItem(dataPoints.zr());
                if (!com.belvovio.signature.internal.c.a.s.ms.System.qn.l0(
                        com.belvovio.signature.internal.c.a.s.internal.in.r2.l0(series.getLabels(), DataLabelCollection.class).l0()))
                    names.addItem(com.belvovio.signature.internal.c.a.s.internal.in.r2.l0(series.getLabels(), DataLabelCollection.class).l0());
            }
        } finally {
            if (com.belvovio.signature.internal.c.a.s.internal.in.r2.l0(seriesIterator, IDisposable.class)) {
                ((IDisposable) seriesIterator).dispose();
            }
        }

        // Secondary category references are collected even when getUseCells() is false, whereas
        // the write-back method requires it.
        if (data.getCategories() != null && !com.belvovio.signature.internal.c.a.s.ms.System.qn.l0(
                com.belvovio.signature.internal.c.a.s.internal.in.r2.l0(data.getCategories(), ChartCategoryCollection.class).r2()))
            names.addItem(com.belvovio.signature.internal.c.a.s.internal.in.r2.l0(data.getCategories(), ChartCategoryCollection.class).r2());
        if (data.getSecondaryCategories() != null && !com.belvovio.signature.internal.c.a.s.ms.System.qn.l0(
                com.belvovio.signature.internal.c.a.s.internal.in.r2.l0(data.getSecondaryCategories(), ChartCategoryCollection.class).r2()))
            names.addItem(
                    com.belvovio.signature.internal.c.a.s.internal.in.r2.l0(data.getSecondaryCategories(), ChartCategoryCollection.class).r2());
        // After sorting, an entry for which qn.yx holds against its right neighbour is removed,
        // and i steps back so the new pair is compared again. For example, a run of three entries
        // where qn.yx holds for each adjacent pair loses two and keeps one.
        names.sort();
        for (int i = 0; i < names.size() - 1; i++)
            if (com.belvovio.signature.internal.c.a.s.ms.System.qn.yx(names.get_Item(i), names.get_Item(i + 1))) {
                names.removeAt(i);
                i--;
            }
        return names;
    }
}
