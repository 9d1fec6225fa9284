/*
 * Turns a stored bitmap record into a drawable Bitmap. When the type is 1, the nested record
 * builds the image itself. Otherwise the nested record is read as a BitmapImageRecord: its palette
 * entries go into the new bitmap's palette for formats with the 0x10000 flag, and its pixel rows
 * are copied one after another into the locked pixel buffer. That copy is capped by a size worked
 * out from width, height and the bits-per-pixel byte of the format. getColor wraps that result,
 * and the equality, hash, size and string members cover the same six fields.
 */
package com.belvovio.signature.internal.emfplus;

import com.belvovio.signature.internal.c.a.s.internal.drawing.Bitmap;
import com.belvovio.signature.internal.drawing8.Rectangle2;
import com.belvovio.signature.internal.gdiplus.enums.BitmapDataType;
import com.belvovio.signature.internal.gdiplus.enums.PixelFormat2;
import com.belvovio.signature.internal.c.a.s.internal.images.BitmapImage;
import com.belvovio.signature.internal.c.a.s.internal.images.Image;
import com.belvovio.signature.internal.c.a.s.internal.imaging4.BitmapData;
import com.belvovio.signature.internal.c.a.s.internal.imaging.ColorPalette;
import com.belvovio.signature.internal.c.a.s.internal.interop.MemoryCopy;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.EnumFormatter;
import com.belvovio.signature.internal.c.a.s.ms.System.IntPtr;
import com.belvovio.signature.internal.c.a.s.ms.System.ObjectUtils;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

/**
 Provide Bitmap data and its descriptions
*/
public final class BitmapDataRecord extends EmfPlusDataBase
{
    
    /**
     * Nested record: delegated to when type is 1, otherwise read as a BitmapImageRecord for
     * palette and rows; its size and bytes also feed sizeInBytes and getBytes.
     */
    private EmfPlusDataBase bitmapData;
    
    private int height;
    
    /**
     * Only the low 32 bits reach the Bitmap as its format, and bits 8 to 15 of that give the bits
     * per pixel used for the buffer size.
     */
    private long pixelFormat;
    
    private int stride;
    
    /**
     * The value 1 makes getSource hand the work to the nested record; any other value builds the
     * bitmap from raw rows here.
     */
    private long type;
    
    private int width;

    /**
     Gets the Raw Data Structure of Bitmap
     <value>The BitmapData.</value>
    */
    public final EmfPlusDataBase getBitmapData()
    {
        return this.bitmapData;
    }
    /**
     Sets the Raw Data Structure of Bitmap
     <value>The BitmapData.</value>
    */
    public final void setBitmapData(EmfPlusDataBase value)
    {
        this.bitmapData = value;
    }
    
    /**
     Gets the Height of Bitmap.
     <value>The Height.</value>
    */
    public final int getHeight()
    {
        return this.height;
    }
    /**
     Sets the Height of Bitmap.
     <value>The Height.</value>
    */
    public final void setHeight(int value)
    {
        this.height = value;
    }
    
    /**
     Gets the Pixel format in Bitmap
     <value>The PixelFormat.</value>
    */
    public final long getPixelFormat()
    {
        return this.pixelFormat;
    }
    /**
     Sets the Pixel format in Bitmap
     <value>The PixelFormat.</value>
    */
    public final void setPixelFormat(long value)
    {
        this.pixelFormat = value;
    }
    
    /**
     Gets the Data Size of each line of pixels
     <value>The Stride.</value>
    */
    public final int getStride()
    {
        return this.stride;
    }
    /**
     Sets the Data Size of each line of pixels
     <value>The Stride.</value>
    */
    public final void setStride(int value)
    {
        this.stride = value;
    }
    
    /**
     Gets the Type of Bitmap Data
     <value>The Type.</value>
    */
    public final long getType()
    {
        return this.type;
    }
    /**
     Sets the Type of Bitmap Data
     <value>The Type.</value>
    */
    public final void setType(long value)
    {
        this.type = value;
    }
    
    /**
     Gets the Width of Bitmap.
     <value>The Width.</value>
    */
    public final int getWidth()
    {
        return this.width;
    }
    /**
     Sets the Width of Bitmap.
     <value>The Width.</value>
    */
    public final void setWidth(int value)
    {
        this.width = value;
    }

    @Override
    public Bitmap getSource()
    {
        // With type 1 no cast, palette copy or row copy happens, and the width, height and format
        // of this record are not used.
        if (getType() == 1)
        {
            return ((EmfPlusDataBase)getBitmapData()).getSource();
        }
        
        // From here on the nested record is expected to be a BitmapImageRecord, since its header
        // and rows are read without a check.
        BitmapImageRecord bitmapImage = TypeHelper.castAs(getBitmapData(), BitmapImageRecord.class);
        int format = (int)getPixelFormat();

        Bitmap bitmap = new Bitmap(getWidth(), getHeight(),
            format);

        // indexed pixel format: turn the palette entries into a ColorPalette
        if ((format & 0x10000) == 0x10000)
        {
            ColorPalette colorPalette = bitmap.getPalette();
            // Copies only as many entries as all three sources allow: the header's count read as
            // unsigned 32-bit, the header's entry array and the bitmap's palette. Example: a count
            // of 256, 16 header entries and 256 palette slots give 16 copies.
            long paletteCount = Math.min(bitmapImage.getHeader().getPaletteCount() & 0xFFFFffffL,
                (long)Math.min(bitmapImage.getHeader().getEntries().length, colorPalette.getEntries().length));
            for (int i = 0; i < paletteCount; i++)
            {
                bitmapImage.getHeader().getEntries()[i].toColorRecord().copyTo(colorPalette.getEntries()[i]);
            }
            // The filled palette is set back on the bitmap so the copied colours take effect.
            bitmap.setPalette(colorPalette);
        }

        // get a reference to the image bits (write-only lock)
        BitmapData bitmapData = bitmap.lockRegion(new Rectangle2(0, 0, getWidth(), getHeight()),
            2, format);

        IntPtr bitmapBuffer = bitmapData.getPixelData();
        // The loop below stops at this many bytes, so rows longer than the locked area can't run
        // past it.
        long bufferSize = pixelBufferSize(format);
        long written = 0;
        for (int i = 0; i < bitmapImage.getImageRows().length && written < bufferSize; i++)
        {
            // A row is cut short when it would pass the limit. Example: a limit of 160 and rows of
            // 40 bytes copy 40 bytes four times, then the loop ends and a fifth row is never read.
            int count = (int)Math.min((long)bitmapImage.getImageRows()[i].length, bufferSize - written);
            MemoryCopy.copy(bitmapImage.getImageRows()[i], 0, bitmapBuffer, count);
            // Rows are laid end to end: the pointer moves by exactly the bytes copied, with no
            // padding added between rows.
            bitmapBuffer = new IntPtr(bitmapBuffer.toInt64() + (long)count);
            written += count;
        }

        // Unlocking after the copy commits the written bytes to the bitmap before it is returned.
        bitmap.unlockRegion(bitmapData);
        return bitmap;
    }
    
    private long pixelBufferSize(int format)
    {
        // Bits per pixel come from the second byte of the format value.
        long bitsPerPixel = (format >> 8) & 0xFF;
        // Each row is rounded up to a multiple of 4 bytes, negative sizes count as 0, and the long
        // product avoids int overflow. Example: width 10 at 24 bits gives (240 + 31) / 32 = 8
        // words, so 32 bytes per row; height 5 then gives 160.
        long rowSize = ((Math.max(getWidth(), 0) * bitsPerPixel + 31L) / 32L) * 4L;
        return rowSize * Math.max(getHeight(), 0);
    }

    @Override
    public Image getColor()
    {
        // Builds a new bitmap on each call, since getSource makes a fresh one every time.
        return new BitmapImage(getSource());
    }

    /**
     Returns raw image bytes
    */
    @Override
    public byte[] getBytes()
    {
        // Passes through the nested record's bytes; when that record is a BitmapImageRecord, its
        // getBytes throws NotSupportedException.
        return getBitmapData().getBytes();
    }

    private boolean valuesEqual(BitmapDataRecord other)
    {
        return ObjectUtils.safeEquals(this.bitmapData, other.bitmapData) && this.height == other.height && this.pixelFormat == other.pixelFormat && this.stride == other.stride && this.type == other.type && this.width == other.width;
    }

    @Override
    public boolean equals(Object obj)
    {
        if (ObjectUtils.referenceEquals(null, obj))
        {
            return false;
        }
        if (ObjectUtils.referenceEquals(this, obj))
        {
            return true;
        }
        // Any BitmapDataRecord with an equal nested record and equal numeric fields matches; the
        // class is final, so no subclass is involved.
        return TypeHelper.isInstance(obj, BitmapDataRecord.class) && valuesEqual((BitmapDataRecord)obj);
    }

    @Override
    public int hashCode()
    {
        int result = (this.bitmapData != null) ? (this.bitmapData.hashCode()) : 0;
        result = (result * 397) ^ this.height;
        // Long fields fold in only their low 32 bits, so values differing above bit 31 share a
        // hash but still compare unequal.
        result = (result * 397) ^ (int)this.pixelFormat;
        result = (result * 397) ^ this.stride;
        result = (result * 397) ^ (int)this.type;
        result = (result * 397) ^ this.width;
        return result;
    }

    @Override
    public int sizeInBytes()
    {
        // Adds 20 fixed bytes to the nested record's size; the nested record must be set, as it is
        // dereferenced without a null check.
        return 20 + this.bitmapData.sizeInBytes();
    }

    @Override
    public String toString()
    {
        // Pixel format and type are shown through their enum names, and the nested record is
        // printed with its own toString.
        return StringHelper.format(
            "[BitmapData: {0}, Height: {1}, PixelFormat: {2}, Stride: {3}, Type: {4}, Width: {5}]",
            new Object[]{this.bitmapData, Integer.valueOf(this.height),
            EnumFormatter.format(PixelFormat2.class, this.pixelFormat), Integer.valueOf(this.stride),
            EnumFormatter.format(BitmapDataType.class, this.type), Integer.valueOf(this.width)});
    }
}
