package com.belvovio.signature.internal.layout5;

/**
 * Provides support for parsing Markdown headings and subheadings.
 *
 */
final class HeadingBlockParser extends NodeCounter
{
	private com.belvovio.signature.internal.document.layout.internal.PatternMatcher underlineRegex;
	private com.belvovio.signature.internal.document.layout.internal.PatternMatcher headingRegex;

	/**
	 * Initializes this instance of <see cref="HeadingBlockParser"/> class for parsing Markdown text.
	 */
	HeadingBlockParser()
	{
		// This matches a line of only '=' or only '-' after optional spaces or '>', with trailing
		// whitespace allowed, for example "> ===".
		this.underlineRegex = new com.belvovio.signature.internal.document.layout.internal.PatternMatcher("^[ >]*(=+|-+)\\s*$",0);
		// This matches one to six '#' followed by whitespace, for example "## Title". "#Title" and
		// seven '#' do not match.
		this.headingRegex = new com.belvovio.signature.internal.document.layout.internal.PatternMatcher("^[ >]*\\#{1,6}\\s.*$", 0);
	}

	/**
	 * Returns a value indicating whether <see cref="HeadingBlockParser"/> class is interested
	 * in content of specified current line of text. When a <strong>true</strong> value
	 * is returned from this method, <see cref="getCount()"/> property is
	 * incremented by one.
	 */
	@Override protected final boolean matches(LineReader lines)
	{
		if (this.headingRegex.isMatch(lines.getCurrentLine()))
		{
			setCount(getCount() + 1);
			return true;
		}

		// An underline counts only when isLineContinued is false. A heading line counts either
		// way.
		if (!lines.isLineContinued() && this.underlineRegex.isMatch(lines.getCurrentLine()))
		{
			setCount(getCount() + 1);
			return true;
		}

		return false;
	}

	@Override protected final int getUnitSize()
	{
		return 1;
	}

	@Override protected final int getType()
	{
		return 3;
	}
}
