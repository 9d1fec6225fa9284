/*
 * Wraps a ListLevel and records which of its properties were overridden: each setter writes
 * through to the wrapped level and raises its own flag, while the overrideValue setter changes
 * only the wrapper. restartCount tracks restarts, so computeNumber and setStartAtValue can convert
 * between the level's start value and a displayed number.
 */
package com.belvovio.signature.internal.layout5;

final class ListLevelWrapper
{
	private ListLevel level;

	private boolean hasStartOverride;

	private boolean hasFormatOverride;

	private boolean hasStartAt;

	private boolean hasStyleOverride;

	private boolean hasIndentOverride;

	private int overrideValue;

	private int restartCount;

	ListLevelWrapper(ListLevel listLevel)
	{
		level = listLevel;
	}

	final void incrementRestart()
	{
		restartCount++;
	}

	final void resetRestart()
	{
		restartCount = 0;
	}

	final ListLevel getListLevel()
	{
		return level;
	}

	final boolean isRestarted()
	{
		if (restartCount <= 0)
		{
			return false;
		}
		return true;
	}

	final int getOverrideValue()
	{
		return overrideValue;
	}

	final void setOverrideValue(int value)
	{
		hasStartOverride = true;
		overrideValue = value;
	}

	final boolean hasOverrideValue()
	{
		return hasStartOverride;
	}

	final String getNumberFormat()
	{
		return level.getNumberFormat();
	}

	final void setNumberFormat(String value)
	{
		hasFormatOverride = true;
		level.zzRM(value);
	}

	final boolean hasFormatOverride()
	{
		return hasFormatOverride;
	}

	/**
	 * With startAt 1 this gives 0 while restartCount is 0, and 1 after one incrementRestart.
	 */
	final int computeNumber()
	{
		return level.getStartAt() + restartCount - 1;
	}

	/**
	 * Inverse of computeNumber: for 5 with restartCount 2, startAt becomes 4, and computeNumber
	 * returns 4 + 2 - 1 = 5. When ListLevel.zzRz rejects the value, nothing changes and the flag
	 * stays unset.
	 */
	final void setStartAtValue(int startAtValue)
	{
		int num = startAtValue - restartCount + 1;
		if (ListLevel.zzRz(num))
		{
			hasStartAt = true;
			level.setStartAt(num);
		}
	}

	final boolean hasStartAtValue()
	{
		return hasStartAt;
	}

	final int getNumberStyle()
	{
		return level.getNumberStyle();
	}

	final void setNumberStyle(int value)
	{
		hasStyleOverride = true;
		level.setNumberStyle(value);
	}

	final boolean hasStyleOverride()
	{
		return hasStyleOverride;
	}

	final int getLevelType()
	{
		return level.zzZ2n();
	}

	final void setIndent(int value)
	{
		hasIndentOverride = true;
		level.zzgU(value);
	}

	final boolean hasIndentOverride()
	{
		return hasIndentOverride;
	}
}
