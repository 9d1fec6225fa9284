package com.belvovio.signature.internal.c.a.i.internal.font4;

import com.belvovio.signature.internal.core.engine.platform.internal.Exceptions.InvalidOperationException;
import com.belvovio.signature.internal.core.engine.platform.system.IDisposable;
import com.belvovio.signature.internal.core.engine.platform.internal.fonts6.StringChecks;

/*
 * Looks up typefaces and font families.
 */
public abstract class FontLookup implements IDisposable
{
	/*
     * Finds a typeface matching the specified font name and style flags.
     */
    public abstract FontFace findByName(String nameSet, int flags);
    /*
     * Gets a font family matching the specified family name.
     */
    public abstract FontFamily findFamily(String name);
    /*
     * Finds a typeface of the default family with the given style flags.
     */
    public abstract FontFace findByIndex(int index);
    /*
     * Finds any typeface.
     */
    public abstract FontFace findAny();

	/**
	 * The steps run in this order: the requested name, then the fallback family if it is
	 * non-empty, then the default family with the same flags, then any typeface. It throws only
	 * when every step returns null.
	 */
	public final FontFace findByNameWithFallback(String nameSet, int flags, String fallbackFamily)
	{
		FontFace face = findByName(nameSet, flags);
		if (face == null && StringChecks.hasValue(fallbackFamily))
		{
			face = findByName(fallbackFamily, flags);
		}
		if (face == null)
		{
			face = findByIndex(flags);
		}
		if (face == null)
		{
			face = findAny();
		}
		if (face == null)
		{
			throw new InvalidOperationException("Cannot find any fonts installed on the system.");
		}
		return face;
	}
}
