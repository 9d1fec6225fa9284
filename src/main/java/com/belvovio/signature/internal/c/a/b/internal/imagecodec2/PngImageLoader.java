/*
 * Builds a PngImage2 from a PNG stream: it rewinds, checks the eight-byte signature, then reads
 * chunks one after another, appending each recognized chunk to a list and copying header, palette,
 * transparency, background and physical-size values into one PngImageInfo. Unrecognized chunks are
 * skipped by their length field. When the end chunk arrives, the info and every chunk read so far
 * go to a PngImageDecoder, which is wrapped in the returned image; if the stream runs out first,
 * null is returned. A bad signature, an impossible chunk length or a transparency chunk of the
 * wrong size raises an exception.
 */
package com.belvovio.signature.internal.c.a.b.internal.imagecodec2;

import com.belvovio.signature.internal.shaded.imaging.engine.internal.arrayutil.ErrorText;
import com.belvovio.signature.internal.arrayutil.MathUtil;
import com.belvovio.signature.internal.callbacks.ResourceFactory;
import com.belvovio.signature.internal.collections2.GenericList;
import com.belvovio.signature.internal.exceptions.DataException;
import com.belvovio.signature.internal.codepages.internal.errors.NullMatrixException;
import com.belvovio.signature.internal.codepages.internal.errors.ParseException2;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentOutOfRangeException2;
import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;
import com.belvovio.signature.internal.c.a.b.internal.imagecodec.PngImageDecoder;
import com.belvovio.signature.internal.shaded.imaging.engine.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.ImageData2;
import com.belvovio.signature.internal.shaded.imaging.engine.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.OffsetStream;
import com.belvovio.signature.internal.shaded.imaging.engine.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.RasterImage2;
import com.belvovio.signature.internal.shaded.imaging.engine.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.SegmentList;
import com.belvovio.signature.internal.c.a.b.internal.png3.BigEndianStream;
import com.belvovio.signature.internal.c.a.b.internal.png3.PngImage2;
import com.belvovio.signature.internal.c.a.b.internal.png3.PngImageInfo;
import com.belvovio.signature.internal.png.chunks.Chunk;
import com.belvovio.signature.internal.png.chunks.HeaderChunk;
import com.belvovio.signature.internal.png.chunks.ImageDataChunk;
import com.belvovio.signature.internal.png.chunks.ImageEndChunk;
import com.belvovio.signature.internal.png.chunks.PaletteChunk;
import com.belvovio.signature.internal.png.chunks.PhysicalDimensionsChunk;
import com.belvovio.signature.internal.png.chunks.RgbBackgroundChunk;
import com.belvovio.signature.internal.png.chunks.TransparencyChunk;
import com.belvovio.signature.internal.shaded.imaging.engine.internal.segments.Segment;
import com.belvovio.signature.internal.imaging.segments.SegmentReader;

/// <summary>
/// Implements loading PNG images.
/// </summary>
public class PngImageLoader implements ResourceFactory {
    /**
     * Divisor that turns pixels per meter into pixels per inch; for example 2835 / 39.3701 is
     * about 72.01, which rounds to 72.
     */
    private final static double DPI_PER_METER = 39.3701;
    private static final byte[] PNG_SIGNATURE = new byte[]{(byte) 0x89, 0x50, 0x4E, 0x47, 0x0D, 0x0A, 0x1A, 0x0A};
    /// <summary>
    /// Gets the signature.
    /// </summary>
    /// <value>The signature.</value>
    public static byte[] getPngSignature() {
        // Returns the shared static array itself, which isPngSignature also compares against, so
        // callers must not modify it.
        return PNG_SIGNATURE;
    }

    /// <summary>
    /// Check is signature right.
    /// </summary>
    /// <param name("stream")> The source stream.
    /// <returns>true if the next eight bytes of the stream match the PNG signature.</returns>
    public static boolean isPngSignature(OffsetStream stream) {
        // All eight bytes are compared without an early exit, so a single mismatch anywhere makes
        // the result false.
        boolean flag = true;
        byte[] buffer = new byte[8];
        // Reading advances the stream past the signature, so chunk reading in create begins at the
        // byte that follows it.
        stream.readInto(buffer, 0, buffer.length);
        for (int i = 0; i < 8; i++) {
            if (TypeHelper.toUnsigned(buffer[i], 6) != TypeHelper.toUnsigned(getPngSignature()[i], 6)) {
                flag = false;
            }
        }

        return flag;
    }

    /// <summary>
    /// Creates a RasterImage instance from the source stream.
    /// </summary>
    /// <param name("stream")>The source stream.</param>
    /// <param name("imageData")>An <see cref("ImageData")/> instance holding required information.</param>
    /// <returns>The image.</returns>
    /// <exception cref="NullMatrixException">Thrown if the stream is not a PNG image.</exception>
    public RasterImage2 create(OffsetStream stream, ImageData2 imageData) {
        PngImage2 image;
        // Rewinding first makes the signature check independent of where the caller left the
        // stream.
        stream.rewind();
        if (!isPngSignature(stream)) {
            throw new NullMatrixException("Not a valid png image.");
        }

        // Chunks are read through a big-endian wrapper over the underlying stream, since PNG
        // stores multi-byte integers in network byte order.
        BigEndianStream chunkStream = new BigEndianStream(stream.getBaseStream());
        GenericList<Chunk> chunks = new GenericList<Chunk>();
        GenericList<ImageDataChunk> imageDataChunks = new GenericList<ImageDataChunk>();
        PngImageInfo info = new PngImageInfo();
        while (stream.getPosition() < stream.getLength()) {
            Segment segment = SegmentReader.readSegment(chunkStream);
            if (segment == null) {
                // Unknown chunk: skip it using its length field
                int chunkLength = chunkStream.readInt32();
                // Rejects lengths that are negative or so large that adding 8 below would overflow
                // an int.
                if (chunkLength < 0 || chunkLength > Integer.MAX_VALUE - 8) {
                    throw new ParseException2(ErrorText.empty, new DataException("Corrupt chunk length."));
                }
                // Skips the data plus 8 more bytes for the type and CRC fields of the PNG chunk
                // layout; a 100-byte chunk gives a seek of 108.
                chunkStream.seek(chunkLength + 8, 1);
                continue;
            }

            Chunk chunk = segment.read(chunkStream);
            // Every recognized chunk is kept in reading order, because the decoder later receives
            // the whole list, not just the fields copied into info.
            chunks.append(chunk);
            if (TypeHelper.isInstance(chunk, HeaderChunk.class)) {
                HeaderChunk header = (HeaderChunk) chunk;
                // The header has to come before the transparency chunk, since the color type
                // stored here selects how that chunk is read below.
                info.setColorType(header.getColorType());
                info.setBitDepth(header.getBitDepth());
                info.setStreamLength(((HeaderChunk) chunk).getHeight());
                info.setTimestamp(((HeaderChunk) chunk).getWidth());
                info.setFlags(((HeaderChunk) chunk).getInterlaceMethod());
            }

            if (TypeHelper.isInstance(chunk, PaletteChunk.class)) {
                info.setPalette(((PaletteChunk) chunk).getPalette());
            }

            // Transparency data is applied only for color types 0 and 2; for other types the chunk
            // is still kept in the list but sets nothing in info.
            if (TypeHelper.isInstance(chunk, TransparencyChunk.class) && (info.getColorType() == 0 || info.getColorType() == 2)) {
                TransparencyChunk transparencyChunk = (TransparencyChunk) chunk;
                info.setCompressed(true);
                switch (info.getColorType()) {
                    case 0:
                        byte[] data = transparencyChunk.getData();
                        if (data.length != 2) {
                            throw new ParseException2(ErrorText.empty, new DataException("Corrupt transparency chunk."));
                        }

                        // Combines the two bytes as a big-endian 16-bit gray sample, so bytes 0x01
                        // and 0x02 give 0x0102 = 258, which is used for all three color arguments
                        // alike.
                        short gray = TypeHelper.toShort(
                                (TypeHelper.toUnsigned(data[0], 6) << 8 | TypeHelper.toUnsigned(data[1], 6))
                                , 9);
                        info.setTransparentColor(SegmentList.rgb(gray, gray, gray));
                        break;
                    case 2:
                        data = transparencyChunk.getData();
                        if (data.length != 6) {
                            throw new ParseException2(ErrorText.empty, new DataException("Corrupt transparency chunk."));
                        }
                        // Each color argument is a big-endian 16-bit sample from consecutive byte
                        // pairs: bytes 0-1, 2-3 and 4-5 become the first, second and third
                        // arguments.
                        info.setTransparentColor(SegmentList.rgb(TypeHelper.toShort((TypeHelper.toUnsigned(data[0], 6) << 8 | TypeHelper.toUnsigned(data[1], 6)), 9), TypeHelper.toShort((TypeHelper.toUnsigned(data[2], 6) << 8 | TypeHelper.toUnsigned(data[3], 6)), 9), TypeHelper.toShort((TypeHelper.toUnsigned(data[4], 6) << 8 | TypeHelper.toUnsigned(data[5], 6)), 9)));
                        break;
                    default:
                        // Unreachable given the guard above, which admits only color types 0 and
                        // 2.
                        throw new ArgumentOutOfRangeException2();
                }
            }

            if (TypeHelper.isInstance(chunk, RgbBackgroundChunk.class)) {
                RgbBackgroundChunk background = (RgbBackgroundChunk) chunk;
                info.setTransparent(true);
                info.setRowOffset(background.getColor());
            }

            if (TypeHelper.isInstance(chunk, PhysicalDimensionsChunk.class)) {
                PhysicalDimensionsChunk dimensions = TypeHelper.cast(chunk, PhysicalDimensionsChunk.class);
                info.setHasResolution(true);
                // Horizontal and vertical values are computed separately and can differ, so 2835
                // and 3780 pixels per meter give 72 and 96.
                info.setHorizontalResolution(MathUtil.round(dimensions.getPixelsPerUnitX() / DPI_PER_METER));
                info.setVerticalResolution(MathUtil.round(dimensions.getPixelsPerUnitY() / DPI_PER_METER));
            }

            if (TypeHelper.isInstance(chunk, ImageDataChunk.class)) {
                imageDataChunks.append((ImageDataChunk) chunk);
            }

            if (TypeHelper.isInstance(chunk, ImageEndChunk.class)) {
                // The end chunk is already in the list passed here, and the method returns at
                // once, so any bytes after it are never read.
                PngImageDecoder decoder = new PngImageDecoder(info, chunks.toArray(new Chunk[0]), imageData);
                image = new PngImage2(info, decoder);
                image.setOptions(info);
                return image;
            }
        }

        // Reached when the stream ends before an end chunk appears; no partial image is built from
        // the chunks already read.
        return null;
    }
}
