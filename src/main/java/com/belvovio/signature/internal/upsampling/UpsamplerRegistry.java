package com.belvovio.signature.internal.upsampling;

import com.belvovio.signature.internal.c.a.b.internal.jpeg2.JpegFrame;
import com.belvovio.signature.internal.imaging.raster.codecs.internal.jpeg2.SegmentList;
import com.belvovio.signature.internal.collections2.Dictionary2;
import com.belvovio.signature.internal.resampling.ComponentUpsampler;
import com.belvovio.signature.internal.resampling.HorizontalUpsampler;
import com.belvovio.signature.internal.resampling.NoOpUpsampler;
import com.belvovio.signature.internal.resampling.Upsampler;

/**
 * Upsampler storage contains upsamplers and determines how to create them.
 */
public class UpsamplerRegistry {

    private final Dictionary2<Integer, Upsampler> upsamplers = new Dictionary2<>();

    /**
     * Constructs instance of the {@link UpsamplerRegistry} class and initializes the storage
     * with given parameters.
     *
     * @param frame Frame layout contains information about horizontal and vertical sampling frequencies of components in a frame
     * @param data components layout contains information about horizontal and vertical sampling frequencies of components in a scan
     * @param maxHorizontalFrequency horizontal frequency for the whole frame
     * @param maxVerticalFrequency vertical frequency for the whole frame
     */
    public UpsamplerRegistry(JpegFrame frame, SegmentList[] data, int maxHorizontalFrequency, int maxVerticalFrequency) {
        for (int i = 0; i < data.length; i++) {
            SegmentList info = data[i];
            if ((info.getSamplingHigh() & 0xff) == maxHorizontalFrequency && (info.getLowNibble() & 0xff) == maxVerticalFrequency)
                upsamplers.put(info.getHuffmanTableId() & 0xff, new NoOpUpsampler());
            else if ((info.getSamplingHigh() & 0xff) * 2 == maxHorizontalFrequency && (info.getLowNibble() & 0xff) == maxVerticalFrequency)
                upsamplers.put(info.getHuffmanTableId() & 0xff, new HorizontalUpsampler(info, i));
            else if ((info.getSamplingHigh() & 0xff) * 2 == maxHorizontalFrequency && (info.getLowNibble() & 0xff) * 2 == maxVerticalFrequency)
                upsamplers.put(info.getHuffmanTableId() & 0xff, new BilinearUpsampler(info, i));
            else if (maxHorizontalFrequency % (info.getSamplingHigh() & 0xff) == 0 && maxVerticalFrequency % (info.getLowNibble() & 0xff) == 0)
                upsamplers.put(info.getHuffmanTableId() & 0xff, new ComponentUpsampler(info, i, maxHorizontalFrequency, maxVerticalFrequency));
        }
    }

    /**
     * Returns upsampler, that is appropriate for the specified Huffman tables.
     *
     * @param info upsampling parameters
     * @return upsampler, that is appropriate for the specified Huffman tables
     */
    public Upsampler getUpsampler(SegmentList info) {
        return upsamplers.get(info.getHuffmanTableId() & 0xff);
    }
}
