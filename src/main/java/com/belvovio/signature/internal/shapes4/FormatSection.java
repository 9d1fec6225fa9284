/*
 * Parses a text format section into literal parts split at each '@' placeholder, and records fill
 * markers written with '_' or '*'. formatValue first defers to the base formatter and acts only on
 * status 7. It turns the value into text (localized or TRUE/FALSE booleans, numbers, dates, other
 * objects) and builds the output from the parts. A single part gives its literal, prefixed with
 * '-' for negative numbers. Several parts get the value text inserted between each neighbouring
 * pair, with fill positions moved to match. copyPosition and sectionIndex are shared scratch state
 * that formatText resets on each call.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.core.engine.cells.bridge.system.StringBuilderUtil;
import com.belvovio.signature.internal.core.engine.cells.bridge.system.collections.ListUtil;
import java.util.ArrayList;

class FormatSection extends AbstractFormatBase {
	/**
	 * fillValues, fillSections and fillOffsets are parallel arrays with one entry per marker in
	 * source order; all stay null when the text has no marker.
	 */
	private int[] fillValues;
	private int[] fillSections;
	private int[] fillOffsets;
	/**
	 * Sum of the lengths of all non-null parts; used to size the output buffer.
	 */
	private int textLength;
	/**
	 * One entry per part; an empty part is stored as null rather than as an empty array.
	 */
	private char[][] sections;
	private int sectionIndex;
	private int copyPosition;

	/**
	 * A null section text falls back to the context's default format.
	 */
	FormatSection(FormatContext context, String sectionText) {
		super(context);
		if (sectionText == null) {
			sectionText = context.getDefaultFormat();
		}
		char[] buffer = sectionText.toCharArray();
		this.parseSections(buffer, 0, buffer.length);
	}

	int[] getFillValues() {
		return this.fillValues;
	}

	int getTextLength() {
		return this.textLength;
	}

	/**
	 * Each '@' adds one part and the end of the text adds one more, so fewer than two parts means
	 * no placeholder was written.
	 */
	boolean isSingleSection() {
		return this.sections.length < 2;
	}

	private void parseSections(char[] buffer, int startIndex, int endIndex) {
		ArrayList<String> parts = new ArrayList<>(3);
		ArrayList<Integer> fillSectionList = null;
		ArrayList<Integer> fillOffsetList = null;
		ArrayList<Integer> fillValueList = null;
		StringBuilder token = new StringBuilder(endIndex - startIndex);
		while (startIndex < endIndex) {
			switch (buffer[startIndex]) {
			case '[':
				// Bracket content is consumed by the context, which returns the index to resume
				// at; continue skips the shared increment so that index is used as is.
				startIndex = this.context.parseBracket(buffer, startIndex, endIndex, null, true);
				continue;
			case '\\':
				// A backslash takes the next character literally; a trailing backslash is dropped.
				if (++startIndex < endIndex) {
					token.append(buffer[startIndex]);
				}
				break;
			case '@':
				// A placeholder closes the current part; an empty part becomes null, so "@ left"
				// gives the parts [null, " left"].
				if (token.length() > 0) {
					ListUtil.add(parts, StringBuilderUtil.asString(token));
					token.setLength(0);
				} else {
					ListUtil.add(parts, (Object) null);
				}
				break;
			case '_':
			case '*':
				// remember the part, the offset inside it and the encoded marker with its following character
				if (startIndex + 1 < endIndex) {
					if (fillSectionList == null) {
						fillSectionList = new ArrayList<Integer>(3);
						fillOffsetList = new ArrayList<Integer>(3);
						fillValueList = new ArrayList<Integer>(3);
					}
					ListUtil.add(fillSectionList, Integer.valueOf(parts.size()));
					ListUtil.add(fillOffsetList, Integer.valueOf(token.length()));
					ListUtil
							.add(fillValueList, Integer.valueOf(FormatResult.encodeFill(buffer[startIndex] == '*', token.length(), buffer[startIndex + 1])));
					++startIndex;
				}
				break;
			case '"':
				// Quoted text is copied without its quotes; the shared increment below steps past
				// the closing quote, and an unclosed quote runs to the end.
				++startIndex;
				while (startIndex < endIndex && buffer[startIndex] != '"') {
					token.append(buffer[startIndex]);
					++startIndex;
				}
				break;
			default:
				token.append(buffer[startIndex]);

			}
			++startIndex;
		}
		// The last part is always added, even when empty, so the part count is the placeholder
		// count plus one.
		if (token.length() > 0) {
			ListUtil.add(parts, StringBuilderUtil.asString(token));
		} else {
			ListUtil.add(parts, (Object) null);
		}
		this.sections = new char[parts.size()][];
		this.textLength = 0;
		for (int i = 0; i < this.sections.length; ++i) {
			String section = parts.get(i);
			if (section == null) {
				continue;
			}
			this.sections[i] = section.toCharArray();
			this.textLength += this.sections[i].length;
		}
		if (fillValueList != null) {
			this.fillValues = new int[fillValueList.size()];
			this.fillSections = new int[this.fillValues.length];
			this.fillOffsets = new int[this.fillValues.length];
			for (int i = 0; i < this.fillValues.length; ++i) {
				this.fillSections[i] = fillSectionList.get(i);
				this.fillOffsets[i] = fillOffsetList.get(i);
				this.fillValues[i] = fillValueList.get(i);
			}
		}
	}

	@Override
	public int getKind() {
		return 1;
	}

	@Override
	public int getType() {
		return 1;
	}

	@Override
	public FormatResult formatValue(FormatOptions2 options, int valueType, Object valueObj) {
		return this.formatValue(options, valueType, valueObj, false);
	}

	FormatResult formatValue(FormatOptions2 options, int valueType, Object valueObj, boolean hash) {
		FormatResult result = super.formatValue(options, valueType, valueObj);
		// Any status other than 7 from the base formatter is returned unchanged.
		if (result.getStatus() != 7) {
			return result;
		}
		switch (valueType) {
		case 3:
			boolean boolVal = ((Boolean) valueObj).booleanValue();
			String token;
			if (options.getGlobalization() == null) {
				token = boolVal ? "TRUE" : "FALSE";
			} else {
				token = options.getGlobalization().getBooleanValueString(boolVal);
			}
			this.formatText(options, token, result, hash);
			break;
		case 9:
			// Integers are widened to double and formatted by the same path as doubles.
			double value = ((Integer) valueObj).intValue();
			this.formatNumber(options, value, result, hash);
			break;
		case 14:
			value = ((Double) valueObj).doubleValue();
			this.formatNumber(options, value, result, hash);
			break;
		case 16:
			String dateText = this.formatDate((DateTime) valueObj);
			this.formatText(options, dateText, result, hash);
			break;
		default:
			this.formatText(options, StringBuilderUtil.asString(valueObj), result, hash);
		}
		return result;
	}

	private void formatNumber(FormatOptions2 options, double value, FormatResult result, boolean hash) {
		// A single part outputs its literal, with the sign shown only as a '-' prefix. With
		// several parts, the number formatter's text for type 14 replaces the output, or empty
		// text when hash is set.
		if (this.isSingleSection()) {
			this.setBooleanText(result, value < 0.0);
		} else {
			this.setText(result, hash ? "" : this.context.getSettings().getNumberFormatter().formatValue(options, 14, Double.valueOf(value)).getText());
		}
	}

	private void formatText(FormatOptions2 options, String value, FormatResult result, boolean hash) {
		if (this.isSingleSection()) {
			// With hash set, a single part shows its literal with no minus sign.
			if (hash) {
				this.setBooleanText(result, false);
			} else {
				this.setText(result, value);
			}
		} else {
			if (this.fillValues != null) {
				result.setFillValues(this.fillValues);
			}
			char[] rtb = value.toCharArray();
			// For "Name: @!" and the value "Bob", textLength is 7 over 2 parts, so the buffer
			// holds 7 + 3 × 1 = 10 characters: "Name: Bob!".
			char[] buffer = new char[this.textLength + rtb.length * (this.sections.length - 1)];
			this.copyPosition = 0;
			this.sectionIndex = 0;
			this.appendSection(buffer, 0, result);
			for (int i = 1; i < this.sections.length; ++i) {
				// The value text goes before every part after the first, that is, at each
				// placeholder.
				System.arraycopy(rtb, 0, buffer, this.copyPosition, rtb.length);
				this.copyPosition += rtb.length;
				this.appendSection(buffer, i, result);
			}
			result.setChars(1, buffer);
		}
	}

	private void setText(FormatResult result, String text) {
		// Plain text output drops any fill markers and color from the result.
		result.setFillValues((int[]) null);
		result.setColor(Color.getEmpty());
		result.setText(1, text);
	}

	private void setBooleanText(FormatResult result, boolean negative) {
		char[] rawText;
		if (this.fillValues != null) {
			result.setFillValues(this.fillValues);
			for (int i = 0; i < this.fillValues.length; ++i) {
				// Offsets count within their own part. With one part they are absolute, and a '-'
				// prefix moves each fill one place right.
				result.setFillPosition(i, negative ? 1 + this.fillOffsets[i] : this.fillOffsets[i]);
			}
		}
		if (negative) {
			if (this.sections[0] == null) {
				rawText = new char[] { '-' };
			} else {
				rawText = new char[this.sections[0].length + 1];
				System.arraycopy(this.sections[0], 0, rawText, 1, this.sections[0].length);
				rawText[0] = '-';
			}
		} else if (this.sections[0] == null) {
			rawText = FormatResult.EMPTY_CHARS;
		} else {
			rawText = this.sections[0];
		}
		result.setChars(1, rawText);
	}

	private void appendSection(char[] buffer, int index, FormatResult result) {
		if (this.fillValues != null) {
			// Markers were recorded in source order, so fillSections never decreases and one
			// forward cursor suffices. Each marker in this part is placed at the part's start in
			// the buffer plus its own offset; for "A@_)" with "Bob", the marker in part 1 lands at
			// 1 + 3 + 0 = 4.
			while (this.sectionIndex < this.fillSections.length && this.fillSections[this.sectionIndex] == index) {
				result.setFillPosition(this.sectionIndex, this.copyPosition + this.fillOffsets[this.sectionIndex]);
				++this.sectionIndex;
			}
		}
		char[] section = this.sections[index];
		if (section != null) {
			System.arraycopy(section, 0, buffer, this.copyPosition, section.length);
			this.copyPosition += section.length;
		}
	}
}
