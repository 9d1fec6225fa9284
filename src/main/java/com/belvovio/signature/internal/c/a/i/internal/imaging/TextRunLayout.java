package com.belvovio.signature.internal.c.a.i.internal.imaging;

import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.c.a.i.internal.datatree.DataTreeSerializer;
import com.belvovio.signature.internal.c.a.i.internal.datatree.PathNormalizer;
import com.belvovio.signature.internal.encoding.TextBuilder2;
import com.belvovio.signature.internal.raster.pixels.ImageResult;
import com.belvovio.signature.internal.psd.ScriptLayout;
import com.belvovio.signature.internal.c.a.i.internal.richtext.NumericProperties;
import com.belvovio.signature.internal.c.a.i.internal.richtext.StyleProperties;
import com.belvovio.signature.internal.c.a.i.internal.richtext.TextFormat;
import com.belvovio.signature.internal.core.api.graphics.internal.richtext.TextSegment;
import com.belvovio.signature.internal.pdf.serialization.ObjectCollection;
import com.belvovio.signature.internal.pdf.serialization.PdfDictionary;
import com.belvovio.signature.internal.pdf.serialization.ResourceDictionary;
import com.belvovio.signature.internal.model.styles.FontDescriptor;
import com.belvovio.signature.internal.model.styles.FontSetHolder;
import com.belvovio.signature.internal.text.FontProperties;
import com.belvovio.signature.internal.text.ParagraphData;
import com.belvovio.signature.internal.text.ParagraphProperties;
import com.belvovio.signature.internal.text.RunData;
import com.belvovio.signature.internal.text.RunProperties;
import com.belvovio.signature.internal.text.TextRuns;
import com.belvovio.signature.internal.core.api.graphics.system.collections.Generic.List;

/**
* Converts between the run data of a resource dictionary and text segments.
*/
public final class TextRunLayout {

	/**
	 * Static helpers only; no instances are created.
	 */
	private TextRunLayout()
	{
	}

	/**
	 Builds the text segments from the text, style runs and paragraph runs of the resource dictionary.
	 @param resourceDict The resource dictionary.
	 @return The array of text segments, or an empty array when there is no run data.
	*/
	public static TextSegment[] getRuns(ResourceDictionary resourceDict)
	{
		if (resourceDict == null)
		{
			return new TextSegment[0];
		}

		if (resourceDict.getEngine() == null)
		{
			return new TextSegment[0];
		}

		if (resourceDict.getEngine().getTextRuns() == null)
		{
			return new TextSegment[0];
		}

		RunProperties prop = resourceDict.getEngine().getParagraphRuns();
		TextRuns textProp = resourceDict.getEngine().getTextRuns();
		// Font entries are read so that the font indices stored in the style runs can be turned
		// back into names.
		FontSetHolder fonts = DataTreeSerializer.deserialize(FontSetHolder.class, resourceDict.getResourceDict().getEntries());

		// Paragraph lengths and paragraph data come from the paragraph runs; style lengths and
		// style data come from the text runs.
		return buildRuns(resourceDict.getEngine().getAdjustments().getText(), prop.getRunLengthArray(), prop.getRunArray(), textProp.getRunLengthArray(), textProp.getRuns(), fonts.getFonts());
	}

	/**
	 Writes the text, style runs and paragraph runs of the segments back to the resource dictionary.
	 Fonts that are not yet in the font set are added to it.
	 @param resourceDict The resource dictionary to apply changes to.
	 @param segments The array of text segments.
	*/
	public static void applyRuns(ResourceDictionary resourceDict, TextSegment[] segments)
	{
		FontSetHolder fonts = DataTreeSerializer.deserialize(FontSetHolder.class, resourceDict.getResourceDict().getEntries());
		TextBuilder2 msgSjis = new TextBuilder2();
		List wordLengths = new List();
		List  paragraphLengths = new List();
		int paragraph = 0;
		int word = 0;
		ObjectCollection paragraphs = new ObjectCollection();
		ObjectCollection styleSheets = new ObjectCollection();

		// Stops one short of the end because each step compares a segment with the next one. The
		// last segment is handled after the loop.
		for (int i = 0, len = segments.length; i < len - 1; i++)
		{
			TextSegment segment = segments[i];
			TextSegment next = segments[i + 1];
			((TextFormat)segment.getStyle()).setFont(indexOfFont(segment.getStyle().getFontName(), fonts.getFonts()));

			// word counts characters since the last style change; paragraph counts characters
			// since the last paragraph end.
			word += segment.getText().length();
			paragraph += segment.getText().length();
			msgSjis.append(segment.getText());
			// A segment closes a paragraph when it ends in "\r" after separator character 1 is
			// replaced by separator character 0. The recorded length includes that ending.
			if (StringFormatter.endsWith(StringFormatter.replace(segment.getText(), ScriptLayout.getSeparatorChars()[1], ScriptLayout.getSeparatorChars()[0]), "\r"))
			{
				paragraphLengths.addItem(paragraph);
				ParagraphData p = new ParagraphData();
				p.getParagraphSheet().getSheet().setParagraphFormat(segment.getParagraphFormat());
				paragraphs.addItem(p);
				paragraph = 0;
			}

			StyleProperties current = segment.getStyle();
			StyleProperties nextStyle = next.getStyle();
			// A style change closes the current style run with the accumulated length. Example:
			// "Ab\r" and "cd" in style A, then "e" in style B, give text "Ab\rcde", paragraph
			// lengths [3, 3] and style lengths [5, 1].
			if (!current.matches(nextStyle))
			{
				wordLengths.addItem(word);
				RunData run = new RunData();
				run.getStyleSheet().getFontProperties().copyFrom(current);
				styleSheets.addItem(run);
				word = 0;
			}
		}

		// The last segment always closes both a paragraph and a style run.
		TextSegment ls = segments[segments.length - 1];
		((TextFormat)ls.getStyle()).setFont(indexOfFont(ls.getStyle().getFontName(), fonts.getFonts()));

		ParagraphData p4 = new ParagraphData();
		p4.getParagraphSheet().getSheet().setParagraphFormat(ls.getParagraphFormat());

		paragraphs.addItem(p4);
		RunData rData = new RunData();
		rData.getStyleSheet().getFontProperties().copyFrom(ls.getStyle());
		styleSheets.addItem(rData);
		msgSjis.append(ls.getText());

		// Its lengths are added only when non-zero, while its paragraph data and run data above
		// are always added.
		if (paragraph + ls.getText().length() > 0)
		{
			paragraphLengths.addItem(paragraph + ls.getText().length());
		}

		if (word + ls.getText().length() > 0)
		{
			wordLengths.addItem(word + ls.getText().length());
		}

		// Must follow every indexOfFont call so that fonts appended during this pass are written.
		resourceDict.setResourceDict(new PdfDictionary(DataTreeSerializer.serializeValue(fonts)));
		resourceDict.getEngine().getTextRuns().setRuns(styleSheets);
		resourceDict.getEngine().getParagraphRuns().setRunArray(paragraphs);
		resourceDict.getEngine().getParagraphRuns().setRunLengthArray(paragraphLengths);
		resourceDict.getEngine().getTextRuns().setRunLengthArray(wordLengths);
		resourceDict.getEngine().getAdjustments().setText(msgSjis.toString());
	}

	/**
	 Splits the input at the separator characters into segments that each end with a carriage return.
	 Blank parts are skipped.
	*/
	public static List<TextSegment> splitRuns(String input)
	{
		// The split removes the separator characters. Each kept part gets "\r" so that it forms
		// its own paragraph.
		String[] words = StringFormatter.split(input, ScriptLayout.getSeparatorChars());
		List result = new List();

		for(String word : words) {
			if(!StringFormatter.isNullOrWhiteSpace(word)) {
				TextParagraph2 segment = new TextParagraph2();
				segment.setText(StringFormatter.join(new String[]{word, "\r"}));
				result.addItem(segment);
			}
		}

		return result;
	}

	/**
	 Concatenates the text of all segments.
	*/
	public static String joinRuns(TextSegment[] input) {
		TextBuilder2 sb = new TextBuilder2();

		for (TextSegment segment : input) {
			sb.append(segment.getText());
		}
		return sb.toString();
	}

	/**
	 Returns the style runs of the segments: each style with the length of text it covers.
	*/
	public static ImageResult<StyleProperties, Integer>[] getWordBoundaries(TextSegment[] input) {
		List result = new List();
		if (input.length == 0) {
			return (ImageResult<StyleProperties, Integer>[]) result.toArray(new ImageResult[0]);
		}

		// A single segment forms one run of its full length, even when that length is zero.
		if (input.length == 1) {
			result.addItem(new ImageResult<StyleProperties, Integer>(input[0].getStyle(), input[0].getText().length()));
		} else {
			int len = input.length;
			int index = 0;
			for (int i = 0; i < len - 1; i++) {
				index += input[i].getText().length();
				// Lengths accumulate across neighbouring segments whose styles match. A mismatch
				// closes the run with the style of its last segment. Example: "ab" (A), "c" (A),
				// "de" (B) give (A, 3) and (B, 2).
				if (!input[i].getStyle().matches(input[i + 1].getStyle())) {
					result.addItem(new ImageResult<StyleProperties, Integer>(input[i].getStyle(), index));
					index = 0;
				}
			}

			TextSegment range = input[len - 1];
			ImageResult lastBoundary = new ImageResult<StyleProperties, Integer>(range.getStyle(), index + range.getText().length());
			// The final run is added unless its style matches that of the last recorded run.
			if (result.size() == 0 || !((StyleProperties) (((ImageResult<StyleProperties, Integer>) (result.get_Item(result.size() - 1)))).getFirst()).matches((StyleProperties) lastBoundary.getFirst())) {
				result.addItem(lastBoundary);
			}
		}

		return ((ImageResult<StyleProperties, Integer>[]) (result.toArray(new ImageResult[0])));
	}

	/**
	 Returns the paragraph runs of the segments: each paragraph format with the length of text it covers.
	 A paragraph ends at a segment that ends with a carriage return.
	*/
	public static ImageResult<NumericProperties, Integer>[] getLineBoundaries(TextSegment[] input) {
		List result = new List();

		if (input.length == 0) {
			return (ImageResult<NumericProperties, Integer>[]) result.toArray(new ImageResult[0]);
		}

		int len = input.length;
		int index = 0;
		boolean all = true;
		for (int i = 0; i < len; i++) {
			index += input[i].getText().length();

			// A paragraph ends only where a segment's text ends with "\r". The length includes the
			// "\r", and the format is taken from that segment.
			if (StringFormatter.endsWith(input[i].getText(), "\r")) {
				NumericProperties format = input[i].getParagraphFormat();
				result.addItem(new ImageResult<NumericProperties, Integer>(format, index));
				// all stays true while text follows the last paragraph end, so a trailing
				// paragraph without "\r" is still recorded. Example: "a\r", "bc" give lengths [2,
				// 2]; "a\r", "b\r" also give [2, 2] with no third entry.
				all = i == len - 1 ? false : true;
				index = 0;
			}
		}

		if (all) {
			NumericProperties format = input[len - 1].getParagraphFormat();
			result.addItem(new ImageResult<NumericProperties, Integer>(format, index));
		}

		return (ImageResult<NumericProperties, Integer>[]) result.toArray(new ImageResult[0]);
	}

	/**
	 Cuts the text into segments wherever a paragraph run or a style run ends.
	*/
	private static TextSegment[] buildRuns(String text, List<Integer> paragraphTable, ObjectCollection<ParagraphData> paragraphs, List<Integer> runTable, ObjectCollection<RunData> runs, List<FontDescriptor> fonts)	{
		// paragraphTable and runTable hold lengths in characters. paragraphs and runs hold the
		// matching data at the same index.
		List result = new List();
		int run = 0;
		int pi = 0;
		int paragraphStart = 0;
		int runStart = 0;
		int paragraph = 0;
		int length = text.length();
		// Runs up to i == length inclusive so that the text after the last boundary is still
		// emitted.
		for (int i = 0; i <= length; i++) {
			int ri = i - paragraphStart;
			int offset = i - runStart;
			// A boundary is reached when the characters since the start of the current paragraph
			// or style run reach its length. A cut is made at either kind, so each piece lies
			// inside one paragraph and one style run.
			boolean paragraphComplete = ri >= paragraphTable.get_Item(pi);
			boolean formatComplete = offset >= runTable.get_Item(run);

			if (formatComplete || paragraphComplete || i == length) {
				TextParagraph2 segment = new TextParagraph2();
				// The piece spans from the end of the previously emitted piece up to i. Example:
				// text "Ab\rcde" with paragraph lengths [3, 3] and style lengths [5, 1] yields
				// "Ab\r", "cd" and "e".
				String lineText = StringFormatter.substring(text, paragraph, i - paragraph);

				// an empty piece is not emitted, but the run indices are still advanced
				if (StringFormatter.isNullOrEmpty(lineText)) {
					if (paragraphComplete) {
						pi++;
						paragraphStart = i;
					}

					if (formatComplete) {
						run++;
						runStart = i;
					}
					continue;
				}

				segment.setText(lineText);
				FontProperties fprop = runs.getItem(run).getStyleSheet().getFontProperties();

				// The run's font index is resolved through fonts, and the name has the
				// PathNormalizer.rootPrefix characters trimmed.
				fprop.setFontName(StringFormatter.trim(fonts.get_Item(fprop.getFont()).getName(), StringFormatter.toCharArray(PathNormalizer.rootPrefix)));
				segment.getStyle().copyFrom(fprop);

				ParagraphProperties pprop = paragraphs.getItem(pi).getParagraphSheet().getSheet();
				segment.getParagraphFormat().setParagraphProperties(pprop);
				result.addItem(segment);
				paragraph = i;
			}

			// Indices advance only after the cut, so the cut above uses the paragraph and style
			// run that just ended.
			if (paragraphComplete) {
				pi++;
				paragraphStart = i;
			}

			if (formatComplete) {
				run++;
				runStart = i;
			}
		}

		return (TextSegment[]) result.toArray(new TextSegment[0]);
	}

	/**
	 Returns the index of the font with the given name, adding a new font to the list when it is missing.
	*/
	private static int indexOfFont(String fontName, List<FontDescriptor> fonts) {
		int result = fonts.size();

		// Stored names are compared after trimming the PathNormalizer.rootPrefix characters, the
		// same trim used in buildRuns.
		for (int i = 0; i < result; i++) {
			if (StringFormatter.equals(fontName, StringFormatter.trim(fonts.get_Item(i).getName(), StringFormatter.toCharArray(PathNormalizer.rootPrefix)))) {
				return i;
			}
		}

		// A missing font is appended to the caller's list, so its index equals the old list size.
		FontDescriptor arguments = new FontDescriptor();
		arguments.setName(fontName);
		arguments.setFontType(1);
		arguments.setScript(0);
		arguments.setSynthetic(0);
		// The family is copied from the first font, so the list must not be empty here.
		arguments.setFamily(fonts.get_Item(0).getFamily());

		fonts.addItem(arguments);

		return fonts.size() - 1;
	}
}
