/*
 * Decodes a requested region of a JPEG frame in batches of MCU rows and hands the pixels to a
 * ColorSpace2 sink. writeImage sizes per-component buffers for tileCount MCU rows, registers
 * callbacks on the codec and calls decodeRows pass by pass. onTileData copies each decoded MCU row
 * into its slot and grows pendingRegion, while onTileDone flushes through the component writers
 * and writeTile once a batch fills or the region ends. writeTile interleaves components per pixel,
 * optionally converts CMYK or YCCK to RGB through ICC profiles, then converts to the target
 * palette. On OutOfMemoryError, rows per pass and then the batch size shrink and decoding
 * restarts.
 */
package com.belvovio.signature.internal.c.a.i.internal.jpeg2;

import com.belvovio.signature.internal.array.CallbackDelegate;
import com.belvovio.signature.internal.array.MathUtils;
import com.belvovio.signature.internal.core.port.imaging.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.core.port.imaging.internal.errors.ImageMemoryException;
import com.belvovio.signature.internal.core.port.imaging.internal.decoder.Codec;
import com.belvovio.signature.internal.core.port.imaging.internal.imageio.ColorSpace2;
import com.belvovio.signature.internal.core.port.imaging.internal.imageio.ImageWriter;
import com.belvovio.signature.internal.c.a.i.internal.pixelconvert2.CachedColorTransform;
import com.belvovio.signature.internal.c.a.i.internal.pixelconvert2.ConverterFactory;
import com.belvovio.signature.internal.c.a.i.internal.pixelconvert2.PixelConverter;
import com.belvovio.signature.internal.c.a.i.internal.pixelconvert2.YcckToCmykConverter;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.imaging.cache.BoundedStream;
import com.belvovio.signature.internal.imaging.cache.IccProfiles;
import com.belvovio.signature.internal.imaging.cache.PixelFormat2;
import com.belvovio.signature.internal.imaging.cache.Point2;
import com.belvovio.signature.internal.imaging.cache.RawDataSettings2;
import com.belvovio.signature.internal.imaging.cache.Rectangle2;
import com.belvovio.signature.internal.core.port.imaging.internal.jpeg3.Alignment;
import com.belvovio.signature.internal.imaging.jpeg3.JpegConstants;
import com.belvovio.signature.internal.c.a.i.system.io.Stream;

class TileImageWriter implements ImageWriter
{
    /**
     * Receives the final pixel bytes of each flushed batch.
     */
    private final ColorSpace2 rowSink;
    /**
     * True only when settings were passed and their palette format type differs from the codec's;
     * null settings never convert.
     */
    private final boolean needsColorConversion;
    /**
     * The target settings: the caller's, or the codec's own when none were given.
     */
    private final RawDataSettings2 colorSpace;
    private final Codec codec;
    private final JpegImage2 options;
    /**
     * 1-based index, within the region, of the MCU row the last callback reported; both callbacks
     * update it.
     */
    private int rowOffset = 0;
    /**
     * One buffer per frame component; the outer array size caps how many components a frame may
     * have.
     */
    private byte[][] tileBuffers = new byte[JpegConstants.defaultPrecision][];
    /**
     * MCU rows buffered before a flush; writeImage sets it from the region and halves it on each
     * allocation failure.
     */
    private int tileCount = 1;
    private int tileHeight = 0;
    /**
     * First MCU row of the region; it is subtracted from event rows to get rowOffset.
     */
    private int firstRow = 0;
    /**
     * MCU rows spanned by the region; onTileDone also flushes when rowOffset reaches it.
     */
    private int regionRows = 0;
    /**
     * Image area covered by the MCU rows buffered since the last flush.
     */
    private Rectangle2 pendingRegion = new Rectangle2();

    public TileImageWriter(final Codec codec, final ColorSpace2 rowSink, final RawDataSettings2 settings, final JpegImage2 options2)
    {
        this.codec = codec;
        this.rowSink = rowSink;
        this.options = options2;

        RawDataSettings2 resolved = settings;
        if (resolved == null)
        {
            resolved = this.codec.getSettings();
        }
        colorSpace = resolved;

        needsColorConversion = (settings != null) && this.codec.getSettings().getColorPalette().getFormatType() != settings.getColorPalette().getFormatType();
    }

    @Override
    public void writeImage(final Rectangle2 region)
    {
        int row;
        int maxRows;
        int restartInterval;
        int maxSampleHeight;
        int mcuWidth;
        int total;
        int bufferRows;
        int i;

        codec.getContext().getSource().dispose();

        try
        {
            final Rectangle2 tempRegion = new Rectangle2(region.getX(), region.getY(), region.getWidth(), region.getHeight());
            // An OutOfMemoryError from decode or finish is also reported as ImageMemoryException.
            codec.decode(codec.getContext().getSource(), tempRegion.getImage(), -1, -1, -1, false);
            codec.finish();
            Rectangle2 tempRegion2 = new Rectangle2(0, 0, TypeHelper.toBits(Integer.valueOf(codec.getContext().getFrame().getRestartInterval()), 8), TypeHelper.toBits(Integer.valueOf(codec.getContext().getFrame().getQuantId()), 8));
            Rectangle2.bind(tempRegion2, region.getImage()).copyFrom(region);

            // Index of the MCU row holding the region's top edge; each MCU row is maxSampling × 8
            // pixel rows. Example: y 40 with maxSampling 2 gives 40 / 16 = 2.
            row = region.getLocation().getY() / (codec.getContext().getFrame().getMaxSampling() * 8);
            maxRows = TypeHelper.toBits(Integer.valueOf(codec.getContext().getFrame().getQuantId()), 8);
            // Number of MCU rows covering the frame height, rounded up: 100 rows at 16 per MCU row
            // give 7.
            this.tileHeight = Alignment.ceilDiv(maxRows, codec.getContext().getFrame().getMaxSampling() * 8);
            // MCU rows the region touches. Example: y 40, height 50 and 16-row MCUs give
            // ceilDiv(90, 16) - 2 = 4.
            maxSampleHeight = Alignment.ceilDiv(region.getLocation().getY() + region.getHeight(), codec.getContext().getFrame().getMaxSampling() * 8) - row;
            this.tileCount = maxSampleHeight;
            this.regionRows = maxSampleHeight;
            // Buffer line stride; writeTile derives lineWidth the same way, so offsets agree
            // between the two.
            restartInterval = Alignment.alignUp(TypeHelper.toBits(Integer.valueOf(codec.getContext().getFrame().getRestartInterval()), 8), 8 * codec.getContext().getFrame().getWidth());
            mcuWidth = 8 * codec.getContext().getFrame().getMaxSampling();
            total = 0;
            // On OutOfMemoryError the number of buffered MCU rows is halved and decoding is retried.
            while (total == 0)
            {
                rowOffset = 0;
                try
                {
                    for (i = 0; i < codec.getContext().getFrame().getComponents().length; i++)
                    {
                        tileBuffers[i] = new byte[this.tileCount * restartInterval * mcuWidth];
                    }
                    bufferRows = maxSampleHeight;
                    int perPass = bufferRows;
                    final int pass = row;
                    int start = pass;
                    // Shrinks perPass to a divisor of tileCount, which a perPass of 1 always
                    // satisfies, so a batch is a whole number of passes. Example: 6 rows with
                    // tileCount 3 tries 6, 5, 4 and stops at 3.
                    for (; this.tileCount % perPass != 0; --perPass)
                    {
                    }
                    // Set before decoding because the callbacks compute rowOffset from it.
                    this.firstRow = row;
                    int end = (bufferRows > perPass) ? (start + perPass - 1) : (start + bufferRows - 1);
                    int done = 0;
                    final CallbackDelegate tileDataCallback = new CallbackDelegate<Codec.TileDataEventArgs>()
                    {
                        @Override
                        public void invoke(final Object o, final Codec.TileDataEventArgs tileDataEventArgs)
                        {
                            TileImageWriter.this.onTileData(o, tileDataEventArgs);
                        }
                    };
                    final CallbackDelegate tileDoneCallback = new CallbackDelegate<Codec.TileDoneEventArgs>()
                    {
                        @Override
                        public void invoke(final Object o, final Codec.TileDoneEventArgs tileDoneEventArgs)
                        {
                            TileImageWriter.this.onTileDone(o, tileDoneEventArgs);
                        }
                    };
                    while (done == 0)
                    {
                        try
                        {
                            // Added per attempt and removed in finally, so a retry after
                            // OutOfMemoryError does not leave a second copy attached.
                            codec.tileDataCallbacks.add(tileDataCallback);
                            codec.tileDoneCallbacks.add(tileDoneCallback);
                            do
                            {
                                // The callbacks fill and flush the buffers during this call.
                                // Example: 6 rows from row 2 with perPass 3 decode rows 2–4, then
                                // 5–7, then stop.
                                codec.decodeRows(start, end, tileHeight - 1, region.getImage());
                                bufferRows -= ((bufferRows > perPass) ? perPass : bufferRows);
                                start = end + 1;
                                end = ((bufferRows > perPass) ? (start + perPass - 1) : (start + bufferRows - 1));
                            }
                            while (bufferRows != 0);
                            done = 1;
                        }
                        catch (OutOfMemoryError exception3)
                        {
                            // At one row per pass there is no smaller pass, so the error goes to
                            // the outer catch, which halves tileCount.
                            if (perPass == 1)
                            {
                                throw exception3;
                            }
                            // Restarts the region from its first MCU row with the next smaller
                            // divisor of tileCount.
                            bufferRows = maxSampleHeight;
                            perPass = MathUtils.max(1, --perPass);
                            while (this.tileCount % perPass != 0)
                            {
                                --perPass;
                            }
                            start = row;
                            end = ((bufferRows > perPass) ? (start + perPass - 1) : (start + bufferRows - 1));
                        }
                        finally
                        {
                            codec.tileDataCallbacks.remove(tileDataCallback);
                            codec.tileDoneCallbacks.remove(tileDoneCallback);
                        }
                    }
                    total = 1;
                }
                catch (OutOfMemoryError exception2)
                {
                    // One MCU row per batch is the floor; below that, the error becomes an
                    // ImageMemoryException.
                    if (this.tileCount == 1)
                    {
                        throw exception2;
                    }
                    // Drops the buffers so they can be reclaimed before the smaller reallocation.
                    // Example: a batch of 6 rows becomes 3, then 1.
                    this.tileCount >>= 1;
                    for (i = 0; i < codec.getContext().getFrame().getComponents().length; i++)
                    {
                        tileBuffers[i] = null;
                    }
                }
            }
        }
        catch (OutOfMemoryError exception)
        {
            throw new ImageMemoryException("Cannot allocate image in memory. Image size exceeds memory size", exception);
        }
    }

    private void onTileData(final Object sender, final Codec.TileDataEventArgs e)
    {
        // Example: firstRow 2 and event row 4 give rowOffset 3; it is updated even when the data
        // is empty.
        rowOffset = e.getRow() - firstRow + 1;
        if (e.getData() == null)
        {
            throw new ArgumentNullException("e.ImageData");
        }
        if (e.getData().length == 0)
        {
            return;
        }
        // Counts the non-null component arrays; the loop below then uses indices 0 to
        // componentCount - 1.
        int componentCount = 0;
        for (final byte[] componentData : e.getData())
        {
            if (componentData != null)
            {
                componentCount ++;
            }
        }
        final int alignedWidth = e.getData()[0].length;
        final int currentRow = rowOffset % this.tileCount;
        for (int i = 0; i < componentCount; i++)
        {
            final JpegComponentState component = codec.getContext().getFrame().getComponents()[i];
            // Each slot is the row width scaled by the component's getLowerNibble over the frame's
            // max sampling. Example: width 1024, nibble 1, maxSampling 2, rowOffset 3 and
            // tileCount 4 give 512-byte slots and offset 1024.
            final int offset = ((tileCount == 1) ? 0 : ((rowOffset - 1) % this.tileCount)) * alignedWidth * (0xFF & component.getLowerNibble()) / codec.getContext().getFrame().getMaxSampling();
            final int subsampledWidth = alignedWidth * (0xFF & component.getLowerNibble()) / codec.getContext().getFrame().getMaxSampling();
            ShapeState.copy(e.getData()[i], 0, tileBuffers[i], offset, subsampledWidth);
        }

        final Rectangle2 region = e.getRegion();
        // currentRow 1 marks a batch's first row. With tileCount 1, currentRow is always 0, so
        // that case starts a new region on every row.
        if (currentRow == 1 || tileCount == 1)
        {
            pendingRegion = new Rectangle2(region.getX(), region.getY(), region.getWidth(), region.getHeight());
        }
        else if (pendingRegion.getBottom() < region.getBottom())
        {
            // Later rows grow the height only when they reach further down, so a repeated row adds
            // nothing.
            pendingRegion.setHeight(pendingRegion.getHeight() + region.getHeight());
        }
    }

    private void onTileDone(final Object sender, final Codec.TileDoneEventArgs e)
    {
        rowOffset = e.getRow() - firstRow + 1;
        // Flushes when the buffer is full or the region's last MCU row arrives, so a partial final
        // tile is still written.
        if (rowOffset % tileCount == 0 || rowOffset == regionRows)
        {
            // The one-element holder is read back afterwards, so a buffer set that the component
            // writers store into buffer[0] replaces tileBuffers.
            final byte[][][] buffer = {tileBuffers};
            flushTiles(buffer);
            writeTile(buffer, pendingRegion.getImage());
            tileBuffers = buffer[0];
        }
    }

    /**
     * Passes the holder for all components to each component's writer, in frame order.
     */
    private void flushTiles(final byte[][][] buffer)
    {
        for (JpegComponentState component : codec.getContext().getFrame().getComponents())
        {
            codec.getWriters().forComponent(component).write(buffer);
        }
    }

    private void writeTile(final byte[][][] lines, final Rectangle2 region)
    {
        final FrameHeader frame = codec.getContext().getFrame();
        final int imageWidth = frame.getRestartInterval();
        // Matches the buffer stride used in writeImage; changing one without the other misaligns
        // rows.
        final int lineWidth = Alignment.alignUp(imageWidth, 8 * frame.getWidth());
        final int components = frame.getComponents().length;
        final int pixelCount = region.getHeight() * region.getWidth() * components;
        byte[] samples = new byte[pixelCount];

        // Rows start at 0 because the buffers hold only the current batch, while columns keep the
        // region's absolute left edge.
        final int regionTop = 0;
        final int regionLeft = region.getLeft();
        final int lastRow = region.getBottom() - region.getTop();
        final int lastColumn = region.getRight();
        int transferIndex = 0;
        for (int rowIndex = regionTop; rowIndex < lastRow; rowIndex++)
        {
            final int sourceRowOffset = rowIndex * lineWidth;
            for (int columnIndex = regionLeft; columnIndex < lastColumn; columnIndex++)
            {
                // Example: with lineWidth 64, row 2 and column 5 read index 133 of each component,
                // and a pixel's components are stored side by side.
                final int sourceIndex = sourceRowOffset + columnIndex;
                for (int componentIndex = 0; componentIndex < components; componentIndex++)
                {
                    samples[transferIndex++] = lines[0][componentIndex][sourceIndex];
                }
            }
        }

        if (needsColorConversion)
        {
            PixelFormat2 colorPalette = codec.getSettings().getColorPalette();
            PixelFormat2 targetColorSpace = colorPalette;
            if (colorPalette.getFormatType() == 5)
            {
                // YCCK
                for (int rowIndex = 0; rowIndex < samples.length; rowIndex++)
                {
                    // Every byte of every channel is inverted, so 200 becomes 55.
                    samples[rowIndex] = (byte)(255 - (0xFF & samples[rowIndex]));
                }
                byte[] cmykBuffer = new byte[samples.length];
                final YcckToCmykConverter converter = new YcckToCmykConverter(
                    region.getWidth(),
                    region.getHeight(),
                    region.getWidth() * PixelFormat2.createYcck().getChannelCount(),
                    colorPalette,
                    region.getImage(),
                    PixelFormat2.createCmyk(),
                    region.getWidth() * PixelFormat2.createCmyk().getChannelCount());
                converter.convert(region.getImage(), samples, 0, cmykBuffer, 0);

                // Four channels become three: a 10 × 2 region's 80 bytes give 60.
                byte[] rgbBuffer = new byte[samples.length / 4 * 3];
                // The secondary and primary profiles are used only when present and options is not
                // modified; otherwise the SWOP and sRGB profiles are used.
                final Stream profileStream = ((options.getSecondaryInfo() != null) &&
                    !options.isModified()) ? options.getSecondaryInfo().getStream() : IccProfiles.getSwopProfile().getStream();
                final Stream profileStream2 = (options.getPrimaryInfo() != null) &&
                    !options.isModified() ? options.getPrimaryInfo().getStream() : IccProfiles.getSrgbProfile().getStream();
                final CachedColorTransform colorTransform = new CachedColorTransform(
                    region.getWidth(),
                    region.getHeight(),
                    region.getWidth() * PixelFormat2.createCmyk().getChannelCount(),
                    colorPalette,
                    region.getImage(),
                    PixelFormat2.createRgb24(),
                    region.getWidth() * PixelFormat2.createRgb24().getChannelCount(),
                    new BoundedStream(profileStream),
                    new BoundedStream(profileStream2));
                colorTransform.transform(region.getImage(), cmykBuffer, 0, rgbBuffer, 0);
                samples = rgbBuffer;
                targetColorSpace = PixelFormat2.createRgb24Packed();
            }
            else if (colorPalette.getFormatType() == 4)
            {
                // CMYK
                for (int rowIndex = 0; rowIndex < samples.length; rowIndex++)
                {
                    samples[rowIndex] = (byte)(255 - (0xFF & samples[rowIndex]));
                }

                // Same profile choice as the format type 5 branch, but the inverted CMYK bytes go
                // straight to RGB.
                final Stream profileStream = (options.getSecondaryInfo() != null) &&
                    !options.isModified() ? options.getSecondaryInfo().getStream() : IccProfiles.getSwopProfile().getStream();
                final Stream profileStream2 = (options.getPrimaryInfo() != null) &&
                    !options.isModified() ? options.getPrimaryInfo().getStream() : IccProfiles.getSrgbProfile().getStream();
                final byte[] rgbBuffer = new byte[samples.length / 4 * 3];
                final CachedColorTransform colorTransform = new CachedColorTransform(
                    region.getWidth(),
                    region.getHeight(),
                    region.getWidth() * PixelFormat2.createCmyk().getChannelCount(),
                    colorPalette,
                    region.getImage(),
                    PixelFormat2.createRgb24(),
                    region.getWidth() * PixelFormat2.createRgb24().getChannelCount(),
                    new BoundedStream(profileStream),
                    new BoundedStream(profileStream2));
                colorTransform.transform(region.getImage(), samples, 0, rgbBuffer, 0);
                samples = rgbBuffer;
                targetColorSpace = PixelFormat2.createRgb24Packed();
            }

            // Converts from targetColorSpace (packed RGB after either branch, else the codec
            // palette) into the target palette, with precision / 8 bytes per channel.
            final PixelConverter pixelConverter = ConverterFactory.create(
                region.getWidth(),
                region.getHeight(),
                (frame.getPrecision() & 0xFF) / 8 * targetColorSpace.getChannelCount() * region.getWidth(),
                null,
                targetColorSpace,
                region,
                colorSpace.getPixelFormat(),
                colorSpace.getColorPalette(),
                colorSpace.getColorPalette().getChannelCount()
                    * region.getWidth(),
                0,
                null,
                null,
                0);
            // Scales the byte count by the channel ratio: 60 RGB bytes into a 4-channel palette
            // give 80.
            final byte[] finalSamples = new byte[colorSpace.getColorPalette().getChannelCount() * samples.length / targetColorSpace.getChannelCount()];
            pixelConverter.convert(region.getImage(), samples, 0, finalSamples, 0);
            // The second point carries the region's right and bottom edges.
            rowSink.writeRgbPixels(region.getImage(), finalSamples, region.getLocation(), new Point2(lastColumn, region.getBottom()));
        }
        else
        {
            rowSink.writeRgbPixels(region.getImage(), samples, region.getLocation(), new Point2(lastColumn, region.getBottom()));
        }
    }
}
