/*
 * Maps RTF border control words to numeric border types and back, maps short numeric code strings
 * to small integer codes and back, and maps header and footer type numbers to RTF destination
 * words. The static initializer fills two DocumentContext2 tables once, before any method runs.
 * toBorderType and toBorderName look up the same table in opposite directions, and so do
 * parseBorderCode and formatBorderCode. getHeaderFooterName uses no table and works only through
 * its switch.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.DocumentContext2;
import com.belvovio.signature.internal.document.layout.internal.KeywordTable;

final class BorderTable
{
	private static DocumentContext2 s_mesBorderTypes;
	private static DocumentContext2 s_mesBorderCodes;

	static
	{
		s_mesBorderTypes = new DocumentContext2();
		s_mesBorderTypes.add("\\brdrs", 1);
		s_mesBorderTypes.add("\\brdrth", 2);
		s_mesBorderTypes.add("\\brdrdb", 3);
		s_mesBorderTypes.add("\\brdrdot", 6);
		s_mesBorderTypes.add("\\brdrdash", 7);
		s_mesBorderTypes.add("\\brdrhair", 5);
		s_mesBorderTypes.add("\\brdrinset", 27);
		s_mesBorderTypes.add("\\brdrdashsm", 22);
		s_mesBorderTypes.add("\\brdrdashd", 8);
		s_mesBorderTypes.add("\\brdrdashdd", 9);
		s_mesBorderTypes.add("\\brdroutset", 26);
		s_mesBorderTypes.add("\\brdrtriple", 10);
		s_mesBorderTypes.add("\\brdrtnthsg", 11);
		s_mesBorderTypes.add("\\brdrthtnsg", 12);
		s_mesBorderTypes.add("\\brdrtnthtnsg", 13);
		s_mesBorderTypes.add("\\brdrtnthmg", 14);
		s_mesBorderTypes.add("\\brdrthtnmg", 15);
		s_mesBorderTypes.add("\\brdrtnthtnmg", 16);
		s_mesBorderTypes.add("\\brdrtnthlg", 17);
		s_mesBorderTypes.add("\\brdrthtnlg", 18);
		s_mesBorderTypes.add("\\brdrtnthtnlg", 19);
		s_mesBorderTypes.add("\\brdrwavy", 20);
		s_mesBorderTypes.add("\\brdrwavydb", 21);
		s_mesBorderTypes.add("\\brdrdashdotstr", 23);
		s_mesBorderTypes.add("\\brdremboss", 24);
		s_mesBorderTypes.add("\\brdrengrave", 25);

		s_mesBorderCodes = new DocumentContext2();
		s_mesBorderCodes.add("3", 3);
		s_mesBorderCodes.add("5", 2);
		s_mesBorderCodes.add("64", 1);
		s_mesBorderCodes.add("11", 0);
		s_mesBorderCodes.add("30", 4);

		new KeywordTable("\\header", "\\headerl", "\\footer", "\\footerl", "\\headerr", "\\headerf", "\\footerr", "\\footerf");
	}

	/**
	 * Looks the control word up in the border-type table, not in a shading table, and the leading
	 * backslash must be included; for example \brdrdb gives 3.
	 */
	static int toBorderType(String rtfShadingType)
	{
		return s_mesBorderTypes.find(rtfShadingType);
	}

	static String toBorderName(int rtfBorderType)
	{
		return s_mesBorderTypes.findName(rtfBorderType);
	}

	static int parseBorderCode(String mesBorderCode)
	{
		return s_mesBorderCodes.find(mesBorderCode);
	}

	static String formatBorderCode(int mesCodeType)
	{
		return s_mesBorderCodes.findName(mesCodeType);
	}

	/**
	 * Type 1 and every number without a case of its own fall to the default header. xoddpage only
	 * matters for type 3 and the default: (3, true) gives \footerr and (1, false) gives \header.
	 */
	static String getHeaderFooterName(int headerFooterType, boolean xoddpage)
	{
		switch (headerFooterType)
		{
			case 0:
				return "\\headerl";

			case 2:
				return "\\footerl";

			case 3:
				return xoddpage ? "\\footerr" : "\\footer";

			case 4:
				return "\\headerf";

			case 5:
				return "\\footerf";

			default:
				return xoddpage ? "\\headerr" : "\\header";
		}
	}
}
