/*
 * Writes footnote and endnote references into HTML in one pass and the note texts in a later pass.
 * During normal visiting, visitFootnote writes a back-link bookmark and a bracketed mark linked to
 * the note, and queues a FootnoteEntry by type. writeAllNotes then sets collecting, writes
 * footnotes and then endnotes, each as a separator followed by one div per note. While a note body
 * is rendered, the custom mark run is detached and reinserted, and the font hooks write the linked
 * mark once for the current note.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.ListUtil;
import com.belvovio.signature.internal.document.layout.internal.NumberParser;
import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;
import com.belvovio.signature.internal.document.layout.internal.StringUtil;
import java.util.ArrayList;

/**
 * Пишет в HTML ссылки на сноски и концевые сноски, а затем их тексты.
 */
final class FootnoteWriter {

	private FieldContext writer;

	private HyperlinkTagWriter anchors;

	private HtmlBookmarkVisitor linkWriter;

	private FontWriter fontWriter;

	private ListLevelProperties footnoteNumbering;

	private ListLevelProperties endnoteNumbering;

	/**
	 * Sequence used in element ids. It starts at 1 and is raised after every footnote written,
	 * whether auto-numbered or not.
	 */
	private int footnoteCount;

	private int endnoteCount;

	/**
	 * Next visible number for auto-numbered footnotes. It starts at the numbering's start number
	 * and is raised only for auto notes.
	 */
	private int footnoteNumber;

	private int endnoteNumber;

	private boolean emitAwAttributes;

	private ArrayList<FootnoteEntry> footnotes;
	private ArrayList<FootnoteEntry> endnotes;

	/**
	 * True only inside writeAllNotes. It switches visitFootnote and the font hooks from the
	 * reference pass to the note-body pass.
	 */
	private boolean collecting;
	private FootnoteEntry currentNote;

	/**
	 * Set for each note body so that its mark is written once, by whichever of applyNoteFont or
	 * applySpecialCharFont runs first.
	 */
	private boolean needsNoteFont;
	private Run displacedRun;

	FootnoteWriter(
		FieldContext writer, HyperlinkTagWriter anchors,
		HtmlBookmarkVisitor linkWriter,
		FontWriter fontWriter, 
		ListLevelProperties footnoteNumbering,
		ListLevelProperties endnoteNumbering, 
		boolean emitAwAttributes) {

		this.writer = writer;
		this.anchors = anchors;
		this.linkWriter = linkWriter;
		this.fontWriter = fontWriter;
		this.footnoteNumbering = footnoteNumbering;
		this.endnoteNumbering = endnoteNumbering;
		
		this.footnoteCount = 1;
		this.endnoteCount = 1;
		this.footnoteNumber = footnoteNumbering.getStartNumber();
		this.endnoteNumber = endnoteNumbering.getStartNumber();

		this.emitAwAttributes = emitAwAttributes;

		this.footnotes = new ArrayList<>();
		this.endnotes = new ArrayList<>();
	}

	final void writeAllNotes() throws Exception {

		this.collecting = true;
		// Footnotes (type 0) are written before endnotes (type 1).
		writeNotes(0);
		writeNotes(1);
		this.collecting = false;
	}
	
	final int visitFootnote(Footnote footnote) throws Exception {

		if (!isFootnoteOrEndnote(footnote))
			return 1;

		if (this.collecting) return detachReferenceMark(footnote);

		// записывает закладку для обратной ссылки на сноску
		String id = backLinkId(footnote.getFootnoteType());

		// The bookmark here and the ids built in writeNote read the same counter value, because
		// the counter is raised only at the end of writeNote. For example, the first footnote gets
		// bookmark "_ftnref1", anchor "_ftn1" and link "#_ftn1".
		this.linkWriter.writeBookmark(id, 20);

		return writeNote(footnote);
	}

	final int restoreDisplacedRun(Footnote footnote) {

		if (!isFootnoteOrEndnote(footnote)) return 1;

		// The run kept by detachReferenceMark goes back in as the first run of the note's first
		// paragraph, during the collecting pass.
		if (this.collecting && this.displacedRun!=null) {
			footnote.getFirstParagraph().insertBefore(
				this.displacedRun, footnote.getFirstParagraph().zzZku());
			// Cleared so that the same run cannot be inserted into a later note.
			this.displacedRun = null;
		}

		return 0;
	}

	final void applyNoteFont() throws Exception {

		if (!this.collecting) return;

		// Custom marks use the footnote's own font; auto-numbered marks are left to
		// applySpecialCharFont, which uses the special character's font.
		if (this.needsNoteFont && !this.currentNote.getFootnote().isAuto()) {

			// пере-записываем текст с заданным форматированием
			writeFontRun(this.currentNote.getFootnote().getFont());
			this.needsNoteFont = false;
		}
	}

	final void applySpecialCharFont(SpecialChar sc) throws Exception {

		if (!this.collecting) return;

		if (this.needsNoteFont && this.currentNote.getFootnote().isAuto()) {

			// пере-записываем текст с заданным форматированием
			writeFontRun(sc.getFont());
			this.needsNoteFont = false;
		}
	}

	private void writeNotes(int noteType) throws Exception {

		if (notesOf(noteType).size() > 0) {

			// Neither the separator nor the bodies are written when no note of this type was
			// queued.
			writeSeparator(noteType);
			writeNoteBodies(noteType);
		}
	}

	private static boolean isFootnoteOrEndnote(Footnote f) {

		return f.getFootnoteType() == 0
			|| f.getFootnoteType() == 1;
	}


	private void writeNoteBodies(int noteType) throws Exception {
		
		// Each note becomes a div. Its content is rendered through processNode while currentNote
		// is set, and the font hooks read currentNote.
		for (FootnoteEntry note : notesOf(noteType)) {
		
			this.currentNote = note;
			this.needsNoteFont = true;

			this.writer.getBuilder()
				.writeStartTag("div", 0);
			
			this.writer.getBuilder()
				.writeAttribute(
					"id", note.getNumberText());

			if (this.emitAwAttributes) {

				CssDeclarations styles = new CssDeclarations();

				styles.addKeyword(
					"-aw-footnote-isauto", 
					ObjectUtil.boxBoolean(note.getFootnote().isAuto()));

				this.writer.getCursor().add(styles);
			}

			this.writer.processNode(note.getFootnote());

			this.writer.getBuilder()
				.writeEndTag("div");
			
			this.currentNote = null;
		}

		// Cleared after writing, so a repeated writeAllNotes does not write these notes again.
		notesOf(noteType).clear();
	}

	private void writeSeparator(int noteType) {

		this.writer.getBuilder().writeStartTag("hr", 1);

		CssDeclarations styles = new CssDeclarations();

		styles.addPercent("width", 33.0);
		styles.addLength(
			"height", 1.0, 6);

		styles.addText("text-align", "left");

		if (this.emitAwAttributes) {

			styles.addNumber(
				"-aw-footnote-type", noteType);
			styles.addNumber(
				"-aw-footnote-numberstyle",
				numberStyleFor(noteType));
			styles.addNumber(
				"-aw-footnote-startnumber",
				startNumberFor(noteType));
		}

		this.writer.getCursor().add(styles);

		this.writer.getBuilder().writeEndTag("hr");
	}

	private int startNumberFor(int noteType) {

		return noteType == 0 ?
			this.footnoteNumbering.getStartNumber() : 
			this.endnoteNumbering.getStartNumber();
	}

	private int detachReferenceMark(Footnote footnote) {

		// Only custom marks are detached. If the first run of the first paragraph matches the
		// mark's text, it is removed and held in displacedRun until restoreDisplacedRun.
		if (!footnote.isAuto()) {

			Paragraph p = footnote.getFirstParagraph();

			if (p.zzZku() != null &&
				StringUtil.matches(p.zzZku().getText(), footnote.getReferenceMark())) {
				this.displacedRun = p.zzZku();
				p.zzZku().remove();
			}
		}

		return 0;
	}

	private int writeNote(Footnote footnote) throws Exception {

		String mark = buildReferenceMark(footnote);

		FootnoteEntry fn = new FootnoteEntry(
			mark,
			noteAnchorId(footnote.getFootnoteType()),
			noteBackLinkTarget(footnote.getFootnoteType()), 
			footnote);

		ListUtil.add(notesOf(footnote.getFootnoteType()), fn);

		this.anchors.pushContext(
			noteLinkTarget(footnote.getFootnoteType()), true, false);

		this.fontWriter.write(footnote.getFont(), mark);

		this.anchors.popContext();

		// For example, footnotes that are auto, custom, then auto get ids _ftn1, _ftn2 and _ftn3,
		// while the numbers passed to the formatter are 1 and then 2.
		incrementNoteCount(footnote.getFootnoteType());

		if (footnote.isAuto()) incrementNoteNumber(footnote.getFootnoteType());

		return 1;
	}

	private ArrayList<FootnoteEntry> notesOf(int noteType) {

		return noteType == 0 ? this.footnotes: this.endnotes;
	}

	private void incrementNoteCount(int noteType) {

		if (noteType == 0) this.footnoteCount++;
		else this.endnoteCount++;
	}

	private void incrementNoteNumber(int noteType) {

		if (noteType == 0) this.footnoteNumber++;
		else this.endnoteNumber++;
	}

	private void writeFontRun(Font font) throws Exception {

		this.anchors.pushContext(this.currentNote.getMarkText(), true, false);
		this.fontWriter.write(font, this.currentNote.getRawText());
		this.anchors.popContext();
	}

	private String buildReferenceMark(Footnote footnote) {

		if (footnote.isAuto()) {

			String number = NumberFormatter.formatNumber(
				numberFor(footnote.getFootnoteType()),
				numberStyleFor(footnote.getFootnoteType()),
				true);

			// The number 3, formatted as "3", yields "[3]"; a custom mark "*" yields "[*]" below.
			return StringUtil.format("[{0}]", number);
		}

		return StringUtil.format("[{0}]", footnote.getReferenceMark());
	}

	private int numberStyleFor(int noteType) {

		// Any type other than 1 falls back to footnote numbering.
		return noteType == 1?
			this.endnoteNumbering.getNumberStyle():
			this.footnoteNumbering.getNumberStyle();
	}

	private int numberFor(int noteType) {

		return noteType == 1?
			this.endnoteNumber : this.footnoteNumber;
	}

	private String backLinkId(int noteType) {

		String prefix = noteType == 0 ? "_ftnref" : "_ednref";
		return buildNoteId(prefix, noteType);
	}

	private String noteLinkTarget(int noteType) {

		String prefix = noteType == 0 ? "#_ftn" : "#_edn";
		return buildNoteId(prefix, noteType);
	}

	private String noteAnchorId(int noteType) {

		String prefix = noteType == 0 ? "_ftn" : "_edn";
		return buildNoteId(prefix, noteType);
	}

	private String noteBackLinkTarget(int noteType) {

		String prefix =	noteType == 0 ? "#_ftnref" : "#_ednref";
		return buildNoteId(prefix, noteType);
	}

	private String buildNoteId(String prefix, int noteType) {

		// Only the count goes into ids, not the visible number, so ids stay distinct even for
		// notes with custom marks.
		int create = noteType == 0
			? this.footnoteCount : this.endnoteCount;

		return prefix + NumberParser.toText(create);
	}
}
