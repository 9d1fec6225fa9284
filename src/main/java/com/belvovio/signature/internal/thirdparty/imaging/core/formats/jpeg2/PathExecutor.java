/*
 * Opens a JPEG frame from a TIFF data source and, when loading fails for lack of a scan segment,
 * rebuilds that segment from the TIFF strip data. open first loads the stream at the given offset.
 * On a CodecException caused by a ValidationException with code 1, with no usable cached 0xDA
 * segment, reconstructJpeg splices a generated tail into the original stream and the frame is
 * loaded from the combined stream. Each instance owns its original stream, any reconstructed
 * stream and the frame, and dispose releases all three.
 */
package com.belvovio.signature.internal.thirdparty.imaging.core.formats.jpeg2;

import com.belvovio.signature.internal.drawing.text.StreamSlice;
import com.belvovio.signature.internal.thirdparty.imaging.core.exceptions.CodecException;
import com.belvovio.signature.internal.thirdparty.imaging.core.exceptions.InvalidChecksumException;
import com.belvovio.signature.internal.thirdparty.imaging.core.fileformats.tiff.streams.TiffDataSource;
import com.belvovio.signature.internal.c.a.a.g.arrays2.Disposable;
import com.belvovio.signature.internal.c.a.a.g.arrays2.MathHelper;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.thirdparty.imaging.core.formats.decoding.DecodeParams;
import com.belvovio.signature.internal.c.a.a.g.exceptions3.ValidationException;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.c.a.a.g.imaging2.ConcatenatedStream;
import com.belvovio.signature.internal.c.a.a.g.jpeg3.FrameComponent;
import com.belvovio.signature.internal.c.a.a.g.jpeg3.JpegImage3;
import com.belvovio.signature.internal.c.a.a.g.jpeg4.IntMath;
import com.belvovio.signature.internal.thirdparty.imaging.core.formats.markers.IndexedColorList;
import com.belvovio.signature.internal.tiff4.JpegLoader;
import com.belvovio.signature.internal.imaging.codec.endian.BigEndianDataWriter;
import com.belvovio.signature.internal.collections.sorted.ItemList2;
import com.belvovio.signature.internal.io2.MemoryStream2;

import java.util.Arrays;

public class PathExecutor implements Disposable {
    /**
     * Size of the reusable copy buffer; strips larger than this are copied in several reads.
     */
    private static final int STRIP_READ_CHUNK_SIZE = 81920;

    private JpegImage3 frame;
    private StreamSlice stream;
    /**
     * Non-null only when the scan data had to be rebuilt; it is built on top of stream.
     */
    private StreamSlice reconstructedStream;

    private PathExecutor() {
    }

    public JpegImage3 getFrame() {
        return frame;
    }

    /**
     * Returns an instance that owns the opened stream and frame, and the caller must dispose it.
     * Any other CodecException, or a reconstruction that yields null, is rethrown after the
     * partial instance is disposed.
     */
    public static PathExecutor open(DecodeParams params, TiffDataSource source, long streamOffset) {
        // Stays true on every path except the two successful returns, so the finally block
        // releases the stream whenever an exception escapes.
        boolean disposeInstance = true;

        PathExecutor instance = new PathExecutor();
        JpegLoader loader = new JpegLoader();
        try {
            instance.stream = source.getStream(streamOffset);
            try {
                // The same loader is queried afterwards for its segment cache, so the lookup below
                // depends on this attempt's parsed segments.
                instance.frame = (JpegImage3) loader.create(instance.stream, null);
                disposeInstance = false;
                return instance;
            } catch (CodecException ex) {
                if (TypeUtils.isInstanceOf(ex.getCause(), ValidationException.class)) {
                    ValidationException validationException = (ValidationException) ex.getCause();
                    if (validationException.getCode() == 1) {
                        // No usable scan segment: rebuild the scan data from the image strips
                        IndexedColorList segment = JpegLoader.findSegment((byte) 0xDA, loader.getSegmentCache());
                        // Reconstruction is tried only when no 0xDA segment was cached or the
                        // cached one is empty; otherwise the original exception propagates.
                        if (segment == null || segment.getCount() == 0) {
                            instance.reconstructedStream = reconstructJpeg(
                                    instance.stream,
                                    (byte) 0xDA,
                                    validationException.getErrors(),
                                    params,
                                    source);
                            // reconstructJpeg returns null when the parameters lack
                            // interchange-format or strip data, and the original error is then
                            // rethrown.
                            if (instance.reconstructedStream != null) {
                                // A fresh loader parses the combined stream, so no segment state
                                // from the failed attempt carries over.
                                instance.frame = (JpegImage3) new JpegLoader().create(instance.reconstructedStream, null);
                                disposeInstance = false;
                                return instance;
                            }
                        }
                    }
                }
                throw ex;
            }
        } finally {
            if (disposeInstance) {
                instance.dispose();
            }
        }
    }

    @Override
    public final void dispose() {
        // The reconstructed stream is released before the stream it was built on, and then the
        // frame; each field is nulled, so a repeated dispose does nothing.
        if (reconstructedStream != null) {
            reconstructedStream.dispose();
            reconstructedStream = null;
        }

        if (stream != null) {
            stream.dispose();
            stream = null;
        }

        if (frame != null) {
            frame.dispose();
            frame = null;
        }
    }

    /**
     * Builds the original stream with a tail inserted at the interchange format offset: a DRI
     * segment, then the raw bytes of every strip in order, with restart markers between strips.
     * Returns null when the segment id is not 0xDA or when interchange length, interchange offset,
     * strip offsets or strip byte counts are missing.
     */
    private static StreamSlice reconstructJpeg(
            StreamSlice stream,
            byte lastSegmentId,
            FrameComponent[] validationExceptionErrors,
            DecodeParams params,
            TiffDataSource source) {

        ConcatenatedStream reconstructedStream = null;
        if (lastSegmentId != (byte) 0xDA
                || params.getInterchangeFormatLength() == 0
                || params.getInterchangeFormatOffset() == 0
                || params.getStripOffsets() == null
                || params.getStripByteCounts() == null) {
            return null;
        }

        StreamSlice reconstructedTail = new StreamSlice(new MemoryStream2(), true);
        BigEndianDataWriter tailWriter = new BigEndianDataWriter(reconstructedTail);
        int horizontalSubsampling = 1;
        int verticalSubsampling = 1;
        // The largest horizontal and vertical sampling factors among the reported components set
        // the MCU size; with no components both stay 1, giving 8x8 MCUs.
        if (validationExceptionErrors != null) {
            for (FrameComponent component : validationExceptionErrors) {
                horizontalSubsampling = MathHelper.max(component.getScanHorizontal() & 0xFF, horizontalSubsampling);
                verticalSubsampling = MathHelper.max(component.getScanVertical() & 0xFF, verticalSubsampling);
            }
        }

        // MCU counts round up; a width of 1000 with horizontal factor 2 gives ceil(1000 / 16) = 63
        // MCUs across.
        int mcuTotalCountX = IntMath.divideCeil(params.getImageWidth(), horizontalSubsampling * 8);
        int mcuTotalCountY = IntMath.divideCeil(params.getImageHeight(), verticalSubsampling * 8);
        // Without a restart interval in the parameters, the whole image forms one interval: 63 by
        // 50 MCUs gives 3150. Only the low 16 bits are written below.
        int restartInterval = params.getRestartInterval() == 0 ? mcuTotalCountX * mcuTotalCountY : params.getRestartInterval();
        // DRI marker
        tailWriter.write(new byte[] { (byte) 0xFF, (byte) 0xDD });
        // DRI length
        tailWriter.writeUShort(4);
        // restart interval
        tailWriter.writeUShort(restartInterval & 0xFFFF);

        // The eight JPEG restart markers RST0 to RST7, written in rotation between strips.
        ItemList2<byte[]> markers = new ItemList2<byte[]>();
        markers.addItem(new byte[] { (byte) 0xFF, (byte) 0xD0 });
        markers.addItem(new byte[] { (byte) 0xFF, (byte) 0xD1 });
        markers.addItem(new byte[] { (byte) 0xFF, (byte) 0xD2 });
        markers.addItem(new byte[] { (byte) 0xFF, (byte) 0xD3 });
        markers.addItem(new byte[] { (byte) 0xFF, (byte) 0xD4 });
        markers.addItem(new byte[] { (byte) 0xFF, (byte) 0xD5 });
        markers.addItem(new byte[] { (byte) 0xFF, (byte) 0xD6 });
        markers.addItem(new byte[] { (byte) 0xFF, (byte) 0xD7 });
        int markerIndex = 0;

        long[] imageStripOffsets = params.getStripOffsets();
        long[] imageStripByteCounts = params.getStripByteCounts();
        byte[] buffer = new byte[STRIP_READ_CHUNK_SIZE];
        int length = imageStripOffsets.length;

        // Strip offsets are positions from the start of the source, so the stream is read from
        // position 0.
        StreamSlice compressedStream = source.getStream(0);
        for (int stripIndex = 0; stripIndex < length; stripIndex++) {
            int offset = (int) imageStripOffsets[stripIndex];
            long countValue = imageStripByteCounts[stripIndex];
            // A count outside 0 to Integer.MAX_VALUE cannot drive the int copy loop, so it is
            // rejected.
            if (countValue < 0 || countValue > Integer.MAX_VALUE) {
                throw new CodecException(
                        StringUtils.format("Invalid strip byte count = {0}", new Object[] { countValue }),
                        new InvalidChecksumException("Failed to reconstruct JPEG scan data segment"));
            }
            int count = (int) countValue;
            // Setting the position and reading must not interleave with other users of the shared
            // source stream, so both happen under its sync root.
            synchronized (compressedStream.getSyncRoot()) {
                compressedStream.setPosition(offset);
                int readBytes = 0;
                while (readBytes < count) {
                    // Each read is capped by the remaining count and the buffer size: a
                    // 200000-byte strip is copied as 81920, 81920 and 38160 bytes.
                    int chunk = Math.min(count - readBytes, buffer.length);
                    int read = compressedStream.read(buffer, 0, chunk);
                    // End of stream or an empty read stops the copy early; the count check below
                    // turns the shortfall into an exception.
                    if (read <= 0) {
                        break;
                    }
                    // A full buffer is written directly; a partial read is copied to its exact
                    // length so no stale bytes from an earlier chunk are written.
                    tailWriter.write(read == buffer.length ? buffer : Arrays.copyOf(buffer, read));
                    readBytes += read;
                }
                if (count != readBytes) {
                    String message = "Failed to read strip data. Bytes read = {0} from {1}";
                    throw new CodecException(
                            StringUtils.format(message, new Object[] {readBytes, count }),
                            new InvalidChecksumException("Failed to reconstruct JPEG scan data segment"));
                }
            }

            // No marker follows the last strip.
            if (stripIndex != length - 1) {
                tailWriter.write(markers.get_Item(markerIndex));
            }

            // The index cycles 0 to 7, so the marker after the ninth strip is RST0 again.
            markerIndex = markerIndex == 7 ? 0 : markerIndex + 1;
        }

        reconstructedStream = new ConcatenatedStream(stream, true);
        // The generated tail goes in at the interchange format offset of the original stream.
        reconstructedStream.insertStream(params.getInterchangeFormatOffset(), reconstructedTail, true);
        return reconstructedStream;
    }
}
