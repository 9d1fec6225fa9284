/*
 * Enables the given FontsManager on construction and disables it on dispose, so font handling can
 * be bracketed around a block of work.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;

final class FontsManagerScope implements IDisposable
{
	private final FontsManager fontsManager;

	public FontsManagerScope(FontsManager context)
	{
		this.fontsManager = context;
		this.fontsManager.setEnabled(true);
	}

	@Override
	public final void dispose()
	{
		this.fontsManager.setEnabled(false);
	}
}
