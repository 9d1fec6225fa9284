package com.belvovio.signature.internal.codec.jpeg2;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.drawing8.Point3;
import com.belvovio.signature.internal.drawing8.Rectangle2;
import com.belvovio.signature.internal.jpeg.encoder2.JpegAdvancedOptions;
import com.belvovio.signature.internal.c.a.s.internal.jpeg3.IntMath;
import com.belvovio.signature.internal.c.a.s.internal.jpeg7.PngEncoder;
import com.belvovio.signature.internal.pathcallbacks.ByteArrayVisitor;
import com.belvovio.signature.internal.pixels2.PixelFormat2;

/**
 * Scatters incoming pixel rows into the per-component sample buffers
 * of the context, pads them to the full stride and height, and then
 * writes the result to the output.
 */
public class ComponentScanWriter implements ByteArrayVisitor {
    private final PixelFormat2 scanInfo;
    private PngEncoder context;
    private final JpegOutputWriter output;

    /**
     * Constructs a writer bound to the given output and scan state.
     */
    public ComponentScanWriter(
            JpegOutputWriter output, PixelFormat2 scanInfo, PngEncoder context) {
        this.output = output;
        this.scanInfo = scanInfo;
        this.context = context;
    }

    /**
     * Scatters pixel bytes into component sample buffers,
     * replicates the right edge and the last row into the padding,
     * then flushes the data to the output.
     */
    @Override
    public final void apply(Rectangle2 rect, byte[] data, Point3 start, Point3 end) {
        if (data.length == (rect.getWidth() * rect.getHeight() * scanInfo.getChannelCount())) {
            rect = new Rectangle2(0, 0, rect.getWidth(), rect.getHeight());
        }

        boolean multiChannel = scanInfo.getChannelCount() > 1;

        final int stride = multiChannel
                ? IntMath.roundUp(
                        context.getDecodeState().getCodec().getOriginY() & 0xFFFF,
                        context.getDecodeState().getCodec().getTileWidth())
                : (context.getDecodeState().getCodec().getOriginY() & 0xFFFF);

        final int paddedHeight = multiChannel
                ? IntMath.roundUp(
                        context.getDecodeState().getCodec().getNumLevels() & 0xFFFF,
                        context.getDecodeState().getCodec().getOriginX())
                : (context.getDecodeState().getCodec().getNumLevels() & 0xFFFF);

        int idx = rect.getTop() * stride;

        int readPos = 0;

        int method = context.getDecodeState().getHeader().getScanIndex();

        for (int y = rect.getTop(); y < rect.getBottom(); y++) {
            for (int x = rect.getLeft(); x < rect.getRight(); x++) {
                for (int c = 0; c < scanInfo.getChannelCount(); c++) {
                    int depth = scanInfo.getChannelBits()[c];
                    short[] samples = context.getComponentSamples()[c];
                    byte value = data[readPos];
                    // Samples narrower than 8 bits come from the low bits (1) or the high bits (0)
                    if (depth < 8) {
                        switch (method) {
                            case 1:
                                value &= (byte)((1 << depth) - 1);
                                break;
                            case 0:
                                value = (byte)((value & 0xFF) >> (8 - depth));
                                break;
                            default:
                                throw new ArgumentOutOfRangeException();
                        }
                    }

                    samples[idx + x] = (short)(value & 0xFF);
                    readPos++;
                }
            }

            int rightEdge = idx + (rect.getRight() - 1);
            for (int x = rect.getRight(); x < rect.getLeft() + stride; x++) {
                for (int c = 0; c < scanInfo.getChannelCount(); c++) {
                    short[] samples = context.getComponentSamples()[c];
                    samples[idx + x] = samples[rightEdge];
                }
            }

            idx += stride;
        }

        int sourceRow = (rect.getBottom() - 1) * stride;
        int targetRow = rect.getBottom() * stride;
        for (int y = rect.getBottom(); y < rect.getTop() + paddedHeight; y++) {
            for (int c = 0; c < scanInfo.getChannelCount(); c++) {
                short[] samples = context.getComponentSamples()[c];
                System.arraycopy(samples, sourceRow, samples, targetRow, stride);
            }

            targetRow += stride;
        }

        flushOutput();
    }

    /**
     * Writes the header through {@link CodingParameters} when the scan
     * count is 0 or 1, then passes the output to the context.
     */
    private void flushOutput() {
        JpegAdvancedOptions advanced = context.getDecodeState().getHeader();
        if (advanced.getScanCount() == 0 || advanced.getScanCount() == 1) {
            CodingParameters.writeHeader(output, context.getDecodeState().getCodec());
        }

        context.decodeScan(output);
    }
}
