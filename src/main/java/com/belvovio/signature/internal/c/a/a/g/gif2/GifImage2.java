/*
 * Represents a multi-frame GIF as a composite image over an ordered block list, a header codec and
 * an optional global palette. The constructor adopts frame blocks as children and loads XMP from
 * matching application extensions. Frames are listed through a cached array, and pixel requests go
 * to the active frame through a weakly referenced source. Edits change palettes, frame geometry or
 * extension blocks in place. processStream writes the header, the global palette, at most one
 * rebuilt XMP block, every block in list order and an optional trailer. The block list is copied
 * under operationLock, and inserting or removing a block resets the frame cache.
 */
package com.belvovio.signature.internal.c.a.a.g.gif2;

import com.belvovio.signature.internal.drawing.text.ArgbPalette;
import com.belvovio.signature.internal.imaging.engine.api.Color2;
import com.belvovio.signature.internal.drawing.text.Palette;
import com.belvovio.signature.internal.drawing.text.Rectangle2;
import com.belvovio.signature.internal.drawing.text.StreamSlice;
import com.belvovio.signature.internal.imaging.engine.api.errors.ProcessingException;
import com.belvovio.signature.internal.imaging.engine.api.errors.common.ArgumentException;
import com.belvovio.signature.internal.imaging.engine.api.impl.exceptions.ArgumentNullException2;
import com.belvovio.signature.internal.imaging.engine.api.impl.exceptions.ArgumentOutOfRangeException2;
import com.belvovio.signature.internal.imaging.engine.api.impl.exceptions.NotSupportedException3;
import com.belvovio.signature.internal.gif.block.ApplicationExtension;
import com.belvovio.signature.internal.gif.block.GifFrameBlock2;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.c.a.a.g.imaging2.CompositeImage;
import com.belvovio.signature.internal.c.a.a.g.imaging2.ElementContainer;
import com.belvovio.signature.internal.c.a.a.g.imaging2.Image2;
import com.belvovio.signature.internal.c.a.a.g.imaging2.ImageSource;
import com.belvovio.signature.internal.c.a.a.g.imaging2.PixelFilter;
import com.belvovio.signature.internal.c.a.a.g.imaging2.PixelSink;
import com.belvovio.signature.internal.c.a.a.g.imaging2.RawDataSettings2;
import com.belvovio.signature.internal.c.a.a.g.imaging2.ReadableItemSet;
import com.belvovio.signature.internal.c.a.a.g.imaging2.StreamSyncCache;
import com.belvovio.signature.internal.imaging.codec.core.graphics.values.Readable;
import com.belvovio.signature.internal.tiff3.ColorOptions;
import com.belvovio.signature.internal.c.a.a.g.pixels.ColorAdjuster;
import com.belvovio.signature.internal.c.a.a.g.arrays2.Disposable;
import com.belvovio.signature.internal.c.a.a.g.arrays2.MathHelper;
import com.belvovio.signature.internal.c.a.a.g.arrays2.NumberFormatter;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.core.imaging.drawing.runtime.memory.MemoryPixelSource;
import com.belvovio.signature.internal.c.a.a.g.x.AsciiEncoding;
import com.belvovio.signature.internal.engine.lib.core.system.helpers.TextStreamHelper;
import com.belvovio.signature.internal.engine.lib.core.system.xmpparsing.XmpMetadataParser;
import com.belvovio.signature.internal.collections.sorted.ItemList2;
import com.belvovio.signature.internal.io2.ColorSpace2;
import com.belvovio.signature.internal.io2.MemoryStream2;
import com.belvovio.signature.internal.engine.common.lib.xmp.XmpMetadata;

import java.lang.ref.WeakReference;
import java.util.Iterator;

public final class GifImage2 extends CompositeImage implements Readable, ReadableItemSet {
    /**
     * Block order is output order, because processStream writes the blocks exactly as they sit in
     * this list.
     */
    private final ItemList2<Block> blocks = new ItemList2<>();
    /**
     * Header source for the screen size, background color index and sorted flag, and kept in step
     * with palette changes and resizes.
     */
    private final GifHeader codec;
    /**
     * When true, processStream ends the output with the trailer byte after the last block.
     */
    private boolean writeTrailer;
    /**
     * Active frame that pixel loading, readiness, transparency and color delegate to, and it is
     * null after that frame is removed or resources are released.
     */
    private GifFrameBlock2 currentFrame;
    /**
     * Lazily built list of frame blocks, and null means it must be rebuilt on the next getChildren
     * call.
     */
    private Image2[] frameCache;
    private ColorOptions renderCache;

    /**
     * Frames are bound to this image before the list is filled, so later ownership checks in
     * insertBlock and removeBlock accept them.
     */
    private GifImage2(GifHeader codec, Block[] blocks, Palette palette, boolean writeTrailer, GifFrameBlock2 frame) {
        super(palette);
        this.codec = codec;

        for (Block block : blocks) {
            Image2 image2 = TypeUtils.cast(block, Image2.class);
            if (image2 != null) {
                image2.setContainer(this);
            }

            //try parsing XMP metadata for case GIF where XMP schemas are contained in the extensions
            ApplicationExtension ext = TypeUtils.cast(block, ApplicationExtension.class);
            // Only application extensions with identifier "XMP Data" and a three-byte auth code
            // equal to the ASCII bytes of "XMP" are read as XMP.
            if (ext != null) {
                try {
                    byte[] authCode = ext.getAuthCode();
                    byte[] xmpId = AsciiEncoding.getAscii().getBytes("XMP");
                    // Both sides of each byte comparison are masked the same way, so this is a
                    // plain byte-for-byte match.
                    if ("XMP Data".equals(ext.getIdentifier()) && authCode != null
                            && authCode.length == "XMP".length()
                            && (authCode[0] & 0xFFFF) == (xmpId[0] & 0xFFFF)
                            && (authCode[1] & 0xFFFF) == (xmpId[1] & 0xFFFF)
                            && (authCode[2] & 0xFFFF) == (xmpId[2] & 0xFFFF)) {
                        byte[] xmpData = ext.getData();
                        // The last 257 bytes of the extension data are not read as text, so for
                        // example 1,257 bytes of data yield 1,000 characters, and data of 257
                        // bytes or fewer is skipped.
                        int xmpSize = xmpData.length - 257;
                        if (xmpSize > 0) {
                            TextStreamHelper reader = new TextStreamHelper(AsciiEncoding.getEncoding());
                            MemoryStream2 mds = new MemoryStream2(xmpData);

                            try {
                                String xmpStr = reader.readString(mds, xmpSize);
                                // Assigns the inherited xmp field, so when several extensions
                                // match, the last one in block order wins.
                                xmp = new XmpMetadataParser(xmpStr).parse();
                            } finally {
                                // The memory stream is disposed even when parsing fails, and a
                                // failed parse is swallowed below and leaves xmp unchanged.
                                mds.dispose();
                            }
                        }
                    }
                } catch (RuntimeException e) {
                    // malformed XMP data is ignored
                }
            }
        }

        // Blocks are stored after the loop, in the order they were passed in.
        this.blocks.addRange(blocks);
        this.writeTrailer = writeTrailer;
        this.currentFrame = frame;
        // The source holds only a weak reference to this image, and when the image is gone its
        // methods return neutral values or do nothing.
        this.setSource(new GifImage2.WeakFrameSource(this));
    }

    public static GifImage2 create(GifHeader codec, Block[] blocks, Palette palette, boolean writeTrailer, GifFrameBlock2 activeFrame) {
        return new GifImage2(codec, blocks, palette, writeTrailer, activeFrame);
    }

    @Override
    public long getImageType() {
        return 4L;
    }

    @Override
    public XmpMetadata getXmpMetadata() {
        return this.xmp;
    }

    @Override
    public void setXmpMetadata(XmpMetadata value) {
        this.xmp = value;
    }

    public boolean isSorted() {
        return this.codec.isSorted();
    }

    /**
     * Finds the first Netscape application extension and then removes, updates or creates it
     * depending on the requested count.
     */
    public void setLoopCount(int value) {
        ApplicationExtension ext = null;
        Block[] blocks = this.copyBlocks();

        for (Block block : blocks) {
            ApplicationExtension appExt = TypeUtils.cast(block, ApplicationExtension.class);
            if (appExt != null && ApplicationExtension.isNetscape(appExt)) {
                ext = appExt;
                break;
            }
        }

        // Asking for the default count deletes an existing Netscape block, so the file carries no
        // explicit loop setting.
        if (value == ApplicationExtension.loopCount && ext != null) {
            this.removeBlock(ext);
        }

        // This check runs after the removal above, so a default value that is also negative would
        // already have removed the block before throwing.
        if (value < 0) {
            throw new ArgumentException("Loops count must be positive");
        } else if (value != ApplicationExtension.loopCount) {
            // A new Netscape block is appended at the end of the list, so it is written after
            // every block that already exists, for example after all frames.
            if (ext == null) {
                ApplicationExtension appExt = new ApplicationExtension();
                appExt.setIdentifier(ApplicationExtension.netscapeId);
                appExt.setAuthCode(AsciiEncoding.getAscii().getBytes(ApplicationExtension.netscapeVersion));
                appExt.setLoopCount(value);
                this.addBlock(appExt);
            } else {
                ext.setLoopCount(value);
            }

        }
    }

    @Override
    public int getCount() {
        // Counts only the frame blocks, not extensions.
        return this.getChildren() != null ? this.getChildren().length : 0;
    }

    /**
     * Built on first call and then returned as the same array. Inserting or removing a block and
     * releaseManagedResources reset it; until then callers share this array.
     */
    @Override
    public Image2[] getChildren() {
        if (this.frameCache != null) {
            return this.frameCache;
        } else {
            ItemList2<Image2> result = new ItemList2();

            // Iterates a locked snapshot from getBlocks, so the frame list is built from a
            // consistent view of the blocks.
            for (Block block : this.getBlocks()) {
                // Only blocks that are Image2 instances become children, kept in their block
                // order.
                if (TypeUtils.isInstance(block, Image2.class)) {
                    result.addItem((Image2) block);
                }
            }

            this.frameCache = (Image2[]) result.toArray(new Image2[0]);
            return this.frameCache;
        }
    }

    @Override
    @Deprecated
    public Image2 getParent() {
        // Returns the active frame rather than a container, and it is null once no frame is
        // active.
        return this.currentFrame;
    }

    public Block[] getBlocks() {
        return this.copyBlocks();
    }

    @Override
    public boolean isReady() {
        // Returns false when no frame is active.
        return this.currentFrame != null ? this.currentFrame.isReady() : false;
    }

    @Override
    public Color2 getBackgroundColor() {
        int backgroundArgb = Color2.getEmpty().toArgb();
        // The header index is read as unsigned 0 to 255 and used only when a global palette has an
        // entry there, for example index byte -1 becomes 255 and needs a 256-entry palette, and
        // otherwise the empty color is returned.
        if (this.getPalette() != null && (this.codec.getBackgroundColorIndex() & 255) < this.getPalette().getEntriesCount()) {
            backgroundArgb = this.getPalette().getColor(this.codec.getBackgroundColorIndex() & 255);
        }

        return Color2.fromArgb(backgroundArgb);
    }

    @Override
    public boolean isTransparent() {
        // Needs an active frame, and the same holds for getColor below.
        return this.currentFrame.isTransparent();
    }

    @Override
    public Color2 getColor() {
        return this.currentFrame.getColor();
    }

    @Override
    public boolean hasBackgroundColor() {
        // A palette entry whose ARGB equals the empty color's ARGB also counts as having no
        // background.
        return Color2.areNotEqual(this.getBackgroundColor(), Color2.getEmpty());
    }

    @Override
    public ElementContainer getOwner() {
        return null;
    }

    @Override
    public void setOwner(ElementContainer value) {
        // Owner is always null for this image, and any attempt to set one throws.
        throw new NotSupportedException3("GifImage does not support batch export mode.");
    }

    public Block[] copyBlocks() {
        // Returns a new array taken under operationLock, so callers may change it without
        // affecting the block list.
        synchronized (this.operationLock) {
            return this.blocks.toArray(new Block[0]);
        }
    }

    @Override
    public void resize(int newWidth, int newHeight, int resizeType) {
        this.verifyNotDisposed();
        // rescaleFrames reads the current width and height to compute its scale factors before
        // onResize stores the new size in the header.
        this.rescaleFrames(newWidth, newHeight, resizeType);
        this.onResize(newWidth, newHeight);
    }

    @Override
    public void adjustBrightness(int brightness) {
        synchronized (this.operationLock) {
            // The base adjustment runs first, and afterwards only the global palette is recolored
            // here, while frame-local palettes are left unchanged by this method.
            super.adjustBrightness(brightness);

            try {
                // Resources are released and the image is checked for disposal before the palette
                // is read, and endOperation in the finally block closes the operation even when
                // adjusting throws.
                this.releaseResources(true);
                this.verifyNotDisposed();
                // An image without a global palette skips the palette step.
                if (this.getPalette() != null) {
                    int[] argbPalette = this.getPalette().getArgb32Entries();
                    ColorAdjuster.adjustBrightness(argbPalette, brightness);
                    this.applyPalette(new ArgbPalette(argbPalette));
                }
            } finally {
                this.endOperation(true);
            }

        }
    }

    @Override
    public void adjustContrast(float contrast) {
        synchronized (this.operationLock) {
            try {
                this.releaseResources(true);
                this.verifyNotDisposed();
                // Set after the first frame without a local palette has recolored the shared
                // global palette, so later such frames do not adjust it again and are left as they
                // are.
                boolean paletteChanged = false;
                // Zero-based position among frame blocks only, used in the error message, and it
                // advances only after a frame succeeds.
                int index = 0;
                Iterator iterator = this.blocks.iterator();

                try {
                    while (iterator.hasNext()) {
                        Block block = (Block) iterator.next();
                        final GifFrameBlock2 frame = TypeUtils.cast(block, GifFrameBlock2.class);
                        // Non-frame blocks such as extensions are skipped.
                        if (frame != null) {
                            try {
                                MemoryPixelSource pixelSource = new MemoryPixelSource(frame);

                                try {
                                    final boolean hasPalette = frame.getPalette() != null;
                                    // A one-element array lets the anonymous row handlers read the
                                    // palette that was current before adjustment, even after the
                                    // frame or image palette is replaced.
                                    final Palette[] palette = new Palette[]{hasPalette ? frame.getPalette() : this.getPalette()};
                                    // A frame with its own palette gets that palette
                                    // contrast-adjusted and applied, then each row is remapped
                                    // from the old palette's indices to the frame's new entries.
                                    if (hasPalette) {
                                        int[] argbPalette = palette[0].getArgb32Entries();
                                        ColorAdjuster.adjustContrast(argbPalette, contrast);
                                        frame.applyPalette(new ArgbPalette(argbPalette));
                                        pixelSource.readRows(new MemoryPixelSource.RowHandler() {
                                            @Override
                                            public void handle(Rectangle2 rectangle, int[] line) {
                                                // For example, a pixel nearest to old entry 5 takes
                                                // the ARGB of new entry 5.
                                                GifImage2.remapColors(palette[0], frame.getPalette(), line);
                                            }
                                        });
                                    } else if (!paletteChanged) {
                                        // The first frame that uses the global palette adjusts it
                                        // once, applies it to the whole image and remaps its own
                                        // rows from the old global entries to the new ones.
                                        int[] argbPalette = palette[0].getArgb32Entries();
                                        ColorAdjuster.adjustContrast(argbPalette, contrast);
                                        final ArgbPalette sharedPalette = new ArgbPalette(argbPalette);
                                        this.applyPalette(sharedPalette);
                                        paletteChanged = true;
                                        pixelSource.readRows(new MemoryPixelSource.RowHandler() {
                                            @Override
                                            public void handle(Rectangle2 rectangle, int[] line) {
                                                GifImage2.remapColors(palette[0], sharedPalette, line);
                                            }
                                        });
                                    }
                                } finally {
                                    // The pixel source is closed whether or not the row pass
                                    // throws.
                                    pixelSource.close();
                                }

                                ++index;
                            } catch (RuntimeException e) {
                                // Any runtime failure in a frame is wrapped with its frame index,
                                // for example "Frame index: 2" for the third frame block.
                                throw new ProcessingException(StringUtils.concat(new String[]{"Can't change contrast. Frame index: ", NumberFormatter.format(index)}), e);
                            }
                        }
                    }
                } finally {
                    // The iterator is disposed only when it implements Disposable.
                    if (TypeUtils.isInstanceOf(iterator, Disposable.class)) {
                        ((Disposable) iterator).dispose();
                    }

                }

            } finally {
                this.endOperation(true);
            }

        }
    }

    /**
     * Rejects null and frames owned by another image, while frames with no container or with this
     * one as container are accepted.
     */
    public void insertBlock(int index, Block block) {
        this.verifyNotDisposed();
        if (block == null) {
            throw new ArgumentNullException2("block");
        } else {
            Image2 image2 = TypeUtils.cast(block, Image2.class);
            if (image2 != null && image2.getContainer() != null && image2.getContainer() != this) {
                throw new ArgumentOutOfRangeException2("block", "The block belongs to other image and cannot be inserted into this GIF image.");
            } else {
                // The frame cache is reset right after insertion, so getChildren rebuilds from the
                // new block order.
                this.blocks.insertItem(index, block);
                this.frameCache = null;
                if (image2 != null) {
                    image2.setContainer(this);
                }

            }
        }
    }

    /**
     * Appends to the end of the list with the same ownership checks as insertBlock, and here it is
     * used for the extensions created by setLoopCount and syncXmpBlock.
     */
    private void addBlock(Block block) {
        this.verifyNotDisposed();
        if (block == null) {
            throw new ArgumentNullException2("block");
        } else {
            Image2 image2 = TypeUtils.cast(block, Image2.class);
            if (image2 != null && image2.getContainer() != null && image2.getContainer() != this) {
                throw new ArgumentOutOfRangeException2("block", "The block belongs to other image and cannot be added to this GIF image.");
            } else {
                this.blocks.addItem(block);
                if (image2 != null) {
                    image2.setContainer(this);
                }

            }
        }
    }

    /**
     * Frames must belong to this image, including that a frame with a null container is rejected,
     * while non-frame blocks are removed without an ownership check.
     */
    private void removeBlock(Block block) {
        this.verifyNotDisposed();
        if (block == null) {
            throw new ArgumentNullException2("block");
        } else {
            Image2 image2 = TypeUtils.cast(block, Image2.class);
            if (image2 != null && image2.getContainer() != this) {
                throw new ArgumentOutOfRangeException2("block", "The block does not belong to the current GIF image.");
            } else {
                this.blocks.removeItem(block);
                this.frameCache = null;
                if (image2 != null) {
                    image2.setContainer((Image2) null);
                }

                // Removing the active frame leaves no active frame, so loading pixels through the
                // PixelFilter overload then throws.
                if (this.currentFrame == block) {
                    this.currentFrame = null;
                }

            }
        }
    }

    /**
     * Replaces every XMP application extension with at most one built from the current xmp field,
     * so the saved file reflects metadata changes.
     */
    private void syncXmpBlock() {
        ItemList2<ApplicationExtension> xmp = new ItemList2<>();
        byte[] reqIdentifier = AsciiEncoding.getAscii().getBytes("XMP");
        // Matching blocks are collected first and removed in a second pass, so the block list is
        // not changed while its iterator is in use.
        Iterator iterator = this.blocks.iterator();

        try {
            while (iterator.hasNext()) {
                Object item = iterator.next();
                ApplicationExtension ext = TypeUtils.cast((Block) item, ApplicationExtension.class);
                if (ext != null) {
                    byte[] authCode = ext.getAuthCode();
                    if ("XMP Data".equals(ext.getIdentifier()) && authCode.length == "XMP".length()
                            && authCode[0] == reqIdentifier[0]
                            && authCode[1] == reqIdentifier[1]
                            && authCode[2] == reqIdentifier[2]) {
                        xmp.addItem(ext);
                    }
                }
            }
        } finally {
            if (TypeUtils.isInstanceOf(iterator, Disposable.class)) {
                ((Disposable) iterator).dispose();
            }

        }

        iterator = xmp.iterator();

        try {
            while (iterator.hasNext()) {
                Block extension = (Block) iterator.next();
                this.removeBlock(extension);
            }
        } finally {
            if (TypeUtils.isInstanceOf(iterator, Disposable.class)) {
                ((Disposable) iterator).dispose();
            }

        }

        // When xmp is null, the old XMP blocks are removed and no new one is added.
        if (this.xmp != null) {
            String xmpStr = this.xmp.toXml();
            byte[] xmpData = AsciiEncoding.getEncoding().getBytes(xmpStr);
            ApplicationExtension newExt = new ApplicationExtension();
            newExt.setIdentifier("XMP Data");
            newExt.setAuthCode(reqIdentifier);
            newExt.setData(xmpData);
            this.addBlock(newExt);
        }

    }

    /**
     * Scales every frame's size and offset by the ratio of new to current image size.
     */
    private void rescaleFrames(int newWidth, int newHeight, int resizeType) {
        // For example, going from 200x100 to 100x50 gives steps of 0.5 on both axes, so a 40x20
        // frame at left 10, top 6 becomes 20x10 at 5, 3.
        double xStep = (double) newWidth / (double) this.getWidth();
        double yStep = (double) newHeight / (double) this.getHeight();

        for (int i = 0; i < this.getChildren().length; ++i) {
            GifFrameBlock2 frame = TypeUtils.cast(this.getChildren()[i], GifFrameBlock2.class);
            if (frame != null) {
                frame.setSize(TypeUtils.toInt(MathHelper.roundHalfEven((double) frame.getWidth() * xStep)), TypeUtils.toInt(MathHelper.roundHalfEven((double) frame.getHeight() * yStep)), resizeType);
                // Offsets are read as unsigned 16-bit values and rounded half to even, so a left
                // of 5 scaled by 0.5 gives 2.5, which becomes 2.
                frame.setLeft(TypeUtils.toIntValue(MathHelper.roundHalfEven((double) (frame.getLeft() & '\uffff') * xStep)));
                frame.setTop(TypeUtils.toIntValue(MathHelper.roundHalfEven((double) (frame.getTop() & '\uffff') * yStep)));
            }
        }

    }

    @Override
    protected boolean isSupportedCode(int imageCode) {
        return imageCode == 2 || imageCode == 1 || imageCode == 13 || super.isSupportedCode(imageCode);
    }

    @Override
    protected void processStream(ColorSpace2 stream) {
        this.verifyNotDisposed();
        this.beginOperation();
        StreamSlice ss = new StreamSlice(stream.toInputStream());

        try {
            try {
                // Write order is header, then global palette, then the rebuilt XMP block and other
                // blocks, then the trailer.
                this.codec.write(ss);
                if (this.getPalette() != null) {
                    GifHelper.writePalette(ss, this.getPalette());
                }

                // Runs before iteration because it changes the block list, and it appends the
                // fresh XMP block at the end.
                this.syncXmpBlock();
                Iterator iterator = this.blocks.iterator();

                try {
                    while (iterator.hasNext()) {
                        Block block = (Block) iterator.next();
                        // Each block writes to the slice's base stream, so the slice position must
                        // already include those bytes before the trailer and truncation below.
                        block.writeTo(ss.getBaseStream());
                    }
                } finally {
                    if (TypeUtils.isInstanceOf(iterator, Disposable.class)) {
                        ((Disposable) iterator).dispose();
                    }

                }

                if (this.writeTrailer) {
                    // GIF trailer byte
                    ss.writeByte((byte) 59);
                }

                // Truncates the stream to the bytes written, so leftover bytes from longer earlier
                // content are not kept.
                ss.setLength(ss.getPosition());
            } finally {
                StreamSyncCache.disposeStream(ss);
            }

        } finally {
            ss.close();
        }
    }

    @Override
    protected void onResize(int newWidth, int newHeight) {
        // The header stores dimensions as 16-bit values, so for example a width of 70000 is stored
        // as 4464.
        this.codec.setWidth(newWidth & '\uffff');
        this.codec.setHeight(newHeight & '\uffff');
    }

    @Override
    protected void validatePalette(Palette newPalette, Palette palette) {
        // Accepts a null palette or a palette with 2, 4, 8, 16, 32, 64, 128 or 256 entries, so 1,
        // 3 or 512 entries throw before the base check runs.
        if (palette != null && palette.getEntriesCount() != 2 && palette.getEntriesCount() != 4 && palette.getEntriesCount() != 8 && palette.getEntriesCount() != 16 && palette.getEntriesCount() != 32 && palette.getEntriesCount() != 64 && palette.getEntriesCount() != 128 && palette.getEntriesCount() != 256) {
            throw new ArgumentException("The color palette cannot be changed as palette specified should contain entries count equal to power of 2. Minimal palette size is 2, maximal is 256.");
        } else {
            super.validatePalette(newPalette, palette);
        }
    }

    @Override
    protected void onPaletteChanged(Palette newPalette, Palette palette) {
        // The header receives the new palette before the base class processes the change.
        this.codec.applyPalette(palette);
        super.onPaletteChanged(newPalette, palette);
    }

    @Override
    protected void releaseManagedResources() {
        // After the base release the image keeps no blocks, frames, active frame or XMP, so
        // getCount returns 0.
        super.releaseManagedResources();
        this.blocks.clear();
        this.frameCache = null;
        this.renderCache = null;
        this.currentFrame = null;
        this.xmp = null;
    }

    /**
     * Rewrites the array in place, and the destination needs at least as many entries as the
     * highest index the source returns.
     */
    private static void remapColors(Palette source, Palette destination, int[] argb32Data) {
        int[] reindex = destination.getArgb32Entries();

        for (int i = 0; i < argb32Data.length; ++i) {
            // Each pixel takes the destination color at the index of its nearest source entry.
            argb32Data[i] = reindex[source.getNearestColorIndex(argb32Data[i])];
        }

    }

    /**
     * Forwards pixel access to the active frame of a weakly held image.
     */
    private static class WeakFrameSource implements ImageSource {
        private final WeakReference<GifImage2> frameRef;

        public WeakFrameSource(GifImage2 currentFrame) {
            this.frameRef = new WeakReference(currentFrame);
        }

        @Override
        public final boolean isEnabled() {
            GifImage2 image2 = this.frameRef.get();
            // When the image has been collected, this reports disabled and getRawDataSettings
            // returns null.
            return image2 != null ? image2.currentFrame.isEnabled() : false;
        }

        @Override
        public final RawDataSettings2 getRawDataSettings() {
            GifImage2 image2 = this.frameRef.get();
            return image2 != null ? image2.currentFrame.getRawDataSettings() : null;
        }

        @Override
        public final void loadPixels(Rectangle2 rectangle, PixelFilter handler) {
            GifImage2 image2 = this.frameRef.get();
            // Only this overload checks for a missing image or active frame and throws, and the
            // overload below does nothing when the image has been collected.
            if (image2 != null && image2.currentFrame != null) {
                image2.currentFrame.loadPixels(rectangle, handler);
            } else {
                throw new ArgumentException("Cannot load pixels as no active GIF frame exists. Select an active frame first.");
            }
        }

        @Override
        public final void loadPixels(Rectangle2 rectangle, RawDataSettings2 settings, PixelSink handler) {
            GifImage2 image2 = this.frameRef.get();
            if (image2 != null) {
                image2.currentFrame.loadPixels(rectangle, settings, handler);
            }

        }
    }
}
