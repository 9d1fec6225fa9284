/*
 * Groups a master theme's color, font and format schemes, caches their combined version as a hash
 * and relays any scheme change to listeners registered on stylesChanged. Each scheme's change
 * event calls onBaseStylesChanged, which clears the cache and resets every registered listener.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.internal.util2.DelegateList;

class ThemeBaseStyles implements IPresentationComponent, IParentElement
{
	private MasterTheme masterTheme;
	private Effect2 baseStylesChanged;
	final DelegateList<Effect2> stylesChanged
		= new DelegateList<Effect2>()
		{
			{
				// Runs in the anonymous list's instance initializer during field setup, before the
				// constructor body, so baseStylesChanged is set before any scheme can raise a
				// change; it resets each non-null delegate in the list.
				baseStylesChanged = new Effect2()
				{
					@Override
					public void reset()
					{
						for (Effect2 d : delegates)
						{
							if (d != null)
							{
								d.reset();
							}
						}
					}
				};
			}
		};

	ColorScheme colorScheme;
	FontScheme fontScheme;
	FormatScheme formatScheme;

	ThemeBaseStyles(MasterTheme masterTheme)
	{
		this.masterTheme = masterTheme;
		colorScheme = new ColorScheme(this);
		fontScheme = new FontScheme(this);
		formatScheme = new FormatScheme(this);

		// Each scheme uses a different delegate type, but all three handlers share one delegate id
		// and call onBaseStylesChanged.
		colorScheme.changed.add(new Invokable()
		{
			@Override
			public String getDelegateId() { return "Aspose.Slides.Theme.BaseStyles.OnBaseStylesChanged()"; }

			@Override
			public void run()
			{
				onBaseStylesChanged();
			}
		});

		fontScheme.changed.add(new AbstractUpdater()
		{
			@Override
			public String getDelegateId() { return "Aspose.Slides.Theme.BaseStyles.OnBaseStylesChanged()"; }

			@Override
			public void execute()
			{
				onBaseStylesChanged();
			}
		});

		formatScheme.changed.add(new SlideTask()
		{
			@Override
			public String getDelegateId() { return "Aspose.Slides.Theme.BaseStyles.OnBaseStylesChanged()"; }

			@Override
			public void process()
			{
				onBaseStylesChanged();
			}
		});
	}

	private long cachedHash;

	@Override
	public final IParentElement getParent_Immediate()
	{
		return masterTheme;
	}

	final long getStylesHash()
	{
		// Zero means not yet computed; the hash is the sum of the three scheme versions modulo
		// 2^32, for example 3 + 5 + 7 = 15, and a sum of exactly 0 is recomputed on every call.
		if ((cachedHash & 0xffffffffL) == 0)
		{
			long hash = (colorScheme.getVersion() & 0xffffffffL) + (fontScheme.getVersion() & 0xffffffffL) & 0xffffffffL;
			cachedHash = hash + (formatScheme.getVersion() & 0xffffffffL) & 0xffffffffL;
		}
		return cachedHash;
	}

	@Override
	public final IPresentation getPresentation()
	{
		return masterTheme.getPresentation();
	}

	private void onBaseStylesChanged()
	{
		// Clearing the cache makes the next getStylesHash call recompute from the current
		// versions.
		cachedHash = 0L;
		Effect2 updater = baseStylesChanged;
		// Listeners are reset only when at least one is registered.
		if (updater != null && !stylesChanged.isEmpty())
		{
			updater.reset();
		}
	}
}
