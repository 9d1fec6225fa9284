/*
 * Holds the resolved state of an alpha modulate effect, which carries no data of its own beyond
 * what the base class loads. Every hook that would handle such data does nothing: copyFrom only
 * asserts, the resolve methods are empty, apply returns its input unmodified, and getStringData
 * adds nothing to the base text. Instances come from create through the shared cache. getEmptyFor
 * and createDefaultEffective return one shared default that is built at class load.
 */
package com.belvovio.signature.internal.c.a.s;

/**
 Effective data for alpha modulate effect.
*/
public class AlphaModulateEffectiveData extends EffectEffectiveData implements IAlphaModulateEffectiveData
{
	private static final AlphaModulateEffectiveData defaultInstance = themeChanged();
	private static final AlphaModulateEffectiveData factory = new AlphaModulateEffectiveData(null);

	AlphaModulateEffectiveData(AlphaModulate alphaModulate)
	{
		super(alphaModulate);
		init();
	}

	private void init()
	{
	}

	@Override
	void resetDefaults()
	{
	}

	AlphaModulateEffectiveData getPresentationVersion()
	{
		return defaultInstance;
	}

	static AlphaModulateEffectiveData themeChanged()
	{
		return new AlphaModulateEffectiveData(null);
	}

	AlphaModulateEffectiveData getEmptyFor(AlphaModulate alphaModulate)
	{
		return getPresentationVersion();
	}

	void copyFrom(AlphaModulateEffectiveData other)
	{
		// Only checks that other is non-null, because this class has no own field to copy.
		com.belvovio.signature.internal.c.a.s.internal.debug.Debug.assertTrue(other != null);
	}

	void loadFrom(AlphaModulate alphaModulate)
	{
		super.loadFrom(alphaModulate);
	}

	@Override
	public void resolveStyledColors(IBaseSlide slideBase, StyleResolver styleResolver)
	{
	}

	@Override
	public void resolveFontDatas(IBaseSlide slideBase)
	{
	}

	boolean equalsData(AlphaModulateEffectiveData obj)
	{
		if (obj == null)
		{
			return false;
		}
		if (com.belvovio.signature.internal.c.a.s.ms.System.ObjectHelper.referenceEquals(this, obj))
		{
			return true;
		}
		// With no own fields to compare, any two distinct non-null instances count as equal.
		return true;
	}

	static AlphaModulateEffectiveData create(AlphaModulate alphaModulate)
	{
		// The static factory instance serves only as the receiver for the cache lookup; when one
		// is needed, the anonymous creator yields a new empty instance.
		return (AlphaModulateEffectiveData)factory.getOrCreateEffective(alphaModulate, new EffectiveDataCache.CreateEmptyEffective()
		{
			@Override
			public String getDelegateId()
			{
				return "Aspose.Slides.Effects.AlphaModulateEffectiveData.CreateEmpty()";
			}

			public AlphaModulateEffectiveData createEmpty()
			{
				return AlphaModulateEffectiveData.newEmpty();
			}

			@Override
			public Object invoke()
			{
				return createEmpty();
			}
		}, 1);
	}

	private static AlphaModulateEffectiveData newEmpty()
	{
		return new AlphaModulateEffectiveData(null);
	}

	@Override
	public EffectTarget apply(EffectTarget input)
	{
		// Returns the same target object with its pixels untouched.
		return input;
	}

	@Override
	public String getStringData()
	{
		return super.getStringData();
	}

	@Override
	AccessibleEffectiveData getEmptyFor(Object source)
	{
		// Throws ClassCastException if source is not an AlphaModulate; equalsBase, loadFrom and
		// copyFromBase cast their arguments the same way.
		return getEmptyFor((AlphaModulate)source);
	}

	@Override
	AccessibleEffectiveData createDefaultEffective()
	{
		return getPresentationVersion();
	}

	@Override
	boolean equalsBase(BaseEffectiveData obj)
	{
		return equalsData((AlphaModulateEffectiveData)obj);
	}

	@Override
	void loadFrom(Object source)
	{
		loadFrom((AlphaModulate)source);
	}

	@Override
	void copyFromBase(BaseEffectiveData other)
	{
		copyFrom((AlphaModulateEffectiveData)other);
	}

}
