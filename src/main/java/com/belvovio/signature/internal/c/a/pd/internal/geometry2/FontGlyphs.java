/*
 * Stores per-glyph metrics in a sparse layout. GlyphsBuilder adds one flag byte per glyph and
 * pushes only the values that differ from their defaults onto separate lists, and build() turns
 * those lists into arrays. write and read serialize the arrays in a fixed order: three float
 * blocks, then glyph-info triples, then the flag bytes, each block prefixed by an int count, so
 * read must consume exactly what write produced. GlyphIndex reverses the sparse layout by
 * computing, for every glyph, its position in each value array, or -1 when the value is absent, so
 * its getters can fall back to defaults.
 */
package com.belvovio.signature.internal.c.a.pd.internal.geometry2;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.FloatUtil;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.BinaryReader;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.BinaryWriter2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.Stream;
import com.belvovio.signature.internal.c.a.pd.internal.util.ByteOrderHelper;

public class FontGlyphs
{
    public static class GlyphsBuilder
    {
        /**
         * Each value list grows only for glyphs whose flag sets the matching bit, so the lists
         * usually differ in length and a glyph's position in them is recovered by counting flags,
         * as GlyphIndex does.
         */
        private GenericList<GlyphScale> glyphInfos;
        private GenericList<Float> widths;
        private GenericList<Float> heights;
        private GenericList<Float> spacings;
        private GenericList<Byte> flags;

        public GlyphsBuilder()
        {
            glyphInfos = new GenericList<GlyphScale>();
            widths = new GenericList<Float>();
            heights = new GenericList<Float>();
            spacings = new GenericList<Float>();
            flags = new GenericList<Byte>();
        }

        public GenericList<GlyphScale> getGlyphInfos()
            
        {
            return glyphInfos;
        }

        public GenericList<Float> getWidths()
            
        {
            return widths;
        }

        public GenericList<Float> getHeights()
            
        {
            return heights;
        }

        public GenericList<Float> getSpacings()
            
        {
            return spacings;
        }

        public GenericList<Byte> getFlags()
            
        {
            return flags;
        }

        /**
         * With a null info and zero height and spacing, the flag recorded is 1 for a non-negative
         * width and 0 for a negative one.
         */
        public void addGlyph(float width)
        {
            addGlyphInfo(null, width, 0, 0);
        }

        // Each flag bit marks which optional values were stored for the glyph:
        // 1 - width, 2 - height, 4 - spacing, 8 - glyph info.
        public void addGlyphInfo(GlyphScale glyph, float width, float height, float spacing)
        {
            byte bFlags = 0;

            // A negative width counts as absent, while 0 is stored. Height and spacing instead
            // treat 0 as the omitted default. Example: addGlyphInfo(null, 12, 0, 3) pushes 12 onto
            // widths and 3 onto spacings, and records the flag 1|4 = 5.
            if (width >= 0)
            {
                bFlags |= 1;
                widths.addItem(width);
            }

            // A height equal to 0 under FloatUtil.areEqual is left out, and GlyphIndex.getHeight
            // reports it back as 0.
            if (!FloatUtil.areEqual(height, 0))
            {
                bFlags |= 2;
                heights.addItem(height);
            }

            if (!FloatUtil.areEqual(spacing, 0))
            {
                bFlags |= 4;
                spacings.addItem(spacing);
            }

            if (glyph != null)
            {
                bFlags |= 8;
                glyphInfos.addItem(glyph);
            }

            // Every call adds exactly one flag, so the size of the flags list is the number of
            // glyphs added.
            flags.addItem(bFlags);
        }

        /**
         * Passes the builder itself to the private constructor, which converts each list to an
         * array.
         */
        public FontGlyphs build()
        {
            return new FontGlyphs(this);
        }
    }

    /**
     * Holds per-glyph scale factors and a mode, defaulting to 1, 1 and 0. write and read serialize
     * them as three ints in that order.
     */
    public static class GlyphScale
    {
        private int scaleX;
        private int scaleY;
        private int mode;

        public GlyphScale()
        {
            scaleX = 1;
            scaleY = 1;
            mode = 0;
        }

        public int getScaleX()
        {
            return scaleX;
        }

        public void setScaleX(int value)
        {
            scaleX = value;
        }

        public int getScaleY()
        {
            return scaleY;
        }

        public void setScaleY(int value)
        {
            scaleY = value;
        }

        public int getMode()
        {
            return mode;
        }

        public void setMode(int value)
        {
            mode = value;
        }
    }

    /**
     * Gives random access to the sparse arrays of one FontGlyphs. It keeps one index array per
     * value kind, each with one slot per flag.
     */
    public static class GlyphIndex
    {
        private int[] widthIndex;
        private int[] heightIndex;
        private int[] spacingIndex;
        private int[] infoIndex;
        private FontGlyphs glyphs;

        /**
         * compact runs first and may shorten the shared flags array. The loop reads data.flags,
         * which is the same object as glyphs, so it sees the compacted array. Example: flags [1,
         * 0, 3] give widthIndex [0, -1, 1] and heightIndex [-1, -1, 0].
         */
        public GlyphIndex(FontGlyphs data, int limit)
            
        {
            glyphs = data;

            compact(limit);

            widthIndex = new int[glyphs.flags.length];
            heightIndex = new int[glyphs.flags.length];
            spacingIndex = new int[glyphs.flags.length];
            infoIndex = new int[glyphs.flags.length];

            int i, n1 = 0, n2 = 0, n3 = 0, n4 = 0;

            for (i = 0; i < data.flags.length; i++)
            {
                byte flag = data.flags[i];

                // Masking with 0xFF turns the signed byte into 0..255 before the bit test.
                if ((flag & 0xFF & 1) == 1)
                {
                    widthIndex[i] = n1;
                    n1++;
                }
                else
                {
                    widthIndex[i] = -1;
                }

                if ((flag & 0xFF & 2) == 2)
                {
                    heightIndex[i] = n2;
                    n2++;
                }
                else
                {
                    heightIndex[i] = -1;
                }

                if ((flag & 0xFF & 4) == 4)
                {
                    spacingIndex[i] = n3;
                    n3++;
                }
                else
                {
                    spacingIndex[i] = -1;
                }

                if ((flag & 0xFF & 8) == 8)
                {
                    infoIndex[i] = n4;
                    n4++;
                }
                else
                {
                    infoIndex[i] = -1;
                }
            }
        }

        // Removes empty entries once the number of entries without glyph info exceeds the limit.
        private void compact(int limit)
            
        {
            // n counts glyphs without bit 8, and k counts glyphs whose flag is 0, meaning no
            // stored values at all. Every k glyph is also an n glyph. Example: flags [0, 1, 8, 0]
            // with limit 1 give n = 3 and k = 2, so the array shrinks to [1, 8].
            int i, n = 0, k = 0;

            for (i = 0; i < glyphs.flags.length; i++)
            {
                if ((glyphs.flags[i] & 0xFF & 8) != 8)
                {
                    ++n;

                    if ((glyphs.flags[i] & 0xFF) == 0x00)
                    {
                        ++k;
                    }
                }
            }

            // While n stays within the limit, the flags array is left untouched.
            if (n <= limit)
            {
                return;
            }

            int j = 0;

            // The array is sized exactly length - k, and the copy loop fills every slot because it
            // skips just the k zero flags.
            Byte[] tmp = new Byte[glyphs.flags.length - k];

            for (i = 0; i < glyphs.flags.length; i++)
            {
                if ((glyphs.flags[i] & 0xFF) != 0x00)
                {
                    tmp[j++] = glyphs.flags[i];
                }
            }

            // Replaces the flags array of the FontGlyphs object itself, so getGlyphCount and any
            // later GlyphIndex built on it see the shortened array.
            glyphs.flags = tmp;
        }

        public int getGlyphCount()
            
        {
            return glyphs.flags.length;
        }

        /**
         * Returns -1 for a glyph without a stored width, which matches the builder's treatment of
         * negative widths as absent.
         */
        public float getWidth(int index)
            
        {
            if (widthIndex[index] == -1)
            {
                return -1;
            }

            return glyphs.widths[widthIndex[index]];
        }

        /**
         * Returns 0 when no height was stored, the same default the builder omits.
         */
        public float getHeight(int index)
            
        {
            if (heightIndex[index] == -1)
            {
                return 0;
            }

            return glyphs.heights[heightIndex[index]];
        }

        /**
         * Returns 0 when no spacing was stored.
         */
        public float getSpacing(int index)
            
        {
            if (spacingIndex[index] == -1)
            {
                return 0;
            }

            return glyphs.spacings[spacingIndex[index]];
        }

        /**
         * Returns null when the glyph has no info entry.
         */
        public GlyphScale getInfo(int index)
            
        {
            if (infoIndex[index] == -1)
            {
                return null;
            }

            return glyphs.glyphInfos[infoIndex[index]];
        }
    }

    /**
     * The arrays stay null in an instance made by the no-arg constructor until read fills them.
     */
    private Float[] widths;
    private Float[] heights;
    private Float[] spacings;
    private GlyphScale[] glyphInfos;
    private Byte[] flags;

    public FontGlyphs()
    {
    }

	/**
	 * Writes an int count followed by the floats. A null array is written as count 0, and so is an
	 * empty one, which read turns back into null.
	 */
	private static void writeFloats(Float[] values, BinaryWriter2 writer)
		{
		if (values != null)
		{
			writer.writeInt(values.length);
			for (Float value : values)
			{
				writer.writeFloat(value);
			}
		}
		else
		{
			writer.writeInt(0);
		}
	}

	private FontGlyphs(GlyphsBuilder builder)
	{
		widths = builder.getWidths().toArray(new Float[0]);
		heights = builder.getHeights().toArray(new Float[0]);
		spacings = builder.getSpacings().toArray(new Float[0]);
		glyphInfos = builder.getGlyphInfos().toArray(new GlyphScale[0]);
		flags = builder.getFlags().toArray(new Byte[0]);
	}

    /**
     * The write order here must match read exactly: widths, heights, spacings, glyph infos, then
     * flags.
     */
    public void write(Stream stream)
        
    {
        BinaryWriter2 writer = new BinaryWriter2(stream);

        writeFloats(widths, writer);

        writeFloats(heights, writer);

        writeFloats(spacings, writer);

        if (glyphInfos != null)
        {
            // Each glyph info takes three ints: scale X, scale Y, then mode.
            writer.writeInt(glyphInfos.length);

            for (GlyphScale value : glyphInfos)
            {
                writer.writeInt(value.getScaleX());
                writer.writeInt(value.getScaleY());
                writer.writeInt(value.getMode());
            }
        }
        else
        {
            writer.writeInt(0);
        }

        if (flags != null)
        {
            writer.writeInt(flags.length);

            // Flags go out as raw bytes with no per-item length, and read takes them back one
            // readByte at a time.
            writer.writeBytes(ByteOrderHelper.toByteArray(flags));
        }
        else
        {
            writer.writeInt(0);
        }
    }

    /**
     * True for an instance from the no-arg constructor until read stores a nonzero flag count.
     */
    public boolean isEmpty()
        
    {
        return flags == null;
    }

    /**
     * Widths, heights and spacings are always replaced, becoming null on a zero count. glyphInfos
     * and flags are assigned only when their count is nonzero, so a zero count keeps whatever they
     * held before.
     */
    public void read(Stream stream)
        
    {
        BinaryReader reader = new BinaryReader(stream);

		// The holder array lets readFloats hand back a newly created array, or null, to be stored
		// in the field.
		Float[][] widthsHolder = { this.widths };
		readFloats(widthsHolder, reader);
		this.widths = widthsHolder[0];

		Float[][] heightsHolder = { this.heights };
		readFloats(heightsHolder, reader);
		this.heights = heightsHolder[0];

		Float[][] spacingsHolder = { this.spacings };
		readFloats(spacingsHolder, reader);
		this.spacings = spacingsHolder[0];

        int n = reader.readInt();

        if (n != 0)
        {
            glyphInfos = new GlyphScale[n];

            int i;
            for (i = 0; i < n; i++)
            {
                GlyphScale scale = new GlyphScale();
				scale.setScaleX(reader.readInt());
				scale.setScaleY(reader.readInt());
				scale.setMode(reader.readInt());

                glyphInfos[i] = scale;
            }
        }

        n = reader.readInt();

        if (n != 0)
        {
            flags = new Byte[n];

            int i;
            for (i = 0; i < n; i++)
            {
                flags[i] = reader.readByte();
            }
        }
    }

	// The single-element array serves as an out parameter for the read values.
	private static void readFloats(Float[][] values, BinaryReader reader)
		{
		// Reset to null first, so a zero count yields null rather than an empty array.
		values[0] = null;
		int count = reader.readInt();
		if (count == 0)
		{
			return;
		}
		values[0] = new Float[count];
		for (int i = 0; i < count; i++)
		{
			values[0][i] = reader.readFloat();
		}
	}
}
