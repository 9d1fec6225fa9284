/*
 * Keeps one StringBuilder per nesting level, created lazily when the current level is first asked
 * for; clear resets both the level and the builders.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.ListUtil;
import java.util.ArrayList;

final class NestedStringBuilders
{
	private int level;
	private ArrayList<StringBuilder> builders = new ArrayList<StringBuilder>();
	
	final StringBuilder getCurrentBuilder()
	{
		// Adds level - size + 1 builders so that index level exists, e.g. level 2 with none gives
		// three; if enough exist, the count is zero or less and nothing is added.
		for (int index = 0, count = this.level - this.builders.size() + 1; index < count; index++)
			ListUtil.add(this.builders, new StringBuilder());
		
		return this.getBuilder(level);
	}
	
	final int getLevel()
	{
		return this.level;
	}
	
	final void setLevel(int value)
	{
		this.level = value;
	}
	
	final int getCount()
	{
		return this.builders.size();
	}
	
	final StringBuilder getBuilder(int index)
	{
		return this.builders.get(index);
	}
	
	final int getMaxLength()
	{
		int result = 0;
		
		for (StringBuilder sb : this.builders)
			result = Math.max(result, sb.length());
		
		return result;
	}
	
	final void clear()
	{
		this.level = 0;
		this.builders.clear();
	}
	
	final void incrementLevel()
	{
		this.level++;
	}
}
