/*
 * Builds one GIF image frame and writes it out: it holds the image descriptor values (offsets,
 * size, packed flags, LZW code size) and serialises them, an optional local palette, and the
 * LZW-compressed pixel indices. readFrom wraps the target stream in a SubStream and then calls
 * writeImageDescriptor, GifIo.writePalette when a local palette exists, and writeFrame, which
 * writes the code size and hands off to writeImageData. writeImageData runs a RegionTiler over the
 * frame bounds with an LzwImageDataWriter, which gets pixels either from the frame's
 * GifPixelDecoder source or by rendering, and feeds palette indices to an LzwEncoder. Transparency
 * lives in the GraphicControlExtension block directly before this frame in the parent GifImage2's
 * block list. When no local palette is set, the parent's palette is used.
 */
package com.belvovio.signature.internal.c.a.a.g.extensions;

import com.belvovio.signature.internal.c.a.a.g.arrays2.BitConverter2;
import com.belvovio.signature.internal.c.a.a.g.arrays2.MathHelper;
import com.belvovio.signature.internal.c.a.a.g.imaging.ByteBuffers;
import com.belvovio.signature.internal.c.a.a.g.imaging.ColorModel3;
import com.belvovio.signature.internal.c.a.a.g.imaging.DisposableBase;
import com.belvovio.signature.internal.thirdparty.graphics.engine.imaging.raster.GlyphRun;
import com.belvovio.signature.internal.c.a.a.g.imaging.PixelRenderer;
import com.belvovio.signature.internal.c.a.a.g.imaging.Point2;
import com.belvovio.signature.internal.c.a.a.g.imaging.RasterOperation;
import com.belvovio.signature.internal.c.a.a.g.imaging.RegionTiler;
import com.belvovio.signature.internal.c.a.a.g.imaging.SubStream;
import com.belvovio.signature.internal.c.a.a.g.compression.LzwEncoder;
import com.belvovio.signature.internal.vendor.libs.core.graphics.exceptions.LzwException;
import com.belvovio.signature.internal.vendor.libs.core.graphics.encoding.EncoderStateException;
import com.belvovio.signature.internal.c.a.a.g.gif.Block;
import com.belvovio.signature.internal.c.a.a.g.gif.GifImage2;
import com.belvovio.signature.internal.c.a.a.g.gif.GifIo;
import com.belvovio.signature.internal.c.a.a.g.gif.GifPixelDecoder;
import com.belvovio.signature.internal.codec.LineReader;
import com.belvovio.signature.internal.codec.MaskReader;
import com.belvovio.signature.internal.codec.PixelSource;
import com.belvovio.signature.internal.codec.RowSink;
import com.belvovio.signature.internal.codec.ScanDecoder;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.thirdparty.graphics.engine.imaging.exceptions.ArgumentNullException2;
import com.belvovio.signature.internal.thirdparty.graphics.engine.imaging.exceptions.ArgumentOutOfRangeException2;
import com.belvovio.signature.internal.io2.ColorSpace2;

/**
 * Implements GIF image frame.
 */
public final class GifFrame extends RasterOperation implements Block {
    /**
     * Minimum LZW code size written just before the image data; initialize keeps it within 2 to 8.
     */
    private byte lzwCodeSize;
    private int width;
    private int height;
    // image descriptor fields
    private int left;
    private int top;
    /**
     * Descriptor flags byte: 0x80 marks a local colour table, 0x40 interlacing, 0x20 the global
     * flag, and the low bits hold the palette size field; onPaletteChanged rebuilds it.
     */
    private byte packedFlags;

    public GifFrame(int width, int height) {
        this(0, 0, width, height);
    }

    public GifFrame(int left, int top, int width, int height) {
        // Defaults are no palette, not global, not interlaced and LZW code size 8.
        this(null, left, top, width, height, null, false, false, (byte) 0x08);
    }

    public GifFrame(int left, int top, int width, int height, PixelSource colorPalette, boolean global, boolean interlaced, byte lzwCodeSize) {
        this(null, left, top, width, height, colorPalette, global, interlaced, lzwCodeSize);
    }

    /**
     * Width and height keep only their low 16 bits, so 70000 becomes 4464. initialize runs before
     * setParent, so the packed flags are computed from the local palette only.
     */
    public GifFrame(GifPixelDecoder parent, int left, int top, int width, int height, PixelSource colorPalette, boolean global, boolean interlaced, byte lzwCodeSize) {
        super(colorPalette);
        initialize(colorPalette, left, top, width & 0x0000FFFF, height & 0x0000FFFF, global, interlaced, lzwCodeSize);
        if (parent != null) {
            setParent(parent);
            parent.setTransparency(this);
        }
    }

    @Override
    public int getWidth() {
        return this.width;
    }

    @Override
    public int getHeight() {
        return this.height;
    }

    /**
     * Indicates whether or not the frame is interlaced.
     *
     * @return True if the frame is interlaced; otherwise - false.
     */
    public boolean isInterlaced() {
        ensureNotDisposed();
        return (this.packedFlags & 0x40) != 0;
    }

    /**
     * Gets the x-offset of this frame. Measured in pixels from the left of the
     * image.
     */
    public int getLeft() {
        ensureNotDisposed();
        return this.left;
    }

    /**
     * Gets the Y offset of this frame. Measured in pixels from the top of the
     * image.
     */
    public int getTop() {
        ensureNotDisposed();
        return this.top;
    }

    /**
     * Gets the graphic extension block of this frame. May be null.
     */
    public GraphicControlExtension getGraphicControl() {
        // Finds this frame by identity in the parent's block list and returns the block just
        // before it, but only if that block is a GraphicControlExtension. The result is null when
        // the parent is not a GifImage2, when the frame is not in the list, or when the frame is
        // the first block.
        GraphicControlExtension result = null;
        if (TypeUtils.isInstance(getParent(), GifImage2.class)) {
            Block[] blocks = TypeUtils.cast(getParent(), GifImage2.class).getBlocks();
            for (int i = 0; i < blocks.length; i++) {
                if (blocks[i] == this) {
                    if (i > 0) {
                        Block prevBlock = blocks[i - 1];
                        if (TypeUtils.isInstance(prevBlock, GraphicControlExtension.class)) {
                            result = (GraphicControlExtension) prevBlock;
                        }
                    }
                    break;
                }
            }
        }
        return result;
    }

    @Override
    public boolean isTransparent() {
        GraphicControlExtension gce = getGraphicControl();
        if (gce == null) {
            return false;
        }
        return gce.isTransparent();
    }

    /**
     * Sets the transparency flag.
     *
     * @param value True or false.
     */
    @Override
    public void setTransparent(boolean value) {
        // If a control extension already precedes the frame, the flag is set on it.
        if (getGraphicControl() != null) {
            getGraphicControl().setTransparent(value);
        }
        else if (TypeUtils.isInstance(getParent(), GifImage2.class)) {
            // Otherwise a new GraphicControlExtension is inserted at the frame's own index, which
            // puts it directly before the frame, where later getGraphicControl calls look for it.
            Block[] blocks = TypeUtils.cast(getParent(), GifImage2.class).getBlocks();
            for (int i = 0; i < blocks.length; i++) {
                if (blocks[i] == this) {
                    GifImage2 parent = TypeUtils.cast(getParent(), GifImage2.class);
                    GraphicControlExtension gce = new GraphicControlExtension();
                    gce.setTransparent(value);
                    // add the extension before the current frame:
                    parent.insertBlock(i, gce);
                }
            }
        }
        else {
            // A frame with no GifImage2 parent has nowhere to keep the flag.
            throw new LzwException("The block does not belong to any image and transparent color could not be set.");
        }
    }

    @Override
    public int getTransparentColor() {
        // The result is 0 when there is no control extension, and also when the index is beyond
        // the palette.
        GraphicControlExtension gce = getGraphicControl();
        if (gce == null) {
            return 0;
        }
        PixelSource palette = getEffectivePalette();
        // The stored index is read as unsigned, so a byte holding -56 means entry 200.
        // getEffectivePalette throws if neither this frame nor its parent has a palette.
        if (palette != null && (gce.getTransparentIndex() & 0x00FF) < palette.getCount()) {
            return palette.getColor(gce.getTransparentIndex() & 0x00FF);
        }
        else {
            return 0;
        }
    }

    /**
     * A local palette takes precedence over the parent's; if both are null, this throws instead of
     * returning null.
     */
    public static PixelSource resolvePalette(PixelSource localPalette, PixelSource parentPalette) {
        PixelSource palette = null;
        if (localPalette != null) {
            palette = localPalette;
        }
        else if (parentPalette != null) {
            palette = parentPalette;
        }
        if (palette == null) {
            throw new EncoderStateException("Cannot work with GIF frame pixels since palette is not present neither in GIF image nor in GIF frame. Tip: setup color palette first.");
        }
        return palette;
    }

    /**
     * Packs the supplied arguments into GIF frame flags value.
     *
     * @param colorPalette The local color palette; may be null.
     * @param global The 0x20 flag.
     * @param interlaced The interlace flag.
     * @return The packed flags.
     */
    public static byte computePackedFlags(PixelSource colorPalette, boolean global, boolean interlaced) {
        byte flags = (byte) 0x00;

        if (colorPalette != null) {
            // A count of 1 needs its own check because the halving loop below only runs while n is
            // greater than 2.
            if (colorPalette.getCount() == 1) {
                throw new ArgumentOutOfRangeException2("colorPalette", "The color palette must contain entries count equal to the power of 2. Minimal entries count are 2 and maximal 256.");
            }
            // size field: log2 of the entry count, minus one
            byte bits = (byte) 0x00;
            // Counts the halvings needed to bring n down to 2, which gives log2(count) minus one.
            // For 16 entries: 16→8, 8→4, 4→2, so bits is 3. A count with an odd factor fails along
            // the way: 12→6→3, and 3 is odd, so it throws.
            int n = colorPalette.getCount();
            while (n > 2) {
                if ((n & 1) == 1) {
                    throw new ArgumentOutOfRangeException2("colorPalette", "The color palette must contain entries count equal to the power of 2. Minimal entries count are 2 and maximal 256.");
                }
                n >>= 1;
                bits++;
            }

            // high bit: 1 if there is a local color table, 0 if not
            flags = (byte) (TypeUtils.maskBits(Byte.valueOf((byte) (TypeUtils.maskBits(Byte.valueOf(flags), 6) | TypeUtils.maskBits(Byte.valueOf(bits), 6))), 6) | 0x80);
        }
        // The global and interlace bits are ORed on top of the palette bits, so any combination of
        // the three can be set.
        if (global) {
            flags = (byte) (TypeUtils.maskBits(Byte.valueOf(flags), 6) | 0x20);
        }
        if (interlaced) {
            flags = (byte) (TypeUtils.maskBits(Byte.valueOf(flags), 6) | 0x40);
        }

        return flags;
    }

    static void writeImageDescriptor(SubStream stream, ColorModel3 frameBounds, byte packedFlags) {
        // Writes the 0x2C image separator, then left, top, width and height as two-byte values,
        // then the flags byte, which is 10 bytes in all.
        stream.writeByte((byte) 0x2C);
        stream.write(BitConverter2.uint16ToBytes(TypeUtils.maskBitsWide(Integer.valueOf(frameBounds.getLeft()), 9)));
        stream.write(BitConverter2.uint16ToBytes(TypeUtils.maskBitsWide(Integer.valueOf(frameBounds.getTop()), 9)));
        stream.write(BitConverter2.uint16ToBytes(TypeUtils.maskBitsWide(Integer.valueOf(frameBounds.getWidth()), 9)));
        stream.write(BitConverter2.uint16ToBytes(TypeUtils.maskBitsWide(Integer.valueOf(frameBounds.getHeight()), 9)));
        stream.writeByte(packedFlags);
    }

    /**
     * The palette is required because the writer maps every colour to an index in it.
     */
    static void writeFrame(PixelRenderer frameBody, SubStream stream, PixelSource palette, byte lzwCodeSize, boolean isInterlaced) {
        if (palette == null) {
            throw new ArgumentNullException2("palette");
        }
        stream.writeByte(lzwCodeSize);
        writeImageData(frameBody, stream, palette, lzwCodeSize, isInterlaced);
    }

    /**
     * Despite its name, this writes the frame to the stream. buffer is disposed in finally even if
     * encoding throws.
     */
    @Override
    protected void readFrom(ColorSpace2 stream) {
        ensureNotDisposed();
        SubStream buffer = new SubStream(stream);
        try {
            ColorModel3 frameBounds = new ColorModel3(TypeUtils.maskBits(Integer.valueOf(this.left), 8), TypeUtils.maskBits(Integer.valueOf(this.top), 8), this.width, this.height);
            writeImageDescriptor(buffer, frameBounds, this.packedFlags);
            // Only a local palette is written here; the effective palette, which may be the
            // parent's, is used to encode the pixels.
            PixelSource palette = getPalette();
            if (palette != null) {
                GifIo.writePalette(buffer, palette);
            }
            writeFrame(this,
                    buffer,
                    getEffectivePalette(),
                    this.lzwCodeSize,
                    isInterlaced());
        }
        finally {
            buffer.dispose();
        }
    }

    /**
     * Stores the values as given, without the 16-bit masking the constructor applies.
     */
    @Override
    protected void setSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    @Override
    protected void onPaletteChanged(PixelSource oldPalette, PixelSource newPalette) {
        // Keeps the current global and interlace bits and recomputes the palette bits for the new
        // palette. An invalid palette count throws before super is called, so packedFlags stays
        // unchanged.
        this.packedFlags = computePackedFlags(
                newPalette,
                (TypeUtils.maskBits(Byte.valueOf(this.packedFlags), 6) & 0x20) > 0,
                (TypeUtils.maskBits(Byte.valueOf(this.packedFlags), 6) & 0x40) > 0);
        super.onPaletteChanged(oldPalette, newPalette);
    }

    private static void writeImageData(PixelRenderer frameBody, SubStream outputStream, PixelSource palette, byte lzwInitBitCount, boolean isInterlaced) {
        // The last argument, which the writer calls bytesPerPixel, gets the frame height, so the
        // writer expects width times height indices: 40 for a 10x4 frame.
        final LzwImageDataWriter writer = new LzwImageDataWriter(frameBody, outputStream, palette,
                TypeUtils.maskBits(Byte.valueOf(lzwInitBitCount), 6),
                frameBody.getWidth(),
                frameBody.getHeight());
        try {
            // Interlaced frames are tiled with the frame width and height as limits; other frames
            // are processed over the plain bounds region.
            if (isInterlaced) {
                // renders the frame in interlaced mode
                RegionTiler.processWithLimits(
                        frameBody.getBounds().toRegion(),
                        frameBody.getWidth(),
                        frameBody.getHeight(),
                        writer);
            } else {
                // renders the frame in non-interlaced mode
                RegionTiler.processArea(frameBody.getBounds().toRegion(), writer);
            }
        }
        finally {
            // Disposing the writer also disposes the data stream it opened.
            writer.dispose();
        }
    }

    private PixelSource getEffectivePalette() {
        PixelSource parentPalette = null;
        if (getParent() != null) {
            parentPalette = getParent().getPalette();
        }
        return resolvePalette(getPalette(), parentPalette);
    }

    private void initialize(PixelSource palette, int left, int top, int width, int height, boolean isGlobal, boolean interlaced, byte lzwCodeSize) {
        this.packedFlags = computePackedFlags(palette, isGlobal, interlaced);
        this.left = left;
        this.top = top;
        // Out-of-range code sizes are clamped: 12 becomes 8, 1 becomes 2, and 5 stays 5.
        if (TypeUtils.maskBits(Byte.valueOf(lzwCodeSize), 6) > 8) {
            this.lzwCodeSize = 8;
        }
        else if (TypeUtils.maskBits(Byte.valueOf(lzwCodeSize), 6) < 2) {
            this.lzwCodeSize = 2;
        }
        else {
            this.lzwCodeSize = lzwCodeSize;
        }
        this.width = width;
        this.height = height;
    }

    /**
     * Encoder which writes the compressed data into the data stream.
     */
    private static class LzwImageDataWriter extends DisposableBase implements RowSink, ScanDecoder, LineReader, MaskReader {

        private final SubStream dataStream;
        private final PixelSource palette;
        private final int bytesPerPixel;
        private final PixelRenderer owner;
        private final GlyphRun colorMapper;
        /**
         * The encoder is given this writer as its output target and sends compressed bytes back
         * through writeBuffer.
         */
        private final LzwEncoder lzwEncoder;
        /**
         * Allocated only when pixels come from rendering rather than from a GifPixelDecoder
         * source. It is sized to the whole frame, so writeIndices needs it to be non-null.
         */
        private byte[] buffer = null;
        private int bufferPos;
        /**
         * Counts the indices still expected; when it reaches zero, the encoder is finished.
         */
        private int remainingBytes;

        public LzwImageDataWriter(PixelRenderer owner, SubStream outputStream, PixelSource palette, int lzwInitBitCount, int width, int bytesPerPixel) {
            this.owner = owner;
            this.palette = palette;
            this.colorMapper = new GlyphRun(palette);
            // Writes go to a new SubStream on the output's base stream, rewound first, not to the
            // passed SubStream itself.
            this.dataStream = new SubStream(outputStream.getBaseStream());
            this.dataStream.rewind();
            this.lzwEncoder = new LzwEncoder(this, lzwInitBitCount);
            // Encoding starts as soon as the writer is built, before any pixels arrive.
            this.lzwEncoder.startEncoding();
            this.bytesPerPixel = bytesPerPixel;
            this.remainingBytes = width * bytesPerPixel;
            if (!isInImage()) {
                this.buffer = ByteBuffers.allocateBytes(this.remainingBytes);
            }
        }

        @Override
        public void writeIndices(ColorModel3 bounds, int[] sourceData, Point2 start, Point2 size) {
            // Maps each source colour to its palette index and fills the buffer, which is handed
            // to the encoder each time it fills. For example, with a 40-byte buffer at position 30
            // and 20 source values, 10 are copied, the buffer is encoded and reset, then the other
            // 10 are copied and the loop ends.
            int length = MathHelper.min(buffer.length - bufferPos, sourceData.length);
            int index = 0;
            do {
                for (int i = 0; i < length; i++) {
                    buffer[bufferPos++] = (byte) this.colorMapper.mapIndex(sourceData[index++]);
                }
                if (buffer.length - bufferPos == 0) {
                    lzwEncoder.encode(buffer, bufferPos);
                    bufferPos = 0;
                }
                length = MathHelper.min(buffer.length - bufferPos, sourceData.length - index);
            }
            while (length > 0);
            this.remainingBytes -= sourceData.length;
            // After the last row, any partly filled buffer is encoded before the encoder is
            // finished.
            if (this.remainingBytes == 0) {
                lzwEncoder.encode(buffer, bufferPos);
                lzwEncoder.finish(this.bytesPerPixel);
            }
        }

        @Override
        public void writeBytes(ColorModel3 bounds, byte[] sourceData, Point2 start, Point2 size) {
            // These bytes are already palette indices, so they go straight to the encoder without
            // buffering.
            lzwEncoder.encode(sourceData, sourceData.length);
            this.remainingBytes -= sourceData.length;
            if (this.remainingBytes == 0) {
                lzwEncoder.finish(this.bytesPerPixel);
            }
        }

        @Override
        public void writeBuffer(byte[] buffer, int length) {
            this.dataStream.writeRange(buffer, 0, length);
        }

        @Override
        public void flush() {
        }

        @Override
        public void skip(int count) {
        }

        /**
         * Decodes region 'r' of source.
         *
         * @param r the region to decode.
         */
        @Override
        public void decode(ColorModel3 r) {
            // When the frame's source is a GifPixelDecoder, that decoder decodes the region into
            // this writer; otherwise the owner renders the region into it.
            if (isInImage()) {
                ((GifPixelDecoder) this.owner.getSource()).decode(r.toRegion(), (MaskReader) this);
            }
            else {
                this.owner.render(r.toRegion(), this);
            }
        }

        @Override
        protected void onDispose() {
            // Releases the data stream this writer opened before running the base cleanup.
            this.dataStream.dispose();
            super.onDispose();
        }

        private boolean isInImage() {
            // True only when the owner is a GifFrame whose source is a GifPixelDecoder.
            return TypeUtils.isInstance(this.owner, GifFrame.class)
                    && TypeUtils.isInstance(TypeUtils.cast(this.owner, GifFrame.class).getSource(), GifPixelDecoder.class);
        }
    }
}
