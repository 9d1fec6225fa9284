/*
 * Turns a span of character positions in the document's content stream into a paragraph object
 * holding runs. addParagraph scans forward from a start position to the paragraph mark, passing
 * over marks whose two sides match and recording their positions. convertRange then applies the
 * paragraph properties found at the start position. For each text run it adds bookmark runs and
 * then a text run, and appendCharacters maps each character to text, breaks, field characters,
 * pictures or symbols. setDocument must be called before converting, and textMode carries field
 * state from one run to the next and between calls.
 */
package com.belvovio.signature.internal.c.a.pd.internal.doc.ml;

import com.belvovio.signature.internal.c.a.pd.internal.binary.ByteRecord;
import com.belvovio.signature.internal.c.a.pd.internal.binary.FontHeader;
import com.belvovio.signature.internal.c.a.pd.internal.binary.FrameInfo;
import com.belvovio.signature.internal.c.a.pd.internal.binary.ItemList;
import com.belvovio.signature.internal.c.a.pd.internal.binary.ItemListRecord;
import com.belvovio.signature.internal.c.a.pd.internal.binary.SprmEntry;
import com.belvovio.signature.internal.c.a.pd.internal.text2.BookmarkManager;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.BitConverter2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.EnumBase;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ObjectHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.foundation.rendering.ProgressEvent;

import java.util.ArrayList;
import java.util.List;

public class MlParagraphConverter
{
	/**
	 * Passed on to the picture and shape converters when a run holds special content.
	 */
	private OpenXmlDocumentWriter xmlDocumentWriter;
	private BookmarkManager document;
	/**
	 * While positive, appendTextRun drops runs instead of emitting them, decrementing this once
	 * per dropped or empty run.
	 */
	private int skipRuns;
	/**
	 * Counts ranges converted with section-break information that had runs, and is handed to the
	 * paragraph properties of each such range.
	 */
	private int paragraphIndex;
	/**
	 * Used as the paragraph properties when the papx table is empty.
	 */
	private ItemList lastParagraphProperties;
	/**
	 * Holds one of the TextType values and selects which text property appendChar writes to; field
	 * characters change it, and it persists across runs so instruction text split over several
	 * runs keeps going to instrText.
	 */
	private int textMode = 0;

	public final static class TextType extends EnumBase
	{

		public final static int Text = 0;
		public final static int Instr = 1;
		public final static int Del = 2;
		public final static int DelInstr = 3;

		private TextType()
		{

		}
		static
		{
			// Registers the names with EnumBase when the class loads, so each constant can be
			// looked up by name.
			register(new EnumBase.EnumDefinition(TextType.class, Integer.class){
				{
						define("Text", Text);
						define("Instr", Instr);
						define("Del", Del);
						define("DelInstr", DelInstr);
				}});
		}

	}

	public MlParagraphConverter()
	{
		skipRuns = 0;
		paragraphIndex = 0;
	}

	public OpenXmlDocumentWriter getXmlDocumentWriter()
	{
		return xmlDocumentWriter;
	}
	public void setXmlDocumentWriter(OpenXmlDocumentWriter value)
	{
		xmlDocumentWriter = value;
	}
	public BookmarkManager getDocument()
	{
		return document;
	}
	public void setDocument(BookmarkManager value)
	{
		document = value;
	}
	public void setLastPapx(ItemList value)
	{
		lastParagraphProperties = value;
	}

	public int addParagraph(Wp paragraph, int cp, boolean insideTable)
	{
		// With no upper bound, the scan stops only at a mark or at the end of the stream.
		return addParagraph(paragraph, cp, insideTable, Integer.MAX_VALUE);
	}
	public int addParagraph(Wp paragraph, int cp, boolean insideTable, int maxCP)
	{
		int endCp = cp;
		// Positions of marks the scan passed over, in increasing order; convertRange consumes them
		// from the front.
		List<Integer> sectionBreakChars = new ArrayList<Integer>();

		// Find the end of the paragraph
		while (endCp < document.getContentStream().getLength() && endCp < maxCP)
		{
			char c = document.getContentStream().getChar(endCp);
			// A 0x0C only ends the scan when isSectionBreakAt(endCp) finds a break position
			// equal to endCp + 1. Any other 0x0C is ordinary text here.
			if (c == (char)0x0D || c == (char)0x07 || (c == (char)0x0C && isSectionBreakAt(endCp)))
			{
				// Paragraph/cell/row end
				if (endCp > 0)
				{
					// This merge rule applies only outside tables and only when a character
					// follows the mark. Example: if the level at 9 equals the level at 11, the
					// mark at 10 is recorded and the scan goes on, joining both sides into one
					// range.
					if (!insideTable && document.getContentStream().getLength() > endCp + 1)
					{
						// Same level on both sides of the mark
						if (ObjectHelper.areEqual(document.getBookmarkWriter().getLevelAt(endCp - 1), document.getBookmarkWriter().getLevelAt(endCp + 1)))
						{
							sectionBreakChars.add(endCp);
							endCp++;
							continue;
						}
					}
					// If the papx is the same on both sides and the next character is 0x0C, the
					// mark is recorded and the scan moves onto the 0x0C, which the loop then tests
					// as a possible section break.
					if (ObjectHelper.areEqual(document.getBookmarkWriter().getPapxAt((long)(endCp - 1)), document.getBookmarkWriter().getPapxAt((long)(endCp + 1))) && document.getContentStream().getLength() > endCp + 1 && document.getContentStream().getChar(endCp + 1) == (char)0x0C)
					{
						// Check for section break
						sectionBreakChars.add(endCp);
						// Section break
						endCp++; // Skip over paragraph end
						continue;
					}

					// Normal paragraph end
					break;
				}
				else
				{
					// At the start of the text
					break;
				}
			}
			else
			{
				// Ordinary character
				endCp++;
				continue;
			}
		}

		// After the loop, endCp points at the terminating mark unless the stream end or maxCP was
		// reached; the mark itself is included in the range. Example: for "Hi\r" starting at 0,
		// the scan stops at 2 and the range becomes 0 to 3.
		if (endCp < document.getContentStream().getLength() && endCp < maxCP)
		{
			// The loop stops on a 0x0C only when isSectionBreakAt already held for it, so such
			// ranges are converted with section-break information.
			if (document.getContentStream().getChar(endCp) == (char)0x0C)
			{
				// End of the section
				return convertRange(paragraph, cp, endCp + 1, isSectionBreakAt(endCp), sectionBreakChars);
			}
			else
			{
				// Normal paragraph end
				endCp++;
			}
		}

		// At the stream end or at maxCP, endCp is not advanced, so the range ends exactly at that
		// limit.
		return convertRange(paragraph, cp, endCp, false, sectionBreakChars);
	}

	/**
	 * Returns endCp so the caller can begin the next paragraph there.
	 */
	protected int convertRange(Wp paragraph, int startCp, int endCp, boolean addSectionBreakInfo, List<Integer> sectionBreakChars)
	{
		paragraph.setPPr(new WpPr());
		int cp = startCp;
		ItemList papx;

		if (document.getBookmarkWriter().getPapxTable().size() > 0)
		{
			// The properties are read once, at the start position, and apply to the whole range.
			papx = document.getBookmarkWriter().getPapxAt((long)cp);
		}
		else
		{
			papx = lastParagraphProperties;
		}

		// Get the text runs
		ItemListRecord[] textRuns = this.document.getTextWriter().getRuns(cp, endCp);
		// Holds one more entry than textRuns, because each run reads both its own start and the
		// next entry as its end.
		long[] fcPositions = this.document.getTextWriter().getRunPositions(cp, endCp);

		// Apply paragraph properties
		if (textRuns.length != 0)
		{
			final ItemListRecord lastTextRun = textRuns[textRuns.length - 1];
			// Ranges ending in a section break get the section at endCp and the running
			// paragraphIndex; the others get null and -1.
			if (addSectionBreakInfo)
			{
				// Apply paragraph properties
				if (papx != null)
				{
					paragraph.getPPr().accept(document, papx.getItems(), papx.getCount(), lastTextRun, document.getPositionWriter().getSectionAt(endCp), paragraphIndex);
				}
				paragraphIndex++;
			}
			else
			{
				if (papx != null)
				{
					// Apply paragraph properties
					paragraph.getPPr().accept(document, papx.getItems(), papx.getCount(), lastTextRun, null, -1);
				}
			}
		}

		// Tracks a single field: the begin is searched for first, then the end, and a new tracker
		// starts once both are found.
		FieldTracker fieldTracker = new FieldTracker();

		// Process text runs
		for (int textRunIndex = 0; textRunIndex < textRuns.length; textRunIndex++)
		{
			long subcpStart = fcPositions[textRunIndex];
			long subcpEnd = fcPositions[textRunIndex + 1];
			// Clamp the first and last runs to the range. Example: a run covering 5 to 12 in a
			// range starting at 8 is read from 8.
			if (textRunIndex == 0 && subcpStart < cp)
			{
				subcpStart = cp;
			}
			if (textRunIndex == textRuns.length - 1 && subcpEnd > endCp)
			{
				subcpEnd = endCp;
			}

			// Get the text
			char[] runText = this.document.getContentStream().getChars((int)subcpStart, (int)(subcpEnd - subcpStart));

			// Check for fields
			if (!fieldTracker.isBeginFound())
			{
				// Field begin and end are tested only on the first character of a run, and the end
				// only after a begin was found.
				fieldTracker.setBeginFound(isFieldBegin(runText, (int)subcpStart));
				if (fieldTracker.isBeginFound())
				{
					fieldTracker.setBeginCp((int)subcpStart);
				}
			}
			else
			{
				// Looking for field end
				fieldTracker.setEndFound(isFieldEnd(runText, (int)subcpStart));
				if (fieldTracker.isEndFound())
				{
					fieldTracker.setEndCp((int)subcpStart);
				}
			}

			boolean addBreak = false;
			// addBreak is set when the oldest recorded mark is the last character of this run, and
			// that position is consumed.
			if (sectionBreakChars.size() > 0 && sectionBreakChars.get(0) == subcpEnd - 1)
			{
				// Section break
				sectionBreakChars.remove((int)0);
				addBreak = true;
			}

			// The end position is exclusive, and bookmark runs are added before the text run.
			appendBookmarks(paragraph, cp, cp + runText.length);
			// cp advances by the run length, so the next run's bookmarks and positions line up
			// with its text.
			cp = appendTextRun(paragraph, runText, textRuns[textRunIndex], cp, papx != null ? papx.getCount() : 0, addBreak, fieldTracker);

			if (fieldTracker.isEndFound() && fieldTracker.isBeginFound())
			{
				// Start tracking the next field
				fieldTracker = new FieldTracker();
			}
		}

		return endCp;
	}

	/**
	 * Returns true only for a run starting with 0x15 whose page table record, at the run's start
	 * position, has code 0x15 and value 140.
	 */
	private boolean isFieldEnd(char[] runText, int textRunStart)
	{
		if (runText.length != 0 && runText[0] == (char)0x15)
		{
			if ((document.getPageTable() != null) && (document.getPageTable().getPositions().size() != 0))
			{
				int i = document.getPageTable().getPositions().indexOf(new Long(textRunStart));
				ByteRecord pcd = (ByteRecord)document.getPageTable().getRecords().get(i);
				if (pcd.getHeader().getCode() == 0x15 && pcd.getValue() == 140)
				{
					// The field already closed with an appropriate char code
					return true;
				}
			}
			return false;
		}
		return false;
	}

	/**
	 * Mirrors isFieldEnd, for a run starting with 0x13 and a record with code 0x13 and value 88.
	 */
	private boolean isFieldBegin(char[] runText, int textRunStart)
	{
		if (runText.length != 0 && runText[0] == (char)0x13)
		{
			if ((document.getPageTable() != null) && (document.getPageTable().getPositions().size() != 0))
			{
				int i = document.getPageTable().getPositions().indexOf(new Long(textRunStart));
				ByteRecord pcd = (ByteRecord)document.getPageTable().getRecords().get(i);
				if (pcd.getHeader().getCode() == 0x13 && pcd.getValue() == 88)
				{
					// The field has been opened with an appropriate char code
					return true;
				}
			}
			return false;
		}
		return false;
	}

	/**
	 * Adds one run per bookmark at each position from cpStart up to but not including cpEnd, in
	 * list order. A start carries the bookmark name as both name and id, while an end carries only
	 * the id.
	 */
	private void appendBookmarks(Wp paragraph, int cpStart, int cpEnd)
	{
		if (this.getDocument().getBookmarksByCp().size() == 0)
		{
			// No bookmarks
			return;
		}
		for (int i = cpStart; i < cpEnd; i++)
		{
			Long cp = new Long(i);
			if (this.getDocument().getBookmarksByCp().get(cp) != null)
			{
				// This CP has bookmarks
				for (BookmarkExt bookmark : (List<BookmarkExt>)(List)this.getDocument().getBookmarksByCp().get(cp))
				{
					Wr run = new Wr();
					paragraph.getRs().add(run);
					switch (bookmark.BookmarkType)
					{
						case Start:
							run.setBookmarkStart(new BookmarkStartTag());
							run.getBookmarkStart().setName(bookmark.BookmarkName);
							run.getBookmarkStart().setId(bookmark.BookmarkName);
							break;
						case End:
							run.setBookmarkEnd(new BookmarkEndTag());
							run.getBookmarkEnd().setId(bookmark.BookmarkName);
							break;
					}
				}
			}
		}
	}

	/**
	 * Returns cp plus the run length whether the run was emitted or skipped, so positions stay
	 * aligned.
	 */
	protected int appendTextRun(Wp paragraph, char[] runText, ItemListRecord run, int cp, int papxStyleID, boolean isSectionBreak, FieldTracker fieldTracker)
	{

		int cpResult = cp;

		// Check if this run shall be skipped
		if (skipRuns > 0 || runText.length == 0)
		{
			skipRuns--;
		}
		else
		{
			Wr wRun = new Wr();
			paragraph.getRs().add(wRun);

			wRun.setRPr(new WrPr());
			// The papx count arrives here as papxStyleID and is handed to the run properties with
			// the run's own entries.
			wRun.getRPr().accept(document, run.getEntries(), false, papxStyleID);

			// Append characters
			appendCharacters(wRun, runText, cp, run, fieldTracker);

			// Section break
			if (isSectionBreak && runText[runText.length - 1] == (char)13)
			{
				Wr wRunExtra = new Wr();
				paragraph.getRs().add(wRunExtra);

				wRunExtra.setRPr(new WrPr());
				wRunExtra.getRPr().accept(document, run.getEntries(), false, papxStyleID);

				wRunExtra.setCr(true);
			}
		}

		cpResult += runText.length;

		return cpResult;
	}

	private FontHeader getFont(short index)
	{
		// Looks up the font by its index in the font table of the tail reader.
		return TypeConverter.as(document.getTextWriter().getTailReader().fontTable.getFonts().get(index), FontHeader.class);
	}

	/**
	 * Read font specified in the run properties
	 *
	 * @param run Processed text run
	 * @param fontName Output font name
	 * @param fontCharCode Output font character code
	 */
	private void readSymbolFont(ItemListRecord run, String[] fontName, short[] fontCharCode)
	{
		fontName[0] = "";
		fontCharCode[0] = 0;
		// The first 0x6a09 entry decides: its first two operand bytes give the font index and the
		// next two the character code. With no such entry the name stays empty and the code zero.
		for (SprmEntry sprm : run.getEntries())
		{
			switch (sprm.getOperandHeader().getOpcode())
			{
				case 0x6a09:
				{
					// FtcSym
					short fontIndex = (short)BitConverter2.readInt16(sprm.getOperandBytes(), 0);
					final short charCode = (short)BitConverter2.readInt16(sprm.getOperandBytes(), 2);
					fontName[0] = getFont(fontIndex).getName();
					fontCharCode[0] = charCode;
					return;
				}
			}
		}
	}

	/**
	 * Checks if the text run has special content (image, shape, symbol, etc).
	 */
	private static boolean hasSpecialContent(ItemListRecord run)
	{
		// The first matching opcode decides the result; 0x0855 counts only when its first operand
		// byte is 1, so a 0x0855 with 0 ahead of a 0x6a03 gives false.
		for (SprmEntry sprm : run.getEntries())
		{
			switch (sprm.getOperandHeader().getOpcode())
			{
				case 0x0855:
				{
					byte value = sprm.getOperandBytes()[0];
					return value == 1;
				}
				case 0x6a03:
				{
					return true;
				}
				case 0x6a09:
				{
					return true;
				}
				case 0x6a12:
				{
					return true;
				}
			}
		}

		return false;
	}

	protected boolean isSectionBreakAt(int cp)
	{
		// A break position marks the character after the break, so position 41 matches a stored
		// 42. The list is scanned linearly.
		cp++;
		for (int i = 0; i < document.getPositionWriter().getBreakPositions().size(); i++)
		{
			if (((Long)document.getPositionWriter().getBreakPositions().get(i)).longValue() == cp)
			{
				return true;
			}
		}
		return false;
	}

	protected void appendCharacters(Wr wRun, char[] text, int cp, ItemListRecord run, FieldTracker fieldTracker)
	{
		// Check if the run has special content (image, shape, text box, etc)
		boolean hasSpecialContent = MlParagraphConverter.hasSpecialContent(run);

		// Move over text run and add all the associated characters
		for (int i = 0; i < text.length; i++, cp++)
		{
			char c = text[i];
			switch (c)
			{
			case (char)1: // Picture
			{
				// Without special content the character is kept as text. With special content, a
				// run inside a field whose begin was found becomes a shape, and any other becomes
				// a picture.
				if (!hasSpecialContent)
				{
					appendChar(wRun, c);
				}
				else if (fieldTracker.isBeginFound())
				{
					ShapeConverter.convert(document, wRun, run, xmlDocumentWriter);
				}
				else
				{
					MlPictureConverter.convert(document, wRun, run, xmlDocumentWriter);
				}
			}
				break;
			case (char)2:
			{
				if (!hasSpecialContent)
				{
					appendChar(wRun, c);
				}
			}
				break;
			case 5: // Annotation reference
				break;
			case (char)8: // Drawn object
			{
				if (!hasSpecialContent)
				{
					appendChar(wRun, c);
				}
				else
				{
					// The frame is found by position; with no frame, continue moves to the next
					// character, still advancing i and cp.
					FrameInfo frame = document.getListWriter().frames.getFrameAt(cp);
					if (frame == null)
					{
						// No frame info
						continue;
					}
					Object pic = document.getListWriter().pictures.getPicture(frame.getObjectId());
					if (pic != null)
					{
						MlPictureConverter.convert(document, frame, pic, wRun, xmlDocumentWriter);
					}
				}
			}
				break;
			case 0xb: // Line break
			{
				wRun.setBr(new Wbr());
			}
				break;
			case 0xc: // Page Break Mark
			{
				// A 0x0C at a section break produces no page break, but each 0x0C still reports
				// progress when a handler is configured.
				if (!isSectionBreakAt(cp))
				{
					wRun.setBr(new Wbr());
					wRun.getBr().setType(Wbr.WbrType.Page);
				}

				if (document.getConfig() != null && document.getConfig().getProgressHandler() != null)
				{
					document.getConfig().getProgressHandler().onProgress(new ProgressEvent(1, 0, 1));
				}
			}
				break;
			case 0xd: // Paragraph end
				break;
			case 0xe: // Column break
			{
				wRun.setBr(new Wbr());
				wRun.getBr().setType(Wbr.WbrType.Column);
			}
				break;
			case 0x13: // Field character
			{
				// 0x13 always switches to instruction text, yet it emits a begin field character
				// only when the tracker found the begin. 0x14 and 0x15 always emit their field
				// character and return to plain text.
				textMode = TextType.Instr;
				if (fieldTracker.isBeginFound())
				{
					wRun.setFldChar(new WfldChar());
					wRun.getFldChar().setFldCharType(WfldChar.WfldCharTypeProperty.Begin);
				}
			}
				break;
			case 0x14: // Field separator
			{
				wRun.setFldChar(new WfldChar());
				wRun.getFldChar().setFldCharType(WfldChar.WfldCharTypeProperty.Separate);
				textMode = TextType.Text;
			}
				break;
			case 0x15: // Field character
			{
				wRun.setFldChar(new WfldChar());
				wRun.getFldChar().setFldCharType(WfldChar.WfldCharTypeProperty.End);
				textMode = TextType.Text;
			}
				break;
			case (char)0xFFFF:
				break;
			case 40: // Symbol
			{
				// Character 40 ('(') becomes a symbol element only when the run has special
				// content, using the font and code read from the 0x6a09 entry.
				if (!hasSpecialContent)
				{
					appendChar(wRun, c);
				}
				else
				{
					String fontName = null;
					short fontCharCode = 0;
					String[] outFontName = new String[] { fontName };
					short[] outFontCode = new short[] { fontCharCode };
					readSymbolFont(run, outFontName, outFontCode);
					fontName = outFontName[0];
					fontCharCode = outFontCode[0];
					// Add the symbol
					wRun.setSym(new Wsym());
					wRun.getSym().setFont(fontName);
					wRun.getSym().setC(new WshortHexNumberType(fontCharCode));
				}
			}
				break;
			default:
				// Characters above 0x1F and the tab are kept; all other control characters are
				// dropped.
				if ((c > 0x1F && c != 0xFFFF) || c == 0x09)
				{
					appendChar(wRun, c);
				}
				else
				{
					// Ignore
				}
				break;
			}
		}
	}

	private void appendChar(Wr wRun, char c)
	{
		// Appends the character to the property chosen by textMode; only plain text creates its
		// holder object when it is missing.
		switch (textMode)
		{
		case TextType.Text:
			if (wRun.getT() == null)
			{
				wRun.setT(new Wt());
			}
			wRun.getT().setVal(StringHelper.concat(new Object[] { wRun.getT().getVal(), c }));
			break;
		case TextType.Instr:
			wRun.setInstrText(StringHelper.concat(new Object[] { wRun.getInstrText(), c }));
			break;
		case TextType.Del:
			wRun.setDelText(StringHelper.concat(new Object[] { wRun.getDelText(), c }));
			break;
		case TextType.DelInstr:
			wRun.setDelInstrText(StringHelper.concat(new Object[] { wRun.getDelInstrText(), c }));
			break;
		}
	}
}
