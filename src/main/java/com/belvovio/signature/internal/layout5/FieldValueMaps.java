/*
 * Holds static helpers for RTF control words: tables that map names to codes for tab leaders, wrap
 * modes, math, mail merge and text box options, and the reverse. It also has unit and fixed-point
 * conversions, bit packing of revision timestamps, and default-flag handling on paragraph
 * attributes. The KeywordMap tables are filled once in the static block. keywordTable is searched
 * with indexOf, and the switches below turn its results into codes. setDefaultSections returns the
 * ids it added, with 0 in the slots it left alone, and that array can then be passed to
 * removeFlags.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.DateConverter;
import com.belvovio.signature.internal.document.layout.internal.KeywordMap;
import com.belvovio.signature.internal.document.layout.internal.KeywordTable;
import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;
import com.belvovio.signature.internal.document.layout.internal.RevisionDate;

final class FieldValueMaps
{

	private static KeywordMap tabLeaderMap = new KeywordMap();
	private static KeywordMap wrapModeMap = new KeywordMap();
	private static KeywordMap mathTypeMap = new KeywordMap();
	private static KeywordMap mailMainTypeMap = new KeywordMap();
	private static KeywordMap mailDataTypeMap = new KeywordMap();
	private static KeywordMap mailDestinationMap = new KeywordMap();
	private static KeywordMap textboxTwoMap = new KeywordMap();
	/**
	 * These are the attribute ids that setSectionFlags fills in when they are absent; the returned
	 * arrays line up with this array's slots.
	 */
	private static int[] sectionIds = {1240, 1250, 1270};

	private static final KeywordTable keywordTable;

	static
	{
		tabLeaderMap.put("\\ptabldot", 0);
		tabLeaderMap.put("\\ptablminus", 1);
		tabLeaderMap.put("\\ptablmdot", 2);
		tabLeaderMap.put("\\ptablnone", 3);
		tabLeaderMap.put("\\ptabluscore", 4);

		wrapModeMap.put("\\nowrap", 1);
		wrapModeMap.put("\\overlay", 3);
		wrapModeMap.put("\\wrapdefault", 0);
		wrapModeMap.put("\\wraparound", 2);
		wrapModeMap.put("\\wraptight", 4);
		wrapModeMap.put("\\wrapthrough", 5);

		mathTypeMap.put("\\mdeg", 7);
		mathTypeMap.put("\\mden", 11);
		mathTypeMap.put("\\me", 8);
		mathTypeMap.put("\\mlim", 16);
		mathTypeMap.put("\\mfName", 14);
		mathTypeMap.put("\\mnum", 12);
		mathTypeMap.put("\\msub", 24);
		mathTypeMap.put("\\msup", 25);

		mailMainTypeMap.put("\\mmmaintypecatalog", 8);
		mailMainTypeMap.put("\\mmmaintypeenvelopes", 4);
		mailMainTypeMap.put("\\mmmaintypelabels", 2);
		mailMainTypeMap.put("\\mmmaintypeletters", 1);
		mailMainTypeMap.put("\\mmmaintypeemail", 16);
		mailMainTypeMap.put("\\mmmaintypefax", 32);

		mailDataTypeMap.put("\\mmdatatypeaccess", 1);
		mailDataTypeMap.put("\\mmdatatypeexcel", 2);
		mailDataTypeMap.put("\\mmdatatypeqt", 3);
		mailDataTypeMap.put("\\mmdatatypeodbc", 4);
		mailDataTypeMap.put("\\mmdatatypeodso", 5);
		mailDataTypeMap.put("\\mmdatatypefile", 0);

		mailDestinationMap.put("\\mmdestnewdoc", 0);
		mailDestinationMap.put("\\mmdestprinter", 1);
		mailDestinationMap.put("\\mmdestemail", 2);
		mailDestinationMap.put("\\mmdestfax", 4);

		textboxTwoMap.put("\\txbxtwno", 0);
		textboxTwoMap.put("\\txbxtwalways", 1);
		textboxTwoMap.put("\\txbxtwfirstlast", 2);
		textboxTwoMap.put("\\txbxtwfirst", 3);
		textboxTwoMap.put("\\txbxtwlast", 4);

		keywordTable = new KeywordTable(
			"tabqr", "tabqc", "tabql",
			"\\pmar", "\\pind",
			"\\mmfttypenull",
			"\\mmfttypedbcolumn",
			"\\mmfttypeaddress",
			"\\mmfttypesalutation",
			"\\mmfttypemapped",
			"\\mmfttypebarcode",
			"\\tscbandhorzodd",
			"\\tscbandvertodd",
			"\\tscbandhorzeven",
			"\\tscbandverteven",
			"\\tscfirstcol",
			"\\tscfirstrow",
			"\\tsclastcol",
			"\\tsclastrow",
			"\\tscnecell",
			"\\tscnwcell",
			"\\tscsecell",
			"\\tscswcell");
	}

	/**
	 * If current is in a list and target lacks attribute 1120, this clears target's list id and
	 * resets current's left and right indents to 0.
	 */
	static void syncListState(ParagraphAttributes current, ParagraphAttributes target)
	{
		if (current.getListId() > 0 && !target.hasAttribute(1120))
		{
			target.setListId(0);
			current.setLeftIndent(0);
			current.setRightIndent(0);
		}
	}

	/**
	 * Scales by 10000 and truncates toward zero, so 1.23456 gives 12345; fromFixedPoint reverses
	 * it, but digits past the fourth place are lost.
	 */
	static int fixedPointFromFloat(double value)
	{
		return (int) (value * 10000.0);
	}

	static double fromFixedPoint(int value)
	{
		return value / 10000.0;
	}

	/**
	 * Divides by 20 and multiplies by 4, so 240 gives 48.0.
	 */
	static double twipsToEighthPoints(int twips)
	{
		return twips / 20d * 4d;
	}

	/**
	 * Inverse of twipsToEighthPoints; ObjectUtil.round is used rather than truncation.
	 */
	static int eighthPointsToTwips(double eighthPoints)
	{
		// For example, 48.0 gives 240.
		return ObjectUtil.round(eighthPoints / 4d * 20d);
	}

	/**
	 * Packs the fields into one int: minute in bits 0 to 5, hour from bit 6, day from 11, month
	 * from 16, year minus 1900 from 20, and day of week from 29. For example, hour 13 and minute 5
	 * give low bits 5 | 13<<6 = 837. Years before 1900 give 0.
	 */
	static int packDateTime(RevisionDate dateTime)
	{
		int dateTimeInt = 0;

		if (dateTime.getYear() >= 1900)
		{
			dateTimeInt |= dateTime.getMinute();
			dateTimeInt |= dateTime.getHour() << 6;
			dateTimeInt |= dateTime.getDay() << 11;
			dateTimeInt |= dateTime.getMonth() << 16;
			dateTimeInt |= (dateTime.getYear() - 1900) << 20;
			dateTimeInt |= dateTime.getDayOfWeek() << 29;
		}

		return dateTimeInt;
	}

	static String getTabLeaderName(int code)
	{
		// Returns an empty string for an unknown code.
		return tabLeaderMap.getValueOr(code, "");
	}

	static int getTabLeaderCode(String name)
	{
		// An unknown name falls back to code 3, the code given to "\\ptablnone".
		return tabLeaderMap.getIndexOr(name, 3);
	}

	/**
	 * Produces "\\p" + "ind" or "mar" + a tab suffix. For example, leaderCode 2 with alignmentCode
	 * 1 gives "\\pmartabqr"; any leaderCode other than 1 or 2 gives "tabql".
	 */
	static String buildTabStop(int leaderCode, int alignmentCode)
	{
		StringBuilder stringBuilder;
		ObjectUtil.append(stringBuilder = new StringBuilder(), "\\p");
		ObjectUtil.append(stringBuilder, alignmentCode == 0 ? "ind" : "mar");

		switch (leaderCode)
		{
			case 1:
				ObjectUtil.append(stringBuilder, "tabqc");
				break;
			case 2:
				ObjectUtil.append(stringBuilder, "tabqr");
				break;
			default:
				ObjectUtil.append(stringBuilder, "tabql");
				break;
		}

		return stringBuilder.toString();
	}

	/**
	 * Looks up the part after the first five characters, such as "tabqr" from "\\pmartabqr".
	 * indexOf results 0, 1 and 2 give 2, 1 and 0, and anything else gives 0. A name exactly five
	 * characters long leaves an empty suffix.
	 */
	static int getTabAlignmentFromSuffix(String name)
	{
		if (name.length() < 5)
			return 0;

		String suffix = name.substring(5, 5 + (name.length() - 5));
		switch (keywordTable.indexOf(suffix))
		{
			case 0:
				return 2;
			case 1:
				return 1;
			case 2:
				return 0;
		}

		return 0;
	}

	/**
	 * Only an indexOf result of 3 for the first five characters gives 1; every other prefix,
	 * including result 4, gives 0.
	 */
	static int getTabLeaderFromPrefix(String name)
	{
		if (name.length() < 5)
		{
			return 0;
		}

		String prefix = name.substring(0, 5);

		switch (keywordTable.indexOf(prefix))
		{
			case 3:
				return 1;
			case 4:
			default:
				return 0;
		}
	}

	/**
	 * Reverses packDateTime using the same bit masks; seconds are set to 0 and the day of week is
	 * not read back. A packed value of 0 gives RevisionDate.EMPTY.
	 */
	static RevisionDate unpackDateTime(int packed)
	{
		return packed != 0
				? DateConverter.create(
					(packed >> 20 & 0x1FF) + 1900,
					packed >> 16 & 0xF,
					packed >> 11 & 0x1F,
					packed >> 6 & 0x1F,
					packed & 0x3F,
					0,
					0)
				: RevisionDate.EMPTY;
	}

	/**
	 * Divides by the same factor that pointsToTwipsInt multiplies by. That method truncates, so a
	 * round trip can drop a fraction.
	 */
	static double twipsToPointsFloat(int twips)
	{
		return twips / 2.5483870967741935;
	}

	static int pointsToTwipsInt(double points)
	{
		return (int) (points * 2.5483870967741935);
	}

	/**
	 * addOffset63 and removeOffset63 are exact inverses.
	 */
	static int addOffset63(int value)
	{
		return value + 63;
	}

	static int removeOffset63(int value)
	{
		return value - 63;
	}

	/**
	 * Sets attribute 1470 and the section ids to false only where they are missing, so values
	 * already present are kept.
	 */
	static void applyDefaultFlags(ParagraphAttributes attrs)
	{
		if (!attrs.hasAttribute(1470))
			attrs.setAttribute(1470, Boolean.FALSE);
		setSectionFlags(attrs, false);
	}

	/**
	 * Sets missing section ids to true and returns which ones it added.
	 */
	static int[] setDefaultSections(ParagraphAttributes attrs)
	{
		return setSectionFlags(attrs, true);
	}

	static boolean isSpecialKeyword(int keywordId)
	{
		// True when ObjectUtil.hasFlag(keywordId, 13) holds or the id is 1085.
		if (!ObjectUtil.hasFlag(keywordId, 13) && keywordId != 1085)
			return false;
		else
			return true;
	}

	static boolean isFlagKeyword(int keywordId)
	{
		// Extends isSpecialKeyword to also accept ids for which ObjectUtil.hasFlag(keywordId, 1)
		// holds.
		if (!FieldValueMaps.isSpecialKeyword(keywordId) && !ObjectUtil.hasFlag(keywordId, 1))
			return false;
		else
			return true;
	}

	static boolean isWordFieldType(int type)
	{
		// Only the low byte is compared, so 286 (0x11E) matches just as 30 does.
		switch (type & 0xFF)
		{
			case 30:
			case 57:
			case 69:
			case 70:
			case 71:
			case 73:
			case 74:
			case 75:
			case 78:
			case 79:
			case 87:
				return true;
		}
		return false;
	}

	/**
	 * Presence is checked with hasProperty but values are written with setAttribute. The returned
	 * array has one slot per sectionIds entry: the id where it was written, 0 where it was already
	 * present.
	 */
	private static int[] setSectionFlags(ParagraphAttributes attrs, boolean value)
	{
		int[] configuredIds = new int[sectionIds.length];

		for (int i = 0; i < sectionIds.length; i++)
		{
			int sectionId = sectionIds[i];
			if (!attrs.hasProperty(sectionId))
			{
				configuredIds[i] = sectionId;
				attrs.setAttribute(sectionId, Boolean.valueOf(value));
			}
		}

		return configuredIds;
	}

	static void removeFlags(ParagraphAttributes attrs, int[] flags)
	{
		for (int i = 0; i < flags.length; i++)
		{
			int flagId = flags[i];
			attrs.remove(flagId);
		}
	}

	static int getWrapModeCode(String name)
	{
		return wrapModeMap.getIndex(name);
	}

	static String getWrapModeName(int code)
	{
		return wrapModeMap.getName(code);
	}

	static int getMailMainTypeCode(String name)
	{
		return mailMainTypeMap.getIndexOr(name, 0);
	}

	static String getMailMainTypeName(int code)
	{
		return mailMainTypeMap.getName(code);
	}

	static int getMailDataTypeCode(String name)
	{
		// An unknown name gives -1, so it stays distinct from "\\mmdatatypefile", which maps to 0.
		return mailDataTypeMap.getIndexOr(name, -1);
	}

	static String getMailDataTypeName(int code)
	{
		return mailDataTypeMap.getName(code);
	}

	static int getMailDestinationCode(String name)
	{
		return mailDestinationMap.getIndexOr(name, 0);
	}

	static String getMailDestinationName(int code)
	{
		return mailDestinationMap.getName(code);
	}

	static int getMailFieldTypeCode(String name)
	{
		// An indexOf result of 6 gives 0; result 5 and every unmatched name give 1.
		switch (keywordTable.indexOf(name))
		{
			case 5:
				return 1;
			case 6:
				return 0;
		}
		return 1;
	}

	static String getMailFieldTypeName(int code)
	{
		// Only code 0 has its own name; every other code maps to "\\mmfttypenull".
		switch (code)
		{
			case 0:
				return "\\mmfttypedbcolumn";
		}
		return "\\mmfttypenull";
	}

	static int getMathTypeCode(String name)
	{
		return mathTypeMap.getIndexOr(name, 0);
	}

	static String getVerticalAlignName(int code)
	{
		// Any nonzero code gives "bot".
		if (code == 0)
			return "top";
		else
			return "bot";
	}

	static int getVerticalAlignCode(String name)
	{
		// Any name other than "top", including null, gives 1.
		if ("top".equals(name))
			return 0;
		else
			return 1;
	}

	static int getTextboxTwCode(String name)
	{
		return textboxTwoMap.getIndexOr(name, 0);
	}

	static String getTextboxTwName(int code)
	{
		return textboxTwoMap.getName(code);
	}

	static int getTableStyleCode(String name)
	{
		// indexOf results 11 to 22 map to codes 1 to 12 in a shuffled order, for example 16 to 1
		// and 11 to 5; any other result gives 0.
		switch (keywordTable.indexOf(name))
		{
			case 11:
				return 5;
			case 12:
				return 6;
			case 13:
				return 7;
			case 14:
				return 8;
			case 15:
				return 2;
			case 16:
				return 1;
			case 17:
				return 4;
			case 18:
				return 3;
			case 19:
				return 10;
			case 20:
				return 9;
			case 21:
				return 12;
			case 22:
				return 11;
		}
		return 0;
	}

	static PairAttribute makeIndentValue(int indent)
	{
		// Negative indents are stored as kind 1 with the magnitude, positive ones as kind 0, and
		// zero as kind 2 with value 0.
		if (indent < 0)
			return new PairAttribute(1, -indent);
		else if (indent > 0)
			return new PairAttribute(0, indent);
		return new PairAttribute(2, 0);
	}

	static int getSectionCode(int id)
	{
		// Ids 1 and 2 pass through unchanged and everything else gives 0.
		switch (id)
		{
			case 1:
				return 1;
			case 2:
				return 2;
		}
		return 0;
	}

}
