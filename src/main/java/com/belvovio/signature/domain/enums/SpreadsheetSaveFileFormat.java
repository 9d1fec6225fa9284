package com.belvovio.signature.domain.enums;

import com.belvovio.signature.utils.common.Public;

/**
 * Represents the output file format of a spreadsheet document.
 */
@Public
public final class SpreadsheetSaveFileFormat {
    /**
     * Keeps the format of the source document.
     */
    public static final int Default = 0;

    /**
     * Comma-separated values.
     */
    public static final int Csv = 1;

    /**
     * Excel 97-2003 workbook.
     */
    public static final int Xls = 5;

    /**
     * Office Open XML workbook.
     */
    public static final int Xlsx = 6;

    /**
     * Office Open XML workbook with macros.
     */
    public static final int Xlsm = 7;

    /**
     * Office Open XML template.
     */
    public static final int Xltx = 8;

    /**
     * Office Open XML template with macros.
     */
    public static final int Xltm = 9;

    /**
     * Excel add-in.
     */
    public static final int Xlam = 10;

    /**
     * Portable Document Format.
     */
    public static final int Pdf = 13;

    /**
     * OpenDocument spreadsheet.
     */
    public static final int Ods = 14;

    /**
     * Excel binary workbook.
     */
    public static final int Xlsb = 16;

    /**
     * XML Paper Specification.
     */
    public static final int Xps = 20;

    /**
     * Tagged Image File Format.
     */
    public static final int Tiff = 21;

    /**
     * Scalable Vector Graphics.
     */
    public static final int Svg = 22;

    /**
     * Data Interchange Format.
     */
    public static final int Dif = 30;

    /**
     * Holds constants only and is never instantiated. The values are the codes that
     * SpreadsheetSaveOptions maps; they have gaps. SpreadsheetSaveOptions also accepts 31, 33 and
     * 34, which have no name here, so their name reads as the number.
     */
    private SpreadsheetSaveFileFormat() {
    }
}
