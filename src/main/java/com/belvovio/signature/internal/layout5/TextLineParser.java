/*
 * Turns lines from a line reader into a tree of text tokens. Each line is scanned from a moving
 * position with a byte-sequence matcher, and the enclosing open list item takes a token when its
 * indent fits. After the last line, splitWords moves reference definitions out of nodes of type 13
 * and 16 into tokenMap. A trailing node of type 12 is then dropped and every formatter in the tree
 * is formatted. Tokens of type 21 are also gathered in listItems.
 */
package com.belvovio.signature.internal.layout5;

import java.util.ArrayList;
import java.util.HashMap;

import com.belvovio.signature.internal.document.layout.internal.ListUtil;
import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;
import com.belvovio.signature.internal.document.layout.internal.StringSet;
import com.belvovio.signature.internal.document.layout.internal.StringUtil;

class TextLineParser extends TagParser {

	private ByteSequenceMatcher scanner;

	private TextNode3 currentToken;

	private StringSet<ContentTokenParser> listItems;

	private HashMap<String, ReferenceTagParser> tokenMap;

	TextLineParser() {
		super();

		this.scanner = new ByteSequenceMatcher();
		this.listItems = new StringSet<ContentTokenParser>();
		this.tokenMap = new HashMap<String, ReferenceTagParser>();
	}

	@Override
	final boolean matchesToken(String otherData, int offset) {
		// This parser never claims a token itself.
		return false;
	}

	final void parse(LineReader lineReader, TextSource dataSource) throws Exception {
		ListItemBase listItem;
		boolean lastBlock;
		String line = lineReader.readLine();
		int position = 0;

		// the same line is scanned again until a line-ending token is reached
		while (line != null) {
			// The data source is pointed at the reader's current position on every pass, including
			// repeated passes over the same line.
			dataSource.load(lineReader.readPosition());

			// A line on which no token is found stops parsing with an exception.
			if ((this.currentToken = this.scanner.find(line, position)) == null) {
				throw new IllegalStateException("Cannot parse a line of text.");
			}

			listItem = this.parseListItem(line, position);
			lastBlock = this.accepts(this.currentToken);

			// Action 2 disables that token type and rescans the same position without advancing,
			// so another type can match there.
			if (this.currentToken.getAction() == 2) {
				this.scanner.disable(this.currentToken.getType());
				continue;
			}

			// Tokens that accepts takes are not appended again as children.
			if (!lastBlock) {
				this.appendElement(this.currentToken);
			}

			// Clearing the claiming list item's action lets it claim the next line.
			if (listItem != null) {
				listItem.setAction(0);
			}

			this.scanner.reset();

			// E.g. a 4-character token at position 0 moves the next scan to position 4.
			position += this.currentToken.getLength();
			line.length();

			if (this.currentToken.getType() == 21) {
				this.listItems.add((ContentTokenParser) this.currentToken);
			}

			// Types 11 and 12 end the line: the next line is read and scanning restarts at 0; a
			// null line ends the loop.
			if (this.currentToken.getType() == 12 || this.currentToken.getType() == 11) {
				line = lineReader.readLine();
				position = 0;
			}
		}

		this.splitWords();

		TextNode3 content;
		if ((content = this.getLastNode()) != null && content.getType() == 12) {
			content.remove();
		}

		finishElement(this);
	}

	private void appendElement(TextNode3 currentToken) {
		// Line-ending types 11 and 12 never become child nodes.
		if (currentToken.getType() != 11 && currentToken.getType() != 12) {
			this.addNode(currentToken);
		}
	}

	private void splitWords() {
		TextNode3 contentToMove;

		ArrayList<TextFormatter> unusedContent = new ArrayList<TextFormatter>();

		for (TextNode3 content2 : this) {
			if (content2.getType() != 13 && content2.getType() != 16) {
				continue;
			}

			TextFormatter content = (TextFormatter) content2;

			StringBuilder referenceString = new StringBuilder();
			ReferenceTagParser referenceToken = new ReferenceTagParser();

			int startIndex = 0;
			int nextIndex = 0;
			ArrayList<String> tokenList;

			tokenList = content.getLines();

			while (nextIndex < tokenList.size()) {
				// Each attempt tests the text so far, a space and the next line.
				if (!referenceToken.matchesAt(StringUtil.format("{0} {1}", referenceString, tokenList.get(nextIndex)), 0)) {
					referenceToken.reset();
					referenceToken.matchesAt(referenceString.toString(), 0);

					referenceString.setLength(0);

					if (referenceToken.isValid()) {
						if (!this.tokenMap.containsKey(referenceToken.getReferenceText())) {
							ObjectUtil.put(this.tokenMap, referenceToken.getReferenceText(), referenceToken);
						}

						// Removes the lines from startIndex up to but not including nextIndex.
						ListUtil.removeRange(tokenList, startIndex, nextIndex - startIndex);

						nextIndex = 0;

						referenceToken = new ReferenceTagParser();
					} else {
						// An invalid run is skipped one line at a time.
						nextIndex = nextIndex + 1;
					}

					startIndex = nextIndex;
				} else {
					ObjectUtil.append(referenceString, tokenList.get(nextIndex));
					nextIndex = nextIndex + 1;
				}
			}

			if (referenceToken.isValid()) {
				nextIndex = nextIndex - 1;

				if (!this.tokenMap.containsKey(referenceToken.getReferenceText())) {
					ObjectUtil.put(this.tokenMap, referenceToken.getReferenceText(), referenceToken);
				}

				ListUtil.removeRange(tokenList, startIndex, nextIndex - startIndex + 1);
			}

			// Emptied nodes are removed after the loop, not while this parser's children are being
			// iterated.
			if (content.getCount() == 0 && content.getLines().size() == 0) {
				ListUtil.add(unusedContent, content);
			}
		}

		for (TextFormatter content : unusedContent) {
			contentToMove = content;
			contentToMove.remove();
		}
	}

	/**
	 * A formatter is formatted and its children are not visited; other tag parsers are walked
	 * recursively, and any other node is left alone.
	 */
	private static void finishElement(TextNode3 content) {
		TextFormatter formatted;
		if ((formatted = (TextFormatter) ObjectUtil.as(content, TextFormatter.class)) != null) {
			formatted.format();
			return;
		}

		TagParser contentElement;
		if ((contentElement = (TagParser) ObjectUtil.as(content, TagParser.class)) != null) {
			for (TextNode3 child : contentElement) {
				TextNode3 child2;
				finishElement(child2 = child);
			}
		}
	}

	/**
	 * Walks open list items of types 25 and 26 backwards. Returns the first whose action is
	 * already 3 or the first that takes the current token, or null when none qualifies.
	 */
	private ListItemBase parseListItem(String data, int offset) {
		ListItemBase listItem = (ListItemBase) this.findFirstOf((byte) 25, (byte) 26);

		while (listItem != null && listItem.getAction() != 3) {
			int lengthForWidth;
			// An item qualifies when it has no fence or has an open child of type 17, and the
			// token's prefix is at least its indent. The indent's width of characters is then
			// skipped, the token rescanned after it, and the skipped text prepended to its prefix.
			if ((!listItem.hasFence() || listItem.findByTypeAndOpen((byte) 17, false) != null)
					&& this.currentToken.getPrefixLength() >= listItem.getIndent()) {
				lengthForWidth = MarkdownHelper.getLengthForWidth(data, offset, listItem.getIndent());
				this.currentToken = this.scanner.find(data, offset + lengthForWidth);

				if (this.currentToken == null) {
					throw new IllegalStateException("Cannot parse a line of text inside a list item.");
				}

				this.currentToken.setPrefix(StringUtil.format("{0}{1}", data.substring(offset, offset + lengthForWidth),
						this.currentToken.getPrefix()));

				listItem.setAction(3);
				break;
			}

			listItem = (ListItemBase) listItem.findPrevious(true, (byte) 25, (byte) 26);
		}

		return listItem;
	}

	@Override
	final byte getType() {
		return 0;
	}

	@Override
	final int getLevel() {
		return 3;
	}

	/**
	 * Reference definitions gathered by splitWords, keyed by reference text.
	 */
	final HashMap<String, ReferenceTagParser> getTokenMap() {
		return this.tokenMap;
	}

	final StringSet<ContentTokenParser> getListItems() {
		return this.listItems;
	}
}
