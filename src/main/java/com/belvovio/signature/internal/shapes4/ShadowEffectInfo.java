/*
 * Shadow effect wrapper of kind 3 that carries a label, which is copied and compared along with
 * the base state.
 */
package com.belvovio.signature.internal.shapes4;

/**
 * Represents the Shadow effect.
 */
class ShadowEffectInfo extends EffectWrapper
{
	String label = null;
	
	ShadowEffectInfo(ShadowEffect effect)
	{
		super(effect);
		this.effect = effect;
	}
	
	@Override
	int getKind()
	{
		return 3;
	}

	/**
	 * The cast requires source to be a ShadowEffectInfo; any other EffectWrapper throws
	 * ClassCastException.
	 */
	@Override
	void copyFrom(EffectWrapper source, CopyOptions options)
	{
		super.copyFrom(source, options);

		label = ((ShadowEffectInfo)source).label;
	}

	@Override
	boolean isEqualTo(EffectWrapper effectInfo)
	{
		if (!super.isEqualTo(effectInfo))
		{
			return false;
		}
		if (!com.belvovio.signature.internal.office.spreadsheet.model.common.util.StringUtil.areEqual(label, ((ShadowEffectInfo)effectInfo).label))
		{
			return false;
		}
		return true;
	}
}
