/*
 * Abstract base for encoders that write image data to a WordWriter. Its static helpers build the
 * two ends of a scan: a strided byte view over sample data, and a JPEG-LS scan codec that writes
 * through a BitWriter.
 */
package com.belvovio.signature.internal.c.a.b.internal.codec2;

/**
 * Abstract image encoder class.
 *
 */
public abstract class ImageEncoder {
    /**
     * Writes image data to the specified {WordWriter}
     * object.
     *
     * @param wordWriter a {WordWriter} object to write to.
     */
    public abstract void writeTo(WordWriter wordWriter);

    public static RowAccessor createReader(int index, byte[] data, int startOffset, ComponentInfo componentInfo, int size) {
        // Bytes per sample, with the bit depth rounded up: a getStepX() of 12 gives 2 and 8 gives
        // 1. The view then spans size times that many bytes.
        int alignedWidth = (componentInfo.getStepX() + 7) / 8;
        return new com.belvovio.signature.internal.c.a.b.internal.codec2.StridedByteBuffer(data, startOffset, alignedWidth, size * alignedWidth);
    }

    protected static JpegLsScanCodec createWriter(WordWriter wordWriter, ComponentInfo componentInfo, FrameHeader frameHeader) {
        AbstractJpegCodec encoder = com.belvovio.signature.internal.c.a.b.internal.codec2.PredictiveImageCoder.createCodec(componentInfo);
        BitWriter bitWriter = new BitWriter(wordWriter);
        JpegLsScanCodec jpegLsScanEncoder = new JpegLsScanCodec(encoder, componentInfo, bitWriter);
        jpegLsScanEncoder.setFrameHeader(frameHeader);
        return jpegLsScanEncoder;
    }
}
