package com.belvovio.signature.internal.c.a.i.fileformats.psd;

/** 
 A psd color palette.
 
*/
public class PsdColorPalette implements com.belvovio.signature.internal.components.graphics.imaging.IPsdColorPalette
{
	/** 
	 Psd palette data entries.
	 Red - in range [0, count)
	 Green - in range [count, 2*count)
	 Blue - in range [2*count, 3*count)
	 
	*/
	private final byte[] rawEntries;

	/** 
	 An index of transparent entry
	 
	*/
	private short transparentIndex;

	/** 
	 Gets an information whether palette has transparent entry
	 
	*/
	private boolean hasTransparency;

	/** 
	 Lookup of entry indexes by ARGB32 color.
	 
	*/
	private final com.belvovio.signature.internal.components.graphics.imaging.internal.common.ColorIndexLookup argbEntries;

	/** 
	 Gets value indicating whether palette uses alpha channel
	 
	*/
	private final boolean withAlpha;

	/** 
	 Initializes a new instance of the {@link PsdColorPalette} class.
	 
	 @param rawEntriesData The raw entries data.
	 @param withAlpha If set to <c>true</c> with alpha.
	
	*/
	public PsdColorPalette(byte[] rawEntriesData, boolean withAlpha)
	{
		if (rawEntriesData == null)
		{
			throw new com.belvovio.signature.internal.components.graphics.imaging.internal.Exceptions.ArgumentNullException("rawEntriesData");
		}

		// The array is kept as given, not copied. It must be assigned before getArgb32Entries
		// runs, because the lookup is built from it. Later changes to the array do not reach the
		// lookup.
		rawEntries = rawEntriesData;
		argbEntries = new com.belvovio.signature.internal.components.graphics.imaging.internal.common.ColorIndexLookup(getArgb32Entries());
		this.withAlpha = withAlpha;
	}

	/** 
	 Initializes a new instance of the {@link PsdColorPalette} class.
	 
	 @param rawEntriesData The raw entries data.
	
	*/
	public PsdColorPalette(byte[] rawEntriesData)
	{
		this(rawEntriesData, false);
	}

	/** 
	 Initializes a new instance of the {@link PsdColorPalette} class.
	 
	 @param rawEntriesDataData The raw entries data.
	 @param transparentIndex Index of the transparent.
	 @param withAlpha If set to <c>true</c> with alpha.
	
	*/
	public PsdColorPalette(byte[] rawEntriesDataData, short transparentIndex, boolean withAlpha)
	{
		this(rawEntriesDataData, withAlpha);
		// An index outside [0, count) is dropped silently, and the palette stays without a
		// transparent entry.
		if (isTransparentIndexValid(transparentIndex, rawEntries))
		{
			this.transparentIndex = transparentIndex;
			hasTransparency = true;
		}
	}

	/** 
	 Initializes a new instance of the {@link PsdColorPalette} class.
	 
	 @param rawEntriesData The raw entries data.
	 @param transparentIndex Index of the transparent.
	
	*/
	public PsdColorPalette(byte[] rawEntriesData, short transparentIndex)
	{
		this(rawEntriesData, transparentIndex, false);
	}

	/** 
	 Initializes a new instance of the {@link PsdColorPalette} class.
	 
	 @param colorPaletteArgb32Entries The color palette entries in ARGB32.
	 @param withAlpha If set to <c>true</c> cares about alpha.
	
	*/
	public PsdColorPalette(int[] colorPaletteArgb32Entries, boolean withAlpha)
	{
		if (colorPaletteArgb32Entries == null)
		{
			throw new com.belvovio.signature.internal.components.graphics.imaging.internal.Exceptions.ArgumentNullException("colorPaletteArgb32Entries");
		}

		// Alpha bytes of the input are dropped from the raw data; only the lookup keeps the full
		// ARGB values. This constructor never sets a transparent entry.
		rawEntries = toRawEntries(colorPaletteArgb32Entries);
		argbEntries = new com.belvovio.signature.internal.components.graphics.imaging.internal.common.ColorIndexLookup(colorPaletteArgb32Entries);
		this.withAlpha = withAlpha;
	}

	/** 
	 Gets the length of the entries of palette data.
	 
	*/
	@Override
	public int getRawEntriesLength()
	{
			return rawEntries.length;
	}

	/** 
	 Gets the count of the palette entries.
	 
	*/
	@Override
	public int getEntriesCount()
	{
			// Integer division means a 7-byte array gives 2 entries and its last byte is ignored.
			return rawEntries.length / 3;
	}

	/** 
	 ARGB palette entries.
	 
	*/
	@Override
	public int[] getArgb32Entries()
	{
		int entriesCount = rawEntries.length / 3;

		int[] argbPaletteEntries = new int[entriesCount];
		for (int i = 0; i < entriesCount; i++)
		{
			// The layout is planar. With count 2, raw bytes r0 r1 g0 g1 b0 b1 give entry 1 as
			// 0xFF000000 | r1<<16 | g1<<8 | b1. Alpha is always 255 here, even for the transparent
			// entry.
			argbPaletteEntries[i] = ((255 << 24) | ((rawEntries[i] & 255) << 16) | ((rawEntries[entriesCount + i] & 255) << 8) | ((rawEntries[(entriesCount * 2) + i] & 255)));
		}

		return argbPaletteEntries;
	}

	/** 
	 RGB palette entries.
	 
	*/
	@Override
	public com.belvovio.signature.internal.components.graphics.imaging.Color[] getEntries()
	{
		int entriesCount = rawEntries.length / 3;

		com.belvovio.signature.internal.components.graphics.imaging.Color[] rgbPaletteEntries = new com.belvovio.signature.internal.components.graphics.imaging.Color[entriesCount];
		for (int i = 0; i < entriesCount; i++)
		{
			rgbPaletteEntries[i] = com.belvovio.signature.internal.components.graphics.imaging.Color.fromRgb(rawEntries[i] & 255, rawEntries[entriesCount + i] & 255, rawEntries[(entriesCount * 2) + i] & 255);
		}

		return rgbPaletteEntries;
	}

	/** 
	 Index of transparent entry.
	 
	*/
	@Override
	public short getTransparentIndex()
	{
			return transparentIndex;
	}

	/** 
	 Gets a value indicating whether this instance has transparent entry.
	 
	*/
	@Override
	public boolean hasTransparentColor()
	{
			return hasTransparency;
	}

	/** 
	 Gets the raw palette entries.
	 
	*/
	@Override
	public byte[] getRawEntries()
	{
			return rawEntries;
	}

	/** 
	 Gets a value indicating whether palette uses alpha channel.
	 
	*/
	@Override
	public boolean usesAlpha()
	{
			return withAlpha;
	}

	/** 
	 Copies the palette using the specified alpha mode.
	 
	 @param palette The palette.
	 @param withAlpha If set to <c>true</c> the copy uses alpha.
	 @return New instance, or <c>null</c> when <code>palette</code> is <c>null</c>.
	
	*/
	public static PsdColorPalette copyPalette(com.belvovio.signature.internal.components.graphics.imaging.IColorPalette palette, boolean withAlpha)
	{
		PsdColorPalette newPalette = null;

		if (palette instanceof com.belvovio.signature.internal.components.graphics.imaging.IPsdColorPalette)
		{
			com.belvovio.signature.internal.components.graphics.imaging.IPsdColorPalette psdPalette = (com.belvovio.signature.internal.components.graphics.imaging.IPsdColorPalette) palette;
			// Raw data is cloned so the copy does not share the source array.
			byte[] rawData = psdPalette.getRawEntries().clone();

			if (psdPalette.hasTransparentColor())
			{
				newPalette = new PsdColorPalette(rawData, psdPalette.getTransparentIndex(), withAlpha);
			}
			else
			{
				newPalette = new PsdColorPalette(rawData, withAlpha);
			}
		}
		else if (palette != null)
		{
			// Other palette types are copied from their ARGB entries, so no transparent index
			// carries over.
			newPalette = new PsdColorPalette(palette.getArgb32Entries(), withAlpha);
		}

		return newPalette;
	}

	/** 
	 Copies the palette using the mode defined by palette if possible.
	 
	 @param palette The palette.
	 @return New instance.
	
	*/
	public static PsdColorPalette copyPaletteDefault(com.belvovio.signature.internal.components.graphics.imaging.IColorPalette palette)
	{
		// A null palette yields null.
		return copyPalette(palette, palette != null && palette.usesAlpha());
	}

	/** 
	 Gets the index of the palette entry for the specified ARGB32 color.
	 
	 @param color The ARGB32 color.
	 @return The entry index; the transparent index for color 0 when the palette has a transparent entry.
	
	*/
	@Override
	public int getNearestColorIndex(int color)
	{
		// Only the color value 0 is mapped to the transparent index, and only when the palette has
		// one.
		int nearestIndex = (hasTransparency && color == 0) ? transparentIndex : argbEntries.getNearestIndex(color);
		return nearestIndex;
	}

	/** 
	 Gets the specified color.
	 
	 @param index The index of the palette entry.
	 @return The ARGB32 color with specified <code>index</code>.
	
	*/
	@Override
	public int getArgb32Color(int index)
	{
		int entriesCount = rawEntries.length / 3;
		if (index >= entriesCount || index < 0)
		{
			throw new com.belvovio.signature.internal.components.graphics.imaging.internal.Exceptions.ArgumentOutOfRangeException("index", "The specified index lies out of the entries length.");
		}

		// The transparent entry reads back as 0 rather than its stored RGB, so for that index this
		// differs from getArgb32Entries.
		int paletteColor = (hasTransparency && transparentIndex == index) ? 0x00000000 : ((255 << 24) | ((rawEntries[index] & 255) << 16) | ((rawEntries[entriesCount + index] & 255) << 8) | (rawEntries[(entriesCount * 2) + index] & 255));
		return paletteColor;
	}

	/** 
	 Gets the color with specified <code>index</code>.
	 
	 @param index The index of palette entry.
	 @return The color with with specified <code>index</code>.
	
	*/
	@Override
	public com.belvovio.signature.internal.components.graphics.imaging.Color getColor(int index)
	{
		return com.belvovio.signature.internal.components.graphics.imaging.Color.fromArgb(getArgb32Color(index));
	}

	/** 
	 Determines whether the specified index lies within the palette entries.
	 
	 @param index The index.
	 @param entries The palette entries.
	 @return <c>true</c> if the specified index is a valid entry index; otherwise, <c>false</c>.
	
	*/
	private static boolean isTransparentIndexValid(short index, byte[] entries)
	{
		int entriesCount = entries.length / 3;
		return index >= 0 && index < entriesCount;
	}

	/** 
	 Converts ARGB32 to raw entries.
	 
	 @param colorEntriesArgb32 The color entries in ARGB32.
	 @return Converted color entries.
	
	*/
	private static byte[] toRawEntries(int[] colorEntriesArgb32)
	{
		final int DimensionLength = 3;
		int entriesCount = colorEntriesArgb32.length;
		int length = entriesCount * DimensionLength;

		byte[] rawEntriesData = new byte[length];
		int redIndex = 0;
		int greenIndex = entriesCount;
		int blueIndex = entriesCount * 2;

		for (int i = 0; i < colorEntriesArgb32.length; i++)
		{
			int argbColor = colorEntriesArgb32[i];
			byte red = (byte) ((argbColor >> 16) & 255);
			byte green = (byte) ((argbColor >> 8) & 255);
			byte blue = (byte) (argbColor & 255);

			rawEntriesData[redIndex + i] = red;
			rawEntriesData[greenIndex + i] = green;
			rawEntriesData[blueIndex + i] = blue;
		}

		return rawEntriesData;
	}
}
