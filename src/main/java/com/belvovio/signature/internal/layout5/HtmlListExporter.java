/*
 * Writes list paragraphs as HTML ul/ol and li elements, keeping a stack of open list levels so
 * each paragraph can close deeper levels, switch lists or open a level before its li is written.
 * renderItem builds that li structure. renderItemWithFlag writes the paragraph through the
 * paragraph exporter and then emits the label text itself, with revision marks and a sized spacer.
 * isListItemEligible weighs the export-labels option against the label kind. Simple multi-level
 * numbering becomes CSS counters in the shared style sheet, and flush closes every open level.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.MathUtils;
import com.belvovio.signature.internal.document.layout.internal.NumberParser;
import com.belvovio.signature.internal.document.layout.internal.RevisionDate;
import com.belvovio.signature.internal.document.layout.internal.Stack2;
import com.belvovio.signature.internal.document.layout.internal.StringUtil;
import com.belvovio.signature.internal.document.layout.internal.StringUtil2;

final class HtmlListExporter extends ListItemHandler {
	private HtmlSaveOptions exportOptions;
	private BidiLanguageWriter listWriter;
	private FieldContext htmlWriter;
	private ParagraphExporter paragraphWriter;
	private FieldHandler fontWriter;
	private RevisionFormatter revisionWriter;
	private CssStyleSheet styleSheet;
	private NavigationBuilder listItemHandler;
	/**
	 * Open list levels, innermost on top; each entry holds its list format, level index, count of
	 * li elements opened and, for counter lists, the counter name.
	 */
	private Stack2<ListItemInfo> listStack;
	private static int[] indentWidths = { 30, 40, 50 };
	/**
	 * Set false at the end of renderItem and true at the end of renderItemWithFlag.
	 */
	private boolean listItemOpen;
	/**
	 * Incremented per counter list so names differ: awlist1 and awlistcounter1, then awlist2 and
	 * awlistcounter2.
	 */
	private int listCounter;
	private NodeFlusher runState;

	HtmlListExporter(HtmlSaveOptions exportOptions, BidiLanguageWriter listWriter, FieldContext htmlWriter,
			ParagraphExporter paragraphWriter, FieldHandler fontWriter, RevisionFormatter revisionWriter,
			CssStyleSheet styleSheet, NavigationBuilder listItemHandler, NodeFlusher runState) {
		this.exportOptions = exportOptions;
		this.listWriter = listWriter;
		this.htmlWriter = htmlWriter;
		this.paragraphWriter = paragraphWriter;
		this.fontWriter = fontWriter;
		this.revisionWriter = revisionWriter;
		this.styleSheet = styleSheet;
		this.listItemHandler = listItemHandler;
		this.listStack = new Stack2<ListItemInfo>();
		this.runState = runState;
	}

	/**
	 * Scans the whole stack, so a list still open at an outer level counts as present.
	 */
	private boolean hasListId(int listId) {
		for (ListItemInfo current : this.listStack) {
			if (current.getListFormat().getListId() == listId) {
				return true;
			}
		}
		return false;
	}

	@Override
	final void finish() {
	}

	@Override
	final void flush() {
		while (this.listStack.size() > 0) {
			closeListLevel();
		}
	}

	@Override
	protected final void renderItem(Paragraph node, ParagraphProperties attrs, int depth) throws Exception {
		int oldDepth = currentListLevel();
		if (attrs.getIndex() - oldDepth <= 0) { // going down or same
			while (this.currentListLevel() > attrs.getIndex()) {
				closeListLevel();
			}
			if (attrs.getListId() != this.currentListId()) {
				if (this.currentListId() != -1) {
					closeListLevel();
				}
				openListElement(node, attrs);
			}
		}
		// Runs for a deeper paragraph, and on an empty stack since the level is then -1; after an
		// open in the branch above the levels already match, so nothing opens twice.
		if (attrs.getIndex() - this.currentListLevel() > 0) {
			openListElement(node, attrs);
		}
		this.currentList();
		// Closes the previous li of this list, if any; the count increment below is what lets the
		// next call close this new li.
		closeListItem();
		this.htmlWriter.getBuilder().openTag("li", 2);
		this.currentList().setCount(this.currentList().getCount() + 1);
		if ((this.listItemHandler != null)) {
			this.listItemHandler.writeRun(node, attrs);
		}
		this.listWriter.applyParagraph(node, attrs);
		this.htmlWriter.getCursor().writeParagraph(node, attrs,
				this.currentList().isLabelEmpty(), depth, this.exportOptions.getExportRoundtripInformation());
		writeListIndent(node);
		this.listItemOpen = false;
	}

	@Override
	protected final void renderItemWithFlag(Paragraph node, ParagraphProperties attrs, int depth, boolean flag)
			throws Exception {
		this.paragraphWriter.writeParagraph(node, attrs, depth, flag);
		this.runState.flush();
		ListInfo info = ListInfo.fromParagraph(node);
		boolean paraRevised = info.isRevised();
		CssDeclarations decl;
		// In roundtrip output a revised paragraph's labels sit in a span marked -aw-import:
		// ignore, closed after the spacer.
		if ((this.exportOptions.getExportRoundtripInformation() && paraRevised)) {
			this.htmlWriter.getBuilder().openTag("span", 0);
			decl = new CssDeclarations();
			decl.add(new NamedEntry("-aw-import", CssValue.ignore));
			this.htmlWriter.getBuilder().writeBlock(decl.toBlock());
		}
		boolean joinLabels = (node.hasList() && node.hasRevisionMark()
				&& !StringUtil.isEmpty(node.getListLabel().getWrap(), node.getListLabel().getLabelString()));
		double paddingDeleted = 0;
		double paddingInserted = 0;
		boolean showLabel = false;
		ParagraphIndent levelLayout;
		if ((joinLabels || (node.hasRevisionMark() && !node.hasList()))) {
			showLabel = true;
			writeLabelFontRevision(node, joinLabels);
			levelLayout = ParagraphIndent.createForLevel(node, 0);
			if (levelLayout.getTrailingSpace() > 0) {
				paddingDeleted = levelLayout.getTrailingSpace();
			}
			paddingInserted = levelLayout.getLabelWidth();
		}
		if (joinLabels || (!node.hasRevisionMark() && node.hasList())) {
			showLabel = true;
			writeLabelFontInsert(node, joinLabels);
			levelLayout = ParagraphIndent.createForLevel(node, 1);
			paddingDeleted = Math.max(paddingDeleted, levelLayout.getTrailingSpace());
		}
		if (!showLabel) {
			if (node.hasList()) {
				ListInfo listInfo = ListInfo.fromParagraph(node);
				writeLabel(node, listInfo.getFont(), listInfo.getLabelString());
			}
			levelLayout = ParagraphIndent.createForLevel(node, 1);
			paddingDeleted = Math.max(paddingDeleted, levelLayout.getTrailingSpace());
		}
		if (joinLabels) {
			paddingDeleted = paddingDeleted - paddingInserted;
		}
		if (flag) {
			writeSpacer(paddingDeleted, false);
		}
		if ((this.exportOptions.getExportRoundtripInformation() && paraRevised)) {
			this.htmlWriter.getBuilder().getCurrentElement().getName();
			this.htmlWriter.getBuilder().closeTag("span");
		}
		this.listItemOpen = true;
	}

	@Override
	protected final boolean isListItemEligible(Paragraph node, ParagraphProperties attrs) {
		if (node.isDeleteRevision()) {
			return false;
		}
		int newIndex;
		newIndex = attrs.getIndex();
		boolean newLevel;
		newLevel = newIndex - this.currentListLevel() > 0;
		boolean restart;
		restart = newLevel || !this.hasListId(attrs.getListId());
		int kind;
		kind = listLabelKind(node, restart);
		switch (this.exportOptions.getExportListLabels()) {
		default:
			return false;

		case 1:
			return false;

		case 2:
			return kind != 0;

		case 0:
			return kind == 2;
		}
	}

	private void openListElement(Paragraph node, ParagraphProperties attrs) throws Exception {
		// Opens ul for bullet levels and ol otherwise, adding start only for numbered lists not
		// starting at 1. Unless compact, legal-style or no-list-type applies, it adds type. For
		// simple multi-level numbering it adds two rules: the list class resets a counter and
		// drops the default marker, and li elements of that class increment the counter and print
		// it.
		ListInfo listInfo;
		listInfo = ListInfo.fromParagraph(node);
		ListLevel spec;
		spec = listInfo.getListLevel();
		if (ListStyleHelper.isBulletStyle(spec)) {
			this.htmlWriter.getBuilder().openTag("ul", 0);
		} else {
			this.htmlWriter.getBuilder().openTag("ol", 0);
			int startAt;
			startAt = listInfo.getLabelValue();
			if ((startAt != 1 && !this.exportOptions.isCompact())) {
				this.htmlWriter.getBuilder().writeAttribute("start", Integer.toString(startAt));
			}
		}
		if ((!this.exportOptions.isCompact() && !spec.isLegalStyle() && !this.exportOptions.isNoListType())) {
			NumberingStyle2 arabic;
			arabic = NumberingStyle2.fromLevel(spec);
			this.htmlWriter.getBuilder().writeAttribute("type", arabic.getMarker());
		}
		ListItemInfo item;
		item = new ListItemInfo(node.getListFormat(), attrs.getIndex());
		if (isSimpleCounter(spec)) {
			CssDeclarations style;
			style = new CssDeclarations();
			String selector;
			this.listCounter++;
			selector = this.styleSheet
					.uniqueName("awlist".concat(NumberParser.toString(this.listCounter)));
			String counter;
			counter = "awlistcounter".concat(NumberParser.toString(this.listCounter));
			style.addList("counter-reset", counterResetStyle(counter, listInfo.getLabelValue()));
			style.addText("list-style", "none");
			FormatSet rule;
			rule = new FormatSet(ElementContainer.byClass(selector), style);
			this.styleSheet.add(rule);
			this.htmlWriter.getBuilder().writeAttribute("class", selector);
			style = new CssDeclarations();
			style.addText("counter-increment", counter);
			style.addList("content", counterContentStyle(counter, listInfo.getListLevel().getNumberFormat(),
					listInfo.getLabelString()));
			CompositeRun liSelector;
			liSelector = ElementContainer.byTag("li").withClass(ElementContainer.byClass(selector));
			rule = new FormatSet(liSelector, style);
			this.styleSheet.add(rule);
			item.setLabel(counter);
		}
		this.htmlWriter.getCursor().markParagraph(node);
		this.listStack.push(item);
	}

	private static ValueList counterResetStyle(String counter, int startAt) {
		// Resets to start - 1 because each li increments before its content shows the value: start
		// 3 gives a reset of 2 and the first item shows 3. At 1 or below no value is written, so
		// CSS resets to 0.
		ValueList result;
		result = new ValueList();
		result.add(new CssClassSelector(counter));
		if (startAt > 1) {
			result.add(new ValueAccessorBase(startAt - 1));
		}
		return result;
	}

	private static ValueList counterContentStyle(String counter, String formatString, String labelString) {
		// Example with placeholders P0 and P1, format P0.P1. and label 2.3.: the first loop takes
		// suffix "." and leaves numberPos at P1, index 2. The second takes prefix "." and stops at
		// P0, and level = "2.3.".substring(0, 4 - 1 - 1 - 1) = "2". Content is then "2." plus the
		// counter plus ".". A format ending in a placeholder leaves numberPos at -1 and collects
		// no prefix.
		int numberPos = -1;
		String suffix;
		suffix = "";
		// text after the last number placeholder
		for (int pos = formatString.length() - 1; pos >= 0
				&& !ListLevel.isNumberChar(formatString.charAt(pos)); pos--) {
			numberPos = pos - 1;
			suffix = formatString.charAt(pos) + suffix;
		}
		String prefix;
		prefix = "";
		// text in front of that placeholder, back to the previous one
		for (int pos = numberPos - 1; pos >= 0 && !ListLevel.isNumberChar(formatString.charAt(pos)); pos--) {
			prefix = formatString.charAt(pos) + prefix;
		}
		String level;
		level = labelString.substring(0,
				labelString.length() - suffix.length() - 1 - prefix.length() + 0);
		ValueList result;
		result = new ValueList();
		result.add(new KeywordValue(level.concat(prefix)));
		result.add(new FunctionValue("counter", new CssClassSelector(counter)));
		if (!StringUtil.isEmpty(suffix, "")) {
			result.add(new KeywordValue(suffix));
		}
		return result;
	}

	private void closeListLevel() {
		this.currentListLevel();
		this.closeListItem();
		if (!"ol".equals(this.htmlWriter.getBuilder().getCurrentElement().getName())) {
			this.htmlWriter.getBuilder().getCurrentElement().getName();
		}
		this.htmlWriter.getBuilder().closeElement();
		this.listStack.pop();
	}

	private void writeSpacer(double points, boolean useAutospace) {
		// Emits an inline-block span of the given width in points, clamped to 1584, holding about
		// 0.69 characters per point. For example, 14 points gives (int)(14 * 0.6857 + 0.5) = 10.
		// Widths of 0 or less write nothing.
		if (points <= 0) {
			return;
		}
		points = MathUtils.clamp(points, 0.0, 1584.0);
		int spaceCount;
		spaceCount = (int) (points * 0.6857142857142857 + 0.5);
		TreeWriter builder = this.htmlWriter.getBuilder();
		builder.openTag("span", 0);
		CssDeclarations decl;
		decl = new CssDeclarations();
		decl.setFont(new UnitValue(7.0, 4), new KeywordValue("Times New Roman"));
		decl.add(new NamedEntry("display", CssValue.inlineBlock));
		decl.add(new NamedEntry("width", new UnitValue(points, 4)));
		if ((this.exportOptions.getExportRoundtripInformation() && (useAutospace || spaceCount > 1))) {
			CssClassSelector autospace;
			autospace = useAutospace ? CssValue.ignore : CssValue.spaces;
			decl.add(new NamedEntry("-aw-import", autospace));
		}
		builder.writeBlock(decl.toBlock());
		// The pre-decrement writes spaceCount - 1 no-break spaces and the raw space makes the last
		// one, so 10 gives 9 plus 1, and a count of 0 or 1 still writes one space.
		while (--spaceCount > 0) {
			builder.writeText("&#xa0;", false);
		}
		builder.writeRaw(" ");
		builder.closeTag("span");
	}

	private void writeLabelFontRevision(Paragraph node, boolean showLabel) throws Exception {
		// The deleted mark uses the paragraph's own delete revision, else the format revision when
		// isSameListAsParent holds, else an anonymous revision if showLabel is set. Failing all
		// three, the label goes out unmarked. finish is called after the label every time.
		ListInfo listInfo;
		listInfo = ListInfo.fromParagraph(node, 0);
		Font font;
		font = listInfo.getFont();
		if (node.getAttrs().isDeleted()) {
			this.revisionWriter.markDeleted(true, this.exportOptions.getExportRoundtripInformation(),
					node.getAttrs().getDeleteRevision().getAuthor(), node.getAttrs().getDeleteRevision().getDate(),
					false);
			this.revisionWriter.applyDeletedStyle(font, node.getAttrs().getDeleteRevision().getAuthor(), showLabel);
		} else if (node.getFormat().isSameListAsParent()) {
			this.revisionWriter.markDeleted(true, this.exportOptions.getExportRoundtripInformation(),
					node.getFormat().getRevision().getAuthor(), node.getFormat().getRevision().getDate(), false);
			this.revisionWriter.applyDeletedStyle(font, node.getFormat().getRevision().getAuthor(), false);
		} else if (showLabel) {
			this.revisionWriter.markDeleted(true, this.exportOptions.getExportRoundtripInformation(),
					"", RevisionDate.EMPTY, true);
			this.revisionWriter.applyDeletedStyle(font, "", true);
		}
		this.writeLabel(node, font, listInfo.getLabelString());
		this.revisionWriter.finish();
	}

	private void writeLabelFontInsert(Paragraph node, boolean showLabel) throws Exception {
		// Same order of choices as writeLabelFontRevision, using the insert revision and the
		// inserted style.
		ListInfo listInfo;
		listInfo = ListInfo.fromParagraph(node, 1);
		Font font;
		font = listInfo.getFont();
		if (node.getAttrs().isInserted()) {
			this.revisionWriter.markInserted(true, this.exportOptions.getExportRoundtripInformation(),
					node.getAttrs().getInsertRevision().getAuthor(), node.getAttrs().getInsertRevision().getDate(),
					false);
			this.revisionWriter.applyInsertedStyle(font, node.getAttrs().getInsertRevision().getAuthor(), false);
		} else if (node.getFormat().isSameListAsParent()) {
			this.revisionWriter.markInserted(true, this.exportOptions.getExportRoundtripInformation(),
					node.getFormat().getRevision().getAuthor(), node.getFormat().getRevision().getDate(), false);
			this.revisionWriter.applyInsertedStyle(font, node.getFormat().getRevision().getAuthor(), false);
		} else if (showLabel) {
			this.revisionWriter.markInserted(true, this.exportOptions.getExportRoundtripInformation(),
					"", RevisionDate.EMPTY, true);
			this.revisionWriter.applyInsertedStyle(font, "", true);
		}
		this.writeLabel(node, font, listInfo.getLabelString());
		this.revisionWriter.finish();
	}

	private void writeLabel(Paragraph node, Font font, String labelString) throws Exception {
		// The label goes through fontWriter inside a dir=rtl span when the format is
		// bidirectional. With style-sheet type 0 the run is written as is. Otherwise it gets its
		// own span with the paragraph break font when the style id is not 10 or the attributes
		// hold any key in indentWidths.
		font.setBidi(node.getParagraphFormat().getBidi());
		TreeWriter writer;
		writer = this.htmlWriter.getBuilder();
		if (node.getFormat().getBidi()) {
			writer.openTag("span", 0);
			writer.writeAttribute("dir", "rtl");
		}
		boolean separateSpan;
		if (this.exportOptions.getCssStyleSheetType() == 0) {
			separateSpan = false;
			this.fontWriter.writeRun(labelString, font);
		} else {
			AttrSet options;
			options = node.getAttrs();
			separateSpan = options.getStyleId() != 10 || options.containsAny(indentWidths);
			if (separateSpan) {
				writer.openTag("span", 0);
				this.htmlWriter.getCursor().writeFontBreak(node.getParagraphBreakFont(), 3, 4, null,
						this.htmlWriter.hasMore());
			}
			this.fontWriter.writeRun(labelString, font);
			if (separateSpan) {
				writer.getCurrentElement().getName();
				writer.closeTag("span");
			}
		}
		if (node.getFormat().getBidi()) {
			writer.closeTag("span");
		}
	}

	private void writeListIndent(Paragraph node) {
		ParagraphIndent indent;
		indent = ParagraphIndent.createForParagraph(node, this.currentList().isLabelEmpty(),
				this.exportOptions.getPrettyFormat());
		this.writeSpacer(indent.getTrailingSpace(), true);
	}

	private int listLabelKind(Paragraph node, boolean newListLevel) {
		// Returns 0 when WordStyleMapper.hasShortRule matches the format, and 2 for a plain label
		// on a paragraph with neither visible shading nor visible borders. Every other case
		// returns 1, including compact output that opens a new level whose renderable numbering
		// does not start at 1.
		ParagraphProperties attrs;
		attrs = node.getFormat();
		ListInfo listInfo;
		listInfo = ListInfo.fromParagraph(node);
		ListLevel spec;
		spec = listInfo.getListLevel();
		if (WordStyleMapper.hasShortRule(attrs)) {
			return 0;
		}
		if ((this.exportOptions.isCompact() && newListLevel && listInfo.getLabelValue() != 1
				&& ListLabelBuilder.isRenderableStyle(spec.getNumberStyle()))) {
			return 1;
		}
		if (!this.isPlainLabel(spec)) {
			return 1;
		}
		if ((!node.getParagraphFormat().getShading().isVisible() && !node.getParagraphFormat().getBorders().isVisible())) {
			return 2;
		}
		return 1;
	}

	private boolean isPlainLabel(ListLevel spec) {
		// Empty formats never count. One character counts if it is one of three symbols whose
		// mapped form StringUtil2.isAvailable accepts for the level's non-theme font name (null
		// when absent or theme-defined). Two characters count for number styles 0 to 4 when the
		// first equals the level index and the second is a period. Longer formats need an open
		// list and isSimpleCounter.
		String format;
		format = spec.getNumberFormat();
		if (StringUtil.isEmpty(format, "")) {
			return false; // no label
		}
		FontNameAttribute fontValue;
		fontValue = (FontNameAttribute) spec.getProperties().get(230);
		String fontName;
		fontName = ((fontValue != null) && !fontValue.isThemeDefined()) ? fontValue.getName() : null;
		switch (format.length()) {
		default:
			if ((this.currentList() != null) && isSimpleCounter(spec)) {
				return true;
			}
			return false;

		case 1:
			switch (format.charAt(0)) {
			case 0x6f:
			case 0xf0a7:
			case 0xf0b7:
				return StringUtil2.isAvailable(MergeUtil.mapSymbol(format.charAt(0)), fontName);

			default:
				return false;
			}

		case 2:
			switch (spec.getNumberStyle()) {
			case 0:
			case 1:
			case 2:
			case 3:
			case 4:
				if ((format.charAt(0) == spec.getLevelIndex()) && (format.charAt(1) == '.')) {
					return true;
				}
				return false;
			}
			return false;
		}
	}

	private static boolean isSimpleCounter(ListLevel spec) {
		// True only for number style 0 whose placeholders run 0, 1, 2 in order, with at least two
		// of them and the last equal to the level index. Level 1 with placeholders 0 and 1
		// qualifies; level 0 with only placeholder 0 fails because a count of 1 is not above 1.
		int number;
		if (spec.getNumberStyle() != 0) {
			return false;
		}
		String format;
		format = spec.getNumberFormat();
		if (StringUtil.isEmpty(format, "")) {
			return false; // no label
		}
		number = 0;
		for (int i = 0; i < format.length(); i++) {
			if (ListLevel.isNumberChar(format.charAt(i))) {
				if (format.charAt(i) != number) {
					return false;
				}
				number++;
			}
		}
		if (number > 1 && spec.getLevelIndex() == number - 1) {
			return true;
		}
		return false;
	}

	private void closeListItem() {
		// Closes an li only when the top list has opened one, so a new ul/ol gets no stray closing
		// tag; endBlock then ends the cursor's block for it.
		if (this.currentList() != null) {
			if (this.currentList().getCount() > 0) {
				this.htmlWriter.getBuilder().closeTag("li");
				this.htmlWriter.getCursor().endBlock();
			}
		}
	}

	final boolean isListItemOpen() {
		return this.listItemOpen;
	}

	private ListItemInfo currentList() {
		// Null on an empty stack; the two helpers below turn that into -1, so any paragraph at
		// level 0 or above counts as deeper.
		return (this.listStack.size() > 0) ? this.listStack.peek() : null;
	}

	private int currentListLevel() {
		return (this.currentList() != null) ? this.currentList().getIndex() : -1;
	}

	private int currentListId() {
		return (this.currentList() != null) ? this.currentList().getListFormat().getListId() : -1;
	}
}
