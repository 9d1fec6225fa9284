/*
 * Indexes the fonts of a set of sources by key and loads font families from them on demand. The
 * constructor fills fontInfos once. findFamily builds each family the first time its name is asked
 * for, by scanning fontInfos for matching family names, and keeps it in familyCache. The typeface
 * lookups all go through findFamily, and findTypeface tries a substitute name when the first
 * lookup fails. registerSource adds infos later and evicts cached entries that match imported
 * names, and dispose empties both maps.
 */
package com.belvovio.signature.internal.c.a.i.internal.font4;

import com.belvovio.signature.internal.array.StringComparer3;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.core.engine.platform.system.IDisposable;
import com.belvovio.signature.internal.core.engine.platform.system.collections.Generic.Dictionary;
import com.belvovio.signature.internal.collections6.DictionaryEntry2;
import com.belvovio.signature.internal.collections6.IDictionary2;
import com.belvovio.signature.internal.c.a.i.internal.hashing.StringIndexMap;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.core.engine.platform.internal.fonts6.DictionaryFactory;
import com.belvovio.signature.internal.core.engine.platform.internal.fonts6.StringChecks;
import com.belvovio.signature.internal.fonts6.StringHelper;
import com.belvovio.signature.internal.graphics.Environment2;

import java.util.HashSet;
import java.util.Iterator;

/*
 * Encapsulates a font cache.
 */
public class FontCache implements IDisposable
{

	/**
	 * Guards family creation in findFamily so that a missing family is loaded by one thread at a
	 * time.
	 */
	private final Object lock = new Object();
	private final Dictionary<String, FontInfo> fontInfos;
	private final IDictionary2 familyCache = DictionaryFactory.newFamilyMap();

	public static final String DEFAULT_FAMILY = "Times New Roman";
	private static final StringIndexMap fallbackFamilies = new StringIndexMap("Helvetica", "Khmer", "Lao", "Meiryo", "Segoe");

	public FontCache(FontSource2[] fontSources)
	{
		fontInfos = buildFontInfos(fontSources);
	}

	private static Dictionary<String, FontInfo> buildFontInfos(FontSource2[] fontSources)
	{
		// Keys compare case-insensitively, so keys that differ only in case share one entry.
		Dictionary<String, FontInfo> fontInfos = new Dictionary<String, FontInfo>(StringComparer3.getOrdinalIgnoreCase());
		final FontFileLoader fontFileLoader = new FontFileLoader();

		for (FontSource2 source : fontSources)
		{
			// A failure skips the rest of that source, but infos already stored from it stay.
			try
			{
				FontInfo[] infos = fontFileLoader.loadFontInfos(source);
				if (infos != null)
				{
					for (FontInfo info : infos)
					{
						FontInfo[] existing = new FontInfo[1];
						fontInfos.tryGetValue(info.getKey(), existing);
                        // On a duplicate key the first info is kept unless the newer one is
                        // preferred. A later preferred info replaces even an earlier preferred
                        // one.
                        if (existing[0] == null || info.isPreferred())
                        {
                            fontInfos.set_Item(info.getKey(), info);
                        }
					}
				}
			}
			catch (RuntimeException ignored)
			{
				// skip all errors
			}
		}

		return fontInfos;
	}

	void registerSource(FontSource2 source)
	{
		HashSet<String> importedNames = new HashSet<String>();
		HashSet<String> removedFamilies = new HashSet<String>();

		final FontFileLoader fontFileLoader = new FontFileLoader();

		try
		{
			FontInfo[] infos = fontFileLoader.loadFontInfos(source);
			if (infos != null)
			{
				for (FontInfo info : infos)
				{
					FontInfo[] existing = new FontInfo[1];
					fontInfos.tryGetValue(info.getKey(), existing);
					if (existing[0] == null || info.isPreferred())
					{
						fontInfos.set_Item(info.getKey(), info);
						importedNames.add(info.getFamilyName());
					}
				}
			}

			// Names are only collected during this loop and removed after it, so familyCache does
			// not change while it is being iterated.
			Iterator iterator = familyCache.iterator();
			while (iterator.hasNext())
			{
				DictionaryEntry2 pair = (DictionaryEntry2) iterator.next();
				for (String familyName : importedNames)
				{
					String key = (String) pair.getKey();
					if (StringFormatter.equalsStrings(key, familyName))
					{
						removedFamilies.add(familyName);
					}
					else
					{
						FontFamily family = (FontFamily) pair.getValue();
						if (family.getFaceCount() != 0)
						{
							// When the key differs from an imported name, the face found with
							// flags 0 is checked, and any of its tags equal to the key is removed
							// as well.
							FontFace face = family.findFace(0, false);
							if (face != null)
							{
								for (String alias : face.getTags())
								{
									if (StringFormatter.equalsStrings(key, alias))
									{
										removedFamilies.add(alias);
									}
								}
							}
						}
					}
				}
			}

			for (String alias : removedFamilies)
			{
				familyCache.remove(alias);
			}
		}
		catch (RuntimeException ignored)
		{
			// skip all errors
		}
	}

	public final FontFace findTypeface(String familyName, int flags)
	{
		FontFace typeface = findFamilyTypeface(familyName, flags);
		if (typeface == null)
		{
			String sub;
			// Substitutes are tried only after the requested family yields no face. Names outside
			// the five listed fall through to Environment2 resolution.
			switch (fallbackFamilies.indexOf(familyName))
			{
				case 0:
					sub = "Arial";
					break;
				case 1:
					sub = "Khmer UI";
					break;
				case 2:
					sub = "Lao UI";
					break;
				case 3:
					sub = "Meiryo UI";
					break;
				case 4:
					sub = "Segoe UI";
					break;
				default:
					String[] subArr = new String[] { null };
					resolveFamilyName(familyName, subArr);
					sub = subArr[0];
					break;
			}
			if (StringChecks.hasValue(sub))
			{
				typeface = findFamilyTypeface(sub, flags);
			}
		}
		return typeface;
	}

	private static void resolveFamilyName(String name, String[] value)
	{
		// Any runtime failure while resolving yields null instead of propagating.
		try
		{
			Environment2 env = new Environment2(name);
			value[0] = env.resolve();
		}
		catch (RuntimeException ignored)
		{
			value[0] = null;
		}
	}

	public final FontFace findDefault(int flags)
	{
		return findFamilyTypeface(DEFAULT_FAMILY, flags);
	}

	public final FontFace findAnyTypeface()
	{
		Iterator iterator = fontInfos.getValues().iterator();
		try
		{
			while (iterator.hasNext())
			{
				FontInfo fontInfo = (FontInfo) iterator.next();
				// Infos are tried in the map's iteration order with flags 0, and findFamily caches
				// each family it tries.
				FontFace face = findFamilyTypeface(fontInfo.getFamilyName(), 0);
				if (face != null)
				{
					return face;
				}
			}

			return null;
		}
		finally
		{
			if (TypeHelper.isInstance(iterator, IDisposable.class))
			{
				((IDisposable) iterator).dispose();
			}
		}
	}

	private FontFace findFamilyTypeface(String familyName, int flags)
	{
		FontFamily family = findFamily(familyName);
		return family == null ? null : family.findFace(flags, false);
	}

	public FontFamily findFamily(String familyName)
	{
		// The first read takes no lock. On a miss the lock is taken and the map is read again
		// inside it, because another thread may have stored the family in the meantime.
		FontFamily family = (FontFamily) familyCache.get(familyName);

		if (family == null)
		{
			// ensure that only one thread is creating the font family
			synchronized (lock)
			{
				family = (FontFamily) familyCache.get(familyName);

				if (family == null)
				{
					try
					{
						family = loadFamily(familyName);
						// A family is cached even when no face matched, so later calls skip the
						// rescan. If loading throws, nothing is cached and null is returned, and
						// the next call tries again.
						familyCache.put(familyName, family);
					}
					catch (RuntimeException ignored)
					{
					}
				}
			}
		}
		return family;
	}

	private FontFamily loadFamily(String familyName)
	{
		FontFamily family = new FontFamily(familyName);

		Iterator iterator = this.fontInfos.getValues().iterator();
		try
		{
			while (iterator.hasNext())
			{
				FontInfo info = (FontInfo) iterator.next();
				// Family names compare ignoring case, and a face is kept only if it also accepts
				// the requested name.
				if (!StringHelper.equalsIgnoreCase(familyName, info.getFamilyName()))
				{
					continue;
				}

				// If loading any one face throws, the whole family load fails and findFamily
				// returns null.
				FontFace face = new FontFileLoader().loadFace(info.getSource(), info.getKey());

				if (face.supportsName(familyName))
				{
					family.addFace(face);
				}
			}
		}
		finally
		{
			if (TypeHelper.isInstance(iterator, IDisposable.class))
			{
				((IDisposable) iterator).dispose();
			}
		}

		return family;
	}

	public Dictionary<String, FontInfo> getFontInfos()
	{
		return fontInfos;
	}

	@Override
	public void dispose()
	{
		// After this, loadFamily finds no infos, so families asked for later have no faces.
		familyCache.clear();
		fontInfos.clear();
	}
}
