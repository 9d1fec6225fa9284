/*
 * Exposes the three parts of the resolved frame: primary as borders, secondary as shading and
 * tertiary as frame. Each getter returns null while no frame can be resolved.
 */
package com.belvovio.signature.internal.layout5;

/*
 * Resolves the style on first property access, so that unused styles are never created.
 */
final class LazyStyleAccess
{
	private TextFormatSet styles;

	private ThemeStyleProvider styleKey;

	private PropertyTriple resolved;

	LazyStyleAccess(TextFormatSet styles, ThemeStyleProvider styleKey)
	{
		this.styles = styles;
		this.styleKey = styleKey;
	}

	/**
	 * Caches the first non-null frame. With a null style set nothing is created, and each later
	 * call checks again.
	 */
	private PropertyTriple resolveTarget()
	{
		if (this.resolved == null)
		{
			if (this.styles != null)
			{
				this.resolved = this.styles.createFrame(this.styleKey);
			}
		}
		return this.resolved;
	}

	public final BorderSet5 getBorders()
	{
		if (resolveTarget() == null)
		{
			return null;
		}
		return resolveTarget().getPrimary();
	}

	public final GeometryParams getShading()
	{
		if (resolveTarget() == null)
		{
			return null;
		}
		return resolveTarget().getSecondary();
	}

	public final NodeCollection3 getFrame()
	{
		if (resolveTarget() == null)
		{
			return null;
		}
		return resolveTarget().getTertiary();
	}
}
