/*
 * Holds the 6-byte header at the start of an ICO stream as a raw byte array: a reserved field, an
 * image type and a frame count, each 16 bits wide. A header is either built for writing from a
 * frame count or read from the start of a stream. isValid checks the three fields and can throw an
 * ImageException that names the first bad one.
 */
package com.belvovio.signature.internal.core.shared.imaging.internal.ico;

import com.belvovio.signature.internal.c.a.i.StreamContainer;
import com.belvovio.signature.internal.core.shared.imaging.coreexceptions.ImageException;
import com.belvovio.signature.internal.array.BitConverter2;
import com.belvovio.signature.internal.array.ShortFormatter;
import com.belvovio.signature.internal.core.shared.imaging.internal.common.StringExtensions;

public class IcoHeader
{
    public static final int HEADER_SIZE = 6;
    private final byte[] data;

    public IcoHeader(int frameCount)
    {
        final byte[] frameCountBytes = BitConverter2.getBytes((short) frameCount);

        // Writes reserved 0 and type 1 low byte first, then the frame count bytes from
        // BitConverter2. A count above 32767 wraps when cast to short and reads back as negative.
        data = new byte[]{
                0x00, 0x00,
                0x01, 0x00,
                frameCountBytes[0], frameCountBytes[1]
        };
    }

    /**
     * Uses the given array as the backing store. The getters read offsets 0 to 5, so the array
     * must hold at least HEADER_SIZE bytes.
     */
    public IcoHeader(final byte[] data)
    {
        this.data = data;
    }

    /**
     * Returns the backing array itself, so writes to it change this header.
     */
    public final byte[] getData()
    {
        return data;
    }

    public final short getReserved()
    {
        return (short) BitConverter2.toInt16(getData(), 0);
    }

    public final short getImageType()
    {
        return (short) BitConverter2.toInt16(getData(), 2);
    }

    public final short getFrameCount()
    {
        return (short) BitConverter2.toInt16(getData(), 4);
    }

    public static IcoHeader read(final StreamContainer stream)
    {
        // Rewinds first because the header sits at offset 0, wherever the stream currently is.
        stream.setPosition(0);

        final byte[] data = new byte[HEADER_SIZE];
        stream.read(data);

        return new IcoHeader(data);
    }

    public static boolean isValid(IcoHeader icoHeader)
    {
        return isValid(icoHeader, false);
    }

    public static boolean isValid(IcoHeader icoHeader, boolean throwOnError)
    {
        boolean validationResult = (icoHeader.getReserved() == 0) && (icoHeader.getImageType() == 1) && (icoHeader.getFrameCount() >= 1);

        // When throwing, the checks run in the same order as the expression above, so only the
        // first failing field is reported; a frame count of 0 gives the frame-count message.
        if (!validationResult && throwOnError)
        {
            if (icoHeader.getReserved() != 0)
            {
                throw new ImageException(
                        StringExtensions.concat("ICO header contains invalid reserved byte: ", ShortFormatter.format(icoHeader.getReserved())));
            }
            else if (icoHeader.getImageType() != 1)
            {
                throw new ImageException(
                        StringExtensions.concat("ICO header contains invalid image type: ", ShortFormatter.format(icoHeader.getImageType())));
            }
            else if (icoHeader.getFrameCount() <= 0)
            {
                throw new ImageException(
                        StringExtensions.concat("ICO header contains invalid frame count: ",
                                ShortFormatter.format(icoHeader.getFrameCount())));
            }
        }

        return validationResult;
    }
}
