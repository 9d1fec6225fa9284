package com.belvovio.signature.internal.c.a.d;

/**
 * 表示使用字体源类型
 */
public final class FontSourceType
{
	// Types of font sources.
	// Specify font file for loading font data.
	public static final int FONT_FILE = 0;
	
	// Specify folder to scan before loading.
	public static final int FONTS_FOLDER = 1;
	
	// Specify font already loaded in memory.
	public static final int MEMORY_FONT = 2;
	
	/**
	 * The class only holds constants and cannot be instantiated.
	 */
	private FontSourceType()
	{
	}
}
