package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.DocumentContext2;
import com.belvovio.signature.internal.layout5.TableUtil;

/**
 * Lookup tables between chart attribute names and integer codes, with one parse and one format
 * method per table. Each parse call passes its own int as the second argument, and every format
 * call passes "". Within each table the codes are distinct, so a listed code maps back to exactly
 * one name.
 */
final class ChartLayoutFormatter {
    private static DocumentContext2 legendPositions = TableUtil.createMap(new String[]{"b", "l", "r", "t"}, new int[]{0, 1, 2, 3});

    /**
     * Converts the static field "legendPositions" by "value" to int data type.
     *
     * @param value java.lang.String
     * @return int type accordingly to "value".
     */
    static int parseLegendPosition(String value) {
        // Passes 0, the code paired with "b".
        return legendPositions.parse(value, 0);
    }

    /**
     * Converts the static field "legendPositions" by "value" to java.lang.String data type.
     *
     * @param value int
     * @return java.lang.String type accordingly to "value".
     */
    static String formatLegendPosition(int value) {
        return legendPositions.format(value, "");
    }

    private static DocumentContext2 barDirections = TableUtil.createMap(new String[]{"bar", "col"}, new int[]{0, 1});

    /**
     * Converts the static field "barDirections" by "value" to int data type.
     *
     * @param value java.lang.String
     * @return int type accordingly to "value".
     */
    static int parseBarDirection(String value) {
        // Passes 1, the code paired with "col", where most tables here pass 0.
        return barDirections.parse(value, 1);
    }

    /**
     * Converts the static field "barDirections" by "value" to java.lang.String data type.
     *
     * @param value int
     * @return java.lang.String type accordingly to "value".
     */
    static String formatBarDirection(int value) {
        return barDirections.format(value, "");
    }

    private static DocumentContext2 groupings = TableUtil.createMap(new String[]{"clustered", "percentStacked", "stacked", "standard"}, new int[]{0, 1, 2, 3});

    /**
     * Converts the static field "groupings" by "value" to int data type.
     *
     * @param value java.lang.String
     * @return int type accordingly to "value".
     */
    static int parseGrouping(String value) {
        // Passes 0, the code paired with "clustered".
        return groupings.parse(value, 0);
    }

    /**
     * Converts the static field "groupings" by "value" to java.lang.String data type.
     *
     * @param value int
     * @return java.lang.String type accordingly to "value".
     */
    static String formatGrouping(int value) {
        return groupings.format(value, "");
    }

    /**
     * Codes start at 2, not 0. "percentage" comes last with 11, after "trillions", so this list is
     * not in alphabetical order.
     */
    private static DocumentContext2 dispUnits = TableUtil.createMap(new String[]{"billions", "hundredMillions", "hundreds", "hundredThousands", "millions", "tenMillions", "tenThousands", "thousands", "trillions", "percentage"}, new int[]{2, 3, 4, 5, 6, 7, 8, 9, 10, 11});

    /**
     * Converts the static field "dispUnits" by "value" to int data type.
     *
     * @param value java.lang.String
     * @return int type accordingly to "value".
     */
    static int parseDispUnits(String value) {
        // Passes 9, the code paired with "thousands".
        return dispUnits.parse(value, 9);
    }

    /**
     * Converts the static field "dispUnits" by "value" to java.lang.String data type.
     *
     * @param value int
     * @return java.lang.String type accordingly to "value".
     */
    static String formatDispUnits(int value) {
        return dispUnits.format(value, "");
    }

    private static DocumentContext2 crossBetween = TableUtil.createMap(new String[]{"between", "midCat"}, new int[]{0, 1});

    /**
     * Converts the static field "crossBetween" by "value" to int data type.
     *
     * @param value java.lang.String
     * @return int type accordingly to "value".
     */
    static int parseCrossBetween(String value) {
        // Passes 0, the code paired with "between".
        return crossBetween.parse(value, 0);
    }

    /**
     * Converts the static field "crossBetween" by "value" to java.lang.String data type.
     *
     * @param value int
     * @return java.lang.String type accordingly to "value".
     */
    static String formatCrossBetween(int value) {
        return crossBetween.format(value, "");
    }

    private static DocumentContext2 crosses = TableUtil.createMap(new String[]{"autoZero", "max", "min"}, new int[]{0, 1, 2});

    /**
     * Converts the static field "crosses" by "value" to int data type.
     *
     * @param value java.lang.String
     * @return int type accordingly to "value".
     */
    static int parseCrosses(String value) {
        // Passes 0, the code paired with "autoZero".
        return crosses.parse(value, 0);
    }

    /**
     * Converts the static field "crosses" by "value" to java.lang.String data type.
     *
     * @param value int
     * @return java.lang.String type accordingly to "value".
     */
    static String formatCrosses(int value) {
        return crosses.format(value, "");
    }

    /**
     * Codes run from 1 to 9, so no name in this table is paired with 0.
     */
    private static DocumentContext2 dataLabelPositions = TableUtil.createMap(new String[]{"b", "bestFit", "ctr", "inBase", "inEnd", "l", "outEnd", "r", "t"}, new int[]{1, 2, 3, 4, 5, 6, 7, 8, 9});

    /**
     * Converts the static field "dataLabelPositions" by "value" to int data type.
     *
     * @param value java.lang.String
     * @return int type accordingly to "value".
     */
    static int parseDataLabelPosition(String value) {
        // Passes 0, which no name in this table is paired with.
        return dataLabelPositions.parse(value, 0);
    }

    /**
     * Converts the static field "dataLabelPositions" by "value" to java.lang.String data type.
     *
     * @param value int
     * @return java.lang.String type accordingly to "value".
     */
    static String formatDataLabelPosition(int value) {
        return dataLabelPositions.format(value, "");
    }

    private static DocumentContext2 blanksAs = TableUtil.createMap(new String[]{"gap", "span", "zero"}, new int[]{0, 1, 2});

    /**
     * Converts the static field "blanksAs" by "value" to int data type.
     *
     * @param value java.lang.String
     * @return int type accordingly to "value".
     */
    static int parseBlanksAs(String value) {
        // Passes 2, the code paired with "zero".
        return blanksAs.parse(value, 2);
    }

    /**
     * Converts the static field "blanksAs" by "value" to java.lang.String data type.
     *
     * @param value int
     * @return java.lang.String type accordingly to "value".
     */
    static String formatBlanksAs(int value) {
        return blanksAs.format(value, "");
    }

    private static DocumentContext2 xy = TableUtil.createMap(new String[]{"x", "y"}, new int[]{0, 1});

    /**
     * Converts the static field "xy" by "value" to int data type.
     *
     * @param value java.lang.String
     * @return int type accordingly to "value".
     */
    static int parseXy(String value) {
        // Passes 0, the code paired with "x".
        return xy.parse(value, 0);
    }

    /**
     * Converts the static field "xy" by "value" to java.lang.String data type.
     *
     * @param value int
     * @return java.lang.String type accordingly to "value".
     */
    static String formatXy(int value) {
        return xy.format(value, "");
    }

    private static DocumentContext2 errBarTypes = TableUtil.createMap(new String[]{"both", "minus", "plus"}, new int[]{0, 1, 2});

    /**
     * Converts the static field "errBarTypes" by "value" to int data type.
     *
     * @param value java.lang.String
     * @return int type accordingly to "value".
     */
    static int parseErrBarType(String value) {
        // Passes 0, the code paired with "both".
        return errBarTypes.parse(value, 0);
    }

    /**
     * Converts the static field "errBarTypes" by "value" to java.lang.String data type.
     *
     * @param value int
     * @return java.lang.String type accordingly to "value".
     */
    static String formatErrBarType(int value) {
        return errBarTypes.format(value, "");
    }

    private static DocumentContext2 errValTypes = TableUtil.createMap(new String[]{"cust", "fixedVal", "percentage", "stdDev", "stdErr"}, new int[]{0, 1, 2, 3, 4});

    /**
     * Converts the static field "errValTypes" by "value" to int data type.
     *
     * @param value java.lang.String
     * @return int type accordingly to "value".
     */
    static int parseErrValType(String value) {
        // Passes 1, the code paired with "fixedVal".
        return errValTypes.parse(value, 1);
    }

    /**
     * Converts the static field "errValTypes" by "value" to java.lang.String data type.
     *
     * @param value int
     * @return java.lang.String type accordingly to "value".
     */
    static String formatErrValType(int value) {
        return errValTypes.format(value, "");
    }

    /**
     * Codes run from 1 to 3. "ctr" is 1 here but 3 in dataLabelPositions, so the same name gives
     * different codes in different tables.
     */
    private static DocumentContext2 textAlignments = TableUtil.createMap(new String[]{"ctr", "l", "r"}, new int[]{1, 2, 3});

    /**
     * Converts the static field "textAlignments" by "value" to int data type.
     *
     * @param value java.lang.String
     * @return int type accordingly to "value".
     */
    static int parseTextAlignment(String value) {
        // Passes 1, the code paired with "ctr".
        return textAlignments.parse(value, 1);
    }

    /**
     * Converts the static field "textAlignments" by "value" to java.lang.String data type.
     *
     * @param value int
     * @return java.lang.String type accordingly to "value".
     */
    static String formatTextAlignment(int value) {
        return textAlignments.format(value, "");
    }

    private static DocumentContext2 layoutModes = TableUtil.createMap(new String[]{"edge", "factor"}, new int[]{0, 1});

    /**
     * Converts the static field "layoutModes" by "value" to int data type.
     *
     * @param value java.lang.String
     * @return int type accordingly to "value".
     */
    static int parseLayoutMode(String value) {
        // Passes 1, the code paired with "factor".
        return layoutModes.parse(value, 1);
    }

    /**
     * Converts the static field "layoutModes" by "value" to java.lang.String data type.
     *
     * @param value int
     * @return java.lang.String type accordingly to "value".
     */
    static String formatLayoutMode(int value) {
        return layoutModes.format(value, "");
    }

    private static DocumentContext2 layoutTargets = TableUtil.createMap(new String[]{"inner", "outer"}, new int[]{0, 1});

    /**
     * Converts the static field "layoutTargets" by "value" to int data type.
     *
     * @param value java.lang.String
     * @return int type accordingly to "value".
     */
    static int parseLayoutTarget(String value) {
        // Passes 1, the code paired with "outer".
        return layoutTargets.parse(value, 1);
    }

    /**
     * Converts the static field "layoutTargets" by "value" to java.lang.String data type.
     *
     * @param value int
     * @return java.lang.String type accordingly to "value".
     */
    static String formatLayoutTarget(int value) {
        return layoutTargets.format(value, "");
    }

    /**
     * Codes run from 1 to 5, so 0 is not listed.
     */
    private static DocumentContext2 axisPositions = TableUtil.createMap(new String[]{"b", "l", "r", "t", "tr"}, new int[]{1, 2, 3, 4, 5});

    /**
     * Converts the static field "axisPositions" by "value" to int data type.
     *
     * @param value java.lang.String
     * @return int type accordingly to "value".
     */
    static int parseAxisPosition(String value) {
        // Passes 3, the code paired with "r".
        return axisPositions.parse(value, 3);
    }

    /**
     * Converts the static field "axisPositions" by "value" to java.lang.String data type.
     *
     * @param value int
     * @return java.lang.String type accordingly to "value".
     */
    static String formatAxisPosition(int value) {
        return axisPositions.format(value, "");
    }

    /**
     * Codes run from 1 to 11, so no symbol is paired with 0.
     */
    private static DocumentContext2 markerSymbols = TableUtil.createMap(new String[]{"circle", "dash", "diamond", "dot", "none", "picture", "plus", "square", "star", "triangle", "x"}, new int[]{1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11});

    /**
     * Converts the static field "markerSymbols" by "value" to int data type.
     *
     * @param value java.lang.String
     * @return int type accordingly to "value".
     */
    static int parseMarkerSymbol(String value) {
        // Passes 0, which no symbol in this table is paired with.
        return markerSymbols.parse(value, 0);
    }

    /**
     * Converts the static field "markerSymbols" by "value" to java.lang.String data type.
     *
     * @param value int
     * @return java.lang.String type accordingly to "value".
     */
    static String formatMarkerSymbol(int value) {
        return markerSymbols.format(value, "");
    }

    private static DocumentContext2 chartTypes = TableUtil.createMap(new String[]{"bar", "pie"}, new int[]{0, 1});

    /**
     * Converts the static field "chartTypes" by "value" to int data type.
     *
     * @param value java.lang.String
     * @return int type accordingly to "value".
     */
    static int parseChartType(String value) {
        // Passes 1, the code paired with "pie".
        return chartTypes.parse(value, 1);
    }

    /**
     * Converts the static field "chartTypes" by "value" to java.lang.String data type.
     *
     * @param value int
     * @return java.lang.String type accordingly to "value".
     */
    static String formatChartType(int value) {
        return chartTypes.format(value, "");
    }

    private static DocumentContext2 orientations = TableUtil.createMap(new String[]{"maxMin", "minMax"}, new int[]{0, 1});

    /**
     * Converts the static field "orientations" by "value" to int data type.
     *
     * @param value java.lang.String
     * @return int type accordingly to "value".
     */
    static int parseOrientation(String value) {
        // Passes 1, the code paired with "minMax".
        return orientations.parse(value, 1);
    }

    /**
     * Converts the static field "orientations" by "value" to java.lang.String data type.
     *
     * @param value int
     * @return java.lang.String type accordingly to "value".
     */
    static String formatOrientation(int value) {
        return orientations.format(value, "");
    }

    static {
        TableUtil.createMap(new String[]{"default", "landscape", "portrait"}, new int[]{0, 1, 2});
    }

    private static DocumentContext2 pictureFormats = TableUtil.createMap(new String[]{"stack", "stackScale", "stretch"}, new int[]{0, 1, 2});

    /**
     * Converts the static field "pictureFormats" by "value" to int data type.
     *
     * @param value java.lang.String
     * @return int type accordingly to "value".
     */
    static int parsePictureFormat(String value) {
        // Passes 0, the code paired with "stack".
        return pictureFormats.parse(value, 0);
    }

    /**
     * Converts the static field "pictureFormats" by "value" to java.lang.String data type.
     *
     * @param value int
     * @return java.lang.String type accordingly to "value".
     */
    static String formatPictureFormat(int value) {
        return pictureFormats.format(value, "");
    }

    private static DocumentContext2 radarStyles = TableUtil.createMap(new String[]{"filled", "marker", "standard"}, new int[]{0, 1, 2});

    /**
     * Converts the static field "radarStyles" by "value" to int data type.
     *
     * @param value java.lang.String
     * @return int type accordingly to "value".
     */
    static int parseRadarStyle(String value) {
        // Passes 2, the code paired with "standard".
        return radarStyles.parse(value, 2);
    }

    /**
     * Converts the static field "radarStyles" by "value" to java.lang.String data type.
     *
     * @param value int
     * @return java.lang.String type accordingly to "value".
     */
    static String formatRadarStyle(int value) {
        return radarStyles.format(value, "");
    }

    private static DocumentContext2 lineChartStyles = TableUtil.createMap(new String[]{"line", "lineMarker", "marker", "none", "smooth", "smoothMarker"}, new int[]{0, 1, 2, 3, 4, 5});

    /**
     * Converts the static field "lineChartStyles" by "value" to int data type.
     *
     * @param value java.lang.String
     * @return int type accordingly to "value".
     */
    static int parseLineChartStyle(String value) {
        // Passes 2, the code paired with "marker".
        return lineChartStyles.parse(value, 2);
    }

    /**
     * Converts the static field "lineChartStyles" by "value" to java.lang.String data type.
     *
     * @param value int
     * @return java.lang.String type accordingly to "value".
     */
    static String formatLineChartStyle(int value) {
        return lineChartStyles.format(value, "");
    }

    private static DocumentContext2 surfaceShapes = TableUtil.createMap(new String[]{"box", "cone", "coneToMax", "cylinder", "pyramid", "pyramidToMax"}, new int[]{0, 1, 2, 3, 4, 5});

    /**
     * Converts the static field "surfaceShapes" by "value" to int data type.
     *
     * @param value java.lang.String
     * @return int type accordingly to "value".
     */
    static int parseSurfaceShape(String value) {
        // Passes 0, the code paired with "box".
        return surfaceShapes.parse(value, 0);
    }

    /**
     * Converts the static field "surfaceShapes" by "value" to java.lang.String data type.
     *
     * @param value int
     * @return java.lang.String type accordingly to "value".
     */
    static String formatSurfaceShape(int value) {
        return surfaceShapes.format(value, "");
    }

    private static DocumentContext2 scaleTypes = TableUtil.createMap(new String[]{"area", "w"}, new int[]{0, 1});

    /**
     * Converts the static field "scaleTypes" by "value" to int data type.
     *
     * @param value java.lang.String
     * @return int type accordingly to "value".
     */
    static int parseScaleType(String value) {
        // Passes 0, the code paired with "area".
        return scaleTypes.parse(value, 0);
    }

    /**
     * Converts the static field "scaleTypes" by "value" to java.lang.String data type.
     *
     * @param value int
     * @return java.lang.String type accordingly to "value".
     */
    static String formatScaleType(int value) {
        return scaleTypes.format(value, "");
    }

    private static DocumentContext2 labelSources = TableUtil.createMap(new String[]{"auto", "cust", "percent", "pos", "val"}, new int[]{0, 1, 2, 3, 4});

    /**
     * Converts the static field "labelSources" by "value" to int data type.
     *
     * @param value java.lang.String
     * @return int type accordingly to "value".
     */
    static int parseLabelSource(String value) {
        // Passes 0, the code paired with "auto".
        return labelSources.parse(value, 0);
    }

    /**
     * Converts the static field "labelSources" by "value" to java.lang.String data type.
     *
     * @param value int
     * @return java.lang.String type accordingly to "value".
     */
    static String formatLabelSource(int value) {
        return labelSources.format(value, "");
    }

    private static DocumentContext2 tickLabelModes = TableUtil.createMap(new String[]{"high", "low", "nextTo", "none"}, new int[]{0, 1, 2, 3});

    /**
     * Converts the static field "tickLabelModes" by "value" to int data type.
     *
     * @param value java.lang.String
     * @return int type accordingly to "value".
     */
    static int parseTickLabelMode(String value) {
        // Passes 2, the code paired with "nextTo".
        return tickLabelModes.parse(value, 2);
    }

    /**
     * Converts the static field "tickLabelModes" by "value" to java.lang.String data type.
     *
     * @param value int
     * @return java.lang.String type accordingly to "value".
     */
    static String formatTickLabelMode(int value) {
        return tickLabelModes.format(value, "");
    }

    /**
     * The codes do not follow the order of the names: "none" is 3 and "out" is 2. Reordering
     * either array changes what a document value decodes to.
     */
    private static DocumentContext2 tickMarks = TableUtil.createMap(new String[]{"cross", "in", "none", "out"}, new int[]{0, 1, 3, 2});

    /**
     * Converts the static field "tickMarks" by "value" to int data type.
     *
     * @param value java.lang.String
     * @return int type accordingly to "value".
     */
    static int parseTickMark(String value) {
        // Passes 3, the code paired with "none".
        return tickMarks.parse(value, 3);
    }

    /**
     * Converts the static field "tickMarks" by "value" to java.lang.String data type.
     *
     * @param value int
     * @return java.lang.String type accordingly to "value".
     */
    static String formatTickMark(int value) {
        return tickMarks.format(value, "");
    }

    /**
     * Codes run from 1 to 3, so 0 is not listed.
     */
    private static DocumentContext2 timeUnits = TableUtil.createMap(new String[]{"days", "months", "years"}, new int[]{1, 2, 3});

    /**
     * Converts the static field "timeUnits" by "value" to int data type.
     *
     * @param value java.lang.String
     * @return int type accordingly to "value".
     */
    static int parseTimeUnit(String value) {
        // Passes 1, the code paired with "days".
        return timeUnits.parse(value, 1);
    }

    /**
     * Converts the static field "timeUnits" by "value" to java.lang.String data type.
     *
     * @param value int
     * @return java.lang.String type accordingly to "value".
     */
    static String formatTimeUnit(int value) {
        return timeUnits.format(value, "");
    }

    private static DocumentContext2 trendlineTypes = TableUtil.createMap(new String[]{"exp", "linear", "log", "movingAvg", "poly", "power"}, new int[]{0, 1, 2, 3, 4, 5});

    /**
     * Converts the static field "trendlineTypes" by "value" to int data type.
     *
     * @param value java.lang.String
     * @return int type accordingly to "value".
     */
    static int parseTrendlineType(String value) {
        // Passes 1, the code paired with "linear".
        return trendlineTypes.parse(value, 1);
    }

    /**
     * Converts the static field "trendlineTypes" by "value" to java.lang.String data type.
     *
     * @param value int
     * @return java.lang.String type accordingly to "value".
     */
    static String formatTrendlineType(int value) {
        return trendlineTypes.format(value, "");
    }

    /**
     * These names are not alphabetical. Each code equals the position of its name in this list, so
     * both arrays must change together.
     */
    private static DocumentContext2 dataRoles = TableUtil.createMap(new String[]{"val", "x", "y", "size", "cat", "colorVal"}, new int[]{0, 1, 2, 3, 4, 5});

    /**
     * Converts the static field "dataRoles" by "value" to int data type.
     *
     * @param value java.lang.String
     * @return int type accordingly to "value".
     */
    static int parseDataRole(String value) {
        // Passes 0, the code paired with "val".
        return dataRoles.parse(value, 0);
    }

    /**
     * Converts the static field "dataRoles" by "value" to java.lang.String data type.
     *
     * @param value int
     * @return java.lang.String type accordingly to "value".
     */
    static String formatDataRole(int value) {
        return dataRoles.format(value, "");
    }

    private static DocumentContext2 plotBy = TableUtil.createMap(new String[]{"col", "row"}, new int[]{0, 1});

    /**
     * Converts the static field "plotBy" by "value" to int data type.
     *
     * @param value java.lang.String
     * @return int type accordingly to "value".
     */
    static int parsePlotBy(String value) {
        // Passes 0, the code paired with "col".
        return plotBy.parse(value, 0);
    }

    /**
     * Converts the static field "plotBy" by "value" to java.lang.String data type.
     *
     * @param value int
     * @return java.lang.String type accordingly to "value".
     */
    static String formatPlotBy(int value) {
        return plotBy.format(value, "");
    }

    /**
     * Codes follow this list order (l=0, t=1, r=2, b=3). This differs from legendPositions, where
     * "t" is 3 and "b" is 0.
     */
    private static DocumentContext2 titlePositions = TableUtil.createMap(new String[]{"l", "t", "r", "b"}, new int[]{0, 1, 2, 3});

    /**
     * Converts the static field "titlePositions" by "value" to int data type.
     *
     * @param value java.lang.String
     * @return int type accordingly to "value".
     */
    static int parseTitlePosition(String value, int defaultValue) {
        // Always passes the fixed 1, the code paired with "t", whatever the caller supplies.
        return titlePositions.parse(value, 1);
    }

    /**
     * Converts the static field "titlePositions" by "value" to java.lang.String data type.
     *
     * @param value int
     * @return java.lang.String type accordingly to "value".
     */
    static String formatTitlePosition(int value) {
        return titlePositions.format(value, "");
    }

    private static DocumentContext2 alignments = TableUtil.createMap(new String[]{"min", "ctr", "max"}, new int[]{0, 1, 2});

    /**
     * Converts the static field "alignments" by "value" to int data type.
     *
     * @param value java.lang.String
     * @return int type accordingly to "value".
     */
    static int parseAlignment(String value) {
        // Passes 1, the code paired with "ctr".
        return alignments.parse(value, 1);
    }

    /**
     * Converts the static field "alignments" by "value" to java.lang.String data type.
     *
     * @param value int
     * @return java.lang.String type accordingly to "value".
     */
    static String formatAlignment(int value) {
        return alignments.format(value, "");
    }

    private static DocumentContext2 chartExTypes = TableUtil.createMap(new String[]{"boxWhisker", "clusteredColumn", "funnel", "paretoLine", "regionMap", "sunburst", "treemap", "waterfall"}, new int[]{0, 1, 2, 3, 4, 5, 6, 7});

    /**
     * Converts the static field "chartExTypes" by "value" to int data type.
     *
     * @param value java.lang.String
     * @return int type accordingly to "value".
     */
    static int parseChartExType(String value) {
        // Passes 0, the code paired with "boxWhisker".
        return chartExTypes.parse(value, 0);
    }

    /**
     * Converts the static field "chartExTypes" by "value" to java.lang.String data type.
     *
     * @param value int
     * @return java.lang.String type accordingly to "value".
     */
    static String formatChartExType(int value) {
        return chartExTypes.format(value, "");
    }

    private static DocumentContext2 labelVisibilities = TableUtil.createMap(new String[]{"none", "bestFitOnly", "showAll"}, new int[]{0, 1, 2});

    /**
     * Converts the static field "labelVisibilities" by "value" to int data type.
     *
     * @param value java.lang.String
     * @return int type accordingly to "value".
     */
    static int parseLabelVisibility(String value) {
        // Passes 0, the code paired with "none".
        return labelVisibilities.parse(value, 0);
    }

    /**
     * Converts the static field "labelVisibilities" by "value" to java.lang.String data type.
     *
     * @param value int
     * @return java.lang.String type accordingly to "value".
     */
    static String formatLabelVisibility(int value) {
        return labelVisibilities.format(value, "");
    }

    private static DocumentContext2 overlayModes = TableUtil.createMap(new String[]{"none", "banner", "overlapping"}, new int[]{0, 1, 2});

    /**
     * Converts the static field "overlayModes" by "value" to int data type.
     *
     * @param value java.lang.String
     * @return int type accordingly to "value".
     */
    static int parseOverlayMode(String value) {
        // Passes 0, the code paired with "none".
        return overlayModes.parse(value, 0);
    }

    /**
     * Converts the static field "overlayModes" by "value" to java.lang.String data type.
     *
     * @param value int
     * @return java.lang.String type accordingly to "value".
     */
    static String formatOverlayMode(int value) {
        return overlayModes.format(value, "");
    }

    private static DocumentContext2 legendSides = TableUtil.createMap(new String[]{"l", "r"}, new int[]{0, 1});

    /**
     * Converts the static field "legendSides" by "value" to int data type.
     *
     * @param value java.lang.String
     * @return int type accordingly to "value".
     */
    static int parseLegendSide(String value) {
        // Passes 0, the code paired with "l".
        return legendSides.parse(value, 0);
    }

    /**
     * Converts the static field "legendSides" by "value" to java.lang.String data type.
     *
     * @param value int
     * @return java.lang.String type accordingly to "value".
     */
    static String formatLegendSide(int value) {
        return legendSides.format(value, "");
    }

    private static DocumentContext2 rangeModes = TableUtil.createMap(new String[]{"inclusive", "exclusive"}, new int[]{0, 1});

    /**
     * Converts the static field "rangeModes" by "value" to int data type.
     *
     * @param value java.lang.String
     * @return int type accordingly to "value".
     */
    static int parseRangeMode(String value) {
        // Passes 0, the code paired with "inclusive".
        return rangeModes.parse(value, 0);
    }

    /**
     * Converts the static field "rangeModes" by "value" to java.lang.String data type.
     *
     * @param value int
     * @return java.lang.String type accordingly to "value".
     */
    static String formatRangeMode(int value) {
        return rangeModes.format(value, "");
    }
}
