package com.belvovio.signature.internal.c.a.a.g.nodes;

import com.belvovio.signature.internal.c.a.a.g.arrays2.MathHelper;
import com.belvovio.signature.internal.common.lib.core.system.imaging.ImageFormat2;
import com.belvovio.signature.internal.core.common.impl.graphics.bitmaps.PixelData;
import com.belvovio.signature.internal.c.a.a.g.datautil.StreamUtils;
import com.belvovio.signature.internal.c.a.a.g.drawing.Brush2;
import com.belvovio.signature.internal.c.a.a.g.drawing.Matrix2;
import com.belvovio.signature.internal.c.a.a.g.image.RasterImage2;
import com.belvovio.signature.internal.c.a.a.g.imaging.draw.FloatRectangle;
import com.belvovio.signature.internal.c.a.a.g.imaging.draw.FloatSize;
import com.belvovio.signature.internal.core.common.impl.graphics.imaging.draw.GraphicsWrapper;
import com.belvovio.signature.internal.c.a.a.g.imaging.draw.IntRectangle;
import com.belvovio.signature.internal.core.common.impl.graphics.imaging.draw.RasterBitmap;
import com.belvovio.signature.internal.imaging.render.ColorRange;
import com.belvovio.signature.internal.imaging.render.RectMargins;
import com.belvovio.signature.internal.memory.ArrayAccess;
import com.belvovio.signature.internal.c.a.a.g.rendering3.RenderContext2;
import com.belvovio.signature.internal.c.a.a.g.rendering3.ShapeRenderer;
import com.belvovio.signature.internal.io2.MemoryStream2;

/**
 * Represents bitmap at specific position.
 */
public class BitmapItem extends PathElement implements Cloneable {
    private Point2 position = Point2.zero();
    private FloatSize area = FloatSize.EMPTY.copy();
    private byte[] data;
    private RectMargins imageSource;
    private TextStyle style;
    private ColorRange mask = null;
    private int layer = 0;
    private int order;
    private String name;

    /**
     * Initializes a new instance of the {@code BitmapItem} class.
     *
     * @param position the position.
     * @param area     the area.
     * @param data     the data.
     */
    public BitmapItem(Point2 position, FloatSize area, byte[] data) {
        // Only this overload sets an order; the others leave it 0. Items built by duplicate get
        // this value, not the source's order.
        this(position, area, data, null);
        this.setOrder(13369376);
    }

    /**
     * Leaves data null and does not go through RasterImage2.asBytes.
     */
    public BitmapItem(Point2 position, FloatSize area) {
        position.copyTo(this.position);
        area.copyTo(this.area);
        this.imageSource = null;
    }

    /**
     * Initializes a new instance of the {@code BitmapItem} class.
     *
     * @param position the position.
     * @param area     the area.
     * @param data     the data.
     * @param source   the source.
     * @param mask     the mask.
     */
    public BitmapItem(Point2 position, FloatSize area, byte[] data, RectMargins source, ColorRange mask) {
        this(position, area, data, source);
        this.mask = mask;
    }


    /**
     * Initializes a new instance of the {@code BitmapItem} class.
     *
     * @param position the position.
     * @param area     the area.
     * @param data     the data.
     * @param source   the source.
     */
    public BitmapItem(Point2 position, FloatSize area, byte[] data, RectMargins source) {
        // Position and area are copied into this item's own instances, so the caller's objects are
        // not shared.
        position.copyTo(this.position);
        area.copyTo(this.area);
        this.imageSource = source;
        this.data = RasterImage2.asBytes(data);
    }

    /**
     * Gets the position.
     *
     * @return Point2
     */
    public Point2 getPosition() {
        return this.position;
    }

    /**
     * Applies the position.
     *
     * @param offset the value.
     */
    public void applyPosition(Point2 offset) {
        // Copies into the existing position, so earlier getPosition references see the change.
        offset.copyTo(this.position);
    }

    /**
     * Gets the area.
     *
     * @return FloatSize
     */
    public FloatSize getArea() {
        return this.area;
    }

    /**
     * Applies the area.
     *
     * @param value the value.
     */
    public void applyArea(FloatSize value) {
        value.copyTo(this.area);
    }

    /**
     * Gets the bounds.
     *
     * @return FloatRectangle
     */
    public FloatRectangle getBounds() {
        return new FloatRectangle(this.position.toFloatPoint(), this.area);
    }

    /**
     * Gets the data.
     *
     * @return byte[]
     */
    public byte[] getData() {
        return this.data;
    }

    /**
     * Sets the data.
     *
     * @param value byte[]
     */
    public void setData(byte[] value) {
        this.data = value;
    }

    /**
     * Gets the image source.
     *
     * @return RectMargins
     */
    public RectMargins getImageSource() {
        return this.imageSource;
    }

    /**
     * Gets the style.
     *
     * @return TextStyle
     */
    public TextStyle getStyle() {
        return this.style;
    }

    /**
     * Sets the style.
     *
     * @param value TextStyle
     */
    public void setStyle(TextStyle value) {
        this.style = value;
    }

    /**
     * Gets the mask.
     *
     * @return ColorRange
     */
    public ColorRange getMask() {
        return this.mask;
    }

    /**
     * Sets the layer.
     *
     * @param value int
     */
    public void setLayer(int value) {
        this.layer = value;
    }

    /**
     * Gets the order.
     *
     * @return  int
     */
    public final int getOrder() {
        return this.order;
    }

    /**
     * Sets the order.
     *
     * @param value  int
     */
    public final void setOrder(int value) {
        this.order = value;
    }

    /**
     * Gets the name.
     *
     * @return  String
     */
    public final String getName() {
        return this.name;
    }

    /**
     * Sets the name.
     *
     * @param value  String
     */
    public final void setName(String value) {
        this.name = value;
    }


    /**
     * Applies the transform.
     *
     * @param mn     the minimum corner, updated in place.
     * @param mx     the maximum corner, updated in place.
     * @param matrix the outer transform, or {@code null} for identity.
     * @param clear  not used by this element.
     */
    @Override
    public void applyTransform(Point2[] mn, Point2[] mx, Matrix2 matrix, boolean clear) {
        // The outer matrix alone is applied; unlike TextItem, no own matrix is combined, and clear
        // is ignored. A null matrix means identity.
        super.applyTransform(mn, mx, matrix, false);
        if (matrix == null) {
            matrix = new Matrix2();
        }
        // Only the top-left and bottom-right corners are folded into the box.
        Point2[] corners = new Point2[]{new Point2(this.getPosition().getX(), this.getPosition().getY()), new Point2(this.getPosition().getX() + this.getArea().getWidth(), this.getPosition().getY() + this.getArea().getHeight())};
        for (Point2 p : corners) {
            mn[0].setX(MathHelper.min(mn[0].getX(), matrix.transform(p).getX()));
            mn[0].setY(MathHelper.min(mn[0].getY(), matrix.transform(p).getY()));
            mx[0].setX(MathHelper.max(mx[0].getX(), matrix.transform(p).getX()));
            mx[0].setY(MathHelper.max(mx[0].getY(), matrix.transform(p).getY()));
        }
    }

    public static BitmapItem copy(BitmapItem source) {
        // Keeps position, area, mask, layer and image source from the source. Style and name are
        // not carried over.
        BitmapItem item = source.duplicate();
        // The pixel data is swapped for StreamUtils.getNoImageBytes and the image source is
        // cleared.
        item.data = StreamUtils.getNoImageBytes();
        item.imageSource = null;
        return item;
    }

    public static BitmapItem render(BitmapItem source, Brush2 brush, boolean inverse) {
        // Fills a bitmap the size of the decoded source with the brush. It then clears the alpha
        // of each output pixel according to the first byte of the matching 3-byte source pixel.
        RasterImage2 image = new RasterImage2(source.data);
        image.applyColorMatrix();
        RasterBitmap bmp = new RasterBitmap(image.getWidth(), image.getHeight(), 2498570);

        BitmapItem result;
        try {
            GraphicsWrapper g = GraphicsWrapper.create(bmp);

            try {
                GraphicsPath2 path = GraphicsPath2.fromBounds(new FloatRectangle(Point2.zero().toFloatPoint(), new FloatSize(image.getWidth(), image.getHeight())));
                path.setBrush(brush);
                ShapeRenderer renderer = new ShapeRenderer();

                try {
                    // The renderer is disposed even if rendering throws.
                    renderer.render(path, new RenderContext2(bmp, g));
                } finally {
                    if (renderer != null) {
                        renderer.dispose();
                    }

                }

                // Pixels are copied out into an array, edited there, and written back before
                // unlocking.
                PixelData pixels = bmp.lockPixels(new IntRectangle(0, 0, bmp.getWidth(), bmp.getHeight()), 3, 2498570);
                int iLength = pixels.getStride() * pixels.getHeight();
                byte[] data = new byte[iLength];
                ArrayAccess.readBytes(pixels.getPixels(), data, 0, iLength);
                byte[] imageData = image.toImageData(false, false).getBytes();
                // alpha byte of the first 4-byte pixel
                int idx4 = 3;
                int i;
                // Source pixel n starts at byte 3n and its output alpha is at byte 4n+3. For
                // example, n = 2 gives source byte 6 and alpha byte 11. inverse clears pixels
                // whose byte is non-zero; otherwise pixels whose byte is zero are cleared.
                if (inverse) {
                    for (i = 0; i < imageData.length; i += 3) {
                        if ((imageData[i] & 255) != 0) {
                            data[idx4] = 0;
                        }

                        idx4 += 4;
                    }
                } else {
                    for (i = 0; i < imageData.length; i += 3) {
                        if ((imageData[i] & 255) == 0) {
                            data[idx4] = 0;
                        }

                        idx4 += 4;
                    }
                }

                // Must happen before unlockPixels so the edited alpha is in the bitmap when it is
                // saved.
                ArrayAccess.writeBytes(data, 0, pixels.getPixels(), iLength);
                bmp.unlockPixels(pixels);
                MemoryStream2 imageStream = new MemoryStream2();

                try {
                    // Saved as PNG. The result keeps the source's position, area, image source and
                    // mask, but not its layer, order, style or name.
                    bmp.saveAs(imageStream, ImageFormat2.getPng());
                    result = new BitmapItem(source.position, source.area, imageStream.toArray(), source.imageSource, source.mask);
                } finally {
                    imageStream.dispose();
                }
            } finally {
                // Disposal runs innermost first: stream, then graphics, then bitmap.
                g.dispose();
            }
        } finally {
            bmp.dispose();
        }
        return result;
    }

    /**
     * Accepts the specified visitor.
     *
     * @param visitor the visitor.
     */
    @Override
    public void accept(ElementVisitor visitor) {
        if (this.isVisible()) {
            visitor.visit(this);
        }

    }

    public static void setPixels(RasterBitmap bmp, final int[] buffer, final IntRectangle area) {
        // buffer holds area width times height ints, starting at index 0, with each row spanning
        // exactly area width entries.
        bmp.getImage().setRGB(area.getX(), area.getY(), area.getWidth(), area.getHeight(), buffer, 0, area.getWidth());
    }

    private BitmapItem duplicate() {
        // The three-argument constructor copies position and area, passes the data through
        // asBytes, and sets the fixed order.
        BitmapItem item = new BitmapItem(this.position, this.area, this.data);
        item.mask = this.mask;
        item.layer = this.layer;
        item.imageSource = this.imageSource;
        return item;
    }
}
