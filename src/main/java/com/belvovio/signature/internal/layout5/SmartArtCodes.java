/*
 * Converts SmartArt attribute text to integer codes and back. Each enumeration has a static table
 * built by MergeUtil.newMapping from a name array and a code array paired by position. Its parse
 * method looks up a name and passes a fixed fallback code, and its format method looks up a code
 * and passes an empty string as the fallback. List attributes are space-separated tokens parsed
 * one by one and written back joined by single spaces. Colour values are either a plain integer or
 * a class identifier written in braces.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.DocumentContext2;
import com.belvovio.signature.internal.document.layout.internal.ClassId;
import com.belvovio.signature.internal.document.layout.internal.NumberParser;
import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;
import com.belvovio.signature.internal.document.layout.internal.SimpleXmlReader;
import com.belvovio.signature.internal.document.layout.internal.StringUtil;
import com.belvovio.signature.internal.document.layout.internal.StringUtil2;

// 
// Helpers to parse and format SmartArt enumeration codes
//
final class SmartArtCodes 
{
	/**
	 * Splits on single spaces and parses each token with SimpleXmlReader.parseBool, so the array
	 * has one entry per token, in token order.
	 */
	static boolean[] parseBoolList(String val) 
	{
		String[] parts = StringUtil.split(val, ' ');
		boolean[] list = new boolean[parts.length];
		for (int i = 0; i < list.length; i++) 
		{
			list[i] = SimpleXmlReader.parseBool(parts[i]);
		}
		return list;
	}
	/**
	 * Appends "true" or "false" plus a space for each value, then trims the trailing space; {true,
	 * false} gives "true false", and an empty array gives an empty string.
	 */
	static String formatBoolList(boolean[] val) 
	{
		StringBuilder sb0 = new StringBuilder();
		for (boolean b : val) 
		{
			ObjectUtil.append(sb0, b ? "true" : "false");
			sb0.append(' ');
		}
		return StringUtil.trimEnd(sb0.toString());
	}
	
	/**
	 * Same token handling as parseBoolList, but each token goes through NumberParser.parseInt, so
	 * a token that is not a number is handled by that parser.
	 */
	static int[] parseIntList(String val) 
	{
		String[] parts = StringUtil.split(val, ' ');
		int[] list = new int[parts.length];
		for (int i = 0; i < list.length; i++) 
		{
			list[i] = NumberParser.parseInt(parts[i]);
		}
		return list;
	}
	/**
	 * [3, 10] is built as "3 10 " and trimmed to "3 10".
	 */
	static String formatIntList(int[] val) 
	{
		StringBuilder sb1 = new StringBuilder();
		for (int i : val) 
		{
			sb1.append(i);
			sb1.append(' ');
		}
		return StringUtil.trimEnd(sb1.toString());
	}
	
	/**
	 * Empty text gives null rather than a reference.
	 */
	static ColorReference parseValue(String val) 
	{
		if (!StringUtil2.isNotEmpty(val)) 
		{
			return null;
		}
		// Integer.MIN_VALUE is the value this code treats as a failed parse, so text that is not
		// an integer becomes a class identifier inside a StyleKeyWrapper, while "5" gives
		// IntValue(5).
		int intValue = NumberParser.tryParseInt(val);
		if (intValue == Integer.MIN_VALUE) 
		{
			return new StyleKeyWrapper(new ClassId(val));
		} 
		else 
		{
			return new IntValue(intValue);
		}
	}
	/**
	 * Reverses parseValue: an IntValue is written through its toString, a StyleKeyWrapper through
	 * its toString upper-cased inside braces, and a reference of neither type gives an empty
	 * string.
	 */
	static String formatValue(ColorReference val) 
	{
		IntValue intRef = ObjectUtil.<IntValue>as(val, IntValue.class);
		if (intRef != null) 
		{
			return val.toString();
		} 
		else 
		{
			StyleKeyWrapper styleRef = ObjectUtil.<StyleKeyWrapper>as(val, StyleKeyWrapper.class);
			if (styleRef != null) 
			{
				return "{" + val.toString().toUpperCase() + "}";
			}
		}
		return "";
	}
	
	/**
	 * The fallback 0 is the code of "parOf" in relTypes.
	 */
	static int parseRelType(String val) 
	{
		return relTypes.getCode(val, 0);
	}
	static String formatRelType(int val) 
	{
		return relTypes.getName(val, "");
	}
	
	/**
	 * The fallback 2 is the code of "node", so an unrecognised point type reads as a node; codes
	 * here do not follow name order, for example "asst" is 0.
	 */
	static int parsePointType(String val) 
	{
		return pointTypes.getCode(val, 2);
	}
	static String formatPointType(int val) 
	{
		return pointTypes.getName(val, "");
	}
	
	static int parseSideType(String val) 
	{
		return sideTypes.getCode(val, 0);
	}
	static String formatSideType(int val) 
	{
		return sideTypes.getName(val, "");
	}
	
	static int parseLayoutType(String val) 
	{
		return layoutTypes.getCode(val, 0);
	}
	static String formatLayoutType(int val) 
	{
		return layoutTypes.getName(val, "");
	}
	
	/**
	 * The fallback 7 is the code of "none" in axisTypes; these helpers are private and reached
	 * only through the list methods below.
	 */
	private static int parseAxisType(String val) 
	{
		return axisTypes.getCode(val, 7);
	}
	private static String formatAxisType(int val) 
	{
		return axisTypes.getName(val, "");
	}
	
	/**
	 * Parses each space-separated token with parseAxisType, so "ch par" gives [2, 8] and an
	 * unrecognised token becomes 7.
	 */
	static int[] parseAxisTypeList(String val) 
	{
		String[] parts = StringUtil.split(val, ' ');
		int[] list = new int[parts.length];
		for (int i = 0; i < list.length; i++) 
		{
			list[i] = parseAxisType(parts[i]);
		}
		return list;
	}
	/**
	 * Joins the names of the codes with single spaces, so [2, 8] gives "ch par".
	 */
	static String formatAxisTypeList(int[] val) 
	{
		StringBuilder sb2 = new StringBuilder();
		for (int i : val) 
		{
			ObjectUtil.append(sb2, formatAxisType(i));
			sb2.append(' ');
		}
		return StringUtil.trimEnd(sb2.toString());
	}
	
	/**
	 * The fallback 0 is the code of "all".
	 */
	static int parsePointFilter(String val) 
	{
		return pointFilters.getCode(val, 0);
	}
	static String formatPointFilter(int val) 
	{
		return pointFilters.getName(val, "");
	}
	
	static int[] parsePointFilterList(String val) 
	{
		String[] parts = StringUtil.split(val, ' ');
		int[] list = new int[parts.length];
		for (int i = 0; i < list.length; i++) 
		{
			list[i] = parsePointFilter(parts[i]);
		}
		return list;
	}
	static String formatPointFilterList(int[] val) 
	{
		StringBuilder sb3 = new StringBuilder();
		for (int i : val) 
		{
			ObjectUtil.append(sb3, formatPointFilter(i));
			sb3.append(' ');
		}
		return StringUtil.trimEnd(sb3.toString());
	}
	
	/**
	 * The fallback 0 is the code of "none", which is the last name in compOps although its code is
	 * the lowest.
	 */
	static int parseCompOp(String val) 
	{
		return compOps.getCode(val, 0);
	}
	static String formatCompOp(int val) 
	{
		return compOps.getName(val, "");
	}
	
	/**
	 * The fallback 2 is the code of "self".
	 */
	static int parseRefType(String val) 
	{
		return refTypes.getCode(val, 2);
	}
	static String formatRefType(int val) 
	{
		return refTypes.getName(val, "");
	}
	
	static int parseOrderType(String val) 
	{
		return orderTypes.getCode(val, 0);
	}
	static String formatOrderType(int val) 
	{
		return orderTypes.getName(val, "");
	}
	/**
	 * True only when the name is found in orderTypes, which lets a caller tell an unknown name
	 * apart from one that parses to the fallback code 0 ("norm").
	 */
	static boolean isValidOrderType(String val) 
	{
		return !DocumentContext2.isMissing(orderTypes.findIndex(val));
	}
	
	/**
	 * The fallback 3 is the code of "std"; codes do not follow name order here, for example "l" is
	 * 0 and "hang" is 2.
	 */
	static int parseAlignType(String val) 
	{
		return alignTypes.getCode(val, 3);
	}
	static String formatAlignType(int val) 
	{
		return alignTypes.getName(val, "");
	}
	/**
	 * Same check as isValidOrderType, made against alignTypes.
	 */
	static boolean isValidAlignType(String val) 
	{
		return !DocumentContext2.isMissing(alignTypes.findIndex(val));
	}
	
	/**
	 * The fallback 1 is the code of "one".
	 */
	static int parseBranchType(String val) 
	{
		return branchTypes.getCode(val, 1);
	}
	static String formatBranchType(int val) 
	{
		return branchTypes.getName(val, "");
	}
	static boolean isValidBranchType(String val) 
	{
		return !DocumentContext2.isMissing(branchTypes.findIndex(val));
	}
	
	/**
	 * The fallback 0 is the code of "none".
	 */
	static int parseArrangeType(String val) 
	{
		return arrangeTypes.getCode(val, 0);
	}
	static String formatArrangeType(int val) 
	{
		return arrangeTypes.getName(val, "");
	}
	static boolean isValidArrangeType(String val) 
	{
		return !DocumentContext2.isMissing(arrangeTypes.findIndex(val));
	}
	
	/**
	 * The fallback 1 is the code of "rel".
	 */
	static int parseExactType(String val) 
	{
		return exactTypes.getCode(val, 1);
	}
	static String formatExactType(int val) 
	{
		return exactTypes.getName(val, "");
	}
	static boolean isValidExactType(String val) 
	{
		return !DocumentContext2.isMissing(exactTypes.findIndex(val));
	}
	
	static int parseCountType(String val) 
	{
		return countTypes.getCode(val, 0);
	}
	static String formatCountType(int val) 
	{
		return countTypes.getName(val, "");
	}
	
	/**
	 * The fallback 0 is the code of "none", which sits eighth in the name list.
	 */
	static int parseLayoutOption(String val) 
	{
		return layoutOptions.getCode(val, 0);
	}
	static String formatLayoutOption(int val) 
	{
		return layoutOptions.getName(val, "");
	}
	
	static int parseRuleOp(String val) 
	{
		return ruleOps.getCode(val, 0);
	}
	static String formatRuleOp(int val) 
	{
		return ruleOps.getName(val, "");
	}
	
	/**
	 * The fallback 2 is the code of "span".
	 */
	static int parseCycleType(String val) 
	{
		return cycleTypes.getCode(val, 2);
	}
	static String formatCycleType(int val) 
	{
		return cycleTypes.getName(val, "");
	}
	
	/**
	 * The fallback 1 is the code of "cw"; "ccw" is 0.
	 */
	static int parseRotateDir(String val) 
	{
		return rotateDirs.getCode(val, 1);
	}
	static String formatRotateDir(int val) 
	{
		return rotateDirs.getName(val, "");
	}
	
	static int parseAnchorType(String val) 
	{
		return anchorTypes.getCode(val, 0);
	}
	
	static int parseVertAnchor(String val) 
	{
		return vertAnchors.getCode(val, 0);
	}
	
	static int parseDimType(String val) 
	{
		return dimTypes.getCode(val, 0);
	}
	
	/**
	 * The fallback 2 is the code of "none" in both hAnchors and vAnchors.
	 */
	static int parseHAnchor(String val) 
	{
		return hAnchors.getCode(val, 2);
	}
	public static int parseVAnchor(String val) 
	{
		return vAnchors.getCode(val, 2);
	}
	
	/**
	 * The fallback 1 is the code of "endCnv".
	 */
	static int parseBalanceType(String val) 
	{
		return balanceTypes.getCode(val, 1);
	}
	
	/**
	 * The fallback 1 is the code of "off".
	 */
	static int parseCenterType(String val) 
	{
		return centerTypes.getCode(val, 1);
	}
	
	/**
	 * The fallback 1 is the code of "sameDir".
	 */
	static int parseDirType(String val) 
	{
		return dirTypes.getCode(val, 1);
	}
	
	/**
	 * The fallback 2 is the code of "upr", because gravTypes gives "upr" code 2 and "grav" code 1.
	 */
	static int parseGravType(String val) 
	{
		return gravTypes.getCode(val, 2);
	}
	
	/**
	 * The fallback 1 is the code of "ctr".
	 */
	static int parseSideAnchor(String val) 
	{
		return sideAnchors.getCode(val, 1);
	}
	
	/**
	 * The fallback 1 is the code of "none".
	 */
	static int parseCenterFlag(String val) 
	{
		return centerFlags.getCode(val, 1);
	}
	
	/**
	 * The fallback 1 is the code of "mid".
	 */
	static int parseVertPosition(String val) 
	{
		return vertPositions.getCode(val, 1);
	}
	
	static int parseOrientType(String val) 
	{
		return orientTypes.getCode(val, 0);
	}
	
	static int parseShapeOption(String val) 
	{
		return shapeOptions.getCode(val, 0);
	}
	static String formatShapeOption(int val) 
	{
		return shapeOptions.getName(val, "");
	}
	
	/**
	 * The fallback 1 is the code of "2D".
	 */
	static int parseShapeDim(String val) 
	{
		return shapeDims.getCode(val, 1);
	}
	
	static int parseAnchorPosition(String val) 
	{
		return anchorPositions.getCode(val, 0);
	}
	
	/**
	 * The fallback 1 is the code of "auto".
	 */
	static int parseArrowType(String val) 
	{
		return arrowTypes.getCode(val, 1);
	}
	
	/**
	 * The fallback 3 is the code of "stra".
	 */
	static int parseConnType(String val) 
	{
		return connTypes.getCode(val, 3);
	}
	
	/**
	 * Each table pairs the name at position i with the code at position i, so the two arrays must
	 * keep the same length and stay in step when edited.
	 */
	private static DocumentContext2 relTypes = MergeUtil.newMapping(new String[] { "parOf",
	"presOf", "presParOf", "unknownRelationship" }, new int[] { 0, 1, 2, 3 });
	private static DocumentContext2 pointTypes = MergeUtil.newMapping(new String[] { "node", "asst", "doc",
	"pres", "parTrans", "sibTrans" }, new int[] { 2, 0, 1, 4, 3, 5 });
	private static DocumentContext2 sideTypes = MergeUtil.newMapping(new String[] { "b", "t" }, new int[] {
	0, 1 });
	private static DocumentContext2 layoutTypes = MergeUtil.newMapping(new String[] { "composite", "conn",
	"cycle", "hierChild", "hierRoot", "lin", "pyra", "snake", "sp", "tx" }, new int[] { 0, 1, 2, 3, 4, 5, 6,
	7, 8, 9 });
	private static DocumentContext2 axisTypes = MergeUtil.newMapping(new String[] { "ancst", "ancstOrSelf",
	"ch", "des", "desOrSelf", "follow", "followSib", "none", "par", "preced", "precedSib", "root", "self" },
	new int[] { 0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12 });
	private static DocumentContext2 pointFilters = MergeUtil.newMapping(new String[] { "all", "asst", "doc",
	"node", "nonAsst", "nonNorm", "norm", "parTrans", "pres", "sibTrans" }, new int[] { 0, 1, 2, 3, 4, 5, 6,
	7, 8, 9 });
	private static DocumentContext2 compOps = MergeUtil.newMapping(new String[] { "equ", "gte", "lte", "none" },
	new int[] { 1, 2, 3, 0 });
	private static DocumentContext2 refTypes = MergeUtil.newMapping(new String[] { "ch", "des", "self" },
	new int[] { 0, 1, 2 });
	private static DocumentContext2 orderTypes = MergeUtil.newMapping(new String[] { "norm", "rev" }, new int[] {
	0, 1 });
	private static DocumentContext2 alignTypes = MergeUtil.newMapping(new String[] { "hang", "init", "l", "r",
	"std" }, new int[] { 2, 4, 0, 1, 3 });
	private static DocumentContext2 branchTypes = MergeUtil.newMapping(new String[] { "branch", "none", "one" },
	new int[] { 2, 0, 1 });
	private static DocumentContext2 arrangeTypes = MergeUtil.newMapping(new String[] { "ctr", "lvl", "none" },
	new int[] { 2, 1, 0 });
	private static DocumentContext2 exactTypes = MergeUtil.newMapping(new String[] { "exact", "rel" }, new int[] {
	0, 1 });
	private static DocumentContext2 countTypes = MergeUtil.newMapping(new String[] { "cnt", "depth", "maxDepth",
	"pos", "posEven", "posOdd", "revPos", "var" }, new int[] { 0, 1, 2, 3, 4, 5, 6, 7 });
	private static DocumentContext2 layoutOptions = MergeUtil.newMapping(new String[] { "animLvl", "animOne",
	"bulEnabled", "chMax", "chPref", "dir", "hierBranch", "none", "orgChart", "resizeHandles" }, new int[] {
	1, 2, 3, 4, 5, 6, 7, 0, 8, 9 });
	private static DocumentContext2 ruleOps = MergeUtil.newMapping(new String[] { "equ", "gt", "gte", "lt", "lte",
	"neq" }, new int[] { 0, 1, 2, 3, 4, 5 });
	private static DocumentContext2 cycleTypes = MergeUtil.newMapping(new String[] { "cycle", "repeat", "span" },
	new int[] { 0, 1, 2 });
	private static DocumentContext2 rotateDirs = MergeUtil.newMapping(new String[] { "cw", "ccw" }, new int[] {
	1, 0 });
	private static DocumentContext2 anchorTypes = MergeUtil.newMapping(new String[] { "ctr", "l", "r" },
	new int[] { 0, 1, 2 });
	private static DocumentContext2 vertAnchors = MergeUtil.newMapping(new String[] { "b", "mid", "t" },
	new int[] { 0, 1, 2 });
	private static DocumentContext2 dimTypes = MergeUtil.newMapping(new String[] { "1D", "2D" }, new int[] {
	0, 1 });
	private static DocumentContext2 hAnchors = MergeUtil.newMapping(new String[] { "ctr", "l", "none", "r" },
	new int[] { 0, 1, 2, 3 });
	private static DocumentContext2 vAnchors = MergeUtil.newMapping(new String[] { "b", "mid", "none", "t" },
	new int[] { 0, 1, 2, 3 });
	private static DocumentContext2 balanceTypes = MergeUtil.newMapping(new String[] { "bal", "endCnv", "fixed" },
	new int[] { 0, 1, 2 });
	private static DocumentContext2 centerTypes = MergeUtil.newMapping(new String[] { "ctr", "off" }, new int[] {
	0, 1 });
	private static DocumentContext2 dirTypes = MergeUtil.newMapping(new String[] { "revDir", "sameDir" },
	new int[] { 0, 1 });
	private static DocumentContext2 gravTypes = MergeUtil.newMapping(new String[] { "none", "upr", "grav" },
	new int[] { 0, 2, 1 });
	private static DocumentContext2 sideAnchors = MergeUtil.newMapping(new String[] { "l", "ctr", "r" },
	new int[] { 0, 1, 2 });
	private static DocumentContext2 centerFlags = MergeUtil.newMapping(new String[] { "ctr", "none" }, new int[] {
	0, 1 });
	private static DocumentContext2 vertPositions = MergeUtil.newMapping(new String[] { "b", "mid", "t" },
	new int[] { 0, 1, 2 });
	private static DocumentContext2 orientTypes = MergeUtil.newMapping(new String[] { "horz", "vert" }, new int[] {
	0, 1 });
	/**
	 * Codes are not in name order: "b" is 2, "begMarg" is 3, "connDist" is 8, "primFontSz" is 22
	 * and "r" is 24, so any edit must move a name and its code together.
	 */
	private static DocumentContext2 shapeOptions = MergeUtil.newMapping(new String[] { "none", "alignOff",
	"begMarg", "bendDist", "begPad", "b", "bMarg", "bOff", "ctrX", "ctrXOff", "ctrY", "ctrYOff",
	"connDist", "diam", "endMarg", "endPad", "h", "hArH", "hOff", "l", "lMarg", "lOff", "r", "rMarg", "rOff",
	"primFontSz", "pyraAcctRatio", "secFontSz", "sibSp", "secSibSp", "sp", "stemThick", "t", "tMarg", "tOff",
	"userA", "userB", "userC", "userD", "userE", "userF", "userG", "userH", "userI", "userJ", "userK",
	"userL", "userM", "userN", "userO", "userP", "userQ", "userR", "userS", "userT", "userU", "userV",
	"userW", "userX", "userY", "userZ", "w", "wArH", "wOff" }, new int[] { 0, 1, 3, 5, 4, 2, 6, 7, 9, 10,
	11, 12, 8, 13, 14, 15, 16, 17, 18, 19, 20, 21, 24, 25, 26, 22, 23, 27, 29, 28, 30, 31, 32, 33, 34, 35, 36,
	37, 38, 39, 40, 41, 42, 43, 44, 45, 46, 47, 48, 49, 50, 51, 52, 53, 54, 55, 56, 57, 58, 59, 60, 61, 62,
	63 });
	private static DocumentContext2 shapeDims = MergeUtil.newMapping(new String[] { "1D", "2D", "cust" },
	new int[] { 0, 1, 2 });
	private static DocumentContext2 anchorPositions = MergeUtil.newMapping(new String[] { "auto", "bCtr", "bL",
	"bR", "ctr", "midL", "midR", "radial", "tCtr", "tL", "tR" }, new int[] { 0, 1, 2, 3, 4, 5, 6, 7, 8, 9,
	10 });
	private static DocumentContext2 arrowTypes = MergeUtil.newMapping(new String[] { "arr", "auto", "noArr" },
	new int[] { 0, 1, 2 });
	private static DocumentContext2 connTypes = MergeUtil.newMapping(new String[] { "bend", "curve", "longCurve",
	"stra" }, new int[] { 0, 1, 2, 3 });
	
}
