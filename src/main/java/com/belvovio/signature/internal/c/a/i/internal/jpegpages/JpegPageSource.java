/*
 * Opens the JPEG stream that a TIFF page stores at a given offset, and keeps the decoded JpegImage
 * together with the stream containers it reads from. open first tries to load the bytes at the
 * offset directly. If that load fails with a JpegLoadException of reason 1, and the loader found
 * no start-of-scan segment or an empty one, reconstructJpegStream builds a replacement scan from
 * the directory's strip offsets and byte counts, and the image is loaded again from the spliced
 * stream. The source owns the image and every container and releases them together in dispose,
 * which open calls itself when it fails.
 */
package com.belvovio.signature.internal.c.a.i.internal.jpegpages;

import com.belvovio.signature.internal.c.a.i.SplitStreamContainer;
import com.belvovio.signature.internal.c.a.i.StreamContainer;
import com.belvovio.signature.internal.c.a.i.coreexceptions.FrameworkException;
import com.belvovio.signature.internal.c.a.i.coreexceptions.ImageLoadException;
import com.belvovio.signature.internal.c.a.i.coreexceptions.imageformats.JpegLoadException;
import com.belvovio.signature.internal.c.a.i.fileformats.jpeg.JpegImage;
import com.belvovio.signature.internal.thirdparty.graphics.imaging.fileformats.tiff.filemanagement.TiffBigEndianStreamWriter;
import com.belvovio.signature.internal.thirdparty.graphics.imaging.fileformats.tiff.filemanagement.TiffStreamReader;
import com.belvovio.signature.internal.c.a.i.internal.jpegsegments.FillStyle;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.c.a.i.internal.tiffdecode.TiffJpegLoader;
import com.belvovio.signature.internal.imageloaders.JpegLoader;
import com.belvovio.signature.internal.array.MathUtils;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.c.a.i.internal.jpegcommon.IntMath;
import com.belvovio.signature.internal.jpeg4.FrameComponent;
import com.belvovio.signature.internal.c.a.i.system.IDisposable;
import com.belvovio.signature.internal.c.a.i.system.collections.Generic.List;
import com.belvovio.signature.internal.c.a.i.system.io.MemoryStream;

public class JpegPageSource implements IDisposable
{
    /**
     * Strips are copied into the rebuilt scan in pieces of at most this many bytes, so a
     * 200000-byte strip is read as 81920, 81920 and 36160 bytes.
     */
    private static final int STRIP_CHUNK_SIZE = 81920;

    /**
     * Image decoded by open; null until a load succeeds and again after dispose.
     */
    private JpegImage jpegImage;
    /**
     * Container over the reader at the page offset; the first load attempt reads from it, and the
     * spliced stream is built over it.
     */
    private StreamContainer rawContainer;
    /**
     * Spliced stream holding the rebuilt scan; stays null unless the reconstruction path ran and
     * returned a container.
     */
    private StreamContainer splitContainer;

    /**
     * Instances are created only through open.
     */
    private JpegPageSource()
    {
    }

    public JpegImage getJpegImage()
    {
        return this.jpegImage;
    }

    /**
     * Loads the page's JPEG, falling back to a rebuilt scan segment; the caller owns the returned
     * source and must dispose it. Any exception leaves nothing open, including the rethrown
     * original failure, because the finally block disposes the partial source.
     */
    public static JpegPageSource open(TiffJpegLoader directory, TiffStreamReader reader, long offset)
    {
        // Stays true until a load succeeds, so the finally block releases the containers whenever
        // open exits through an exception.
        boolean performDispose = true;

        final JpegPageSource source = new JpegPageSource();
        final JpegLoader jpegLoader = new JpegLoader();

        try
        {
            source.rawContainer = reader.toStreamContainer(offset);
            try
            {
                // The loader instance is kept because its parsed frames are inspected below if
                // this load fails.
                source.jpegImage = (JpegImage) jpegLoader.load(source.rawContainer, null);
                performDispose = false;
                return source;
            }
            catch (FrameworkException ex)
            {
                final JpegLoadException cause;
                // Only a JpegLoadException cause with reason code 1 is retried; any other cause
                // falls through to the rethrow.
                if (TypeHelper.isInstanceOf(ex.getCause(), JpegLoadException.class))
                {
                    cause = (JpegLoadException) ex.getCause();
                    if (cause.getReason() == 1)
                    {
                        // -38 is the start-of-scan marker (0xDA); rebuild the scan from the strips when it is missing or empty
                        FillStyle scanSegment = JpegLoader.lookupSegment((byte) -38, jpegLoader.getFrames());
                        if (scanSegment == null || scanSegment.getSize() == 0)
                        {
                            // Stored in the field before loading so that dispose also covers it;
                            // null when the directory lacks what reconstruction needs, in which
                            // case the original exception is rethrown.
                            source.splitContainer = reconstructJpegStream(source.rawContainer, (byte) -38, cause.getFrameComponents(), directory, reader);
                            if (source.splitContainer != null)
                            {
                                // A fresh loader parses the spliced stream; the raw container
                                // stays open because the spliced stream is built over it.
                                source.jpegImage = (JpegImage) (new JpegLoader()).load(source.splitContainer, null);
                                performDispose = false;
                                return source;
                            }
                        }
                    }
                }

                // Rethrows the original failure; errors raised inside the reconstruction path
                // leave open as their own exceptions instead.
                throw ex;
            }
        }
        finally
        {
            if (performDispose)
            {
                source.dispose();
            }

        }
    }

    @Override
    public final void dispose()
    {
        // Releases the spliced container before the raw one it wraps, then the image; each field
        // is nulled, so a second call does nothing.
        if (this.splitContainer != null)
        {
            this.splitContainer.dispose();
            this.splitContainer = null;
        }

        if (this.rawContainer != null)
        {
            this.rawContainer.dispose();
            this.rawContainer = null;
        }

        if (this.jpegImage != null)
        {
            this.jpegImage.dispose();
            this.jpegImage = null;
        }

    }

    /**
     * Builds scan data as a DRI segment followed by every strip's bytes in order, with a restart
     * marker between consecutive strips, and splices it into jpegStream. Returns null without
     * touching any stream when scan is not the start-of-scan marker, the JPEG offset or length is
     * 0, or either strip array is null.
     */
    private static StreamContainer reconstructJpegStream(StreamContainer jpegStream, byte scan, FrameComponent[] components, TiffJpegLoader directory, TiffStreamReader reader)
    {
        SplitStreamContainer value = null;
        if (scan == -38 && directory.getJpegOffset() != 0 && directory.getJpegLength() != 0 && directory.getTileOffsets() != null && directory.getTileByteCounts() != null) {
            MemoryStream memstream = new MemoryStream();
            StreamContainer scanContainer = new StreamContainer(memstream, true);
            TiffBigEndianStreamWriter writer = new TiffBigEndianStreamWriter(scanContainer);
            // The largest sampling factors across components set the MCU size; with no components
            // both stay 1, giving 8x8-pixel MCUs. Masking with 255 reads each factor as an
            // unsigned byte.
            int maxHorizontalSampling = 1;
            int maxVerticalSampling = 1;
            if (components != null) {
                for (FrameComponent component : components) {
                    maxHorizontalSampling = MathUtils.max(component.getHorizontalSampling() & 255, maxHorizontalSampling);
                    maxVerticalSampling = MathUtils.max(component.getVerticalSampling() & 255, maxVerticalSampling);
                }
            }

            // Example: a width of 1000 with maximum horizontal sampling 2 gives ceil(1000 / 16) =
            // 63 MCUs per row, and 16 rows per strip with vertical sampling 2 gives ceil(16 / 16)
            // = 1 MCU row.
            int horizontalBlockCount = IntMath.divideCeil(directory.getWidth16(), maxHorizontalSampling * 8);
            int verticalBlockCount = IntMath.divideCeil(directory.getRowsPerStrip(), maxVerticalSampling * 8);
            int restartInterval;
            // When the directory has no restart interval, one interval spans the MCUs of one
            // strip, 63 * 1 = 63 in the example above, so the markers written between strips line
            // up with interval boundaries.
            if (directory.getRestartInterval() == 0) {
                restartInterval = horizontalBlockCount * verticalBlockCount;
            } else {
                restartInterval = directory.getRestartInterval();
            }

            // DRI segment: marker, segment length, restart interval
            writer.write(new byte[]{-1, -35});
            writer.writeUShort(4);
            // Only the low 16 bits of the interval fit in the segment.
            writer.writeUShort(restartInterval & 0xffff);
            // RST0..RST7 markers placed between consecutive strips
            List restartMarkers = new List<>();
            restartMarkers.addItem(new byte[]{-1, -48});
            restartMarkers.addItem(new byte[]{-1, -47});
            restartMarkers.addItem(new byte[]{-1, -46});
            restartMarkers.addItem(new byte[]{-1, -45});
            restartMarkers.addItem(new byte[]{-1, -44});
            restartMarkers.addItem(new byte[]{-1, -43});
            restartMarkers.addItem(new byte[]{-1, -42});
            restartMarkers.addItem(new byte[]{-1, -41});
            long[] stripOffsets = directory.getTileOffsets();
            long[] stripByteCounts = directory.getTileByteCounts();
            int marker = 0;
            // Strips follow the offsets array. Extra byte counts are ignored, while fewer counts
            // than offsets fail before any strip is read.
            int length2 = stripOffsets.length;
            if (stripByteCounts.length < length2) {
                throw new FrameworkException(StringFormatter.format("Strip byte counts ({0}) do not match strip offsets ({1})", new Object[]{stripByteCounts.length, length2}), new ImageLoadException("Failed to reconstruct JPEG scan data segment"));
            }

            // Strip offsets are read through a container at position 0 of the reader's stream.
            StreamContainer localcopy = reader.toStreamContainer(0L);

            for (int j = 0; j < length2; ++j) {
                long stripOffset = stripOffsets[j];
                long stripByteCount = stripByteCounts[j];
                // Rejects negative counts and counts beyond int range, since chunk sizes are cast
                // to int.
                if (stripByteCount < 0 || stripByteCount > Integer.MAX_VALUE) {
                    throw new FrameworkException(StringFormatter.format("Invalid strip byte count {0}", new Object[]{stripByteCount}), new ImageLoadException("Failed to reconstruct JPEG scan data segment"));
                }

                // Seeking and reading happen under the container's sync root, so no other user of
                // the same stream can move the position between the two.
                synchronized(localcopy.getSyncRoot()) {
                    localcopy.setPosition(stripOffset);
                    long actualByteCount = 0;
                    while (actualByteCount < stripByteCount) {
                        int chunkSize = (int) Math.min(stripByteCount - actualByteCount, (long) STRIP_CHUNK_SIZE);
                        byte[] stripBytes = new byte[chunkSize];
                        long read = localcopy.read(stripBytes, 0, chunkSize);
                        if (read > 0) {
                            actualByteCount += read;
                        }

                        // A short read ends the strip early; the partial chunk is not written, and
                        // the count check below then throws.
                        if (read != chunkSize) {
                            break;
                        }

                        writer.write(stripBytes);
                    }

                    if (stripByteCount != actualByteCount) {
                        throw new FrameworkException(StringFormatter.format("Failed to read strip data. Bytes read = {0} from {1}", new Object[]{actualByteCount, stripByteCount}), new ImageLoadException("Failed to reconstruct JPEG scan data segment"));
                    }
                }

                // No marker follows the last strip.
                if (j != length2 - 1) {
                    writer.write((byte[])restartMarkers.get_Item(marker));
                }

                // The marker index cycles from 0 to 7, so the ninth strip is followed by RST0
                // again.
                marker = marker == 7 ? 0 : marker + 1;
            }

            value = new SplitStreamContainer(jpegStream, true);
            // The new bytes go in at the position given by the directory's JPEG length.
            value.insert(directory.getJpegLength(), scanContainer, true);
        }

        return value;
    }
}
