/*
 * Renders a document tree as Markdown by acting as a visitor. Each visit method writes its node
 * through the LineWriter and reaches children by calling accept with itself. Text and link runs
 * pass through the Escaper and then writeEmphasis, which wraps the trimmed text in strikeout,
 * bold/italic and sub/superscript markers and keeps the surrounding whitespace outside them. The
 * image-HTML-tag option switches both images and tables to HTML. Headings use either # prefixes or
 * setext underlines sized with markLineStart and getLineLength. dispose flushes the writer once.
 */
package com.belvovio.signature.internal.c.a.pd.internal.markdown3;

import com.belvovio.signature.internal.c.a.pd.internal.regex.Match2;
import com.belvovio.signature.internal.c.a.pd.internal.regex.Regex2;
import com.belvovio.signature.internal.c.a.pd.internal.model.ContentItem;
import com.belvovio.signature.internal.c.a.pd.internal.model.FormattedText2;
import com.belvovio.signature.internal.c.a.pd.internal.model.Heading2;
import com.belvovio.signature.internal.c.a.pd.internal.model.Image2;
import com.belvovio.signature.internal.c.a.pd.internal.model.Link;
import com.belvovio.signature.internal.c.a.pd.internal.model.Node2;
import com.belvovio.signature.internal.c.a.pd.internal.model.Paragraph;
import com.belvovio.signature.internal.c.a.pd.internal.model.PlainText;
import com.belvovio.signature.internal.c.a.pd.internal.model.Table2;
import com.belvovio.signature.internal.c.a.pd.internal.model.Table2.Cell2;
import com.belvovio.signature.internal.c.a.pd.internal.model.Table2.Row2;
import com.belvovio.signature.internal.c.a.pd.internal.model.TextFormat;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentException3;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.CharUtil;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Disposable;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.DisposeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.EnumHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.markdownoptions.EmphasisStyle;
import com.belvovio.signature.internal.c.a.pd.markdownoptions.MarkdownSaveOptions;

import java.util.Iterator;
import java.util.List;

public final class MarkdownNodeWriter implements NodeVisitor
{

	private static final char TILDE = '~';
	private static final char ASTERISK = '*';
	private static final char UNDERSCORE = '_';
	private static final char EQUALS = '=';
	private static final char DASH = '-';
	/**
	 * Set by releaseResources so that dispose and finalize between them flush the writer at most
	 * once.
	 */
	private boolean disposed;

	private final MarkdownSaveOptions options;
	private final Escaper escaper;
	private final LineWriter writer;
	/**
	 * Fixed at construction from the emphasis style: '*' for style 0, '_' for style 1.
	 */
	private final char emphasisChar;
	/**
	 * Needs a dash followed by at least one whitespace character, so "  - item" matches but
	 * "-item" does not.
	 */
	private final Regex2 bulletPattern; //  "^\s*-\s+"

	public MarkdownNodeWriter(
			MarkdownSaveOptions options,
			Escaper escaper,
			LineWriter writer)
	{
		this.options = options;
		this.escaper = escaper;
		this.writer = writer;

		this.emphasisChar = getEmphasisChar();
		this.bulletPattern = new Regex2("^\\s*-\\s+", 0);
	}

	private char getEmphasisChar()
	{
		// Any style other than 0 or 1 throws ArgumentException3 naming the style, so the
		// constructor fails for such options.
		switch (options.getEmphasisStyle())
			{
			case 0:
				return ASTERISK;
			case 1:
				return UNDERSCORE;
			default:
				throw new ArgumentException3(StringHelper.format("Unsupported value: {0}",
						EnumHelper.getName(EmphasisStyle.class, options.getEmphasisStyle())), "_options.EmphasisStyle");
			}
	}

	@Override
	public final void visitImage(Image2 image)
	{
		// An image without a source is written as a single space.
		if (StringHelper.isNullOrEmpty(image.getSource()))
		{
			writer.writeRaw(" ");
		}
		else
		{
			// With the option set an <img> tag is written, and width values 1 and 2 add align left
			// or right; other widths use the tag without align. Without the option, Markdown image
			// syntax padded by spaces is written.
			if (options.getUseImageHtmlTag())
			{
				if((image.getWidth() == 1) | (image.getWidth() == 2))
				{
					writer.writeRaw(StringHelper.format(
							"<img src=\"{0}\" align=\"{1}\"  width=\"{2}\" height=\"{3}\" style=\"margin-right: 5px;\"/>", 
							image.getSource(),
							image.getWidth() == 1 ? "left" : "right", 
							image.getHeight(),
							image.getAlignment()));
				}
				else
				{
					writer.writeRaw(StringHelper.format(
							"<img src=\"{0}\" width=\"{1}\" height=\"{2}\" style=\"margin-right: 5px;\"/>", 
							image.getSource(),
							image.getHeight(),
							image.getAlignment()));
				}
			}
			else
			{
				writer.writeRaw(StringHelper.format(" ![]({0}) ", image.getSource()));
			}
		}
	}

	@Override
	public final void visitHyperlink(Link link)
	{
		// A link that has a text or a URL is written as [text](url); a link with neither becomes a
		// single space.
		if (!StringHelper.isNullOrEmpty(link.getText()) || !StringHelper.isNullOrEmpty(link.getUrl()))
		{
			String linkText = escaper.escape(link.getText());
			// If not after a space and isn't sentence initial - put a space
			if ((link.getPrevious() != null) && TypeConverter.isInstance(link.getPrevious(), ContentItem.class) && !endsWithChar(TypeConverter.cast(link.getPrevious(), ContentItem.class).getText(), ' '))
			{
				writer.writeChar(' ');
			}
			// [The Text]
			writer.writeRaw("[");
			// The escaped label is trimmed and goes through writeEmphasis, so it carries the
			// link's own bold, italic or strikeout markers inside the brackets.
			writeEmphasis(link, StringHelper.trim(linkText));
			// (on this url)
			writer.writeRaw(StringHelper.format("]({0})", link.getUrl()));

			// If not before a space and isn't sentence final - put a space
			if ((link.getNext() != null) && TypeConverter.isInstance(link.getNext(), ContentItem.class) && !startsWithChar(TypeConverter.cast(link.getNext(), ContentItem.class).getText(), ' '))
			{
				writer.writeChar(' ');
			}
		}
		else
		{
			writer.writeRaw(" ");
		}
	}

	private boolean endsWithChar(String text, char ch)
	{
		// unsigned comparison: false for an empty string
		int lastIndex = text.length() - 1;
		// For "ab", lastIndex is 1, which passes. For "", lastIndex is -1, which as an unsigned
		// value is 4294967295 and is not below 0, so charAt is never reached.
		return (lastIndex & 0xffffffffL) < (text.length() & 0xffffffffL) && text.charAt(lastIndex) == ch;
	}

	private boolean startsWithChar(String text, char ch)
	{
		// An empty string gives false before charAt is tried.
		return text.length() != 0 && text.charAt(0) == ch;
	}

	@Override
	public final void visitText(FormattedText2 text)
	{
		String plainTextClause = text.getText();
		boolean superscriptOrSubscript = text.getFormat().isSubscript() || text.getFormat().isSubscript();

		// Handle bullets, that are automatically created:
		// if it is not a subscript, it may start with a bullet
		if (!superscriptOrSubscript && startsWithBullet(text.getText()))
		{
			// bullet stays empty when the dash prefix follows a text run that does not end in "\n"
			// or follows a non-text node. The prefix then stays in the text and its dash is
			// escaped like any other character.
			String bullet = "";
			String[] bulletLessText = { plainTextClause };

			// the first bullet has no previous node
			if (text.getPrevious() == null)
			{
				// extractBullet returns the matched prefix, such as "  - " from "  - milk", and
				// leaves "milk" in bulletLessText[0].
				bullet = extractBullet(text.getText(), bulletLessText);
			}
			else
			{
				// middle bullets only start after a line break
				if (TypeConverter.isInstance(text.getPrevious(), FormattedText2.class))
				{
					if (StringHelper.endsWith(((FormattedText2)text.getPrevious()).getText(), "\n"))
					{
						bullet = extractBullet(text.getText(), bulletLessText);
					}
				}
			}
			plainTextClause = bulletLessText[0];
			if (!"".equals(bullet))
			{
				// The bullet is written raw so the escaper does not turn its dash into "\-".
				writer.writeRaw(bullet);
			}
		}

		writeEmphasis(text, escaper.escape(plainTextClause));
	}

	@Override
	public final void visitTable(Table2 table)
	{
		// The option that selects <img> tags also selects HTML tables over pipe tables.
		if (this.options.getUseImageHtmlTag())
		{
			writeHtmlTable(table);
		}
		else
		{
			writeTable(table);
		}
	}

	@Override
	public final void visitRaw(PlainText text)
	{
		writer.writeRaw(text.getText());
	}

	private void writeTable(Table2 table)
	{
		// newLine does nothing at position 0, so a table at the very start of the output gets no
		// leading break; an empty table writes only this break.
		writer.newLine();

		if (table.getRows().size() == 0)
		{
			return;
		}

		// write header
		// example:
		// | Fruit | Qty |
		// | ----- | --- |
		// | Apple | 237 |
		// | Pear | 19 |
		Iterator<Cell2> headerCells = table.getRows().get_Item(0).getCells().iterator();
		try
		{
			while (headerCells.hasNext())
			{
				Cell2 cell = headerCells.next();
				writer.writeChar('|');
				writer.writeChar(' ');
				cell.accept(this);
				writer.writeChar(' ');
			}
		}
		finally
		{
			// The iterator is disposed only when it implements Disposable; other iterators are
			// left as they are.
			if (TypeConverter.isInstance(headerCells, Disposable.class))
			{
				((Disposable) headerCells).dispose();
			}
		}
		writer.writeChar('|');
		writer.newLine();

		// The separator row writes one dash run per header cell, with its length taken from
		// getFirstRowWidths. Widths [5, 3] give "| ----- | --- |". The list must hold at least as
		// many entries as the header has cells, or get throws.
		List<Integer> colWidths = table.getFirstRowWidths();
		final int colCount = table.getRows().get_Item(0).getCells().size();
		for (int i = 0; i < colCount; i++)
		{
			writer.writeChar('|');
			writer.writeChar(' ');

			for (int j = 0; j < colWidths.get(i); j++)
			{
				writer.writeChar(DASH);
			}

			writer.writeChar(' ');
		}
		writer.writeChar('|');
		writer.newLine();

		// write table body
		for (int i = 1; i < table.getRows().size(); i++)
		{
			// Row 0 was written as the header, so the body starts at index 1; a one-row table gets
			// only the header and the separator.
			Row2 row = table.getRows().get_Item(i);
			Iterator<Cell2> cells = row.getCells().iterator();
			try
			{
				while (cells.hasNext())
				{
					Cell2 cell = cells.next();
					writer.writeChar('|');
					writer.writeChar(' ');
					cell.accept(this);
					writer.writeChar(' ');
				}
			}
			finally
			{
				if (TypeConverter.isInstance(cells, Disposable.class))
				{
					((Disposable) cells).dispose();
				}
			}

			writer.writeChar('|');
			writer.newLine();
		}
		// The second break, after the last row's own break, ends the table with an empty line.
		writer.newLine();
	}

	private void writeHtmlTable(Table2 table)
	{
		writer.newLine();
		if (table.getRows().size() == 0)
		{
			return;
		}

		// example:
		// <table>
		//  <tr>
		//    <th>
		//      Fruit
		//    </th>
		//    <th>
		//      Qty
		//    </th>
		//  </tr>
		//  <tr>
		//    <td>
		//      Apple
		//    </td>
		//    <td>
		//      237
		//    </td>
		//  </tr>
		//  <tr>
		//    <td>
		//      Pear
		//    </td>
		//    <td>
		//      19
		//    </td>
		//  </tr>
		//</table>
		writer.write("<table>");

		// write header
		writer.write("<tr>");
		Iterator<Cell2> headerCells = table.getRows().get_Item(0).getCells().iterator();
		try
		{
			while (headerCells.hasNext())
			{
				Cell2 cell = headerCells.next();
				// write appends a line break after each tag. The cell's inline content is written
				// between the tags through visitInlines.
				writer.write("<th>");
				cell.accept(this);
				writer.write("</th>");
			}
		}
		finally
		{
			if (TypeConverter.isInstance(headerCells, Disposable.class))
			{
				((Disposable) headerCells).dispose();
			}
		}
		writer.write("</tr>");


		// write table body
		for (int i = 1; i < table.getRows().size(); i++)
		{
			Row2 row = table.getRows().get_Item(i);
			writer.write("<tr>");
			Iterator<Cell2> cells = row.getCells().iterator();
			try
			{
				while (cells.hasNext())
				{
					Cell2 cell = cells.next();
					writer.write("<td>");
					cell.accept(this);
					writer.write("</td>");
				}
			}
			finally
			{
				if (TypeConverter.isInstance(cells, Disposable.class))
				{
					((Disposable) cells).dispose();
				}
			}
			writer.write("</tr>");
		}
		writer.write("</table>");
		writer.newLine();
	}


	@Override
	public final void visitInlines(Cell2 cell)
	{
		// Each inline node dispatches back to its matching visit method, so cell text is escaped
		// and emphasised the same way as paragraph text.
		Iterator<Node2> nodes = cell.getContent().iterator();
		try
		{
			while (nodes.hasNext())
			{
				nodes.next().accept(this);
			}
		}
		finally
		{
			if (TypeConverter.isInstance(nodes, Disposable.class))
			{
				((Disposable) nodes).dispose();
			}
		}
	}

	// NodeVisitor implementation

	@Override
	public final void visitHeading(Heading2 heading)
	{
		int headingLevel;
		// Clamps the level to 1..6 for the # form, so a level of 9 gives "######" and a level of 0
		// gives "#".
		if (heading.getLevel() < 1)
		{
			headingLevel = 1;
		}
		else if (heading.getLevel() > 6)
		{
			headingLevel = 6;
		}
		else
		{
			headingLevel = heading.getLevel();
		}

		writer.newLine();

		// if we support the setext headers; and it's level 1 or level 2
		if (options.getHeadingStyle() != 0 && heading.getLevel() <= 2)
		{
			final int underlineChar = heading.getLevel() == 1 ? EQUALS : DASH;

			// write content
			writer.markLineStart();
			// markLineStart was called just before, so getLineLength after this loop counts only
			// the heading's own output. "Intro" gets the five-character underline "=====".
			Iterator<Node2> nodes = heading.getContent().iterator();
			try
			{
				while (nodes.hasNext())
				{
					nodes.next().accept(this);
				}
			}
			finally
			{
				if (TypeConverter.isInstance(nodes, Disposable.class))
				{
					((Disposable) nodes).dispose();
				}
			}

			// write underline
			String t = StringHelper.repeat((char)underlineChar, writer.getLineLength());
			// write adds a line break after the underline, and the newLine at the end adds
			// another, leaving an empty line after the heading.
			writer.write(t);
		}
		else // the # form
		{
			// write heading level
			for (int i = 0; i < headingLevel; i++)
			{
				// One '#' per clamped level, followed by one space before the content.
				writer.writeRaw("#");
			}
			writer.writeRaw(" ");

			// write content
			Iterator<Node2> nodes = heading.getContent().iterator();
			try
			{
				while (nodes.hasNext())
				{
					nodes.next().accept(this);
				}
			}
			finally
			{
				if (TypeConverter.isInstance(nodes, Disposable.class))
				{
					((Disposable) nodes).dispose();
				}
			}
		}

		writer.newLine();
	}

	@Override
	public final void visitParagraph(Paragraph paragraph)
	{
		// The breaks before and after the children separate paragraphs. The leading break is
		// dropped at the very start of the output because newLine skips position 0.
		writer.newLine();

		Iterator<Node2> nodes = paragraph.getChildren().iterator();
		try
		{
			while (nodes.hasNext())
			{
				nodes.next().accept(this);
			}
		}
		finally
		{
			if (TypeConverter.isInstance(nodes, Disposable.class))
			{
				((Disposable) nodes).dispose();
			}
		}

		writer.newLine();
	}

	/**
	 * Disposes the markdown-node-writer.
	 */
	@Override
	public final void dispose()
	{
		releaseResources(true);
		DisposeHelper.suppressFinalize(this);
	}

	private void releaseResources(boolean disposing)
	{
		// Only the first call flushes, whether it comes from dispose or from finalize; later calls
		// do nothing.
		if (!disposed)
		{
			writer.flush();

			disposed = true;
		}
	}

	/**
	 * Flushes the writer before this instance is reclaimed by garbage collection.
	 */
	@Override
	protected void finalize() throws Throwable
	{
		try
		{
			releaseResources(false);
		}
		finally
		{
			super.finalize();
		}
	}

	private void writeEmphasis(ContentItem text, String plainTextClause)
	{
		// one emphasis char for italic, two for bold, three for both
		int numberOfEmphasisChars = 0;
		final TextFormat format = text.getFormat();
		// Font style 2 maps to one marker, 1 to two and 3 to three; any other value writes no bold
		// or italic markers. With '*', style 1 on "hi" gives "**hi**".
		if (format.getFontStyle() == 2)
		{
			numberOfEmphasisChars = 1;
		}
		else if (format.getFontStyle() == 1)
		{
			numberOfEmphasisChars = 2;
		}
		else if (format.getFontStyle() == 3)
		{
			numberOfEmphasisChars = 3;
		}

		// A run with no visible text is written as-is, without markers.
		if (StringHelper.trim(plainTextClause).length() == 0)
		{
			writer.writeRaw(plainTextClause);
			return;
		}

		// Leading whitespace goes before the opening markers, so " hi" in bold becomes " **hi**".
		// countLeadingWhitespace counts any whitespace character, and each one is written as a
		// plain space.
		if (StringHelper.startsWith(plainTextClause, " "))
		{
			int spaceCount = countLeadingWhitespace(plainTextClause);
			for (int i = 0; i < spaceCount; i++)
			{
				writer.writeChar(' ');
			}
		}

		// Semantic strikeout
		if (format.getStrikeOut())
		{
			writer.writeChar(TILDE);
			writer.writeChar(TILDE);
		}

		// bold/italic
		for (int i = 0; i < numberOfEmphasisChars; i++)
		{
			// Markers nest with strikeout outermost, then emphasis, then sub/superscript, and they
			// close in reverse order. A bold, struck-out subscript "2" is written as
			// "~~**~2~**~~".
			writer.writeChar(emphasisChar);
		}

		// subscript/superscript
		writeSubscriptPrefix(text);
		// the trimmed text itself
		writer.writeRaw(StringHelper.trim(plainTextClause));
		// subscript/superscript
		writeSubscriptSuffix(text);

		for (int i = 0; i < numberOfEmphasisChars; i++)
		{
			writer.writeChar(emphasisChar);
		}

		// Semantic strikeout
		if (format.getStrikeOut())
		{
			writer.writeChar(TILDE);
			writer.writeChar(TILDE);
		}

		String[] trailingSpaces = new String[1];
		// The pattern (\s*)$ can match an empty tail. "hi " gets one space written after the
		// closing markers, and "hi" gets an empty string.
		boolean extractTrailingWhitespaceResult = extractTrailingWhitespace(plainTextClause, trailingSpaces);
		String spaces = trailingSpaces[0];
		if (extractTrailingWhitespaceResult)
		{
			writer.writeRaw(spaces);
		}
	}

	/**
	 * Accent circumflex or tilde is written around the formatted text fragment to make it a superscript or subscript.
	 */
	private void writeSubscriptPrefix(ContentItem text)
	{
		// handle subscript/superscript
		if (!options.getSubscriptAndSuperscriptConversion())
		{
			return;
		}

		if (!text.getFormat().isSubscript() && !text.getFormat().isSuperscript())
		{
			return;
		}

		boolean extraChar = text.getFormat().isSuperscript();
		boolean writeTildeOrAccent = false;

		// An opening ^ or ~ is written only where a run of that kind begins: at the first node, or
		// after a text node that is not of the same kind. After a node that is not a ContentItem,
		// no marker is written.
		if (text.getPrevious() == null)
		{
			writeTildeOrAccent = true;
		}
		else if (TypeConverter.isInstance(text.getPrevious(), ContentItem.class))
		{
			TextFormat prevFormat = ((ContentItem)text.getPrevious()).getFormat();
			writeTildeOrAccent = extraChar ? !prevFormat.isSuperscript() : !prevFormat.isSubscript();
		}

		if (writeTildeOrAccent)
		{
			writer.writeChar(extraChar ? '^' : '~');
		}
	}

	/**
	 * Accent circumflex or tilde is written around the formatted text fragment to make it a superscript or subscript.
	 */
	private void writeSubscriptSuffix(ContentItem text)
	{
		// handle subscript/superscript
		if (!options.getSubscriptAndSuperscriptConversion())
		{
			return;
		}

		if (!text.getFormat().isSubscript() && !text.getFormat().isSuperscript())
		{
			return;
		}

		boolean extraChar = text.getFormat().isSuperscript();
		boolean writeTildeOrAccent = false;

		// Closing follows the same rule on the next node. Adjacent superscript runs "2" and "3"
		// therefore share one pair and come out as "^23^".
		if (text.getNext() == null)
		{
			writeTildeOrAccent = true;
		}
		else if (TypeConverter.isInstance(text.getNext(), ContentItem.class))
		{
			TextFormat nextFormat = ((ContentItem)text.getNext()).getFormat();
			writeTildeOrAccent = extraChar ? !nextFormat.isSuperscript() : !nextFormat.isSubscript();
		}

		if (writeTildeOrAccent)
		{
			writer.writeChar(extraChar ? '^' : '~');
		}
	}

	private boolean extractTrailingWhitespace(String text, String[] whitespace)
	{
		// The captured group is the whitespace at the end of the text, and it is empty when the
		// text ends in any other character.
		Match2 m = Regex2.matchPattern(text, "(\\s*)$", 0);
		if (m.isSuccess())
		{
			whitespace[0] = m.getValue();
			return true;
		}
		else
		{
			whitespace[0] = null;
			return false;
		}
	}

	private int countLeadingWhitespace(String text)
	{
		int count = 0;
		int i = 0;
		while (i < text.length() && CharUtil.isWhitespace(text.charAt(i)))
		{
			count++;
			i++;
		}
		return count;
	}

	private int countTrailingWhitespace(String text)
	{
		int count = 0;
		int i = text.length() - 1;
		while (i >= 0 && CharUtil.isWhitespace(text.charAt(i)))
		{
			count++;
			i--;
		}
		return count;
	}

	private boolean startsWithBullet(String text)
	{
		return bulletPattern.isMatch(text);
	}

	private String extractBullet(String text, String[] bulletLessText)
	{
		// Reset first, so when the pattern does not match, both the returned bullet and the
		// remaining text are empty.
		bulletLessText[0] = "";

		Match2 m = bulletPattern.match(text);
		if (m.isSuccess())
		{
			// The ^ anchor puts the match at index 0, so the rest starts at its length. For "  -
			// milk" the length is 4, which leaves "milk".
			bulletLessText[0] = StringHelper.substring(text, m.getLength());
			return m.getValue();
		}

		return "";
	}
}
