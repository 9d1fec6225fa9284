/*
 * Holds a nesting level that is not negative and a title that is not null, both checked once in
 * the constructor through private setters.
 */
package com.belvovio.signature.internal.layout5;

final class OutlineEntry
{
	OutlineEntry(int level, String title)
	{
		setLevel(level);
		setTitle(title);
	}

	private int level;

	final int getLevel()
	{
		return level;
	}

	private void setLevel(int value)
	{
		// Level 0 is accepted; only negative levels are rejected.
		if (value < 0)
			throw new IllegalArgumentException("Specified argument was out of the range of valid values.\r\nParameter name: value");
		level = value;
	}

	private String title;

	final String getTitle()
	{
		return title;
	}

	private void setTitle(String value)
	{
		if (value == null)
			throw new NullPointerException("Value cannot be null.\r\nParameter name: value");
		title = value;
	}
}
