/*
 * Writes inline runs as WordprocessingML run markup through a revision-aware XML writer.
 * writeInline opens a run with writeInlineContent, whose writeRunProperties starts the run element
 * and emits its properties. It then splits the text with a shared pattern matcher, writes one
 * element per match, and closes the run with endRunProperties. Revision flags set when a run opens
 * choose deleted-text element names and are cleared when it closes. noteKind, set from outside,
 * chooses between footnote and endnote reference elements.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.Match2;
import com.belvovio.signature.internal.document.layout.internal.MatchList;
import com.belvovio.signature.internal.document.layout.internal.NumberParser;
import com.belvovio.signature.internal.layout5.internal.PatternMatcher;
import com.belvovio.signature.internal.document.layout.internal.StringComparison;
import com.belvovio.signature.internal.document.layout.internal.StringUtil;
import com.belvovio.signature.internal.document.layout.internal.StringUtil2;
import java.util.Iterator;

final class RunWriter extends InlineWriterBase
{
	private DocumentContext writerContext;
	private WordMlRevisionWriter xmlWriter;
	/**
	 * 0 selects w:footnoteRef in writeFootnoteRef; any other value selects w:endnoteRef.
	 */
	private int noteKind = 0;
	private boolean inFormattedRun;
	/**
	 * True while the open run's properties mark it deleted or moved-from; writeInstrText then
	 * picks the del variants of its elements.
	 */
	private boolean deleted;
	/**
	 * One static matcher serves every RunWriter; writeInline tests the numbered groups of each
	 * match it returns.
	 */
	private static PatternMatcher emptyTokenizer = new PatternMatcher("", 0);

	RunWriter(DocumentContext writerContext)
	{
		this.writerContext = writerContext;
		this.xmlWriter = (WordMlRevisionWriter) writerContext.getWriter();
	}

	final void visitRun(Run r) throws Exception
	{
		writeInline(r);
	}

	final void visitSpecialChar(SpecialChar sc) throws Exception
	{
		writeInline(sc);
	}

	@Override
	final void writeInline(Inline inline) throws Exception
	{
		String text = inline.getText();

		// With property 885 set, the whole inline goes to writeSpecialInline and nothing below
		// runs.
		if (inline.getRunProperties().contains(885))
		{
			writeSpecialInline(this.writerContext, inline);
			return;
		}
		// Empty text, or text starting with '\001', writes nothing, not even an empty run.
		if (!StringUtil2.isNotEmpty(text))
			return;
		if (text.charAt(0) == '\001')
			return;
		boolean isFareastChar = StringUtil2.isFareastChar(text.charAt(0));
		boolean fontOverride = inline.getRunProperties().contains(230);

		// Only the first character is tested; when it is Far East and property 230 is set, each
		// character gets its own run with a w:font element, so three characters give three runs.
		if ((isFareastChar) && (fontOverride))
		{
			for (int i = 0; i < text.length(); i++)
			{
				writeInlineContent(inline);
				this.xmlWriter.writeEmptyElementWithAttrs("", "w:font", inline.getRunProperties().getNameOther(), "w:char", NumberParser.formatChar(text.charAt(i)));


				endRunProperties(inline.getRunProperties());
			}
			return;
		}
		writeInlineContent(inline);
		MatchList matches;

		// For each match, the first non-empty group in the order 10, 1, 2, 3, 4, 5, 6, 7, 9, 8
		// decides the output and the rest are skipped.
		for (Iterator iterator = (matches = emptyTokenizer.getMatches(text)).iterator(); iterator.hasNext();)
		{
			Match2 m = (Match2)iterator.next();

			String instrText;

			if (StringUtil2.isNotEmpty(instrText = m.getGroups().get(10).getValue()))
			{
				writeInstrText(instrText);
				continue;
			}

			String footnoteRef;

			if (StringUtil2.isNotEmpty(footnoteRef = m.getGroups().get(1).getValue()))
			{
				writeFootnoteRef();
				continue;
			}

			String sep;

			if (StringUtil2.isNotEmpty(sep = m.getGroups().get(2).getValue()))
			{
				this.xmlWriter.writeEmptyElement("w:separator");
				continue;
			}

			String conSep;

			if (StringUtil2.isNotEmpty(conSep = m.getGroups().get(3).getValue()))
			{
				this.xmlWriter.writeEmptyElement("w:continuationSeparator");
				continue;
			}

			String annotationRef;

			if (StringUtil2.isNotEmpty(annotationRef = m.getGroups().get(4).getValue()))
			{
				this.xmlWriter.writeEmptyElement("w:annotationRef");
				continue;
			}

			String tab;

			if (StringUtil2.isNotEmpty(tab = m.getGroups().get(5).getValue()))
			{
				writeTab();
				continue;
			}

			String pageNum;

			if (StringUtil2.isNotEmpty(pageNum = m.getGroups().get(6).getValue()))
			{
				this.xmlWriter.writeEmptyElement("");
				continue;
			}

			String breakType;

			if (StringUtil2.isNotEmpty(breakType = m.getGroups().get(7).getValue()))
			{
				// The first character of the matched text selects the break type; the clear value
				// comes from the run properties.
				writeBreak(breakType.charAt(0), inline.getRunProperties().getClearType());
				continue;
			}

			String softHyphenElement;

			if (StringUtil2.isNotEmpty(softHyphenElement = m.getGroups().get(9).getValue()))
			{

				// Unless the whole text is exactly the soft hyphen, the current run is closed and
				// a new one is opened with the same properties before the element is written.
				if (!StringUtil.matches(text, ControlChar.SOFT_HYPHEN_STRING,
						StringComparison.ORDINAL))
				{


					endRunProperties(inline.getRunProperties());
					writeInlineContent(inline);
				}
				this.xmlWriter.writeEmptyElement("w:softHyphen");
				continue;
			}

			String hyphenStr;

			if (StringUtil2.isNotEmpty(hyphenStr = m.getGroups().get(8).getValue()))
			{

				if (!StringUtil.matches(text, ControlChar.NON_BREAKING_HYPHEN_STRING,
						StringComparison.ORDINAL))
				{


					endRunProperties(inline.getRunProperties());
					writeInlineContent(inline);
				}
				this.xmlWriter.writeEmptyElement("w:noBreakHyphen");
			}
		}


		endRunProperties(inline.getRunProperties());
	}

	@Override
	final void writeInlineContent(Inline inline) throws Exception
	{
		PropertyCollection3 ye = inline.getRunProperties();

		// Inside a table cell, with table formatting resolution on, the properties that TableUtil
		// resolves in mode 1 replace the run's own.
		if ((this.writerContext.resolveTableFormatting()) && (inline.getParentParagraph() != null) && (inline.getParentParagraph().isInCell()))
		{
			int resolveMode = 1;
			Inline current = inline;
			ye = TableUtil.resolveRunProperties(inline, resolveMode);
		}
		writeRunProperties(ye, inline, false);
	}

	final boolean writeRunProperties(PropertyCollection3 ye, RunAttributes g, boolean writeProps) throws Exception
	{
		this.inFormattedRun = ((ye.isInserted()) || (ye.isMovedTo()));
		this.deleted = ((ye.isDeleted()) || (ye.isMovedFrom()));
		this.xmlWriter.startElement(this.xmlWriter.isStrict() ? "" : "");


		boolean wroteProperties = ListItemMatcher.getInstance().writeProperties(ye, g, false, this.writerContext);
		return wroteProperties;
	}

	@Override
	final void endRunProperties(PropertyCollection3 ye)
	{
		this.xmlWriter.endElement(this.xmlWriter.isStrict() ? "" : "");


		if (this.inFormattedRun)
			this.inFormattedRun = false;
		if (this.deleted)
			this.deleted = false;
	}

	private void writeFootnoteRef()
	{
		String footnoteRef = this.noteKind == 0 ? "w:footnoteRef" : "w:endnoteRef";


		this.xmlWriter.writeEmptyElement(footnoteRef);
	}

	private void writeInstrText(String instrText)
	{
		if (!StringUtil2.isNotEmpty(instrText))
			return;
		String instrTextElement;

		// In field code, instruction text uses w:instrText or w:delInstrText; elsewhere a deleted
		// run uses w:delText.
		if (this.writerContext.isInFieldCode())
		{
			instrTextElement = this.deleted ? "w:delInstrText" : "w:instrText";
		}
		else
		{
			instrTextElement = this.deleted ? "w:delText" : this.xmlWriter.isStrict() ? "" : "";
		}

		this.xmlWriter.writeElementString(instrTextElement, instrText);
	}

	private void writeTab()
	{
		this.xmlWriter.writeEmptyElement("w:tab");
	}

	private void writeBreak(char breakType, int clear)
	{
		String clearType = null;

		// A clear name is looked up only for break type '\013' with a nonzero clear value; '\013'
		// with clear 0 writes a bare element, and every other type gets a null clear attribute.
		if ((breakType == '\013') && (clear != 0))
			clearType = ValueMapper.getClearName(clear);
		if ((breakType == '\013') && (clear == 0))
		{
			this.xmlWriter.writeEmptyElement("");

		}
		else
		{
			this.xmlWriter.writeEmptyElementWithAttrs("", "w:type", ValueMapper.getBreakTypeName(breakType, false), "w:clear", clearType);
		}
	}

	final void setNoteKind(int noteKind)
	{
		this.noteKind = noteKind;
	}
}
