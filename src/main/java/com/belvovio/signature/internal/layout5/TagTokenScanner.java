/*
 * Recognizes a marker built from '>', the only character treated as leading, with a prefix width
 * of at most 3. It captures just that marker and returns no text, trailing part or suffix.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.ListUtil;
import com.belvovio.signature.internal.document.layout.internal.StringUtil;

final class TagTokenScanner extends TagParser {
	@Override
	final boolean matchesAt(String text, int index) {
		if (!this.parse(text, index)) {
			return false;
		}
		if (this.getLeading().length() == 0) {
			return false;
		}
		if (this.getPrefixWidth() > 3) {
			return false;
		}
		return true;
	}

	@Override
	final boolean accepts(TextNode3 node) {
		switch (node.getType()) {
		case 16: {
			// Nodes of type 16 are kept only if they have children, yet the node is always
			// reported as accepted.
			if (((ElementNode) node).getChildren().size() > 0) {
				this.addNode(node);
			}
			return true;
		}
		default: {
			// Type 11 is replaced by a new EndState before being added, and openAllOfType is
			// called with 17, the same value getType returns.
			this.addNode(node.getType() == 11 ? new EndState() : node).openAllOfType((byte) 17);
			return true;
		}
		}
	}

	@Override
	protected final String readLeading(String text, int index) {
		char ch;
		String leading;
		int next;
		if ((leading = super.readLeading(text, index)).length() > 0) {
			// Appends one whitespace character that follows the marker, so ">" followed by a space
			// becomes "> ".
			if ((next = index + leading.length()) < (text.length()) && (ListUtil.isWhitespace((ch = text.charAt(next))))) {
				leading = StringUtil.format("{0}{1}", leading, ch);
			}
		}
		return leading;
	}

	@Override
	protected final String readText(String text, int index, int length) {
		return "";
	}

	@Override
	protected final String readTrailing(String text, int index, int length) {
		return "";
	}

	@Override
	protected final String readSuffix(String text, int index) {
		return "";
	}

	@Override
	protected final boolean isLeadingChar(char ch) {
		switch (ch) {
		case '>':
			return true;
		default:
			return false;
		}
	}

	@Override
	final byte getType() {
		return 17;
	}

	@Override
	final int getLevel() {
		return 3;
	}

	@Override
	protected final int getMaxWidth() {
		return 1;
	}
}
