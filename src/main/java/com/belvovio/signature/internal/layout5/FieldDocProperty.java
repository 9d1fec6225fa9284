/*
 * Resolves a DOCPROPERTY field by looking up the name in the first argument among the custom
 * document properties and then the built-in ones, and turns the value into a field result. A blank
 * name or an unknown property yields bold error text. Type 1 values are formatted as dates from
 * the document's code-page patterns, type 2 as numbers, and anything else as its string form.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.CodePageInfo;
import com.belvovio.signature.internal.document.layout.internal.DateConverter;
import com.belvovio.signature.internal.document.layout.internal.Match2;
import com.belvovio.signature.internal.document.layout.internal.NumberParser;
import com.belvovio.signature.internal.document.layout.internal.PatternMatcher;
import com.belvovio.signature.internal.document.layout.internal.RevisionDate;
import com.belvovio.signature.internal.document.layout.internal.StringUtil;
import com.belvovio.signature.internal.document.layout.internal.StringUtil2;

/**
 * Implements the DOCPROPERTY field.
 */
public class FieldDocProperty extends Field {
	/**
	 * Skips quoted literals and captures the first hour specifier, h or H, optionally doubled, as
	 * group 2; for "hh:mm tt" it yields "hh".
	 */
	private static PatternMatcher hourPattern = new PatternMatcher("\\A([^']*'[^']*')*?[^']*?((h|H)\\3?)",
			0);

	/**
	 * With the "$1yy$3$3" replacement, a lone y becomes "yy" and a run of two or more becomes
	 * "yyyy".
	 */
	private static PatternMatcher yearPattern = new PatternMatcher("\\G(([^']*'[^']*')*?[^']*?)y(y?)y*",
			0);

	@Override
	final FieldResult2 resolveValue() {
		if (!StringUtil2.hasText(getPropertyName())) {
			return new BoldTextWriter(this, "Error! No property name supplied.");
		}

		boolean found;
		DocumentProperty property;
		Document document = getStart().getDocument();
		property = document.getCustomDocumentProperties().get(getPropertyName());
		// True only for custom properties, which later get date-only formatting.
		found = property != null;

		if (!found) {
			property = document.getBuiltInDocumentProperties().get(getPropertyName());
		}

		if (property == null) {
			return new BoldTextWriter(this, "Error! Unknown document property name.");
		}

		return new CalendarData(this, toValue(property, found));
	}

	private FieldResult toValue(DocumentProperty property, boolean found) {
		switch (property.getType()) {
			case 1:
				return new MarkerElement(formatDateText(property, found));
			case 2:
				return new NumericValue(property.toDouble());
			default:
				return new MarkerElement(property.toString());
		}
	}

	/**
	 * Custom properties are formatted with the date pattern only; built-in ones also get the time.
	 */
	private String formatDateText(DocumentProperty property, boolean found) {
		property.getType();
		RevisionDate dateValue;
		String datePattern, timePattern, timeSeparator, hour;
		CodePageInfo info = getStart().getDocument().getFieldOptions().getCodePageInfo();
		dateValue = DateConverter.convert(property.getDateValue());
		datePattern = NumberParser.getDatePattern(info);
		datePattern = yearPattern.replace(datePattern, "$1yy$3$3");

		if (found) {
			return dateValue.format(datePattern);
		}

		hour = "H";
		timePattern = NumberParser.getTimePattern(info);
		Match2 match;
		match = hourPattern.match(timePattern);

		// Without an hour specifier the default "H" gives a 24-hour hour.
		if (match.isSuccess()) {
			hour = match.getGroups().getGroup(2).getValue();
		}

		timeSeparator = NumberParser.getTimeSeparator(info);

		// The separator is quoted as a literal in the pattern, so anything but one character falls
		// back to ":".
		if (timeSeparator == null || timeSeparator.length() != 1) {
			timeSeparator = ":";
		}

		// For example "dd/MM/yyyy", "HH" and ":" give "dd/MM/yyyy HH':'mm".
		return dateValue.format(StringUtil.format("{0} {1}'{2}'mm", datePattern, hour, timeSeparator));
	}

	private String getPropertyName() {
		return this.getArgs().nameAt(0);
	}
}
