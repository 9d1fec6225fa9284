/*
 * Loads font data from byte arrays or files into FontContext objects kept in static caches, and
 * reports which FontFamily objects each load added. Byte loads go into one shared context and are
 * cached by content hash. File loads get a context per normalized path, which is swapped for an
 * existing context with an equal store, and are cached by path. New families are found by
 * comparing a snapshot taken before the load with the fonts present after it.
 */
package com.belvovio.signature.internal.font2;

import com.belvovio.signature.internal.slides.Collections.Generic.Dictionary;
import com.belvovio.signature.internal.slides.Collections.Generic.KeyValuePair;
import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.exceptions.FileNotFoundException;
import com.belvovio.signature.internal.c.a.s.internal.asn1.Hasher;
import com.belvovio.signature.internal.buffer3.Encoding2;
import com.belvovio.signature.internal.c.a.s.internal.comparison.StoreComparer;
import com.belvovio.signature.internal.drawing7.FontUtils;
import com.belvovio.signature.internal.drawing8.FontFamily;
import com.belvovio.signature.internal.c.a.s.internal.fonts5.FontContext;
import com.belvovio.signature.internal.io4.Directory2;
import com.belvovio.signature.internal.io4.FileExtension;
import com.belvovio.signature.internal.io4.FileStream2;
import com.belvovio.signature.internal.io4.FileUtils;
import com.belvovio.signature.internal.c.a.s.internal.keys.ObjectKey;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.Base64Util;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.SystemArray;

import java.util.Iterator;

public class FontLoader {
	/**
	 * Guards all the static caches below; every public method except collectFonts takes it, and
	 * collectFonts reaches it through loadFromPath.
	 */
	private static final Object lock = new Object();
	private static final Dictionary<String, FontContext> loadedFonts = new Dictionary<String, FontContext>();
	private static FontContext sharedFontData = new FontContext();
	/**
	 * Only non-empty results are stored here and in matchesByPath, so a load that added no new
	 * families is processed again on every call.
	 */
	private static final Dictionary<String, List<FontFamily>> matchesByHash = new Dictionary<String, List<FontFamily>>();
	private static final Dictionary<String, List<FontFamily>> matchesByPath = new Dictionary<String, List<FontFamily>>();

	public static void clearCaches() {
		synchronized (lock) {
			Iterator<FontContext> iterator = loadedFonts.getValues().iterator();
			try {
				while (iterator.hasNext()) {
					iterator.next().dispose();
				}
			} finally {
				if (TypeHelper.isInstance(iterator, IDisposable.class)) {
					((IDisposable) iterator).dispose();
				}
			}

			loadedFonts.clear();
			// The shared context is disposed after the per-path contexts and then replaced, so
			// later byte loads register into a new context.
			sharedFontData.dispose();
			sharedFontData = new FontContext();
			matchesByHash.clear();
			matchesByPath.clear();
		}
	}

	public static List<FontFamily> loadFromBytes(byte[] data) {
		// the cache key is the encoded hash of the data
		String hashString = null;
		Hasher hasher = Hasher.create();
		try {
			// The hash is computed before taking the lock; identical byte arrays give the same key
			// and return the same cached list object.
			byte[] hash = hasher.hash(data);
			hashString = Base64Util.encode(hash);
		} finally {
			if (hasher != null)
				hasher.dispose();
		}

		synchronized (lock) {
			List[] cachedMatch = { null };
			if (matchesByHash.tryGetValue(hashString, cachedMatch)) {
				return cachedMatch[0];
			} else {
				byte[] copyOfData = new byte[data.length];
				System.arraycopy(data, 0, copyOfData, 0, data.length);
				// Deep copy of the families present before this load; excludeKnown compares it
				// with the families after addFont to find what this load added.
				FontFamily[] currentFonts = TypeHelper.castAs(SystemArray.wrap(sharedFontData.getFonts()).deepClone(),
						FontFamily[].class);

				ObjectKey k = ObjectKey.of(copyOfData);
				sharedFontData.addFont(k.ToHandle(), copyOfData.length);
				k.release();

				List<FontFamily> fonts = excludeKnown(currentFonts, sharedFontData.getFonts());
				if (fonts.size() > 0) {
					matchesByHash.addItem(hashString, fonts);
				}
				return fonts;
			}
		}
	}

	/**
	 * Files are keyed by normalized path, so two spellings that normalize alike share one cache
	 * entry.
	 */
	public static List<FontFamily> loadFromPath(String path) {
		String fontKey = FileExtension.normalize(path);
		synchronized (lock) {
			if (matchesByPath.containsKey(fontKey)) {
				return matchesByPath.get_Item(fontKey);
			}

			FontFamily[] currentFonts = new FontFamily[0];
			FontContext fontData = null;
			// A path already loaded but without a cached match is compared against its own
			// context, so the lengths are equal and excludeKnown returns an empty list.
			if (loadedFonts.containsKey(fontKey)) {
				fontData = loadedFonts.get_Item(fontKey);
				currentFonts = TypeHelper.castAs(SystemArray.wrap(fontData.getFonts()).deepClone(), FontFamily[].class);
			} else {
				// load font to memory
				fontData = new FontContext();
				byte[] font = null;
				FileStream2 fs = null;
				try {
					try {
						// If opening or reading throws, the exception is swallowed below and the
						// path is not added to loadedFonts.
						fs = FileUtils.open(fontKey);
						font = new byte[(int) fs.getLength()];
						fs.read(font, 0, font.length);
						fs.close();
					} finally {
						if (fs != null) {
							fs.dispose();
							fs = null;
						}
					}

					// Data whose first four bytes read as ASCII "OTTO" is passed through
					// FontUtils.unwrapBytes before registration; other data is registered as read.
					if ((font != null) && ("OTTO".equals(Encoding2.ascii().getString(font, 0, 4)))) {
						font = FontUtils.unwrapBytes(font);
						ObjectKey k = ObjectKey.of(font);
						fontData.addFont(k.ToHandle(), font.length);
						k.release();

						// compare with already loaded
						fontData = selectMatchingFont(fontData, loadedFonts);
						// When selectMatchingFont returned an existing context, that same context
						// is now stored under this path as well.
						loadedFonts.addItem(fontKey, fontData);
					} else if (font != null) {
						ObjectKey k = ObjectKey.of(font);
						fontData.addFont(k.ToHandle(), font.length);
						k.release();

						// compare with already loaded
						fontData = selectMatchingFont(fontData, loadedFonts);
						loadedFonts.addItem(fontKey, fontData);
					}
				} catch (FileNotFoundException e) {
				} catch (Exception e) {
				}
			}

			// process font
			List<FontFamily> fonts = excludeKnown(currentFonts, fontData.getFonts());
			if (fonts.size() > 0) {
				matchesByPath.addItem(fontKey, fonts);
			}
			return fonts;
		}
	}

	/** 
	 This method enumerates already loaded fonts and checks if the fonts that we load contain same fonts as some of previously loaded fonts.
	 In case such match is found - the given instance is disposed and replaced with the one that we already have.
	 
	 @param fontData FontContext object to process.
	 @param loadedFonts Already loaded fonts.
	 @return Processed FontContext.
	*/
	private static FontContext selectMatchingFont(FontContext fontData,
			Dictionary<String, FontContext> loadedFonts) {
		// Starts as the new context, so it is returned unchanged when no loaded store compares
		// equal. Only the first equal store is used, and the new context is disposed before it is
		// replaced.
		FontContext result = fontData;
		Iterator<KeyValuePair<String, FontContext>> iterator = loadedFonts.iterator();
		try {
			while (iterator.hasNext()) {
				KeyValuePair<String, FontContext> loadedFont = iterator.next();
				if (StoreComparer.areEqual(fontData.getStore(), loadedFont.getValue().getStore())) {
					fontData.dispose();
					result = loadedFont.getValue();
					break;
				}
			}
		} catch (Exception e) {
		} finally {
			if (iterator != null) {
				((Dictionary.Enumerator) iterator).dispose();
			}
		}
		return result;
	}

	/**
	 * Looks up the context stored under the font's unique name and picks a family by ascender.
	 * Example: families [X, Y] both match the ascender and the font's family name is "Y". The
	 * first pass finds X, the name differs, and the second pass returns Y. If no family matched
	 * both the ascender and the name, X is returned. The result is null when the unique name is
	 * null, empty or unknown.
	 */
	public static FontFamily findFont(TrueTypeFont font) {
		synchronized (lock) {
			if (!StringHelper.isNullOrEmpty(font.getUniqueName()) && loadedFonts.containsKey(font.getUniqueName())) {
				FontFamily cachedFont = null;
				for (FontFamily fontFamily : loadedFonts.get_Item(font.getUniqueName()).getFonts()) {
					if (fontFamily.matches(font.getAscender())) {
						cachedFont = fontFamily;
						break;
					}
				}

				if (cachedFont != null && !font.getFamilyName().equals(cachedFont.getName())) {
					for (FontFamily fontFamily : loadedFonts.get_Item(font.getUniqueName()).getFonts())
						if (fontFamily.matches(font.getAscender()) && font.getFamilyName().equals(fontFamily.getName()))
							return fontFamily;
				}
				return cachedFont;
			}
			return null;
		}
	}

	/**
	 * Builds a new result map on each call; every file goes through loadFromPath, which fills the
	 * static caches as it runs.
	 */
	public static Dictionary<String, List<FontFamily>> collectFonts(String folder, boolean recursive) {
		Dictionary<String, List<FontFamily>> collectedFonts = new Dictionary<String, List<FontFamily>>();
		collectFontsRecursive(folder, recursive, collectedFonts);
		return collectedFonts;
	}

	private static void collectFontsRecursive(String folder, boolean recursive,
			Dictionary<String, List<FontFamily>> collectedFonts) {
		// process all files in the folder
		String[] fontFiles = Directory2.getFiles(folder);
		for (String fontFileName : fontFiles) {
			String fontFile = FileExtension.combine(folder, fontFileName);
			fontFile = FileExtension.normalize(fontFile);

			// load the font
			List<FontFamily> fonts = loadFromPath(fontFile);
			// Only null is filtered out, so files that gave an empty list are still recorded; the
			// first list stored for a path is kept.
			if (fonts != null && !collectedFonts.containsKey(fontFile)) {
				// store it in collected fonts if absent
				collectedFonts.addItem(fontFile, fonts);
			}
		}

		// process subfolders recursively
		if (recursive) {
			String[] nestedFolders = Directory2.getDirectories(folder);
			for (String nestedFolderName : nestedFolders) {
				String nestedFolder = FileExtension.combine(folder, nestedFolderName);
				collectFontsRecursive(nestedFolder, recursive, collectedFonts);
			}
		}
	}

	/**
	 * Equal lengths are taken to mean nothing new, without comparing the elements. Otherwise the
	 * result holds each family in nowFonts that is not equal to any in currentFonts: [A, B] before
	 * and [A, B, C] after gives [C].
	 */
	private static List<FontFamily> excludeKnown(FontFamily[] currentFonts, FontFamily[] nowFonts) {
		List<FontFamily> fonts = new List<FontFamily>();
		if (currentFonts.length == nowFonts.length) {
			// no changes in number of fonts
			return fonts;
		}

		for (FontFamily font : nowFonts) {
			if (!containsFont(currentFonts, font)) {
				fonts.addItem(font);
			}
		}

		return fonts;
	}

	private static boolean containsFont(FontFamily[] fonts, FontFamily tested) {
		boolean exists = false;
		for (FontFamily font : fonts) {
			if (tested.equals(font)) {
				exists = true;
				break;
			}
		}
		return exists;
	}
}
