/*
 * Indexes font entries read from FontFile sources by file name, and resolves family names to
 * FontFace objects, loading each family on demand into fontCache. When a name does not resolve,
 * lookup moves to a built-in alias or a system family name. Callers can also ask for a fallback
 * from a fixed family list or from any indexed font. The constructor probes each family, fills
 * fallbackIndex for some faces and removes the entries for which checked ends false. negativeCache
 * remembers system names that could not be resolved.
 */
package com.belvovio.signature.internal.font;

import com.belvovio.signature.internal.collections.sorted.CollectionLike;
import com.belvovio.signature.internal.collections.sorted.Dictionary2;
import com.belvovio.signature.internal.collections.sorted.ItemList2;
import com.belvovio.signature.internal.c.a.a.g.arrays2.Disposable;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.arrays2.SystemArray;
import com.belvovio.signature.internal.imaging.codec.collections.FontIndex;
import com.belvovio.signature.internal.imaging.codec.collections.ResourceProvider;
import com.belvovio.signature.internal.core.lib.base.graphics.factory.ResourceFactory;
import com.belvovio.signature.internal.c.a.a.g.holders.KeywordTable;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.c.a.a.g.datautil.StreamUtils;
import com.belvovio.signature.internal.c.a.a.g.datautil.StringSortedList;
import com.belvovio.signature.internal.core.lib.base.graphics.typeface.SystemFontFamily;
import com.belvovio.signature.internal.c.a.a.g.image.DefaultResources;
import com.belvovio.signature.internal.c.a.a.g.image.StringComparer;

import java.util.HashSet;
import java.util.Iterator;

class FontRegistry {
	/**
	 * Holds system family names whose lookup failed or that were null or empty; it is read without
	 * the lock first and checked again under it.
	 */
	private final FontIndex negativeCache = ResourceFactory.createIndex();
	private final Object lock = new Object();
	private final StringSortedList fontSet;
	private final ResourceProvider fontCache = DefaultResources.getDefaults();
	private final Dictionary2<Character, HashSet<String>> fallbackIndex = new Dictionary2<Character, HashSet<String>>();

	
	private static final String[] defaultFamilies = { "Times New Roman", "Arial", "Segoe", "Calibri", "Noto Sans", "Roboto Sans", "FreeSans", "Dejavu Sans", "Droid Sans Fallback", };
	private static final KeywordTable fallbackFamilyMap = new KeywordTable("Helvetica", "Khmer", "Lao", "Meiryo", "Segoe", "Courier New");

	FontRegistry(FontFile[] sources) {
		ItemList2<FontEntry> fonts = new ItemList2<FontEntry>();
		fontSet = buildFontSet(SystemArray.fromArray(sources));
		String lastFamily = "";
		// checked is not reset per entry. When the family repeats, or when a lookup returns null
		// or throws, the entry inherits the value from the last family that produced a face.
		boolean checked = false;
		Iterator<FontEntry> iterator = fontSet.getEntries().getEnumerator();
		try {
			while (iterator.hasNext()) {
				FontEntry font = iterator.next();
				// lastFamily changes only after a face is found, so a family whose lookup fails is
				// probed again for each of its entries.
				if (!StringUtils.areEqual(lastFamily, font.getFamilyName())) {
					try {
						FontFace face = findFont(font.getFamilyName(), 0, false, false);
						if (face != null) {
							checked = true;
							if (face.isCff() || !face.hasGlyphTables()) {
								checked = false;
							}
							// Only faces that pass the CFF and glyph-table test but report isValid
							// false have their cmap characters added to fallbackIndex.
							if (!face.isValid() && checked) {
								char[] chars = face.getCmap().getCharacters();
								for (char c : chars) {
									indexFamilyName(c, font.getFamilyName());
								}
							}

							// Discards the families cached by the probe, so a later lookup loads
							// them afresh.
							fontCache.clear();
							lastFamily = font.getFamilyName();
						}
					} catch (RuntimeException ex) {}
				}
				// entries whose family gave no usable face are removed below
				if (!checked) {
					fonts.addItem(font);
				}
			}
		} finally {
			if (TypeUtils.isInstanceOf(iterator, Disposable.class)) {
				((Disposable) iterator).dispose();
			}
		}

		// Removal happens after the walk, so fontSet is not changed while its enumerator is live.
		Iterator<FontEntry> iterator1 = fonts.getItemIterator();
		try {
			while (iterator1.hasNext()) {
				FontEntry fe = iterator1.next();
				fontSet.remove(fe.getFileName());
			}
		} finally {
			if (TypeUtils.isInstanceOf(iterator1, Disposable.class)) {
				((Disposable) iterator1).dispose();
			}
		}
	}

	/**
	 * Reads each source through GlyphLoader and keys entries by file name. The first entry for a
	 * name is kept unless a later one is marked fallback, which replaces it. A source that throws
	 * is skipped, and entries it already added stay.
	 */
	private StringSortedList buildFontSet(CollectionLike<FontFile> sources) {
		StringSortedList fontSet = new StringSortedList(false);
		Iterator<FontFile> iterator = sources.getIterator();
		try {
			while (iterator.hasNext()) {
				FontFile fontProvider = iterator.next();
				try {
					FontEntry[] fontEntry = new GlyphLoader(fontProvider).readEntries();
					if (fontEntry != null) {
						for (FontEntry item : fontEntry) {
							if (fontSet.get(item.getFileName()) == null || item.isFallback()) {
								fontSet.set(item.getFileName(), item);
							}
						}
					}
				} catch (RuntimeException ex) {}
			}
		} finally {
			if (TypeUtils.isInstanceOf(iterator, Disposable.class)) {
				((Disposable) iterator).dispose();
			}
		}
		return fontSet;
	}

	/**
	 * Tries the family as named. If that yields nothing, it substitutes an alias from
	 * fallbackFamilyMap or, when useLcid is set, the name reported by the system lookup, and
	 * retries once with the same style and strictness.
	 */
	public final FontFace findFont(String familyNames, int style, boolean strictMatch, boolean useLcid) {
		FontFace face = getOrLoadFamily(familyNames, style, strictMatch);
		if (face == null) {
			String defaultFamily = null;
			// The cases follow the order of fallbackFamilyMap's names; for example, Helvetica at 0
			// becomes Arial and Courier New at 5 becomes FreeMono.
			switch (fallbackFamilyMap.indexOf(familyNames)) {
			case 0:
				defaultFamily = "Arial";
				break;
			case 1:
				defaultFamily = "Khmer UI";
				break;
			case 2:
				defaultFamily = "Lao UI";
				break;
			case 3:
				defaultFamily = "Meiryo UI";
				break;
			case 4:
				defaultFamily = "Segoe UI";
				break;
			case 5:
				defaultFamily = "FreeMono";
				break;
			default:
				if (useLcid) {
					// A one-element array serves as an out parameter; so[0] is null after a failed
					// or negatively cached lookup, which skips the retry below.
					String[] so = new String[] { defaultFamily };
					loadFontFile(familyNames, so);
					defaultFamily = so[0];
				}
				break;
			}

			if (StreamUtils.isNotEmpty(defaultFamily)) {
				face = getOrLoadFamily(defaultFamily, style, strictMatch);
			}
		}

		return face;
	}

	/**
	 * A null or empty name, or a name whose SystemFontFamily constructor throws, is added to
	 * negativeCache, so each failing name reaches the constructor at most once.
	 */
	private boolean loadFontFile(String familyNames, String[] face) {
		if (negativeCache.containsKey(familyNames)) {
			face[0] = null;
			return false;
		}
		synchronized (lock) {
			if (negativeCache.containsKey(familyNames)) {
				face[0] = null;
				return false;
			}

			if (StringUtils.isNullOrEmpty(familyNames)) {
				negativeCache.add(familyNames, familyNames);
				face[0] = null;
				return false;
			}

			try {
				face[0] = new SystemFontFamily(familyNames).getName();
				return true;
			} catch (RuntimeException ex) {
				negativeCache.add(familyNames, familyNames);
				face[0] = null;
				return false;
			}
		}
	}

	/**
	 * Walks defaultFamilies in order with non-strict matching and returns the first face found, or
	 * null if none loads.
	 */
	public final FontFace findFallbackFont(int style) {
		for (String families : defaultFamilies) {
			FontFace face = getOrLoadFamily(families, style, false);

			if (face != null) {
				return face;
			}
		}

		return null;
	}

	/**
	 * Tries each entry's family with style 0 in the set's value order, then FreeSans; the result
	 * can still be null.
	 */
	public final FontFace findAnyFont() {
		Iterator<FontEntry> iterator = fontSet.getValues().getEnumerator();
		try {
			while (iterator.hasNext()) {
				FontEntry fe = iterator.next();
				FontFace face = getOrLoadFamily(fe.getFamilyName(), 0, false);
				if (face != null) {
					return face;
				}
			}
		} finally {
			if (TypeUtils.isInstanceOf(iterator, Disposable.class)) {
				((Disposable) iterator).dispose();
			}
		}
		return getOrLoadFamily("FreeSans", 0, false);
	}

	public final void clear() {
		if (fontSet == null) {
			return;
		}

		fontSet.clear();
	}

	/**
	 * Double-checked, so a family is loaded once under the lock and cached by name. A load that
	 * throws returns null without caching, so the next call retries. A match with the flag true is
	 * preferred, and the false variant is tried only when strictMatch is off.
	 */
	private FontFace getOrLoadFamily(String familyNames, int style, boolean strictMatch) {
		FontFamily fontFamily = (FontFamily) fontCache.get(familyNames);
		if (fontFamily == null) {
			synchronized (lock) {
				fontFamily = (FontFamily) fontCache.get(familyNames);
				if (fontFamily == null) {
					try {
						fontFamily = loadFamily(familyNames);
						fontCache.put(familyNames, fontFamily);
					} catch (RuntimeException ex) {
						return null;
					}
				}
			}
		}
		FontFace font = fontFamily.findEntry(style, true);
		if (font == null && !strictMatch) {
			font = fontFamily.findEntry(style, false);
		}
		return font;
	}

	/**
	 * Scans every entry and compares family names ignoring case. Each match is loaded from its
	 * source by file name and kept only if the face reports that family. With no matches the
	 * result is an empty FontFamily, which still gets cached, and any load exception reaches
	 * getOrLoadFamily.
	 */
	private FontFamily loadFamily(String familyName) {
		FontFamily fontFamily = new FontFamily(familyName);
		Iterator<FontEntry> iterator = fontSet.getValues().getEnumerator();
		try {
			while (iterator.hasNext()) {
				FontEntry fe = iterator.next();
				if (!StringComparer.equalsIgnoreCase(familyName, fe.getFamilyName())) {
					continue;
				}

				FontFace face = new GlyphLoader(fe.getSource()).loadFace(fe.getFileName());
				if (!face.hasFamily(familyName)) {
					continue;
				}
				fontFamily.addEntry(face);
			}
		} finally {
			if (TypeUtils.isInstanceOf(iterator, Disposable.class)) {
				((Disposable) iterator).dispose();
			}
		}

		return fontFamily;
	}

	/**
	 * This local set holds family names and is unrelated to the fontSet field; names are
	 * lower-cased invariantly, so case variants collapse into one entry.
	 */
	private void indexFamilyName(char c, String familyName) {
		HashSet<String> fontSet = null;
		String name = StringUtils.toLowerInvariant(familyName);
		if (fallbackIndex.containsKey(c)) {
			fontSet = fallbackIndex.get_Item(c);
			if (!fontSet.contains(name)) {
				fontSet.add(name);
			}
		} else {
			fontSet = new HashSet<String>();
			fontSet.add(name);
			fallbackIndex.addItem(Character.valueOf(c), fontSet);
		}
	}
}
