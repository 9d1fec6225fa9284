/*
 * Produces PNG image data described by a PngImageInfo, with every stage writing into one
 * ZlibChunkWriter built over the given BigEndianStream. writeRow picks a path from the header's
 * transparency flag. Value 0 streams rows through a PredictorEncoder, with a SampleBitPacker in
 * front when bit depth is under 8. Value 1 hands the buffer to PngPassDecoder, which splits it
 * into seven interlace passes. flush forwards to the same writer, and the other ByteSink2 members
 * throw NotSupportedException3.
 */
package com.belvovio.signature.internal.c.a.pd.internal.decode;

import com.belvovio.signature.internal.c.a.pd.internal.imaging4.DecodeOptions;
import com.belvovio.signature.internal.c.a.pd.internal.imaging4.ImageOptions;
import com.belvovio.signature.internal.c.a.pd.internal.imaging4.Point2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging4.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.sink.ByteSink2;
import com.belvovio.signature.internal.c.a.pd.internal.errors.ParseException2;
import com.belvovio.signature.internal.c.a.pd.internal.png5.PredictorEncoder;
import com.belvovio.signature.internal.c.a.pd.internal.png2.BigEndianStream;
import com.belvovio.signature.internal.c.a.pd.internal.png2.PngImageInfo;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.NotSupportedException2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.NotSupportedException3;

public class PngDecoder implements ByteSink2 {

    private final ZlibChunkWriter decoder;
    private final PngImageInfo header;

    public PngDecoder(BigEndianStream reader, PngImageInfo header) {
        this.header = header;
        // The writer is given the interlace method up front, and each stage built in writeRow
        // writes into this one shared instance.
        this.decoder = new ZlibChunkWriter(reader, header.getInterlaceMethod());
    }

    public PngImageInfo getHeader() {
        return header;
    }

    public boolean canResume() {
        throw new NotSupportedException3();
    }

    public ImageOptions createPixelSource() {
        throw new NotSupportedException3();
    }

    @Override
    public void writeRow(Rectangle2 rect, byte[] destBuffer, Point2 destOffset, Point2 sourceOffset) {
        // Any value other than 0 or 1 is rejected with a ParseException2 whose message calls it an
        // interlace mode.
        switch (header.getTransparencyFlag()) {
            case 0: {
                // The predictor is sized for scanlines of getChunkOffset() pixels and for
                // getHeight() of them.
                PredictorEncoder preDecoder = new PredictorEncoder(
                        decoder,
                        header.getScanlineBytes(TypeConverter.parseRadix(Long.valueOf(header.getChunkOffset()), 10)),
                        TypeConverter.parseRadix(header.getHeight(), 10),
                        header.getBytesPerPixel(),
                        header.getPhysicalUnit());
                // Depths below 8 bits are packed into bytes before prediction; depths of 8 and
                // above go straight into the predictor.
                if (TypeConverter.parseRadix(header.getBitDepth(), 6) < 8) {
                    new SampleBitPacker(header, preDecoder).writeRow(rect.copy(), destBuffer, destOffset.copy(), sourceOffset.copy());
                } else {
                    preDecoder.writeRow(rect.copy(), destBuffer, destOffset.copy(), sourceOffset.copy());
                }
                break;
            }
            case 1: {
                new PngPassDecoder(decoder, header).writeRow(rect.copy(), destBuffer, destOffset.copy(), sourceOffset.copy());
                break;
            }
            default: {
                throw new ParseException2("Unsupported png interlace mode.", new NotSupportedException2());
            }
        }
    }

    @Override
    public void writeRegion(Rectangle2 interest, byte[] destBuffer, Point2 destOffset, Point2 sourceOffset, DecodeOptions options) {
        throw new NotSupportedException3();
    }

    public void flush() {
        // Pushes out whatever the shared ZlibChunkWriter still holds, so it belongs after the
        // final writeRow.
        this.decoder.flushChunks();
    }
}
