/*
 * Turns input into tokens for a TeX-style engine, reading either raw characters from the TexEngine
 * line buffer or items from stored token lists, and leaves each result as a code, value and token
 * number in currentState. scanToken drives the reading: fetchNextItem walks token lists at level
 * 0, and nextRawCode with processCategory decodes characters at other levels, handing ^^ escapes
 * and control-sequence names to helpers that may rewrite the buffer. expandNext and the run loops
 * sit on top of scanToken and pass codes above 100 to the subclass hooks. handleError and
 * checkParagraphEnd write recovery messages and insert tokens when input runs out or a forbidden
 * sequence turns up. The file and start methods pick an input source through an ordered chain of
 * lookups, fill the buffer and reset pos to 0 or to the line start so the next scan begins at the
 * right character.
 */
package com.belvovio.signature.internal.c.a.pd.internal.tex2;

import com.belvovio.signature.internal.c.a.pd.internal.export.GraphicsDevice;
import com.belvovio.signature.internal.c.a.pd.internal.licensing.LicenseChecker;
import com.belvovio.signature.internal.c.a.pd.internal.licensing.Envelope;
import com.belvovio.signature.internal.c.a.pd.internal.settings.PageMode;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.EnumBase;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.PathHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import java.io.InputStream;

abstract class AbstractTexScanner {
	static final int MAX_PARAM_DEPTH = 40;
	static final int MAX_BUFFER_SIZE = 307;
	static final int MAX_HALFWORD = 1073741823;
	private final TexOptions options;
	/**
	 * Built in the constructor with this scanner passed in, so the engine and scanner refer to
	 * each other; almost every method reads and moves its pos, limit, buffer and token lists.
	 */
	private final TexEngine inputStack;
	private Envelope sourceInfo = null;
	private PageMode mode = PageMode.None;
	/**
	 * Holds a copy of currentState made by saveState, for restoreState to put back later.
	 */
	private TokenState savedState = new AbstractTexScanner.TokenState();
	/**
	 * Shared result slot that scanToken clears and refills on every pass; makeToken, the run loops
	 * and the subclass hooks all read it afterwards.
	 */
	private TokenState currentState = new AbstractTexScanner.TokenState();
	/**
	 * handleError does nothing while this is 0; 1 selects the incomplete-conditional message, and
	 * 2 to 5 select the runaway message for definition, use, preamble or test.
	 */
	private int scanState = 0;
	private int startLine;
	private boolean finished = false;
	/**
	 * checkParagraphEnd reports only while this holds its initial 111; handleError sets it to 113
	 * on a runaway in scan state 3, which stops that report.
	 */
	private int paragraphState = 111;
	/**
	 * Groups the fields behind the getExpansion and setExpansion accessors; the level is kept in
	 * the charCode field.
	 */
	private ExpansionState expansionState;
	private PathParts currentFile;
	private boolean collectingName = false;
	private boolean eofReached;

	/**
	 * The session argument is not stored. The initial text is set to null only when options do not
	 * report a stopped state.
	 */
	protected AbstractTexScanner(TexFontSpec source, GraphicsDevice session, TexOptions params) {
		this.options = params;
		this.inputStack = new TexEngine(this, source, options);
		this.expansionState = new AbstractTexScanner.ExpansionState();
		if (!options.isStopped()) {
			inputStack.setInitialText((String) null);
		}

	}

	void setSourceInfo(Envelope value) {
		sourceInfo = value;
	}

	Envelope getSourceInfo() {
		return sourceInfo;
	}

	void setMode(PageMode value) {
		mode = value;
	}

	/**
	 * Both license checks run before any branch, even though the mode branch ignores the result of
	 * check(). A sourceInfo outranks mode. For example, a sourceInfo whose value is 2 gives true
	 * even when neither check passes; sourceInfo.value must be an Integer, or the cast throws
	 * ClassCastException.
	 */
	boolean isLicensedForFullUse() {
		boolean licensed = LicenseManager.getStatus() == LicenseStatus.Licensed;
		boolean checked = LicenseChecker.check() == 1;
		if (sourceInfo != null) {
			return licensed || checked || ((Integer) sourceInfo.value).intValue() == 2;
		} else if (mode != PageMode.None) {
			return licensed || LicenseChecker.checkMode(mode) == 1;
		} else {
			return licensed || checked;
		}
	}

	long getOffset() {
		return inputStack.getOffsetValue();
	}

	protected TexOptions getOptions() {
		return options;
	}

	protected TexEngine getInputStack() {
		return inputStack;
	}

	protected boolean isEofReached() {
		return eofReached;
	}

	protected void setEofReached(boolean value) {
		eofReached = value;
	}

	protected TokenState getCurrentState() {
		return currentState;
	}

	protected int getScanState() {
		return scanState;
	}

	protected void setScanState(int value) {
		scanState = value;
	}

	protected int getStartLine() {
		return startLine;
	}

	protected void setStartLine(int value) {
		startLine = value;
	}

	/**
	 * Callers use this to choose between dropping the last buffer position (limit minus one) and
	 * calling printCharCode.
	 */
	protected boolean isCharOutOfRange() {
		return this.inputStack.getEndLineChar() < 0 || this.inputStack.getEndLineChar() > 255;
	}

	protected boolean isFinished() {
		return finished;
	}

	protected void setFinished(boolean value) {
		finished = value;
	}

	int getParagraphState() {
		return paragraphState;
	}

	void setParagraphState(int value) {
		paragraphState = value;
	}

	int getExpansionLevel() {
		return expansionState.charCode;
	}

	void setExpansionLevel(int value) {
		expansionState.charCode = value;
	}

	TexGlue getExpansionFont() {
		return expansionState.font;
	}

	void setExpansionFont(TexGlue value) {
		expansionState.font = value;
	}

	GenericList<Token> getExpansionList() {
		return expansionState.list;
	}

	void setExpansionList(GenericList<Token> value) {
		expansionState.list = value;
	}

	int getExpansionCount() {
		return expansionState.count;
	}

	void setExpansionCount(int value) {
		expansionState.count = value;
	}

	int getExpansionLimit() {
		return expansionState.limit;
	}

	void setExpansionLimit(int value) {
		expansionState.limit = value;
	}

	int getExpansionDepth() {
		return expansionState.depth;
	}

	void setExpansionDepth(int value) {
		expansionState.depth = value;
	}

	protected PathParts getCurrentFile() {
		return currentFile;
	}

	protected void setCurrentFile(PathParts value) {
		currentFile = value;
	}

	protected boolean isCollectingName() {
		return collectingName;
	}

	protected void setCollectingName(boolean value) {
		collectingName = value;
	}

	/**
	 * Shallow copy: the node and tokenList references end up shared by both states.
	 */
	void saveState() {
		savedState.copyFrom(currentState);
	}

	void restoreState() {
		currentState.copyFrom(savedState);
	}

	protected abstract void onBeforeScan();

	/**
	 * The order matters to the engine: setFinal runs before the subclass hook and
	 * setCurState(false) after it.
	 */
	protected void scanPass() {
		this.getInputStack().setFinal();
		onBeforeScan();
		this.getInputStack().setCurState(false);
	}

	protected abstract void onSkipError();

	/**
	 * A start line of -1 and scan state 0 mean no open construct, so handleError stays silent
	 * until a caller sets a scan state again.
	 */
	void resetScanner() {
		this.inputStack.resetInput();
		this.setScanState(0);
		this.setStartLine(-1);
	}

	/**
	 * Every call in this file passes currentState. Message output is unsuppressed for the length
	 * of the report, and the finally block turns suppression back on even if a write throws.
	 */
	protected void handleError(TokenState state) {
		if (this.getScanState() != 0) {
			this.inputStack.setSuppressed(false);

			try {
				// A non-zero token is the forbidden control sequence that triggered the report. It
				// is pushed back only at level 0, when the char count is below 1, or when a
				// current file is open; the state is then turned into code 10 with value 32, the
				// space token this file also makes at line ends.
				if (state.token != 0) {
					if (this.inputStack.getCurLevel() == 0 || this.inputStack.getCharCount() < 1
							|| this.inputStack.getCurrentFile() != null) {
						this.inputStack.insertToken(new StringToken(state.token));
					}

					state.code = 10;
					state.value = 32;
				}

				// Runaway case. The message reads "File ended" or "Forbidden control sequence
				// found", then " while scanning" plus the construct and the start line, for
				// example "... while scanning definition of 12".
				if (this.getScanState() > 1) {
					this.onSkipError();
					this.inputStack.getWriter().writeError(state.token == 0 ? "File ended" : "Forbidden control sequence found");
					if (state.token != 0) {
						state.token = 0;
					}

					this.inputStack.getWriter().writeText(" while scanning ");
					GenericList list = new GenericList();
					// Each case builds the tokens that close the open construct; scan state 2
					// inserts a '}' of category 2, and state 4 inserts a "cr" string token before
					// the brace. Any other value leaves the list empty.
					switch(this.getScanState()) {
					case 2:
						this.inputStack.getWriter().writeText("definition");
						list.addItem(new CharToken('}', 2));
						break;
					case 3:
						this.inputStack.getWriter().writeText("use");
						list.addItem(this.inputStack.getUseToken());
						// Marks the paragraph state so that checkParagraphEnd no longer reports
						// for this use.
						this.paragraphState = 113;
						break;
					case 4:
						this.inputStack.getWriter().writeText("preamble");
						list.addItem(new StringToken("cr", this.inputStack.getLastToken()));
						list.addItem(new CharToken('}', 2));
						break;
					case 5:
						this.inputStack.getWriter().writeText("test");
						list.addItem(new CharToken('}', 2));
					}

					this.inputStack.setTokenList(list);
					this.inputStack.getWriter().writeText(" of ").writeInt(this.getStartLine());
					this.inputStack.getWriter().writeMessage(
							"I suspect you have forgotten a `}', causing me", true).writeLine("to read past where you wanted me to stop.").writeLine("I\'ll try to recover; but if the error is serious,").writeLine("you\'d better type `E\' or `X\' now and fix your file.");
					this.inputStack.getWriter().endHelp();
				} else {
					this.inputStack.getWriter().writeError("Incomplete ").writeCommand(105, this.inputStack.getCommandLabel())
							.writeText("; all text was ignored after line ").writeText(this.inputStack.getLineNumber());
					this.inputStack.getWriter()
							.writeMessage("A forbidden control sequence occurred in skipped text.",
									true)
							.writeLine("This kind of error happens when you say `\\if...\' and forget").writeLine("the matching `\\fi\'. I\'ve inserted a `\\fi\'; this might work.");
					// With no token, the file ran out. An end-of-file mark is built into
					// state.node and fed back through currentState.node, which is the same object
					// because callers pass currentState.
					if (state.token != 0) {
						state.token = 0;
					} else {
						this.inputStack.getWriter().writeHelp(0, "The file ended while I was skipping conditional text.");
						state.node = new StringToken(this.inputStack.getEofMark());
						this.inputStack.setTokenListFrom(this.getCurrentState().node);
					}
				}
			} finally {
				this.inputStack.setSuppressed(true);
			}

		}
	}

	/**
	 * Loops until it holds one finished token. The four fields are cleared first so that text or a
	 * lookup entry from an earlier token never carries over. At level 0, items come from the token
	 * list; otherwise nextRawCode supplies -1 (retry), 1 (end of input, returned before the
	 * alignment check) or 0.
	 */
	protected void scanToken() {
		while(true) {
			this.currentState.code = 0;
			this.currentState.token = 0;
			this.currentState.text = null;
			this.currentState.extra = null;
			int result = 0;
			if (this.inputStack.getCurLevel() == 0) {
				if (!this.fetchNextItem()) {
					continue;
				}
			} else {
				result = this.nextRawCode();
				switch(result) {
				case -1:
					continue;
				case 1:
					return;
				}
			}

			// Only codes 4 and 5 met at brace depth 0 go on to the template step; every other
			// token is returned here.
			if (this.currentState.code < 4 || this.currentState.code > 5
					|| this.inputStack.getBraceDepth() != 0) {
				if (result == 0) {
					return;
				}
				continue;
			}

			// Writes a note when the preamble is being scanned (state 4) or the align index does
			// not address an entry in getCondNodes.
			if (this.scanState == 4 || this.inputStack.getAlignIndex() == -1
					|| this.inputStack.getAlignIndex() >= this.inputStack.getCondNodes().size()) {
				this.inputStack.getWriter().writeNote("(interwoven alignment preambles are not allowed)");
			}

			AlignEntry entry = (AlignEntry) this.inputStack.getCondNodes().get_Item(this.inputStack.getAlignIndex());
			// Swaps values: the entry's stored info becomes the token code, and the character
			// value just read is kept in the entry. A code of 63 starts the history list instead
			// of the entry's template.
			this.currentState.code = entry.info;
			entry.info = this.currentState.value;
			if (this.currentState.code == 63) {
				this.inputStack.beginTokenList(this.inputStack.getHistory(), 2);
			} else {
				this.inputStack.beginTokenList(entry.template, 2);
			}

			// After the template list starts, the loop goes round again to read that list's first
			// token.
			this.inputStack.setCharCount(1000000);
		}
	}

	/**
	 * The limit is inclusive here, so a buffer line holds positions 0 through limit. Past the
	 * limit, the level is set to 33 before end-of-line handling. Any result other than 1 closes
	 * the writer's input level, and -3 then starts the next line.
	 */
	private int nextRawCode() {
		int result;
		// -2 reprocesses the decoded character, -3 moves on to the next one
		do {
			if (this.inputStack.getPos() <= this.inputStack.getLimit()) {
				this.currentState.value = this.inputStack.getBuffer().charAt(this.inputStack.getPos());
				this.inputStack.setPos(this.inputStack.getPos() + 1);

				do {
					this.currentState.code = this.inputStack.catCodeOf(this.currentState.value);
					result = this.processCategory();
				} while (result == -2);
			} else {
				this.inputStack.setCatCode(33);
				result = this.handleEndOfFile();
				if (result == 1) {
					return result;
				}

				this.inputStack.getWriter().endInputLevel();
			}
		} while (result == -3);

		return result;
	}

	/**
	 * Each case key is the current level plus the category code. Labels such as 1, 17 and 33 share
	 * one action, so a category acts alike at levels 16 apart. For example, level 1 with category
	 * 5 gives key 6, which drops the rest of the line and yields a space.
	 */
	private int processCategory() {
		switch(this.inputStack.getCurLevel() + this.currentState.code) {
		case 1:
		case 17:
		case 33:
			this.scanControlSequence();
			break;
		case 2:
			// Keys 2 and 3 move the count one above or one below the current brace depth.
			this.inputStack.setCharCount(this.inputStack.getBraceDepth() + 1);
			break;
		case 3:
			this.inputStack.setCharCount(this.inputStack.getBraceDepth() - 1);
			break;
		case 6:
			this.inputStack.setPos(this.inputStack.getLimit() + 1);
			this.currentState.code = 10;
			this.currentState.value = 32;
			break;
		case 8:
		case 24:
		case 40:
			if (this.tryCaretEscape()) {
				// -2 makes nextRawCode look up the category of the decoded character and dispatch
				// again.
				return -2;
			}
			break;
		case 10:
		case 26:
		case 27:
		case 42:
		case 43:
			return -3;
		case 11:
			// Keeps the character as a space of value 32 and moves to the 17 offset, where keys 26
			// and 27 skip further characters of the same categories.
			this.inputStack.setCatCode(17);
			this.currentState.value = 32;
			break;
		case 14:
		case 30:
		case 46:
			// Single-character token: its number is the character plus the first index. The
			// looked-up entry supplies code, value, extra data and, for a MarkNode, its marks;
			// codes of 113 and up are reported through handleError.
			this.currentState.token = this.currentState.value + this.inputStack.getFirstIndex();
			this.currentState.text = Character.toString(this.currentState.value);
			SpecialNode2 entry = (SpecialNode2) this.inputStack.lookup(this.currentState.token);
			this.currentState.extra = entry.getData();
			this.currentState.code = entry.getValue();
			this.currentState.value = (char) entry.getCharValue();
			this.currentState.tokenList = entry instanceof MarkNode ? ((MarkNode) entry).getMarks() : null;
			this.inputStack.setCatCode(1);
			if (this.currentState.code >= 113) {
				this.handleError(this.currentState);
			}
			break;
		case 15:
		case 22:
		case 31:
		case 47:
			// Setting pos past the limit discards the rest of the line, so the next read reaches
			// end-of-line handling.
			this.inputStack.setPos(this.inputStack.getLimit() + 1);
			return -3;
		case 16:
		case 32:
		case 48:
			this.inputStack.getWriter().writeError("Text line contains an invalid character");
			this.inputStack.getWriter().writeMessage("A funny symbol that I can\'t read has just been input.", true)
					.writeLine("Continue, and I\'ll forget that it ever happened.");
			this.inputStack.setSuppressed(false);
			this.inputStack.getWriter().endHelp();
			this.inputStack.setSuppressed(true);
			// -1 makes scanToken start over after the message, so the invalid character produces
			// no token.
			return -1;
		case 18:
		case 34:
			this.inputStack.setCatCode(1);
			this.inputStack.setCharCount(this.inputStack.getBraceDepth() + 1);
			break;
		case 19:
		case 35:
			this.inputStack.setCatCode(1);
			this.inputStack.setCharCount(this.inputStack.getBraceDepth() - 1);
			break;
		case 20:
		case 21:
		case 23:
		case 25:
		case 28:
		case 29:
		case 36:
		case 37:
		case 39:
		case 41:
		case 44:
		case 45:
			this.inputStack.setCatCode(1);
			break;
		case 38:
			// At the 33 offset this case produces the par control sequence and drops the rest of
			// the line.
			this.inputStack.setPos(this.inputStack.getLimit() + 1);
			this.currentState.token = this.inputStack.getParToken();
			this.currentState.text = "par";
			entry = (SpecialNode2) this.inputStack.lookup(this.currentState.token);
			this.currentState.extra = entry.getData();
			this.currentState.code = entry.getValue();
			this.currentState.value = (char) entry.getCharValue();
			this.currentState.tokenList = entry instanceof MarkNode ? ((MarkNode) entry).getMarks() : null;
			if (this.currentState.code >= 113) {
				this.handleError(this.currentState);
			}
		}

		return 0;
	}

	// Decodes the ^^ notation: two hex digits, or one character shifted by 64
	private boolean tryCaretEscape() {
		if (this.inputStack.getPos() < this.inputStack.getLimit()
				&& this.currentState.value == this.inputStack.getBuffer().charAt(this.inputStack.getPos())) {
			char first = this.inputStack.getBuffer().charAt(this.inputStack.getPos() + 1);
			char second;
			// A first character of 128 or above is not decoded; the caret stays an ordinary
			// character at level 1.
			if (first >= 128) {
				this.inputStack.setCatCode(1);
				return false;
			}

			this.inputStack.setPos(this.inputStack.getPos() + 2);
			if (this.isHexDigit(first) && this.inputStack.getPos() <= this.inputStack.getLimit()) {
				second = this.inputStack.getBuffer().charAt(this.inputStack.getPos());
				if (!this.isHexDigit(second)) {
					this.currentState.value = first < 64 ? (char) (first + '@') : (char) (first - '@');
					return true;
				}

				this.inputStack.setPos(this.inputStack.getPos() + 1);
				this.currentState.value = this.combineHexDigits(first, second);
				return true;
			}

			this.currentState.value = first < 64 ? (char) (first + '@') : (char) (first - '@');
			return true;
		} else {
			this.inputStack.setCatCode(1);
			return false;
		}
	}

	/**
	 * Uppercase 'A'-'F' are not accepted, so their pairs fall back to the shift-by-64 form.
	 */
	protected boolean isHexDigit(char c) {
		return c >= 48 && c <= 57 || c >= 97 && c <= 102;
	}

	/**
	 * Both arguments must already pass isHexDigit. For example '7' and 'e' give 7 * 16 + 14 = 126.
	 */
	protected char combineHexDigits(char high, char low) {
		char highValue = high <= 57 ? (char) (high - 48) : (char) (high - 97 + 10);
		return low <= 57 ? (char) (16 * highValue + low - 48) : (char) (16 * highValue + low - 97 + 10);
	}

	/**
	 * Reads the name after an escape character at pos. A run of category-11 characters forms a
	 * multi-letter name looked up by lookupId; anything else gives a one-character token of
	 * catBase plus the character. At or past the limit it yields the end-of-file token with empty
	 * text.
	 */
	private void scanControlSequence() {
		if (this.inputStack.getPos() <= this.inputStack.getLimit()) {
			while(true) {
				int next = this.inputStack.getPos();
				this.currentState.value = this.inputStack.getBuffer().charAt(next);
				int cat = this.inputStack.catCodeOf(this.currentState.value);
				++next;
				// A name that starts with category 11 or 10 moves to the 17 offset, so the blanks
				// after it are skipped; other names move to offset 1.
				this.inputStack.setCatCode(cat != 11 && cat != 10 ? 1 : 17);
				if (cat == 11 && next <= this.inputStack.getLimit()) {
					int nextCat;
					do {
						this.currentState.value = this.inputStack.getBuffer().charAt(next);
						nextCat = this.inputStack.catCodeOf(this.currentState.value);
						++next;
					} while (nextCat == 11 && next <= this.inputStack.getLimit());

					// A ^^ inside the name is rewritten in the buffer and the scan restarts from
					// the same pos over the shortened text.
					if (this.tryCollapseCaret(next, nextCat)) {
						continue;
					}

					// When a non-letter stopped the run, next steps back so that character is read
					// again as ordinary input. For "relax x" with pos at 'r', next stops on the
					// space, and the name is the five letters.
					if (nextCat != 11) {
						--next;
					}

					if (next > this.inputStack.getPos() + 1) {
						this.currentState.text = this.inputStack.getBuffer()
								.substring(this.inputStack.getPos(), next - this.inputStack.getPos()).toString();
						this.currentState.token = this.inputStack.lookupId(this.currentState.text);
						this.inputStack.setPos(next);
						break;
					}
				} else if (this.tryCollapseCaret(next, cat)) {
					continue;
				}

				this.currentState.token = this.inputStack.getCatBase()
						+ this.inputStack.getBuffer().charAt(this.inputStack.getPos());
				this.currentState.text = Character.toString(this.inputStack.getBuffer().charAt(this.inputStack.getPos()));
				this.inputStack.setPos(this.inputStack.getPos() + 1);
				break;
			}
		} else {
			this.currentState.token = this.inputStack.getEofToken();
			this.currentState.text = StringHelper.EMPTY_STRING;
		}

		SpecialNode2 entry = (SpecialNode2) this.inputStack.lookup(this.currentState.token);
		this.currentState.code = entry.getValue();
		this.currentState.value = (char) entry.getCharValue();
		this.currentState.extra = entry.getData();
		this.currentState.tokenList = entry instanceof MarkNode ? ((MarkNode) entry).getMarks() : null;
		if (this.currentState.code >= 113) {
			this.handleError(this.currentState);
		}

	}

	/**
	 * nextPos is one past the character just read, which is a caret-category (7) character
	 * repeated at nextPos. The whole escape of length + 1 characters is replaced by one character
	 * and the limit shrinks by length; for example "^^41" becomes 'A' and the limit drops by 3.
	 */
	private boolean tryCollapseCaret(int nextPos, int nextCode) {
		if (nextPos < this.inputStack.getLimit()
				&& this.inputStack.getBuffer().charAt(nextPos) == this.currentState.value
				&& nextCode == 7) {
			char replacement;
			char first = this.inputStack.getBuffer().charAt(nextPos + 1);
			if (first >= 128) {
				return false;
			} else {
				int length = 2;
				char second = 0;
				if (this.isHexDigit(first) && nextPos + 2 <= this.inputStack.getLimit()) {
					second = this.inputStack.getBuffer().charAt(nextPos + 2);
					if (this.isHexDigit(second)) {
						++length;
					}
				}

				if (length > 2) {
					replacement = this.combineHexDigits(first, second);
				} else {
					replacement = first < 64 ? (char) (first + '@') : (char) (first - '@');
				}

				this.inputStack.replaceChars(nextPos - 1, length + 1, replacement);
				this.inputStack.setLimit(this.inputStack.getLimit() - length);
				return true;
			}
		} else {
			return false;
		}
	}

	protected abstract boolean processNode(Token token);

	/**
	 * Token lists use an exclusive end: pos equal to limit means the list is used up. It is closed
	 * and false makes scanToken try again. String tokens go to the processNode hook, which decides
	 * whether a token results.
	 */
	private boolean fetchNextItem() {
		if (this.inputStack.getPos() == this.inputStack.getLimit()) {
			this.inputStack.endTokenList();
			return false;
		} else {
			Token item = (Token) this.inputStack.getTokenList().get_Item(this.inputStack.getPos());
			this.inputStack.setPos(this.inputStack.getPos() + 1);
			if (item instanceof StringToken) {
				return this.processNode(item);
			} else {
				CharToken charToken = (CharToken) item;
				this.currentState.code = charToken.getCatCode();
				this.currentState.value = charToken.getChar();
				switch(this.currentState.code) {
				case 1:
					this.inputStack.setCharCount(this.inputStack.getBraceDepth() + 1);
					break;
				case 2:
					this.inputStack.setCharCount(this.inputStack.getBraceDepth() - 1);
					break;
				// Category 5 starts the stored list at curIndex + value - 1 (value 1 selects
				// curIndex itself), and false makes scanToken read from that list.
				case 5:
					this.inputStack.beginTokenList(this.inputStack.getListAt(
							this.inputStack.getCurIndex() + this.currentState.value - 1), 0);
					return false;
				}

				return true;
			}
		}
	}

	/**
	 * The checks run in a fixed order. An open file goes to handleMacroUse. A set end flag or a
	 * non-empty box ends scanning with code 0 (or code 14 on an empty box after the end flag).
	 * Pending nesting is popped with a retry. Otherwise the terminal is prompted with "*" and -3
	 * reads the new line from position 0.
	 */
	private int handleEndOfFile() {
		if (this.inputStack.getCurrentFile() != null) {
			return this.handleMacroUse();
		} else if (this.isEofReached()) {
			this.currentState.code = !this.inputStack.isBoxEmpty() ? 0 : 14;
			this.currentState.value = 0;
			return 1;
		} else if (!this.inputStack.isBoxEmpty()) {
			this.currentState.code = 0;
			this.currentState.value = 0;
			return 1;
		} else if (this.inputStack.getNestCount() > 0) {
			this.inputStack.popPending();
			return -1;
		} else {
			if (this.inputStack.getPrintMode() < 18) {
				this.inputStack.getWriter().newLine();
			}

			if (this.inputStack.getErrorMode().ordinal() <= ErrorMode.NonstopMode.ordinal()) {
				this.inputStack.getWriter().writeNote("*** (job aborted, no legal \\end found)");
			}

			// The limit is raised by one before the prompt, then lowered by one after the new
			// limit is taken from the buffer length.
			if (this.isCharOutOfRange()) {
				this.inputStack.setLimit(this.inputStack.getLimit() + 1);
			}

			if (this.inputStack.getLimit() == 0) {
				this.inputStack.getWriter().writeHint("(Please type a command or say `\\end\')");
			}

			this.inputStack.getWriter().finish();
			this.inputStack.promptInput("*");
			this.inputStack.setLimit(this.inputStack.getBuffer().length());
			this.inputStack.printOffset((long) this.inputStack.getLimit());
			if (this.isCharOutOfRange()) {
				this.inputStack.setLimit(this.inputStack.getLimit() - 1);
			} else {
				this.inputStack.printCharCode();
			}

			this.inputStack.setPos(0);
			return -3;
		}
	}

	/**
	 * Returning -1 makes scanToken retry after the file is closed, and -3 makes nextRawCode read
	 * the new line from position 0. When the file is finished, a ')' is written, the open
	 * parenthesis depth drops by one, pending input is popped if the stack is not empty, and
	 * handleError reports any construct left open at the end of the file.
	 */
	protected int handleMacroUse() {
		this.inputStack.setNodeIndex(this.inputStack.getTextNodeCount() + 1);
		if (!this.finished) {
			if (this.inputStack.setLineOpen(true)) {
				this.handleTerminalInput();
			} else {
				this.finished = true;
			}
		}

		if (this.finished) {
			this.inputStack.getWriter().writeChar(')');
			this.inputStack.setDepth(this.inputStack.getOpenParens() - 1);
			this.finished = false;
			if (this.inputStack.getStackDepth() > 0) {
				this.inputStack.popPending();
			}

			this.handleError(this.currentState);
			return -1;
		} else {
			if (this.isCharOutOfRange()) {
				this.inputStack.setLimit(this.inputStack.getLimit() - 1);
			} else {
				this.inputStack.printCharCode();
			}

			this.inputStack.setPos(0);
			return -3;
		}
	}

	/**
	 * The limit first covers the whole buffer. The line is echoed and the "=>" prompt shown only
	 * when the char number is positive and the error mode ranks above NonstopMode; trailing spaces
	 * are trimmed first. An empty response keeps the trimmed limit, and a non-empty one replaces
	 * the buffer.
	 */
	protected void handleTerminalInput() {
		this.inputStack.setLimit(this.inputStack.getBuffer().length());
		if (this.inputStack.getCharNumber() > 0
				&& this.inputStack.getErrorMode().ordinal() > ErrorMode.NonstopMode.ordinal()) {
			this.inputStack.setLimit(
					this.inputStack.getBuffer() == null ? 0 : this.inputStack.getBuffer().trimEnd(' ').length());
			this.inputStack.getWriter().finish();
			if (this.inputStack.getBuffer() != null && this.inputStack.getBuffer().length() > 0) {
				this.inputStack.getWriter()
						.writeText(this.inputStack.getBuffer().substring(0, this.inputStack.getLimit()).toString());
			}

			ByteString response = this.inputStack.getWriter().writeToken("=>");
			if (response.length() > 0) {
				this.inputStack.setBuffer(response);
				this.inputStack.setLimit(this.inputStack.getBuffer().length());
			}

		}
	}

	/**
	 * The scanning flag is off while scanToken runs and back on before the token object is built.
	 */
	void runLoop() {
		this.inputStack.setScanning(false);
		this.scanToken();
		this.inputStack.setScanning(true);
		this.makeToken();
	}

	/**
	 * A token number of 0 means a plain character, stored with its category code; anything else is
	 * a control sequence or active character, stored by number.
	 */
	protected void makeToken() {
		this.currentState.node = this.currentState.token == 0 ? new CharToken(this.currentState.value,
				this.currentState.code) : new StringToken(this.currentState.token);
	}

	protected abstract void handleToken();

	/**
	 * Codes up to 100 are final and returned as tokens. 101 to 110 go to handleToken and the loop
	 * scans again. 111 to 114 go to processNodeOf. 115 and above are replaced by the engine's next
	 * token with code 9; for example, code 112 leads to processNodeOf and then a fresh scan.
	 */
	protected void expandNext() {
		while(true) {
			this.scanToken();
			if (this.currentState.code <= 100) {
				this.makeToken();
				return;
			}

			if (this.currentState.code < 111) {
				this.handleToken();
				continue;
			} else if (this.currentState.code >= 115) {
				this.currentState.token = this.inputStack.getNextToken();
				this.currentState.code = 9;
				this.makeToken();
				return;
			}

			this.processNodeOf();
		}
	}

	/**
	 * Unlike expandNext, this expects currentState to hold a scanned token already, and it sends
	 * every code above 100 to handleToken.
	 */
	protected void skipExpandable() {
		while(this.currentState.code > 100) {
			this.handleToken();
			this.scanToken();
		}

		this.makeToken();
	}

	protected abstract void processNodeOf();

	/**
	 * The current node is reinserted, so the token that ended the paragraph is read again after
	 * the message.
	 */
	protected void checkParagraphEnd() {
		if (this.paragraphState == 111) {
			this.onSkipError();
			this.inputStack.getWriter().writeError("Paragraph ended before ").writeInt(this.startLine)
					.writeText(" was complete");
			this.inputStack.getWriter().writeMessage("I suspect you\'ve forgotten a `}\', causing me to apply this", true).writeLine("control sequence to too much text. How can we recover?")
					.writeLine("My plan is to forget the whole thing and hope for the best.");
			this.inputStack.reinsertToken(this.getCurrentState().node);
		}
	}

	/**
	 * Skips tokens of code 10, the space code this file assigns, and code 0, returning on the
	 * first token of any other code.
	 */
	protected void runUntilStop() {
		do {
			this.expandNext();
		} while (this.getCurrentState().code == 10 || this.getCurrentState().code == 0);

	}

	protected void runUntilParBreak() {
		do {
			this.expandNext();
		} while (this.currentState.code == 10);

	}

	/**
	 * streams is an out parameter of length one. A leading '&' names a format. A space is appended
	 * to the buffer so the search for the end of the name always stops. The name is tried through
	 * findFileRef, then a session input that is not a TexInput, then the plain format fallback.
	 * With no plain format configured, true is returned and streams[0] may still be null.
	 */
	protected boolean openFormat(InputStream[] streams) {
		streams[0] = null;
		int end = this.inputStack.getPos();
		if (end < this.inputStack.getLimit() && this.inputStack.getBuffer().charAt(this.inputStack.getPos()) == '&') {
			this.inputStack.setPos(this.inputStack.getPos() + 1);
			end = this.inputStack.getPos();
			this.inputStack.setBuffer(ByteString.append(this.inputStack.getBuffer(), ' '));

			while (this.inputStack.getBuffer().charAt(end) != ' ') {
				++end;
			}

			this.currentFile = new PathParts(
					this.inputStack.getBuffer().substring(this.inputStack.getPos(), end - 1).toString());
			streams[0] = this.inputStack.getWriter().findFileRef(this.currentFile);
			if (streams[0] != null) {
				this.inputStack.setPos(end);
				return true;
			}

			if (this.options.getSession().getInput() != null && !(this.options
					.getSession().getInput() instanceof TexInput)) {
				streams[0] = this.options.getSession().getInput().open(this.currentFile.getDirectory());
				if (streams[0] != null) {
					this.inputStack.setPos(end);
					return true;
				}
			}

			if (this.options.getSession().getFormat().objectTexPlain() != null) {
				this.inputStack
						.getWriter().writeWarning(StringHelper.concat(new String[] {
								"Sorry, I can\'t find that format; ',' will try ",
								StringHelper.wrap(this.options
										.getSession().getFormat().objectTexPlain().getFileName()),
								"." }));
			}
		} else {
			if (this.options.getSession().getInput() != null && !(this.options
					.getSession().getInput() instanceof TexInput)) {
				streams[0] = this.options.getSession().getInput().openDefault();
				if (streams[0] != null) {
					this.inputStack.setPos(end);
					return true;
				}
			}

		}

		if (this.options.getSession().getFormat().objectTexPlain() != null) {
			streams[0] = this.options.getSession().getFormat().objectTexPlain().openDefault();
			if (streams[0] == null) {
				this.inputStack.getWriter()
						.writeWarning(StringHelper.concat(new String[]{"I can\'t find the ", this.options
								.getSession().getFormat().objectTexPlain().getFileName(),
								" format file!" }));
				return false;
			}
		}

		// Moving pos to end consumes the format name, so later scanning starts after it.
		this.inputStack.setPos(end);
		return true;
	}

	/**
	 * collectingName stays true while the name is gathered. Characters are taken while the code is
	 * at most 12 and the value at most 255, and until acceptChar declines. A token that stops the
	 * name is pushed back, so it is read again later.
	 */
	protected void collectTokenText() {
		StringBuilder builder = new StringBuilder();
		this.collectingName = true;
		this.inputStack.getWriter().beginMessage();
		this.runUntilParBreak();

		while(true) {
			if (this.currentState.code > 12 || this.currentState.value > 255) {
				this.inputStack.pushToken(this.currentState.node);
				break;
			}

			if (!this.inputStack.getWriter().acceptChar(this.currentState.value, builder)) {
				break;
			}

			this.expandNext();
		}

		this.currentFile = this.inputStack.getWriter().takeName(builder);
		this.collectingName = false;
	}

	/**
	 * files is an out parameter. Sources are tried in order: the writer's own lookup, a TexInput
	 * session source when there is no folder and the end flag is set, the input working directory,
	 * the required input directory, the output working directory, and finally a package lookup
	 * through StyleFileMapper. A directory hit replaces currentFile with that file's full name,
	 * which later messages and beginFile use.
	 */
	protected boolean tryOpenInput(TexFile[] files) {
		this.inputStack.setInteractive(true);
		files[0] = this.inputStack.getWriter().findInput(this.currentFile);
		if (files[0] != null) {
			return true;
		} else {
			if (StringHelper.isNullOrEmpty(this.currentFile.getFolder()) && this.isEofReached()) {
				this.inputStack.setInteractive(false);
				if (this.options.getSession().getInput() != null &&
						this.options.getSession().getInput() instanceof TexInput) {
					files[0] = this.options.getSession().getInput().findFile(this.currentFile.getDirectory());
					if (files[0] != null) {
						return true;
					}
				}
			}

			CountingInputStream file = null;
			if (this.options.getInputWorkingDirectory() != null) {
				file = this.options.getInputWorkingDirectory().getFile(this.currentFile.getPath(), false);
				if (file.getInner() != null) {
					files[0] = this.inputStack.getWriter().createInput(file.getInner());
					this.currentFile = new PathParts(file.getFullName());
					return true;
				}
			}

			if (this.options.getRequiredInputDirectory() != null) {
				file = this.options.getRequiredInputDirectory().getFile(this.currentFile.getDirectory(), true);
				if (file.getInner() != null) {
					files[0] = this.inputStack.getWriter().createInput(file.getInner());
					this.currentFile = new PathParts(file.getFullName());
					return true;
				}
			}

			if (this.options.getOutputWorkingDirectory() != null) {
				file = this.options.getOutputWorkingDirectory().getFile(this.currentFile.getDirectory(), false);
				if (file.getInner() != null) {
					this.inputStack.setInteractive(false);
					files[0] = this.inputStack.getWriter().createInput(file.getInner());
					this.currentFile = new PathParts(file.getFullName());
					return true;
				}
			}

			if (StringHelper.isNullOrEmpty(this.currentFile.getFolder()) && !this.isEofReached() &&
					this.options.getSession().getInput() != null) {
				this.inputStack.setInteractive(false);
				this.currentFile = new PathParts(StyleFileMapper.mapStyle(this.currentFile.getPath()));
				// The writer is passed for reporting only when missing packages are to be ignored.
				files[0] = this.options.getSession().getInput().openPackage(this.currentFile.getDirectory(), this.options.ignoreMissingPackages()
						? this.inputStack.getWriter() : null);
				if (files[0] != null) {
					return true;
				}
			}

			return false;
		}
	}

	/**
	 * A shorter form of the tryOpenInput chain that returns a stream instead of an input file.
	 * Only the writer's lookup and the two working directories are tried, the latter matching on
	 * path.
	 */
	protected boolean tryOpenFileRef(CountingInputStream[] files) {
		files[0] = this.inputStack.getWriter().findFileRef(this.currentFile);
		if (files[0] != null) {
			return true;
		} else {
			if (this.options.getInputWorkingDirectory() != null) {
				files[0] = this.options.getInputWorkingDirectory().getFile(this.currentFile.getPath(), false);
				if (files[0].getInner() != null) {
					this.currentFile = new PathParts(files[0].getFullName());
					return true;
				}
			}

			if (this.options.getOutputWorkingDirectory() != null) {
				files[0] = this.options.getOutputWorkingDirectory().getFile(this.currentFile.getPath(), false);
				if (files[0].getInner() != null) {
					this.inputStack.setInteractive(false);
					this.currentFile = new PathParts(files[0].getFullName());
					return true;
				}
			}

			return false;
		}
	}

	/**
	 * A name without an extension gets ".tex", so "story" becomes "story.tex". The loop returns
	 * only after tryOpenInput succeeds; each failure pops the pending state and asks the writer
	 * for a new name.
	 */
	private void endFileOpen() {
		this.collectTokenText();
		if (StringHelper.isNullOrEmpty(this.currentFile.getExtension())) {
			this.currentFile = new PathParts(
					StringHelper.concat(new String[] { this.currentFile.getPath(), ".tex" }));
		}

		while(true) {
			this.inputStack.setPendingName();
			TexFile[] files = new TexFile[1];
			boolean opened = this.tryOpenInput(files);
			TexFile file = files[0];
			if (opened) {
				this.inputStack.setInputFile(file);
				this.inputStack.beginFile(new SourceFileInfo(this.currentFile.getPath(), this.currentFile.getDirectory()));
				return;
			}

			this.inputStack.popPending();
			this.currentFile = this.inputStack.getWriter().promptFileName(this.currentFile, "input file name",
					".tex");
		}
	}

	/**
	 * A non-empty job name option overrides the file name, and only the file-name part of the path
	 * is kept. A FileTerminal output is given the same name.
	 */
	protected void initJobName(String fileName) {
		this.inputStack.getWriter().writeName(PathHelper.getFileName(StringHelper.isNullOrEmpty(this.options
				.getJobName()) ? fileName : this.options.getJobName()));
		if (this.options.getTerminalOut() instanceof FileTerminal) {
			((FileTerminal) this.options.getTerminalOut()).setFileName(this.inputStack.getWriter().getFileName());
		}

	}

	/**
	 * Order matters: the file is opened first, the job name is set only if the writer has none,
	 * and the opening '(' raises the paren depth that handleMacroUse lowers. The first line is
	 * then read with pos reset to 0.
	 */
	void startInput() {
		this.endFileOpen();
		if (StringHelper.isNullOrEmpty(this.inputStack.getWriter().getFileName())) {
			this.initJobName(this.inputStack.getCurrentFile().getFolder());
			this.inputStack.getWriter().newLine();
		}

		String name = this.options.fullInputFileNames()
				? this.inputStack.getCurrentFile().getFolder() : this.inputStack.getCurrentFile().getDirectory();
		this.inputStack.getWriter().writeAt(name, 2);
		this.inputStack.getWriter().writeChar('(');
		this.inputStack.setDepth(this.inputStack.getOpenParens() + 1);
		this.inputStack.getWriter().writeFileName(name);
		this.inputStack.setCatCode(33);
		this.inputStack.setNodeIndex(1);
		this.inputStack.setLineOpen(false);
		this.handleTerminalInput();
		if (this.isCharOutOfRange()) {
			this.inputStack.setLimit(this.inputStack.getLimit() - 1);
		} else {
			this.inputStack.printCharCode();
		}

		this.inputStack.setPos(0);
	}

	protected abstract int runMain();

	/**
	 * A pending file is run as a token list of type 12 before the first token. runMain returning
	 * 21 runs it again on the same token, 130 ends the loop, 60 fetches a new token, and any other
	 * value also reruns it. An interrupted writer with an open level pushes the token back and
	 * closes the level instead.
	 */
	void runMainLoop() {
		if (this.inputStack.getPendingFile() != null) {
			this.inputStack.beginTokenList(this.inputStack.getPendingFile(), 12);
		}

		while(true) {
			this.expandNext();
			while(true) {
				int label = 60;
				if (this.inputStack.getWriter().getOpenLevel() != 0
						&& this.inputStack.getWriter().isInterrupted()) {
					this.inputStack.pushToken(this.currentState.node);
					this.inputStack.getWriter().endInputLevel();
				} else {
					if (this.inputStack.getStackCount() > 0) {
						this.scanPass();
					}

					label = this.runMain();
					switch(label) {
					case 21:
						continue;
					case 130:
						return;
					default:
						if (label == 60) {
							break;
						}
						continue;
					}
				}

				if (label != 60) {
					return;
				}
				break;
			}
		}
	}

	void onFinish() {}

	protected abstract void initialize();

	/**
	 * The buffer is loaded with the current file's folder text, and pos and limit are both set to
	 * its length. Initialization is skipped once the end flag is set. A BufferedStreamSource is
	 * used directly; any other source is reopened by name through the same retry loop as
	 * endFileOpen. Output mode is 16 in BatchMode and 17 otherwise.
	 */
	protected void startNewFile() {
		this.resetScanner();
		this.finished = false;
		String text = StringHelper.trimRight(this.inputStack
				.getCurrentFile().getFolder());
		this.inputStack.setBuffer(new ByteString(text));
		this.inputStack.setLimit(text.length());
		this.inputStack.setPos(text.length());
		if (!this.isEofReached()) {
			this.initialize();
		}

		this.getInputStack().getMemory().reset();
		if (this.isCharOutOfRange()) {
			this.inputStack.setLimit(this.inputStack.getLimit() - 1);
		} else {
			this.inputStack.printCharCode();
		}

		this.inputStack.initStart();
		this.inputStack.setOutputMode(
				this.inputStack.getErrorMode() == ErrorMode.BatchMode ? 16 : 17);
		if (!(this.inputStack.getCurrentFile() instanceof BufferedStreamSource)) {
			this.currentFile = new PathParts(
					this.inputStack.getCurrentFile().getFolder());
			this.inputStack.setCurrentFile((TexFontSpec) null);
			if (StringHelper.isNullOrEmpty(this.currentFile.getExtension())) {
				this.currentFile = new PathParts(
						StringHelper.concat(new String[] { this.currentFile.getPath(), ".tex" }));
			}

			while(true) {
				this.inputStack.setPendingName();
				TexFile[] files = new TexFile[1];
				boolean opened = this.tryOpenInput(files);
				TexFile file = files[0];
				if (opened) {
					this.inputStack.setInputFile(file);
					this.inputStack.beginFile(new SourceFileInfo(this.currentFile.getPath(), this.currentFile.getDirectory()));
					break;
				}

				this.inputStack.popPending();
				this.currentFile = this.inputStack.getWriter().promptFileName(this.currentFile,
						"input file name", ".tex");
			}
		} else {
			BufferedStreamSource streamSource = (BufferedStreamSource) this.inputStack.getCurrentFile();
			this.inputStack.setCurrentFile((TexFontSpec) null);
			this.inputStack.setPendingName();
			this.inputStack.setInputFile(streamSource);
			this.inputStack.setInputFile(streamSource.openReader());
		}

		if (StringHelper.isNullOrEmpty(this.inputStack.getWriter().getFileName())) {
			this.inputStack.getWriter().writeName(
					PathHelper.getFileName(this.inputStack.getCurrentFile().getFolder()));
		}

		this.inputStack.getWriter().newLine();
		String name = this.options.fullInputFileNames()
				? this.inputStack.getCurrentFile().getFolder() : this.inputStack.getCurrentFile().getDirectory();
		this.inputStack.getWriter().writeAt(name, 2);
		this.inputStack.getWriter().writeChar('(');
		this.inputStack.setDepth(this.inputStack.getOpenParens() + 1);
		this.inputStack.getWriter().writeFileName(name);
		this.inputStack.setCatCode(33);
		this.inputStack.setNodeIndex(1);
		this.inputStack.setLineOpen(false);
		this.handleTerminalInput();
		if (this.isCharOutOfRange()) {
			this.inputStack.setLimit(this.inputStack.getLimit() - 1);
		} else {
			this.inputStack.printCharCode();
		}

		this.inputStack.setPos(0);
	}

	/**
	 * Throws TexException when no initial line can be read. A line whose first character has
	 * category 0 is left for the scanner; any other first character makes startInput treat the
	 * text as an input file name.
	 */
	protected void startFromString() {
		this.resetScanner();
		this.finished = false;
		ByteString line = null;
		int start = 0;
		ByteString[] result = new ByteString[]{line};
		int[] pos = new int[]{start};
		boolean flag = this.inputStack.
				getWriter().readInitialLine(result, pos);
		line = result[0];
		start = pos[0];
		if (!flag) {
			throw new TexException();
		} else {
			this.inputStack.setBuffer(line);
			this.inputStack.setPos(start);
			this.inputStack.setLimit(line.length());
			if (!this.isEofReached()) {
				this.initialize();
			}

			this.getInputStack().getMemory().reset();
			if (this.isCharOutOfRange()) {
				this.inputStack.setLimit(this.inputStack.getLimit() - 1);
			} else {
				this.inputStack.printCharCode();
			}

			this.inputStack.initStart();
			this.inputStack.setOutputMode(
					this.inputStack.getErrorMode() == ErrorMode.BatchMode ? 16 : 17);
			if (this.inputStack.getPos() < this.inputStack.getLimit() &&
					this.inputStack.catCodeOf(this.inputStack.getBuffer().charAt(this.inputStack.getPos())) != 0) {
				this.startInput();
			}
		}
	}

	/**
	 * Names the label values that runMain returns. runMainLoop treats 21, 60 and 130 specially;
	 * the registration lets EnumBase map each value to its name.
	 */
	static final class StateLabel extends EnumBase {
		public static final int RESWITCH = 21;
		public static final int BIG_SWITCH = 60;
		public static final int MAIN_LOOP = 70;
		public static final int MAIN_LOOP_WRAPUP = 80;
		public static final int MAIN_LOOP_MOVE = 90;
		public static final int MAIN_LOOP_MOVE_LIG = 95;
		public static final int MAIN_LOOP_LOOKAHEAD = 100;
		public static final int MAIN_LIG_LOOP = 110;
		public static final int APPEND_NORMAL_SPACE = 120;
		public static final int RETURN = 130;

		private StateLabel() {
		}

		static {
			EnumBase.register(new EnumBase.EnumDefinition(AbstractTexScanner.StateLabel.class, Integer.class) {
				{
					this.addConstant("Reswitch", 21L);
					this.addConstant("BigSwitch", 60L);
					this.addConstant("MainLoop", 70L);
					this.addConstant("MainLoopWrapup", 80L);
					this.addConstant("MainLoopMove", 90L);
					this.addConstant("MainLoopMoveLig", 95L);
					this.addConstant("MainLoopLookahead", 100L);
					this.addConstant("MainLigLoop", 110L);
					this.addConstant("AppendNormalSpace", 120L);
					this.addConstant("Return", 130L);
				}
			});
		}
	}

	/**
	 * Holds one scanned token: its category or command code, character value, token number (0 for
	 * a plain character), built node, name text, marks list and lookup data.
	 */
	static class TokenState {
		int code;
		char value;
		int token;
		Token node;
		String text;
		GenericList<Token> tokenList;
		PositionedNode extra;

		/**
		 * Field-by-field shallow copy; the node, list and data references are shared, not
		 * duplicated.
		 */
		void copyFrom(TokenState otherState) {
			this.code = otherState.code;
			this.value = otherState.value;
			this.token = otherState.token;
			this.node = otherState.node;
			this.text = otherState.text;
			this.extra = otherState.extra;
			this.tokenList = otherState.tokenList;
		}
	}

	/**
	 * Plain holder for the expansion fields behind the getExpansion and setExpansion accessors of
	 * the scanner.
	 */
	static class ExpansionState {
		int charCode;
		TexGlue font;
		GenericList<Token> list;
		int count;
		int limit;
		int depth;
	}
}
