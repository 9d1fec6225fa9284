package com.belvovio.signature.internal.c.a.pd.internal.metadata2;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.blocks.ColorSpaceBlock;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.blocks.ImageBrushBlock;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.blocks.ImageDataBlock;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.blocks.ImageHeaderBlock;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.blocks.ImageMetaBlock;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.blocks.ImagePathBlock;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.blocks.ImageStringBlock;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.imageinfo.ImageInfoBlock;

/**
 * Holds the drawing objects used while rendering. Most start allocated in the constructor, and
 * reset drops them all at once.
 */
public class RenderState {
    /**
     * Gets or sets the image.
     * Gets or sets the image.
     *
     * @return The image.
     */
    public ImageHeaderBlock getImage() {
        return image;
    }

    /**
     * Gets or sets the image.
     * Gets or sets the image.
     *
     * @param value The image.
     */
    public void setImage(ImageHeaderBlock value) {
        image = value;
    }

    private ImageHeaderBlock image;

    /**
     * Gets or sets the canvas.
     * Gets or sets the canvas.
     *
     * @return The canvas.
     */
    public ImageStringBlock getCanvas() {
        return canvas;
    }

    /**
     * Gets or sets the canvas.
     * Gets or sets the canvas.
     *
     * @param value The canvas.
     */
    public void setCanvas(ImageStringBlock value) {
        canvas = value;
    }

    private ImageStringBlock canvas;

    /**
     * Gets or sets the pen.
     * Gets or sets the pen.
     *
     * @return The pen.
     */
    public ImageMetaBlock getPen() {
        return pen;
    }

    /**
     * Gets or sets the pen.
     * Gets or sets the pen.
     *
     * @param value The pen.
     */
    public void setPen(ImageMetaBlock value) {
        pen = value;
    }

    private ImageMetaBlock pen;

    /**
     * Gets or sets the font.
     *
     * @return The font.
     */
    public ImageInfoBlock getFont() {
        return font;
    }

    /**
     * Gets or sets the font.
     *
     * @param value The font.
     */
    public void setFont(ImageInfoBlock value) {
        font = value;
    }

    private ImageInfoBlock font;

    /**
     * Gets or sets the handle.
     * Gets or sets the handle.
     *
     * @return The handle.
     */
    public long getHandle() {
        return handle;
    }

    /**
     * Gets or sets the handle.
     * Gets or sets the handle.
     *
     * @param value The handle.
     */
    public void setHandle(long value) {
        handle = value;
    }

    /**
     * A plain number stored as given. reset leaves it unchanged.
     */
    private long handle;

    /**
     * There are path data blocks
     */
    private ImagePathBlock path;

    /**
     * Gets or sets path
     *
     * @return Path
     */
    public ImagePathBlock getPath() {
        return path;
    }

    /**
     * Sets path
     *
     * @param value Path
     */
    public void setPath(ImagePathBlock value) {
        path = value;
    }

    /**
     * The clip
     */
    private ColorSpaceBlock clip;

    /**
     * Gets or sets clip
     *
     * @return Clip
     */
    public ColorSpaceBlock getClip() {
        return clip;
    }

    /**
     * Sets clip
     *
     * @param value Clip
     */
    public void setClip(ColorSpaceBlock value) {
        clip = value;
    }

    /**
     * There are image brush data blocks
     */
    private ImageBrushBlock brush;

    /**
     * Gets or sets brush
     *
     * @return Brush
     */
    public ImageBrushBlock getBrush() {
        return brush;
    }

    /**
     * Sets brush
     *
     * @param value Brush
     */
    public void setBrush(ImageBrushBlock value) {
        brush = value;
    }

    /**
     * Gets or sets an info about document
     */
    private DocumentInfo2 info = new DocumentInfo2();

    /**
     * Gets an info about document
     *
     * @return Information
     */
    public DocumentInfo2 getInfo() {
        // Null after reset. Before that it is the instance made at construction, unless setInfo
        // replaced it.
        return info;
    }

    /**
     * Sets an info about document
     *
     * @param value Information
     */
    public void setInfo(DocumentInfo2 value) {
        info = value;
    }

    /**
     * Gets or sets global element to update
     */
    private ElementBase element;

    /**
     * Gets global element to update
     *
     * @return Element to update
     */
    public ElementBase getElement() {
        // Null after reset, and setElement accepts null too, so callers should check before use.
        return element;
    }

    /**
     * Sets global element to update
     *
     * @param value Element to update
     */
    public void setElement(ElementBase value) {
        element = value;
    }

    /**
     * A stamp
     */
    private long stamp;

    /**
     * Gets a stamp
     *
     * @return Stamp
     */
    public long getStamp() {
        return stamp;
    }

    /**
     * Sets a stamp
     *
     * @param value Stamp
     */
    public void setStamp(long value) {
        stamp = value;
    }

    /**
     * Gets or sets matrix
     */
    private ImageDataBlock matrix;

    /**
     * Gets matrix
     *
     * @return Matrix
     */
    public ImageDataBlock getMatrix() {
        return matrix;
    }

    /**
     * Sets matrix
     *
     * @param value Matrix
     */
    public void setMatrix(ImageDataBlock value) {
        matrix = value;
    }

    /**
     * The mode
     */
    private int mode;

    /**
     * Gets mode
     *
     * @return Mode
     */
    public int getMode() {
        return mode;
    }

    /**
     * Sets mode
     *
     * @param value Mode
     */
    public void setMode(int value) {
        mode = value;
    }

    /**
     * The flags
     */
    private int flags;

    /**
     * Gets the flags
     *
     * @return Flags
     */
    public int getFlags() {
        return flags;
    }

    /**
     * Sets the flags
     *
     * @param value Flags
     */
    public void setFlags(int value) {
        flags = value;
    }

    /**
     * Font and canvas are not allocated here and stay null until set, while info is already
     * created by its field initializer. Handle, stamp, mode and flags start at 0.
     */
    public RenderState() {
        clip = new ColorSpaceBlock();
        path = new ImagePathBlock();
        brush = new ImageBrushBlock();
        element = new com.belvovio.signature.internal.c.a.pd.internal.metadata2.ElementBase();
        matrix = new ImageDataBlock();
        image = new ImageHeaderBlock();
        pen = new ImageMetaBlock();
    }

    /**
     * Afterwards every cleared getter returns null, so code using this object after reset must set
     * each part again first. Canvas, handle, stamp, mode and flags keep their values.
     */
    public void reset() {
        if (font != null) {
            font = null;
        }
        path = null;
        info = null;
        brush = null;
        element = null;
        pen = null;
        // Image is the only part disposed. The null check lets reset run twice, since the second
        // call finds image already null and skips dispose.
        if (image != null) {
            // dispose comes before the reference is dropped, because once image is null the block
            // can no longer be released from here.
            image.dispose();
            image = null;
        }
        clip = null;
        matrix = null;
    }
}
