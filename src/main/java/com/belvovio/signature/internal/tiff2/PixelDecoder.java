package com.belvovio.signature.internal.tiff2;

import com.belvovio.signature.internal.drawing.text.Rectangle2;
import com.belvovio.signature.internal.engine.imaging.core.errors.decoding.DecodingException;
import com.belvovio.signature.internal.allocation.AllocationFactory;
import com.belvovio.signature.internal.allocation.MemoryScope;
import com.belvovio.signature.internal.buffer.ByteBuffer2;
import com.belvovio.signature.internal.flatarrays.ByteArray;
import com.belvovio.signature.internal.lib.imaging.core.formats.rasterreaders.SimpleRenderer;
import com.belvovio.signature.internal.engine.imaging.drawing.graphics.functional.LongMapper;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.c.a.a.g.imaging2.PixelFilter;
import com.belvovio.signature.internal.imaging.engine.core.formats.codecs.RowAccessor;
import com.belvovio.signature.internal.raster.RasterImageBase;
import com.belvovio.signature.internal.thirdparty.lib.shared.imaging.subsampling.SampleRaster;
import com.belvovio.signature.internal.thirdparty.lib.shared.imaging.subsampling.SubsamplingBase;
import com.belvovio.signature.internal.tiff5.TiffColorConverterBase;
import com.belvovio.signature.internal.lib.imaging.core.formats.tiles.IntTileGrid;
import com.belvovio.signature.internal.lib.imaging.core.formats.tiles.IntTileReader;
import com.belvovio.signature.internal.engine.imaging.core.system.io.streams.RandomAccessSource;

/**
 * Decodes the TIFF pixel data. TIFF image data is organized into strips or
 * tiles. For decoding, the strips and tiles are collected, their data is
 * joined and the resulting image data array is decoded.
 */
public class PixelDecoder extends RasterImageBase implements IntTileReader
{
    ////////////////////////////////////////////////////////////////////////
    // Fields

    private final RandomAccessSource input;

    private final PixelFilter options;

    /**
     * No direct access is allowed, because tile or strip indexes for the
     * different planes have different ranges.
     */
    private final SimpleRenderer imageInfo;

    private final int[][] sampleMap;

    /**
     * State - indicates whether the subsampled data must be decoded.
     */
    private final boolean needsDecode;

    private final SampleRaster decoder;
    private final int planeCount;

    ////////////////////////////////////////////////////////////////////////
    // Initializes a new instance of the PixelDecoder class.
    ////////////////////////////////////////////////////////////////////////

    public PixelDecoder(SimpleRenderer imageInfo,
                        RandomAccessSource stream,
                        PixelFilter options,
                        MemoryScope reference)
    {
        super(imageInfo.getTags(), reference);
        this.options = options;
        this.input = stream;
        this.imageInfo = imageInfo;
        sampleMap = TiffColorConverterBase.createLookupTable(getDataContext());
        planeCount = getDataContext().samplesPerPixel & 0xffff;

        needsDecode = getDataContext().photometric == 6
            && this.imageInfo.getCompression() != 7
            && this.imageInfo.getCompression() != 6;

        // create the decoder for the subsampled data
        if (needsDecode)
        {
            int width = this.imageInfo.getBlockWidth();
            int height = this.imageInfo.getBlockHeight();
            SubsamplingBase udfDecoder = SubsamplingBase.createRaster(this.imageInfo.getTags(),
                width, height, getReference());
            decoder = udfDecoder;
        }
        else
        {
            decoder = null;
        }
    } // ctor(SimpleRenderer, RandomAccessSource, PixelFilter, MemoryScope)

    ////////////////////////////////////////////////////////////////////////
    // Enumerates all tiles for the specified image region.
    ////////////////////////////////////////////////////////////////////////

    @Override
    public void decodeRegion(Rectangle2 area)
    {
        IntTileGrid stripLayout = new IntTileGrid(imageInfo.getBitsPerPixel(),
            imageInfo.getBlockWidth(),
            imageInfo.getBlockHeight(),
            options);
        stripLayout.forEachTile(area.copy(), this);
    }

    ////////////////////////////////////////////////////////////////////////
    // Gets the number of bytes per pixel.

    @Override
    public long getBytesPerPixel()
    {
        return 4;
    }

    ////////////////////////////////////////////////////////////////////////

    /**
     * Reads the pixel data.
     *
     * @param index   IFD entry index.
     * @param tileRow Tile row number.
     * @param tileCol Tile column number
     * @param tile    Tile bounds.
     * @return Array of integers that represent pixel values of the tile.
     */
    @Override
    public final int[] readIntTile(int index, int tileRow, int tileCol, Rectangle2 tile)
    {
        return getDataContext().planarConfig == 1
            ? readChunky(index, tileRow, tileCol, tile)
            // chunky
            : readPlanar(index, tileRow, tileCol, tile); // Planar
    }

    ////////////////////////////////////////////////////////////////////////
    // Reads 'chunky' data format.

    private int[] readChunky(int index, int tileRow, int tileCol, Rectangle2 tile)
    {
        int width = tile.getWidth();
        int height = tile.getHeight();

        // get byte count and offset
        long segmentLength = imageInfo.getBlockByteCounts()[index] & 0xffffffffL;
        long segmentOffset = imageInfo.getBlockOffsets()[index] & 0xffffffffL;
        byte[] data = allocateSegment(segmentLength);
        input.readBytes(data, 0, segmentOffset, segmentLength);

        ByteBuffer2 values;

        if (needsDecode)
        {
            values = decoder.decode(data);
        }
        else
        {
            values = new ByteArray(data);
        }

        int pixelCount = width * height;
        imageInfo.checkPixelLimit(pixelCount);
        int[] pixels = new int[pixelCount]; // prepare the input pixel buffer

        int offset = 0;

        {
            // read rows and decode them
            RowAccessor reader = imageInfo.createRowAccessor(getDataContext(),
                sampleMap, tile, false);
            final int[] basePixel = {0};
            reader.decodeBuffer(values, values.getLength(), pixels, pixelCount, basePixel);
        }

        return pixels;
    } // readChunky(int, int, int, Rectangle2)

    ////////////////////////////////////////////////////////////////////////
    // Reads 'planar' format data.

    private int[] readPlanar(int index, int tileRow, int tileCol, Rectangle2 tile)
    {
        byte[][] planes = new byte[planeCount][];

        SubsamplingBase ovp = null;
        if (needsDecode)
        {
            ovp = new SubsamplingBase(imageInfo.getTags(),
                imageInfo.getBlockWidth(), imageInfo.getBlockHeight());
        }

        // the offsets are stored plane by plane
        int stripsPerPlane = imageInfo.getBlockOffsets().length / planeCount;
        for (int plane = 0; plane < planeCount; plane++)
        {
            int stripPos = plane * stripsPerPlane + index;
            long segmentLength = imageInfo.getBlockByteCounts()[stripPos] & 0xffffffffL;
            long segmentOffset = imageInfo.getBlockOffsets()[stripPos] & 0xffffffffL;
            byte[] planeBytes = allocateSegment(segmentLength);
            input.readBytes(planeBytes, 0, segmentOffset, segmentLength);

            // planes 1 and 2 may hold subsampled data
            if (plane == 1 || plane == 2)
            {
                planes[plane] = needsDecode
                    ? ovp.replicateBlocks(planeBytes)
                    : planeBytes;
            }
            else
            {
                planes[plane] = planeBytes;
            }
        }
        // join data of all planes into a single array
        long samples = (long) imageInfo.getBlockWidth() * (long) imageInfo.getBlockHeight();
        byte[] interleaved = (byte[]) AllocationFactory.getAllocator(0).allocate(byte.class,
            samples * (long) planeCount);

        for (long pixel = 0; pixel < samples; pixel++)
        {
            // load all components of the pixel from different planes
            for (long planeIndex = 0; planeIndex < (long) planeCount; planeIndex++)
            {
                interleaved[(int) ((pixel * (long) planeCount) + (long) ((int) planeIndex))] = pixel < planes[(int) planeIndex].length
                    ? planes[(int) planeIndex][(int) pixel]
                    : 0;
            }
        }


        // prepare the input pixel buffer

        int pixelCount = tile.getWidth() * tile.getHeight();
        long bufferLimit = pixelCount * 4L;
        LongMapper sizeEstimator = TypeUtils.tryCast(options, LongMapper.class);
        if (sizeEstimator != null)
        {
            bufferLimit += sizeEstimator.apply(pixelCount);
        }
        imageInfo.checkMemoryLimit(bufferLimit);

        int[] pixels = new int[pixelCount];
        int offset = 0;
        RowAccessor reader = imageInfo.createRowAccessor(getDataContext(),
            sampleMap, tile, false);
        final int[] bases = {0};
        reader.decode(interleaved, interleaved.length, pixels, pixelCount, bases);

        return pixels;
    } // readPlanar(int, int, int, Rectangle2)

    // Allocates the buffer for a strip or tile of the given byte count.
    private byte[] allocateSegment(long segmentLength)
    {
        if (segmentLength > Integer.MAX_VALUE)
        {
            throw new DecodingException("The strip byte count exceeds the supported size.");
        }
        imageInfo.checkMemoryLimit(segmentLength);
        return new byte[(int) segmentLength];
    }
} // class PixelDecoder
