package com.belvovio.signature.internal.c.a.pd.internal.data;

import com.belvovio.signature.internal.c.a.pd.internal.drawing5.ClipPath;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.types.TypeHelper;

/**
 * Is referenced by the resource name specified in a content stream.
 * @internal
 */
public final class ResourceEntries extends GraphicsObjectBase
{
	private ClipPath resource;
	/**
	 * Held by reference and may be null, in which case every entry accessor returns null.
	 */
	private ResourceEntry[] entries;

	/// Root object used as a resource dictionary.
		public ClipPath getResource()
		{
			return resource;
		}

    public void setResource(ClipPath value)
		{
			resource = value;
		}

	/// Collection of resource record entries included in the resource collection.
	public ResourceEntry[] getEntries()
	{
		return entries;
	}

	public void setEntries(ResourceEntry[] value)
	{
		entries = value;
	}

	/// The first entry as a typed entry, or null if there are no entries or it is of another type.
	public TypedEntry getTypedEntry()
	{
		return (entries != null && entries.length > 0) ? TypeHelper.castTo(getEntries()[0], TypedEntry.class)
				: null;
	}

    public NamedEntry getSecondEntry()
    {
		// Checks that a second element exists, so a one-element array gives null rather than an
		// index error.
		return (entries != null && entries.length > 1) ? TypeHelper.castTo(getEntries()[1],
			NamedEntry.class) : null;
    }

    public NamedEntry getFirstEntry()
    {
		// Reads the same first element as getTypedEntry, cast to a different type.
		return (entries != null && entries.length > 0) ? TypeHelper.castTo(getEntries()[0], NamedEntry.class)
				: null;
    }
}
