/*
 * Recognizes a line made only of one repeated '=' or '-' character, with at most three columns of
 * indent, as a level marker. It can take in the lines of another formatter while keeping its own
 * earlier prefix for length calculations.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.ListUtil;
import com.belvovio.signature.internal.document.layout.internal.StringUtil2;

final class ElementNode extends LevelNode {
	private String cachedText;

	@Override
	final boolean matchesAt(String src, int pos) {
		if (!this.parse(src, pos)) {
			return false;
		}
		// An indent of four or more columns rejects the line, so "    ===" does not match while "
		// ===" does.
		if (this.getPrefixWidth() > 3) {
			return false;
		}
		if (this.getLeading().length() == 0) {
			return false;
		}
		// The leading run must repeat a single character; '=' gives level 1, otherwise level 2.
		char level = this.getLeading().charAt(0);
		for (int i = 1; i < this.getLeading().length(); ++i) {
			if (this.getLeading().charAt(i) != level) {
				return false;
			}
		}
		// Anything other than whitespace inside or after the run, as in "== x", rejects the line.
		if (StringUtil2.isWhitespaceOnly(this.getInnerText())
				&& StringUtil2.isWhitespaceOnly(this.getTrailing())) {
			this.setAction(2);
			this.setLevel(level == '=' ? 1 : 2);
			return true;
		}
		return false;
	}

	/**
	 * Tokens gain the source's lines, then the prefix is swapped for the source's while the old
	 * one is saved in cachedText.
	 */
	final void mergeFrom(TextFormatter source) {
		ListUtil.addAll(this.getTokens(), source.getLines());
		this.copyPrefixFrom(source);
	}

	static boolean isSimpleElement(TextFormatter source) {
		if (source.hasFence()
				&& source.findByTypeAndOpen((byte) 17, true) != null) {
			return false;
		}
		ListItemBase item = (ListItemBase) source.findByTypes((byte)25,
				(byte)26);
		// A formatter with no list item of type 25 or 26 counts as simple, as does one whose item
		// has action 3.
		return item == null || item.getAction() == 3;
	}

	@Override
	protected final boolean isLeadingChar(char c) {
		return c == '=' || c == '-';
	}

	private void copyPrefixFrom(TextNode3 source) {
		this.cachedText = this.getPrefix();
		this.setPrefix(source.getPrefix());
	}

	@Override
	final byte getType() {
		return 16;
	}

	@Override
	final int getLength() {
		// Uses the prefix saved before mergeFrom replaced it, so merging does not change the
		// measured length.
		return this.getCachedText().length() + this.getLeading().length();
	}

	@Override
	final int getPrefixLength() {
		int space;
		String firstToken;
		int prefixLength = this.getPrefixWidth();
		// When the first token has a trailing space, the display width of the text before that
		// space's index is added to the prefix width.
		if (this.getTokens().size() > 0 && (space = StringUtil2.findTrailingSpace(firstToken = (String) this.getTokens().get(0))) != -1) {
			prefixLength += MarkdownHelper.getStringWidth(firstToken.substring(0, space + 0));
		}
		return prefixLength;
	}

	private String getCachedText() {
		return this.cachedText == null ? this.getPrefix() : this.cachedText;
	}

}
