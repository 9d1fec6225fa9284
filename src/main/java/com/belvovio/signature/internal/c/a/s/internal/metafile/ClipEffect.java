/*
 * A text record that holds one clip rectangle, which joins its base record's fields in toString,
 * equality and hashing.
 */
package com.belvovio.signature.internal.c.a.s.internal.metafile;

import com.belvovio.signature.internal.bitmap3.Rectangle2;
import com.belvovio.signature.internal.c.a.s.ms.System.ObjectUtils;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

public class ClipEffect extends TextRecord
{
	private Rectangle2 clip;

	public ClipEffect(RecordHeader baseInstance)
	{
		super(baseInstance);
		// Starts with an empty Rectangle2, so clip is not null unless setClip is later given null.
		clip = new Rectangle2();
	}

	/**
	 * Returns the stored rectangle itself, so changing it changes this record's equality and hash.
	 */
	public final Rectangle2 getClip()
	{
		return clip;
	}

	public final void setClip(Rectangle2 value)
	{
		clip = value;
	}

	@Override
	public String toString()
	{
		return StringHelper.format("{0}, Clip: {1}", new Object[]{super.toString(), this.getClip()});
	}

	protected final boolean fieldsEqual(ClipEffect other)
	{
		return super.fieldsEqual(other)
			&& ObjectUtils.safeEquals(this.clip, other.clip);
	}

	@Override
	public boolean equals(Object obj)
	{
		if (ObjectUtils.referenceEquals(null, obj)) return false;
		if (ObjectUtils.referenceEquals(this, obj)) return true;
		if (ObjectUtils.getType(obj) != ObjectUtils.getType(this)) return false;
		return fieldsEqual((ClipEffect)obj);
	}

	@Override
	public int hashCode()
	{
		int hashCode = super.hashCode();
		// A null clip adds 0 here, so a record cleared with setClip(null) still hashes.
		hashCode = (hashCode*397) ^ (clip != null ? clip.hashCode() : 0);
		return  hashCode;
	}
}
