/*
 * Represents a GIF image as a header plus an ordered list of blocks, with an active frame that
 * supplies and receives pixel rows. The base class's palette serves as the global colour table: a
 * replacement must have a power-of-two size from 2 to 256, and the header's table flag and size
 * are then updated to match. readStream serializes the header, the palette, each block and an
 * optional trailer through a SubStream. Pixel loading goes through the FrameSource adapter and
 * pixel saving through setPixels, and both work on the active frame.
 */
package com.belvovio.signature.internal.c.a.s.internal.gif3;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.c.a.s.internal.streams3.IndexMap;
import com.belvovio.signature.internal.c.a.s.internal.streams3.ByteSegmentHandler;
import com.belvovio.signature.internal.c.a.s.internal.streams3.LayoutVisitor;
import com.belvovio.signature.internal.c.a.s.internal.streams3.SegmentHandler;
import com.belvovio.signature.internal.c.a.s.internal.gif2.GifFrame;
import com.belvovio.signature.internal.imaging.RasterImageBase;
import com.belvovio.signature.internal.imaging.Rectangle2;
import com.belvovio.signature.internal.c.a.s.internal.imaging.SizeF2;
import com.belvovio.signature.internal.imaging.StreamBackedImage;
import com.belvovio.signature.internal.imaging.Drawable;
import com.belvovio.signature.internal.imaging.SubStream;
import com.belvovio.signature.internal.io4.Stream2;
import com.belvovio.signature.internal.c.a.s.internal.errors4.CommentParseException;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.SystemArray;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;

import java.util.Iterator;

public final class GifImage2 extends RasterImageBase {
    private final GifHeader header;
    private final List<GifBlock> blocks = new List<GifBlock>();
    /**
     * Active frame for pixel transfer; set by the constructor and nulled by clear and
     * releaseManaged, after which pixel loads and saves throw.
     */
    private GifFrame frame;
    /**
     * When true, readStream ends the output with the trailer byte.
     */
    private boolean writeTrailer;

    /**
     * Blocks that are Drawable get this image as owner before the list is filled; the pixel source
     * is installed last, after the frame is set.
     */
    public GifImage2(GifHeader header, GifBlock[] blocks, IndexMap globalTable, boolean writeTrailer, GifFrame activeFrame) {
        super(globalTable);
        this.header = header;
        for (int i = 0; i < blocks.length; i++) {
            Drawable t = TypeHelper.as(blocks[i], Drawable.class);
            if (t != null) {
                t.setOwner(this);
            }

        }

        this.blocks.addRange(SystemArray.wrap(blocks));
        this.writeTrailer = writeTrailer;
        this.frame = activeFrame;
        setPixelSource(new FrameSource(this));
    }

    @Override
    public int getWidth() {
        return TypeHelper.toInt32(this.header.getWidth(), 8);
    }

    @Override
    public int getHeight() {
        return TypeHelper.toInt32(this.header.getHeight(), 8);
    }

    public GifBlock[] getBlocks() {
        return this.blocks.toArray(new GifBlock[0]);
    }

    /**
     * Looks up the header's background index in the palette; with no palette or an index past its
     * end, e.g. index 5 in a 4-entry palette, the result is 0.
     */
    @Override
    public int getBackgroundColor() {
        int backgroundColor = 0;
        if (getOwner() != null && TypeHelper.toInt32(this.header.getBackgroundIndex(), 6) < this.getOwner().getCount()) {
            backgroundColor = this.getOwner().get(TypeHelper.toInt32(this.header.getBackgroundIndex(), 6));
        }

        return backgroundColor;
    }

    /**
     * True for an empty list or when every stream-backed block is seekable; the scan stops at the
     * first block that is not.
     */
    @Override
    public final boolean isSeekable() {
        GifBlock[] blocksArray = this.getBlocks();
        boolean result = true;
        for (int i = 0; i < blocksArray.length; i++) {
            if (TypeHelper.isInstance(blocksArray[i], StreamBackedImage.class)) {
                result = TypeHelper.as(blocksArray[i], StreamBackedImage.class).isSeekable();
                if (!result) {
                    break;
                }

            }

        }

        return result;
    }

    @Override
    public boolean hasAlphaChannel() {
        return frame.hasAlphaChannel();
    }

    @Override
    public void disposeInternal(boolean disposing) {
        frame.disposeInternal(disposing);
    }

    /**
     * Uses a non-zero background colour as the composite test, so a palette entry of 0 counts the
     * same as having no palette.
     */
    @Override
    public boolean isComposite() {
        return getBackgroundColor() != 0;
    }

    @Override
    public final void loadFromStart() {
        GifBlock[] blocksArray = this.getBlocks();
        for (int i = 0; i < blocksArray.length; i++) {
            if (TypeHelper.isInstance(blocksArray[i], StreamBackedImage.class)) {
                TypeHelper.as(blocksArray[i], StreamBackedImage.class).loadFromStart();
            }

        }

    }


    /**
     * Drops every block and the active frame, so pixel loads and saves through this image throw
     * afterwards.
     */
    public void clear() {
        throwIfDisposed();
        this.blocks.clear();
        frame = null;
    }

    /**
     * A Drawable block already parented by another image is rejected; one with no parent or
     * parented here is accepted, and its owner is set to this image after insertion.
     */
    public void insertBlock(int i, GifBlock block) {
        throwIfDisposed();
        if (block == null) {
            throw new ArgumentNullException("block");
        }

        Drawable t = TypeHelper.as(block, Drawable.class);
        if (t != null && t.getParent() != null && t.getParent() != this) {
            throw new ArgumentOutOfRangeException("block", "The block belongs to other image and cannot be inserted into this GIF image.");
        }

        blocks.insertItem(i, block);
        if (t != null) {
            t.setOwner(this);
        }

    }

    /**
     * Same ownership rule as insertBlock, appending at the end of the list.
     */
    public void addBlock(GifBlock block) {
        throwIfDisposed();
        if (block == null) {
            throw new ArgumentNullException("block");
        }

        Drawable t = TypeHelper.as(block, Drawable.class);
        if (t != null && t.getParent() != null && t.getParent() != this) {
            throw new ArgumentOutOfRangeException("block", "The block belongs to other image and cannot be added to this GIF image.");
        }

        this.blocks.addItem(block);
        if (t != null) {
            t.setOwner(this);
        }

    }

    /**
     * Writes the image to the stream: the header from position 0, then the global palette when one
     * exists, then every block in list order.
     */
    @Override
    protected void readStream(Stream2 stream) {
        throwIfDisposed();
        SubStream u = new SubStream(stream);
        try {
            this.header.writeTo(u);
            if (getOwner() != null) {
                PaletteStreams.writePalette(u, getOwner());
            }

            Iterator<GifBlock> iterator = this.blocks.iterator();
            try {
                while (iterator.hasNext()) {
                    // Blocks write to the stream underneath the SubStream rather than to the
                    // wrapper itself.
                    iterator.next().writeBlock(u.getBaseStream());
                }

            } finally {
                if (TypeHelper.is(iterator, IDisposable.class)) {
                    ((IDisposable) iterator).dispose();
                }

            }

            // GIF trailer byte (';')
            if (this.writeTrailer) {
                u.writeByte((byte) 59);
            }

            // Cuts the output at the current position so bytes left from earlier, longer content
            // do not follow the image.
            u.setLength(u.getPosition());
        } finally {
            if (u != null) {
                u.dispose();
            }

        }

    }

    /**
     * Writes the given pixels into the active frame starting at the top row of bounds; no other
     * bounds field is passed on.
     */
    @Override
    protected void setPixels(Rectangle2 bounds, int[] sourcePixels) {
        if (frame == null) {
            throw new CommentParseException("Cannot save pixels as no active GIF frame exists. Select an active frame first.");
        }

        frame.writePixelsOf(bounds.getTop(), sourcePixels);
    }

    @Override
    protected void onOwnerChanging(IndexMap oldValue, IndexMap newValue) {
        // Only power-of-two palette sizes from 2 to 256 are allowed, because the header stores the
        // size as a three-bit code; null passes this check and removes the global table.
        if (newValue != null && newValue.getCount() != 2 && newValue.getCount() != 4 && newValue.getCount() != 8 &&
                newValue.getCount() != 16 && newValue.getCount() != 32 && newValue.getCount() != 64 &&
                    newValue.getCount() != 128 && newValue.getCount() != 256) {
            throw new CommentParseException("The color palette cannot be changed as palette specified should contain entries count equal to power of 2. Minimal palette size is 2, maximal is 256.");
        }

        super.onOwnerChanging(oldValue , newValue);
    }

    /**
     * Keeps the header in step with the palette: a 32-entry palette sets the table flag and size
     * code 4 (32, 16, 8, 4, 2), while a null palette clears the flag and leaves the old size bits.
     */
    @Override
    protected void onOwnerChanged(IndexMap oldValue, IndexMap newValue) {
        header.setGlobalColorTable(newValue != null);
        if (newValue != null) {
            header.setColorTableSize(newValue.getCount());
        }

        super.onOwnerChanged(oldValue , newValue);
    }

    /**
     * Disposes each disposable block, then empties the list and drops the frame before the base
     * class releases its own resources.
     */
    @Override
    protected void releaseManaged() {
        Iterator<GifBlock> iterator = this.blocks.iterator();
        try {
            while (iterator.hasNext()) {
                IDisposable disposable = TypeHelper.as(iterator.next(), IDisposable.class);
                if (disposable != null) {
                    disposable.dispose();
                }

            }

        } finally {
            if (TypeHelper.is(iterator, IDisposable.class)) {
                ((IDisposable) iterator).dispose();
            }

        }

        this.blocks.clear();
        frame = null;
        super.releaseManaged();
    }

    public GifHeader getHeader() {
        return this.header;
    }

    /**
     * Adapter the base class uses as pixel source; it reads owner.frame on each call, so it
     * follows the image's current frame.
     */
    private static class FrameSource implements LayoutVisitor {

        private final GifImage2 owner;

        public FrameSource(GifImage2 owner2) {
            this.owner = owner2;
        }

        @Override
        public boolean isDone() {
            return this.owner.frame.isDone();
        }

        @Override
        public SizeF2 getState() {
            return this.owner.frame.getState();
        }

        @Override
        public void visit(Rectangle2 bounds, SegmentHandler dest) {
            if (this.owner.frame == null) {
                throw new CommentParseException("Cannot load pixels as no active GIF frame exists. Select an active frame first.");
            }

            this.owner.frame.loadPixelsInto(bounds.getTop(), dest);
        }

        @Override
        public void visit(Rectangle2 bounds, SizeF2 state, ByteSegmentHandler dest) {
            this.owner.frame.readRawInto(bounds.getTop(), state, dest);
        }
    }
}
