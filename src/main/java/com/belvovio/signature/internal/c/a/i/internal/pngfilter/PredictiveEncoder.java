/*
 * Applies PNG row filters to a block of raw rows and sends each filtered row, led by its filter
 * type byte, to the wrapped ColorSpace2 as its own one-row rectangle. The filter is fixed at
 * construction: no filter, one of the four predictors, or a choice made per row. Every filter
 * reads the unfiltered source array, never earlier output, so rows do not depend on the order they
 * are filtered in. writeBytesWithOptions is not supported.
 */
package com.belvovio.signature.internal.c.a.i.internal.pngfilter;

import com.belvovio.signature.internal.thirdparty.graphics.imaging.internal.Exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.thirdparty.graphics.imaging.internal.Exceptions.NotImplementedException;
import com.belvovio.signature.internal.imaging.cache.DecodeOptions;
import com.belvovio.signature.internal.imaging.cache.Point2;
import com.belvovio.signature.internal.imaging.cache.Rectangle2;
import com.belvovio.signature.internal.thirdparty.graphics.imaging.internal.pipeline.ColorSpace2;

/**
 * Used to add predictive byte filter information to each scanline.
 */
public class PredictiveEncoder implements ColorSpace2
{
    private final ColorSpace2 sink;
    /**
     * Expected row count, compared with the rectangle height in writeBytes.
     */
    private final int rowCount;
    private final int bytesPerPixel;
    private final int filterType;
    /**
     * Bytes per raw row; output rows are one byte longer, so 4 pixels of 3 bytes give 12 raw and
     * 13 output bytes.
     */
    private final int rowBytes;

    /**
     * columnsCount is stored as rowBytes, so it must be given in bytes, not pixels.
     */
    public PredictiveEncoder(ColorSpace2 sink, int columnsCount, int rowsCount, int bytesPerPixel, int filterType)
    {
        this.sink = sink;
        this.rowBytes = columnsCount;
        this.rowCount = rowsCount;
        this.bytesPerPixel = bytesPerPixel;
        this.filterType = filterType;
    }

    public ColorSpace2 getSink()
    {
        return sink;
    }

    /**
     * Scores candidate rows by summing their bytes as unsigned values after the type byte and
     * returns the lowest; ties keep the earlier candidate. Example: a row 0, 255 scores 255 while
     * 1, 1 scores 2. The returned row carries its own type byte, so the decoder can tell which
     * filter was chosen.
     */
    private byte[] chooseFilter(byte[] data, int row)
    {
        byte[] minRow;
        int rowScore = 0;
        byte[][] filters = new byte[5][];
        filters[0] = filterNone(data, row);
        filters[1] = filterSub(data, row);
        filters[2] = filterUp(data, row);
        filters[3] = filterAverage(data, row);
        filters[3] = filterPaeth(data, row);
        int filterNum = 0;

        for (int i = 1; i < filters[filterNum].length; ++i)
        {
            rowScore += filters[filterNum][i] & 0xff;
        }

        int winningScore = rowScore;
        minRow = filters[filterNum];

        for (int j = 1; j < 4; ++j)
        {
            rowScore = 0;
            for (int i = 1; i < filters[j].length; ++i)
            {
                rowScore += (filters[j][i]) & 0xff;
            }

            if (rowScore < winningScore)
            {
                winningScore = rowScore;
                minRow = filters[j];
                filterNum = j;
            }
        }

        return minRow;
    }

    // 0 none, 1 sub, 2 up, 3 average, 4 paeth, 5 adaptive
    private byte[] applyFilter(byte[] data, int row)
    {
        // An unsupported filterType is only detected here, when a row is filtered, not in the
        // constructor.
        switch (filterType)
        {
            case 0:
                return filterNone(data, row);
            case 1:
                return filterSub(data, row);
            case 2:
                return filterUp(data, row);
            case 3:
                return filterAverage(data, row);
            case 4:
                return filterPaeth(data, row);
            case 5:
                return chooseFilter(data, row);
            default:
                throw new ArgumentOutOfRangeException();
        }
    }

    /**
     * Copies row r from offset r * rowBytes behind a zero type byte.
     */
    private byte[] filterNone(byte[] data, int row)
    {
        byte[] retdata = new byte[rowBytes + 1];
        System.arraycopy(data, row * rowBytes, retdata, 1, rowBytes);
        retdata[0] = 0;
        return retdata;
    }

    /**
     * Stores each byte minus the byte one pixel to the left, wrapping modulo 256, and copies the
     * first pixel as is. With one byte per pixel, 10, 15, 20 becomes 10, 5, 5, which the decoder's
     * Sub step turns back.
     */
    private byte[] filterSub(byte[] data, int scanline)
    {
        byte[] retdata = new byte[rowBytes + 1];
        for (int i = 0; i < bytesPerPixel; ++i)
        {
            retdata[i + 1] = data[(scanline * rowBytes) + i];
        }

        for (int j = bytesPerPixel; j < rowBytes; ++j)
        {
            retdata[j + 1] =
                (byte) ((data[(scanline * rowBytes) + j] & 0xff) - (data[(scanline * rowBytes) + j - bytesPerPixel] & 0xff));
        }

        retdata[0] = 1;
        return retdata;
    }

    /**
     * Stores each byte minus the byte above; the first row has nothing above and is copied
     * unchanged.
     */
    private byte[] filterUp(byte[] data, int scanline)
    {
        byte[] retdata = new byte[rowBytes + 1];
        if (scanline == 0)
        {
            System.arraycopy(data, scanline * rowBytes, retdata, 1, rowBytes);
        }
        else
        {
            for (int j = 0; j < rowBytes; ++j)
            {
                retdata[j + 1] =
                    (byte) ((data[j + (rowBytes * scanline)] & 0xff) - (data[j + (rowBytes * (scanline - 1))] & 0xff));
            }
        }

        retdata[0] = 2;
        return retdata;
    }

    /**
     * Subtracts the floor of the mean of the left byte and the byte above, using integer division,
     * with missing neighbours counted as zero; the first row reads from offset 0. Example: byte
     * 120 with left 100 and above 51 stores 120 - 75 = 45, matching the decoder's Average step.
     */
    private byte[] filterAverage(byte[] data, int scanline)
    {
        byte[] retdata = new byte[rowBytes + 1];
        if (scanline == 0)
        {
            System.arraycopy(data, 0, retdata, 1, bytesPerPixel);
            for (int i = bytesPerPixel; i < rowBytes; ++i)
            {
                retdata[i + 1] =
                    (byte) ((data[i] & 0xff) - ((data[i - bytesPerPixel] & 0xff) / 2));
            }
        }
        else
        {
            for (int i = 0; i < bytesPerPixel; ++i)
            {
                retdata[i + 1] =
                    (byte) ((data[(rowBytes * scanline) + i] & 0xff) - ((data[(rowBytes * (scanline - 1)) + i] & 0xff) / 2));
            }

            for (int i = bytesPerPixel; i < rowBytes; ++i)
            {
                retdata[i + 1] =
                    (byte)
                        ((data[(rowBytes * scanline) + i] & 0xff) - (((data[(rowBytes * scanline) + i - bytesPerPixel] & 0xff) + (data[(rowBytes * (scanline - 1)) + i] & 0xff)) / 2));
            }
        }

        retdata[0] = 3;
        return retdata;
    }

    /**
     * Subtracts a PaethPredictor value, passing left, above and upper-left in the same order the
     * decoder uses so the two stay inverse; neighbours outside the image are passed as zero.
     */
    private byte[] filterPaeth(byte[] data, int scanline)
    {
        byte[] retdata = new byte[rowBytes + 1];
        if (scanline == 0)
        {
            for (int i = 0; i < bytesPerPixel; ++i)
            {
                retdata[i + 1] = (byte) ((data[i] & 0xff) - (PaethPredictor.predict((byte) 0x0, (byte) 0x0, (byte) 0x0) & 0xff));
            }

            for (int i = bytesPerPixel; i < rowBytes; ++i)
            {
                byte b = data[(scanline * rowBytes) + i - bytesPerPixel];
                retdata[i + 1] =
                    (byte) ((data[i] & 0xff) - (PaethPredictor.predict(b, (byte) 0x0, (byte) 0x0) & 0xff));
            }
        }

        else
        {
            for (int i = 0; i < bytesPerPixel; ++i)
            {
                byte b = data[((scanline - 1) * rowBytes) + i];
                retdata[i + 1] = (byte) ((data[(scanline * rowBytes) + i] & 0xff) - (PaethPredictor.predict((byte) 0x0, b, (byte) 0x0) & 0xff));
            }

            for (int i = bytesPerPixel; i < rowBytes; ++i)
            {
                byte b = data[(scanline * rowBytes) + i - bytesPerPixel];
                byte c = data[((scanline - 1) * rowBytes) + i];
                byte d = data[((scanline - 1) * rowBytes) + i - bytesPerPixel];

                retdata[i + 1] =
                    (byte) ((data[(scanline * rowBytes) + i] & 0xff) - (PaethPredictor.predict(b, c, d) & 0xff));
            }
        }

        retdata[0] = 4;
        return retdata;
    }

    /**
     * If the rectangle's height differs from the expected row count, row 0 is always sent
     * unfiltered and only later rows use the configured filter; otherwise every row uses it.
     * Either way one writeBytes call is made per row, with a rectangle at x 0 and y i, rowBytes
     * wide and one high, so the incoming rectangle's position is not passed on. data must hold
     * height * rowBytes bytes.
     */
    @Override
    public void writeBytes(Rectangle2 rect, byte[] data, Point2 hotspot, Point2 microOffset)
    {
        if (rowCount != rect.getHeight())
        {
            byte[] arrayToSend = filterNone(data, 0);
            sink.writeBytes(new Rectangle2(0, 0, rowBytes, 1), arrayToSend, hotspot.copy(), microOffset.copy());
            for (int i = 1; i < rect.getHeight(); ++i)
            {
                arrayToSend = applyFilter(data, i);
                sink.writeBytes(new Rectangle2(0, i, rowBytes, 1), arrayToSend, hotspot.copy(), microOffset.copy());
            }
        }
        else
        {
            for (int i = 0; i < rect.getHeight(); ++i)
            {
                byte[] arrayToSend = applyFilter(data, i);
                sink.writeBytes(new Rectangle2(0, i, rowBytes, 1), arrayToSend, hotspot.copy(), microOffset.copy());
            }
        }
    }

    @Override
    public void writeBytesWithOptions(Rectangle2 rect, byte[] data, Point2 hotspot, Point2 microOffset,
                          DecodeOptions options)
    {
        throw new NotImplementedException();
    }
}
