/*
 * Reads TIFF strips and turns them into 32-bit ARGB pixels for a requested rectangle. decodeInto
 * hands the rectangle to a TiffArgb32ImageDecoder and passes this loader in as its strip source.
 * readPixels chooses the contiguous or planar path from the planar configuration. Both paths read
 * the strip bytes through allocateStripBuffer and finish with an ARGB reader from the strip
 * reader, fed by colour tables built once in the constructor. When the image is YCbCr (photometric
 * 6) and the compression is neither 6 nor 7, the strip bytes pass through a JPEG decoder before
 * conversion.
 */
package com.belvovio.signature.internal.c.a.i.internal.tiffrgb;

import com.belvovio.signature.internal.c.a.i.IPartialArgb32PixelLoader;
import com.belvovio.signature.internal.c.a.i.Rectangle;
import com.belvovio.signature.internal.thirdparty.graphics.imaging.fileformats.tiff.filemanagement.TiffStreamReader;
import com.belvovio.signature.internal.shaded.graphics.imaging.internal.strips.TiffArgb32ImageDecoder;
import com.belvovio.signature.internal.core.graphics.imaging.internal.allocation.MemoryScope;
import com.belvovio.signature.internal.core.graphics.imaging.internal.allocation.AllocatorFactory;
import com.belvovio.signature.internal.buffer2.ByteAccessor;
import com.belvovio.signature.internal.shaded.graphics.imaging.internal.color.TiffColorConverter;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.shaded.graphics.imaging.coreexceptions.imageformats.TiffImageException;

public class TiffArgb32Loader extends com.belvovio.signature.internal.shaded.graphics.imaging.internal.loaders.PartialArgb32LoaderBase implements com.belvovio.signature.internal.shaded.graphics.imaging.internal.strips.IArgb32StripLoader {

    private final TiffStreamReader stream;
    private final com.belvovio.signature.internal.c.a.i.IPartialArgb32PixelLoader pixelLoader;
    private final com.belvovio.signature.internal.c.a.i.internal.tiffdecode.TiffStripReader ifd;
    /**
     * Built once from the directory options and shared by every strip conversion.
     */
    private final int[][] colorTables;
    private final boolean jpegCompressed;
    private final com.belvovio.signature.internal.shaded.graphics.imaging.internal.jpeg.JpegDecoder jpegDecoder;
    /**
     * Masked with 0xFFFF so the stored 16-bit value is read as unsigned; a raw short of -1 becomes
     * 65535.
     */
    private final int samplesPerPixel;

    public TiffArgb32Loader(com.belvovio.signature.internal.c.a.i.internal.tiffdecode.TiffStripReader ifd, TiffStreamReader stream, com.belvovio.signature.internal.c.a.i.IPartialArgb32PixelLoader pixelLoader, MemoryScope memoryScope) {
        super(ifd.getDirectory(), memoryScope);
        this.pixelLoader = pixelLoader;
        this.stream = stream;
        this.ifd = ifd;
        this.colorTables = TiffColorConverter.buildLookupTable(getOptions());
        this.samplesPerPixel = getOptions().samplesPerPixel & 0xFFFF;
        // The same photometric/compression test appears in the raw loaders, so strips of this kind
        // are treated as JPEG data that must be decoded first.
        this.jpegCompressed = getOptions().photometric == 6 && ifd.getCompression() != 7 && ifd.getCompression() != 6;
        if (jpegCompressed) {
            // Sized to one chunk and bound to the loader's memory scope, then reused for every
            // contiguous strip; the planar path builds its own decoder on each call.
            this.jpegDecoder = com.belvovio.signature.internal.shaded.graphics.imaging.internal.jpeg.JpegFastDecoder.create(ifd.getDirectory(), ifd.getChunkWidth(), ifd.getChunkHeight(), getMemoryScope());
        } else {
            jpegDecoder = null;
        }
    }

    @Override
    public void decodeInto(Rectangle rect) {
        // A new image decoder is made on every call, so no decoding state carries over between
        // rectangles.
        TiffArgb32ImageDecoder decoder = new TiffArgb32ImageDecoder(ifd.getBitsPerPixel(), ifd.getChunkWidth(), ifd.getChunkHeight(), pixelLoader);
        decoder.decode(rect.Clone(), TiffArgb32Loader.this);
    }

    @Override
    public long getBytesPerPixel() {
        // One ARGB pixel takes four bytes.
        return 4;
    }

    @Override
    public final int[] readPixels(int index, int top, int bottom, Rectangle interest) {
        // Planar configuration 1 means chunky, interleaved samples; any other value takes the
        // planar path.
        return getOptions().planarConfiguration == 1 ? readContiguous(index, top, bottom, interest) : readPlanar(index, top, bottom, interest);
    }

    private byte[] allocateStripBuffer(long count) {
        // Java arrays are int-indexed, so a negative count or one above Integer.MAX_VALUE is
        // rejected before the memory check and the allocation.
        if (count < 0 || count > Integer.MAX_VALUE) {
            throw new TiffImageException("Invalid strip byte count.");
        }
        ifd.ensureMemory(count);
        return new byte[(int) count];
    }

    private int[] readContiguous(int index, int top, int bottom, Rectangle interest) {
        final long count = ifd.getStripByteCounts()[index];
        final long offset = ifd.getStripOffsets()[index];
        byte[] data = allocateStripBuffer(count);
        stream.readBytes(data, 0, offset, count);
        final ByteAccessor decoded = jpegCompressed ? jpegDecoder.decode(data) : new com.belvovio.signature.internal.shaded.graphics.imaging.internal.bytebuffers.ByteArrayAccessor(data);

        // The output holds one int per pixel of the area of interest; for example, 100 by 16 gives
        // 1600 ints.
        final int toGet = interest.getWidth() * interest.getHeight();
        ifd.ensureMemory(toGet);
        final int[] output = new int[toGet];
        // A one-element array serves as an out parameter for the reader's pixel count, which this
        // method does not read afterwards.
        int[] getCount_ref = new int[] {0};
        ifd.createArgb32Reader(getOptions(), colorTables, interest, false).readInto(decoded, decoded.getLength(), output, toGet, getCount_ref);

        return output;
    }

    private int[] readPlanar(int index, int top, int bottom, Rectangle interest) {
        byte[][] planes = new byte[samplesPerPixel][];
        com.belvovio.signature.internal.shaded.graphics.imaging.internal.jpeg.JpegFastDecoder jpegFastDecoder = null;
        if (jpegCompressed) {
            jpegFastDecoder = new com.belvovio.signature.internal.shaded.graphics.imaging.internal.jpeg.JpegFastDecoder(ifd.getDirectory(), ifd.getChunkWidth(), ifd.getChunkHeight());
        }
        // Strips are stored plane after plane, so plane i's copy of strip index lies at
        // i*step+index; with 12 offsets and 3 samples, step is 4 and strip 1 of plane 2 is entry
        // 9.
        final int step = ifd.getStripOffsets().length / samplesPerPixel;
        for (int i = 0; i < samplesPerPixel; i++) {
            final int i1 = i * step + index;

            final long count = ifd.getStripByteCounts()[i1];
            final long offset = ifd.getStripOffsets()[i1];
            byte[] data = allocateStripBuffer(count);
            stream.readBytes(data, 0, offset, count);
            // Only planes 1 and 2 go through decodePlane when JPEG-compressed; plane 0 and any
            // plane beyond 2 are kept as read.
            if (i != 1 && i != 2) {
                planes[i] = data;
            } else {
                planes[i] = jpegCompressed ? jpegFastDecoder.decodePlane(data) : data;
            }
        }

        // Computed in long so that width times height cannot overflow int.
        final long resolution = (long) ifd.getChunkWidth() * ifd.getChunkHeight();
        byte[] pixelData_temp = (byte[]) AllocatorFactory.getAllocator(0).allocateArray(byte.class, resolution * samplesPerPixel);
        for (long j = 0; j < resolution; j++) {
            for (long i = 0; i < samplesPerPixel; i++) {
                // Byte j of plane i lands at j*samplesPerPixel+i; with 3 samples, pixel 2 fills
                // indices 6, 7 and 8. A plane shorter than the chunk is padded with zeros.
                pixelData_temp[(int) (j * samplesPerPixel + i)] = j < planes[(int) i].length ? planes[(int) i][(int) j] : 0;
            }
        }

        final int toGest = interest.getWidth() * interest.getHeight();
        // Four bytes per output pixel, plus any extra the pixel loader reports when it implements
        // IMemoryRequirement.
        long needReadBytes = (toGest * 4L);
        if (TypeHelper.safeCast(pixelLoader, com.belvovio.signature.internal.shaded.graphics.imaging.internal.loading.IMemoryRequirement.class) != null) {
            needReadBytes += ((com.belvovio.signature.internal.shaded.graphics.imaging.internal.loading.IMemoryRequirement) TypeHelper.safeCast(pixelLoader, com.belvovio.signature.internal.shaded.graphics.imaging.internal.loading.IMemoryRequirement.class)).getAdditionalBytes(toGest);
        }
        ifd.ensureMemory(needReadBytes);
        final int[] output_temp = new int[toGest];
        int[] getCount_ref = new int[] {0};
        // The interleaved buffer is consumed as though it were contiguous strip data.
        ifd.createArgb32Reader(getOptions(), colorTables, interest, false).readInto(pixelData_temp, pixelData_temp.length, output_temp, toGest, getCount_ref);
        return output_temp;
    }
}
