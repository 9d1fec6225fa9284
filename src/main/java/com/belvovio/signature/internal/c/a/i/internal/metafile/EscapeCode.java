package com.belvovio.signature.internal.c.a.i.internal.metafile;

import com.belvovio.signature.internal.c.a.i.system.Enum;

/**
 Printer escape function codes.
*/
final class EscapeCode extends Enum
{

	/**
	 * Codes are sparse and do not form an index. The small ones run from 1 to 42; others sit at
	 * 256, 258, 512 to 514, 2049, 3073, 4096 to 4116 (0x1000 to 0x1014) and 4568. No two constants
	 * share a value.
	 */
	public static final int QueryEscSupport = 8;

	// <summary>
	// <para>
	// Retrieves the physical page size as defined by the manufacturer. 
	// The physical page size may not be the same as the page size displayed to the application
	// </para>
	// </summary>
	public static final int GetPhysPageSize = 12;

	// <summary>
	// <para>
	// Retrieves the offset from the upper left corner of the physical page
	// where actual printing or drawing begins. The application can use this
	// escape to determine the dimensions of the tophat, which is reserved
	// for the printer hardware
	// </para>
	// </summary>
	public static final int GetPrintingOffset = 13;

	// <summary>
	// <para>
	// Retrieves the scaling factors for the x-axis and the y-axis of a printer. 
	// The application can use these factors to scale object lengths defined in device units
	// such that the output will have the intended size in physical units
	// </para>
	// </summary>
	public static final int GetScalingFactor = 14;

	public static final int ExtTextOut = 512;

	/**
	 * Registered under the name "Undocumented0x000f"; 0x000f is 15, this constant's value.
	 */
	public static final int Undocumented15 = 15;

	public static final int PostscriptPassthrough = 4115;

	public static final int PostscriptIdentify = 4101;

	public static final int PostscriptInjection = 4102;

	public static final int SetCopyCount = 17;

	public static final int DownloadHeader = 4113;

	public static final int OpenChannel = 4112;

	public static final int CloseChannel = 4114;

	public static final int EncapsulatedPostscript = 4116;

	public static final int PostscriptIgnore = 38;

	public static final int SetLineJoin = 22;

	public static final int SetLineCap = 21;

	public static final int SetMiterLimit = 23;

	public static final int BeginPath = 4096;

	public static final int ClipToPath = 4097;

	public static final int EndPath = 4098;

	public static final int PostscriptData = 37;

	public static final int GetDeviceUnits = 42;

	public static final int StartDoc = 10;

	/**
	 * 0x21 is 33, written in hex unlike its neighbours.
	 */
	public static final int EpsPrinting = 0x21;

	public static final int SetColorTable = 4;

	public static final int EndDoc = 11;

	public static final int SPCLPASSTHROUG2 = 4568;

	public static final int Passthrough = 19;

	public static final int GetExtendedTextMetrics = 256;

	public static final int GetPairKernTable = 258;

	public static final int GetFaceName = 513;

	public static final int DownloadFace = 514;

	public static final int MetafileDriver = 2049;

	public static final int QueryDibSupport = 3073;

	public static final int AbortDoc = 2;

	public static final int NewFrame = 1;

	public static final int NextBand = 3;

	public static final int DrawPatternRect = 25;

	public static final int CheckJpegFormat = 4103;

	public static final int CheckPngFormat = 4104;

	public static final int GetPsFeatureSetting = 4105;

	public static final int GetColorTable = 5;

	public static final int TsQueryVer = 4106;

	public static final int TsRecord = 4107;

	/**
	 * Runs once at class initialization. Reading a code alone does not run it, because int
	 * constants are inlined.
	 */
	static
	{
		Enum.<EscapeCode>register(new Values());
	}

	/**
	 * No instances are made; the type only holds int codes.
	 */
	private EscapeCode()
	{
	}

	private static final class Values extends Enum.SimpleEnum
	{
		Values()
		{
			// Registered names use upper-case, underscore forms rather than the field names.
			// AbortDoc is registered as "ABORTDOC" and BeginPath as "BEGIN_PATH", so the field
			// names cannot stand in for these strings.
			super(EscapeCode.class, Integer.class);
			// Entries are grouped by name, not by numeric code. Adding a code needs both a field
			// above and a line here.
			addConstant("ABORTDOC", AbortDoc);
			addConstant("BEGIN_PATH", BeginPath);
			addConstant("CHECK_JPEGFORMAT", CheckJpegFormat);
			addConstant("CHECK_PNGFORMAT", CheckPngFormat);
			addConstant("CLIP_TO_PATH", ClipToPath);
			addConstant("CLOSE_CHANNEL", CloseChannel);

			addConstant("DOWNLOAD_FACE", DownloadFace);
			addConstant("DOWNLOAD_HEADER", DownloadHeader);
			addConstant("DRAW_PATTERNRECT", DrawPatternRect);
			addConstant("ENCAPSULATED_POSTSCRIPT", EncapsulatedPostscript);
			addConstant("ENDDOC", EndDoc);
			addConstant("END_PATH", EndPath);
			addConstant("EPS_PRINTING", EpsPrinting);
			addConstant("EXTTEXTOUT", ExtTextOut);

			addConstant("GET_PS_FEATURESETTING", GetPsFeatureSetting);
			addConstant("GET_COLORTABLE", GetColorTable);
			addConstant("GET_DEVICEUNITS", GetDeviceUnits);
			addConstant("GET_FACENAME", GetFaceName);
			addConstant("GET_PAIRKERNTABLE", GetPairKernTable);
			addConstant("GET_PHYSPAGESIZE", GetPhysPageSize);
			addConstant("GET_PRINTINGOFFSET", GetPrintingOffset);
			addConstant("GET_SCALINGFACTOR", GetScalingFactor);
			addConstant("GET_EXTENDED_TEXTMETRICS", GetExtendedTextMetrics);

			addConstant("METAFILE_DRIVER", MetafileDriver);
			addConstant("NEWFRAME", NewFrame);
			addConstant("NEXTBAND", NextBand);
			addConstant("PASSTHROUGH", Passthrough);

			addConstant("POSTSCRIPT_DATA", PostscriptData);
			addConstant("POSTSCRIPT_IDENTIFY", PostscriptIdentify);
			addConstant("POSTSCRIPT_IGNORE", PostscriptIgnore);
			addConstant("POSTSCRIPT_INJECTION", PostscriptInjection);
			addConstant("POSTSCRIPT_PASSTHROUGH", PostscriptPassthrough);

			addConstant("OPEN_CHANNEL", OpenChannel);
			addConstant("QUERY_DIBSUPPORT", QueryDibSupport);
			addConstant("QUERY_ESCSUPPORT", QueryEscSupport);
			addConstant("SET_COLORTABLE", SetColorTable);
			addConstant("SET_COPYCOUNT", SetCopyCount);
			addConstant("SET_LINECAP", SetLineCap);
			addConstant("SET_LINEJOIN", SetLineJoin);
			addConstant("SET_MITERLIMIT", SetMiterLimit);
			addConstant("SPCLPASSTHROUGH2", SPCLPASSTHROUG2);

			addConstant("STARTDOC", StartDoc);
			addConstant("TS_QUERYVER", TsQueryVer);
			addConstant("TS_RECORD", TsRecord);
			addConstant("Undocumented0x000f", Undocumented15);

		}
	}

}
