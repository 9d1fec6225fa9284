/*
 * Writes a GIF89a stream: create emits the signature, a descriptor with the image size and depth,
 * and an optional palette, then returns an encoder bound to that stream. Frames go through
 * beginFrame, which writes the frame's leading bytes and hands out a GifFrameEncoder. Only one
 * frame may be open at a time, until endFrame or that frame's dispose clears it. roundToPowerOfTwo
 * is shared with the frame encoder to size palettes.
 */
package com.belvovio.signature.internal.c.a.s.internal.gif;

import com.belvovio.signature.internal.slides.Collections.Generic.IGenericList;
import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.s.exceptions.InvalidOperationException;
import com.belvovio.signature.internal.c.a.s.internal.buffer3.Encoding;
import com.belvovio.signature.internal.c.a.s.internal.drawing9.Point;
import com.belvovio.signature.internal.drawing9.RgbColor;
import com.belvovio.signature.internal.c.a.s.internal.gifencoding.ColorEntry;
import com.belvovio.signature.internal.c.a.s.internal.gifencoding.ImageDescriptor;
import com.belvovio.signature.internal.c.a.s.internal.gifencoding.PaletteWriter;
import com.belvovio.signature.internal.c.a.s.internal.io4.Stream;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

public class GifEncoder implements IDisposable {
    /**
     * The open frame, or null when beginFrame may be called.
     */
    private GifFrameEncoder currentFrame;
    public final Stream stream;

    private GifEncoder(Stream stream) {
        this.currentFrame = null;
        this.stream = stream;
    }

    @Override
    public final void dispose() {
    }

    public static GifEncoder create(Stream stream, Point size, IGenericList<RgbColor> palette, byte depth) {
        if (stream == null) {
            throw new ArgumentNullException("stream");
        } else {
            byte[] signature = Encoding.getAscii().getBytes(StringHelper.concat(new String[]{"GIF", "89a"}));
            stream.write(signature, 0, signature.length);
            ImageDescriptor descriptor = new ImageDescriptor();
            // Width and height keep only their low 16 bits, so a width of 70000 is stored as 4464.
            descriptor.width = size.x & 0xffff;
            descriptor.height = size.y & 0xffff;
            descriptor.depth = depth;
            // The palette size is rounded up, so 5 colors give flags 8; without a palette, flags
            // keeps the descriptor's own value, and a palette is written only when it is above 0.
            if (palette != null && palette.size() > 0) {
                descriptor.flags = palette.size();
                int[] paletteSize = new int[]{descriptor.flags};
                roundToPowerOfTwo(paletteSize);
                descriptor.flags = paletteSize[0];
            }

            descriptor.writeTo(stream);
            if (descriptor.flags > 0) {
                PaletteWriter.writePalette(stream, descriptor.flags, palette, new RgbColor());
            }

            return new GifEncoder(stream);
        }
    }

    public final GifFrameEncoder beginFrame(int index) {
        if (this.currentFrame != null) {
            throw new InvalidOperationException("GifFrameEncoder begun already.");
        } else {
            // Two fixed bytes, 33 then -7, come before the ColorEntry block, which carries the
            // caller's index and -1 as its transparent index.
            this.stream.writeByte((byte) 33);
            this.stream.writeByte((byte) -7);
            ColorEntry entry = new ColorEntry();
            entry.index = index;
            entry.transparentIndex = -1;
            entry.writeTo(this.stream);
            this.currentFrame = new GifFrameEncoder(this);
            return this.currentFrame;
        }
    }

    public final void endFrame(GifFrameEncoder frame) {
        // A frame that is not the open one is ignored, so disposing an old frame cannot close a
        // newer one.
        if (this.currentFrame != frame) {
            return;
        }

        this.currentFrame = null;
    }

    /**
     * Rounds value[0] up in place to a power of two that is at least 2: 0 or 1 give 2, 2 stays 2,
     * 5 gives 8 and 9 gives 16. The one-element array serves as an in-out argument.
     */
    public static void roundToPowerOfTwo(int[] value) {
        if (value[0] < 2) {
            value[0] = 2;
        }

        int power;
        for (power = 2; power < value[0]; power *= 2) {
        }

        value[0] = power;
    }
}
