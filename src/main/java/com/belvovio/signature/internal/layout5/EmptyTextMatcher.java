/*
 * A text node that adds no text of its own: every part reader returns an empty string, it accepts
 * no other node, and matching goes to the inherited tryMatch.
 */
package com.belvovio.signature.internal.layout5;

	/**
	 * A text node whose prefix, suffix, leading and trailing parts are all empty.
	 */
	class EmptyTextMatcher extends TextNode3
	{
		/**
		 * Runs one match at position 0 of the given text during construction; the boolean result
		 * is dropped.
		 */
		EmptyTextMatcher(String text)
		{
			tryMatch(text, 0);
		}

		@Override final boolean matchesAt(String text, int position)
		{
			return tryMatch(text, position);
		}

		@Override final boolean accepts(TextNode3 node)
		{
			return false;
		}

		@Override protected final String readPrefix(String nodeText, int position)
		{
			return "";
		}

		@Override protected final String readSuffix(String nodeText, int position)
		{
			return "";
		}

		@Override protected final String readLeading(String nodeText, int position)
		{
			return "";
		}

		@Override protected final String readTrailing(String nodeText, int start, int end)
		{
			return "";
		}

		@Override final byte getType()
		{
			return 1;
		}

		@Override final int getLevel()
		{
			return 1;
		}
	}
