package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.Collections.Generic.IGenericEnumerable;
import com.belvovio.signature.internal.slides.Collections.Generic.IGenericList;
import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.slides.internal.bidi.BidiHelper;
import com.belvovio.signature.internal.buffer3.TextBuilder2;
import com.belvovio.signature.internal.slides.ms.System.IDisposable;

import java.util.Iterator;

/**
 Line of text
 */
final class TextLine implements ItemSource
{
	@Override
	public final ParagraphFormatView getItemList()
	{
		return textFormat;
	}

	/**
	 Returns true when the line ends where a portion has been split
	 */
	@Override
	public final boolean getHasItems()
	{
		return this.hasSplitPortion;
	}

	@Override
	public final IGenericEnumerable<LineItem> getItems()
	{
		return new com.belvovio.signature.internal.slides.internal.wrappers.CovariantEnumerable<>(segments);
	}

	final EffectiveParagraphFormat textFormat;
	private String text;

	/**
	 Text
	 */
	public final String getText()
	{
		return text;
	}
	private void setText(String value)
	{
		text = value;
	}

	/**
	 Levels array for the given line of text
	 */
	public final byte[] getLevels()
	{
		return levels;
	}
	private void setLevels(byte[] value)
	{
		levels = value;
	}
	private byte[] levels;

	/**
	 Line's paragraph
	 */
	public final Paragraph paragraph;

	/**
	 Text segments of the line
	 */
	private final List<NamedPortion> segments;

	public final List<NamedPortion> getSegments()
	{
		return segments;
	}

	/**
	 Returns true when line contains a part of a portion that has been previously split
	 */
	private boolean hasSplitPortion;

	/**
	 Returns true when any character of the line has the given character type
	 */
	final boolean containsCharType(byte charType)
	{
		// Checks every character of every segment and stops at the first match. No segments, or
		// only empty names, gives false.
		Iterator<NamedPortion> segment = getSegments().iterator();
		try {
		while (segment.hasNext())
		{
			final String name = segment.next().name;
			for (int i = 0; i < name.length(); i++)
			{
				if (BidiHelper.getCharType((int) name.charAt(i)) == charType)
				{
					return true;
				}
			}
		}
		return false;
		} finally {if (com.belvovio.signature.internal.util2.TypeHelper.isInstanceOf(segment, IDisposable.class)) {((IDisposable) segment).dispose();}}
	}

	/**
	 Text line in the TextFrame

	 @param parent Paragraph containing the text line
	 */
	TextLine(Paragraph parent)
	{
		this.paragraph = parent;
		segments = new List<NamedPortion>();

		textFormat = parent.getParentFrame().getEffectiveFormat();
	}

	/**
	 Returns true when the line consists of a single tab and otherwise only white space
	 */
	public final boolean isTabOnly()
	{
		String tab = "\t";
		boolean b = false;
		// An empty line is never tab-only.
		if (segments.size() == 0)
		{
			return false;
		}
		else if (segments.size() == 1)
		{
			// A single segment must be exactly one tab. A lone whitespace segment gives false.
			return "\t".equals(segments.get_Item(0).name);
		}
		else
		{
			Iterator<NamedPortion> segment = segments.iterator();
			try {
			// With several segments exactly one may be a tab. A second tab or any segment that is
			// not whitespace gives false, and whitespace with no tab also ends false.
			while (segment.hasNext()) {
			{
				NamedPortion current = segment.next();
				if ("\t".equals(current.name))
				{
					if (b)
					{
						return false;
					}
					b = true;
				}
				else
				{
					if (!com.belvovio.signature.internal.slides.ms.System.StringHelper.isWhiteSpace(current.name))
					{
						return false;
					}
				}
			}}} finally {if (com.belvovio.signature.internal.util2.TypeHelper.isInstanceOf(segment, IDisposable.class)) {((IDisposable) segment).dispose();}}

			return b;
		}
	}

	/**
	 * Returns the first character of the first segment not reported as white space by
	 * StringHelper.isWhiteSpace.
	 */
	public final char firstNonWhitespaceChar()
	{
		Iterator<NamedPortion> segment = segments.iterator();
		try {
		while (segment.hasNext())
		{
			final String text = segment.next().name;
			if (com.belvovio.signature.internal.slides.ms.System.StringHelper.isWhiteSpace(text))
			{
				continue;
			}

			return text.charAt(0);
		}} finally {if (com.belvovio.signature.internal.util2.TypeHelper.isInstanceOf(segment, IDisposable.class)) {((IDisposable) segment).dispose();}}
		// Reached when there are no segments or every segment counts as white space.
		throw new ArgumentOutOfRangeException();
	}

	/**
	 Creates line list for the TextFrame, managing bullets and splitting into paragraphs and lines
	 Lines are split into portions, use resulting text lines to manage breaking, but use portions for reference to text data.

	 @param textFrame TextFrame
	 @return Array of text lines
	 */
	public static TextLine[] createLines(TextFrame textFrame, int tag)
	{
		SmartArtShape[] tempOut_smartArt = new SmartArtShape[] {null};
		// findAncestor hands back the SmartArt through a one-element array. Only the boolean
		// result is used here.
		final boolean isSmartArt = ComponentFactory.findAncestor(SmartArtShape.class, textFrame, tempOut_smartArt);
		SmartArtShape smartArt = tempOut_smartArt[0];
		List<TextLine> lines = new List<TextLine>();

		for (int i = 0; i < textFrame.getParagraphs().getCount(); i++)
		{
			final Paragraph paragraph = (Paragraph) textFrame.getParagraphs().get_Item(i);
			// All paragraphs are split before any text is assigned, because bullet texts are
			// formatted over the whole line array at once.
			lines.addRange(splitParagraph(paragraph, tag));
		}

		// assign text to lines
		TextLine[] lineArray = lines.toArray(new TextLine[]{});
		// This must run after every paragraph is split. Line i receives bullet text i.
		assignTexts(lineArray, isSmartArt);
		return lineArray;
	}

	/**
	 Splits paragraph into lines and portions

	 @return Line array
	 */
	public static IGenericList<TextLine> splitParagraph(Paragraph paragraph, int tag)
	{
		final IGenericList<TextLine> lines = new List<TextLine>();
		NamedPortion portion;
		PortionFormat portionFormat;
		TextLine textLine;
		String text2;
		String text;

		if (paragraph.getPortions().getCount() > 0)
		{
			textLine = new TextLine(paragraph);
			lines.addItem(textLine);

			for (int i = 0; i < paragraph.getPortions().getCount(); i++)
			{
				Portion portion2 = (Portion) paragraph.getPortions().get_Item(i);
				EffectivePortionFormat2 effectiveData = portion2.getPortionFormatImpl().getEffectiveDataImpl();

				String text2String = portion2.getRawText();
				String[] textArray = com.belvovio.signature.internal.slides.ms.System.StringHelper.split(text2String, TextLayout.SEPARATORS);
				// A portion holding separators is cut into pieces. Every piece but the last closes
				// the current line and opens a new one, so a portion cut into 3 pieces adds 2
				// lines.
				if (textArray.length > 1)
				{
					for (int j = 0; j < textArray.length - 1; j++)
					{
						text2 = textArray[j];
						textLine.segments.addItem(portion = new NamedPortion(portion2, text2, effectiveData));
						// Marks that this line ends inside a split portion. getHasItems reports
						// this flag.
						textLine.hasSplitPortion = true;
						textLine = new TextLine(paragraph);
						lines.addItem(textLine);
					}

					// The last piece stays on the newly opened line, where later portions of the
					// paragraph continue.
					textLine.segments.addItem(portion = new NamedPortion(portion2, textArray[textArray.length - 1], effectiveData));
				}
				else
				{
					// Unsplit portions take their text from getTextAt(tag), while split pieces
					// come from the raw text.
					text = portion2.getTextAt(tag);
					textLine.segments.addItem(portion = new NamedPortion(portion2, text, effectiveData));
				}
			}
		}
		else if (paragraph.getEndPortionFormat() == null)
		{
			// a paragraph without portions still gets one line
			textLine = new TextLine(paragraph);
			lines.addItem(textLine);

			// add an empty segment with the default portion format
			textLine.segments.addItem(new NamedPortion(null, com.belvovio.signature.internal.slides.ms.System.StringHelper.EMPTY, textLine.textFormat.defaultPortionFormat));
		}

		// If we have end of paragraph portion format, add it as a virtual portion with trailing text.
		if ((portionFormat = (PortionFormat)paragraph.getEndPortionFormat()) != null && !hasTrailingFormat(paragraph))
		{
			// An end format with no portions still needs a line to hold the trailing segment.
			if (lines.size() == 0)
			{
				lines.addItem(new TextLine(paragraph));
			}

			String text2String = ((Portion)portionFormat.getParent_Immediate()).getTextAt(tag);
			lines.get_Item(lines.size() - 1).getSegments().addItem(new NamedPortion(((Portion)portionFormat.getParent_Immediate()), text2String, ((Portion)portionFormat.getParent_Immediate()).getPortionFormatImpl().getEffectiveDataImpl()));
		}

		// calculate offsets for all text lines
		Iterator<TextLine> line = lines.iterator();
		try {
		while (line.hasNext())
		{
			// Offsets restart at zero on each line. Segment names "ab", "c", "de" get indices 0,
			// 2, 3.
			int lineOffset = 0;
			IGenericList<NamedPortion> portions = line.next().getSegments();
			for (int i2 = 0; i2 < portions.size(); i2++)
			{
				NamedPortion portion3 = portions.get_Item(i2);
				portion3.setIndex(lineOffset);
				lineOffset += portion3.name.length();
			}
		}} finally {if (com.belvovio.signature.internal.util2.TypeHelper.isInstanceOf(line, IDisposable.class)) {((IDisposable) line).dispose();}}

		// compute levels
		Iterator<TextLine> levelIterator = lines.iterator();
		try {
		while (levelIterator.hasNext())
		{
			TextLine line2 = levelIterator.next();
			// Levels are computed per line from its segments, after the offsets are set.
			line2.setLevels(computeLevels(line2.getSegments()));
		}} finally {if (com.belvovio.signature.internal.util2.TypeHelper.isInstanceOf(levelIterator, IDisposable.class)) {((IDisposable) levelIterator).dispose();}}

		return lines;
	}

	/**
	 Assigns texts for given lines performing bullets format and transforming them.

	 @param lines Lines.
	 @param isSETextShape Whether this text is from a SmartArt element
	 */
	public static void assignTexts(TextLine[] lines, boolean isSETextShape)
	{
		// bulletTexts must hold at least lines.length entries.
		String[] bulletTexts = BulletTextFormatter.formatBulletTexts(com.belvovio.signature.internal.slides.ms.System.SystemArray.wrap(lines), lines.length, isSETextShape);
		for (int i = 0; i < lines.length; i++)
		{
			lines[i].setText(bulletTexts[i]);
		}
	}

	/**
	 * Compares only with the last portion. It returns false when there are no portions, so an end
	 * format is then always appended.
	 */
	private static boolean hasTrailingFormat(Paragraph paragraph)
	{
		IPortionCollection portions = paragraph.getPortions();
		if (portions.getCount() > 0)
		{
			return PortionFormatComparer.isSamePortionFormat(paragraph.getEndPortionFormat(), portions.get_Item(portions.getCount() - 1).getPortionFormat());
		}
		return false;
	}

	private static byte[] computeLevels(IGenericList<NamedPortion> segments)
	{
		// A line with no segments, or whose segment names are all empty, gets an empty levels
		// array.
		if (segments.size() <= 0)
		{
			return new byte[0];
		}

		byte newLevel;
		TextBuilder2 lineStringBuilder = new TextBuilder2();
		for (int i = 0; i < segments.size(); i++)
		{
			lineStringBuilder.append(segments.get_Item(i).name);
		}

		if (lineStringBuilder.length() <= 0)
		{
			return new byte[0];
		}

		// set up direction array
		byte[] levels = new byte[lineStringBuilder.length()];
		byte[] charDirections = new byte[lineStringBuilder.length()];
		int offset = 0;

		for (int i = 0; i < segments.size(); i++)
		{
			NamedPortion segment = segments.get_Item(i);
			String language = segment.source.getLanguageId();
			// Segments with a non-blank complex language start at level 3 and all others at 0,
			// before resolution.
			newLevel = (byte)(!com.belvovio.signature.internal.slides.ms.System.StringHelper.isWhiteSpace(language) && BidiHelper.isComplexLanguage(language) ? 0x3 : 0x0);

			// One entry is written per character, so levels and charDirections line up index by
			// index with the concatenated text.
			for (int j = segment.name.length(); j > 0; j--)
			{
				charDirections[offset] = BidiHelper.getCharDirection(lineStringBuilder.charAt(offset));
				levels[offset] = newLevel;
				offset++;
			}
		}

		// resolve embedding levels
		if (lineStringBuilder.length() > 0)
		{
			// Character directions are resolved first, then the text pass adjusts the same levels
			// array.
			BidiHelper.resolveLevels(charDirections, levels);
			BidiHelper.resolveLevelsForText(lineStringBuilder.toString(), levels);
		}

		return levels;
	}
}
