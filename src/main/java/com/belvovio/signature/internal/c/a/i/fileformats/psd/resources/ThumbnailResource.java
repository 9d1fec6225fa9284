/*
 * Holds a thumbnail as packed RGB ints with its dimensions and writes it as a resource block, as
 * raw planar channel bytes when format is 0 or as JPEG bytes from encodeJpeg otherwise. prepare
 * checks that pixelData holds exactly width * height entries, with one plane at 24 bits per pixel.
 * writeData emits writeHeader's fields and then the payload. JPEG bytes are cached in jpegData
 * between onStateOne and onStateOther; outside that window each JPEG size query or JPEG write
 * encodes again.
 */
package com.belvovio.signature.internal.c.a.i.fileformats.psd.resources;

import com.belvovio.signature.internal.c.a.i.StreamContainer;
import com.belvovio.signature.internal.c.a.i.coreexceptions.imageformats.PsdImageResourceException;
import com.belvovio.signature.internal.c.a.i.fileformats.jpeg.JpegImage;
import com.belvovio.signature.internal.c.a.i.fileformats.psd.ResourceBlock;
import com.belvovio.signature.internal.c.a.i.imageoptions.JpegOptions;
import com.belvovio.signature.internal.c.a.i.internal.O.s;
import com.belvovio.signature.internal.c.a.i.internal.O.x;
import com.belvovio.signature.internal.c.a.i.internal.ha.m;
import com.belvovio.signature.internal.c.a.i.internal.he.bC;
import com.belvovio.signature.internal.c.a.i.system.io.MemoryStream;

public class ThumbnailResource extends ResourceBlock
{
    /**
     * 0 selects the raw path in writeData and getEncodedSize, which send any other value down the
     * JPEG path; getDataSize and onStateOne test for exactly 1 instead.
     */
    private int format;
    private int width;
    private int height;
    private short bitsPerPixel;
    private short planes;
    /**
     * One int per pixel with red in bits 16-23, green in 8-15 and blue in 0-7; the raw path drops
     * any higher bits.
     */
    private int[] pixelData;
    private JpegOptions jpegOptions = new JpegOptions();
    /**
     * JPEG cache read by encodeJpeg, set only by onStateOne when format is 1 and cleared by
     * onStateOther; the setters leave it untouched while it is held.
     */
    private byte[] jpegData;
    public ThumbnailResource()
    {
        // 24 and 1 are the only values prepare accepts, so these defaults pass its checks unless
        // the setters change them.
        this.bitsPerPixel = 24;
        this.planes = 1;

        setResourceId((short) 1036);
    }

    public void setJpegOptions(JpegOptions jpegOptions)
    {
        this.jpegOptions = jpegOptions;
    }
    public int getFormat()
    {
        return this.format;
    }

    public void setFormat(int value)
    {
        this.format = value;
    }

    public int getWidth()
    {
        return this.width;
    }

    public void setWidth(int value)
    {
        this.width = value;
    }

    public int getHeight()
    {
        return this.height;
    }

    public void setHeight(int value)
    {
        this.height = value;
    }

    public int getBytesPerRow()
    {
        // Rounds each row up to whole 32-bit words and returns bytes: width 10 at 24 bits gives
        // (240 + 31) / 32 = 8 words, so 32 bytes; width 1 gives 4.
        return ((((this.width * this.bitsPerPixel) + 31) / 32) * 4);
    }

    public int getTotalSize()
    {
        return this.getBytesPerRow() * this.height * planes;
    }

    public int getEncodedSize()
    {
        return this.format == 0 ? this.getTotalSize() : this.encodeJpeg().length;
    }

    public void setBitsPerPixel(short value)
    {
        this.bitsPerPixel = value;
    }

    public void setPlanes(short value)
    {
        this.planes = value;
    }

    public int[] getPixelData()
    {
        return this.pixelData;
    }

    public void setPixelData(int[] value)
    {
        this.pixelData = value;
    }

    @Override
    public int getDataSize()
    {
        // 7 * 4 = 28 header bytes are added to the payload: the JPEG length when format is 1,
        // otherwise 3 unpadded bytes per pixel, so a 4 x 3 raw thumbnail gives 28 + 36 = 64.
        int headerSize = 7 * 4;
        return headerSize + (this.format == 1 ? this.encodeJpeg().length : (this.width * this.height * 3));
    }

    @Override
    public void prepare()
    {
        // Null pixel data counts as length 0, so it passes only when width or height is 0; width 2
        // and height 3 need exactly 6 ints.
        int pixelLength = pixelData == null ? 0 : pixelData.length;
        if (width * height != pixelLength)
        {
            throw new PsdImageResourceException("The multiplication of width and height properties should correspond to the thumbnail data size.", this);
        }

        if (planes != 1)
        {
            throw new PsdImageResourceException("Only single plane is supported.", this);
        }

        if (bitsPerPixel != 24)
        {
            throw new PsdImageResourceException("Only 24 bits per pixel is supported.", this);
        }
    }

    @Override
    protected void writeData(StreamContainer streamContainer)
    {
        if(this.format == 0)
        {
            writeHeader(streamContainer);

            // One byte per channel per pixel with no row padding; once prepare has passed,
            // pixelData.length equals width * height.
            int lenght = this.width * this.height * 3;

            // pixels are written planar: all red bytes, then all green, then all blue
            m buffer = s.AL(lenght);
            try
            {
                // When buffer.gc() equals lenght the whole image is built in one buffer and
                // written once: for 2 x 2 pixels, red fills 0-3, green 4-7 and blue 8-11.
                if(buffer.gc() == lenght)
                {
                    int redOffset = 0;
                    int greenOffset = this.pixelData.length;
                    int blueOffset = 2 * greenOffset;

                    for (int i = 0; i < this.pixelData.length; i++, greenOffset++, blueOffset++)
                    {
                        int col = this.pixelData[i];
                        byte red = (byte)((col >> 16) & 0xff);
                        byte green = (byte)((col >> 8) & 0xff);
                        byte blue = (byte)(col & 0xff);

                        buffer.a(redOffset++, red);
                        buffer.a(greenOffset, green);
                        buffer.a(blueOffset, blue);
                    }

                    s.a(streamContainer.brK(), buffer, 0, buffer.gc());
                }
                else
                {
                    // the buffer is smaller than the image: each channel is written in chunks
                    int offset = 0;
                    int bufferOffset = 0;
                    int cycleCount = this.pixelData.length;

                    // Each pass copies c red bytes from pixel offset into the buffer at
                    // bufferOffset; whenever bufferOffset reaches buffer.gc(), the buffer is
                    // written out and bufferOffset goes back to 0.
                    while (cycleCount > 0)
                    {
                        int c = bC.r(cycleCount, buffer.gc() - bufferOffset);

                        cycleCount -= c;

                        for (int i = 0; i < c; i++, offset++)
                        {
                            byte col = (byte)((this.pixelData[offset] >> 16) & 0xff);
                            buffer.a(bufferOffset++, col);
                        }

                        if (bufferOffset == buffer.gc())
                        {
                            bufferOffset = 0;
                            s.a(streamContainer.brK(), buffer, 0, buffer.gc());
                        }
                    }

                    // offset and cycleCount restart for green, but bufferOffset is kept, so green
                    // bytes follow the last red bytes in the same buffer and the output stays one
                    // contiguous planar run.
                    offset = 0;
                    cycleCount = this.pixelData.length;

                    while (cycleCount > 0)
                    {
                        int c = bC.r(cycleCount, buffer.gc() - bufferOffset);

                        cycleCount -= c;

                        for (int i = 0; i < c; i++, offset++)
                        {
                            byte col = (byte)((this.pixelData[offset] >> 8) & 0xff);
                            buffer.a(bufferOffset++, col);
                        }

                        if (bufferOffset == buffer.gc())
                        {
                            bufferOffset = 0;
                            s.a(streamContainer.brK(), buffer, 0, buffer.gc());
                        }
                    }

                    offset = 0;
                    cycleCount = this.pixelData.length;

                    while (cycleCount > 0)
                    {
                        int c = bC.r(cycleCount, buffer.gc() - bufferOffset);
                        cycleCount -= c;

                        for (int i = 0; i < c; i++, offset++)
                        {
                            byte col = (byte)(this.pixelData[offset] & 0xff);
                            buffer.a(bufferOffset++, col);
                        }

                        if (bufferOffset == buffer.gc())
                        {
                            bufferOffset = 0;
                            s.a(streamContainer.brK(), buffer, 0, buffer.gc());
                        }
                    }

                    // write what is left in the buffer
                    s.a(streamContainer.brK(), buffer, 0, bufferOffset);
                }
            }
            finally
            {
                s.a(buffer);
            }

        }
        else
        {
            // The JPEG is encoded here and again inside writeHeader through getEncodedSize, unless
            // jpegData is cached, which onStateOne arranges for format 1.
            byte[] jpegData = encodeJpeg();
            writeHeader(streamContainer);
            streamContainer.write(jpegData);
        }
    }
    @Override
    protected void onStateOne()
    {
        if(this.format == 1)
        {
            // While this is set, getDataSize, getEncodedSize and writeData reuse one byte array
            // instead of encoding each time.
            this.jpegData = this.encodeJpeg();
        }
        super.onStateOne();
    }

    @Override
    protected void  onStateOther()
    {
        this.jpegData = null;
        super.onStateOther();
    }
    /**
     * Writes format, width, height, padded row size, padded total size and encoded size through
     * x.aK, then bitsPerPixel and planes through x.f.
     */
    protected void writeHeader(StreamContainer streamContainer)
    {
        streamContainer.write(x.aK(this.format));
        streamContainer.write(x.aK(this.width));
        streamContainer.write(x.aK(this.height));
        streamContainer.write(x.aK(this.getBytesPerRow()));
        streamContainer.write(x.aK(this.getTotalSize()));
        streamContainer.write(x.aK(this.getEncodedSize()));
        streamContainer.write(x.f(this.bitsPerPixel));
        streamContainer.write(x.f(this.planes));
    }

    private byte[] encodeJpeg()
    {
        // A cached array is returned as is; otherwise a fresh encoding is returned but not stored.
        byte[] result = jpegData;
        if(result == null)
        {
            // Nested finally blocks close jpegImage and dispose ms even if encoding throws;
            // toArray runs after the image is closed but before ms is disposed.
            MemoryStream ms = new MemoryStream();
            try {
                JpegImage jpegImage = new JpegImage(jpegOptions, this.width, this.height);
                try
                {
                    jpegImage.I(true);
                    jpegImage.c(jpegImage.bpC(), this.pixelData);
                    jpegImage.a(ms);
                }
                finally
                {
                    jpegImage.close();
                }

                result = ms.toArray();
            }
            finally {
                ms.dispose();
            }
        }
        return result;
    }
}
