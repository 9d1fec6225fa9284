package com.belvovio.signature.legacy.domain.enums;

import com.belvovio.signature.utils.common.Public;

/**
 * Specifies file format of workbook.
 */
@Public
public final class CellsSaveFileFormat {

	/**
	 * Works like Excel97To2003 or Xlsx, depends on the appropriate item of Settings menu.
	 */
	public static final int Default = 0;

	/**
	 * Comma delimited.
	 */
	public static final int CSV = 1;

	/**
	 * Excel 97 To 2003.
	 */
	public static final int Excel97To2003 = 5;

	/**
	 * Excel 2007 xlsx file format.
	 */
	public static final int Xlsx = 6;

	/**
	 * Excel 2007 xlsm file format.
	 */
	public static final int Xlsm = 7;

	/**
	 * Excel 2007 xltx file format.
	 */
	public static final int Xltx = 8;

	/**
	 * Excel 2007 xltm file format.
	 */
	public static final int Xltm = 9;

	/**
	 * Excel 2007 Add-In file format.
	 */
	public static final int Xlam = 10;

	/**
	 * PDF format.
	 */
	public static final int Pdf = 13;

	/**
	 * Open Format for Spreadsheet.
	 */
	public static final int ODS = 14;

	/**
	 * Excel 2007 xlsb binary file format.
	 */
	public static final int Xlsb = 16;

	/**
	 * XPS format.
	 */
	public static final int XPS = 20;

	/**
	 * TIFF format.
	 */
	public static final int TIFF = 21;

	/**
	 * SVG format.
	 */
	public static final int SVG = 22;

	/**
	 * DIF format.
	 */
	public static final int Dif = 30;

	/**
	 * Private so the class is never instantiated; it only holds int codes. The codes are sparse (2
	 * to 4, 11, 12, 15, 17 to 19 and 23 to 29 are unused). As compile-time constants they are
	 * copied into callers, so changing one means recompiling those callers.
	 */
	private CellsSaveFileFormat() {
	}
}
