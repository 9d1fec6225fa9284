/*
 * Decodes tiles of a TIFF-style image whose samples are stored either interleaved in one strip per
 * tile or as one strip per sample plane. decodeInto hands the requested fragment to a
 * ByteTileProcessor, passing this reader as the decode callback. readRegion reads one numbered
 * tile's compressed bytes from the stream at the strip offset table's position. It can run them
 * through a JPEG strip decoder, and it passes the bytes to the image's row decoder and copies out
 * the requested rectangle. The useDecoder flag and the shared decoder are fixed at construction.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.strip;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.NotSupportedException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.codecs.BaseRasterDecoder;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.decoders.RasterDecoder;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.raster3.TiffTiledFrame;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.tiles.ByteTileProcessor;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.tiles.RegionCopier;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.tiles.TiffDecodeCallback;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.jpeg.JpegDecoder;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.jpeg.JpegStripCodec;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.memory.RasterFactory;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.streamaccess.BitReader;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.buffers.ByteArrayBuffer;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.DecoderContext;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.RawDataSettings2;
import com.belvovio.signature.internal.c.a.pd.internal.binaryio2.StreamReader2;
import com.belvovio.signature.internal.codec.core.pd.internal.errors.CodedException;

/**
 * Decodes tiles of an image stored with contiguous or separate sample planes.
 */
public class PlanarStripReader extends BaseRasterDecoder
    implements TiffDecodeCallback
{
    private final TiffTiledFrame image;
    private final int samplesPerPixel;
    /**
     * True only for compression 6 with a photometric value other than 6 or 7; both read paths
     * check it before touching any JPEG codec.
     */
    private final boolean useDecoder;
    /**
     * Built once from the document and the tile size, and used only by the contiguous path; it is
     * null whenever useDecoder is false.
     */
    private final JpegDecoder decoder;

    /**
     * Initializes a new instance of the {@code PlanarStripReader} class.
     * @param image      The picture.
     * @param stream     The stream.
     * @param rawSettings The source settings.
     * @param context     Decoding context.
     */
    public PlanarStripReader(TiffTiledFrame image, StreamReader2 stream, RawDataSettings2 rawSettings,
                             DecoderContext context)
    {
        super(stream, rawSettings, context, image);
        this.image = image;
        // Masked so the header's 16-bit sample count is read as unsigned; for example, a stored
        // value of -1 becomes 65535.
        this.samplesPerPixel = getHeader().samplesPerPixel & 0xffff;
        // old-style JPEG compression (6) needs the strip decoder for these photometric values
        this.useDecoder =
            getHeader().compression == 6 &&
                this.image.getPhotometric() != 7 &&
                this.image.getPhotometric() != 6;
        if (this.useDecoder)
        {
            this.decoder = JpegStripCodec.create(this.image.getDocument(), this.image.getTileWidth(),
                this.image.getTileHeight(), getContext());
        }
        else
        {
            this.decoder = null;
        }
    }

    @Override
    public void decodeInto(Rectangle2 fragment)
    {
        // The alternate source settings, when present, take precedence over the raw settings for
        // the processor's output layout.
        ByteTileProcessor tileProcessor = new ByteTileProcessor(
            this.image.getWidth(),
            this.image.getTileWidth(),
            this.image.getTileHeight(),
            this.sink,
            this.altSource != null ? this.altSource : this.rawSettings,
            this.options);
        tileProcessor.processTiles(fragment, this);
    }

    @Override
    public final byte[] readRegion(int tileNumber, int tileX, int tileY, Rectangle2 rect)
    {
        // planarConfiguration 1 means all samples share one strip per tile; any other value is
        // treated as separate planes, each stored in its own strip set.
        return convertToOutput(
            this.getHeader().planarConfiguration == 1
                ? this.readContiguous(tileNumber, tileX, tileY, rect)
                : this.readSeparate(tileNumber, tileX, tileY, rect), rect);
    }

    @Override
    protected byte[] decodeRegion(Rectangle2 rect)
    {
        // Region decoding through this base hook is not supported, because this reader decodes
        // through readRegion and the tile processor instead.
        throw new NotSupportedException();
    }

    private byte[] readContiguous(int tileNumber, int tileX, int tileY, Rectangle2 rect)
    {
        // Offsets and byte counts are masked to unsigned 32-bit values, so a stored -1 is read as
        // 4294967295 and is then rejected by toArrayLength.
        long compressedSizeInBytes = this.image.getStripByteCounts()[tileNumber] & 0xffffffffL;
        long stripOffset = this.image.getStripOffsets()[tileNumber] & 0xffffffffL;
        byte[] source = new byte[toArrayLength(compressedSizeInBytes)];
        this.stream.readInto(source, 0, stripOffset, compressedSizeInBytes);

        // The JPEG path yields a decoded bit reader, while the plain path wraps the compressed
        // bytes unchanged.
        BitReader destination = this.useDecoder
            ? this.decoder.decode(source)
            : new ByteArrayBuffer(source);
        int pixelsCount = rect.getWidth() * rect.getHeight();
        RasterDecoder reader = this.image.readStrip(this.altSource, this.getHeader(), rect.Clone());
        // A one-element array lets decode report back how many pixels it has processed.
        int[] processedPixelsCount = new int[] { 0 };
        reader.decode(destination, destination.getLength(), pixelsCount, processedPixelsCount);
        return RegionCopier.extractRegion(destination, rect.Clone(), this.rawSettings, this.image);
    }

    private byte[] readSeparate(int tileNumber, int tileX, int tileY, Rectangle2 rect)
    {
        byte[][] planes = new byte[this.samplesPerPixel][];
        // A fresh strip codec is built for each call and is not the shared decoder.
        JpegStripCodec decoderStrip = null;
        if (this.useDecoder)
        {
            decoderStrip = new JpegStripCodec(
                this.image.getDocument(), this.image.getTileWidth(), this.image.getTileHeight());
        }

        // Assumes the offset table holds all planes one after another, each with the same number
        // of strips; for example, 12 offsets and 3 samples give 4 per plane, so plane 2 of tile 1
        // is entry 2*4+1 = 9.
        int stripsPerPlane = this.image.getStripOffsets().length / this.samplesPerPixel;
        for (int index = 0; index < this.samplesPerPixel; index++)
        {
            int planeTileNumber = index * stripsPerPlane + tileNumber;
            long compressedSizeInBytes = this.image.getStripByteCounts()[planeTileNumber] & 0xffffffffL;
            long stripOffset = this.image.getStripOffsets()[planeTileNumber] & 0xffffffffL;
            byte[] tileData = new byte[toArrayLength(compressedSizeInBytes)];
            this.stream.readInto(tileData, 0, stripOffset, compressedSizeInBytes);
            // Only planes 1 and 2 go through the JPEG strip codec; plane 0 and any planes beyond 2
            // are kept as read.
            if (index == 1 || index == 2)
            {
                planes[index] = this.useDecoder ? decoderStrip.decodeStrip(tileData) : tileData;
            }
            else
            {
                planes[index] = tileData;
            }
        }

        // One byte per sample is reserved for every pixel of a full tile, even when the rectangle
        // is smaller.
        long bufferCapacity = (long) this.image.getTileWidth() * this.image.getTileHeight();
        byte[] buffer = (byte[]) RasterFactory.getFactory(0).createArray(byte.class, bufferCapacity * this.samplesPerPixel);
        // interleave the separate planes into one chunky buffer
        for (long y = 0; y < bufferCapacity; y++)
        {
            for (long x = 0; x < this.samplesPerPixel; x++)
            {
                byte[] plane = planes[(int) x];
                // Sample x of pixel y lands at y*samplesPerPixel+x; for example, with 3 samples,
                // pixel 5 sample 2 goes to index 17, and a plane shorter than the tile pads with
                // 0.
                buffer[(int) (y * this.samplesPerPixel + x)] = y < plane.length ? plane[(int) y] : 0;
            }
        }

        int pixelsCount = rect.getWidth() * rect.getHeight();
        RasterDecoder reader = this.image.readStrip(
            this.altSource, this.getHeader(), rect);
        int[] processedPixelsCount = new int[] { 0 };
        reader.decode(buffer, buffer.length, pixelsCount, processedPixelsCount);
        return RegionCopier.extractRegion(buffer, rect.Clone(), this.rawSettings, this.image);
    }

    private static int toArrayLength(long byteCount)
    {
        // Only byte counts that fit a Java array length pass; anything larger fails with a
        // CodedException before any allocation.
        if (byteCount < 0 || byteCount > Integer.MAX_VALUE)
        {
            throw new CodedException("The strip byte count is out of the supported range.");
        }

        return (int) byteCount;
    }
}
