package com.belvovio.signature.internal.c.a.pd.internal.font4;

import com.belvovio.signature.internal.c.a.pd.internal.text5.EncodingHelper;
import com.belvovio.signature.internal.c.a.pd.internal.encoding2.BinaryReader;
import com.belvovio.signature.internal.c.a.pd.internal.encoding2.BinaryWriter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.MathHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.InvalidOperationException2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericDictionary;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;

/**
 * Represents the PostScript table of a TrueType font.
 */
public class PostScriptTable extends FontProgram2
{
	//#region Fields

	/**
	 * Gets or sets the version of the table information.
	 */
	public int version;

	/**
	 * Gets or sets the italic angle, in counter-clockwise degrees from the vertical. Zero for upright text, negative for text that leans to the right (forward).
	 */
	public int italicAngle;

	/**
	 * Gets or sets the underline position, from the baseline to the top of the underline.
	 */
	public short underlinePosition;

	/**
	 * Gets or sets the suggested underline thickness.
	 */
	public short underlineThickness;

	/**
	 * Gets or sets a value indicating whether this font is fixed pitch.
	 */
	public int isFixedPitch;

	/**
	 * Gets or sets the minimum memory usage when a TrueType font is downloaded as a Type 42 font.
	 */
	public int minMemType42;

	/**
	 * Gets or sets the maximum memory usage when a TrueType font is downloaded as a Type 42 font.
	 */
	public int maxMemType42;

	/**
	 * Gets or sets the minimum memory usage when a TrueType font is downloaded as a Type 1 font.
	 */
	public int minMemType1;

	/**
	 * Gets or sets the maximum memory usage when a TrueType font is downloaded as a Type 1 font.
	 */
	public int maxMemType1;

	/**
	 * The OpenType version 1.0
	 */
	public static final int VERSION_1_0 = 65536;

	/**
	 * The OpenType version 2.0
	 */
	public static final int VERSION_2_0 = 131072;

	/**
	 * The OpenType version 2.5 
	 */
	public static final int VERSION_2_5 = 151552;

	/**
	 * The OpenType version 3.0
	 */
	public static final int VERSION_3_0 = 196608;

	/**
	 * Gets or sets the number of glyphs to be matched with glyph names in this <see cref="PostScriptTable"/>.
	 */
	public int/*UInt16*/ numGlyphs;

	/**
	 * Gets or sets an index of glyph names.
	 * An array that contains the indices of glyph names for each glyph in <see cref="glyphNames"/>.
	 */
	public int[] glyphNameIndex;

	/**
	 * Gets or sets a list of glyph names for each glyph that doesn't have a standard Mac glyph order.
	 */
	public GenericList<String> glyphNames;

	/**
	 * Name indices from this value up refer to entries in glyphNames: index 258 is glyphNames[0],
	 * 259 is glyphNames[1].
	 */
	private static final int FIRST_CUSTOM_GLYPH_INDEX = 258;


	//#endregion

	//#region Constructors

	/// <summary>
	/// Initializes a new instance of the <see cref="PostScriptTable"/> class.
	/// </summary>
	public PostScriptTable(BinaryReader table)
	{
		this.version = table.readInt(); // fixed-point
		this.italicAngle = table.readInt(); // fixed-point
		this.underlinePosition = table.readShort();
		this.underlineThickness = table.readShort();
		this.isFixedPitch = table.readInt(); // unsigned int
		this.minMemType42 = table.readInt(); // unsigned int
		this.maxMemType42 = table.readInt(); // unsigned int
		this.minMemType1 = table.readInt(); // unsigned int
		this.maxMemType1 = table.readInt(); // unsigned int

		// The version must equal a constant exactly. Only 1.0, 2.0 and 3.0 are accepted; any other
		// value, including VERSION_2_5, throws.
		switch (this.version)
		{
			case VERSION_1_0:
			case VERSION_3_0:
			{
				break;
			}
			case VERSION_2_0:
			{
				// version 2.0
				this.numGlyphs = table.readInt32() & 0xFFFF;
				this.glyphNameIndex = new int[this.numGlyphs];

				int numMacGlyphs = 0;
				for (int i = 0; i < this.glyphNameIndex.length; i++)
				{
					int val1 = table.readInt32();
					this.glyphNameIndex[i] = val1 & 0xFFFF;

					// Only indices up to 32767 count toward the highest name index; larger ones
					// are kept in glyphNameIndex but ignored here.
					if ((val1 & 0xFFFF) <= 32767)
					{
						numMacGlyphs = MathHelper.max(val1 & 0xFFFF, numMacGlyphs);
					}
				}

				// The name count is the highest index minus 257. For example, a highest index of
				// 260 means three names (258, 259, 260).
				int numGlyphNames = (numMacGlyphs - FIRST_CUSTOM_GLYPH_INDEX + 1);
				// If every index is below 258, or there are no glyphs, the count would be
				// negative, so no names are read.
				if (numGlyphNames < 0)
					numGlyphNames = 0;
				this.glyphNames = new GenericList<String>(numGlyphNames);

				for (int i = 0; i < numGlyphNames; i++)
				{
					this.glyphNames.addItem(readGlyphName(table));
				}

				break;
			}
			default:
			{
				throw new InvalidOperationException2("Unexpected PostScript table version.");
			}
		}
	}

	//#endregion

	//#region Methods

	/// <summary>
	/// Writes the table to the specified data writer.
	/// </summary>
	/// <param name="table">The data writer.</param>
	@Override
	public void write(BinaryWriter table)
	{
		table.writeInt(this.version);
		table.writeInt(this.italicAngle);
		table.writeShort(this.underlinePosition);
		table.writeShort(this.underlineThickness);
		table.writeInt(this.isFixedPitch);
		table.writeInt(this.minMemType42);
		table.writeInt(this.maxMemType42);
		table.writeInt(this.minMemType1);
		table.writeInt(this.maxMemType1);

		switch (this.version)
		{
			case VERSION_1_0:
			case VERSION_3_0:
			{
				break;
			}
			case VERSION_2_0:
			{
				// version 2.0
				table.writeShort(this.numGlyphs);
				// The indices are written in glyph order, then the names in list order. A name's
				// list position must stay equal to its index minus 258.
				for (int index : this.glyphNameIndex)
				{
					table.writeShort(index);
				}

				for (int i = 0; i < this.glyphNames.size(); i++)
				{
					writeGlyphName(this.glyphNames.get_Item(i), table);
				}

				break;
			}
			default:
			{
				throw new InvalidOperationException2("Unexpected PostScript table version.");
			}
		}
	}

	/**
	 * Clears the memory usage hints and, for version 2.0, rebuilds the glyph name data
	 * using the given mapping from old to new glyph indices.
	 */
	public void remapGlyphs(GenericDictionary<Integer, Integer> mapper)
	{
		// The hints are cleared before the version check, so they stay zero even when an unknown
		// version then throws.
		this.minMemType42 = 0;
		this.maxMemType42 = 0;
		this.minMemType1 = 0;
		this.maxMemType1 = 0;

		switch (this.version)
		{
			case VERSION_1_0:
			case VERSION_3_0:
			{
				break;
			}
			case VERSION_2_0:
			{
				// version 2.0
				rebuildGlyphNames(mapper);
				break;
			}
			default:
			{
				throw new InvalidOperationException2("Unexpected PostScript table version.");
			}
		}
	}

	//#endregion

	//#region Privates

	private void rebuildGlyphNames(GenericDictionary<Integer, Integer> map)
	{
		// Keys are old glyph indices and values are new ones. Every new index must be below
		// map.size(), or the array store fails.
		int[] glyphIndices = new int[map.size()];
		GenericList<String> rebuiltGlyphNames = new GenericList<String>();

		for (int index = 0; index < map.size(); index++)
		{
			int oldGlyphIndex = (Integer) map.getKeys().get_Item(index);
			int newGlyphIndex = (Integer) map.getValues().get_Item(index);
			int nameIndex = this.glyphNameIndex[oldGlyphIndex];

			// Custom names are appended in map order and renumbered from 258. The first one found
			// becomes 258 and the second 259, whatever their old numbers were.
			if ((nameIndex >= FIRST_CUSTOM_GLYPH_INDEX) && (nameIndex <= 32767))
			{
				// A custom name used by two mapped glyphs is appended twice, and names no mapped
				// glyph uses are dropped.
				rebuiltGlyphNames.addItem((String) this.glyphNames.get_Item(nameIndex - FIRST_CUSTOM_GLYPH_INDEX));
				glyphIndices[newGlyphIndex] = (FIRST_CUSTOM_GLYPH_INDEX + (rebuiltGlyphNames.size() - 1)) & 0xFFFF;
			}
			else
			{
				// Standard names below 258 keep their index unchanged.
				glyphIndices[newGlyphIndex] = nameIndex & 0xFFFF;
			}
		}

		// New indices that no map entry targets keep name index 0.
		this.numGlyphs = map.size() & 0xFFFF;
		this.glyphNameIndex = glyphIndices;
		this.glyphNames = rebuiltGlyphNames;
	}

	private static String readGlyphName(BinaryReader reader)
	{
		byte length = reader.readByte();
		// The length byte is read as unsigned, giving 0 to 255 bytes.
		byte[] data = reader.readBytes(length & 0xFF);
		return EncodingHelper.getEncoding().getString(data);
	}

	private static void writeGlyphName(String value, BinaryWriter writer)
	{
		// A name is stored as a one-byte length followed by its encoded bytes.
		if (value.length() > 255)
		{
			throw new InvalidOperationException2("The PostScript glyph name is too long.");
		}

		byte[] data = EncodingHelper.getEncoding().getBytes(value);
		writer.writeByte((byte)data.length);
		writer.writeBytes(data, 0, data.length);
	}

	//#endregion
}
