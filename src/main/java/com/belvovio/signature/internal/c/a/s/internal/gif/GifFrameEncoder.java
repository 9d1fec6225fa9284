/*
 * Writes one image block of an open GIF frame into its parent encoder's stream, and closes that
 * frame when disposed. writeFrame takes the region from the data's point pair, then writes the
 * byte 44, a header, an optional local palette and finally the pixel indices, LZW-compressed at
 * code size 8.
 */
package com.belvovio.signature.internal.c.a.s.internal.gif;

import com.belvovio.signature.internal.c.a.s.exceptions.IndexOutOfRangeException;
import com.belvovio.signature.internal.paths.GeometryConverter;
import com.belvovio.signature.internal.c.a.s.internal.drawing9.Point;
import com.belvovio.signature.internal.drawing9.RgbColor;
import com.belvovio.signature.internal.c.a.s.internal.gifencoding.FrameHeader;
import com.belvovio.signature.internal.c.a.s.internal.gifencoding.LzwEncoder;
import com.belvovio.signature.internal.c.a.s.internal.gifencoding.PaletteWriter;
import com.belvovio.signature.internal.c.a.s.internal.io4.Stream;
import com.belvovio.signature.internal.c.a.s.internal.arrays2.ArraySegmentList;
import com.belvovio.signature.internal.c.a.s.internal.helpers.Pair;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

public class GifFrameEncoder implements IDisposable {
    private final GifEncoder encoder;

    public GifFrameEncoder(GifEncoder encoder) {
        this.encoder = encoder;
    }

    @Override
    public final void dispose() {
        this.encoder.endFrame(this);
    }

    public final void writeFrame(GifImageData data) {
        // first is the region's top-left corner and second lies one past its far corner; for
        // example, (2,3) and (12,8) give a 10 by 5 region of 50 pixels.
        Pair bounds = data.colorTable.copy();
        Point size = Point.subtract((Point) bounds.second, (Point) bounds.first).copy();
        FrameHeader header = new FrameHeader();
        header.left = ((Point) bounds.first).x & 0xffff;
        header.top = ((Point) bounds.first).y & 0xffff;
        // The header's right and bottom fields receive the width and height, not coordinates, each
        // cut to 16 bits.
        header.right = size.x & 0xffff;
        header.bottom = size.y & 0xffff;
        if (data.palette != null && data.palette.size() > 0) {
            header.paletteSize = data.palette.size();
            int[] paletteSize = new int[]{header.paletteSize};
            GifEncoder.roundToPowerOfTwo(paletteSize);
            header.paletteSize = paletteSize[0];
        }

        Stream stream = this.encoder.stream;
        stream.writeByte((byte) 44);
        header.writeTo(stream);
        // Only the first width*height bytes of pixels are checked and encoded, so the array must
        // hold at least that many.
        int pixelCount = size.x * size.y;
        if (header.paletteSize > 0) {
            PaletteWriter.writePalette(stream, header.paletteSize, data.palette, new RgbColor());
            int colorCount = data.palette.size();

            // Every pixel must index an entry of the palette.
            for (int i = 0; i < pixelCount; ++i) {
                // Bytes are read unsigned, so a stored -1 counts as 255; with 3 colors, any value
                // of 3 or more throws, after the palette has already been written to the stream.
                if ((data.pixels[i] & 255) >= colorCount) {
                    throw new IndexOutOfRangeException(StringHelper.format("args.Pixels[{0}] out of range", new Object[]{Integer.valueOf(i)}));
                }
            }
        }

        (new LzwEncoder(8)).encode(stream, new ArraySegmentList(GeometryConverter.toIntArray(data.pixels), 0, pixelCount));
    }
}
