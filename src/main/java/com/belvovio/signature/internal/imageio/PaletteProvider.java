/*
 * Builds per-frame palettes for the reader from the parsed GIF. buildPaletteEntry picks the
 * frame's local palette, or else the global one, expands it into 256-entry red, green and blue
 * arrays and attaches the frame's transparent index. createColorModel wraps the same data in an
 * IndexColorModel.
 */
package com.belvovio.signature.internal.imageio;

import com.belvovio.signature.internal.common.api.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.internal.gif2.GifFrame;
import com.belvovio.signature.internal.c.a.s.internal.streams3.IndexMap;
import com.belvovio.signature.internal.c.a.s.internal.gif3.GifImage2;

import java.awt.image.IndexColorModel;
import java.util.Map;

public class PaletteProvider {
    private final GifImage2 header;
    private final List<GifFrame> frames;
    private final Map<Integer, Integer> transparentIndexMap;

    PaletteProvider(GifImage2 header, List<GifFrame> frames, Map<Integer, Integer> transparentIndexMap) {
        this.header = header;
        this.frames = frames;
        this.transparentIndexMap = transparentIndexMap;
    }

    public IndexColorModel createColorModel(int imageIndex) {
        PixelBuffer buffer = buildPaletteEntry(imageIndex);
        // width carries the entry count (256) and height the bit depth (8); a transparentIndex of
        // -1 means there is no transparent entry.
        return new IndexColorModel(buffer.height, buffer.width, buffer.redValues, buffer.greenValues,
            buffer.blueValues, buffer.transparentIndex);
    }

    public PixelBuffer buildPaletteEntry(int imageIndex) {
        IndexMap indexMap = null;
        GifFrame frame = frames.get_Item(imageIndex);
        if (frame.getLocalPalette() != null) {
            indexMap = frame.getLocalPalette();
        } else {
            indexMap = header.getGlobalPalette();
        }
        // The absence of both a local and a global palette is rejected.
        if (indexMap == null) {
            throw new IllegalArgumentException("palette == null");
        }

        int bpp = 8;
        // 2 << 7 is 256, so the arrays always have 256 entries; entries past indexMap.getCount()
        // stay 0 (black).
        int size = 2 << (bpp - 1);
        byte[] reds = new byte[size];
        byte[] greens = new byte[size];
        byte[] blues = new byte[size];

        for (int i = 0; i < indexMap.getCount(); ++i) {
            // indexOf returns a packed RGB int; e.g. 0x336699 splits into red 0x33, green 0x66 and
            // blue 0x99.
            int rgb = indexMap.indexOf(i);
            reds[i] = (byte) ((rgb >> 16) & 0xff);
            greens[i] = (byte) ((rgb >> 8) & 0xff);
            blues[i] = (byte) ((rgb >> 0) & 0xff);
        }

        int maxTranspIndex = 0;
        int bitsPerSample = 0;
        // Since size is always 256, the default branch runs and bitsPerSample is 8.
        switch (size) {
            case 2:
                bitsPerSample = 1;
                break;
            case 4:
                bitsPerSample = 2;
                break;
            case 8:
                bitsPerSample = 4;
                break;
            case 16:
                bitsPerSample = 4;
                break;
            default:
                bitsPerSample = 8;
                break;
        }

        // Keys are frame indices as counted by FrameImageReader, so a frame with no entry gets -1.
        boolean hasTransp = transparentIndexMap.containsKey(imageIndex);

        PixelBuffer pixelBuffer = new PixelBuffer();
        pixelBuffer.transparentIndex = hasTransp ? transparentIndexMap.get(imageIndex) : -1;
        pixelBuffer.redValues = reds;
        pixelBuffer.greenValues = greens;
        pixelBuffer.blueValues = blues;
        pixelBuffer.width = size;
        pixelBuffer.height = bitsPerSample;
        return pixelBuffer;
    }
}
