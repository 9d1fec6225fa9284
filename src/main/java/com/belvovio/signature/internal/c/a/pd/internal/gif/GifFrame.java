/*
 * Models one GIF image frame: its canvas offset, size, packed descriptor flags and bits per pixel
 * sit in fields, while its pixels live in the cached raster base and come from a data loader set
 * at construction. When the frame belongs to a DecodedImage, its graphic control extension is
 * found by scanning the container's blocks backward, and delay, disposal and transparency are all
 * read through that lookup. Saving writes the image descriptor, an optional local palette and the
 * pixel data. The nested FrameEncoder maps ARGB pixels to palette indices and passes them to a
 * byte block encoder. getFullFrame composes a frame over earlier pages according to their disposal
 * codes.
 */
package com.belvovio.signature.internal.c.a.pd.internal.gif;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.NotImplementedException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.NotSupportedException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.codec.LoaderHandle;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.codec.PaletteWriter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.rastercache.PixelOps;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.binary.StreamWriter2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.memory.MemoryManager;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.memory.RasterFactory;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.pooling.PoolFactory;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.pooling.ValueHolder;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.MathUtils;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects4.PartialRasterLoader;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects4.PngImageSource;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects4.RowBufferLoader;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects4.ColorSpaceBlock;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects4.NonTransparentColorReplacer;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects4.AlphaBlendFilter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects4.CachedPaletteMapper;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects4.PixelFiller;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.encoders.TransformBlock;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.encoders.ByteArrayBlock;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.frames.FrameInfo;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.quantize.PaletteBits;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.types.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.ColorPalette2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.DisposableObject2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.AnimatedImage;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.RowSink;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.ImagePalette;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Image2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.PixelProcessor;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.DecoderContext;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.DecodeOptions;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.CachedRasterImage;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Point2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.RasterImage3;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Size2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.DataWriter;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Color2;
import com.belvovio.signature.internal.c.a.pd.internal.exceptions.OperationInterruptedException2;
import com.belvovio.signature.internal.c.a.pd.internal.exceptions.BufferSizeException;
import com.belvovio.signature.internal.c.a.pd.internal.errors.PaletteMissingException;
import com.belvovio.signature.internal.c.a.pd.internal.imageformat.DecodedImage;
import com.belvovio.signature.internal.c.a.pd.internal.imageformat.ImageBase;
import com.belvovio.signature.internal.pd.internal.io.BaseStream;
import com.belvovio.signature.internal.c.a.pd.internal.threadstate.CancellationToken;
import com.belvovio.signature.internal.c.a.pd.internal.threadstate.ThreadCancellation;

import java.io.InputStream;
import java.util.Arrays;

/**
 * Represents a Gif frame within a Gif image.
 */
public final class GifFrame extends CachedRasterImage implements FrameInfo, AnimatedImage, ImageBase {
    /**
     * The image separator.
     */
    public static final int IMAGE_SEPARATOR = 0x2C;

    /**
     * Returned by getFrameTime when no graphic control extension exists. It is in the same
     * delay-times-ten units, so it equals a stored delay of 1.
     */
    public static final int DEFAULT_FRAME_TIME = 10;

    /**
     * Kept within 2..8: initialize clamps out-of-range values and setBitsPerPixel rejects them.
     */
    private byte bitsPerPixel;
    /**
     * getWidth and getHeight return these fields directly; the private constructor masks them to
     * 16 bits and updateDimensions keeps them current.
     */
    private int width;
    private int height;
    /**
     * Offsets are stored as given; getFrameLeft, getFrameTop, saveData and copyPixels mask them to
     * 16 bits when reading them.
     */
    private int left;
    private int top;
    /**
     * Bit layout used here: 0x80 local palette present, 0x40 interlaced, 0x20 sorted, and the low
     * three bits hold the palette size code from computePackedFlags.
     */
    private byte packedFields;

    /**
     * Assigned only on composed frames, by getFullFrame and copyPixels. getGraphicControl returns
     * it only while the container is a DecodedImage.
     */
    private GifGraphicControlExtension graphicControl;
    /**
     * The page index a composition starts from, and this frame's own page index. Both are written
     * by updateFrameIndices and read by buildFrame.
     */
    private int baseIndex;
    private int pageIndex;

    /**
     * Initializes a new instance of the {@link GifFrame} class.
     *
     * @param width  The width.
     * @param height The height.
     */
    public GifFrame(int width, int height) {
        this(0, 0, width, height);
    }

    /**
     * Initializes a new instance of the {@link GifFrame} class.
     *
     * @param left   The left.
     * @param top    The top.
     * @param width  The width.
     * @param height The height.
     */
    public GifFrame(int left, int top, int width, int height) {
        // With no palette and no flags, computePackedFlags yields 0 and no data loader is
        // attached; bits per pixel defaults to 8.
        this(null, left, top, width, height, null, false, false, (byte) 8);
    }

    /**
     * Initializes a new instance of the {@link GifFrame} class.
     *
     * @param left           The left.
     * @param top            The top.
     * @param width          The width.
     * @param height         The height.
     * @param palette        The palette.
     * @param isSorted       if set to {@code true} [is sorted].
     * @param isInterlaced   if set to {@code true} [is interlaced].
     * @param bitsPerPixel   The bits count per pixel.
     */
    public GifFrame(int left, int top, int width, int height, ImagePalette palette, boolean isSorted, boolean isInterlaced, byte bitsPerPixel) {
        this(null, left, top, width, height, palette, isSorted, isInterlaced, bitsPerPixel);
    }

    /**
     * Initializes a new instance of the {@link GifFrame} class.
     *
     * @param source The source image.
     */
    public GifFrame(RasterImage3 source) {
        // Defaults are offset 0,0, unsorted, not interlaced and 8 bits per pixel.
        this(source, 0, 0, false, false, (byte) 8);
    }

    /**
     * Initializes a new instance of the {@link GifFrame} class.
     *
     * @param source The source image.
     * @param left   The left offset.
     * @param top    The top offset.
     */
    public GifFrame(RasterImage3 source, int left, int top) {
        this(source, left, top, false, false, (byte) 8);
    }

    /**
     * Initializes a new instance of the {@link GifFrame} class.
     *
     * @param source       The source image.
     * @param left         The left offset.
     * @param top          The top offset.
     * @param isSorted     Indicates whether the palette is sorted or not.
     * @param isInterlaced Indicates whether the block is interlaced or not.
     * @param bitsPerPixel The bits per image-image pixel.
     */
    public GifFrame(RasterImage3 source, int left, int top, boolean isSorted, boolean isInterlaced, byte bitsPerPixel) {
        // This constructor does not chain to another one, so the base part comes from the
        // no-argument super constructor before loadSource fills in the fields.
        if (source == null) {
            throw new ArgumentNullException("image");
        }

        // The raster is wrapped in a PngImageSource, which becomes the data loader; loadSource
        // disposes it if setup throws.
        loadSource(new PngImageSource(source), left, top, isSorted, isInterlaced, bitsPerPixel);
    }

    /**
     * Initializes a new instance of the {@link GifFrame} class.
     *
     * @param inputStream The stream.
     */
    public GifFrame(InputStream inputStream) {
        // The Java stream is adapted to a BaseStream, and construction continues through the
        // BaseStream overloads.
        this(BaseStream.fromJava(inputStream));
    }

    /**
     * Initializes a new instance of the {@link GifFrame} class.
     *
     * @param stream The stream.
     */
    public GifFrame(BaseStream stream) {
        this(stream, 0, 0, false, false, (byte) 8);
    }

    /**
     * Initializes a new instance of the {@link GifFrame} class.
     *
     * @param inputStream The stream.
     * @param left        The left offset.
     * @param top         The top offset.
     */

    public GifFrame(InputStream inputStream, int left, int top) {
        this(BaseStream.fromJava(inputStream), left, top);
    }

    GifFrame(BaseStream stream, int left, int top) {
        this(stream, left, top, false, false, (byte) 8);
    }

    /**
     * Initializes a new instance of the {@link GifFrame} class.
     *
     * @param inputStream The stream.
     * @param left        The left offset.
     * @param top         The top offset.
     * @param isSorted    Indicates whether the palette is sorted or not.
     * @param interlaced  Indicates whether the block is interlaced or not.
     * @param pixelBits   The bits per image-image pixel.
     */
    public GifFrame(InputStream inputStream, int left, int top, boolean isSorted, boolean interlaced, byte pixelBits) {
        this(BaseStream.fromJava(inputStream), left, top, isSorted, interlaced, pixelBits);
    }

    GifFrame(BaseStream stream, int left, int top, boolean isSorted, boolean interlaced, byte pixelBits) {
        if (stream == null) {
            throw new ArgumentNullException("stream");
        }

        loadSource(new PngImageSource(stream), left, top, isSorted, interlaced, pixelBits);
    }

    /**
     * Initializes a new instance of the {@link GifFrame} class.
     *
     * @param path The image file path.
     */
    public GifFrame(String path) {
        this(path, 0, 0, false, false, (byte) 8);
    }

    /**
     * Initializes a new instance of the {@link GifFrame} class.
     *
     * @param path The image file path.
     * @param left The left offset.
     * @param top  The top offset.
     */
    public GifFrame(String path, int left, int top) {
        this(path, left, top, false, false, (byte) 8);
    }

    /**
     * Initializes a new instance of the {@link GifFrame} class.
     *
     * @param path         The image file path.
     * @param left         The left offset.
     * @param top          The top offset.
     * @param isSorted     Indicates whether the palette is sorted or not.
     * @param isInterlaced Indicates whether the block is interlaced or not.
     * @param bitsPerPixel The bits per image-image pixel.
     */
    public GifFrame(String path, int left, int top, boolean isSorted, boolean isInterlaced, byte bitsPerPixel) {
        if (path == null) {
            throw new ArgumentNullException("path");
        }

        // The path is handed to PngImageSource; nothing beyond the null test checks it here.
        loadSource(new PngImageSource(path), left, top, isSorted, isInterlaced, bitsPerPixel);
    }

    /**
     * Used by create and by the geometry constructors. The palette goes to the base first, then
     * initialize derives the packed flags from it, which throws on a bad entry count.
     */
    private GifFrame(LoaderHandle dataLoader, int left, int top, int width, int height, ImagePalette palette, boolean isSorted, boolean isInterlaced, byte bitsPerPixel) {
        super(palette);

        // Width and height are truncated to 16 bits to fit the descriptor words; for example,
        // 70000 becomes 4464.
        initialize(palette, left, top, width & 0xFFFF, height & 0xFFFF, isSorted, isInterlaced, bitsPerPixel);
        if (dataLoader != null) {
            // The loader is registered with the base first and then attached to this frame.
            setDataLoader(dataLoader);
            dataLoader.attach(this);
        }
    }

    /**
     * The frame's local palette takes precedence over the image's global one. With neither present
     * a PaletteMissingException is thrown, so callers never receive null.
     */
    public static ImagePalette selectPalette(ImagePalette localPalette, ImagePalette globalPalette) {
        ImagePalette palette = null;
        if (localPalette != null) {
            palette = localPalette;
        } else if (globalPalette != null) {
            palette = globalPalette;
        }

        if (palette == null) {
            throw new PaletteMissingException("Cannot work with GIF frame pixels since palette is not present neither in GIF image nor in GIF frame. Tip: setup color palette first.");
        }

        return palette;
    }

    /**
     * Builds the descriptor flag byte. The loop halves the entry count until it reaches 2,
     * counting the halvings, and rejects any odd count above 2 on the way: 256 gives 7 halvings
     * and 0x87, 2 gives 0x80, and 6 halves to 3 and throws. A single-entry palette is rejected up
     * front. Without a palette only the sort (0x20) and interlace (0x40) bits can be set.
     */
    public static byte computePackedFlags(ImagePalette palette, boolean isSorted, boolean isInterlaced) {
        byte value = 0;
        if (palette != null) {
            if (palette.getEntriesCount() == 1) {
                throw new ArgumentOutOfRangeException("colorPalette", "The color palette must contain entries count equal to the power of 2. Minimal entries count are 2 and maximal 256.");
            }
            byte bits = 0;
            int entriesCount = palette.getEntriesCount();
            while (entriesCount > 2) {
                if ((entriesCount & 1) == 1) {
                    throw new ArgumentOutOfRangeException("colorPalette", "The color palette must contain entries count equal to the power of 2. Minimal entries count are 2 and maximal 256.");
                }
                entriesCount = entriesCount >> 1;
                bits++;
            }

            // Bit 0x80 marks a local palette and the halving count goes into the low bits,
            // matching setPackedFields, which expects 2 << bits entries.
            value = (byte) (((byte) (bits & 0xFF)) & 0xFF | 0x80);
        }
        if (isSorted) {
            value = (byte) (value & 0xFF | 0x20);
        }
        if (isInterlaced) {
            value = (byte) (value & 0xFF | 0x40);
        }

        return value;
    }

    public static GifFrame create(LoaderHandle dataLoader, int left, int top, int width, int height, ImagePalette palette, boolean isSorted, boolean isInterlaced, byte bitsPerPixel) {
        return new GifFrame(dataLoader, left, top, width, height, palette, isSorted, isInterlaced, bitsPerPixel);
    }

    /**
     * Emits the separator byte, then left, top, width and height as words through StreamWriter2,
     * then the packed flag byte. The bounds are not validated.
     */
    public static void writeImageDescriptor(DataWriter writer, Rectangle2 bounds, byte packedFields) {
        writer.writeByte((byte) IMAGE_SEPARATOR);
        StreamWriter2 sw2 = new StreamWriter2(writer);
        sw2.writeWord(bounds.getLeft());
        sw2.writeWord(bounds.getTop());
        sw2.writeWord(bounds.getWidth());
        sw2.writeWord(bounds.getHeight());
        writer.writeByte(packedFields);
    }

    /**
     * Arguments are checked before any byte is written, so a bad palette or maxDiff leaves the
     * writer untouched. The bits count goes out as one byte ahead of the encoded pixel data.
     */
    public static void writeFrame(RasterImage3 source, DataWriter writer, ImagePalette palette, byte bitsCount, boolean isInterlaced, Rectangle2 bounds, int maxDiff) {
        if (palette == null) {
            throw new ArgumentNullException("palette");
        }
        // In FrameEncoder, a maxDiff of 0 selects the plain ByteArrayBlock encoder and 1..1000
        // selects TransformBlock.
        if (maxDiff < 0 || maxDiff > 1000) {
            throw new ArgumentException("GifOptions.MaxDiff must be in range [0, 1000].");
        }

        writer.writeByte(bitsCount);
        encodeFrame(source, writer, palette, bitsCount, isInterlaced, bounds, maxDiff);
    }

    @Override
    public void setMemoryManager(MemoryManager memoryManager, boolean transferObjects) {
        // Frames inside a container use the container's memory manager (see getMemoryManager), so
        // only standalone frames may set their own.
        if (getContainer() != null) {
            throw new NotSupportedException("Setting a memory manager for an image-related frame is not allowed.");
        }
        super.setMemoryManager(memoryManager, transferObjects);
    }

    /**
     * Drives pixel loading into the encoder. The encoder receives the bounds as passed in, so its
     * expected pixel count comes from them, while loading uses their intersection with the source
     * bounds.
     */
    private static void encodeFrame(RasterImage3 source, DataWriter writer, ImagePalette palette, byte bitsCount, boolean isInterlaced, Rectangle2 bounds, int maxDiff) {
        FrameEncoder encoder = new FrameEncoder(source, writer, palette, bitsCount & 0xFF, bounds, maxDiff);
        try {
            // An empty intersection skips loading entirely; flush and close still run.
            bounds = Rectangle2.intersect(source.getBounds(), bounds);
            if (bounds.getWidth() > 0 && bounds.getHeight() > 0) {
                boolean interlaced = isInterlaced;
                GifFrame self = TypeHelper.tryCast(source, GifFrame.class);
                LoaderHandle handle = self == null ? null : TypeHelper.tryCast(self.getDataLoader(), LoaderHandle.class);
                if (handle != null) {
                    // For example, a frame already flagged interlaced and saved with isInterlaced
                    // true gives false here, so the plain load path is taken and the handle is
                    // enabled.
                    interlaced = !self.isInterlacedFlag() && isInterlaced;
                    handle.setEnabled(!interlaced);
                }

                // The interlaced variant also receives the full source width and height, in
                // addition to the bounds.
                if (interlaced) {
                    PartialRasterLoader.apply(bounds, source.getWidth(), source.getHeight(), encoder, source);
                } else {
                    PartialRasterLoader.apply(bounds, encoder, source);
                }

                if (handle != null) {
                    handle.setEnabled(false);
                }
            }

            // flush(true) only does work while pixels are still outstanding; once process has
            // consumed every expected pixel it has already flushed.
            encoder.flush(true);
        } finally {
            // Runs even when loading or flushing throws.
            encoder.close();
        }
    }

    /**
     * Gets the file format.
     */
    @Override
    public long getFileFormat() {
        return 4L;
    }

    /**
     * Gets the image width.
     */
    @Override
    public int getWidth() {
        return width;
    }

    /**
     * Gets the height of the image.
     */
    @Override
    public int getHeight() {
        return height;
    }

    /**
     * Gets the number of bits per pixel.
     */
    @Override
    public int getBitsPerPixel() {
        verifyNotDisposed();
        // Returned unsigned, so the stored byte is reported as 0..255.
        return bitsPerPixel & 0xFF;
    }

    @Override
    public final int getFrameTime() {
        // The delay is read as an unsigned 16-bit value and multiplied by 10; for example, a delay
        // of 5 returns 50.
        GifGraphicControlExtension graphicControl = getGraphicControl();
        if (graphicControl == null) {
            return DEFAULT_FRAME_TIME;
        }
        return (graphicControl.getDelay() & 0xFFFF) * 10;

    }

    /**
     * Divides by 10 with truncation and keeps 16 bits, so 125 stores 12 and reads back as 120.
     * Without an extension the call does nothing.
     */
    public final void setFrameTime(int value) {
        GifGraphicControlExtension graphicControl = getGraphicControl();
        if (graphicControl != null) {
            graphicControl.setDelay(0xFFFF & (value / 10));
        }
    }

    /**
     * Gets a value indicating whether this block is interlaced or not.
     */
    public boolean isInterlacedFlag() {
        verifyNotDisposed();
        // Reads bit 0x40 of the packed byte.
        return (packedFields & 0xFF & 0x40) != 0;
    }

    /**
     * Sets a value indicating whether this {@link GifFrame} is interlaced.
     */
    public void setInterlaced(boolean value) {
        verifyNotDisposed();
        byte local = packedFields;
        // Masking with 0xBF clears only bit 0x40, leaving the palette and sort bits intact.
        packedFields = value ? (byte) (local & 0xFF | 0x40) : (byte) (local & 0xFF & 0xBF);
    }

    @Override
    public final boolean isInterlaced() {
        return isInterlacedFlag();
    }

    /**
     * Gets a value indicating whether the image palette is sorted or not.
     */
    public boolean isSorted() {
        verifyNotDisposed();
        // Reads bit 0x20 of the packed byte.
        return (packedFields & 0xFF & 0x20) != 0;
    }

    /**
     * Sets a value indicating whether if the image palette is sorted or not.
     */
    public void setSorted(boolean value) {
        verifyNotDisposed();
        byte local = packedFields;
        // Masking with 0xDF clears only bit 0x20.
        packedFields = value ? (byte) (local & 0xFF | 0x20) : (byte) (local & 0xFF & 0xDF);
    }

    /**
     * Gets the bits per the image-image pixel.
     */
    public byte getPixelBits() {
        verifyNotDisposed();
        // Returns the raw signed byte, unlike getBitsPerPixel.
        return bitsPerPixel;
    }

    /**
     * Sets the bits per pixel for encoded pixels.
     */
    public void setBitsPerPixel(byte value) {
        verifyNotDisposed();
        // Compared unsigned, so a negative byte such as -1 counts as 255 and is rejected as too
        // big.
        if ((value & 0xFF) > 8) {
            throw new ArgumentOutOfRangeException("value", "Too big bits per pixel. The maximal allowed is 8 bits.");
        }
        if ((value & 0xFF) < 2) {
            throw new ArgumentOutOfRangeException("value", "Too small bits per pixel. The minimal allowed is 2 bits.");
        }

        bitsPerPixel = value;
    }

    /**
     * Gets a left offest of the current {@link GifFrame}.
     */
    public int getLeft() {
        verifyNotDisposed();
        return left;
    }

    public void setLeft(int value) {
        verifyNotDisposed();
        // Stored unmasked; readers apply the 16-bit mask.
        left = value;
    }

    /**
     * Gets an offset from the top of the GIF image.
     */
    public int getTop() {
        verifyNotDisposed();
        return top;
    }

    public void setTop(int value) {
        verifyNotDisposed();
        top = value;
    }

    @Override
    public final int getFrameTop() {
        // Masked to 16 bits, so a stored -1 reads as 65535.
        return getTop() & 0xffff;
    }

    @Override
    public final int getFrameLeft() {
        return getLeft() & 0xffff;
    }

    @Override
    public final int getDisposalMethod() {
        // With no extension the result is 1, the same as GIF codes 0 and 2. Code 3 gives 2 and
        // every other code gives 0.
        GifGraphicControlExtension graphicControl = getGraphicControl();
        if (graphicControl == null) {
            return 1;
        }
        // Maps the GIF disposal code to the frame disposal method.
        switch (graphicControl.getDisposalMethod()) {
            case 0:
            case 2:
                return 1;
            case 3:
                return 2;
            default:
                return 0;
        }
    }

    /**
     * Gets the flags that determine if the color table and the image frame must be interlaced.
     */
    public byte getPackedFields() {
        verifyNotDisposed();
        return packedFields;
    }

    /**
     * Sets the flags that determine if the color table and the image frame must be interlaced.
     */
    public void setPackedFields(byte value) {
        verifyNotDisposed();
        // Validation runs only when the value differs, so setting the current flags again never
        // throws, even if they disagree with the palette.
        if ((packedFields & 0xFF) != (value & 0xFF)) {
            if ((value & 0x80) > 0 && getPalette() == null) {
                throw new ArgumentOutOfRangeException("value", "The flags are incorrect since palette is not present but flags indicate it is.");
            }
            if ((value & 0x80) == 0 && getPalette() != null) {
                throw new ArgumentOutOfRangeException("value", "The flags are incorrect since palette is present but flags indicate it is not.");
            }
            // The low three bits encode the entry count as 2 << bits: 0x83 requires 16 entries and
            // 0x87 requires 256.
            if (getPalette() != null && getPalette().getEntriesCount() != 2 << (value & 0x7)) {
                throw new ArgumentOutOfRangeException("value", "The flags are incorrect since palette entries count do not correspond to flags entries count.");
            }

            packedFields = value;
        }
    }

    /**
     * Returns an extension only when the container is a DecodedImage, and the cached field takes
     * precedence. Otherwise the frame finds itself in the block list and walks backward, returning
     * the nearest GifGraphicControlExtension. It stops at any earlier GifFrame, so an extension
     * placed before that frame is never taken. A frame at block 0, or one not in the list, gets
     * null.
     */
    public GifGraphicControlExtension getGraphicControl() {
        if (getContainer() instanceof DecodedImage) {
            if (this.graphicControl != null) {
                return this.graphicControl;
            }

            DecodedImage image = (DecodedImage) getContainer();
            ImageBase[] blocks = image.getBlocks();
            for (int i = 0; i < blocks.length; i++) {
                // Identity comparison: the same frame object must be in the list.
                if (blocks[i] == this) {
                    if (i > 0) {
                        for (int b = i - 1; b >= 0; b--) {
                            ImageBase imageBase = blocks[b];
                            if (TypeHelper.isOfType(imageBase, GifGraphicControlExtension.class)) {
                                return (GifGraphicControlExtension) imageBase;
                            } else if (imageBase instanceof GifFrame) {
                                break;
                            }
                        }
                    }
                    break;
                }
            }
        }

        return null;
    }

    @Override
    public boolean hasTransparentColor() {
        // Without an extension the frame reports no transparency.
        GifGraphicControlExtension extension = getGraphicControl();
        if (extension == null) {
            return false;
        }

        return extension.hasTransparentColor();
    }

    @Override
    public void setTransparentColor(boolean value) {
        // When an extension exists only its flag changes. Otherwise a new extension carrying the
        // flag is passed to the container's setBlock at this frame's block index.
        GifGraphicControlExtension control = getGraphicControl();
        if (control != null) {
            control.setTransparentColor(value);
        } else {
            // If the container is a DecodedImage but the frame is not among its blocks, nothing
            // happens and no error is raised.
            if (getContainer() instanceof DecodedImage) {
                DecodedImage image = (DecodedImage) getContainer();
                ImageBase[] blocks = image.getBlocks();
                for (int i = 0; i < blocks.length; i++) {
                    if (blocks[i] == this) {
                        final GifGraphicControlExtension newExtension;
                        final DecodedImage container = TypeHelper.tryCast(getContainer(), DecodedImage.class);

                        newExtension = new GifGraphicControlExtension();
                        newExtension.setTransparentColor(value);
                        container.setBlock(i, newExtension);
                    }
                }
            } else {
                // A standalone frame has no block list to receive an extension, so it throws.
                throw new BufferSizeException("The block does not belong to any image and transparent color could not be set.");
            }
        }
    }

    /**
     * Gets the transparent color. To enable transparent color feature set the {@link #hasTransparentColor} property.
     */
    @Override
    public Color2 getTransparentColor() {
        // Resolves the stored index against the effective palette. An index beyond the palette,
        // such as 20 in a 16-entry palette, yields the empty color. getEffectivePalette throws
        // when no palette exists.
        GifGraphicControlExtension extension = getGraphicControl();
        if (extension == null) {
            return Color2.getEmpty();
        }

        final ImagePalette palette = getEffectivePalette();
        final int colorIndex = extension.getTransparentColorIndex() & 0xFF;
        if (colorIndex < palette.getEntriesCount()) {
            return Color2.fromArgb(palette.getArgb32Color(colorIndex));
        }

        return Color2.getEmpty();
    }

    /**
     * Sets the transparent color. To enable transparent color feature set the {@link #hasTransparentColor} property.
     */
    @Override
    public void setTransparentColor(Color2 value) {
        // The color is snapped to its nearest palette entry, so the color read back may differ
        // from value.
        ImagePalette palette = getEffectivePalette();
        applyTransparentColor(value.toArgb(), palette);
    }

    /**
     * Gets the memory manager.
     */
    @Override
    public MemoryManager getMemoryManager() {
        // A frame in a container uses the container's manager.
        return getContainer() != null ? getContainer().getMemoryManager() : super.getMemoryManager();
    }

    @Override
    public void adjustBrightness(int factor) {
        // Only the local palette is adjusted: pixel indices stay the same and only their colors
        // move. A frame with no local palette is left unchanged, even if the image has a global
        // palette.
        if (getPalette() != null) {
            int[] palettePixels = getPalette().getArgb32Entries();
            PixelOps.adjustBrightness(palettePixels, factor);
            setPalette(new ColorPalette2(palettePixels));
        }
    }

    @Override
    public void replaceColor(int oldColor, byte tolerance, int newColor) {
        Image2 image = getContainer();
        // The last argument is true when the containing DecodedImage has no transparent color. The
        // pass runs over the frame's bounds with the container image as the third argument.
        ColorSpaceBlock replacer = new ColorSpaceBlock(oldColor, tolerance, newColor, this, !TypeHelper.tryCast(image, DecodedImage.class).hasTransparentColor());
        PartialRasterLoader.apply(getBounds(), replacer, image);
    }

    @Override
    public void replaceNonTransparentColors(int newColor) {
        // Uses the same transparency rule as replaceColor, but the pass runs over the frame's
        // bounds without a separate image argument.
        NonTransparentColorReplacer replacer = new NonTransparentColorReplacer(newColor, this, !TypeHelper.tryCast(getContainer(), DecodedImage.class).hasTransparentColor());
        PartialRasterLoader.apply(this.getBounds(), replacer);
    }

    @Override
    public final RasterImage3 getFullFrame() {
        // Recomputes the page indices of all frames, then composes. A single-page image returns
        // this frame itself, untouched.
        GifFrame fullFrame = buildFrame(true);
        if (fullFrame == this) {
            return fullFrame;
        }
        // The composed frame gets its own fresh extension packed from (false, false, 0) with
        // transparency off, so it does not carry the source frame's transparency. This replaces
        // the extension assigned during copyPixels.
        fullFrame.graphicControl = new GifGraphicControlExtension();
        fullFrame.graphicControl.setPackedFields(GifGraphicControlExtension.packFlags(false, false, 0));
        fullFrame.graphicControl.setTransparentColor(false);

        return fullFrame;
    }

    @Override
    public ImagePalette getPaletteOrNull() {
        // Prefers the container's palette over the local one, which is the reverse of the order in
        // getEffectivePalette.
        return getContainer() != null ? getContainer().getPalette() : getPalette();
    }

    @Override
    public boolean replacePaletteIfPresent(ImagePalette palette) {
        // Only a contained frame's global palette is replaced; the return value tells the caller
        // whether that happened.
        boolean isContainerInitialized = getContainer() != null;
        if (isContainerInitialized) {
            getContainer().setPalette(palette);
        }

        return isContainerInitialized;
    }

    /**
     * Recomputes left and top for the given orientation code on a canvas of the given size. Codes
     * are handled in pairs that share one formula, and any other code leaves the offsets as they
     * are. Example for 2 or 12 on a 100x80 canvas with a 20x10 frame at left 5, top 3: x = 100 -
     * 20 - 5 = 75 and y = 80 - 10 - 3 = 67. The frame's own width and height are not swapped here.
     */
    public final void applyOrientation(int orientation, Size2 size) {
        int x;
        int y;
        switch (orientation) {
            case 1:
            case 15:
                x = size.getHeight() - this.height - (this.getTop() & 0xFFFF);
                y = this.getLeft() & 0xFFFF;
                break;

            case 2:
            case 12: {
                x = size.getWidth() - this.width - (this.getLeft() & 0xFFFF);
                y = size.getHeight() - this.height - (this.getTop() & 0xFFFF);
                break;
            }

            case 3:
            case 13: {
                x = getTop() & 0xFFFF;
                y = size.getWidth() - this.width - (this.getLeft() & 0xFFFF);
                break;
            }

            case 4:
            case 10: {
                x = size.getWidth() - this.width - (this.getLeft() & 0xFFFF);
                y = this.getTop() & 0xFFFF;
                break;
            }

            case 5:
            case 11: {
                x = this.getTop() & 0xFFFF;
                y = this.getLeft() & 0xFFFF;
                break;
            }

            case 6:
            case 8: {
                x = this.getLeft() & 0xFFFF;
                y = size.getHeight() - this.height - (this.getTop() & 0xFFFF);
                break;
            }

            case 7:
            case 9: {
                x = size.getHeight() - this.height - (this.getTop() & 0xFFFF);
                y = size.getWidth() - this.width - (this.getLeft() & 0xFFFF);
                break;
            }

            default:
                return;
        }

        // Results are masked to 16 bits, so a negative offset such as -4 is stored as 65532.
        this.setLeft(x & 0xFFFF);
        this.setTop(y & 0xFFFF);
    }

    @Override
    public void attachStream(BaseStream stream) {
    }

    @Override
    protected void saveData(BaseStream stream) {
        // Writes, in order, the descriptor with masked offsets, the local palette if one exists,
        // then the pixel data encoded with the effective palette and a maxDiff of 0.
        verifyNotDisposed();
        DataWriter writer = new DataWriter(stream);
        try {
            writeImageDescriptor(writer, new Rectangle2(left & 0xFFFF, top & 0xFFFF, this.width, this.height), packedFields);
            ImagePalette palette = getPalette();
            if (palette != null) {
                // The palette is written only when it is local, matching the 0x80 flag that
                // onPaletteChanged keeps in packedFields.
                PaletteWriter.write(writer, palette);
            }

            writeFrame(this, writer, getEffectivePalette(), this.bitsPerPixel, isInterlacedFlag(), getBounds(), 0);
        } finally {
            writer.close();
        }
    }

    @Override
    protected void updateDimensions(int width, int height) {
        // Keeps the fields returned by getWidth and getHeight in step with a resize of the base
        // raster.
        this.width = width;
        this.height = height;
    }

    @Override
    protected void onPaletteChanging(ImagePalette oldPalette, ImagePalette newPalette) {
        // Must run before the palette switches. The current transparent color is read through the
        // old palette, then snapped to the nearest entry of the new one, or of the effective
        // palette if the new one is null. Transparency therefore keeps its color rather than its
        // index.
        if (hasTransparentColor()) {
            int transparent = getTransparentColor().toArgb();
            ImagePalette palette = newPalette;
            if (palette == null) {
                palette = getEffectivePalette();
            }

            applyTransparentColor(transparent, palette);
        }

        super.onPaletteChanging(oldPalette, newPalette);
    }

    @Override
    protected void onPaletteChanged(ImagePalette oldPalette, ImagePalette newPalette) {
        // The sort and interlace bits are carried over, while the palette bit and size code are
        // rebuilt; a null palette clears 0x80. A palette rejected by computePackedFlags throws
        // here.
        packedFields = computePackedFlags(newPalette, (packedFields & 0x20) > 0, (packedFields & 0x40) > 0);
        if (isIndexed()) {
            ImagePalette palette = newPalette;
            if (palette == null) {
                palette = getEffectivePalette();
            }

            // Bits per pixel follow the palette through PaletteBits; a result outside 2..8 makes
            // setBitsPerPixel throw.
            setBitsPerPixel((byte) PaletteBits.getBits(palette));
        }

        super.onPaletteChanged(oldPalette, newPalette);
    }

    /**
     * Checks the local palette first, then the container's global palette, and throws
     * PaletteMissingException if neither exists.
     */
    private ImagePalette getEffectivePalette() {
        ImagePalette globalPalette = null;
        if (getContainer() != null) {
            globalPalette = getContainer().getPalette();
        }

        return selectPalette(getPalette(), globalPalette);
    }

    /**
     * Stores the nearest palette index for the color and turns transparency on. Without an
     * extension, a new one is built and passed to setBlock at this frame's block index, stopping
     * at the first match; a standalone frame throws. If the frame is in a DecodedImage but not
     * among its blocks, nothing is stored.
     */
    private void applyTransparentColor(int transparentColor, ImagePalette palette) {
        GifGraphicControlExtension control = getGraphicControl();
        if (control == null) {
            if (getContainer() instanceof DecodedImage) {
                DecodedImage image = (DecodedImage) getContainer();
                ImageBase[] blocks = image.getBlocks();
                for (int i = 0; i < blocks.length; i++) {
                    if (blocks[i] == this) {
                        final GifGraphicControlExtension newExtension;
                        final DecodedImage container = (DecodedImage) getContainer();

                        newExtension = new GifGraphicControlExtension();
                        // The index is cast to a byte, which holds palette indices up to 255.
                        newExtension.setTransparentColorIndex((byte) palette.getNearestColorIndex(transparentColor));
                        newExtension.setTransparentColor(true);

                        container.setBlock(i, newExtension);
                        return;
                    }
                }
            } else {
                throw new BufferSizeException("The block does not belong to any image and transparent color could not be set.");
            }
        } else {
            control.setTransparentColorIndex((byte) palette.getNearestColorIndex(transparentColor));
            control.setTransparentColor(true);
        }
    }

    /**
     * Walks the container's pages in order, giving each GifFrame its page index and the page index
     * its composition starts from. Page 0 always starts at 0. On later pages, disposal codes 0 and
     * 2 restart the base at that page, code 3 computes it from the page index, and other codes
     * keep the previous base. The container must be a DecodedImage whose pages are all GifFrames,
     * or the casts throw.
     */
    private void updateFrameIndices() {
        DecodedImage pages = (DecodedImage) getContainer();
        int base = 0;
        int pageIdx = 0;
        for (Image2 image : pages.getPages()) {
            GifFrame frame = (GifFrame) image;
            if (pageIdx > 0) {
                GifGraphicControlExtension extension = frame.getGraphicControl();
                if (extension != null) {
                    switch (extension.getDisposalMethod()) {
                        case 0:
                        case 2: {
                            base = pageIdx;
                            break;
                        }

                        case 3: {
                            base = MathUtils.min(0, pageIdx - 2);
                            break;
                        }
                    }
                }
            }

            frame.baseIndex = base;
            frame.pageIndex = pageIdx;
            pageIdx++;
        }
    }

    /**
     * Composes this page onto a full-canvas frame. A page whose base equals its own index starts
     * from a blank canvas; any other page first recursively composes the previous page and then
     * draws over the result. Page 0 always takes the blank path, because its base and index are
     * both 0.
     */
    private GifFrame buildFrame(boolean isUpdateFrameIndices) {
        if (isUpdateFrameIndices) {
            updateFrameIndices();
        }

        DecodedImage image = (DecodedImage) getContainer();
        // With fewer than two pages there is nothing to compose.
        if (image.getPageCount() < 2) {
            return this;
        }

        GifFrame fullFrame;
        GifGraphicControlExtension extension = getGraphicControl();
        // Disposal code 2: start from a canvas filled with the background color.
        if (extension != null && extension.getDisposalMethod() == 2) {
            fullFrame = new GifFrame(0, 0, image.getWidth() & 0xFFFF, image.getHeight() & 0xFFFF);
            int[] row = new int[fullFrame.width];
            // A single row buffer filled with the background ARGB is saved once for each row of
            // the canvas.
            Arrays.fill(row, getBackgroundColor().toArgb());
            for (int y = 0; y < fullFrame.height; y++) {
                fullFrame.saveArgb32Pixels(new Rectangle2(0, y, fullFrame.width, 1), row);
            }
        } else {
            if (baseIndex == pageIndex) {
                fullFrame = new GifFrame(0, 0, image.getWidth() & 0xFFFF, image.getHeight() & 0xFFFF);
            } else {
                // Indices were already set by the caller, so recursion passes false. It goes one
                // level per page back to the base page or to a page with disposal code 2.
                GifFrame previousFrame = (GifFrame) image.getPages()[pageIndex - 1];
                fullFrame = previousFrame.buildFrame(false);
            }
        }

        // The composed frame inherits this frame's memory options before pixels are copied into
        // it.
        fullFrame.setMemoryOptions(getMemoryOptions());
        copyPixels(fullFrame, this);
        return fullFrame;
    }

    /**
     * Alpha-blends the source frame's pixels into the destination at the source's 16-bit offset.
     * The destination first takes this frame's container and extension. With a DecodedImage
     * container, getGraphicControl on the destination then returns that cached extension during
     * and after the blend.
     */
    private void copyPixels(RasterImage3 destImage, RasterImage3 sourceImage) {
        GifFrame sourceFrame = (GifFrame) sourceImage;
        Rectangle2 frameBounds = new Rectangle2(sourceFrame.getLeft() & 0xFFFF, sourceFrame.getTop() & 0xFFFF, sourceFrame.width, sourceFrame.height);
        AlphaBlendFilter blendFilter = new AlphaBlendFilter(sourceImage, frameBounds, destImage);

        destImage.setContainer(getContainer());
        ((GifFrame) destImage).graphicControl = getGraphicControl();
        destImage.loadPartialArgb32Pixels(frameBounds, blendFilter);
    }

    /**
     * hasErrors stays true unless every step finishes, so the finally block disposes the source on
     * any exception.
     */
    private void loadSource(PngImageSource source, int left, int top, boolean isSorted, boolean isInterlaced, byte pixelBits) {
        boolean hasErrors = true;
        try {
            initialize(source.getImage().getPalette(), left, top, source.getImage().getWidth(), source.getImage().getHeight(), isSorted, isInterlaced, pixelBits);

            setPalette(source.getImage().getPalette());
            setDataLoader(source);
            hasErrors = false;
        } finally {
            if (hasErrors) {
                source.dispose();
            }
        }
    }

    /**
     * Bits per pixel are clamped rather than rejected, comparing unsigned: 1 becomes 2, 12 becomes
     * 8, and (byte) -1, read as 255, becomes 8. The packed flags are computed first, so a bad
     * palette throws before any field changes.
     */
    private void initialize(ImagePalette palette, int left, int top, int width, int height, boolean isSorted, boolean isInterlaced, byte pixelBits) {
        packedFields = computePackedFlags(palette, isSorted, isInterlaced);
        this.left = left;
        this.top = top;
        if ((pixelBits & 0xFF) > 8) {
            bitsPerPixel = 8;
        } else if ((pixelBits & 0xFF) < 2) {
            bitsPerPixel = 2;
        } else {
            bitsPerPixel = pixelBits;
        }

        this.width = width;
        this.height = height;
    }

    /**
     * Converts ARGB pixels delivered by the row loader into palette indices and feeds them to a
     * byte block encoder, whose output comes back through processBuffer. remaining counts the
     * pixels still expected, and reaching zero triggers the final flush.
     */
    private static class FrameEncoder extends DisposableObject2 implements PixelFiller, RowSink, PixelProcessor, DecoderContext {
        private final DataWriter stream;
        private final ImagePalette palette;
        private final CachedPaletteMapper colorMapper;
        private final ByteArrayBlock encoder;
        private final Rectangle2 bounds = new Rectangle2();
        private final RasterImage3 image;
        /**
         * In pool mode, buffer and bufferPosition are replaced for each chunk; otherwise buffer
         * covers the whole area and bufferPosition counts the indices not yet passed to the
         * encoder.
         */
        private final ValueHolder<Byte> pixelPool;
        private byte[] buffer;
        private int bufferPosition;
        private int remaining;
        private final RowBufferLoader rowWriter;

        public FrameEncoder(RasterImage3 image, DataWriter stream, ImagePalette palette, int bitsPerPixel, Rectangle2 bounds, int maxDiff) {
            this.image = image;
            this.palette = palette;
            // A separate DataWriter over the caller's base stream; this wrapper is the one
            // disposed on release.
            this.stream = new DataWriter(stream.getBaseStream());
            this.stream.seekBegin();

            if (maxDiff > 0) {
                // When maxDiff is above zero, TransformBlock receives the transparent index from
                // the frame's extension, or -1 when there is no extension or the image is not a
                // GifFrame.
                int transparentIndex = -1;
                GifFrame self = TypeHelper.tryCast(this.image, GifFrame.class);
                if (self != null) {
                    GifGraphicControlExtension extension = self.getGraphicControl();
                    if (extension != null) {
                        transparentIndex = extension.getTransparentColorIndex() & 0xFF;
                    }
                }

                this.encoder = new TransformBlock(this, bitsPerPixel, maxDiff, palette, transparentIndex);
            } else {
                this.encoder = new ByteArrayBlock(this, bitsPerPixel);
            }

            // The encoder is started before any pixel arrives.
            this.encoder.start();

            bounds.CloneTo(this.bounds);
            // Counted from the bounds given by the caller; for example, 20x10 expects 200 pixels.
            remaining = bounds.getWidth() * bounds.getHeight();
            // Under a memory limit, indices go through small pooled buffers per chunk and the
            // palette is searched directly. Otherwise a single byte array for the whole area is
            // allocated and colors are looked up through a caching mapper.
            if (this.image.getMemoryManager().hasMemoryLimit()) {
                pixelPool = PoolFactory.createPool(byte.class, 1);
                colorMapper = null;
            } else {
                // The size is width times height, computed as a long before allocation.
                buffer = (byte[]) RasterFactory.getFactory(0).allocateArray(byte.class, (long) bounds.getWidth() * bounds.getHeight());
                colorMapper = new CachedPaletteMapper(palette);
                pixelPool = null;
            }

            // The row loader reads ARGB rows from the image and calls back into process with them.
            rowWriter = new RowBufferLoader(this.image, this.bounds, this, palette, true);
        }

        @Override
        public void process(Rectangle2 rect, int[] pixels, Point2 position, Point2 canvasPosition) {
            if (pixelPool != null) {
                // Processing using pool.
                encodeIndexed(rect, pixels);
                return;
            }

            byte[] columns = buffer;
            int columnsLen = bufferPosition;
            int sourceIdx = 0;
            // Fills as many pixels as fit in the free part of the buffer.
            int columnsIterations = MathUtils.min(columns.length - columnsLen, pixels.length);
            CancellationToken token = ThreadCancellation.getCurrent();
            // The transparent index is resolved for each chunk from the frame's extension; -1
            // means no substitution.
            int transparentIndex = -1;
            GifFrame self = TypeHelper.tryCast(image, GifFrame.class);
            if (self != null && self.getGraphicControl() != null) {
                transparentIndex = self.getGraphicControl().getTransparentColorIndex() & 0xFF;
            }

            do {
                if (transparentIndex == -1) {
                    for (int index = 0; index < columnsIterations; index++) {
                        // Cancellation is polled only when index has none of the 0x270F mask bits
                        // set, for example at 0, 16 and 32 but not at 1, which keeps the check off
                        // most pixels.
                        if ((index & 0x270F) == 0) {
                            if (token.isCancelled()) {
                                throw new OperationInterruptedException2("The operation has been interrupted.");
                            }
                        }

                        final int argb = pixels[sourceIdx++];
                        columns[columnsLen++] = (byte) colorMapper.getNearestColorIndex(argb);
                    }
                } else {
                    for (int index = 0; index < columnsIterations; index++) {
                        if ((index & 0x270F) == 0) {
                            if (token.isCancelled()) {
                                throw new OperationInterruptedException2("The operation has been interrupted.");
                            }
                        }

                        final int argb = pixels[sourceIdx++];
                        // Only the exact value 0 (transparent black) takes the transparent index.
                        // Other fully transparent pixels with non-zero color bits go through the
                        // nearest-color search.
                        columns[columnsLen++] = argb == 0 ? (byte) transparentIndex : (byte) colorMapper.getNearestColorIndex(argb);
                    }
                }

                // A full buffer is handed to the encoder and then reused from its start.
                if (columns.length - columnsLen == 0) {
                    encoder.writeBytes(columns, columnsLen);
                    columnsLen = 0;
                }

                // The loop ends once every pixel of the chunk has been placed.
                columnsIterations = MathUtils.min(columns.length - columnsLen, pixels.length - sourceIdx);
            }
            while (columnsIterations > 0);

            bufferPosition = columnsLen;

            // remaining falls by the chunk size; at zero the buffered tail is written and the rows
            // are finished.
            remaining -= pixels.length;
            if (remaining == 0) {
                flush(false);
            }
        }

        @Override
        public void process(Rectangle2 rect, byte[] columns, Point2 position, Point2 canvasPosition) {
            encoder.writeBytes(columns, columns.length);
            remaining -= columns.length;

            if (remaining == 0) {
                encoder.finishRows(bounds.getHeight());
            }
        }

        @Override
        public void process(Rectangle2 rect, byte[] columns, Point2 position, Point2 canvasPosition, DecodeOptions options) {
            throw new NotImplementedException();
        }

        @Override
        public void processBuffer(byte[] data, int dataLen) {
            // Encoded bytes from the block encoder are appended to the output stream.
            stream.write(data, 0, dataLen);
        }

        @Override
        public void finishRow() {
        }

        @Override
        public void finishRows(int rowsCount) {
        }

        @Override
        public void loadRegion(Rectangle2 rectangle) {
            // Loads the requested region's ARGB pixels through rowWriter, which in turn calls
            // process.
            image.loadPartialArgb32Pixels(rectangle, rowWriter);
        }

        /**
         * Skipped only when forced with nothing left: process calls flush(false) after the last
         * pixel, so the later flush(true) from encodeFrame does nothing. Otherwise it flushes the
         * row loader, writes the buffered indices and finishes the frame's rows.
         */
        public void flush(boolean force) {
            if (!force || remaining > 0) {
                rowWriter.flush();
                encoder.writeBytes(buffer, bufferPosition);
                encoder.finishRows(bounds.getHeight());
            }
        }

        @Override
        protected void releaseManagedResources() {
            // Disposes the row loader and the internal writer wrapper before the base release.
            rowWriter.dispose();
            stream.dispose();

            super.releaseManagedResources();
        }

        /**
         * Pool-mode version of process. Each chunk gets a pooled buffer sized to its rectangle,
         * and indices come from palette.getNearestColorIndex without caching. The filled buffer is
         * written to the encoder as soon as the chunk ends, unless it was the last chunk, in which
         * case flush writes it.
         */
        private void encodeIndexed(Rectangle2 rect, int[] pixels) {
            buffer = (byte[]) pixelPool.acquire(rect.getWidth() * rect.getHeight());
            bufferPosition = 0;

            byte[] columns = buffer;
            int columnsLen = bufferPosition;
            ImagePalette palette = this.palette;
            int sourceIdx = 0;
            int columnsIterations = MathUtils.min(columns.length - columnsLen, pixels.length);
            CancellationToken token = ThreadCancellation.getCurrent();
            int transparentIndex = -1;
            GifFrame self = TypeHelper.tryCast(image, GifFrame.class);
            if (self != null && self.getGraphicControl() != null) {
                transparentIndex = self.getGraphicControl().getTransparentColorIndex() & 0xFF;
            }

            do {
                if (transparentIndex == -1) {
                    for (int index = 0; index < columnsIterations; index++) {
                        if ((index & 0x270F) == 0) {
                            if (token.isCancelled()) {
                                throw new OperationInterruptedException2("The operation has been interrupted.");
                            }
                        }

                        final int argb = pixels[sourceIdx++];
                        columns[columnsLen++] = (byte) palette.getNearestColorIndex(argb);
                    }
                } else {
                    for (int index = 0; index < columnsIterations; index++) {
                        if ((index & 0x270F) == 0) {
                            if (token.isCancelled()) {
                                throw new OperationInterruptedException2("The operation has been interrupted.");
                            }
                        }

                        final int argb = pixels[sourceIdx++];
                        columns[columnsLen++] = argb == 0 ? (byte) transparentIndex : (byte) palette.getNearestColorIndex(argb);
                    }
                }

                if (columns.length - columnsLen == 0) {
                    encoder.writeBytes(columns, columnsLen);
                    columnsLen = 0;
                }

                columnsIterations = MathUtils.min(columns.length - columnsLen, pixels.length - sourceIdx);
            }
            while (columnsIterations > 0);

            bufferPosition = columnsLen;

            remaining -= pixels.length;
            if (remaining == 0) {
                flush(false);
            } else {
                encoder.writeBytes(buffer, bufferPosition);
            }
        }
    }
}
