/*
 * Collects page references for bookmark-based entries and turns them into formatted text runs.
 * Callers add start, range and end markers, each optionally tied to a section number. appendEntry
 * drops an entry equal to the last one and folds a start marker into a following range on the same
 * page, so the list is already condensed when buildRuns reads it. buildRuns then either returns
 * one fixed run or writes each entry's page text, with separators, into a RunAccumulator. The
 * accumulator joins neighbouring text that has matching attributes.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.ListUtil;
import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;
import java.util.ArrayList;

final class BookmarkRunBuilder {
	private ActionContext source;
	private ArrayList<BookmarkEntry> entries = new ArrayList<BookmarkEntry>();
	/**
	 * These attribute sets are shared by every builder and by every run that receives them through
	 * getStyle; the attribute keys set in the create methods are used as given.
	 */
	private static AttrSet boldStyle = createBoldStyle();
	private static AttrSet italicStyle = createItalicStyle();
	private static AttrSet boldItalicStyle = createBoldItalicStyle();

	BookmarkRunBuilder(ActionContext source) {
		this.source = source;
		source.getDocument();
	}

	final ActionContext getSource() {
		return this.source;
	}

	/**
	 * The chapter and page separators are passed to appendRuns in swapped order so that they match
	 * its parameter list.
	 */
	final ArrayList<Run> buildRuns(DocumentBase document, boolean printOptionShowTable, String moreThanFivePagesFormat,
			String pageSeparator, String chapterPageSeparator) {
		// When the flag is set and hasRepeatedEntries is true, the whole page list is replaced by
		// a single fixed run.
		if (printOptionShowTable) {
			if (hasRepeatedEntries()) {
				return emptyRuns(document);
			}
		}

		RunAccumulator accumulator = new RunAccumulator(document);
		appendRuns(accumulator, this.entries, moreThanFivePagesFormat, chapterPageSeparator, pageSeparator);
		return accumulator.getRuns();
	}

	/**
	 * Returns true when at least five entries remain after discounting each entry that repeats its
	 * predecessor. An entry repeats its predecessor by equals, or as a start and end marker at the
	 * same position in either order. Example: six entries with one such pair give 6 - 1 = 5 and
	 * true; six entries with two pairs give 4 and false.
	 */
	private boolean hasRepeatedEntries() {
		if (this.entries.size() < 5) {
			return false;
		}

		EntryBase previous = this.entries.get(0).getEntry();
		int repeatCount = 0;

		for (int i = 1; i < this.entries.size(); i++) {
			// Comparing getEntry results ignores section numbers, and a RangeMarker, which has no
			// equals of its own, matches only itself.
			EntryBase current = this.entries.get(i).getEntry();
			if (current.equals(previous) || sameBookmark(current, previous) || sameBookmark(previous, current)) {
				repeatCount++;
			}

			previous = current;
		}

		if (this.entries.size() - repeatCount >= 5) {
			return true;
		}

		return false;
	}

	/**
	 * Argument order matters: a must be the start marker and b the end marker, which is why the
	 * caller tries both orders.
	 */
	private static boolean sameBookmark(EntryBase a, EntryBase b) {
		StartMarker start = ObjectUtil.<StartMarker>castOrNull(a, StartMarker.class);
		EndMarker end = ObjectUtil.<EndMarker>castOrNull(b, EndMarker.class);
		if (start == null || end == null) {
			return false;
		} else if (start.getPosition() == end.getPosition()) {
			return true;
		} else {
			return false;
		}
	}

	private static ArrayList<Run> emptyRuns(DocumentBase doc) {
		ArrayList<Run> runs = new ArrayList<Run>();
		ListUtil.<Run>add(runs, new Run(doc, "passim"));
		return runs;
	}

	private static void appendRuns(RunAccumulator accumulator, ArrayList<BookmarkEntry> entries,
			String moreThanFivePagesFormat, String chapterPageSeparator, String pageSeparator) {
		for (int i = 0; i < entries.size(); i++) {
			BookmarkEntry bookmarkEntry = entries.get(i);
			NumberedEntry numberedEntry = ObjectUtil.<NumberedEntry>castOrNull(bookmarkEntry, NumberedEntry.class);
			EntryBase entry = bookmarkEntry.getEntry();

			// The separator goes before every entry except the first and has default attributes,
			// so it can merge into the previous run when the attributes match.
			if (i != 0) {
				accumulator.appendRun(moreThanFivePagesFormat, (AttrSet) null);
			}

			StartMarker startMarker = ObjectUtil.<StartMarker>castOrNull(entry, StartMarker.class);
			if (startMarker != null) {
				appendStyledText(accumulator, numberedEntry, pageSeparator, startMarker.getPosition(),
						startMarker.isBold(), startMarker.isItalic());
				continue;
			}

			RangeMarker rangeMarker = ObjectUtil.<RangeMarker>castOrNull(entry, RangeMarker.class);
			// A range writes its start page, the chapter-page separator, then its end page, and
			// each page is styled by its own bold and italic flags.
			if (rangeMarker != null) {
				appendStyledText(accumulator, numberedEntry, pageSeparator, rangeMarker.getStartPage(),
						rangeMarker.isBoldStart(), rangeMarker.isItalicStart());
				accumulator.appendRun(chapterPageSeparator, (AttrSet) null);
				appendStyledText(accumulator, numberedEntry, pageSeparator, rangeMarker.getEndPage(),
						rangeMarker.isBoldEnd(), rangeMarker.isItalicEnd());
				continue;
			}

			EndMarker endMarker = ObjectUtil.<EndMarker>castOrNull(entry, EndMarker.class);
			if (endMarker != null) {
				// An end marker is written as a bold fixed message followed by its styled page
				// number.
				accumulator.appendRun("Error! Not a valid bookmark in entry on page ", boldStyle);
				appendStyledText(accumulator, numberedEntry, pageSeparator, endMarker.getPosition(),
						endMarker.isBold(), endMarker.isItalic());
			}
		}
	}

	private static void appendStyledText(RunAccumulator accumulator, NumberedEntry numberedEntry, String pageSeparator,
			int pageNumber, boolean isBold, boolean isItalic) {
		accumulator.appendText(formatPrefix(numberedEntry, pageSeparator, pageNumber), isBold, isItalic);
	}

	/**
	 * Without a section the page number is written alone; with one, the text is section,
	 * separator, page, so section 2, separator "-" and page 5 give "2-5".
	 */
	private static String formatPrefix(NumberedEntry numberedEntry, String pageSeparator, int pageNumber) {
		if (numberedEntry == null) {
			return Integer.toString(pageNumber);
		} else {
			return numberedEntry.getSection() + pageSeparator + pageNumber;
		}
	}

	final void addStartMarker(boolean isBold, boolean isItalic, int startPage, int sectionIndex) {
		StartMarker marker = new StartMarker(isBold, isItalic, startPage);
		this.addEntry(marker, sectionIndex);
	}

	final void addRangeMarker(boolean isBoldStart, boolean isItalicStart, int startPage, int endPage,
			int sectionIndex) {
		RangeMarker marker = new RangeMarker(isBoldStart, isItalicStart, startPage, endPage);
		this.addEntry(marker, sectionIndex);
	}

	final void addEndMarker(boolean isBold, boolean isItalic, int endPage, int sectionIndex) {
		EndMarker marker = new EndMarker(isBold, isItalic, endPage);
		this.addEntry(marker, sectionIndex);
	}

	/**
	 * Integer.MIN_VALUE as the section index means no section, so the marker is stored unwrapped
	 * and printed without a section prefix.
	 */
	private void addEntry(EntryBase entry, int sectionIndex) {
		if (sectionIndex == -2147483648) {
			this.appendEntry(entry);
		} else {
			BookmarkEntry numberedEntry = new NumberedEntry(sectionIndex, entry);
			this.appendEntry(numberedEntry);
		}

	}

	/**
	 * Entries go through appendEntry, so the first incoming entry can be dropped or merged against
	 * this builder's last one; the same entry objects end up in both lists.
	 */
	final void addAll(BookmarkRunBuilder builder) {
		for (BookmarkEntry nextEntry : builder.entries) {
			this.appendEntry(nextEntry);
		}
	}

	private void appendEntry(BookmarkEntry entry) {
		// Only the last entry is checked, so equal entries that are not next to each other are
		// both kept.
		BookmarkEntry lastEntry = this.entries.size() == 0 ? null : this.entries.get(this.entries.size() - 1);
		if (lastEntry != null) {
			if (lastEntry.equals(entry)) {
				return;
			}

			if (this.mergeEntries(lastEntry, entry)) {
				return;
			}
		}

		ListUtil.<BookmarkEntry>add(this.entries, entry);
	}

	// Folds a start marker followed by a range starting on the same page into that range.
	private boolean mergeEntries(BookmarkEntry previous, BookmarkEntry current) {
		StartMarker startMarker = ObjectUtil.<StartMarker>castOrNull(previous.getEntry(), StartMarker.class);
		if (startMarker == null) {
			return false;
		} else {
			RangeMarker rangeMarker = ObjectUtil.<RangeMarker>castOrNull(current.getEntry(), RangeMarker.class);
			if (rangeMarker == null) {
				return false;
			} else if (startMarker.getPosition() != rangeMarker.getStartPage()) {
				return false;
			} else {
				// A section mismatch blocks the merge only when both entries carry a section; if
				// just one does, the merge goes ahead and the current entry's wrapping is kept.
				NumberedEntry previousNumbered = ObjectUtil.<NumberedEntry>castOrNull(previous, NumberedEntry.class);
				NumberedEntry currentNumbered = ObjectUtil.<NumberedEntry>castOrNull(current, NumberedEntry.class);
				if (previousNumbered != null && currentNumbered != null) {
					if (previousNumbered.getSection() != currentNumbered.getSection()) {
						return false;
					}
				}

				// The range takes the start marker's styling for its start page and then replaces
				// the marker in the list. This mutates the range object itself, so any other
				// builder holding it sees the change.
				rangeMarker.setBoldStart(startMarker.isBold());
				rangeMarker.setItalicStart(startMarker.isItalic());
				this.entries.set(this.entries.size() - 1, current);
				return true;
			}
		}
	}

	/**
	 * Returns one of the shared instances, or null for plain text; appendRun turns null into a new
	 * empty attribute set.
	 */
	protected static AttrSet getStyle(boolean isBold, boolean isItalic) {
		if (isBold && isItalic) {
			return boldItalicStyle;
		} else if (isBold) {
			return boldStyle;
		} else {
			return isItalic ? italicStyle : null;
		}
	}

	private static AttrSet createBoldStyle() {
		AttrSet attrs = new AttrSet();
		attrs.setAttr(60, AttrResolver.TRUE);
		return attrs;
	}

	private static AttrSet createItalicStyle() {
		AttrSet attrs = new AttrSet();
		attrs.setAttr(70, AttrResolver.TRUE);
		return attrs;
	}

	private static AttrSet createBoldItalicStyle() {
		AttrSet attrs = new AttrSet();
		attrs.setAttr(60, AttrResolver.TRUE);
		attrs.setAttr(70, AttrResolver.TRUE);
		return attrs;
	}

	interface BookmarkEntry {
		EntryBase getEntry();
	}

	/**
	 * The private constructor limits subclasses to the classes nested here. getEntry returns the
	 * marker itself, so bare markers and NumberedEntry wrappers can be handled alike.
	 */
	abstract static class EntryBase implements BookmarkEntry {
		private EntryBase() {
		}

		@Override
		public final EntryBase getEntry() {
			return this;
		}
	}

	private static class EndMarker extends EntryBase {
		private int position;
		private boolean bold;
		private boolean italic;

		EndMarker(boolean isBold, boolean isItalic, int position) {
			this.bold = isBold;
			this.italic = isItalic;
			this.position = position;
		}

		final int getPosition() {
			return this.position;
		}

		final boolean isBold() {
			return this.bold;
		}

		final boolean isItalic() {
			return this.italic;
		}

		public int hashCode() {
			return this.position;
		}

		/**
		 * Equality depends only on exact class and position, not on bold or italic, so end markers
		 * on the same page with different styling count as duplicates.
		 */
		public boolean equals(Object obj) {
			if (ObjectUtil.<Object>referenceEquals((Object) null, obj)) {
				return false;
			} else if (ObjectUtil.<Object>referenceEquals(this, obj)) {
				return true;
			} else if (obj.getClass() != this.getClass()) {
				return false;
			} else {
				return this.samePosition((EndMarker) obj);
			}
		}

		private boolean samePosition(EndMarker other) {
			return this.position == other.position;
		}
	}

	private static class RangeMarker extends EntryBase {
		private int startPage;
		private int endPage;
		private boolean boldStart;
		private boolean italicStart;
		private boolean boldEnd;
		private boolean italicEnd;

		RangeMarker(boolean isBold, boolean isItalic, int startPage, int endPage) {
			// The end style starts out equal to the start style; afterwards only the start style
			// can change, through mergeEntries.
			this.boldEnd = this.boldStart = isBold;
			this.italicEnd = this.italicStart = isItalic;
			this.startPage = startPage;
			this.endPage = endPage;
		}

		final int getStartPage() {
			return this.startPage;
		}

		final int getEndPage() {
			return this.endPage;
		}

		final boolean isBoldStart() {
			return this.boldStart;
		}

		final void setBoldStart(boolean value) {
			this.boldStart = value;
		}

		final boolean isItalicStart() {
			return this.italicStart;
		}

		final void setItalicStart(boolean value) {
			this.italicStart = value;
		}

		final boolean isBoldEnd() {
			return this.boldEnd;
		}

		final boolean isItalicEnd() {
			return this.italicEnd;
		}
	}

	private static class StartMarker extends EntryBase {
		private int position;
		private boolean bold;
		private boolean italic;

		StartMarker(boolean isBold, boolean isItalic, int position) {
			this.bold = isBold;
			this.italic = isItalic;
			this.position = position;
		}

		final int getPosition() {
			return this.position;
		}

		final boolean isBold() {
			return this.bold;
		}

		final boolean isItalic() {
			return this.italic;
		}

		public int hashCode() {
			return this.position;
		}

		/**
		 * As with EndMarker, styling is ignored, so a second start marker on the same page is
		 * dropped when it directly follows the first.
		 */
		public boolean equals(Object obj) {
			if (ObjectUtil.<Object>referenceEquals((Object) null, obj)) {
				return false;
			} else if (ObjectUtil.<Object>referenceEquals(this, obj)) {
				return true;
			} else if (obj.getClass() != this.getClass()) {
				return false;
			} else {
				return this.samePosition((StartMarker) obj);
			}
		}

		private boolean samePosition(StartMarker other) {
			return this.position == other.position;
		}
	}

	private static class NumberedEntry implements BookmarkEntry {
		private int section;
		private EntryBase entry;

		NumberedEntry(int section, EntryBase entry) {
			this.section = section;
			this.entry = entry;
		}

		final int getSection() {
			return this.section;
		}

		@Override
		public final EntryBase getEntry() {
			return this.entry;
		}

		/**
		 * Mixes the section with the inner entry's hash, which fits equals because equals requires
		 * the same section and equal inner entries.
		 */
		public int hashCode() {
			return this.section * 397 ^ this.entry.hashCode();
		}

		public boolean equals(Object obj) {
			if (ObjectUtil.<Object>referenceEquals((Object) null, obj)) {
				return false;
			} else if (ObjectUtil.<Object>referenceEquals(this, obj)) {
				return true;
			} else if (obj.getClass() != NumberedEntry.class) {
				return false;
			} else {
				return this.matchesEntry((NumberedEntry) obj);
			}
		}

		private boolean matchesEntry(NumberedEntry other) {
			return this.section == other.section && ObjectUtil.<Object>areEqual(this.entry, other.entry);
		}
	}

	static final class RunAccumulator {
		private DocumentBase document;
		private ArrayList<Run> runs = new ArrayList<Run>();

		RunAccumulator(DocumentBase document) {
			this.document = document;
		}

		final void appendText(String text, boolean isBold, boolean isItalic) {
			this.appendRun(text, getStyle(isBold, isItalic));
		}

		/**
		 * Text is appended to the last run when that run's attributes equal the new ones;
		 * otherwise a new run is started. A null attribute set stands for default formatting.
		 */
		final void appendRun(String text, AttrSet attrs) {
			if (attrs == null) {
				attrs = new AttrSet();
			}

			if (this.runs.size() > 0) {
				Run run = this.runs.get(this.runs.size() - 1);
				if (run.getRunAttrs().isEqualTo(attrs)) {
					run.setText(run.getText() + text);
					return;
				}
			}

			ListUtil.<Run>add(this.runs, new Run(this.document, text, attrs));
		}

		final ArrayList<Run> getRuns() {
			return this.runs;
		}
	}
}
