/*
 * Stores a palette of RGB colors in one planar byte array: all red bytes first, then all green,
 * then all blue, each block a third of the array. The constructors take another palette, raw
 * planar bytes, ARGB ints or Color arrays. Ints are packed with alpha dropped, and a
 * ColorIndexMapper built from the ARGB entries answers nearest-color lookups. A transparent index
 * is recorded only when it lies inside the palette; while set, getArgb32Color reports 0 for that
 * index and getNearestColorIndex maps the value 0 back to it.
 */
package com.belvovio.signature.internal.psd;

import com.belvovio.signature.internal.c.a.i.Color;
import com.belvovio.signature.internal.c.a.i.IColorPalette;
import com.belvovio.signature.internal.components.graphics.imaging.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.components.graphics.imaging.internal.Exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.c.a.i.internal.pixels.ArgbColorHelper;
import com.belvovio.signature.internal.components.graphics.imaging.internal.pixels.ColorIndexMapper;
import com.belvovio.signature.internal.c.a.i.internal.pixels.PaletteData;

public class PackedPalette implements PaletteData
{
	/**
	 * Planar R, G and B blocks of equal length; the entry count is length / 3.
	 */
	private final byte[] rawEntries;
	/**
	 * Meaningful only while hasTransparent is true.
	 */
	private short transparentIndex;
	private boolean hasTransparent;
	/**
	 * Built once at construction from a separate ARGB array, not from rawEntries.
	 */
	private final ColorIndexMapper colorIndex;
	private final boolean compact;

	private static boolean isValidIndex(short index, byte[] rawEntries)
	{
		// Example: 768 bytes give 256 entries, so valid indexes are 0 to 255.
		int count = rawEntries.length / 3;
		return index >= 0 && index < count;
	}


	//
	// Creates palette
	//
	public PackedPalette(IColorPalette palette)
	{
		if (palette == null)
		{
			throw new ArgumentNullException("colorPalette");
		}
		int[] entries = palette.getArgb32Entries();
		this.rawEntries = packArgbToBytes(entries);
		// Transparency is carried over only from a source that is itself PaletteData and reports
		// one.
		PaletteData source = (PaletteData.class.isInstance(palette)) ? (PaletteData)palette : null;
		if (source != null && source.hasTransparent())
		{
			this.transparentIndex = source.getTransparentIndex();
			this.hasTransparent = true;
		}

		this.colorIndex = new ColorIndexMapper(entries);
		this.compact = palette.isCompactPalette();
	}

	public PackedPalette(IColorPalette palette, short transparentIndex)
	{
		this(palette);
		// An out-of-range index is ignored, so any transparency copied from the source palette
		// stays.
		if (isValidIndex(transparentIndex, this.rawEntries))
		{
			this.transparentIndex = transparentIndex;
			this.hasTransparent = true;
		}

	}

	public PackedPalette(byte[] rawEntriesData, boolean compactPalette)
	{
		if (rawEntriesData == null)
		{
			throw new ArgumentNullException("rawEntriesData");
		}
		// The array is stored, not copied, and it must be assigned before getArgb32Entries reads
		// it on the next line.
		this.rawEntries = rawEntriesData;
		this.colorIndex = new ColorIndexMapper(this.getArgb32Entries());
		this.compact = compactPalette;
	}

	public PackedPalette(byte[] rawEntriesData)
	{
		this(rawEntriesData, false);
	}

	public PackedPalette(byte[] rawEntriesData, short transparentIndex, boolean compactPalette)
	{
		this(rawEntriesData, compactPalette);
		if (isValidIndex(transparentIndex, this.rawEntries))
		{
			this.transparentIndex = transparentIndex;
			this.hasTransparent = true;
		}

	}

	public PackedPalette(byte[] rawEntriesData, short transparentIndex)
	{
		this(rawEntriesData, transparentIndex, false);
	}

	public PackedPalette(int[] entries, boolean compactPalette)
	{
		if (entries == null)
		{
			throw new ArgumentNullException("colorPaletteArgb32Entries");
		}
		this.rawEntries = packArgbToBytes(entries);
		this.colorIndex = new ColorIndexMapper(entries);
		this.compact = compactPalette;
	}

	//
	// Creates from managed color
	//
	public PackedPalette(Color[] entries, boolean compactPalette)
	{
		this(ArgbColorHelper.toArgbArray(entries), compactPalette);
	}

	public PackedPalette(Color[] entries)
	{
		this(entries, false);
	}

	public PackedPalette(Color[] entries, short transparentIndex, boolean compactPalette)
	{
		this(entries, compactPalette);
		if (isValidIndex(transparentIndex, this.rawEntries))
		{
			this.transparentIndex = transparentIndex;
			this.hasTransparent = true;
		}

	}

	public PackedPalette(Color[] entries, short transparentIndex)
	{
		this(entries, transparentIndex, false);
	}

	//
	// Gets the length of the raw values in the palette
	//
	@Override
	public int getRawLength()
	{
		return this.rawEntries.length;
	}

	@Override
	public int getEntriesCount()
	{
		return this.rawEntries.length / 3;
	}

	//
	// Gets the palette colors in ARGB32 format
	//
	@Override
	public int[] getArgb32Entries()
	{
		int count = this.rawEntries.length / 3;
		int[] entries = new int[count];
		for (int i = 0; i < entries.length; i++)
		{
			// Alpha is always 0xFF here, even at the transparent index. Example: count 2 and bytes
			// 10, 20, 30, 40, 50, 60 make entry 0 red 10, green 30, blue 50, that is 0xFF0A1E32.
			entries[i] = 0xFF000000 | ((0xff & this.rawEntries[i]) << 16) | ((0xff & this.rawEntries[count + i]) << 8) | (0xff & this.rawEntries[(count * 2) + i]);
		}
		return entries;
	}

	//
	// Gets the palette colors
	//
	@Override
	public Color[] getEntries()
	{
		int count = this.rawEntries.length / 3;
		Color[] colors = new Color[count];
		for (int i = 0; i < colors.length; i++)
		{
			colors[i] = Color.fromArgb((0xff & this.rawEntries[i]), (0xff & this.rawEntries[count + i]), (0xff & this.rawEntries[(count * 2) + i]));
		}
		return colors;
	}

	//
	// Gets the index of the transparent color
	//
	@Override
	public short getTransparentIndex()
	{
		return this.transparentIndex;
	}

	//
	// Gets a value indicating whether the palette has transparency
	//
	@Override
	public boolean hasTransparent()
	{
		return this.hasTransparent;
	}

	//
	// Gets a value indicating the transparent color
	//
	@Override
	public Color getTransparentColor()
	{
		// Without transparency the empty color is returned.
		Color color = Color.getEmpty();
		if (this.hasTransparent)
		{
			int count = this.rawEntries.length / 3;
			color = Color.fromArgb((0xff & this.rawEntries[this.transparentIndex]), (0xff & this.rawEntries[count + this.transparentIndex]), (0xff & this.rawEntries[(count * 2) + this.transparentIndex]));
		}
		return color;
	}

	//
	// Gets the palette bytes array containing R, G and B values.
	// The length of each color component is the same.
	//
	@Override
	public byte[] getRawEntries()
	{
		// Returns the stored array itself, so writes to it change this palette's colors but not
		// the lookup mapper.
		return this.rawEntries;
	}

	//
	// Gets a value indicating whether the palette is compact
	//
	@Override
	public boolean isCompactPalette()
	{
		return this.compact;
	}

	public static PackedPalette fromPalette(IColorPalette palette, boolean compactPalette)
	{
		PackedPalette packer;
		if (PaletteData.class.isInstance(palette))
		{
			PaletteData source = (PaletteData)palette;
			// The raw bytes are cloned, so the new palette does not share the source's array.
			byte[] raw = (byte[])source.getRawEntries().clone();
			if (source.hasTransparent())
			{
				packer = new PackedPalette(raw, source.getTransparentIndex(), compactPalette);
			}
			else
			{
				packer = new PackedPalette(raw, compactPalette);
			}

		}
		else if (palette != null)
		{
			// Other palettes go through their ARGB entries, and their transparency is not carried
			// over.
			packer = new PackedPalette(palette.getArgb32Entries(), compactPalette);
		}
		else
		{
			// A null palette yields null rather than an exception.
			packer = null;
		}
		return packer;
	}

	public static PackedPalette fromPalette(IColorPalette palette)
	{
		// Compactness follows the palette's own flag, or false for null.
		return fromPalette(palette, palette != null && palette.isCompactPalette());
	}

	//
	// Finds the nearest color index in the palette for specified ARGB32 color value
	//
	@Override
	public int getNearestColorIndex(int color)
	{
		int index;
		// Only the exact value 0 maps to the transparent index; every other color, including other
		// fully transparent values, goes to the mapper.
		if (this.hasTransparent && color == 0)
		{
			index = this.transparentIndex;
		}
		else
		{
			index = this.colorIndex.map(color);
		}
		return index;
	}

	//
	// Finds the nearest color index in the palette for specified colors
	//
	@Override
	public int getNearestColorIndex(Color color)
	{
		return getNearestColorIndex(color.toArgb());
	}

	//
	// Gets ARGB32 color for specified index in palette
	//
	@Override
	public int getArgb32Color(int colorIndex)
	{
		int count = this.rawEntries.length / 3;
		// Example: with 256 entries, both 256 and -1 throw.
		if (colorIndex >= count || colorIndex < 0)
		{
			throw new ArgumentOutOfRangeException("index", "The specified index lies out of the entries length.");
		}
		else
		{
			int color;
			if (this.hasTransparent && this.transparentIndex == colorIndex)
			{
				// The transparent entry reads as 0 here, while getTransparentArgb32 returns its
				// opaque RGB.
				color = 0;
			}
			else
			{
				color = 0xFF000000 | ((0xff & this.rawEntries[colorIndex]) << 16) | ((0xff & this.rawEntries[count + colorIndex]) << 8) | (0xff & this.rawEntries[(count * 2) + colorIndex]);
			}
			return color;
		}
	}

	//
	// Gets color for specified index in palette
	//
	@Override
	public Color getColor(int colorIndex)
	{
		return Color.fromArgb(getArgb32Color(colorIndex));
	}

	//
	// Gets ARGB32 color value for the transparent color index
	//
	@Override
	public int getTransparentArgb32()
	{
		// 0 is returned when no transparent index is set.
		int color = 0;
		if (this.hasTransparent)
		{
			int count = this.rawEntries.length / 3;
			color = 0xFF000000 | ((0xff & this.rawEntries[this.transparentIndex]) << 16) | ((0xff & this.rawEntries[count + this.transparentIndex]) << 8) | (0xff & this.rawEntries[(count * 2) + this.transparentIndex]);
		}
		return color;
	}

	private static byte[] packArgbToBytes(int[] values)
	{
		// Example: 0xFF112233 and 0xFF445566 pack to the bytes 0x11, 0x44, 0x22, 0x55, 0x33, 0x66.
		byte[] result = new byte[values.length * 3];
		int step = values.length;
		int blueStart = step * 2;
		for (int i = 0; i < values.length; i++)
		{
			int argb = values[i];
			byte r = (byte)((argb >> 16) & 0xff);
			byte g = (byte)((argb >> 8) & 0xff);
			byte b = (byte)(argb & 0xff);
			result[i] = r;
			result[i + step] = g;
			result[i + blueStart] = b;
		}
		return result;
	}
}
