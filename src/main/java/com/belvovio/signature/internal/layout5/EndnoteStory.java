/*
 * Story of type 4 whose first and last children come from its first and last blocks. It is read
 * through the shared readStoryContent path and is never a text-box story.
 */
package com.belvovio.signature.internal.layout5;

final class EndnoteStory extends ContentBlock {
	EndnoteStory(ListNumberingContext context) {
		super(context);
	}

	@Override
	final LayoutElement getFirstChild() {
		return getFirstBlock().getFirstChild();
	}

	@Override
	final LayoutElement getLastChild() {
		return getLastBlock().getLastChild();
	}

	@Override
	final int getStoryType() {
		return 4;
	}

	@Override
	final Paragraph readStory(StoryReader reader) throws Exception {
		return readStoryContent(reader);
	}

	@Override
	final boolean isTextBoxStory() {
		return false;
	}
}
