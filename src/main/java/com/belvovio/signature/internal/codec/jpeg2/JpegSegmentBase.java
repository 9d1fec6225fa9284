/*
 * Base type for segments that can write themselves to a JpegOutputWriter. It also has two static
 * helpers: one wraps a byte buffer as a ComponentSink sized from the frame precision, and one
 * assembles a LosslessScanDecoder with its context model, bit writer and thresholds.
 */
package com.belvovio.signature.internal.codec.jpeg2;

/** Base class for types representing non-entropy segments. */
public abstract class JpegSegmentBase {

    public abstract void writeTo(JpegOutputWriter writer);

    public static ComponentSink createBlockBuffer(
            int blockSize, byte[] buffer, int bufferOffset, JpegFrameInfo frame, int size) {

        // Rounds the precision up to whole bytes: 8 bits give 1 byte per value and 12 bits give 2,
        // so the buffer spans size * bytesPerValue bytes.
        int bytesPerValue = (frame.getPrecision() + 7) / 8;

        return new ArrayBlockSource(
                buffer,
                bufferOffset,
                bytesPerValue,
                size * bytesPerValue
        );
    }

    protected static LosslessScanDecoder createScanEncoder(JpegOutputWriter primeWriter, JpegFrameInfo frame,
                                                           Thresholds thresholds) {
        // The context model comes from the frame and the bits go through a BitWriter2 wrapped
        // around the given writer; thresholds are set after construction.
        ContextModel cm = BlockReconstructor.createContextModel(frame);
        BitWriter2 bitWriter = new BitWriter2(primeWriter);
        LosslessScanDecoder scanEncoder = new LosslessScanDecoder(cm, frame, bitWriter);
        scanEncoder.setThresholds(thresholds);
        return scanEncoder;
    }
}
