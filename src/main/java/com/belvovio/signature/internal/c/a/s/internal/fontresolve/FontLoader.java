/*
 * Turns a family name or an ImageHeader key into a TextFont. A TrueTypeFont is first resolved
 * through FontManager, SystemFontProvider or FontResolver. loadFontInfo then loads its bytes into
 * a PrivateFontCollection and picks the matching FontFamily. The static loaderCache and
 * processedNames are shared by all calls, so loading is attempted at most once per normalized full
 * name, and collections built from files are reused by path.
 */
package com.belvovio.signature.internal.c.a.s.internal.fontresolve;

import com.belvovio.signature.internal.slides.Collections.Generic.Dictionary;
import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.s.exceptions.FileNotFoundException;
import com.belvovio.signature.internal.c.a.s.exceptions.NullReferenceException;
import com.belvovio.signature.internal.buffer3.Encoding2;
import com.belvovio.signature.internal.drawing7.FontUtils;
import com.belvovio.signature.internal.drawing8.FontFamily;
import com.belvovio.signature.internal.drawing8.SystemFonts;
import com.belvovio.signature.internal.drawing8.TextFont;
import com.belvovio.signature.internal.font2.ByteSource;
import com.belvovio.signature.internal.font2.FileFontSource2;
import com.belvovio.signature.internal.font2.FontManager;
import com.belvovio.signature.internal.font2.FontTableSource;
import com.belvovio.signature.internal.font2.SystemFontProvider;
import com.belvovio.signature.internal.font2.TrueTypeFont;
import com.belvovio.signature.internal.c.a.s.internal.fonts4.PrivateFontCollection;
import com.belvovio.signature.internal.c.a.s.internal.imageinfo.ImageInfo.ImageHeader;
import com.belvovio.signature.internal.io4.FileStream2;
import com.belvovio.signature.internal.io4.FileUtils;
import com.belvovio.signature.internal.c.a.s.internal.keys.ObjectKey;
import com.belvovio.signature.internal.c.a.s.internal.memory.MemoryCopy;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.IntPtr;
import com.belvovio.signature.internal.c.a.s.ms.System.MathUtil;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

public class FontLoader {
	private static final PrivateFontCollection DEFAULT_LOADER = new PrivateFontCollection();
	/**
	 * Filled only under file paths, but also queried by a font's unique name to choose the
	 * starting collection.
	 */
	private static final Dictionary<String, PrivateFontCollection> loaderCache = new Dictionary<String, PrivateFontCollection>();
	private static final List<String> processedNames = new List<String>();


	public static TextFont createFont(String fontFamily, float emSize, int style) {
		return createFontWithStyle(fontFamily, emSize, style, 0);
	}

	/**
	 * Throws NullReferenceException when the manager finds no font; an ArgumentException from
	 * loadFontInfo is swallowed and treated like a missing family.
	 */
	public static TextFont createFontWithStyle(String fontFamily, float emSize, int style, int unit) {
		TrueTypeFont trueTypeFont = FontManager.getInstance().loadFont(fontFamily, style);
		if (trueTypeFont == null) {
			throw new NullReferenceException();
		}
		else {
			FontFamily fi = null;
			try {
				fi = loadFontInfo(trueTypeFont);
			}
			catch (ArgumentException ex) {
			}

			if (fi != null) {
				if (fi.isStyleAvailable(style)) {
					return new TextFont(fi, emSize, style, unit);
				}
				else {
					return new TextFont(fi.getRegularName(), emSize, style, unit);
				}
			}
			else {
				// This fallback drops style and unit and scales the size by 72/96, e.g. 16 becomes
				// 12.
				return new TextFont(SystemFonts.getDefaultFont().getFamily(), emSize / 96.0f * 72.0f);
			}
		}
	}

	/**
	 * Same result rules as createFontWithStyle, but a null from FontManager retries
	 * SystemFontProvider. A null from both leads to the default-font fallback instead of an
	 * exception.
	 */
	public static TextFont createFontWithFallback(String fontFamily, float emSize, int style, int unit) {
		TrueTypeFont trueTypeFont = FontManager.getInstance().loadFont(fontFamily, style);
		if (trueTypeFont == null) {
			trueTypeFont = SystemFontProvider.getInstance().loadFont(fontFamily, style, null);
		}
		FontFamily fi = null;
		try {
			fi = trueTypeFont != null ? loadFontInfo(trueTypeFont) : null;
		}
		catch (ArgumentException ex) {
		}

		if (fi != null) {
			if (fi.isStyleAvailable(style)) {
				return new TextFont(fi, emSize, style, unit);
			}
			else {
				return new TextFont(fi.getRegularName(), emSize, style, unit);
			}
		}
		else {
			return new TextFont(SystemFonts.getDefaultFont().getFamily(), emSize / 96.0f * 72.0f);
		}
	}

	private static FontFamily loadFontInfo(TrueTypeFont font) {
		String name = StringHelper.normalize(font.getFullName());
		PrivateFontCollection loader = null;

		PrivateFontCollection[] cached = new PrivateFontCollection[1];
		if (!loaderCache.tryGetValue(font.getUniqueName(), cached)) {
			loader = DEFAULT_LOADER;
		}

		else {
			loader = cached[0];
		}
		// A name already processed skips loading entirely and only searches the chosen collection.
		if (!processedNames.containsItem(name)) {
			if (font.getSource().isAvailable()) {
				FontTableSource source = font.getSource();
				boolean result = false;

				{
					FileFontSource2 fileSource = TypeHelper.castTo(source, FileFontSource2.class);
					if (fileSource == null) {
						// Sources of other types load nothing; in-memory bytes are copied into a
						// native block that is freed right after loadBuffer returns.
						ByteSource memorySource = TypeHelper.castTo(source, ByteSource.class);
						if (memorySource != null) {
							byte[] data = memorySource.getBytes();
							IntPtr handle = MemoryCopy.allocate(data.length);
							MemoryCopy.copy(data, 0, handle, data.length);
							loader.loadBuffer(handle, data.length);
							MemoryCopy.free(handle);
						}
					}
					else {
						PrivateFontCollection[] cachedByPath = new PrivateFontCollection[1];
						// A path already in the cache reuses its collection; otherwise a new one
						// is built and cached only after a successful load.
						if (!loaderCache.tryGetValue(fileSource.getPath(), cachedByPath)) {
							result = true;
						}

						else {
							loader = cachedByPath[0];
						}
						if (result) {
							loader = new PrivateFontCollection();

							try {
								loader.loadFile(fileSource.getPath());
								loaderCache.addItem(fileSource.getPath(), loader);
							} catch (FileNotFoundException e) {
								// If loadFile reports a missing file that does exist, the whole
								// file is read. Only data starting with the OTTO tag is loaded;
								// otherwise the new collection stays empty and uncached.
								if (FileUtils.exists(fileSource.getPath())) {
									byte[] data;
									FileStream2 fStream = null;
									try {
										fStream = FileUtils.open(fileSource.getPath());
										data = new byte[(int) fStream.getLength()];
										fStream.read(data, 0, data.length);
										fStream.close();
									} finally
									{
										if (fStream != null) {
											fStream.dispose();
										}
									}

									// OpenType fonts with CFF outlines are converted before loading
									if ("OTTO".equals(Encoding2.ascii().getString(data, 0, 4))) {
										data = FontUtils.unwrapBytes(data);
										try {
											ObjectKey objectKey = ObjectKey.of(data);
											loader.loadBuffer(objectKey.toHandle(), data.length);
											objectKey.release();
											loaderCache.addItem(fileSource.getPath(), loader);
										} catch (FileNotFoundException fe) {
										}
									}
								}

							}


						}
					}

				}


				// Marked even when nothing was loaded, so a failed source is not retried for this
				// name.
				processedNames.addItem(name);
			}
		}

		// Returns the loaded family whose regular name equals the font's family name; with no
		// match, a new FontFamily wraps that name and the collection.
		if (loader.getFonts().length > 0) {
			for (FontFamily fontFamily : loader.getFonts()) {
				if (StringHelper.stringEquals(fontFamily.getRegularName(), font.getFamilyName())) {
					return fontFamily;
				}

			}
		}

		return new FontFamily(font.getFamilyName(), loader);
	}

	public static TrueTypeFont resolveFont(ImageHeader header) {
		return FontResolver.resolve(header);
	}

	public static TextFont createFontFromKey(ImageHeader key) {
		int style = FontLoader.styleFlags(key);
		TrueTypeFont font = FontResolver.resolve(key);

		if (font == null) {
			throw new NullReferenceException();
		}

		FontFamily family = null;

		try {
			family = loadFontInfo(font);
		} catch (ArgumentException ex) {
		}

		if (family == null) {
			family = FontFamily.defaultFamily();
		}

		float size = 0.0f;

		// Because font was checked non-null above, the font's own descender and units-per-em
		// replace the family's. The product is taken in int, then divided as float: width 1000,
		// descender 200 and 1000 units give 200.0. A negative width is used as its absolute value,
		// and zero gives 16.
		if (key.width > 0) {
			int height = key.width;
			int numerator = family.getDescender(style);
			int denominator = family.getUnitsPerEm(style);
			if (font != null) {
				numerator = font.getDescender();
				denominator = font.getUnitsPerEm();
			}
			size = (float) (height * numerator) / denominator;
		} else if (key.width < 0) {
			size = MathUtil.abs(key.width);
		} else {
			size = 16;
		}

		TextFont result = null;

		// When the family lacks the requested style, the TextFont is built from the regular name
		// instead.
		if (family.isStyleAvailable(style)) {
			result = new TextFont(family, size, style, 0, key.vertical);
		} else {
			result = new TextFont(family.getRegularName(), size, style, 0, key.vertical);
		}

		return result;
	}

	/**
	 * Italic adds 2, strikeout 4, underline 8, and weight 600 or more adds 1; e.g. weight 700 with
	 * italic gives 3. FontFinder and FontKeyComparer depend on these same bits.
	 */
	public static int styleFlags(ImageHeader header) {
		int result = 0;

		if ((header.italic & 0xFF) != 0) {
			result |= 2;
		}
		if ((header.underline & 0xFF) != 0) {
			result |= 8;
		}
		if ((header.strikeout & 0xFF) != 0) {
			result |= 4;
		}
		if (header.weight >= 600) {
			result |= 1;
		}
		return result;
	}

}
