/*
 * Tracks whether successive runs are inline code while text is built into NestedStringBuilders,
 * and writes backtick fences around code spans. updateInlineCode compares the new run's code
 * status with the previous run's and records a transition in state. When a run is entering code,
 * it also builds the fence for that run. openFence inserts that fence into the current builder and
 * marks it open; close appends the fence, resets state to 0 and clears the open flag.
 */
package com.belvovio.signature.internal.layout5;

/*internal*/ final class InlineCodeTracker
{
	private int state;
	private boolean isOpen;
	private NestedStringBuilders builder;
	private String fence;
	private boolean inCode;

	/*internal*/ InlineCodeTracker(NestedStringBuilders builder, InlineRunHolder inline)
	{
		this.builder = builder;
		inCode = inline != null && MergeUtil.unwrap(inline).getName().contains("InlineCode");
	}

	/*internal*/ final void openFence()
	{
		ensureSpace();
		InlineCodeTracker self = this;
		int index;
		// Both branches give the end position: zero for an empty builder, its length otherwise, so
		// the fence is always placed at the end.
		if (com.belvovio.signature.internal.document.layout.internal.StringUtil2.isEmpty(builder.getCurrentBuilder()))
		{
			index = 0;
		}
		else
		{
			InlineCodeTracker self1 = this;
			index = builder.getCurrentBuilder().length();
		}
		int index2 = index;
		InlineCodeTracker self2 = this;
		builder.getCurrentBuilder().insert(index2, getFence());
		boolean open = true;
		InlineCodeTracker self3 = this;
		isOpen = open;
	}

	/*internal*/ final void close()
	{
		ensureSpace();
		InlineCodeTracker self = this;
		com.belvovio.signature.internal.document.layout.internal.ObjectUtil.append(builder.getCurrentBuilder(), getFence());
		int newState = 0;
		InlineCodeTracker self1 = this;
		state = newState;
		boolean open = false;
		InlineCodeTracker self2 = this;
		isOpen = open;
	}

	/*internal*/ final void updateInlineCode(InlineRunHolder inline)
	{
		String name;
		boolean contains = inline != null ? (name = MergeUtil.unwrap(inline).getName()).contains("InlineCode") : (name = "").contains("InlineCode");
		InlineCodeTracker self = this;
		// Example: a plain run followed by a code run gives 1, a code run followed by a plain run
		// gives 2, and no change gives 0.
		int newState = inCode == contains ? 0 : contains ? 1 : 2;
		InlineCodeTracker self1 = this;
		state = newState;
		InlineCodeTracker self2 = this;
		if (state == 1)
		{
			buildFence(name);
		}
		inCode = contains;
	}

	private void buildFence(String style)
	{
		// The backtick count is parsed from the style name with parseOrderedNumber and raised to
		// at least 1; an empty name gives one backtick.
		int num = !com.belvovio.signature.internal.document.layout.internal.StringUtil.equals(style, "") ? Math.max(MarkdownHelper.parseOrderedNumber(style, "InlineCode"), 1) : 1;
		fence = com.belvovio.signature.internal.document.layout.internal.StringUtil.repeat('`', num);
	}

	private void ensureSpace()
	{
		InlineCodeTracker self = this;
		if (builder.getCurrentBuilder().length() > 0)
		{
			InlineCodeTracker self1 = this;
			StringBuilder sb = builder.getCurrentBuilder();
			InlineCodeTracker self2 = this;
			// A space is added when the text already ends in a backtick, so that an adjacent fence
			// does not merge into a longer run of backticks.
			if (sb.charAt(builder.getCurrentBuilder().length() - 1) == getFence().charAt(0))
			{
				InlineCodeTracker self3 = this;
				com.belvovio.signature.internal.document.layout.internal.ObjectUtil.append(builder.getCurrentBuilder(), " ");
			}
		}
	}

	/*internal*/ final int getState()
	{
		return state;
	}

	/*internal*/ final boolean isPendingOpen()
	{
		return isOpen;
	}

	private String getFence()
	{
		// A single backtick is used until a fence has been built.
		if (com.belvovio.signature.internal.document.layout.internal.StringUtil2.hasText(fence))
		{
			return fence;
		}
		else
		{
			return Character.toString('`');
		}
	}
}
