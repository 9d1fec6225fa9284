package com.belvovio.signature.internal.drawing8;

/**
 * Text font system manager.
 */
public final class SystemFonts {

	/**
	 * Gets font used for displaying text in the caption of windows.
	 * 
	 * @return font.
	 */
	public static TextFont getCaptionFont() {
		// Every system font uses the same family; only the size and the name differ.
		return new TextFont(FONT_FAMILY, 11, "CaptionFont");
	}

	/**
	 * Gets default font of the system.
	 * 
	 * @return font.
	 */
	public static TextFont getDefaultFont() {
		// The default font is the only one at 8.25 rather than 11. Each call returns a new
		// TextFont.
		return new TextFont(FONT_FAMILY, 8.25f, "DefaultFont");
	}

	/**
	 * Gets font used for desktop icon text.
	 * 
	 * @return font.
	 */
	public static TextFont getIconTitleFont() {
		return new TextFont(FONT_FAMILY, 11, "IconTitleFont");
	}

	/**
	 * Gets font used for displaying text in the menus of windows.
	 * 
	 * @return font.
	 */
	public static TextFont getMenuFont() {
		return new TextFont(FONT_FAMILY, 11, "MenuFont");
	}

	/**
	 * Gets font used for displaying text in message boxes.
	 * 
	 * @return font.
	 */
	public static TextFont getMessageBoxFont() {
		return new TextFont(FONT_FAMILY, 11, "MessageBoxFont");
	}

	/**
	 * Gets font used for displaying text in small caption of windows.
	 * 
	 * @return font.
	 */
	public static TextFont getSmallCaptionFont() {
		return new TextFont(FONT_FAMILY, 11, "SmallCaptionFont");
	}

	/**
	 * Gets font used by status bar controls.
	 * 
	 * @return font.
	 */
	public static TextFont getStatusFont() {
		return new TextFont(FONT_FAMILY, 11, "StatusFont");
	}

	/**
	 * Resolved once, at class initialization, so later changes to the default family are not
	 * picked up.
	 */
	private static final String FONT_FAMILY = FontFamily.getDefaultFamily().getName();
}
