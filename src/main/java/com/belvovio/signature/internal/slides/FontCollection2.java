/*
 * Keeps embedded fonts by name, each holding TrueType and EOT byte arrays keyed by a style number,
 * and resolves them for text rendering. addFont normalizes incoming bytes, which may be EOT or
 * plain font data, and may swap the caller's name, charset and key for ones read from the data.
 * addFontData then stores the bytes and registers a FontLoader in a static cache keyed by the
 * font's CSS string. The TextFont overload of resolveFont only succeeds for a CSS cached that way.
 * mergeFrom copies fonts that this collection lacks from another collection.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.Collections.Generic.Dictionary;
import com.belvovio.signature.internal.slides.Collections.Generic.IGenericDictionary;
import com.belvovio.signature.internal.slides.Collections.Generic.IGenericEnumerable;
import com.belvovio.signature.internal.slides.Collections.Generic.IGenericEnumerator;
import com.belvovio.signature.internal.slides.Collections.Generic.KeyValuePair;
import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.s.exceptions.FileNotFoundException;
import com.belvovio.signature.internal.c.a.s.exceptions.InvalidOperationException;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.PptHelper;
import com.belvovio.signature.internal.c.a.s.internal.fonts3.EotHeader;
import com.belvovio.signature.internal.c.a.s.internal.fonts3.FontFile;
import com.belvovio.signature.internal.c.a.s.internal.fonts4.FontLoader;
import com.belvovio.signature.internal.c.a.s.internal.keys.ObjectKey;
import com.belvovio.signature.internal.buffer3.Encoding2;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.drawing7.FontUtils;
import com.belvovio.signature.internal.drawing8.FontFamily;
import com.belvovio.signature.internal.drawing8.TextFont;
import com.belvovio.signature.internal.font2.FontResolver;
import com.belvovio.signature.internal.font2.TrueTypeFont;
import com.belvovio.signature.internal.io4.MemoryStream2;
import com.belvovio.signature.internal.util2.TypeHelper;

import java.util.Arrays;
import java.util.Iterator;

final class FontCollection2 implements IGenericEnumerable<KeyValuePair<String, EmbeddedFont>>, FontResolver, IDisposable {
    /**
     * This map is shared by every instance and is written only inside cacheFontFile while
     * synchronized on itself. Keys are CSS strings from EmbeddedFont.getCss, so fonts with equal
     * CSS share one loader.
     */
    private static final Dictionary<String, FontLoader> loadedFonts = new Dictionary<String, FontLoader>();
    private final Dictionary<String, EmbeddedFont> fonts;
    private boolean disposed = false;

	public final int size() {
		return this.fonts.size();
	}


	public FontCollection2() {
		this.fonts = new Dictionary<String, EmbeddedFont>();
	}


	@Override
	public final IGenericEnumerator<KeyValuePair<String, EmbeddedFont>> iterator() {
		return fonts.iterator();
	}


	@Override
	public final TrueTypeFont resolveFont(String name, int style) {
		// Single-element arrays act as out parameters for tryGetValue.
		EmbeddedFont[] fontHolder = new EmbeddedFont[] { null };
		boolean flag = !fonts.tryGetValue(name, fontHolder);
		EmbeddedFont font = fontHolder[0];
		if (flag) {
			return null;
		}
		IGenericDictionary<Integer, byte[]> trueTypes = font.getTrueTypeByKey();
		byte[][] bufferHolder = new byte[][] { null };
		boolean flag1 = trueTypes.tryGetValue(style, bufferHolder);
		// When the requested style has no bytes, the lookup falls back to style 0, then 1, then 2,
		// and returns null only if none exists. A request for style 3 on a font holding only style
		// 1 uses the style-1 bytes.
		if (!flag1) {
			boolean regular = trueTypes.tryGetValue(0, bufferHolder);
			if (!regular) {
				boolean regularAlt = trueTypes.tryGetValue(1, bufferHolder);
				if (!regularAlt) {
					boolean bold = trueTypes.tryGetValue(2, bufferHolder);
					if (!bold) {
						return null;
					}
				}
			}
		}
		return FontsManager.createTrueTypeFont(bufferHolder[0], name);
	}

	/**
	 * Returns the name of the first font in value order whose version equals styleFlags shifted
	 * right by four, where shifted values above 5 map to version 0. For styleFlags 0x23 the target
	 * is 2; for 0x70 it is 0. Returns null when nothing matches.
	 */
	public final String getFontNameByFlags(int styleFlags) {
		Iterator<EmbeddedFont> iterator = fonts.getValues().iterator();
		try {
			EmbeddedFont result;

			do {
				if (!(iterator.hasNext())) {
					return null;
				}

				result = iterator.next();
			} while (result.getVersion() != (styleFlags >> 4 <= 5 ? styleFlags >> 4 : 0));

			return result.getFontName();
		} finally {
			// The finally block disposes the iterator on every exit, including the early null
			// return.
			if (TypeHelper.isInstanceOf(iterator, IDisposable.class)) {
				((IDisposable) iterator).dispose();
			}
		}
	}


	/**
	 * Uses the same style fallback as the TrueType overload, then takes the first family of the
	 * FontLoader cached under that style's CSS. Returns null when the name is unknown, no fallback
	 * style exists, nothing is cached, or TextFont.fromFamily throws a RuntimeException.
	 */
	@Override
	public TextFont resolveFont(String fontName, float ptSize, int flags) {
		String fontCss;
		int fontStyle;

		if (!fonts.containsKey(fontName)) {
			return null;
		}

		EmbeddedFont fontFiles = fonts.get_Item(fontName);
		int requestedStyle = flags;
		if (!fontFiles.getTrueTypeByKey().containsKey(requestedStyle)) {
			if (fontFiles.getTrueTypeByKey().containsKey(0)) {
				requestedStyle = 0;
			} else if (fontFiles.getTrueTypeByKey().containsKey(1)) {
				requestedStyle = 1;
			} else if (fontFiles.getTrueTypeByKey().containsKey(2)) {
				requestedStyle = 2;
			} else {
				return null;
			}
		}
		fontStyle = requestedStyle;

		FontFamily loadedFontFamily = null;
		fontCss = fontFiles.getCss(fontStyle);
		// The cache is filled by cacheFontFile during addFontData. A font whose loading failed
		// there has no entry and resolves to null here.
		if (loadedFonts.containsKey(fontCss)) {
			loadedFontFamily = loadedFonts.get_Item(fontCss).getFonts()[0];
		}

		if (loadedFontFamily != null) {
			try {
				return TextFont.fromFamily(loadedFontFamily, ptSize, fontStyle);
			} catch (RuntimeException ex) {
				return null;
			}
		}

		return null;
	}

	/**
	 * Scans pairs and compares keys with StringHelper.equalsString. Returns null for an empty
	 * collection or when no key matches.
	 */
	public final EmbeddedFont findFont(String fontName) {
		if (fonts != null && fonts.size() != 0) {
			Iterator<KeyValuePair<String, EmbeddedFont>> iterator = fonts.iterator();
			try {
				KeyValuePair<String, EmbeddedFont> embeddedFont;

				do {
					if (!(iterator.hasNext())) {
						return null;
					}

					embeddedFont = iterator.next();
				} while (!StringHelper.equalsString(embeddedFont.getKey(), fontName));

				return embeddedFont.getValue();
			} finally {
				if (TypeHelper.isInstanceOf(iterator, IDisposable.class)) {
					((IDisposable) iterator).dispose();
				}
			}
		}

		return null;
	}


	@Override
	public final void dispose() {
		release(true);
	}

	/**
	 * The disposed flag turns repeated calls into no-ops, and only a true flag clears the
	 * per-instance map. The static loader cache is left as it is.
	 */
	private void release(boolean flag) {
		if (this.disposed) {
			return;
		}
		if (flag) {
			this.fonts.clear();
		}
		this.disposed = true;
	}

	/**
	 * Names already present here are skipped, so this collection's entries win over incoming ones.
	 * Each new EmbeddedFont is built from the source's constructor values, then copyFrom runs,
	 * then the TrueType and EOT maps are copied entry by entry. cacheFontFile is not called, so
	 * merged fonts resolve as TextFont only if their CSS was cached earlier.
	 */
	final void mergeFrom(FontCollection2 fontCollection) {
		if (fontCollection == null || fontCollection.size() == 0) {
			return;
		}

		Iterator<KeyValuePair<String, EmbeddedFont>> iterator = fontCollection.fonts.iterator();

		try {
			while (iterator.hasNext()) {
				KeyValuePair<String, EmbeddedFont> pair = iterator.next();
				String currentFontName = pair.getKey();
				EmbeddedFont embeddedFont;
				EmbeddedFont newEmbeddedFont;
				Iterator<KeyValuePair<Integer, byte[]>> iterator1;

				if (fonts.containsKey(currentFontName)) {
					continue;
				}

				embeddedFont = pair.getValue();
				newEmbeddedFont = new EmbeddedFont(embeddedFont.getFontName(),
						embeddedFont.getFlags(), embeddedFont.getRawData(), embeddedFont.getEmbedMode(),
						embeddedFont.isEmbeddable());
				newEmbeddedFont.copyFrom(embeddedFont);

				iterator1 = embeddedFont.getTrueTypeByKey().iterator();
				try {
					while (iterator1.hasNext()) {
						KeyValuePair<Integer, byte[]> trueTypeItem = iterator1.next();
						newEmbeddedFont.getTrueTypeByKey().addItem(trueTypeItem.getKey(),
								trueTypeItem.getValue());
					}
				} finally {
					if (TypeHelper.isInstanceOf(iterator1, IDisposable.class)) {
						((IDisposable) iterator1).dispose();
					}
				}

				iterator1 = embeddedFont.getEotByKey().iterator();
				try {
					while (iterator1.hasNext()) {
						KeyValuePair<Integer, byte[]> eotItem = iterator1.next();
						newEmbeddedFont.getEotByKey().addItem(eotItem.getKey(), eotItem.getValue());
					}
				} finally {
					if (TypeHelper.isInstanceOf(iterator1, IDisposable.class)) {
						((IDisposable) iterator1).dispose();
					}
				}

				fonts.addItem(currentFontName, newEmbeddedFont);
			}
		} finally {
			if (TypeHelper.isInstanceOf(iterator, IDisposable.class)) {
				((IDisposable) iterator).dispose();
			}
		}
	}

	/**
	 * For EOT input, originalData is kept as the EOT bytes and unwrapped to get the font bytes.
	 * Otherwise originalData is the font bytes, and extractFontData produces the EOT bytes and
	 * reports the embedded name, charset and key.
	 */
	final EmbeddedFont addFont(String name, byte charset, byte[] rawData, int embedMode, int version,
							   byte[] originalData,
							   boolean isEmbeddable, LoadOptions loadOptions) {
		byte[] eotData;
		byte[] fontData;

		if (EotHeader.looksLikeEot(originalData)) {
			MemoryStream2 ms = new MemoryStream2(originalData);
			try {
				FontFile eotFile = new FontFile(ms);
				// The caller's name, charset and rawData are replaced only when all of these hold:
				// the embedded family name is non-empty, its style differs from charset, its name
				// differs from name, and rawData is non-null and differs from the embedded key.
				if (!StringHelper.isNullOrEmpty(eotFile.getDirectory().getFamilyName()) && charset != (byte) eotFile.getDirectory().getStyle() && !StringHelper.areEqual(eotFile.getDirectory().getFamilyName(), name)) {
					if (rawData != null && !(Arrays.equals(rawData, eotFile.getDirectory().getFontKey().getBytes()))) {
						name = eotFile.getDirectory().getFamilyName();
						charset = (byte) eotFile.getDirectory().getStyle();
						rawData = eotFile.getDirectory().getFontKey().getBytes();
					}
				}

			} finally {
				if (ms != null) ms.dispose();
			}

			eotData = originalData;
			fontData = FontsManager.unwrapFontBytes(originalData);
		} else {
			FontData[] fontDataHolder = new FontData[] { null };
			eotData = FontsManager.extractFontData(originalData, fontDataHolder);
			FontData data = fontDataHolder[0];
			fontData = originalData;
			// Applies the same replacement rule as the EOT branch, using the FontData returned
			// through the holder.
			if (!StringHelper.isNullOrEmpty(data.getFontName())) {
				if (charset != data.getCharSet() && !StringHelper.areEqual(data.getFontName(), name)) {
					if (rawData != null && !(Arrays.equals(rawData, data.getData()))) {
						name = data.getFontName();
						charset = data.getCharSet();
						rawData = data.getData();
					}
				}
			}
		}

		return addFontData(name, charset, rawData, embedMode, version, fontData, eotData, isEmbeddable,
				loadOptions);
	}

	/**
	 * An existing entry of that name is reused, so a later call with another version adds a style
	 * to the same font, and its charset, rawData, embedMode and isEmbeddable arguments are
	 * ignored. The font bytes are then cached under this version's CSS.
	 */
	final EmbeddedFont addFontData(String fontName, byte charset, byte[] rawData, int embedMode, int version,
								   byte[] fontData,
								   byte[] eotData, boolean isEmbeddable, LoadOptions loadOptions) {
		EmbeddedFont fontFiles;
		if (fonts.containsKey(fontName)) {
			fontFiles = fonts.get_Item(fontName);
		}
		else {
			fontFiles = new EmbeddedFont(fontName, charset, rawData, embedMode, isEmbeddable);
			fonts.addItem(fontName, fontFiles);
		}

		fontFiles.addFont(version, fontData, eotData);
		cacheFontFile(fontData, fontName, loadOptions, fontFiles.getCss(version));

		return fontFiles;
	}

	/**
	 * Removal goes by name, so any entry with that name is dropped whether or not it is the same
	 * object.
	 */
	final void remove(EmbeddedFont embeddedFont) {
		if (embeddedFont == null) {
			throw new ArgumentNullException("embeddedFont");
		}

		if (!fonts.containsKey(embeddedFont.getFontName())) {
			throw new InvalidOperationException(
					StringHelper.format("Collection does not contain {0} font", new Object[] { embeddedFont.getFontName() }));
		}

		fonts.removeItemByKey(embeddedFont.getFontName());
	}

	/**
	 * Loads each distinct CSS only once, while holding the static map's lock. Data whose first
	 * four bytes read as OTTO is unwrapped by FontUtils before loading; other data is loaded as
	 * is. A FileNotFoundException leaves no cache entry and adds a warning when loadOptions is
	 * present.
	 */
	private void cacheFontFile(byte[] fontData, String fontName, LoadOptions loadOptions, String css) {
		synchronized (loadedFonts) {
			try {
				if (!loadedFonts.containsKey(css)) {
					FontLoader fontLoader = new FontLoader();
					byte[] unwrappedData;
					if (!"OTTO".equals(Encoding2.getEncoding().getString(fontData, 0, 4))) {
						fontLoader.loadBuffer(ObjectKey.of(fontData).toHandle(), fontData.length);
					}
					else {
						unwrappedData = FontUtils.unwrapBytes(fontData);
						fontLoader.loadBuffer(ObjectKey.of(unwrappedData).toHandle(), unwrappedData.length);
					}

					loadedFonts.addItem(css, fontLoader);
				}
			} catch (FileNotFoundException ex) {
				PptHelper.ignore(ex);
				if (loadOptions != null) {
					loadOptions.addWarning(
							StringHelper.format("Font {0} could not be loaded", new Object[] { fontName }),
							1);
				}
			}
		}
	}
}
