/*
 * Holds one pattern swatch: an index, flags, dimensions, a display name, a Unicode name and a
 * ThumbnailResource carrying the pixels. create builds a swatch either as a 2×3 black-and-white
 * default or from PatternSettings. setPixels keeps width, height and thumbnail bounds in step.
 * getDataSize predicts the byte count that write then emits in the same field order.
 */
package com.belvovio.signature.internal.c.a.i.internal.curves;

import com.belvovio.signature.internal.c.a.i.Color;
import com.belvovio.signature.internal.c.a.i.Rectangle;
import com.belvovio.signature.internal.c.a.i.StreamContainer;
import com.belvovio.signature.internal.c.a.i.internal.arrays.ArrayUtils;
import com.belvovio.signature.internal.c.a.i.internal.pixels.BitConverter2;
import com.belvovio.signature.internal.c.a.i.internal.jpegexceptions.AdjustmentException;
import com.belvovio.signature.internal.psd.PsdStreamUtils;
import com.belvovio.signature.internal.array.Guid2;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.fill.PatternSettings;

public final class ColorSwatch
{
    private static final char NULL_CHAR = 0;
    private static final String DEFAULT_NAME = "";

    private int index;
    private short flags = 3;
    private short width;
    private short height;
    private String name;
    private String unicodeName;
    private ThumbnailResource data;

    public ColorSwatch()
    {
        index = 1;
    }

    public int getIndex()
    {
        return index;
    }

    public void setIndex(int index)
    {
        this.index = index;
    }

    public short getFlags()
    {
        return flags;
    }

    public void setFlags(short flags)
    {
        this.flags = flags;
    }

    public short getWidth()
    {
        return width;
    }

    public void setWidth(short width)
    {
        this.width = width;
    }

    public short getHeight()
    {
        return height;
    }

    public void setHeight(short height)
    {
        this.height = height;
    }

    public String getName()
    {
        return name;
    }

    public void setName(String value)
    {
        // Trailing NUL characters are stripped because write and getDataSize each append exactly
        // one NUL terminator to the name.
        if (value != null)
            value = StringFormatter.trimEnd(value, new char[] { NULL_CHAR });

        name = value;
    }

    public String getUnicodeName()
    {
        return unicodeName;
    }

    public void setUnicodeName(String value)
    {
        if (value != null)
        {
            // Canonicalizes the name, then trims trailing NULs, so a padded name is stored without
            // its padding.
            value = StringFormatter.trimEnd(StringFormatter.canonicalize(value), new char[] { NULL_CHAR });

        }
        unicodeName = value;
    }

    public int[] getPixels()
    {
        // Returns the shared empty array rather than null when no thumbnail is attached.
        return (data != null) ? data.getPixels() : ArrayUtils.EMPTY_INT_ARRAY;
    }

    public int getDataSize()
    {
        // The 12 bytes cover the fixed header that write emits: index and flags as 4-byte ints
        // plus height and width as 2-byte shorts (4+4+2+2). The name is sized with its appended
        // NUL, and the final 4 counts the trailing zero bytes. data must be set, or dereferencing
        // it throws.
        int size = 12;
        size += PsdStreamUtils.unicodeStringSize(StringFormatter.concat(new Object[] { name, NULL_CHAR }));
        size += PsdStreamUtils.pascalStringLength(unicodeName);
        size += data.getDataLength();
        size += 4;

        return size;
    }

    public ThumbnailResource getData()
    {
        return this.data;
    }

    public void setData(ThumbnailResource value)
    {
        this.data = value;
    }

    public static ColorSwatch createDefault()
    {
        return create(null);
    }

    public static ColorSwatch create(PatternSettings settings)
    {
        ColorSwatch swatch = new ColorSwatch();

        swatch.setData(new ThumbnailResource());

        if (settings == null)
        {
            // Without settings, the swatch gets a fresh GUID as its Unicode name and an empty
            // display name.
            swatch.setUnicodeName(StringFormatter.canonicalize((Guid2.newGuid().toString())));
            swatch.setName(DEFAULT_NAME);

            final int white = Color.getWhite().toArgb();
            final int black = Color.getBlack().toArgb();
            // Six pixels for a 2×3 rectangle, which satisfies the width × height = length check in
            // setPixels.
            swatch.setPixels(new int[] { white, white, black, white, white, black }, new Rectangle(0, 0, 2, 3));
        }
        else
        {
            // With settings, pixels are set only when a palette is present; otherwise the swatch
            // keeps the empty thumbnail created above.
            swatch.setUnicodeName(settings.getAltName());
            swatch.setName(settings.getDisplayName());

            if (settings.getPalette() != null)
            {
                swatch.setPixels(settings.getPalette(), new Rectangle(0, 0, settings.getStartIndex(), settings.getEndIndex()));
            }
        }

        return swatch;
    }

    public void write(StreamContainer writer)
    {
        // The start position lets writePadding pad the swatch relative to where it began.
        long swatchStart = writer.getPosition();
        writer.write(BitConverter2.intToBytes(index));
        writer.write(BitConverter2.intToBytes((int) flags));
        // Height goes out before width; anything reading this layout must expect that order.
        writer.write(BitConverter2.shortToBytes(height));
        writer.write(BitConverter2.shortToBytes(width));

        PsdStreamUtils.writeUnicodeString(writer, StringFormatter.concat(new Object[] { this.name, NULL_CHAR }));
        PsdStreamUtils.writePascalString(writer, this.unicodeName);
        writer.write(this.data.getRawData());

        // the purpose of these four zero bytes is unknown
        writer.write(new byte[4]);

        PsdAlignment.writePadding(writer, swatchStart);
    }

    public void setPixels(int[] pixels, Rectangle bounds)
    {
        // Rejects mismatched input, for example a 2×3 rectangle with 5 pixels; the dimensions are
        // then narrowed to short.
        if ((bounds.getWidth() * bounds.getHeight()) != pixels.length)
            throw new AdjustmentException("");

        this.width = (short)bounds.getWidth();
        this.height = (short)bounds.getHeight();
        // The thumbnail is created on demand, so setPixels also works on a swatch built with the
        // plain constructor.
        if (data == null)
        {
            data = new ThumbnailResource();
        }
        data.setPixelsAndBounds(pixels, bounds);
    }
}
