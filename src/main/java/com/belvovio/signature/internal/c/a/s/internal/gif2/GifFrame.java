package com.belvovio.signature.internal.c.a.s.internal.gif2;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.c.a.s.internal.gif3.GifBlock;
import com.belvovio.signature.internal.c.a.s.internal.gif3.GifImage2;
import com.belvovio.signature.internal.c.a.s.internal.gif3.PaletteImage;
import com.belvovio.signature.internal.c.a.s.internal.gif3.PaletteStreams;
import com.belvovio.signature.internal.c.a.s.internal.lzw.FormattingElementList;
import com.belvovio.signature.internal.c.a.s.internal.streams3.ByteSegmentHandler;
import com.belvovio.signature.internal.c.a.s.internal.streams3.IndexMap;
import com.belvovio.signature.internal.c.a.s.internal.streams3.IndexSink;
import com.belvovio.signature.internal.c.a.s.internal.streams3.NodeWriter;
import com.belvovio.signature.internal.c.a.s.internal.streams3.SegmentHandler;
import com.belvovio.signature.internal.c.a.s.internal.parsing.ParseException2;
import com.belvovio.signature.internal.c.a.s.internal.errors4.CommentParseException;
import com.belvovio.signature.internal.imaging.DisposableBase;
import com.belvovio.signature.internal.imaging.LookupTable;
import com.belvovio.signature.internal.imaging.MemoryBuffers;
import com.belvovio.signature.internal.imaging.Point2;
import com.belvovio.signature.internal.imaging.RasterImageBase;
import com.belvovio.signature.internal.imaging.RasterProcessor;
import com.belvovio.signature.internal.imaging.Rectangle2;
import com.belvovio.signature.internal.imaging.SubStream;
import com.belvovio.signature.internal.imaging.TileSplitter;
import com.belvovio.signature.internal.io4.Stream2;
import com.belvovio.signature.internal.c.a.s.ms.System.ByteConverter;
import com.belvovio.signature.internal.c.a.s.ms.System.MathUtil;
import com.belvovio.signature.internal.util2.TypeHelper;

/**
 * GIF image frame block.
 */
public final class GifFrame extends RasterProcessor implements GifBlock {
    /**
     * LZW minimum code size, kept within 2..8.
     */
    private byte lzwMinCodeSize;
    private int width;
    private int height;
    private int left;
    private int top;
    /**
     * Image descriptor packed fields flags:
     * Bit(s)	Name	Description
     * 0-2	Size of local color table
     * 3-4	Not used
     * 5	Sort flag	1 - color table is sorted in order of decreasing importance
     * 6	Interlace flag	1 - rows are interlaced
     * 7	Local color table flag	1 - local color table presents
     */
    private byte packedFlags;

    /**
     * Initializes a new instance of the {@link GifFrame} class.
     *
     * @param width  The image width
     * @param height The image height
     */
    public GifFrame(int width, int height) {
        // Places the frame at the logical screen origin (0, 0).
        this(0, 0, width, height);
    }

    /**
     * Initializes a new instance of the {@link GifFrame} class.
     *
     * @param left   The left
     * @param top    The top
     * @param width  The image width
     * @param height The image height
     */
    public GifFrame(int left, int top, int width, int height) {
        // Creates a frame with no pixels, no local palette, no sort or interlace flag, and LZW
        // minimum code size 8.
        this(null, left, top, width, height, null, false, false, (byte) 8);
    }

    /**
     * Initializes a new instance of the {@link GifFrame} class.
     *
     * @param left           The left
     * @param top            The top
     * @param width          The image width
     * @param height         The image height
     * @param colorPalette   The color palette
     * @param isSortedPalette <c>true</c> if use <paramref name="colorPalette"/>  is sorted in order of 
     *                       decreasing importance; otherwise <c>false</c>.
     * @param isInterlaced   <c>true</c> if interlaced; otherwise <c>false</c>.
     * @param lzwMinCodeSize The LZW minimum code size
     * @throws ArgumentOutOfRangeException <paramref name="colorPalette"/> contains a single entry
     *                                     or an entries count that is not a power of 2.
     */
    public GifFrame(int left, int top, int width, int height, IndexMap colorPalette, boolean isSortedPalette, boolean isInterlaced, byte lzwMinCodeSize) {
        this(null, left, top, width, height, colorPalette, isSortedPalette, isInterlaced, lzwMinCodeSize);
    }

    /**
     * Initializes a new instance of the {@link GifFrame} class.
     *
     * @param pixels         The pixels
     * @param left           The left
     * @param top            The top
     * @param width          The image width
     * @param height         The image height
     * @param colorPalette   The color palette
     * @param isSortedPalette <c>true</c> if use <paramref name="colorPalette"/>  is sorted in order of 
     *                       decreasing importance; otherwise <c>false</c>.
     * @param isInterlaced   <c>true</c> if interlaced; otherwise <c>false</c>.
     * @param lzwMinCodeSize The LZW minimum code size
     * @throws ArgumentOutOfRangeException <paramref name="colorPalette"/> contains a single entry
     *                                     or an entries count that is not a power of 2.
     */
    public GifFrame(PaletteImage pixels, int left, int top, int width, int height, IndexMap colorPalette, boolean isSortedPalette, boolean isInterlaced, byte lzwMinCodeSize) {
        // The palette goes to the base class first. The packed flags built in initialize then
        // describe the same palette.
        super(colorPalette);
        initialize(colorPalette, left, top, TypeHelper.convert(width, 8), TypeHelper.convert(height, 8), isSortedPalette, isInterlaced, lzwMinCodeSize);
        if (pixels != null) {
            // Attaching the pixels is done only after size and flags are set, and only when pixels
            // are supplied.
            attachBuffer(pixels);
            pixels.setTransparency(this);
        }
    }

    /**
     * Gets the image frame width in pixels.
     *
     * @return The image width.
     */
    @Override
    public int getWidth() {
        return width;
    }

    /**
     * Gets the image height in pixels.
     *
     * @return The image height.
     */
    @Override
    public int getHeight() {
        return height;
    }

    /**
     * Gets a value indicating whether image rows are interlaced.
     *
     * @return {@code true} if is interlace; otherwise, {@code false}.
     */
    public boolean isInterlaced() {
        throwIfDisposed();
        // Bit 6 of the packed fields is the interlace flag.
        return ((packedFlags & 0x40) != 0);
    }

    /**
     * Gets the left position of the image frame, in logical screen pixel units.
     *
     * @return The left position, in logical screen pixel units.
     */
    public int getLeft() {
        throwIfDisposed();
        return this.left;
    }

    /**
     * Gets the top position of the image frame, in logical screen pixel units.
     *
     * @return The top position, in logical screen pixel units.
     */
    public int getTop() {
        throwIfDisposed();
        return this.top;
    }

    /**
     * Only the block directly before this frame in the parent's block list counts, matched by
     * reference. Returns null if the parent is not a GifImage2, the frame is the first block, the
     * frame is not in the list, or the preceding block is not a graphic control extension.
     */
    public GraphicControlExtension getGraphicControl() {
        GraphicControlExtension result = null;
        GifBlock private2 = null;
        if (TypeHelper.isInstance(getParent(), GifImage2.class)) {
            GifBlock[] blocks = TypeHelper.asType(getParent(), GifImage2.class).getBlocks();
            for (int thisIndex = 0; thisIndex < blocks.length; thisIndex++) {
                if (blocks[thisIndex] == this) {
                    // the graphic control extension, if any, directly precedes the frame
                    if (thisIndex > 0) {
                        private2 = blocks[thisIndex - 1];
                        if (TypeHelper.isInstance(private2, GraphicControlExtension.class)) {
                            result = (GraphicControlExtension) private2;
                            break;
                        }
                    }
                    // Stops at this frame even when no extension was found, so earlier blocks are
                    // never searched.
                    break;
                }
            }
        }
        return result;
    }

    /**
     * A frame with no graphic control extension is reported as having no alpha.
     */
    @Override
    public boolean hasAlphaChannel() {
        // transparency is defined only by the graphic control extension
        GraphicControlExtension gce = getGraphicControl();
        if (gce == null) {
            return false;
        }

        return gce.isTransparent();
    }

    /**
     * Stores the transparency flag on the frame's graphic control extension. If there is none, a
     * new one is created inside the parent image. A frame without a GifImage2 parent cannot hold
     * the flag, so that case throws.
     */
    @Override
    public void disposeInternal(boolean transparent) {
        if (getGraphicControl() != null) {
            getGraphicControl().setTransparent(transparent);
        } else if (TypeHelper.isInstance(getParent(), GifImage2.class)) {
            GifBlock[] blocks = TypeHelper.asType(getParent(), GifImage2.class).getBlocks();
            for (int thisIndex = 0; thisIndex < blocks.length; thisIndex++) {
                if (blocks[thisIndex] == this) {
                    GifImage2 image = TypeHelper.asType(getParent(), GifImage2.class);
                    GraphicControlExtension gce = new GraphicControlExtension();
                    gce.setTransparent(transparent);
                    // Inserted at the frame's own index so it lands ahead of the frame, which is
                    // where getGraphicControl looks.
                    image.insertBlock(thisIndex, gce);
                }
            }
        } else {
            throw new ParseException2("The block does not belong to any image and transparent color could not be set.");
        }
    }

    /**
     * Selects frame or image palette.
     *
     * @param framePalette The frame palette.
     * @param imagePalette The image palette.
     * @return The selected palette.
     */
    public static IndexMap selectPalette(IndexMap framePalette, IndexMap imagePalette) {
        // The frame palette takes precedence over the image palette. The result is never null:
        // with neither palette present, this throws.
        IndexMap result = null;
        if (framePalette != null) {
            result = framePalette;
        } else if (imagePalette != null) {
            result = imagePalette;
        }
        if (result == null) {
            throw new CommentParseException("Cannot work with GIF frame pixels since palette is not present neither in GIF image nor in GIF frame. Tip: setup color palette first.");
        }

        return result;
    }

    /**
     * Create packed field from given set up.
     *
     * @param colorPalette   The color palette.
     * @param isSortedPalette A value, specified whether use color palette is sorted.
     * @param isInterlaced A value, specified whether use is interlaced (image splits on 4 bands).
     * @return Byte of packed fields.
     * @throws ArgumentOutOfRangeException <paramref name="colorPalette"/> contains a single entry
     *                                     or an entries count that is not a power of 2.
     */
    public static byte buildPackedFlags(IndexMap colorPalette, boolean isSortedPalette, boolean isInterlaced) {
        // Builds the image descriptor packed byte. Bit 7 is the local table flag, bits 0-2 the
        // table size, bit 5 sort and bit 6 interlace.
        byte packedFlags = 0;
        if (colorPalette != null)// palette flag and palette size
        {
            // A count of 1 is rejected here because the loop below would not catch it: it skips
            // values of 2 or less.
            if (colorPalette.getCount() == 1) {
                throw new ArgumentOutOfRangeException("colorPalette", "The color palette must contain entries count equal to the power of 2. Minimal entries count are 2 and maximal 256.");
            }
            byte paletteSizeFlag = 0;
            int buf = colorPalette.getCount();
            // Counts the halvings needed to reach 2, and any odd value above 2 makes this throw.
            // For example, 256 gives 7 halvings and so size field 7, since 2^(7+1) = 256. 16 gives
            // 3, 2 gives 0, and 6 reaches 3 and throws.
            while (buf > 2) {
                if ((buf & 1) == 1) {
                    throw new ArgumentOutOfRangeException("colorPalette", "The color palette must contain entries count equal to the power of 2. Minimal entries count are 2 and maximal 256.");
                }
                buf = buf >> 1;
                paletteSizeFlag++;
            }
            // The size field is set together with bit 7, so a palette always marks a local color
            // table as present.
            packedFlags |= TypeHelper.convert(paletteSizeFlag, 6) | 0x80;
        }
        if (isSortedPalette) {
            packedFlags |= 0x20;
        }
        if (isInterlaced) {
            packedFlags |= 0x40;
        }
        return packedFlags;
    }

    /**
     * Writes image descriptor to GIF image stream.
     *
     * @param sub The output GIF stream.
     * @param imageRectangle The image rectangle.
     * @param packedFields The packed field flags.
     */
    static void writeImageDescriptor(SubStream sub, Rectangle2 imageRectangle, byte packedFields) {
        // The descriptor layout is fixed: separator, left, top, width, height, then the packed
        // fields byte.
        sub.writeByte((byte) 0x2C); // writing 0x2C - mandatory first byte of image descriptor

        // writing left & top bounds
        sub.writeBytes(ByteConverter.getBytes(TypeHelper.convertWide(imageRectangle.getLeft(), 9)));
        sub.writeBytes(ByteConverter.getBytes(TypeHelper.convertWide(imageRectangle.getTop(), 9)));

        // writing image width & height
        sub.writeBytes(ByteConverter.getBytes(TypeHelper.convertWide(imageRectangle.getWidth(), 9)));
        sub.writeBytes(ByteConverter.getBytes(TypeHelper.convertWide(imageRectangle.getHeight(), 9)));

        // writing packed fields
        sub.writeByte(packedFields);
    }

    /**
     * Writes the image block (LZW minimum code size, image data).
     *
     * @param baseImage The base image (raster image or sub image).
     * @param sub The output stream.
     * @param activePalette The active palette.
     * @param lzwMinCodeSize The LZW minimum code size.
     * @param isInterlaced <c>true</c> if interlaced; otherwise <c>false</c>.
     */
    static void writeImageBlock(RasterImageBase baseImage, SubStream sub, IndexMap activePalette, byte lzwMinCodeSize, boolean isInterlaced) {
        // A palette is required to map pixel colors to the indices being encoded.
        if (activePalette == null) {
            throw new ArgumentNullException("palette");
        }
        // writing minimum LZW code size
        sub.writeByte(lzwMinCodeSize);

        // writing image data
        writeImageData(baseImage, sub, activePalette, lzwMinCodeSize, isInterlaced);
    }

    /**
     * Writes this frame to the stream in order: descriptor, local palette (only when the frame has
     * its own), then the LZW image block. The sub-stream is disposed even if writing throws.
     */
    @Override
    protected void readStream(Stream2 stream) {
        throwIfDisposed();
        SubStream sub = new SubStream(stream);
        try {
            writeImageDescriptor(sub, new Rectangle2(TypeHelper.convert(this.left, 8), TypeHelper.convert(this.top, 8), this.width, this.height), this.packedFlags);

            // A local palette is written only when the frame owns one, which matches the local
            // table flag kept in packedFlags by onOwnerChanged.
            IndexMap localPallete = getOwner();
            if (localPallete != null) {// writing local palette
                PaletteStreams.writePalette(sub, localPallete);
            }

            // The indices are encoded against the frame palette, or the parent image palette when
            // the frame has none.
            writeImageBlock(this, sub, getFramePalette(), this.lzwMinCodeSize, isInterlaced());
        } finally {
            if (sub != null) {
                sub.dispose();
            }
        }
    }

    /**
     * Size was modified.
     *
     * @param width The new width.
     * @param height The new height.
     */
    @Override
    protected void processRegion(int width, int height) {
        // Only the stored size changes here; left and top stay as they are.
        this.width = width;
        this.height = height;
    }

    /**
     * Owner palette changed event.
     */
    @Override
    protected void onOwnerChanged(IndexMap oldOwner, IndexMap newOwner) {
        // The packed flags are rebuilt so the size bits and local table flag follow the new
        // palette, while the sort (0x20) and interlace (0x40) bits are kept. An invalid palette
        // throws before the field is assigned and before the base class is notified.
        this.packedFlags = buildPackedFlags(newOwner, (TypeHelper.convert(this.packedFlags, 6) & 0x20) > 0, (TypeHelper.convert(this.packedFlags, 6) & 0x40) > 0);
        super.onOwnerChanged(oldOwner, newOwner);
    }

    /**
     * Interlaced frames are split using the frame's width and height, while the others are walked
     * as plain tiles. The writer is disposed even if encoding throws.
     */
    private static void writeImageData(RasterImageBase baseImage, SubStream sub, IndexMap activePalette, byte lzwMinCodeSize, boolean isInterlaced) {
        // creating pixels writer
        PixelWriter writer = new PixelWriter(baseImage, sub, activePalette, TypeHelper.convert(lzwMinCodeSize, 6), baseImage.getWidth(), baseImage.getHeight());
        try {
            if (isInterlaced) {
                TileSplitter.splitIntoTiles(baseImage.getBounds().copy(), baseImage.getWidth(), baseImage.getHeight(), writer);
            } else {
                TileSplitter.processTiles(baseImage.getBounds().copy(), writer);
            }
        } finally {
            if (writer != null) {
                writer.dispose();
            }
        }
    }

    /**
     * Throws if neither the frame nor its parent has a palette.
     */
    private IndexMap getFramePalette() {
        IndexMap imagePalette = null;
        if (getParent() != null) {
            imagePalette = getParent().getOwner();
        }

        return selectPalette(getOwner(), imagePalette);
    }

    private void initialize(IndexMap colorPalette, int left, int top, int width, int height, boolean isSortedPalette, boolean isInterlaced, byte lzwMinCodeSize) {
        this.packedFlags = buildPackedFlags(colorPalette, isSortedPalette, isInterlaced);
        this.left = left;
        this.top = top;
        // Clamps the code size into 2..8. For example, 1 becomes 2, 12 becomes 8, and 5 stays 5.
        if (TypeHelper.convert(lzwMinCodeSize, 6) > 8) {
            this.lzwMinCodeSize = 8;
        } else if (TypeHelper.convert(lzwMinCodeSize, 6) < 2) {
            this.lzwMinCodeSize = 2;
        } else {
            this.lzwMinCodeSize = lzwMinCodeSize;
        }

        this.width = width;
        this.height = height;
    }

    /**
     * Turns frame pixels into palette indices, feeds them to the LZW encoder and forwards the
     * encoded bytes to the output stream.
     */
    private static class PixelWriter extends DisposableBase implements SegmentHandler, NodeWriter, IndexSink, ByteSegmentHandler {
        private final SubStream bufferedOutput;
        private final IndexMap palette;
        private final LookupTable paletteIndexer;
        private final FormattingElementList lzwEncoder;
        private final int endCode;
        private final RasterImageBase frame;
        private byte[] pixelBuffer = null;
        private int bufferPosition;
        private int remainingPixels;

        /**
         * Initializes a new instance of the {@link PixelWriter} class.
         *
         * @param image          The image.
         * @param outputStream   The output stream.
         * @param colorPalette   The color palette.
         * @param lzwCodeSize    Size of the LZW code.
         * @param pixelsCount    The pixels count per row.
         * @param rowsCount      The rows count.
         */
        public PixelWriter(RasterImageBase image, SubStream outputStream, IndexMap colorPalette, int lzwCodeSize, int pixelsCount, int rowsCount) {
            this.frame = image;
            this.palette = colorPalette;
            this.paletteIndexer = new LookupTable(colorPalette);

            this.bufferedOutput = new SubStream(outputStream.getBaseStream());
            this.bufferedOutput.rewind();

            this.lzwEncoder = new FormattingElementList(this, lzwCodeSize);
            this.lzwEncoder.reset();

            this.endCode = rowsCount;
            // The total pixel count, for example 10 x 4 = 40. Encoding is finished only when this
            // reaches exactly 0.
            this.remainingPixels = pixelsCount * rowsCount;
            // Frames backed by a PaletteImage deliver indices straight through emit, so only other
            // sources need a buffer. That buffer holds every pixel of the frame.
            if (!isImageBacked()) {
                this.pixelBuffer = MemoryBuffers.allocateBytes(this.remainingPixels);
            }
        }

        /// <summary>
        /// Process segment
        /// </summary>
        /// <param name="area">The affected area.</param>
        /// <param name="buffer">The data.</param>
        /// <param name="from">Coordinate.</param>
        /// <param name="size">The size.</param>
        @Override
        public void process(Rectangle2 area, int[] buffer, Point2 from, Point2 size) {
            // Each color is mapped to its palette index. Whenever the buffer fills, it is flushed
            // to the encoder and reused, and the loop repeats until the whole input segment is
            // consumed.
            int availableBufferLength = MathUtil.min(this.pixelBuffer.length - this.bufferPosition, buffer.length);
            int readed = 0;
            do {
                for (int i = 0; i < availableBufferLength; i++) {
                    int packedPixel = buffer[readed++];
                    this.pixelBuffer[this.bufferPosition++] = (byte) this.paletteIndexer.get(packedPixel);
                }
                if (this.pixelBuffer.length - this.bufferPosition == 0) {
                    this.lzwEncoder.encode(this.pixelBuffer, this.bufferPosition);
                    this.bufferPosition = 0;
                }

                availableBufferLength = MathUtil.min(this.pixelBuffer.length - this.bufferPosition, buffer.length - readed);
            } while (availableBufferLength > 0);

            // After the last segment, the partial buffer is encoded before finish. Skipping that
            // step would drop the trailing pixels.
            remainingPixels -= buffer.length;
            if (remainingPixels == 0) {
                this.lzwEncoder.encode(this.pixelBuffer, this.bufferPosition);
                this.lzwEncoder.finish(this.endCode);
            }
        }

        /**
         * Process segment.
         *
         * @param area   The affected area.
         * @param buffer The data.
         * @param from   Coordinate.
         * @param size   The size.
         */
        @Override
        public void emit(Rectangle2 area, byte[] buffer, Point2 from, Point2 size) {
            // These bytes are already palette indices, so they bypass the lookup and the buffer.
            this.lzwEncoder.encode(buffer, buffer.length);
            remainingPixels -= buffer.length;
            if (remainingPixels == 0) {
                this.lzwEncoder.finish(endCode);
            }
        }

        /**
         * Write LZW code to output stream.
         *
         * @param buffer The LZW code bytes.
         * @param length Bytes to write count.
         */
        @Override
        public void write(byte[] buffer, int length) {
            // Receives the encoder's output.
            bufferedOutput.write(buffer, 0, length);
        }

        /**
         * Intentionally does nothing.
         */
        @Override
        public void put(int value) {
        }

        @Override
        public void write(Rectangle2 rectangle) {
            // Reads indices from the PaletteImage when one is attached. Otherwise it reads the
            // frame's raw pixels, which reach process.
            if (this.isImageBacked()) {
                ((PaletteImage) ((GifFrame) frame).getPixelSource()).decodeImage(rectangle.copy(), (ByteSegmentHandler) this);
            } else {
                this.frame.readRawBytes(rectangle.copy(), this);
            }
        }

        @Override
        protected void releaseManaged() {
            // Disposes only the sub-stream this writer created.
            this.bufferedOutput.dispose();
            super.releaseManaged();
        }

        /**
         * True only for a GifFrame whose pixel source is a PaletteImage.
         */
        private boolean isImageBacked() {
            return TypeHelper.isInstance(this.frame, GifFrame.class)
                    && TypeHelper.isInstance(TypeHelper.asType(this.frame, GifFrame.class).getPixelSource(), PaletteImage.class);
        }
    }
}
