/*
 * Converts a text page between its packed form and an array of styled line blocks. In packed form
 * the page is one string plus run-length lists, with matching sheet lists, for character styles
 * and for paragraphs. extractLines reads those lists from the descriptor and passes them to
 * splitRuns, which cuts the string at run and paragraph ends. applyLines goes the other way: it
 * concatenates the lines, rebuilds the length and sheet lists, and writes all five values back
 * onto the descriptor's existing page objects. parseLines, joinLines and the two grouping methods
 * work on line arrays alone and touch no descriptor.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.rawimage;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.compression.ImageDataBlock;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.enginedata.BoundsDescriptorBuilder;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.enginedata.ObservableList;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.StringUtils;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.encoding2.TextBuilder2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.raster.RasterResult;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.style.Dimension2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.style.ParagraphFormat;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.style.ParagraphSettings;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.style.TextAppearance;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.style.TextRunSequence;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.text.ByteArrayBlock;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.text.ParagraphProperties;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.text.TextStyle;
import com.belvovio.signature.internal.c.a.pd.internal.collections.ObjectList;

/**
 * Splits/combine text lines according to the style and paragraph properties.
 */
public final class TextLineSplitter {

	/**
	 * Private so that the class is used only through its static methods.
	 */
	private TextLineSplitter() {
	}

	/**
	 * Extracts styled lines of text from <code>BoundsDescriptorBuilder</code>
	 * 
	 * @param descriptor
	 *            TextPageDescriptor structure representation of the page.
	 * @return array of styled text lines. Each line have its own TextStyle and ParagraphProperties.
	 */
	public static ByteArrayBlock[] extractLines(BoundsDescriptorBuilder descriptor) {
		// Each missing link in the descriptor's page chain gives an empty array rather than an
		// exception, so callers can loop over the result without a null check.
		if (descriptor == null) {
			return new ByteArrayBlock[0];
		}

		if (descriptor.getTextPage() == null) {
			return new ByteArrayBlock[0];
		}

		if (descriptor.getTextPage().getStyleRuns() == null) {
			return new ByteArrayBlock[0];
		}

		Dimension2 bodySize = descriptor.getTextPage().getParagraphRuns();
		TextRunSequence runSequence = descriptor.getTextPage().getStyleRuns();

		// The page values are passed in the order text, paragraph lengths, paragraph sheets, run
		// lengths, run sheets, as the trailing comments label them.
		ByteArrayBlock[] lines =
				splitRuns(descriptor.getTextPage().getTextContent().getText(), // text
						bodySize.getParagraphLengths(), // paragraphLengths
						bodySize.getParagraphSheets(), // paragraphSheets
						runSequence.getRunLengthArray(), // charRangeLengths
						runSequence.getRunArray()); // charRangeSheets

		return lines;
	}

	/**
	 * Applies styled lines of text to <code>BoundsDescriptorBuilder</code>
	 * 
	 * @param descriptor
	 *            TextPageDescriptor structure representation to update.
	 * @param lines
	 *            styled text lines to apply.
	 */
	public static void applyLines(BoundsDescriptorBuilder descriptor, ByteArrayBlock[] lines) {
		// The method needs at least one line, because the last element is read after the loop
		// without a length check. While the loop runs, styleRangeLength and paragraphLength count
		// characters since the last recorded style or paragraph boundary.
		TextBuilder2 sb = new TextBuilder2();

		ObjectList charRangeLengths = new ObjectList<Integer>();
		ObjectList paragraphLengths = new ObjectList<Integer>();

		int styleRangeLength = 0;
		int paragraphLength = 0;

		ObservableList paragraphSheets = new ObservableList();
		ObservableList charRangeSheets = new ObservableList();

		int length = lines.length;

		// The loop stops one short of the end because each step compares a line with the next one.
		// The last line is handled separately below.
		for (int i = 0; i < length - 1; i++) {
			ByteArrayBlock line = lines[i];
			ByteArrayBlock lineNext = lines[i + 1];

			styleRangeLength += line.getText().length();
			paragraphLength += line.getText().length();

			sb.append(line.getText());

			// The second line separator is first mapped to the first one, and then a trailing "\r"
			// ends a paragraph. That records the running length and a paragraph sheet built from
			// this line's properties.
			if (StringUtils.endsWith(StringUtils.replace(line.getText(), ImageDataBlock.getLineSeparators()[1],
					ImageDataBlock.getLineSeparators()[0]), "\r")) {
				paragraphLengths.addItem(paragraphLength);

				ParagraphSettings paragraphSheet = new ParagraphSettings();
				// end of paragraph
				// write paragraph styles
				paragraphSheet.getParagraphSheet().getFormat().applyProperties(line.getParagraphProperties());
				paragraphSheets.add(paragraphSheet);
				paragraphLength = 0;
			}

			TextStyle textStyle = line.getTextStyle();

			// A style run is closed only where the next line's style differs. A run of
			// equal-styled lines becomes one length entry and one sheet, taken from the run's last
			// line.
			if (!textStyle.isStyleEqual(lineNext.getTextStyle())) {
				charRangeLengths.addItem(styleRangeLength);

				TextAppearance textSheet = new TextAppearance();
				textSheet.getStyleSheet().getTextStyle().applyStyle(textStyle);
				charRangeSheets.add(textSheet);

				styleRangeLength = 0;
			}
		}

		// Get last line
		ByteArrayBlock lineLast = lines[length - 1];

		// The last line always adds one paragraph sheet and one style sheet, even when its text is
		// empty. For example, lines "ab\r"(A) and "cd"(A) give text "ab\rcd", paragraph lengths
		// [3, 2], run lengths [5], two paragraph sheets and one style sheet.
		ParagraphSettings paragraphSheetLast = new ParagraphSettings();
		paragraphSheetLast.getParagraphSheet().getFormat().applyProperties(lineLast.getParagraphProperties());
		paragraphSheets.add(paragraphSheetLast);

		TextAppearance textSheetLast = new TextAppearance();
		textSheetLast.getStyleSheet().getTextStyle().applyStyle(lineLast.getTextStyle());
		charRangeSheets.add(textSheetLast);

		sb.append(lineLast.getText());

		// A length is added only when it is positive, so an empty trailing paragraph or run gets
		// no zero-length entry.
		if (paragraphLength + lineLast.getText().length() > 0) {
			paragraphLengths.addItem(paragraphLength + lineLast.getText().length());
		}

		if (styleRangeLength + lineLast.getText().length() > 0) {
			charRangeLengths.addItem(styleRangeLength + lineLast.getText().length());
		}

		// All five page values are replaced together so that the lengths, the sheets and the text
		// are written from the same pass.
		descriptor.getTextPage().getStyleRuns().setRunArray(charRangeSheets);
		descriptor.getTextPage().getParagraphRuns().setParagraphSheets(paragraphSheets);
		descriptor.getTextPage().getParagraphRuns().setParagraphLengths(paragraphLengths);
		descriptor.getTextPage().getStyleRuns().setRunLengthArray(charRangeLengths);
		descriptor.getTextPage().getTextContent().setText(sb.toString());
	}

	/**
	 * Parses text into array of TextLines.
	 * 
	 * @param text
	 *            text to split.
	 * @return array of styled text lines.
	 */
	public static ObjectList<ByteArrayBlock> parseLines(String text) {
		// Null or empty pieces from the split are dropped. Each kept piece gets "\r" appended, so
		// groupByParagraph later treats every parsed line as a complete paragraph.
		String[] lines = StringUtils.split(text, ImageDataBlock.getLineSeparators());

		ObjectList<ByteArrayBlock> temp = new ObjectList<ByteArrayBlock>();
		for (int i = 0; i < lines.length; i++) {
			String line = lines[i];
			if (!StringUtils.isNullOrEmpty(line)) {
				TextLine tl = new TextLine();
				tl.setText(StringUtils.concat(new String[] { line, "\r" }));
				temp.addItem(tl);
			}
		}

		return temp;
	}

	/**
	 * Joins lines to string.
	 * 
	 * @param lines
	 *            text lines array to join.
	 * @return joined string of text.
	 */
	public static String joinLines(ByteArrayBlock[] lines) {
		// Lines are concatenated as they are, with no separator added. Any line breaks must
		// already be part of each line's text.
		TextBuilder2 sb = new TextBuilder2();
		for (ByteArrayBlock line : lines) {
			sb.append(line.getText());
		}
		return sb.toString();
	}

	/**
	 * Groups text lines by style. Neighbor lines with same style grouped to single group.
	 * 
	 * @param lines
	 *            array of text lines to group.
	 * @return text lines grouped by style in RasterResult array.
	 */
	public static RasterResult<TextStyle, Integer>[] groupByStyle(ByteArrayBlock[] lines) {
		ObjectList<RasterResult<TextStyle, Integer>> result = new ObjectList<RasterResult<TextStyle, Integer>>();

		// Empty input gives an empty array. A single line gives one group holding that line's
		// style and full length.
		if (lines.length == 0) {
			return (RasterResult<TextStyle, Integer>[]) result
					.toArray(new RasterResult[0]);
		}

		if (lines.length == 1) {
			result.addItem(new RasterResult<TextStyle, Integer>(lines[0].getTextStyle(),
					lines[0].getText().length()));
			return (RasterResult<TextStyle, Integer>[]) result
					.toArray(new RasterResult[0]);
		}

		int lineLengthSum = 0;
		int length = lines.length;

		// lineLengthSum adds up the lengths of lines since the last style change. When the next
		// line's style differs, the group is recorded under the current line's style. For example,
		// "ab"(A), "cd"(A), "e"(B) gives [(A,4), (B,1)].
		for (int i = 0; i < length - 1; i++) {
			lineLengthSum += lines[i].getText().length();
			if (!lines[i].getTextStyle().isStyleEqual(lines[i + 1].getTextStyle())) {
				result.addItem(new RasterResult<TextStyle, Integer>(lines[i]
						.getTextStyle(), lineLengthSum));
				lineLengthSum = 0;
			}
		}

		ByteArrayBlock lastItem = lines[length - 1];
		RasterResult<TextStyle, Integer> resultLast = new RasterResult<TextStyle, Integer>(
				lastItem.getTextStyle(), lineLengthSum + lastItem.getText().length());

		// The final group, including any lengths carried over from earlier equal-styled lines, is
		// added unless the last recorded group already has an equal style.
		if (result.size() == 0
				|| !result.get_Item(result.size() - 1).getKey().isStyleEqual(resultLast.getKey())) {
			result.addItem(resultLast);
		}

		return (RasterResult<TextStyle, Integer>[]) result
				.toArray(new RasterResult[0]);
	}

	/**
	 * Groups text lines by paragraph properties. Neighbor lines with same properties grouped to single group.
	 * 
	 * @param lines
	 *            array of text lines to group.
	 * @return text lines grouped by paragraph properties in RasterResult array.
	 */
	public static RasterResult<ParagraphProperties, Integer>[] groupByParagraph(ByteArrayBlock[] lines) {
		ObjectList<RasterResult<ParagraphProperties, Integer>> result = new ObjectList<RasterResult<ParagraphProperties, Integer>>();

		if (lines.length == 0) {
			return (RasterResult<ParagraphProperties, Integer>[]) result
					.toArray(new RasterResult[0]);
		}

		int lineLengthSum = 0;
		int length = lines.length;
		// needAddLast becomes false only when the final line itself ends a paragraph. Otherwise
		// the trailing unterminated text still needs a group.
		boolean needAddLast = true;
		for (int i = 0; i < length; i++) {
			lineLengthSum += lines[i].getText().length();

			// Every line ending in "\r" closes a group keyed by that line's properties. For
			// example, "ab\r", "c", "d\r", "e" gives groups of lengths 3 and 3, then 1 for the
			// unterminated "e".
			if (StringUtils.endsWith(lines[i].getText(), "\r")) {

				ParagraphProperties paragraphFormat = lines[i].getParagraphProperties();

				result.addItem(new RasterResult<ParagraphProperties, Integer>(
						paragraphFormat, lineLengthSum));

				if (i == length - 1) {
					needAddLast = false;
				}
				lineLengthSum = 0;
			}
		}

		if (needAddLast) {
			// The trailing group takes its properties from the last line, and its length is the
			// sum carried since the last "\r".
			ByteArrayBlock lastItem = lines[length - 1];

			ParagraphProperties resultLastPf = lastItem.getParagraphProperties();

			RasterResult<ParagraphProperties, Integer> resultLast = new RasterResult<ParagraphProperties, Integer>(
					resultLastPf, lineLengthSum);
			result.addItem(resultLast);
		}

		return (RasterResult<ParagraphProperties, Integer>[]) result
				.toArray(new RasterResult[0]);
	}

	/**
	 * The text is walked one offset at a time, from 0 to its full length inclusive.
	 * charRangeOffset and paragraphOffset mark where the current run and the current paragraph
	 * began.
	 */
	private static ByteArrayBlock[] splitRuns(String text, ObjectList<Integer> charRangeLengths,
			ObservableList<ParagraphSettings> paragraphSheets,
			ObjectList<Integer> paragraphLengths,
			ObservableList<TextAppearance> charRangeSheets) {
		ObjectList<ByteArrayBlock> result = new ObjectList<ByteArrayBlock>();

		int currentCharRange = 0;
		int currentParagraph = 0;
		int charRangeOffset = 0;
		int paragraphOffset = 0;
		int endOfLine = 0;

		int length = text.length();

		// The bound uses <= so that the offset equal to the text length is visited. That lets the
		// final piece be emitted even when no run or paragraph ends there.
		for (int textOffset = 0; textOffset <= length; textOffset++) {
			int charOffset2RangeStart = textOffset - charRangeOffset;
			int charOffset2ParagraphStart = textOffset - paragraphOffset;
			boolean charRangeEnded = charOffset2RangeStart >= charRangeLengths
					.get_Item(currentCharRange).intValue();
			boolean paragraphEnded = charOffset2ParagraphStart >= paragraphLengths
					.get_Item(currentParagraph).intValue();

			// got portion of text
			if (paragraphEnded || charRangeEnded || textOffset == length) {
				TextLine line = new TextLine();

				// The second argument is a count, the number of characters from endOfLine to
				// textOffset, not an end index.
				String lineStr = StringUtils.substring(text, endOfLine, textOffset
						- endOfLine);

				// Do not add empty lines
				if (StringUtils.isNullOrEmpty(lineStr)) {
					continue;
				}
				line.setText(lineStr);

				// apply style
				line.getTextStyle().applyStyle(
						charRangeSheets.get(currentParagraph).getStyleSheet().getTextStyle());
				ParagraphFormat form = paragraphSheets
						.get(currentCharRange).getParagraphSheet().getFormat();
				line.getParagraphProperties().applyFormat(form);

				result.addItem(line);

				endOfLine = textOffset;
			}

			// Run and paragraph counters move on after the piece is emitted, so the emitted piece
			// still takes its style and format from the range it came from.
			if (charRangeEnded) {
				currentCharRange++;
				charRangeOffset = textOffset;
			}

			if (paragraphEnded) {
				currentParagraph++;
				paragraphOffset = textOffset;
			}
		}

		return (ByteArrayBlock[]) result.toArray(new ByteArrayBlock[0]);
	}
}
