/*
 * Shared constants for this package: era and meridiem characters, boxed default values, unit
 * factors and reference dates. It also holds two flags fixed at class load from a comma-separated
 * options system property.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.dateformat.util.SystemProperties;

// Cells Constants

class CellsConstants
{
    static final char[] heiseiEra = new char[] { '平', '成' };
    static final char[] amMarker = new char[] { '上', '午' };
    static final char[] pmMarker = new char[] { '下', '午' };

    static final double[] zeroPair = { 0, 0 };

    static Object trueValue = true;

    static Object falseValue = false;

    static Object zeroInt = 0;

    static Object zeroDouble = 0.0;

    static Object oneDouble = 1.0;

    static Object minusOne = -1;

    static int millisPerMinute = 60 * 1000;

    static int percentScale = 100000;

    final static DateTime excelLeapBugDate = new DateTime(1900, 3, 1);

    final static DateTime date1904Epoch = new DateTime(1904, 1, 1);

    final static DateTime excelEpoch = new DateTime(1899, 12, 30);

    final static DateTime excelEpochAlternate = new DateTime(1899, 12, 31);

    final static DateTime dosEpoch = new DateTime(1980, 1, 1);

    /**
     * 1 when the options property lists MemoryPreference, else 0. The property is read once at
     * class initialization, so later changes to it have no effect.
     */
    public final static int memoryPreferenceFlag = containsOption(
            SystemProperties.getProperty("Aspose.Cells.Options"),
            "MemoryPreference") ? 1 : 0;

    public final static boolean multiThreadReadingFlag = containsOption(
            SystemProperties.getProperty("Aspose.Cells.Options"),
            "MultiThreadReading");
    
    private static boolean containsOption(String buffer, String sub)
    {
        if (buffer == null)
            return false;

        // Padding both sides with commas matches whole entries only: "A,MultiThreadReadingX" never
        // matches MultiThreadReading. Spaces are not trimmed, so "A, MemoryPreference" does not
        // match either.
        return ("," + buffer + ",").indexOf("," + sub + ",") > -1;
    }
}
