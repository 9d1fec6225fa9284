/*
 * Tests a name either against a regular expression compiled once in the constructor or by
 * invariant case-insensitive comparison, and carries an index supplied by the caller.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.compat.lib.slides.internal.regex.PatternCompiler;
import com.belvovio.signature.internal.c.a.s.ms.System.StringComparer;

final class NameMatcher
{
	private final String name;
	private boolean isRegex = false;
	private PatternCompiler shapeNamesPattern = null;
	private static final StringComparer comparer = StringComparer.getInvariantIgnoreCase();

	NameMatcher(String name, boolean isRegex, int indexOfName)
	{
		this.name = name;
		this.isRegex = isRegex;
		if (isRegex)
		{
			this.shapeNamesPattern = new PatternCompiler(name, 66);
		}
		this.index = indexOfName;
	}

	private int index;

	public final int getIndex() {
		return index;
	}

	public final boolean matches(String name)
	{
		if (isRegex)
		{
			return this.shapeNamesPattern.isMatch(name);
		}

		// Without a regex, "Title" matches "TITLE" because the shared comparer ignores case.
		return comparer.compareStrings(name, this.name) == 0;
	}
}
