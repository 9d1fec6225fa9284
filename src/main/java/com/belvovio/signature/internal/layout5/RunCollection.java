/*
 * Wraps an ordered list of RunItem objects, with accessors for the last run, its style key and the
 * total text length across all runs.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.ListUtil;

import java.util.ArrayList;

final class RunCollection
{
	private ArrayList<RunItem> runs = new ArrayList<RunItem>();

	final RunItem getLast()
	{
		// On an empty collection this asks for index -1, which ArrayList.get rejects with an
		// IndexOutOfBoundsException.
		return get(this.runs.size() - 1);
	}

	final void add(RunItem run)
	{
		ListUtil.add(this.runs, run);
	}

	final void clear()
	{
		this.runs.clear();
	}

	final int getCount()
	{
		return this.runs.size();
	}

	final int getTextLength()
	{
		int result = 0;
		for (int i = 0; i < this.runs.size(); i++)
		{
			// Adds the length of each run's text array.
			result += get(i).getText().length;
		}

		return result;
	}

	final ByteKey getLastStyleKey()
	{
		return getLast().getFormat().getTarget().getKey();
	}

	final RunItem get(int index)
	{
		return this.runs.get(index);
	}
}
