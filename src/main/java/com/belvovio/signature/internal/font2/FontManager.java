package com.belvovio.signature.internal.font2;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.s.ms.System.SystemArray;

/** 
 Provides fonts from user font folders, falling back to the system fonts.
*/
public class FontManager extends FontProvider {
	/**
	 * The private constructor keeps the single shared instance from getInstance the only one.
	 */
	private FontManager() {
	}

	/** 
	 This method adds new folders to font folders list
	 
	 @param fontsFolders Array of strings representing new fonts folders.
	 @param recursive For each folder. This parameter specifies what we should look in the subfolders too
	*/
	public final void addFontFolders(String[] fontsFolders, boolean recursive) {
		// A null array throws. Its elements are passed on unchecked.
		if (fontsFolders == null) {
			throw new ArgumentNullException("fontsFolders");
		}
		// Recursion is set once per call on the shared folder source, not per folder.
		fontSources.getFolderSource().setRecursive(recursive);
		for (String fontsFolder : fontsFolders) {
			fontSources.getFolderSource().addFontsFolder(fontsFolder);
		}
	}

	/** 
	 This method clears fonts cache.
	*/
	public final void clearCache() {
		fontSources.getFolderSource().clear();
	}

	@Override
	public TrueTypeFont loadFont(String fontName, int fontStyles) {
		// User folders are searched first. The system provider is asked only when they yield null.
		TrueTypeFont font = fontSources.getFolderSource().findFont(fontName, fontStyles);
		if (font == null) {
			font = SystemFontProvider.getInstance().loadFont(fontName, fontStyles);
		}

		return font;
	}

	@Override
	public TrueTypeFont loadFont(String fontName, int fontStyles, String charset) {
		// The folder lookup ignores charset, which only reaches the system fallback.
		TrueTypeFont font = fontSources.getFolderSource().findFont(fontName, fontStyles);
		if (font == null) {
			font = SystemFontProvider.getInstance().loadFont(fontName, fontStyles, charset);
		}

		return font;
	}

	public final TrueTypeFont getDefaultFont() {
		return SystemFontProvider.getInstance().getDefaultFont();
	}

	/** 
	 Gets folders where search will be performed.
	*/
	public final String[] getFontFolders() {
		// The result lists custom folders first, then system folders. For example, 2 custom and 3
		// system give 5 entries, with system folders starting at index 2.
		String[] customFolderFonts = fontSources.getFolderSource().getFolders();
		String[] systemFolders = SystemFontProvider.getInstance().getFolders();

		// merge custom and system folders collections
		String[] result = new String[customFolderFonts.length + systemFolders.length];
		SystemArray.wrap(customFolderFonts).copyTo(SystemArray.wrap(result), 0);
		SystemArray.wrap(systemFolders).copyTo(SystemArray.wrap(result), customFolderFonts.length);

		return result;
	}

	private static final FontManager instance = new FontManager();

	public static FontManager getInstance() {
		return instance;
	}
}
