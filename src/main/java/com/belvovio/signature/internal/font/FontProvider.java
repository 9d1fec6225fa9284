/*
 * Resolves a requested font through a chain of lookups that subclasses supply, and wraps the
 * result in FontInfo. resolveFont records a default font once, then tries the requested name, an
 * optional default name, a style-based fallback and finally any installed font. If all of these
 * return null it throws. Every createStyle overload goes through resolveFont.
 */
package com.belvovio.signature.internal.font;

import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.core.lib.base.graphics.errors.InvalidOperationException2;
import com.belvovio.signature.internal.c.a.a.g.datautil.StreamUtils;
import com.belvovio.signature.internal.c.a.a.g.drawing.FontInfo;
import com.belvovio.signature.internal.c.a.a.g.imaging.draw.FontStyle2;

public abstract class FontProvider {
	private static FontFace defaultFont = null;
	private static boolean defaultLoaded = false;

	public abstract FontFace findFont(String familyNames, int style, boolean strictMatch, boolean useLcid);

	abstract FontFace findFallbackFont(int style);

	abstract FontFace findInstalledFont();

	public FontFace resolveFont(String name, int style, String defaultName) {
		// This check is double-checked, so the strict lookup with an empty name runs only once.
		// Its result, which may be null, and the loaded flag are static and so shared by all
		// providers, and the lookup uses the style of whichever call comes first.
		if (!defaultLoaded) {
			synchronized (this) {
				if (!defaultLoaded) {
					defaultFont = findFont("", style, true, false);
					defaultLoaded = true;
				}
			}
		}

		FontFace face = findFont(name, style, false, false);
		// defaultName is tried when it is non-empty and either nothing was found or the found face
		// has the same family name as the default font.
		if (StreamUtils.isNotEmpty(defaultName) && (face == null || (defaultFont != null && StringUtils.areEqual(defaultFont.getFamilyName(), face.getFamilyName())))) {
			face = findFont(defaultName, style, false, false);
		}

		if (face == null) {
			face = findFallbackFont(style);
		}

		if (face == null) {
			face = findInstalledFont();
		}

		if (face == null) {
			String message = "Required font '{0}' style '{1}' cannot be loaded. Cannot find any fonts installed on the system.";
			throw new InvalidOperationException2(StringUtils.format(message, new Object[] { name, FontStyle2.toString(FontStyle2.class, style) }));
		}

		return face;
	}

	public FontInfo createStyle(String name, float size, int style) {
		return createStyle(name, size, style, null);
	}

	public FontInfo createStyle(String name, float size, int style, int height) {
		return createStyle(name, size, style, null, height);
	}

	public FontInfo createStyle(String name, float size, int style, String defaultName) {
		FontFace font = resolveFont(name, style, defaultName);
		return new FontInfo(size, style, font);
	}

	public FontInfo createStyle(String name, float size, int style, String defaultName, int height) {
		FontFace font = resolveFont(name, style, defaultName);
		return new FontInfo(size, style, font, height);
	}
}
