package com.belvovio.signature.internal.c.a.d;

/**
 * Format codes are plain int constants, so the numbers themselves are what gets stored and
 * compared. Codes 0 to 47 are dense, and UNKNOWN sits apart at 255.
 */
public final class FileFormatType
{
	public static final int VDX = 0;
	public static final int VSD = 1;
	public static final int VSX = 2;
	/* Stencil file type*/
	public static final int VSS = 3;
	/* Template file type*/
	public static final int VTX = 4;
	public static final int VST = 5;
	public static final int VDW = 6;
	/* Drawing file type*/
	public static final int VSDX = 7;
	/* Template file type*/
	public static final int VSTX = 8;
	/* Stencil file type*/
	public static final int VSSX = 9;
	/* Comma separated values format CSV*/
	public static final int CSV = 10;
	/* Excel Open XML Spreadsheet (XLSX)*/
	public static final int XLSX = 11;
	/* Excel Open XML Macro-Enabled Spreadsheet (XLSM)*/
	public static final int XLSM = 12;
	/* Excel Open XML Spreadsheet Template (XLTX)*/
	public static final int XLTX = 13;
	/* Excel Open XML Macro-Enabled Spreadsheet Template (XLTM)*/
	public static final int XLTM = 14;
	/* Excel Open XML Add-In (XLAM)	*/
	public static final int XLAM = 15;
	/* Tab Seperated Format*/
    public static final int TAB_DELIMITED = 16;
	/* Hypertext Markup Language*/
    public static final int HTML = 17;
	/* ODS Open Document Spreadsheet*/
    public static final int ODS = 18;
	/* Excel 97 to 2003 Workbook (XLS)*/
    public static final int EXCEL_97_TO_2003 = 19;
	/*Excel 2003 XML*/
    public static final int EXCEL_2003_XML = 20;
	/* Excel xlsb excel binary workbook (xlsb)*/
    public static final int XLSB = 21;
	/* Unknown format*/
    public static final int UNKNOWN = 255;
	/* Adobe Portable Document Format*/
    public static final int PDF = 22;
	/* XML Paper Specification*/
    public static final int XPS = 23;
	/* Tagged Image File Format*/
    public static final int TIFF = 24;
	/* Scalable Vector Graphics*/
    public static final int SVG = 25;
	/* Microsoft (R) Word 2007 or 2010 (DOCX)*/
    public static final int DOCX = 26;
    /**
     * Codes after XLSB continue from 22 even though UNKNOWN is declared in between. Renumbering
     * any entry changes the meaning of values already held elsewhere.
     */
    public static final int DIF = 27;
	/* Microsoft (R) Word 97-2003 (DOC)*/
    public static final int DOC = 28;
	/* Microsoft PowerPoint 97-2003*/
    public static final int PPT = 29;
    public static final int MAPI_MESSAGE = 30;
	/* Microsoft Equation*/
    public static final int MS_EQUATION = 31;
    public static final int OLE_10_NATIVE = 32;
    public static final int DOCM = 33;
    public static final int DOTX = 34;
    public static final int DOTM = 35;
    public static final int PPTM = 36;
    public static final int POTX = 37;
    public static final int POTM = 38;
    public static final int PPSX = 39;
    public static final int PPSM = 40;
    public static final int OOXML = 41;
    public static final int VSDM = 42;
    public static final int VSSM = 43;
    public static final int VSTM = 44;
    public static final int XML = 45;
	public static final int SLDX = 46;
    /**
     * PPTX is the highest dense code. A new format would take 48, which stays clear of UNKNOWN's
     * 255.
     */
    public static final int PPTX = 47;




	/**
	 * The class only holds constants and cannot be instantiated.
	 */
	private FileFormatType() {
	}
}
