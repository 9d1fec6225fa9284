/*
 * Holds a nullable byte of bullet flags for a bullet format. setFlags stores a new value only when
 * it differs from the current one, and then calls ensureInitialized on the format if it is a
 * PVIObject.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.ms.System.Nullable;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.PptHelper;
import com.belvovio.signature.internal.util2.TypeHelper;

class BulletStyleHolder extends AbstractElementWriter
{
	private Nullable<Byte> flags = new Nullable<Byte>();
	private IBulletFormat bulletFormat;

	public BulletStyleHolder(IBulletFormat bulletFormat)
	{
		this.bulletFormat = bulletFormat;
	}

	public final Nullable<Byte> getFlags()
	{
		return this.flags;
	}

	public final void setFlags(Nullable<Byte> value)
	{
		// Setting an equal value changes nothing, so repeated sets skip the notification.
		if (!PptHelper.objectEquals(this.flags.copy(), value.copy()))
		{
			value.copyTo(this.flags);
			notifyChanged();
		}
	}

	private void notifyChanged()
	{
		if (TypeHelper.isInstanceOf(this.bulletFormat, PVIObject.class))
		{
			((PVIObject)this.bulletFormat).ensureInitialized();
		}
	}
}
