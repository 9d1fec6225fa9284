/*
 * Defines the chart kinds as int constants numbered 0 through 34 in declaration order, plus
 * helpers that convert between those values and strings. getName returns the constant's own
 * identifier and fromName parses exactly that identifier back. toString returns a PascalCase
 * display form that fromName does not accept. getValues lists every constant in ascending order,
 * and length holds their count.
 */
package com.belvovio.signature.internal.layout5;

public final class ChartType {
    /**
     * Values are contiguous from 0, so a value can index an array of size length; the area family
     * takes 0 to 5.
     */
    public static final int AREA = 0;
    public static final int AREA_STACKED = 1;
    public static final int AREA_PERCENT_STACKED = 2;
    public static final int AREA_3_D = 3;
    public static final int AREA_3_D_STACKED = 4;
    public static final int AREA_3_D_PERCENT_STACKED = 5;
    /**
     * Bar family takes 6 to 11, with the same six variants as area.
     */
    public static final int BAR = 6;
    public static final int BAR_STACKED = 7;
    public static final int BAR_PERCENT_STACKED = 8;
    public static final int BAR_3_D = 9;
    public static final int BAR_3_D_STACKED = 10;
    public static final int BAR_3_D_PERCENT_STACKED = 11;
    /**
     * Bubble has only a flat and a 3-D form, 12 and 13.
     */
    public static final int BUBBLE = 12;
    public static final int BUBBLE_3_D = 13;
    /**
     * Column family takes 14 to 20; COLUMN_3_D_CLUSTERED is a seventh variant that no other family
     * has.
     */
    public static final int COLUMN = 14;
    public static final int COLUMN_STACKED = 15;
    public static final int COLUMN_PERCENT_STACKED = 16;
    public static final int COLUMN_3_D = 17;
    public static final int COLUMN_3_D_STACKED = 18;
    public static final int COLUMN_3_D_PERCENT_STACKED = 19;
    public static final int COLUMN_3_D_CLUSTERED = 20;
    /**
     * Doughnut, 21, has no variants.
     */
    public static final int DOUGHNUT = 21;
    /**
     * Line family takes 22 to 25, with only one 3-D form and no stacked 3-D variants.
     */
    public static final int LINE = 22;
    public static final int LINE_STACKED = 23;
    public static final int LINE_PERCENT_STACKED = 24;
    public static final int LINE_3_D = 25;
    /**
     * Pie family takes 26 to 29, including the two split-pie forms.
     */
    public static final int PIE = 26;
    public static final int PIE_3_D = 27;
    public static final int PIE_OF_BAR = 28;
    public static final int PIE_OF_PIE = 29;
    /**
     * The remaining kinds, 30 to 34, have no stacked forms; only surface has a 3-D form.
     */
    public static final int RADAR = 30;
    public static final int SCATTER = 31;
    public static final int STOCK = 32;
    public static final int SURFACE = 33;
    public static final int SURFACE_3_D = 34;
    /**
     * Not a chart kind: it equals the number of constants, 35, one past the highest value, and
     * matches the size of the array from getValues.
     */
    public static final int length = 35;

    /**
     * Private so the class only serves as a holder for constants and static helpers.
     */
    private ChartType() {
    }

    /**
     * Returns the identifier spelled exactly as the constant, for example 9 gives "BAR_3_D", which
     * fromName turns back into 9.
     */
    public static String getName(int index) {
        switch (index) {
            case AREA:
                return "AREA";
            case AREA_STACKED:
                return "AREA_STACKED";
            case AREA_PERCENT_STACKED:
                return "AREA_PERCENT_STACKED";
            case AREA_3_D:
                return "AREA_3_D";
            case AREA_3_D_STACKED:
                return "AREA_3_D_STACKED";
            case AREA_3_D_PERCENT_STACKED:
                return "AREA_3_D_PERCENT_STACKED";
            case BAR:
                return "BAR";
            case BAR_STACKED:
                return "BAR_STACKED";
            case BAR_PERCENT_STACKED:
                return "BAR_PERCENT_STACKED";
            case BAR_3_D:
                return "BAR_3_D";
            case BAR_3_D_STACKED:
                return "BAR_3_D_STACKED";
            case BAR_3_D_PERCENT_STACKED:
                return "BAR_3_D_PERCENT_STACKED";
            case BUBBLE:
                return "BUBBLE";
            case BUBBLE_3_D:
                return "BUBBLE_3_D";
            case COLUMN:
                return "COLUMN";
            case COLUMN_STACKED:
                return "COLUMN_STACKED";
            case COLUMN_PERCENT_STACKED:
                return "COLUMN_PERCENT_STACKED";
            case COLUMN_3_D:
                return "COLUMN_3_D";
            case COLUMN_3_D_STACKED:
                return "COLUMN_3_D_STACKED";
            case COLUMN_3_D_PERCENT_STACKED:
                return "COLUMN_3_D_PERCENT_STACKED";
            case COLUMN_3_D_CLUSTERED:
                return "COLUMN_3_D_CLUSTERED";
            case DOUGHNUT:
                return "DOUGHNUT";
            case LINE:
                return "LINE";
            case LINE_STACKED:
                return "LINE_STACKED";
            case LINE_PERCENT_STACKED:
                return "LINE_PERCENT_STACKED";
            case LINE_3_D:
                return "LINE_3_D";
            case PIE:
                return "PIE";
            case PIE_3_D:
                return "PIE_3_D";
            case PIE_OF_BAR:
                return "PIE_OF_BAR";
            case PIE_OF_PIE:
                return "PIE_OF_PIE";
            case RADAR:
                return "RADAR";
            case SCATTER:
                return "SCATTER";
            case STOCK:
                return "STOCK";
            case SURFACE:
                return "SURFACE";
            case SURFACE_3_D:
                return "SURFACE_3_D";
            default:
                // Out-of-range values such as -1 or 35 return this message text instead of
                // throwing, so callers must compare against it to detect a bad value.
                return "Unknown ChartType value.";
        }
    }

    /**
     * Gives the PascalCase display form, where "_3_D" becomes "3D"; for example, 4 gives
     * "Area3DStacked".
     */
    public static String toString(int value) {
        switch (value) {
            case AREA:
                return "Area";
            case AREA_STACKED:
                return "AreaStacked";
            case AREA_PERCENT_STACKED:
                return "AreaPercentStacked";
            case AREA_3_D:
                return "Area3D";
            case AREA_3_D_STACKED:
                return "Area3DStacked";
            case AREA_3_D_PERCENT_STACKED:
                return "Area3DPercentStacked";
            case BAR:
                return "Bar";
            case BAR_STACKED:
                return "BarStacked";
            case BAR_PERCENT_STACKED:
                return "BarPercentStacked";
            case BAR_3_D:
                return "Bar3D";
            case BAR_3_D_STACKED:
                return "Bar3DStacked";
            case BAR_3_D_PERCENT_STACKED:
                return "Bar3DPercentStacked";
            case BUBBLE:
                return "Bubble";
            case BUBBLE_3_D:
                return "Bubble3D";
            case COLUMN:
                return "Column";
            case COLUMN_STACKED:
                return "ColumnStacked";
            case COLUMN_PERCENT_STACKED:
                return "ColumnPercentStacked";
            case COLUMN_3_D:
                return "Column3D";
            case COLUMN_3_D_STACKED:
                return "Column3DStacked";
            case COLUMN_3_D_PERCENT_STACKED:
                return "Column3DPercentStacked";
            case COLUMN_3_D_CLUSTERED:
                return "Column3DClustered";
            case DOUGHNUT:
                return "Doughnut";
            case LINE:
                return "Line";
            case LINE_STACKED:
                return "LineStacked";
            case LINE_PERCENT_STACKED:
                return "LinePercentStacked";
            case LINE_3_D:
                return "Line3D";
            case PIE:
                return "Pie";
            case PIE_3_D:
                return "Pie3D";
            case PIE_OF_BAR:
                return "PieOfBar";
            case PIE_OF_PIE:
                return "PieOfPie";
            case RADAR:
                return "Radar";
            case SCATTER:
                return "Scatter";
            case STOCK:
                return "Stock";
            case SURFACE:
                return "Surface";
            case SURFACE_3_D:
                return "Surface3D";
            default:
                // Same message as getName for an unknown value; no exception is thrown.
                return "Unknown ChartType value.";
        }
    }

    /**
     * Exact, case-sensitive comparison against each identifier in declaration order; "Bar" or a
     * toString result such as "PieOfPie" does not match and ends in the exception.
     */
    public static int fromName(String value) {
        // Calling equals on the literal means a null argument matches no branch and reaches the
        // IllegalArgumentException instead of causing a NullPointerException.
        if ("AREA".equals(value))
            return AREA;
        else if ("AREA_STACKED".equals(value))
            return AREA_STACKED;
        else if ("AREA_PERCENT_STACKED".equals(value))
            return AREA_PERCENT_STACKED;
        else if ("AREA_3_D".equals(value))
            return AREA_3_D;
        else if ("AREA_3_D_STACKED".equals(value))
            return AREA_3_D_STACKED;
        else if ("AREA_3_D_PERCENT_STACKED".equals(value))
            return AREA_3_D_PERCENT_STACKED;
        else if ("BAR".equals(value))
            return BAR;
        else if ("BAR_STACKED".equals(value))
            return BAR_STACKED;
        else if ("BAR_PERCENT_STACKED".equals(value))
            return BAR_PERCENT_STACKED;
        else if ("BAR_3_D".equals(value))
            return BAR_3_D;
        else if ("BAR_3_D_STACKED".equals(value))
            return BAR_3_D_STACKED;
        else if ("BAR_3_D_PERCENT_STACKED".equals(value))
            return BAR_3_D_PERCENT_STACKED;
        else if ("BUBBLE".equals(value))
            return BUBBLE;
        else if ("BUBBLE_3_D".equals(value))
            return BUBBLE_3_D;
        else if ("COLUMN".equals(value))
            return COLUMN;
        else if ("COLUMN_STACKED".equals(value))
            return COLUMN_STACKED;
        else if ("COLUMN_PERCENT_STACKED".equals(value))
            return COLUMN_PERCENT_STACKED;
        else if ("COLUMN_3_D".equals(value))
            return COLUMN_3_D;
        else if ("COLUMN_3_D_STACKED".equals(value))
            return COLUMN_3_D_STACKED;
        else if ("COLUMN_3_D_PERCENT_STACKED".equals(value))
            return COLUMN_3_D_PERCENT_STACKED;
        else if ("COLUMN_3_D_CLUSTERED".equals(value))
            return COLUMN_3_D_CLUSTERED;
        else if ("DOUGHNUT".equals(value))
            return DOUGHNUT;
        else if ("LINE".equals(value))
            return LINE;
        else if ("LINE_STACKED".equals(value))
            return LINE_STACKED;
        else if ("LINE_PERCENT_STACKED".equals(value))
            return LINE_PERCENT_STACKED;
        else if ("LINE_3_D".equals(value))
            return LINE_3_D;
        else if ("PIE".equals(value))
            return PIE;
        else if ("PIE_3_D".equals(value))
            return PIE_3_D;
        else if ("PIE_OF_BAR".equals(value))
            return PIE_OF_BAR;
        else if ("PIE_OF_PIE".equals(value))
            return PIE_OF_PIE;
        else if ("RADAR".equals(value))
            return RADAR;
        else if ("SCATTER".equals(value))
            return SCATTER;
        else if ("STOCK".equals(value))
            return STOCK;
        else if ("SURFACE".equals(value))
            return SURFACE;
        else if ("SURFACE_3_D".equals(value))
            return SURFACE_3_D;
        else
            throw new IllegalArgumentException("Unknown ChartType name.");
    }

    /**
     * Builds a new array on each call, so a caller may change it without affecting later calls; it
     * holds 35 entries in ascending order, from 0 to 34.
     */
    public static int[] getValues() {
        return new int[]{
                AREA,
                AREA_STACKED,
                AREA_PERCENT_STACKED,
                AREA_3_D,
                AREA_3_D_STACKED,
                AREA_3_D_PERCENT_STACKED,
                BAR,
                BAR_STACKED,
                BAR_PERCENT_STACKED,
                BAR_3_D,
                BAR_3_D_STACKED,
                BAR_3_D_PERCENT_STACKED,
                BUBBLE,
                BUBBLE_3_D,
                COLUMN,
                COLUMN_STACKED,
                COLUMN_PERCENT_STACKED,
                COLUMN_3_D,
                COLUMN_3_D_STACKED,
                COLUMN_3_D_PERCENT_STACKED,
                COLUMN_3_D_CLUSTERED,
                DOUGHNUT,
                LINE,
                LINE_STACKED,
                LINE_PERCENT_STACKED,
                LINE_3_D,
                PIE,
                PIE_3_D,
                PIE_OF_BAR,
                PIE_OF_PIE,
                RADAR,
                SCATTER,
                STOCK,
                SURFACE,
                SURFACE_3_D,
        };
    }
}
