/*
 * Holds the fixed 26-byte header of a PSD image: signature, version, channel count, height, width,
 * channel depth and color mode. The static readers a(StreamContainer) and b(StreamContainer) both
 * go through a(stream, tryBehaviour), which reads the block, checks signature and version, fills
 * the fields from fixed offsets and then runs the private validator a(header, tryMode).
 * c(StreamContainer) runs l() and then writes the fields back in the same order, and j() maps
 * depth and color mode to a pixel format. The setters do no checks, so invalid values are caught
 * only when reading, writing or calling l().
 */
package com.belvovio.signature.internal.c.a.i.internal.hb;

import com.belvovio.signature.internal.c.a.i.PixelDataFormat;
import com.belvovio.signature.internal.c.a.i.StreamContainer;
import com.belvovio.signature.internal.c.a.i.coreexceptions.imageformats.PsdImageException;
import com.belvovio.signature.internal.c.a.i.fileformats.psd.ColorModes;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.i.internal.pixels.y;
import com.belvovio.signature.internal.array.aV;

/**
 * Contains the header information of a PSD image.
 */
public class i {
    /**
     * Header section size.
     */
    public static final int b = 26;

    /**
     * PSD header signature.
     */
    public static final int c = 0x38425053;

    /**
     * Version reported by a() and written as the second header field by c(StreamContainer).
     */
    public static final int d_3 = 1;
    /**
     * Set to c by the default constructor and copied by the copy constructor; the reader builds a
     * header only after the stream's first four bytes matched c.
     */
    private final int a;
    /**
     * Channel count, height, width, channel depth and color mode; the reader fills them from
     * offsets 12, 14, 18, 22 and 24 of the header block.
     */
    private short e;
    private int f;
    private int g;
    private short h;
    private short i;

    /**
     * Initializes a new header with the PSD signature.
     */
    public i()
    {
        this.a = c;
    }

    /**
     * Copies each header field of origin; c() uses it to produce a separate header object.
     */
    public i(i origin)
    {
        this.a = origin.a;
        this.e = origin.e;
        this.f = origin.f;
        this.g = origin.g;
        this.h = origin.h;
        this.i = origin.i;
    }

    /**
     * Gets the PSD signature.
     */
    public int d()
    {
        return this.a;
    }

    /**
     * Gets the PSD header version value. Must be 1 for PSD and 2 for PSB.
     */
    public short a()
    {
        return d_3;
    }

    /**
     * Gets the number of channels including alpha channels.
     */
    public short e()
    {
        return this.e;
    }

    public void a(short value)
    {
        this.e = value;
    }

    /**
     * Gets the PSD image height.
     */
    public int f()
    {
        return this.f;
    }

    public void a(int value)
    {
        this.f = value;
    }

    /**
     * Gets the PSD image width.
     */
    public int g()
    {
        return this.g;
    }

    public void b(int value)
    {
        this.g = value;
    }

    /**
     * Gets channel depth.
     */
    public short h()
    {
        return this.h;
    }

    public void b(short value)
    {
        this.h = value;
    }

    /**
     * Gets color mode.
     */
    public short i()
    {
        return this.i;
    }

    public void c(short value)
    {
        this.i = value;
    }

    /**
     * Gets image maximum dimension.
     */
    public int b()
    {
        // Fixed limit the validator uses as the upper bound for both height and width, so a side
        // of 30001 fails.
        return 30000;
    }

    public PixelDataFormat j()
    {
        // One entry per channel, each equal to the shared channel depth; 4 channels at 8 bits give
        // {8, 8, 8, 8}, and zero channels give an empty array.
        int[] bitDepthArr = new int[this.e];
        for (int index = 0; index < this.e; index++)
        {
            bitDepthArr[index] = this.h;
        }

        // Color modes 0 to 4 build a format from the depth array; any other mode, including 7, 8
        // and 9 listed in the validation message, falls back to the 32-bit RGB default.
        switch (this.i)
        {
            case 3:
                return PixelDataFormat.a(bitDepthArr, 2, "Rgb");
            case 2:
                return PixelDataFormat.a(bitDepthArr, 5, "Indexed");
            case 1:
                return PixelDataFormat.a(bitDepthArr, 0, "Grayscale");
            case 0:
                return PixelDataFormat.a(bitDepthArr, 0, "Bitmap");
            case 4:
                return PixelDataFormat.a(bitDepthArr, 4, "CMYK");
            default:
                return PixelDataFormat.getRgb32Bpp();
        }
    }

    /**
     * Validated flag, set only through a(boolean); neither the reader nor the validator in this
     * class touches it.
     */
    private boolean j;

    /**
     * Gets a value indicating whether the image properties are validated.
     */
    public final boolean k()
    {
        return this.j;
    }

    public final void a(boolean value)
    {
        this.j = value;
    }

    /**
     * Tries to read the header from the specified stream, returning null instead of throwing for most errors.
     */
    public static i a(StreamContainer stream)
    {
        return a(stream, true);
    }

    /**
     * Reads the header from the specified stream and validates it.
     */
    public static i b(StreamContainer stream)
    {
        return a(stream, false);
    }

    /**
     * Shared reader: in try mode it returns null for a null stream, a short read, a wrong
     * signature or failed validation, and otherwise throws. A version other than 1 or 2 throws in
     * both modes.
     */
    public static i a(StreamContainer stream, boolean tryBehaviour)
    {
        i header = null;
        if (stream != null)
        {
            byte[] headerBuffer = new byte[b];
            // Exactly 26 bytes must come back from one read; fewer counts as a truncated header.
            if (stream.read(headerBuffer) == b)
            {
                int signature = y.c(headerBuffer, 0);
                if (signature == c)
                {
                    short version = y.g(headerBuffer, 4);
                    if (version != 1 && version != 2)
                    {
                        throw new PsdImageException("The image version appears to be invalid. The supported values are: 1 for PSD format or 2 for Psb format.");
                    }

                    // Version 2 creates a different subclass of this header; only signature and
                    // version decide the type, and the remaining fields are filled the same way
                    // for both.
                    header = version == 2 ? new h() : new i();

                    // Bytes 6 to 11 are skipped; c(StreamContainer) writes them as zeros.
                    header.e = y.g(headerBuffer, 12);
                    header.f = y.c(headerBuffer, 14);
                    header.g = y.c(headerBuffer, 18);
                    header.h = y.g(headerBuffer, 22);
                    header.i = y.g(headerBuffer, 24);

                    // Outside try mode a failed check throws inside the validator, so this null
                    // return is reached only in try mode.
                    if (!a(header, tryBehaviour))
                    {
                        return null;
                    }
                }
                else if (!tryBehaviour)
                {
                    throw new PsdImageException("The PSD signature appears to be invalid. the expected value is 8BPS.");
                }
            }
            else if (!tryBehaviour)
            {
                throw new PsdImageException("Cannot deserialize PSD header. Not enough bytes to read from.");
            }
        }
        else if (!tryBehaviour)
        {
            throw new ArgumentNullException("stream");
        }

        return header;
    }

    /**
     * Validates the header fields.
     *
     * @throws PsdImageException
     */
    public void l()
    {
        a(this, false);
    }

    /**
     * Writes fields in the layout the reader expects; l() runs first, so an invalid header throws
     * before any byte reaches the stream.
     */
    public void c(StreamContainer stream)
    {
        if (stream == null)
        {
            throw new ArgumentNullException("stream");
        }

        l();

        stream.write(y.a(this.a));
        stream.write(y.a(this.a()));
        // Six zero bytes fill offsets 6 to 11, which the reader skips.
        stream.write(new byte[6]);
        stream.write(y.a(this.e));
        stream.write(y.a(this.f));
        stream.write(y.a(this.g));
        stream.write(y.a(this.h));
        stream.write(y.a(this.i));
    }

    public i c()
    {
        return new i(this);
    }

    /**
     * Runs checks in a fixed order and stops at the first failure: channels 1 to 56, height and
     * width 1 to b(), depth 1, 8, 16 or 32, a defined color mode, then the depth and mode
     * pairings. For example depth 1 with color mode 3 passes the first five checks and fails the
     * Bitmap-only rule. In try mode a failure returns false; otherwise it throws.
     */
    private static boolean a(final i header, boolean tryMode)
    {
        boolean result = false;
        if (header.e < 1 || header.e > 56)
        {
            if (!tryMode)
            {
                throw new PsdImageException("The supported PSD channels range is 1 to 56.");
            }
        }
        else if (header.f < 1 || header.f > header.b())
        {
            if (!tryMode)
            {
                throw new PsdImageException(
                        aV.a("The supported height range is 1 to {0}.", new Object[]{Integer.valueOf(header.b())}));
            }
        }
        else if (header.g < 1 || header.g > header.b())
        {
            if (!tryMode)
            {
                throw new PsdImageException(
                        aV.a("The supported width range is 1 to {0}.", new Object[]{Integer.valueOf(header.b())}));
            }
        }
        else if (header.h != 1 && header.h != 8 && header.h != 16 && header.h != 32)
        {
            if (!tryMode)
            {
                throw new PsdImageException("The supported bit depth count are: 1, 8, 16, 32.");
            }
        }
        else if (!com.belvovio.signature.internal.c.a.i.system.Enum.isDefined(
                com.belvovio.signature.internal.c.a.i.internal.qE.d.a(ColorModes.class), header.i))
        {
            if (!tryMode)
            {
                throw new PsdImageException(
                        "The supported color mode values are: Bitmap = 0; Grayscale = 1; Indexed = 2; RGB = 3; CMYK = 4; Multichannel = 7; Duotone = 8; Lab = 9.");
            }
        }
        // 0 is the Bitmap color mode
        else if (header.h == 1 && header.i != 0)
        {
            if (!tryMode)
            {
                throw new PsdImageException("The 1 bit per channel is supported for Bitmap color mode only.");
            }
        }
        // 2 is the Indexed and 8 the Duotone color mode
        else if ((header.i == 2 || header.i == 8) &&
                 header.h != 8)
        {
            if (!tryMode)
            {
                throw new PsdImageException("The indexed or duotone images support only 8 bits per channel.");
            }
        }

        else
        {
            // Reached only when no earlier branch matched; any failing branch leaves result false.
            result = true;
        }

        return result;
    }
}
