/*
 * Base for effect data that can be applied to an image. Each subclass supplies apply, and the
 * debug string starts with the runtime type's full name, which subclasses extend with their own
 * fields.
 */
package com.belvovio.signature.internal.c.a.s;

import com.belvovio.signature.internal.c.a.s.ms.System.ObjectExtensions;

public abstract class EffectEffectiveData<TLocalData, TEffectiveData extends AccessibleEffectiveData<TLocalData, TEffectiveData>>
	extends AccessibleEffectiveData<TLocalData, TEffectiveData> implements IEffectEffectiveData, EffectApplier
{
	EffectEffectiveData(TLocalData defaultLocalData)
	{
		super(defaultLocalData);
	}

	@Override
	public abstract EffectTarget apply(EffectTarget effectTarget);


	@Override
	public String getStringData()
	{
		return ObjectExtensions.getType(this).getFullName();
	}
}
