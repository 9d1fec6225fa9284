/*
 * Keeps an array of Color2 entries together with a transparent-color index and a growable flag.
 * Both constructors are private, so instances come only from the static factories. createGrayscale
 * fills the palette with evenly spaced opaque grays, createFixed makes an empty palette marked not
 * growable, and withEntries wraps an array the caller supplies. setEntry replaces one existing
 * entry with a copy of a color, and the DEFAULT tables hold ARGB ints as plain public data.
 */
package com.belvovio.signature.internal.c.a.i.internal.metafile2;

import com.belvovio.signature.internal.graphics.Color2;

/**
 * Contains an image color palette defined by 32-bit ARGB values.
 */
public final class ColorPalette2 {

	/**
	 * Bit-mask constants that no code in this class reads; Flag1 and FlagSingle share the value 1.
	 */
	public static final int Flag1 = 0x0001;
	public static final int Flag2 = 0x0002;
	public static final int Flag4 = 0x0004;
	public static final int FlagNone = 0;
	public static final int FlagSingle = 1;
	public static final int Flag16 = 0x0010;
	public static final int Flag128 = 0x0080;
	public static final int Flag262144 = 0x40000;

	/// <summary>
	/// Gets an array of color values in a palette
	/// </summary>
	/// <value>The entries.</value>
	public Color2[] getEntries() {
		// Returns the internal array itself, so writing into it changes this palette directly.
		return entries;
	}

	/// <summary>
	/// Index of the transparent color.
	/// </summary>
	private int transparentIndex;

	/// <summary>
	/// False for palettes made by createFixed().
	/// </summary>
	private boolean growable = true;

	// Palette entries.
	private Color2 entries[] = new Color2[0];

	/**
	 * Gets an index for transparent color if there is one.
	 * @return {@link Integer}
	 */
	public int getTransparentIndex() {
		// Stays zero unless withEntries supplies another value; createGrayscale also sets zero.
		// Nothing here compares it with the number of entries.
		return transparentIndex;
	}

	/**
	 * Package-private; true by default and false only for palettes built by createFixed.
	 */
	boolean getGrowable() {
		return growable;
	}

	/**
	 * The result keeps the zero-length entries array and a transparent index of 0.
	 */
	public static ColorPalette2 createFixed() {
		ColorPalette2 result = new ColorPalette2();
		result.growable = false;
		return result;
	}

	/*
	 * Creates a grayscale palette with the given number of entries,
	 * or returns null if the count is outside 0..256.
	 */
	public static ColorPalette2 createGrayscale(int entriesCount) {
		// The instance is created before the range check, so an out-of-range count drops it and
		// returns null instead of throwing.
		ColorPalette2 result = new ColorPalette2();
		if (entriesCount < 0 || entriesCount > 256)
			return null;
		result.entries = new Color2[entriesCount];
		result.transparentIndex = 0;
		// With 256 entries, entry i is given gray level i, and every entry is fully opaque.
		if (entriesCount == 256) {
			for (int i = 0; i < 256; i++) {
				result.entries[i] = Color2.fromArgb(255, i, i, i);
			}
		} else {
			for (int i = 0; i < entriesCount; i++) {
				// Spreads the levels evenly from 0 to 255 using integer division; for 4 entries
				// the levels are 0, 85, 170 and 255. Math.max keeps the divisor at least 1, so a
				// single entry gets level 0 instead of dividing by zero. A count of 0 skips the
				// loop and gives an empty palette.
				int index = (i * 255) / Math.max(1, entriesCount - 1);
				result.entries[i] = Color2.fromArgb(255, index, index, index);
			}
		}
		return result;
	}

	private ColorPalette2() {
	}

	/**
	 * Stores the array reference as given, without copying it, and leaves growable true.
	 */
	private ColorPalette2(final int transparentIndex, final Color2[] palette) {
		this.transparentIndex = transparentIndex;
		this.entries = palette;
	}

	public static ColorPalette2 withEntries(final int transparentIndex,
			final Color2[] palette) {
		// A null palette is stored as null and later comes back from getEntries as null; the index
		// is not checked against the array length.
		return new ColorPalette2(transparentIndex, palette);
	}

	/// <summary>
	/// Defines the specified entry to the specified color.
	/// </summary>
	/// <param name="index">Index of the entry.</param>
	/// <param name="color">The color to apply to entry.</param>
	void setEntry(int index, Color2 color) {
		// Only replaces an existing slot: the array length never changes here, whatever growable
		// says.
		if (index < 0 || index >= entries.length)
			throw new ArrayIndexOutOfBoundsException();
		// Stores the result of color.copy() rather than color itself; a null color throws
		// NullPointerException before anything is stored.
		entries[index] = color.copy();
	}

	// 16 standard colors
	public static final int[] DEFAULT_16 = new int[] { 0xFF000000,
			0xFF800000, 0xFF008000, 0xFF808000, 0xFF000080, 0xFF800080,
			0xFF008080, 0xFF808080, 0xFFC0C0C0, 0xFFFF0000, 0xFF00FF00,
			0xFFFFFF00, 0xFF0000FF, 0xFFFF00FF, 0xFF00FFFF, 0xFFFFFFFF };

	// 16 standard colors, 24 empty entries, then the 6x6x6 color cube
	public static final int[] DEFAULT_256 = new int[] { 0xFF000000, 0xFF800000,
			0xFF008000, 0xFF808000, 0xFF000080, 0xFF800080, 0xFF008080,
			0xFF808080, 0xFFC0C0C0, 0xFFFF0000, 0xFF00FF00, 0xFFFFFF00,
			0xFF0000FF, 0xFFFF00FF, 0xFF00FFFF, 0xFFFFFFFF,

			0x00000000, 0x00000000, 0x00000000, 0x00000000, 0x00000000,
			0x00000000, 0x00000000, 0x00000000, 0x00000000, 0x00000000,
			0x00000000, 0x00000000, 0x00000000, 0x00000000, 0x00000000,
			0x00000000, 0x00000000, 0x00000000, 0x00000000, 0x00000000,
			0x00000000, 0x00000000, 0x00000000, 0x00000000,

			0xFF000000, 0xFF000033, 0xFF000066, 0xFF000099, 0xFF0000CC, 0xFF0000FF,
			0xFF003300, 0xFF003333, 0xFF003366, 0xFF003399, 0xFF0033CC, 0xFF0033FF,
			0xFF006600, 0xFF006633, 0xFF006666, 0xFF006699, 0xFF0066CC, 0xFF0066FF,
			0xFF009900, 0xFF009933, 0xFF009966, 0xFF009999, 0xFF0099CC, 0xFF0099FF,
			0xFF00CC00, 0xFF00CC33, 0xFF00CC66, 0xFF00CC99, 0xFF00CCCC, 0xFF00CCFF,
			0xFF00FF00, 0xFF00FF33, 0xFF00FF66, 0xFF00FF99, 0xFF00FFCC, 0xFF00FFFF,
			0xFF330000, 0xFF330033, 0xFF330066, 0xFF330099, 0xFF3300CC, 0xFF3300FF,
			0xFF333300, 0xFF333333, 0xFF333366, 0xFF333399, 0xFF3333CC, 0xFF3333FF,
			0xFF336600, 0xFF336633, 0xFF336666, 0xFF336699, 0xFF3366CC, 0xFF3366FF,
			0xFF339900, 0xFF339933, 0xFF339966, 0xFF339999, 0xFF3399CC, 0xFF3399FF,
			0xFF33CC00, 0xFF33CC33, 0xFF33CC66, 0xFF33CC99, 0xFF33CCCC, 0xFF33CCFF,
			0xFF33FF00, 0xFF33FF33, 0xFF33FF66, 0xFF33FF99, 0xFF33FFCC, 0xFF33FFFF,
			0xFF660000, 0xFF660033, 0xFF660066, 0xFF660099, 0xFF6600CC, 0xFF6600FF,
			0xFF663300, 0xFF663333, 0xFF663366, 0xFF663399, 0xFF6633CC, 0xFF6633FF,
			0xFF666600, 0xFF666633, 0xFF666666, 0xFF666699, 0xFF6666CC, 0xFF6666FF,
			0xFF669900, 0xFF669933, 0xFF669966, 0xFF669999, 0xFF6699CC, 0xFF6699FF,
			0xFF66CC00, 0xFF66CC33, 0xFF66CC66, 0xFF66CC99, 0xFF66CCCC, 0xFF66CCFF,
			0xFF66FF00, 0xFF66FF33, 0xFF66FF66, 0xFF66FF99, 0xFF66FFCC, 0xFF66FFFF,
			0xFF990000, 0xFF990033, 0xFF990066, 0xFF990099, 0xFF9900CC, 0xFF9900FF,
			0xFF993300, 0xFF993333, 0xFF993366, 0xFF993399, 0xFF9933CC, 0xFF9933FF,
			0xFF996600, 0xFF996633, 0xFF996666, 0xFF996699, 0xFF9966CC, 0xFF9966FF,
			0xFF999900, 0xFF999933, 0xFF999966, 0xFF999999, 0xFF9999CC, 0xFF9999FF,
			0xFF99CC00, 0xFF99CC33, 0xFF99CC66, 0xFF99CC99, 0xFF99CCCC, 0xFF99CCFF,
			0xFF99FF00, 0xFF99FF33, 0xFF99FF66, 0xFF99FF99, 0xFF99FFCC, 0xFF99FFFF,
			0xFFCC0000, 0xFFCC0033, 0xFFCC0066, 0xFFCC0099, 0xFFCC00CC, 0xFFCC00FF,
			0xFFCC3300, 0xFFCC3333, 0xFFCC3366, 0xFFCC3399, 0xFFCC33CC, 0xFFCC33FF,
			0xFFCC6600, 0xFFCC6633, 0xFFCC6666, 0xFFCC6699, 0xFFCC66CC, 0xFFCC66FF,
			0xFFCC9900, 0xFFCC9933, 0xFFCC9966, 0xFFCC9999, 0xFFCC99CC, 0xFFCC99FF,
			0xFFCCCC00, 0xFFCCCC33, 0xFFCCCC66, 0xFFCCCC99, 0xFFCCCCCC, 0xFFCCCCFF,
			0xFFCCFF00, 0xFFCCFF33, 0xFFCCFF66, 0xFFCCFF99, 0xFFCCFFCC, 0xFFCCFFFF,
			0xFFFF0000, 0xFFFF0033, 0xFFFF0066, 0xFFFF0099, 0xFFFF00CC, 0xFFFF00FF,
			0xFFFF3300, 0xFFFF3333, 0xFFFF3366, 0xFFFF3399, 0xFFFF33CC, 0xFFFF33FF,
			0xFFFF6600, 0xFFFF6633, 0xFFFF6666, 0xFFFF6699, 0xFFFF66CC, 0xFFFF66FF,
			0xFFFF9900, 0xFFFF9933, 0xFFFF9966, 0xFFFF9999, 0xFFFF99CC, 0xFFFF99FF,
			0xFFFFCC00, 0xFFFFCC33, 0xFFFFCC66, 0xFFFFCC99, 0xFFFFCCCC, 0xFFFFCCFF,
			0xFFFFFF00, 0xFFFFFF33, 0xFFFFFF66, 0xFFFFFF99, 0xFFFFFFCC, 0xFFFFFFFF

	};
}
