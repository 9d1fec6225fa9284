/*
 * Reads TIFF strips as raw sample bytes rather than ARGB, in the same way as the ARGB strip
 * loader. decodeInto runs a TiffRawImageDecoder with this loader as its strip source, and
 * readRawData chooses the contiguous or planar path by planar configuration. Each path reads strip
 * bytes, JPEG-decodes YCbCr strips whose compression is neither 6 nor 7, runs a raw pixel reader
 * over them, and returns RawStripConverter output. processData is then applied to that output.
 * readRegion is not supported.
 */
package com.belvovio.signature.internal.c.a.i.internal.tiffrgb;

import com.belvovio.signature.internal.c.a.i.IPartialRawDataLoader;
import com.belvovio.signature.internal.c.a.i.RawDataSettings;
import com.belvovio.signature.internal.c.a.i.Rectangle;
import com.belvovio.signature.internal.thirdparty.graphics.imaging.fileformats.tiff.filemanagement.TiffStreamReader;
import com.belvovio.signature.internal.shaded.graphics.imaging.internal.Exceptions.NotSupportedException;
import com.belvovio.signature.internal.core.graphics.imaging.internal.allocation.AllocatorFactory;
import com.belvovio.signature.internal.buffer2.ByteAccessor;
import com.belvovio.signature.internal.shaded.graphics.imaging.coreexceptions.imageformats.TiffImageException;

public class TiffRawByteLoader extends com.belvovio.signature.internal.shaded.graphics.imaging.internal.loaders.PartialRawDataLoaderBase implements com.belvovio.signature.internal.shaded.graphics.imaging.internal.strips.IRawStripLoader {
    private final com.belvovio.signature.internal.c.a.i.internal.tiffdecode.TiffStripReader ifd;
    private final boolean jpegCompressed;
    private final com.belvovio.signature.internal.shaded.graphics.imaging.internal.jpeg.JpegDecoder jpegDecoder;
    private final int samplesPerPixel;

    public TiffRawByteLoader(com.belvovio.signature.internal.c.a.i.internal.tiffdecode.TiffStripReader ifd, TiffStreamReader streamReader, RawDataSettings dataSettings, IPartialRawDataLoader partialRawDataLoader) {
        super(streamReader, dataSettings, partialRawDataLoader, ifd);
        this.ifd = ifd;
        // Masked with 0xFFFF so the 16-bit sample count is read as unsigned.
        this.samplesPerPixel = getOptions().samplesPerPixel & 0xFFFF;
        this.jpegCompressed = getOptions().photometric == 6 && ifd.getCompression() != 7 && ifd.getCompression() != 6;
        if (jpegCompressed) {
            // One decoder per loader, sized to a chunk and reused for every contiguous strip.
            this.jpegDecoder = com.belvovio.signature.internal.shaded.graphics.imaging.internal.jpeg.JpegFastDecoder.create(ifd.getDirectory(), ifd.getChunkWidth(), ifd.getChunkHeight(), getMemoryScope());
        } else {
            jpegDecoder = null;
        }
    }

    @Override
    public void decodeInto(Rectangle rect) {
        // The container is the target when one is set; otherwise the raw loader is.
        com.belvovio.signature.internal.shaded.graphics.imaging.internal.strips.TiffRawImageDecoder decoder = new com.belvovio.signature.internal.shaded.graphics.imaging.internal.strips.TiffRawImageDecoder(ifd.getBitsPerPixel(), ifd.getChunkWidth(), ifd.getChunkHeight(), dataSettings, container != null ? container : rawLoader, loadOptions);
        decoder.decode(rect, TiffRawByteLoader.this);
    }

    @Override
    public final byte[] readRawData(int index, int top, int bottom, Rectangle interest) {
        final byte[] pixels = getOptions().planarConfiguration == 1 ? readContiguous(index, top, bottom, interest) : readPlanar(index, top, bottom, interest);
        // Both paths pass through processData, so any settings-driven transformation applies to
        // contiguous and planar data alike.
        return processData(pixels, interest);
    }

    private byte[] allocateStripBuffer(long count) {
        // A negative count, or one too large for an int-indexed array, is rejected before the
        // memory check.
        if (count < 0 || count > Integer.MAX_VALUE) {
            throw new TiffImageException("Invalid strip byte count.");
        }
        ifd.ensureMemory(count);
        return new byte[(int) count];
    }

    private byte[] readContiguous(int index, int top, int bottom, Rectangle interest) {
        final long count = ifd.getStripByteCounts()[index];
        final long offset = ifd.getStripOffsets()[index];
        byte[] data = allocateStripBuffer(count);
        streamReader.readBytes(data, 0, offset, count);
        final ByteAccessor decoded = jpegCompressed ? jpegDecoder.decode(data) : new com.belvovio.signature.internal.shaded.graphics.imaging.internal.bytebuffers.ByteArrayAccessor(data);

        final int toGet = interest.getWidth() * interest.getHeight();
        // A fresh raw reader is created for each strip, so no read position carries over between
        // calls.
        final com.belvovio.signature.internal.shaded.graphics.imaging.internal.tiffio.RawPixelReader tiffBuffer = ifd.createRawReader(this.container, getOptions(), interest.Clone());
        int[] getCount = new int[] {0};
        // The reader consumes the decoded bytes first; the count it reports is not used.
        tiffBuffer.read(decoded, decoded.getLength(), toGet, getCount);
        // The returned bytes come from converting the decoded strip for the area of interest, not
        // from the reader's output.
        return com.belvovio.signature.internal.shaded.graphics.imaging.internal.strips.RawStripConverter.convert(decoded, interest.Clone(), rawLoader, ifd);
    }

    private byte[] readPlanar(int index, int top, int bottom, Rectangle interest) {
        byte[][] planes = new byte[samplesPerPixel][];
        com.belvovio.signature.internal.shaded.graphics.imaging.internal.jpeg.JpegFastDecoder jpegFastDecoder = null;
        if (jpegCompressed) {
            jpegFastDecoder = new com.belvovio.signature.internal.shaded.graphics.imaging.internal.jpeg.JpegFastDecoder(ifd.getDirectory(), ifd.getChunkWidth(), ifd.getChunkHeight());
        }
        // Plane i's copy of strip index is at i*step+index; with 8 offsets and 4 samples, step is
        // 2 and plane 3 of strip 0 is entry 6.
        final int step = ifd.getStripOffsets().length / samplesPerPixel;
        for (int i = 0; i < samplesPerPixel; i++) {
            final int i1 = i * step + index;

            final long count = ifd.getStripByteCounts()[i1];
            final long offset = ifd.getStripOffsets()[i1];
            byte[] data = allocateStripBuffer(count);
            streamReader.readBytes(data, 0, offset, count);
            // When JPEG-compressed, only planes 1 and 2 are decoded; the rest are used as read.
            if (i != 1 && i != 2) {
                planes[i] = data;
            } else {
                planes[i] = jpegCompressed ? jpegFastDecoder.decodePlane(data) : data;
            }
        }

        final long resolution = (long) ifd.getChunkWidth() * ifd.getChunkHeight();
        byte[] pixelData = (byte[]) AllocatorFactory.getAllocator(0).allocateArray(byte.class, resolution * samplesPerPixel);
        for (long j = 0; j < resolution; j++) {
            for (long i = 0; i < samplesPerPixel; i++) {
                // Interleaves the planes as byte j of plane i to j*samplesPerPixel+i, padding
                // short planes with zero.
                pixelData[(int) (j * samplesPerPixel + i)] = j < planes[(int) i].length ? planes[(int) i][(int) j] : 0;
            }
        }

        final int toGest = interest.getWidth() * interest.getHeight();
        final com.belvovio.signature.internal.shaded.graphics.imaging.internal.tiffio.RawPixelReader tiffBuffer = ifd.createRawReader(this.container, getOptions(), interest);
        int[] getCount = new int[] {0};
        tiffBuffer.read(pixelData, pixelData.length, toGest, getCount);
        return com.belvovio.signature.internal.shaded.graphics.imaging.internal.strips.RawStripConverter.convert(pixelData, interest.Clone(), rawLoader, ifd);
    }

    @Override
    protected byte[] readRegion(Rectangle rectForLoad) {
        // Region reads always throw, so this loader works only through the strip path in
        // readRawData.
        throw new NotSupportedException();
    }
}
