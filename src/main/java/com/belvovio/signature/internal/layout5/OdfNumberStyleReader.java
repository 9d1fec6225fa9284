/*
 * Imports number, date and time style elements from an ODF reader, turning each into a format
 * string on a builder that is then pushed onto the importer's page stack. Each public entry point
 * first walks the style element's own attributes, while the reader is still on that element. It
 * then loops over the child elements and appends one format token per child. The names of
 * attributes and children are matched by their position in the shared ATTRIBUTE_NAMES table.
 * Anything not handled is reported through warnImportTag: code 256 for names the switch lists as
 * unsupported, and 16777216 for names it falls through on.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.ArrayUtil;
import com.belvovio.signature.internal.document.layout.internal.Color2;
import com.belvovio.signature.internal.document.layout.internal.KeywordTable;
import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;
import com.belvovio.signature.internal.document.layout.internal.StringComparison;
import com.belvovio.signature.internal.document.layout.internal.StringUtil;
import com.belvovio.signature.internal.document.layout.internal.StringUtil2;

final class OdfNumberStyleReader {
	/**
	 * Switch cases use the index of a name in this list, so reordering or inserting entries
	 * changes which case handles which name. For example, "text" is 1, "map" is 13, "number" is 27
	 * and "text-content" is 40.
	 */
	private static final KeywordTable ATTRIBUTE_NAMES = new KeywordTable("text-properties", "text", "day", "month",
			"year", "era", "day-of-week", "hours", "am-pm", "minutes", "seconds", "week-of-year", "quarter", "map",
			"language", "country", "automatic-order", "format-source", "rfc-language-tag", "script", "title",
			"transliteration-country", "transliteration-format", "transliteration-language", "transliteration-style",
			"truncate-on-overflow", "volatile", "number", "scientific-number", "fraction", "apply-style-name",
			"condition", "base-cell-address", "decimal-places", "grouping", "min-integer-digits", "decimal-replacement",
			"display-factor", "embedded-text", "min-exponent-digits", "text-content");

	/**
	 * The local name is captured before any reading, because the body loop uses it to know when
	 * the element's children end. The finished style is added with the table flag taken from the
	 * context.
	 */
	static void writeNumberStyle(OdfImporter context, boolean clear) {
		CssInlineStyle reader = context.getReader();
		String currentLocalName = reader.getLocalName();
		NumberStyleBuilder style = new NumberStyleBuilder();
		readNumberStyleElements(context, style, currentLocalName);
		formatNumberBody(context, reader, currentLocalName, style);
		context.getPageStack().add(style, context.isInTable(), clear);
	}

	static void writeDateStyle(OdfImporter context, boolean clear) {
		CssInlineStyle reader = context.getReader();
		String currentLocalName = reader.getLocalName();
		ValueFormatter2 dateStyle = new ValueFormatter2();
		readDateStyleElements(context, dateStyle, currentLocalName);
		writeDateBody(context, reader, currentLocalName, dateStyle);
		context.getPageStack().add(dateStyle, context.isInTable(), clear);
	}

	static void writeTimeStyle(OdfImporter context, boolean clear) {
		CssInlineStyle reader = context.getReader();
		String currentLocalName = reader.getLocalName();
		TimeStyleBuilder timeStyle = new TimeStyleBuilder();
		readTimeStyleElements(context, timeStyle, currentLocalName);
		writeTimeBody(context, reader, currentLocalName, timeStyle);
		context.getPageStack().add(timeStyle, context.isInTable(), clear);
	}

	private static void formatNumberBody(OdfImporter context, CssInlineStyle reader, String localName,
			NumberStyleBuilder style) {
		// Set by an am-pm child and used after the loop to switch the hour tokens to 12-hour form.
		boolean isAmPm = false;
		StringBuilder formatPart = new StringBuilder();
		while (reader.hasMoreChildren(localName)) {

			switch (OdfNumberStyleReader.ATTRIBUTE_NAMES.indexOf(reader.getLocalName())) {
			case 0:
				// A text-properties child contributes a bracketed color name such as "[Red]", or
				// nothing.
				ObjectUtil.append(formatPart, readColorCondition(context, style));
				break;

			case 1: {
				String nodeText = reader.getText();
				ObjectUtil.append(formatPart, OdfNumberStyleReader.quoteLiteral(nodeText));
			}
				break;

			case 2: {
				// doubleIfLong gives "d" for a short style and "dd" for a long one. The hour,
				// minute and second cases below follow the same rule.
				String day = OdfNumberStyleReader.doubleIfLong(reader, "d");
				ObjectUtil.append(formatPart, day);
			}
				break;

			case 3: {
				String month = OdfNumberStyleReader.doubleIfLong(reader, "M");
				ObjectUtil.append(formatPart, month);
				// A textual month adds "MM" after the base token, so short textual gives "MMM" and
				// long textual gives "MMMM".
				if (OdfNumberStyleReader.isTextual(reader)) {
					ObjectUtil.append(formatPart, "MM");
				}
			}
				break;

			case 4: {
				// Year becomes "yy" for a short style and "yyyy" for a long one.
				String year = OdfNumberStyleReader.doubleIfLong(reader, "yy");
				ObjectUtil.append(formatPart, year);
			}
				break;

			case 5:
				formatPart.append('g');
				break;

			case 6: {
				String day = OdfNumberStyleReader.doubleIfLong(reader, "d");
				// Day of week is the day token plus "dd", so short gives "ddd" and long gives
				// "dddd".
				ObjectUtil.append(formatPart, day + "dd");
			}
				break;

			case 7: {
				String hour = OdfNumberStyleReader.doubleIfLong(reader, "H");
				ObjectUtil.append(formatPart, hour);
			}
				break;

			case 8:
				ObjectUtil.append(formatPart, "am/pm");
				isAmPm = true;
				break;

			case 9: {
				String minute = OdfNumberStyleReader.doubleIfLong(reader, "m");
				ObjectUtil.append(formatPart, minute);
			}
				break;

			case 10: {
				String second = OdfNumberStyleReader.doubleIfLong(reader, "s");
				ObjectUtil.append(formatPart, second);
			}
				break;

			// Week-of-year, quarter and map are reported as unsupported and add nothing to the
			// format.
			case 11:
			case 12:
			case 13:
				context.warnImportTag(256, true, localName);
				break;

			default:

				// Unknown children are skipped whole, so their content never reaches the format.
				reader.skip();
				break;
			}
			// Runs after every child, so attributes such as calendar on a handled child are still
			// reported.
			OdfNumberStyleReader.checkUnsupportedAttributes(context, reader);
		}
		String result = formatPart.toString();

		// With am-pm present, every "H" in the built string becomes "h". For example, long hours,
		// text ":" and long minutes give "HH':'mmam/pm", which becomes "hh':'mmam/pm".
		if (isAmPm) {
			result = result.replace("H", "h");
		}
		style.setFormat(result);
	}

	private static void checkUnsupportedAttributes(OdfImporter context, CssInlineStyle reader) {
		String localName = reader.getLocalName();

		// Walks the attributes remaining on the reader's current node. Each calendar,
		// possessive-form or decimal-places attribute is warned under the node name captured
		// before the walk.
		while (reader.moveNext()) {
			String attr = reader.getLocalName();
			if ("calendar".equals(attr) || "possessive-form".equals(attr) || "decimal-places".equals(attr))
				context.warnImportTag(256, false, localName);
		}
	}

	private static void readNumberStyleElements(OdfImporter context, NumberStyleBuilder style, String localName) {
		CssInlineStyle reader = context.getReader();
		reader.reset();

		String conditionCondition = "";
		String conditionValue = "";

		while (reader.moveNext()) {

			// Attributes that readStyleChild consumes are left to it, and only the rest reach the
			// switch.
			if (OdfImporter.readStyleChild(reader, style))
				continue;

			switch (OdfNumberStyleReader.ATTRIBUTE_NAMES.indexOf(reader.getLocalName())) {
			case 14:
				// The language value is kept under conditionCondition and the country value under
				// conditionValue, and both are joined when the walk ends.
				conditionCondition = reader.getValue();
				break;

			case 15:
				conditionValue = reader.getValue();
				break;

			case 16:
			case 17:
			case 18:
			case 19:
			case 20:
			case 21:
			case 22:
			case 23:
			case 24:
			case 25:
			case 26:

				context.warnImportTag(256, false, localName);
				break;

			default:
				context.warnImportTag(16777216, false, localName);
				break;
			}
		}
		// This runs once after all attributes, so the value is set only when both parts were seen.
		OdfNumberStyleReader.addConditionRange(style, conditionCondition, conditionValue);
	}

	private static void addConditionRange(NumberStyleBuilder style, String conditionCondition, String conditionValue) {
		// Both parts must be non-blank, otherwise nothing is stored. For example, "en" and "US"
		// are formatted as "en-US", converted by StandardAlignment and put under key 380. A
		// property collection is created first if the style has none.
		if (!StringUtil2.isBlank(conditionCondition) && !StringUtil2.isBlank(conditionValue)) {
			if (style.getProperties() == null) {
				style.setProperties(new PropertyCollection3());
			}
			style.getProperties().put(380,
					StandardAlignment.convert(StringUtil.format("{0}-{1}", conditionCondition, conditionValue)));
		}
	}

	private static boolean isLongStyle(CssInlineStyle reader) {
		// The style attribute defaults to "short", and only "long" in any letter case counts as
		// long.
		String style = reader.getAttributeOrDefault("style", "short");
		return StringUtil.equalsIgnoreCase(style, "long", StringComparison.ORDINAL_IGNORE_CASE);
	}

	private static boolean isTextual(CssInlineStyle reader) {
		String textual = reader.getAttributeOrDefault("textual", "false");
		return StringUtil.equalsIgnoreCase(textual, "true", StringComparison.ORDINAL_IGNORE_CASE);
	}

	private static String doubleIfLong(CssInlineStyle reader, String value) {
		if (OdfNumberStyleReader.isLongStyle(reader))
			return StringUtil.format("{0}{0}", value);
		return value;
	}

	private static void readDateStyleElements(OdfImporter context, ValueFormatter2 dateStyle, String localName) {
		CssInlineStyle reader = context.getReader();
		reader.reset();

		while (reader.moveNext()) {
			// Date styles store no language or country. Those attributes, like the rest of the
			// listed set, are only warned about.
			if (OdfImporter.readStyleChild(reader, dateStyle))
				continue;

			switch (OdfNumberStyleReader.ATTRIBUTE_NAMES.indexOf(reader.getLocalName())) {
			case 14:
			case 15:
			case 18:
			case 19:
			case 20:
			case 21:
			case 22:
			case 23:
			case 24:
			case 26:

				context.warnImportTag(256, false, localName);
				break;

			default:
				context.warnImportTag(16777216, false, localName);
				break;
			}
		}
	}

	private static void writeDateBody(OdfImporter context, CssInlineStyle reader, String localName,
			ValueFormatter2 dateStyle) {
		StringBuilder formatPart = new StringBuilder();
		while (reader.hasMoreChildren(localName)) {

			switch (OdfNumberStyleReader.ATTRIBUTE_NAMES.indexOf(reader.getLocalName())) {
			case 0:
				ObjectUtil.append(formatPart, readColorCondition(context, dateStyle));
				break;

			case 1: {
				String value = reader.getText();
				ObjectUtil.append(formatPart, OdfNumberStyleReader.quoteLiteral(value));
			}
				break;

			case 13:
				readConditionMap(context, dateStyle);
				break;

			// A number child returns a decimal pattern from readDecimalNumber that is appended as
			// is. A scientific-number child goes through readFractionNumber in the same way.
			case 27: {
				String value = OdfNumberStyleReader.readDecimalNumber(context);
				ObjectUtil.append(formatPart, value);
			}
				break;

			case 28: {
				String value = OdfNumberStyleReader.readFractionNumber(context);
				ObjectUtil.append(formatPart, value);
			}
				break;

			// Fraction children are reported as unsupported and skipped.
			case 29:

				context.warnImportTag(256, true, localName);
				reader.skip();
				break;

			default:
				context.warnImportTag(16777216, false, localName);
				reader.skip();
				break;
			}
		}
		dateStyle.setFormat(formatPart.toString());
	}

	private static String readColorCondition(OdfImporter context, TextRunState run) {
		// Text properties are applied to the run first, so key 160 below reflects this element.
		TextStyleReader.applyTextProperties(context, run);

		String condition = "";

		if (run.getProperties() != null) {
			Object value = run.getProperties().getAttribute(160);
			if (value != null) {
				String colorName = OdfNumberStyleReader.colorName((Color2) value);
				// Only the eight named colors can be written. Any other color is warned about and
				// yields an empty string, so the format gets no color prefix.
				if (colorName == null) {
					context.warnImportTag(256, true, context.getReader().getLocalName());
				} else {
					condition = new StringBuilder("[").append(colorName).append("]").toString();
				}
			}
		}
		return condition;
	}

	private static String colorName(Color2 color) {
		if (Color2.isSame(color, Color2.BLACK))
			return "Black";
		if (Color2.isSame(color, Color2.GREEN))
			return "Green";
		if (Color2.isSame(color, Color2.WHITE))
			return "White";
		if (Color2.isSame(color, Color2.BLUE))
			return "Blue";
		if (Color2.isSame(color, Color2.MAGENTA))
			return "Magenta";
		if (Color2.isSame(color, Color2.YELLOW))
			return "Yellow";
		if (Color2.isSame(color, Color2.CYAN))
			return "Cyan";
		if (Color2.isSame(color, Color2.RED))
			return "Red";

		return null;
	}

	/**
	 * Reads a map element into a condition entry on the descriptor. The apply-style-name value is
	 * passed as the first argument to addEntry, and the condition value as the second.
	 */
	private static void readConditionMap(OdfImporter context, FormatDescriptor descriptor) {
		CssInlineStyle reader = context.getReader();
		reader.reset();

		String localName = reader.getLocalName();

		String conditionCondition = "";
		String conditionResult = "";

		while (reader.moveNext()) {

			switch (OdfNumberStyleReader.ATTRIBUTE_NAMES.indexOf(reader.getLocalName())) {
			case 30:
				conditionCondition = reader.getValue();
				break;

			case 31:
				conditionResult = reader.getValue();

				// The condition value is still kept when it is not in SUPPORTED_TYPES; only a
				// warning is raised.
				if (!ArrayUtil.contains(NumberFormatHelper.SUPPORTED_TYPES, conditionResult))
					context.warnImportTag(256, false, localName);
				break;

			case 32:
				context.warnImportTag(256, false, localName);
				break;

			default:
				context.warnImportTag(16777216, false, localName);
				break;
			}
		}
		// Children are skipped before the entry is added, so the reader leaves this element fully
		// consumed.
		OdfNumberStyleReader.skipChildren(context, localName);

		// If either value is missing or empty, no entry is added, and a warning is raised instead.
		if (StringUtil.isNullOrEmpty(conditionCondition) || StringUtil.isNullOrEmpty(conditionResult)) {
			context.warnImportTag(16777216, false, localName);
		} else
			descriptor.addEntry(conditionCondition, conditionResult);
	}

	private static void skipChildren(OdfImporter context, String localName) {
		CssInlineStyle reader = context.getReader();

		while (reader.hasMoreChildren(localName)) {

			// The switch has only a default, so every child is warned about and skipped.
			switch (OdfNumberStyleReader.ATTRIBUTE_NAMES.indexOf(reader.getLocalName())) {
			default:
				context.warnImportTag(16777216, false, localName);
				reader.skip();
				break;
			}
		}
	}

	private static String readDecimalNumber(OdfImporter context) {
		CssInlineStyle reader = context.getReader();
		reader.reset();

		String localName = reader.getLocalName();

		// Attributes not present keep these defaults: zero for the two counts and no grouping.
		int decimalReplacement = 0;
		int decimalPlaces = 0;
		boolean grouping = false;

		while (reader.moveNext()) {

			switch (OdfNumberStyleReader.ATTRIBUTE_NAMES.indexOf(reader.getLocalName())) {
			case 33:
				// A decimal-places attribute fills decimalReplacement, and min-integer-digits
				// fills decimalPlaces. They reach formatDecimal as its second and first arguments.
				decimalReplacement = reader.readInt();
				break;

			case 34:
				grouping = reader.readBool();
				break;

			case 35:
				decimalPlaces = reader.readInt();
				break;

			case 36:
			case 37:

				context.warnImportTag(256, false, localName);
				break;

			default:
				context.warnImportTag(16777216, false, localName);
				break;
			}
		}
		// Any embedded-text child is reported as unsupported, and every child is skipped without
		// affecting the result.
		while (reader.hasMoreChildren(localName)) {

			switch (OdfNumberStyleReader.ATTRIBUTE_NAMES.indexOf(reader.getLocalName())) {
			case 38:

				context.warnImportTag(256, true, localName);
				reader.skip();
				break;

			default:
				context.warnImportTag(16777216, false, localName);
				reader.skip();
				break;
			}
		}
		return NumberFormatHelper.formatDecimal(decimalPlaces, decimalReplacement, grouping);
	}

	private static String readFractionNumber(OdfImporter context) {
		CssInlineStyle reader = context.getReader();
		reader.reset();

		String localName = reader.getLocalName();

		// The value -1 stays in place when no decimal-places attribute is present, and it is
		// passed on as the integer-digit count.
		int integerDigits = -1;
		int decimalPlaces = 0;
		int maxDenominatorValue = 0;
		boolean grouping = false;

		while (reader.moveNext()) {

			switch (OdfNumberStyleReader.ATTRIBUTE_NAMES.indexOf(reader.getLocalName())) {
			case 33:
				integerDigits = reader.readInt();
				break;

			case 34:
				grouping = reader.readBool();
				break;

			case 35:
				decimalPlaces = reader.readInt();
				break;

			case 39:
				// A min-exponent-digits value becomes maxDenominatorValue for formatFraction.
				maxDenominatorValue = reader.readInt();
				break;

			default:
				context.warnImportTag(16777216, false, localName);
				break;
			}
		}
		OdfNumberStyleReader.skipChildren(context, localName);

		return NumberFormatHelper.formatFraction(decimalPlaces, maxDenominatorValue, integerDigits, grouping);
	}

	private static void readTimeStyleElements(OdfImporter context, TimeStyleBuilder timeStyle, String localName) {
		CssInlineStyle reader = context.getReader();
		reader.reset();

		while (reader.moveNext()) {

			if (OdfImporter.readStyleChild(reader, timeStyle))
				continue;

			switch (OdfNumberStyleReader.ATTRIBUTE_NAMES.indexOf(reader.getLocalName())) {
			// Time styles also store no language or country. The listed attributes are warned
			// about as unsupported.
			case 14:
			case 15:
			case 18:
			case 19:
			case 20:
			case 21:
			case 22:
			case 23:
			case 24:
			case 26:

				context.warnImportTag(256, false, localName);
				break;

			default:
				context.warnImportTag(16777216, false, localName);
				break;
			}
		}
	}

	private static void writeTimeBody(OdfImporter context, CssInlineStyle reader, String localName,
			TimeStyleBuilder timeStyle) {
		StringBuilder formatPart = new StringBuilder();
		while (reader.hasMoreChildren(localName)) {

			switch (OdfNumberStyleReader.ATTRIBUTE_NAMES.indexOf(reader.getLocalName())) {
			case 0:
				ObjectUtil.append(formatPart, readColorCondition(context, timeStyle));
				break;

			case 1: {
				String nodeText = reader.getText();
				ObjectUtil.append(formatPart, OdfNumberStyleReader.quoteLiteral(nodeText));
			}
				break;

			case 13:
				readConditionMap(context, timeStyle);
				break;

			// A text-content child is reported and skipped, so it adds nothing to the time format.
			case 40:

				context.warnImportTag(256, true, localName);
				reader.skip();
				break;

			default:
				context.warnImportTag(16777216, false, localName);
				reader.skip();
				break;
			}
		}
		timeStyle.setFormat(formatPart.toString());
	}

	private static String quoteLiteral(String nodeText) {
		// Wraps the text in single quotes and doubles any apostrophe inside it, so "it's" becomes
		// "'it''s'".
		return new StringBuilder("'").append(nodeText.replace("'", "''")).append("'").toString();
	}
}
