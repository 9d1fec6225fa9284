/*
 * Walks a document counting characters, spaces, words and paragraphs, then writes the totals into
 * the built-in document properties at document end. Runs, special characters and list labels feed
 * the counts, and endWord turns an open word into one counted word. Headers and footers, comments
 * and field codes, plus footnotes and shapes when countInBlocks is set, are bracketed by zzXcx and
 * zzZoc calls. The run, paragraph, footnote and section steps check isLocked() first, while
 * visitSpecialChar does not. A stack keeps one flag per open paragraph, so nested paragraphs keep
 * their own state.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.CharacterUtil;
import com.belvovio.signature.internal.document.layout.internal.ListUtil;
import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;
import com.belvovio.signature.internal.document.layout.internal.Stack2;
import com.belvovio.signature.internal.document.layout.internal.StringComparison;
import com.belvovio.signature.internal.document.layout.internal.StringUtil;

final class StatisticsVisitor extends DocumentVisitor {
	/**
	 * Counts spaces and list-label trailing characters; visitDocumentEnd adds it to characters to
	 * give the with-spaces total.
	 */
	private int  charsWithoutSpaces;
	private int  characters;
	private int  words;
	private int  paragraphs;
	private boolean inWord;
	/**
	 * Each flag is set once a non-bullet word character is seen and is read by countParagraph;
	 * setState and isCounting need an open paragraph.
	 */
	private Stack2<Boolean> paragraphStates = new Stack2<>();
	private boolean countInBlocks;

	@Override
	public final int visitDocumentStart(Document document) throws Exception {
		// countInBlocks is read here, before any footnote or shape is visited.
		ParagraphVisitor3.runPasses(document);
		this.countInBlocks = document.zzXGe().countInBlocks;
		return 0;
	}

	@Override
	public final int visitDocumentEnd(Document document) {
		// Closes a word still open at the end. For the text "ab c" the totals are 3 characters, 4
		// with spaces and 2 words.
		this.endWord();
		document.getBuiltInDocumentProperties().setCharacters(this.characters);
		document.getBuiltInDocumentProperties()
				.setCharactersWithSpaces(this.characters + this.charsWithoutSpaces);
		document.getBuiltInDocumentProperties().setWords(this.words);
		document.getBuiltInDocumentProperties().setParagraphs(this.paragraphs);
		return 2;
	}

	@Override
	public final int visitHeaderFooterStart(HeaderFooter footer) {
		this.zzXcx();
		return 0;
	}

	@Override
	public final int visitHeaderFooterEnd(HeaderFooter footer) {
		this.zzZoc();
		return 0;
	}

	@Override
	public final int visitCommentStart(Comment comment) {
		this.zzXcx();
		return 0;
	}

	@Override
	public final int visitCommentEnd(Comment comment) {
		this.zzZoc();
		return 0;
	}

	@Override
	public final int visitFootnoteStart(Footnote footnote) {
		this.enterBlock();
		return 0;
	}

	@Override
	public final int visitFootnoteEnd(Footnote footnote) {
		// The footnote adds one character and closes any open word while the block entered at
		// footnote start is still open.
		if(!this.isLocked()) {
			this.countCharacter();
			this.endWord();
		}

		this.exitBlock();
		return 0;
	}

	@Override
	public final int visitShapeStart(Shape shape) {
		this.enterBlock();
		return 0;
	}

	@Override
	public final int visitShapeEnd(Shape shape) {
		this.exitBlock();
		return 0;
	}

	@Override
	public final int visitFieldStart(FieldStart start) {
		this.zzXcx();
		return 0;
	}

	@Override
	public final int visitFieldSeparator(FieldSeparator separator) {
		this.zzZoc();
		return 0;
	}

	@Override
	public final int visitFieldEnd(FieldEnd end) {
		// A field with a separator already got its zzZoc at the separator, so each field start's
		// zzXcx meets exactly one zzZoc.
		if(!end.hasSeparator()) {
			this.zzZoc();
		}

		return 0;
	}

	@Override
	public final int visitParagraphStart(Paragraph paragraph) {
		// Pushed even when locked, so the pop in visitParagraphEnd always has an entry to remove.
		this.paragraphStates.push(Boolean.valueOf(false));
		if(!this.isLocked() && paragraph.isListItem()) {
			String label = paragraph.getListLabel().zzW2G();
			this.characters += label.length();
			// Adds a word unless the level is number style 23 with one of the two listed formats.
			if(isBulletLevel(paragraph.getListFormat().getListLevel())) {
				++this.words;
			}

			if(paragraph.getListLabel().getTrailingCharacter() != 2) {
				++this.charsWithoutSpaces;
			}
		}

		return 0;
	}

	@Override
	public final int visitParagraphEnd(Paragraph paragraph) {
		if(!this.isLocked()) {
			this.endWord();
			if(hasVisibleText(paragraph)) {
				this.countParagraph();
			}
		}

		this.paragraphStates.pop();
		return 0;
	}

	private static boolean hasVisibleText(Paragraph paragraph) {
		// Answers false only when zzWbz() is null and zzWYj() is a Run whose text is exactly
		// PAGE_BREAK.
		if(paragraph.zzWbz() != null) {
			return true;
		} else {
			Run run;
			return (run = (Run)ObjectUtil.tryCast(paragraph.zzWYj(), Run.class)) == null
							? true :
							(!StringUtil.equals(run.getText(), ControlChar.PAGE_BREAK, StringComparison.ORDINAL)
											? true :
											false);
		}
	}

	@Override
	public final int visitSectionEnd(Section section) {
		if(!this.isLocked()) {
			this.endWord();
		}

		return 0;
	}

	@Override
	public final int visitSpecialChar(SpecialChar specialChar) {
		// An en space (U+2002) counts as a character and opens a word, a zzWGL character is
		// counted and closes one, and a text holding both gets both.
		if(StringUtil.contains(specialChar.getText(),
				Character.toString('\u2002'))) {
			this.countCharacter();
			this.inWord = true;
		}

		if(StringUtil.contains(specialChar.getText(), ControlChar.zzWGL)) {
			this.countCharacter();
			this.endWord();
		}

		return 0;
	}

	@Override
	public final int visitRun(Run run) throws Exception {
		if(!this.isLocked()) {
			// Runs carrying flag 130 add nothing, and hidden runs are read as empty text.
			if(!MergeUtil.hasFlag(run, 130)) {
				int scriptValue = (Integer)MergeUtil.getValue(run, 390, 0);
				FontValue font = (FontValue)MergeUtil.getValue(run, 235, 0);
				Theme theme = run.getDocument().zzWIG();
				boolean fontSupported = CharacterUtil.isFontSupported(run.getDocument().zzAv(),
						FontValue.resolveName(font, theme));
				String text = !run.zzYWC().isHidden()?run.getText():"";

				for(int i = 0; i < text.length(); ++i) {
					char c;
					// Branch order matters here. Characters 12 and 14 close a word without being
					// counted, and whitespace other than U+2028 counts only as a space. En and em
					// dashes count but end the word. Zero-width characters 8203 to 8205 match no
					// branch and are ignored.
					if(isSeparatorChar(c = text.charAt(i))) {
						this.endWord();
					} else if(isSpaceChar(c)) {
						++this.charsWithoutSpaces;
						this.endWord();
					} else if(isDashChar(c)) {
						this.countCharacter();
						this.endWord();
					} else if(isWordChar(c)) {
						this.countCharacter();
						// A bullet (U+2022) counts as a character but neither opens a word nor
						// marks the paragraph.
						if(isNotBullet(c)) {
							this.setState(true);
							// such characters count as a word each
							if(shouldCount(c, scriptValue, fontSupported)) {
								// Closing, opening and closing again turns each such character
								// into its own word; three complex-script letters in a supported
								// font give three words.
								this.endWord();
								this.inWord = true;
								this.endWord();
							} else {
								this.inWord = true;
							}
						}
					}
				}
			}
		}

		return 0;
	}

	private void countCharacter() {
		++this.characters;
	}

	private void endWord() {
		if(this.inWord) {
			++this.words;
			this.inWord = false;
		}

	}

	private void countParagraph() {
		// A paragraph counts only if a word character set its flag, and the flag is then cleared.
		if(this.isCounting()) {
			++this.paragraphs;
			this.setState(false);
		}

	}

	private static boolean isBulletLevel(ListLevel level) {
		if(level.getNumberStyle() != 23) {
			return true;
		} else {
			return !"\uf0b7".equals(level.getNumberFormat()) && !"\uf0a8".equals(level.getNumberFormat()) ?
							true :
							false;
		}
	}

	private static boolean isSeparatorChar(char c) {
		return c != 12 && c != 14 ? false : true;
	}

	private static boolean isSpaceChar(char c) {
		return c == 8232 ?
						false :
						(ListUtil.isWhitespace(c) && isWordChar(c) ? true : false);
	}

	private static boolean isDashChar(char c) {
		switch(c) {
		case 8211:
		case 8212:
			return true;
		default:
			return false;
		}
	}

	private static boolean isWordChar(char c) {
		switch(c) {
		case 12:
		case 14:
		case 8203:
		case 8204:
		case 8205:
			return false;
		default:
			return true;
		}
	}

	private static boolean isNotBullet(char c) {
		return c != 8226 ? true : false;
	}

	private void enterBlock() {
		if(this.countInBlocks) {
			this.zzXcx();
		}

	}

	private void exitBlock() {
		if(this.countInBlocks) {
			this.zzZoc();
		}

	}

	private static boolean shouldCount(char c, int scriptValue, boolean fontSupported) {
		boolean complex = false;
		if(ObjectUtil.isComplexScript(c) && fontSupported && !MergeUtil.isSpecialSpace(scriptValue)) {
			complex = true;
		}

		// True when the character is non-spacing, or is complex-script in a supported font with a
		// script value that isSpecialSpace rejects.
		return !ObjectUtil.isNonSpacing(c) && !complex ? false : true;
	}

	private boolean isCounting() {
		return this.paragraphStates.peek().booleanValue();
	}

	private void setState(boolean state) {
		this.paragraphStates.pop();
		this.paragraphStates.push(Boolean.valueOf(state));
	}
}
