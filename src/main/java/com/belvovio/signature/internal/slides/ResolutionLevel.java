/*
 * Holds a level index and an enabled flag; getDpi maps levels 0 to 5 through a fixed table.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentOutOfRangeException;

class ResolutionLevel
{
	private int level;
	public final int getLevel()
	{
		return level;
	}
	public final void setLevel(int value)
	{
		level = value;
	}

	private boolean enabled;
	public final boolean getEnabled()
	{
		return enabled;
	}
	public final void setEnabled(boolean value)
	{
		enabled = value;
	}

	/**
	 * setLevel accepts any int, so an out-of-range level is only detected here.
	 */
	public final int getDpi()
	{
		switch (getLevel())
		{
			case 0:
				return 330;
			case 1:
				return 220;
			case 2:
				return 150;
			case 3:
				return 96;
			case 4:
				return 72;
			// Level 5 yields 0 rather than a resolution.
			case 5:
				return 0;
			default:
				throw new ArgumentOutOfRangeException();
		}
	}

	/**
	 * The default is level 4 and enabled, which getDpi maps to 72.
	 */
	public static ResolutionLevel createDefault()
	{
		return new ResolutionLevel(4, true);
	}

	public ResolutionLevel(int level, boolean enabled)
	{
		this.level = level;
		this.enabled = enabled;
	}
}
