/*
 * Converts between a WmfDeviceIndependentBitmap and a complete BMP file stream. toStream returns
 * cached bytes when they exist. Otherwise it writes a 14-byte file header, the bitmap's own info
 * header, a color table and the pixel data into a temporary stream. readBitmap goes the other way:
 * it decodes the stream as a BmpImage to fill the header and color data, then reads the pixel
 * bytes from the raw stream after those parts. parseCachedImage feeds the cached bytes through
 * readBitmap.
 */
package com.belvovio.signature.internal.wmf.internal.io;

import com.belvovio.signature.internal.c.a.i.Image;
import com.belvovio.signature.internal.c.a.i.fileformats.bmp.BitmapInfoHeader;
import com.belvovio.signature.internal.c.a.i.fileformats.bmp.BmpImage;
import com.belvovio.signature.internal.core.graphics.imaging.fileformats.wmf.objects.WmfBitmapInfoHeader;
import com.belvovio.signature.internal.core.graphics.imaging.fileformats.wmf.objects.WmfDeviceIndependentBitmap;
import com.belvovio.signature.internal.support.io.TempFileStream;
import com.belvovio.signature.internal.core.graphics.imaging.internal.writers.StreamWriter;
import com.belvovio.signature.internal.imaging.bitmap.BitmapFileHeader;
import com.belvovio.signature.internal.c.a.i.system.io.MemoryStream;
import com.belvovio.signature.internal.c.a.i.system.io.Stream;
import com.belvovio.signature.internal.runtime.Debug2;

public final class WmfDibStreams
{
    public static Stream toStream(WmfDeviceIndependentBitmap bmp)
    {
        // Cached bytes win outright, and the header, colors and pixel data are not consulted.
        if (bmp.getCachedImage() != null)
            return new MemoryStream(bmp.getCachedImage());

        byte[] colors = bmp.getColorsData();
        int colorsSize = colors != null ? colors.length : 0;
        int bpp = bmp.getHeader().getBitCount();
        // Full table size for the depth at four bytes per entry: 4 bpp gives 16 × 4 = 64 bytes and
        // 8 bpp gives 1024; the value only matters when bpp is at most 8.
        int bmpColors = (1 << bpp) * 4;
        if (bpp <= 8 &&
            colorsSize != bmpColors)
        {
            // Zero-pad (or cut) the color table to the full size for the bit depth.
            byte[] colorsTmp = new byte[bmpColors];
            if (colors != null)
                System.arraycopy(colors, 0, colorsTmp, 0, Math.min(colorsTmp.length, colors.length));
            colors = colorsTmp;
            colorsSize = bmpColors;
        }

        TempFileStream stm = new TempFileStream();
        StreamWriter wrt = new StreamWriter(stm);
        BitmapFileHeader fh = new BitmapFileHeader();
        // With a 40-byte header, a 1024-byte table and 1000 pixel bytes, the size is 14 + 40 +
        // 1024 + 1000 = 2078 and pixels start at offset 1078.
        fh.setFileSize(14 + bmp.getHeader().getHeaderSize() + colorsSize + bmp.getAData().length);
        fh.setPixelDataOffset(14 + bmp.getHeader().getHeaderSize() + colorsSize);
        fh.write(wrt);
        bmp.getHeader().write(wrt);

        if (colorsSize > 0)
            wrt.write(colors);
        wrt.write(bmp.getAData());

        // Rewound so the caller reads the file from its first byte.
        stm.setPosition(0L);
        return stm;
    }

    public static void parseCachedImage(WmfDeviceIndependentBitmap bmp)
    {
        Stream stm = new MemoryStream(bmp.getCachedImage());
        try
        {
            readBitmap(bmp, stm);
        }
        finally
        {
            stm.dispose();
        }
    }

    public static void readBitmap(WmfDeviceIndependentBitmap bmp, Stream stm)
    {
        int colCapacity = 0;

        stm.seek(0L, 0);

        // Read color data.
        BmpImage img = (BmpImage) Image.load(stm);
        try
        {
            bmp.setHeader(toWmfHeader(img));

            // For these two compression codes the bitmap carries channel masks instead of a
            // palette, so the masks become the color data.
            if (img.getCompression() == 3L ||
                img.getCompression() == 6L)
            {
                Debug2.assertTrue(img.getBitmapInfoHeader().getExtraBitMasks() != null);
                // Masks keep their top byte, while the palette entries below have it zeroed.
                bmp.setColorsData(argbToBytes(img.getBitmapInfoHeader().getExtraBitMasks(), false));
                colCapacity += bmp.getColorsData().length;
            }
            else if (img.getPalette() != null)
            {
                bmp.setColorsData(argbToBytes(img.getPalette().getArgb32Entries(), true));
                colCapacity += bmp.getColorsData().length;
            }
        }
        finally
        {
            // The decoded image is released once the header and colors are copied; the pixel bytes
            // come from the raw stream instead.
            img.dispose();
        }

        // Read RAW data.
        stm.seek(14L + bmp.getHeader().getHeaderSize() + colCapacity, 0);
        byte[] aData = new byte[(int)(stm.getLength() - stm.getPosition())];
        stm.read(aData, 0, aData.length);
        bmp.setAData(aData);
    }

    private static WmfBitmapInfoHeader toWmfHeader(BmpImage img)
    {
        WmfBitmapInfoHeader header = new WmfBitmapInfoHeader();
        BitmapInfoHeader origin = img.getBitmapInfoHeader();
        header.setBitCount(normalizeBitCount(origin.getBitsPerPixel() & 0xFFFF));
        header.setColorImportant((int)(origin.getBitmapColorsImportant() & 0xFFFFFFFFL));
        header.setColorUsed((int)(origin.getBitmapColorsUsed() & 0xFFFFFFFFL));
        header.setCompression((int)((int) origin.getBitmapCompression() & 0xFFFFFFFFL));
        header.setHeight(img.getHeight());
        header.setWidth(img.getWidth());
        header.setImageSize((int)(origin.getBitmapImageSize() & 0xFFFFFFFFL));
        header.setPlanes((short) 1);
        header.setHeaderSize((int)(origin.getHeaderSize() & 0xFFFFFFFFL));
        header.setXPelsPerMeter(origin.getBitmapXPelsPerMeter());
        header.setYPelsPerMeter(origin.getBitmapYPelsPerMeter());
        return header;
    }

    private static byte[] argbToBytes(int[] argb, boolean preferPadding)
    {
        byte[] aData = new byte[argb.length * 4];
        int i = 0;
        for (int acol : argb)
        {
            // Each entry is written low byte first: 0x80112233 becomes 33 22 11 80, or 33 22 11 00
            // when padding is preferred.
            aData[i++] = (byte)(acol & 0xFF);
            aData[i++] = (byte)((acol >> 8) & 0xFF);
            aData[i++] = (byte)((acol >> 16) & 0xFF);
            aData[i++] = preferPadding ? 0 : (byte)((acol >> 24) & 0xFF);
        }
        return aData;
    }

    public static short normalizeBitCount(int bitCount)
    {
        switch (bitCount)
        {
            case 1: return 1;
            case 4: return 4;
            case 8: return 8;
            case 16: return 16;
            case 24: return 24;
            // Any unlisted depth, such as 0, 2 or 64, is treated as 32.
            default: return 32;
        }
    }

    private WmfDibStreams() { }
}
