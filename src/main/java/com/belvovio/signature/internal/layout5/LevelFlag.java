/*
 * Pairs an integer level with a boolean marker. isSameAs compares both fields, and copy goes
 * through Object.clone. toString prefixes the level with @ when flagged, so level 2 flagged prints
 * @2.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;
import com.belvovio.signature.internal.document.layout.internal.StringUtil;

final class LevelFlag implements Cloneable
{
	private boolean flagged;
	private int level;
	
	LevelFlag()
	{
		this(0, false);
	}
	
	LevelFlag(int levelIndex)
	{
		this(levelIndex, false);
	}
	
	LevelFlag(int levelIndex, boolean tagged)
	{
		this.level = levelIndex;
		this.flagged = tagged;
	}
	
	public final boolean isSameAs(LevelFlag obj)
	{
		if (ObjectUtil.referenceEquals(null, obj))
		{
			return false;
		}
		if (ObjectUtil.referenceEquals(this, obj))
		{
			return true;
		}
		
		return level == obj.level && flagged == obj.flagged;
	}
	
	final LevelFlag copy()
	{
		return (LevelFlag) memberwiseClone();
	}
	
	final boolean isFlagged()
	{
		return flagged;
	}
	
	final int getLevel()
	{
		return level;
	}
	
	@Override
	public final String toString()
	{
		return StringUtil.format("{0}{1}", new Object[] { flagged ? "@" : "", level });
	}
	
	/**
	 * Object.clone does not throw for a Cloneable class, so the wrapped exception is unreachable
	 * in practice, and a shallow copy suffices because both fields are primitives.
	 */
	private Object memberwiseClone()
	{
		try
		{    
			return this.clone();    
		}
		catch(CloneNotSupportedException e)
		{    
			throw new IllegalStateException(e);    
		}
	}
}
