package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.vendor.office.spreadsheet.platform.system.GarbageCollector;
import com.belvovio.signature.internal.drawing.model.Bitmap2;
import com.belvovio.signature.internal.drawing.model.Brush2;
import com.belvovio.signature.internal.drawing.model.GraphicsRenderer;
import com.belvovio.signature.internal.drawing.model.ImageLoader;
import com.belvovio.signature.internal.drawing.model.RectangleF2;
import com.belvovio.signature.internal.drawing.model.SizeF2;
import com.belvovio.signature.internal.drawing.model.SizeF3;
import com.belvovio.signature.internal.drawing.model.SolidBrush2;
import com.belvovio.signature.internal.vendor.office.spreadsheet.platform.system.drawing.drawing2d.GraphicsPath2;
import com.belvovio.signature.internal.vendor.office.spreadsheet.platform.system.io.ByteStream;
import com.belvovio.signature.internal.vendor.office.spreadsheet.render.brushes.ImageBrush;
import com.belvovio.signature.internal.dateformat.util.BoundsFactory;

/**
 * An image fill: its settings and the brush it renders to.
 */
class ImageFill implements IImageFill {

    private ImageLoader image = null;
    private byte[] data;

    private int index;
    private boolean fixedSize;
    private boolean tiled;
    private double resolution;
    private double offsetX;
    private double offsetY;
    private double scaleX;
    private double scaleY;
    private int anchorX;
    private int anchorY;
    private int fillMode;

    private double cropLeft;
    private double cropTop;
    private double cropRight;
    private double cropBottom;

    private double zoom;
    private boolean disposed;

    /**
     * Resolution and zoom start at 1, so the zoom-mode factor starts at 1. Offsets, scales and
     * crops start at 0.
     */
    public ImageFill() {
        this.resolution = 1;
        this.tiled = false;
        this.index = 0;
        this.fixedSize = false;
        this.anchorX = 7;
        this.anchorY = 0;
        this.fillMode = 0;
        this.zoom = 1;
        this.disposed = false;
    }

    /**
     * Returns the image data.
     */
    @Override
    public byte[] getData() {
        return data;
    }

    /**
     * Sets the image data.
     */
    @Override
    public void setData(byte[] value) {
        data = value;
    }

    /**
     * Loads the image if needed and returns its size.
     */
    public SizeF2 getBitmap() throws Exception {
        if (image == null) {
            image = MathUtils2.loadImage(getData(), new SizeF3(0.0F, 0.0F));
        }

        return image.getSize();
    }

    /**
     * Returns the image index.
     */
    public int getIndex() {
        return index;
    }

    /**
     * Sets the image index.
     */
    @Override
    public void setIndex(int value) {
        index = value;
    }

    /**
     * Indicates if fill size is fixed.
     */
    public boolean isFixedSize() {
        return fixedSize;
    }

    /**
     * Sets flag indicating if this fill has fixed size.
     */
    @Override
    public void setFixedSize(boolean value) {
        fixedSize = value;
    }

    /**
     * Returns the horizontal offset.
     */
    public double getOffsetX() {
        return offsetX;
    }

    @Override
    public void setOffsetX(double value) {
        // Offsets are limited to the range -2112 to 2112.
        offsetX = clamp(value, -2112, 2112);
    }

    /**
     * Returns the vertical offset.
     */
    public double getOffsetY() {
        return offsetY;
    }

    @Override
    public void setOffsetY(double value) {
        offsetY = clamp(value, -2112, 2112);
    }

    /**
     * Returns the horizontal scale (from 0 to 100).
     */
    public double getScaleX() {
        return scaleX;
    }

    @Override
    public void setScaleX(double value) {
        // Scales are limited to the range 0 to 100.
        scaleX = clamp(value, 0, 100);
    }

    /**
     * Returns the vertical scale (from 0 to 100).
     */
    public double getScaleY() {
        return scaleY;
    }

    @Override
    public void setScaleY(double value) {
        scaleY = clamp(value, 0, 100);
    }

    /**
     * Returns the horizontal anchor.
     */
    public int getAnchorX() {
        return anchorX;
    }

    @Override
    public void setAnchorX(int value) {
        anchorX = value;
    }

    /**
     * Returns the vertical anchor.
     */
    public int getAnchorY() {
        return anchorY;
    }

    @Override
    public void setAnchorY(int value) {
        anchorY = value;
    }

    /**
     * Returns the image fill mode.
     */
    public int getFillMode() {
        return fillMode;
    }

    @Override
    public void setFillMode(int value) {
        fillMode = value;
    }

    /**
     * <p>
     * Returns and sets the rectanglar relative offsets of the clipping
     * rectangle.
     * </p>
     */
    public double getCropLeft() {
        return cropLeft;
    }

    /**
     * <p>
     * Returns and sets the rectanglar relative offsets of the clipping
     * rectangle.
     * </p>
     */
    @Override
    public void setCropLeft(double value) {
        // Crops are percentages of the bitmap size in render, limited to the range -100 to 100.
        cropLeft = clamp(value, -100, 100);
    }

    /**
     * <p>
     * Returns and sets the rectanglar relative offsets of the clipping
     * rectangle.
     * </p>
     */
    public double getCropTop() {
        return cropTop;
    }

    /**
     * <p>
     * Returns and sets the rectanglar relative offsets of the clipping
     * rectangle.
     * </p>
     */
    @Override
    public void setCropTop(double value) {
        cropTop = clamp(value, -100, 100);
    }

    /**
     * <p>
     * Returns and sets the rectanglar relative offsets of the clipping
     * rectangle.
     * </p>
     */
    public double getCropRight() {
        return cropRight;
    }

    /**
     * <p>
     * Returns and sets the rectanglar relative offsets of the clipping
     * rectangle.
     * </p>
     */
    @Override
    public void setCropRight(double value) {
        cropRight = clamp(value, -100, 100);
    }

    /**
     * <p>
     * Returns and sets the rectanglar relative offsets of the clipping
     * rectangle.
     * </p>
     */
    public double getCropBottom() {
        return cropBottom;
    }

    /**
     * <p>
     * Returns and sets the rectanglar relative offsets of the clipping
     * rectangle.
     * </p>
     */
    @Override
    public void setCropBottom(double value) {
        cropBottom = clamp(value, -100, 100);
    }

    /**
     * NaN fails both comparisons, so it is returned unchanged.
     */
    private double clamp(double value, double min, double max) {
        if (value < min) {
            return min;
        }
        if (value > max) {
            return max;
        }
        return value;
    }

    /**
     * Returns the zoom factor
     */
    public double getZoom() {
        return zoom;
    }

    /**
     * Sets the zoom factor
     */
    @Override
    public void setZoom(double value) {
        if (value < 0) {
            zoom = 0;
        } else if (value > 1000000000.0D) {
            zoom = 1E9;
        } else {
            zoom = value;
        }
    }

    /**
     * Determines whether the image fill parameters are the same as the
     * specified image fill.
     *
     * @param fill
     *            The image fill to test for equality.
     * @return true if the parameters of both image fills are the same; otherwise, false.
     */
    public boolean sameAs(ImageFill fill) {
        if (fill == null) {
            return false;
        }

        if (data != null && fill.data != null) {
            if (!MathUtils2.bytesEqual(data, fill.data)) {
                return false;
            }
        }

        if (getIndex() != fill.getIndex()) {
            return false;
        }
        if (isFixedSize() != fill.isFixedSize()) {
            return false;
        }

        // With a fixed size, only offsets, scales and anchors count. Otherwise the fill mode
        // decides: crops for mode 0, zoom for mode 2, and nothing more for other modes.
        if (isFixedSize()) {
            if ((getOffsetX() != fill.getOffsetX()) || (getScaleX() != fill.getScaleX())) {
                return false;
            }

            if ((getOffsetY() != fill.getOffsetY()) || (getScaleY() != fill.getScaleY())) {
                return false;
            }

            if ((getAnchorX() != fill.getAnchorX()) || (getAnchorY() != fill.getAnchorY())) {
                return false;
            }
        } else {
            if (getFillMode() != fill.getFillMode()) {
                return false;
            }

            if (getFillMode() == 0) {
                if ((getCropLeft() != fill.getCropLeft()) || (getCropTop() != fill.getCropTop())
                        || (getCropRight() != fill.getCropRight()) || (getCropBottom() != fill.getCropBottom())) {
                    return false;
                }
            } else if (getFillMode() == 2) {
                if (getZoom() != fill.getZoom()) {
                    return false;
                }
            }
        }

        return true;
    }

    /**
     * Builds a brush over the bounds of path. Fixed size comes first, then fill mode: 0 crops, 1
     * tiles to the bounds, and any other value tiles by the zoom factor.
     */
    Brush2 render(GraphicsPath2 path, float scale) throws Exception {
        RectangleF2 bounds = BoundsFactory.getBounds(path);

        // An empty area gets an empty solid brush.
        if (bounds.getWidth() <= 0 || bounds.getHeight() <= 0) {
            return new SolidBrush2(Color.getEmpty());
        }

        // Positive sizes below 1 are raised to 1, so the int casts below never give a zero-sized
        // bitmap. For example, 0.4 would cast to 0.
        if (bounds.getWidth() < 1) {
            bounds.setWidth(1);
        }
        if (bounds.getHeight() < 1) {
            bounds.setHeight(1);
        }

        ImageLoader imageFillSrc = null;
        // An image loaded here uses the bounds size and is not cached, so each render loads it
        // again.
        if (image == null) {
            imageFillSrc = MathUtils2.loadImage(getData(), bounds.getSize());
        } else {
            imageFillSrc = image;
        }

        if (fixedSize) {
            return new ImageBrush(imageFillSrc, 0, bounds.getX(), bounds.getY(), bounds.getWidth(), bounds.getHeight(),
                    (float) scaleX, (float) scaleY);
        }

        // CropMode
        if (fillMode == 0) {
            // get a bitmap
            Bitmap2 sourceBmp1 = new Bitmap2((int) bounds.getWidth(), (int) bounds.getHeight());
            GraphicsRenderer g = GraphicsRenderer.createFor(sourceBmp1);
            BoundsFactory.configure(g);

            // The crop is a percentage of the bitmap. For example, width 200 with cropLeft 10
            // gives left 20, and height 100 with cropBottom 25 gives bottom 75.
            float left = (float) ((double) sourceBmp1.getWidth() * getCropLeft() / 100);
            float top = (float) ((double) sourceBmp1.getHeight() * getCropTop() / 100);
            float right = (float) sourceBmp1.getWidth()
                    - (float) ((double) sourceBmp1.getWidth() * getCropRight() / 100);
            float bottom = (float) sourceBmp1.getHeight()
                    - (float) ((double) sourceBmp1.getHeight() * getCropBottom() / 100);

            RectangleF2 src = new RectangleF2(left, top, right - left, bottom - top);
            RectangleF2 dest = new RectangleF2(0, 0, imageFillSrc.getWidth(), imageFillSrc.getHeight());
            // copy cropped image into the bitmap
            g.drawImageRegion(imageFillSrc, src, dest, 2);

            ImageBrush result;
            // When the source and destination rectangles are equal, the brush uses the source
            // image itself instead of the drawn bitmap.
            if ((src.getX() == dest.getX()) && (src.getY() == dest.getY()) && (src.getWidth() == dest.getWidth())
                    && (src.getHeight() == dest.getHeight())) {
                result = new ImageBrush(imageFillSrc, bounds);
            } else {
                result = new ImageBrush(sourceBmp1, bounds);
            }

            return result;
        }
        // Tile mode
        else if (fillMode == 1) {
            int pixelWidth = MathUtils2.toPixels(bounds.getWidth());
            int pixelHeight = MathUtils2.toPixels(bounds.getHeight());
            Bitmap2 sourceBmp2 = new Bitmap2(pixelWidth, pixelHeight);

            if (isTiled()) {
                // The tile width keeps the image's aspect ratio at the bounds height. For example,
                // a 40x20 image with height 50 gives 100. Width 250 then gives 250/100+1 = 3
                // copies, and the extra copy covers the remainder.
                int tileWidth = (int) ((imageFillSrc.getWidth() * bounds.getHeight()) / imageFillSrc.getHeight());
                GraphicsRenderer g = GraphicsRenderer.createFor(sourceBmp2);
                BoundsFactory.configure(g);
                int copiesCount = (((int) bounds.getWidth()) / tileWidth) + 1;
                int x = 0;
                for (int i = 0; i < copiesCount; i++) {
                    int left = x;
                    int top = 0;
                    int right = x + tileWidth;
                    int bottom = sourceBmp2.getHeight();
                    g.drawImageRegion(imageFillSrc, new RectangleF2(left, top, right - left, bottom - top),
                            new RectangleF2(0, 0, imageFillSrc.getWidth() - 1, imageFillSrc.getHeight()), 2);
                    x += tileWidth;
                }
            } else {
                int tileHeight = (int) ((imageFillSrc.getHeight() * bounds.getWidth()) / imageFillSrc.getWidth());
                GraphicsRenderer g = GraphicsRenderer.createFor(sourceBmp2);
                BoundsFactory.configure(g);
                int copiesCount = (((int) bounds.getHeight()) / tileHeight) + 1;
                // Vertical tiles start at the bottom edge and stack upward.
                float y = bounds.getHeight();
                for (int i = 0; i < copiesCount; i++) {
                    float left = 0;
                    float top = y - tileHeight;
                    float right = sourceBmp2.getWidth();
                    float bottom = y;

                    g.drawImageRegion(imageFillSrc, new RectangleF2(left, top, right - left, bottom - top),
                            new RectangleF2(0, 0, imageFillSrc.getWidth(), imageFillSrc.getHeight() - 1), 2);
                    y -= tileHeight;
                }
            }
            return new ImageBrush(sourceBmp2, bounds);
        } else {
            // fill with given zoom factor
            double factor = getResolution() / zoom;

            int pixelWidth = MathUtils2.toPixels(bounds.getWidth());
            int pixelHeight = MathUtils2.toPixels(bounds.getHeight());

            Bitmap2 sourceBmp3 = new Bitmap2(pixelWidth, pixelHeight);

            if (isTiled()) {
                int tileWidth = Math.max(1, MathUtils2.toPixels(sourceBmp3.getWidth() / factor));
                GraphicsRenderer g = GraphicsRenderer.createFor(sourceBmp3);
                BoundsFactory.configure(g);

                int copiesCount = (((int) bounds.getWidth()) / tileWidth) + 1;
                for (int i = 0; i < copiesCount; i++) {
                    int left = tileWidth * i;
                    int top = 0;
                    int right = left + tileWidth;
                    float bottom = bounds.getHeight();

                    g.drawImageRegion(imageFillSrc, new RectangleF2(left, top, right - left, bottom - top),
                            new RectangleF2(0, 0, imageFillSrc.getWidth() - 1, imageFillSrc.getHeight()), 2);
                }
            } else {
                int tileHeight = Math.max(1, MathUtils2.toPixels(sourceBmp3.getHeight() / factor));
                GraphicsRenderer g = GraphicsRenderer.createFor(sourceBmp3);
                BoundsFactory.configure(g);

                int copiesCount = (((int) bounds.getHeight()) / tileHeight) + 1;
                for (int i = 0; i < copiesCount; i++) {
                    int left = 0;
                    // Tile i covers the band ending tileHeight*i above the bottom, so tiles stack
                    // upward from the bottom edge.
                    float top = bounds.getHeight() - (tileHeight * (i + 1));
                    int right = sourceBmp3.getWidth();
                    float bottom = top + tileHeight;

                    g.drawImageRegion(imageFillSrc, new RectangleF2(left, top, right - left, bottom - top),
                            new RectangleF2(0, 0, imageFillSrc.getWidth(), imageFillSrc.getHeight() - 1.0F), 2);
                }
            }

            return new ImageBrush(sourceBmp3, bounds);
        }
    }

    /**
     * Gets the value which sets the density of an image.
     */
    public double getResolution() {
        return resolution;
    }

    /**
     * Sets the value which sets the density of an image.
     */
    public void setResolution(double value) {
        resolution = value;
    }

    /**
     * Indicates whether tiles are laid out horizontally (otherwise vertically).
     */
    public boolean isTiled() {
        return tiled;
    }

    /**
     * Sets whether tiles are laid out horizontally (otherwise vertically).
     */
    public void setTiled(boolean value) {
        tiled = value;
    }

    /**
     * Ensures that the image bitmap is loaded.
     */
    void ensureBitmap() throws Exception {
        // Loads from data only when no image is cached. With neither image nor data, image stays
        // null.
        ImageLoader tmp = null;
        if (image == null && getData() != null) {
            tmp = ImageLoader.load(new ByteStream(getData()));
        } else {
            tmp = image;
        }
        if (tmp != null) {
            // Replaces image with a resize to its own width and height.
            image = MathUtils2.resize(tmp, tmp.getWidth(), tmp.getHeight());
        }
    }

    /**
     * Ensures that the object resources are freed and other cleanup operations are performed when the garbage collector
     * reclaims the object.
     */
    @Override
    protected void finalize() throws Exception {
        // Passes false, so the finalizer only marks the fill as disposed and leaves data alone.
        releaseResources(false);
    }

    /**
     * Releases resources managed by this instance.
     */
    @Override
    public void dispose() {
        // Drops the data reference and suppresses the finalizer. Repeated calls do nothing once
        // disposed is set.
        releaseResources(true);
        GarbageCollector.suppressFinalize(this);
    }

    /**
     * True, from dispose, also clears data. False, from finalize, only sets disposed. The cached
     * image is not released in either case.
     */
    protected void releaseResources(boolean disboxing) {
        if (!disposed) {
            if (disboxing) {
                if (this.data != null) {
                    this.data = null;
                }

            }
            disposed = true;
        }
    }
}
