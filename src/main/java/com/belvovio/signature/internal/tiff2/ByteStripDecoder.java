package com.belvovio.signature.internal.tiff2;

import com.belvovio.signature.internal.drawing.text.Rectangle2;
import com.belvovio.signature.internal.engine.imaging.core.errors.decoding.DecodingException;
import com.belvovio.signature.internal.allocation.AllocationFactory;
import com.belvovio.signature.internal.buffer.ByteBuffer2;
import com.belvovio.signature.internal.engine.imaging.core.impl.exceptions.NotSupportedException3;
import com.belvovio.signature.internal.flatarrays.ByteArray;
import com.belvovio.signature.internal.lib.imaging.core.formats.rasterreaders.SimpleRenderer;
import com.belvovio.signature.internal.c.a.a.g.imaging2.PixelSink;
import com.belvovio.signature.internal.c.a.a.g.imaging2.RawDataSettings2;
import com.belvovio.signature.internal.imaging.engine.core.formats.codecs.RowWriter;
import com.belvovio.signature.internal.raster.RasterConversionProcessor;
import com.belvovio.signature.internal.thirdparty.lib.shared.imaging.subsampling.SampleRaster;
import com.belvovio.signature.internal.thirdparty.lib.shared.imaging.subsampling.SubsamplingBase;
import com.belvovio.signature.internal.lib.imaging.core.formats.tiles.ByteTileGrid;
import com.belvovio.signature.internal.lib.imaging.core.formats.tiles.ByteTileReader;
import com.belvovio.signature.internal.lib.imaging.core.formats.tiles.RegionCopier;
import com.belvovio.signature.internal.engine.imaging.core.system.io.streams.RandomAccessSource;

/**
 * Decoder for strips of pixels.
 */
public class ByteStripDecoder extends RasterConversionProcessor implements ByteTileReader
{
    //////////////////////////////////////////////////////////////////////////
    // Fields

    private final SimpleRenderer imageHeader;

    private final boolean needsDecode;
    private final SampleRaster decoder;

    private final int planeCount;

    //////////////////////////////////////////////////////////////////////////
    // Initializes a new instance of the strip decoder.

    public ByteStripDecoder(SimpleRenderer imageHeader,
                            RandomAccessSource source,
                            RawDataSettings2 options,
                            PixelSink target)
    {
        super(source, options, target, imageHeader);
        this.imageHeader = imageHeader;

        planeCount = getDataContext().samplesPerPixel & 0xffff;

        needsDecode = getDataContext().photometric == 6
            && this.imageHeader.getCompression() != 7
            && this.imageHeader.getCompression() != 6;

        if (needsDecode)
        {
            final int width = this.imageHeader.getBlockWidth();
            final int height = this.imageHeader.getBlockHeight();

            SubsamplingBase lzvDecoder = SubsamplingBase.createRaster(this.imageHeader.getTags(),
                width, height, getReference());
            decoder = lzvDecoder;
        }
        else
        {
            decoder = null;
        }

    } // ctor(SimpleRenderer, RandomAccessSource, RawDataSettings2, PixelSink)

    //////////////////////////////////////////////////////////////////////////
    // Writes the decoded raw data bytes into the output stream.

    @Override
    public void writeRegion(Rectangle2 area)
    {
        final ByteTileGrid grid = new ByteTileGrid(imageHeader.getBitsPerPixel(), imageHeader.getBlockWidth(),
            imageHeader.getBlockHeight(), writer,
            targetFormat != null ? targetFormat : sourceFormat, context);
        grid.forEachByteTile(area, this);
    }

    ////////////////////////////////////////////////////////////////////////
    // Implements the decoding details: reads from the stream into the buffer.

    /**
     * Reads the pixel data.
     *
     * @param index   IFD entry index.
     * @param tileRow Tile row number.
     * @param tileCol Tile column number
     * @param tile    Tile bounds.
     * @return Array of bytes that represent the pixel data of the tile.
     */
    @Override
    public final byte[] readByteTile(int index, int tileRow, int tileCol, Rectangle2 tile)
    {
        byte[] values = getDataContext().planarConfig == 1
            // chunky format
            ? readChunkyBytes(index, tileRow, tileCol, tile)
            : readPlanarBytes(index, tileRow, tileCol, tile);

        // convert the buffer to the required output format
        values = convertBytes(values, tile);
        return values;
    }

    /**
     * Not supported by this decoder.
     */
    @Override
    protected byte[] readSourceBytes(Rectangle2 area)
    {
        throw new NotSupportedException3();
    } // readSourceBytes

    ////////////////////////////////////////////////////////////////////////
    // Reads 'chunky' data format.

    private byte[] readChunkyBytes(int index, int tileRow, int tileCol, Rectangle2 tile)
    {
        int width = tile.getWidth();
        int height = tile.getHeight();

        // get byte count and offset
        long segmentLength = imageHeader.getBlockByteCounts()[index] & 0xffffffffL;
        long segmentOffset = imageHeader.getBlockOffsets()[index] & 0xffffffffL;
        byte[] data = allocateSegment(segmentLength);
        input.readBytes(data, 0, segmentOffset, segmentLength);

        ByteBuffer2 decodedData;

        if (needsDecode)
        {
            decodedData = decoder.decode(data);
        }
        else
        {
            decodedData = new ByteArray(data);
        }

        int pixelCount = width * height;
        RowWriter predictor = imageHeader.createRowWriter(targetFormat, getDataContext(), tile.copy());
        {
            // prepare the input pixel buffer
            final int[] basePixel = {0};
            predictor.writeBuffer(decodedData, decodedData.getLength(), pixelCount, basePixel);
        }

        // copy the tile region
        return RegionCopier.extractRegion(decodedData, tile.copy(), sourceFormat, imageHeader);
    } // readChunkyBytes(int, int, int, Rectangle2)

    ////////////////////////////////////////////////////////////////////////
    // Reads 'planar' format data.

    private byte[] readPlanarBytes(int index, int tileRow, int tileCol, Rectangle2 tile)
    {
        byte[][] planes = new byte[planeCount][];

        SubsamplingBase ovp = null;
        if (needsDecode)
        {
            ovp = new SubsamplingBase(imageHeader.getTags(),
                imageHeader.getBlockWidth(), imageHeader.getBlockHeight());
        }

        // the offsets are stored plane by plane
        int stripsPerPlane = imageHeader.getBlockOffsets().length / planeCount;
        for (int plane = 0; plane < planeCount; plane++)
        {
            int stripPos = plane * stripsPerPlane + index;
            long segmentLength = imageHeader.getBlockByteCounts()[stripPos] & 0xffffffffL;
            long segmentOffset = imageHeader.getBlockOffsets()[stripPos] & 0xffffffffL;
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
        long samples = (long) imageHeader.getBlockWidth() * (long) imageHeader.getBlockHeight();
        byte[] interleaved = (byte[]) AllocationFactory.getAllocator(0).allocate(byte.class,
            samples * (long) planeCount);

        for (long pixel = 0; pixel < samples; pixel++)
        {
            // load all components of the pixel from different planes
            for (long planeIndex = 0; planeIndex < (long) planeCount; planeIndex++)
            {
                interleaved[(int) ((pixel * (long) planeCount) + (long) ((int) planeIndex))] =
                    pixel < planes[(int) planeIndex].length ? planes[(int) planeIndex][(int) pixel] : 0;
            }
        }
        byte[] planeRow; // joined data buffer

        planeRow = interleaved;
        int pixelCount = tile.getWidth() * tile.getHeight();
        RowWriter predictor = imageHeader.createRowWriter(targetFormat, getDataContext(), tile);
        {
            // prepare the input pixel buffer
            final int[] basePixel = {0};
            predictor.write(planeRow, planeRow.length, pixelCount, basePixel);
        }
        return RegionCopier.cropRegion(planeRow, tile.copy(), sourceFormat, imageHeader);
    } // readPlanarBytes(int, int, int, Rectangle2)

    // Allocates the buffer for a strip or tile of the given byte count.
    private byte[] allocateSegment(long segmentLength)
    {
        if (segmentLength > Integer.MAX_VALUE)
        {
            throw new DecodingException("The strip byte count exceeds the supported size.");
        }
        imageHeader.checkMemoryLimit(segmentLength);
        return new byte[(int) segmentLength];
    }
} // class ByteStripDecoder
